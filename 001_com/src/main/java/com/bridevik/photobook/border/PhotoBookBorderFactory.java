/*
 * Has no members, and the private constructor prevents instances.
 */
package com.bridevik.photobook.border;

public class PhotoBookBorderFactory {
	private PhotoBookBorderFactory(){}

}
