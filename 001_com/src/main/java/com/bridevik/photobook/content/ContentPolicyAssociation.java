package com.bridevik.photobook.content;

/**
 * An object (a book product) that names the content policy its content comes from.
 */
public interface ContentPolicyAssociation {

	/** The name of the associated content policy, or null/empty for the default policy. */
	String getContentPolicyRef();
}
