package com.bridevik.content;

import java.util.Set;

/**
 * Implemented by content holders that can list remote items and report local availability.
 */
public interface SupportsRemoteContent  
{
	/** Get a list of the remote content */
	Set<String> listRemoteContent();
	
	/** Return true if the local content is available */
	boolean isLocalContentAvailable();
}
