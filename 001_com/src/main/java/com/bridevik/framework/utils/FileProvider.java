/*
 * Supplies one RotatedFile to code that needs a file source.
 */
package com.bridevik.framework.utils;

public interface FileProvider
{
	public RotatedFile getFile();
}
