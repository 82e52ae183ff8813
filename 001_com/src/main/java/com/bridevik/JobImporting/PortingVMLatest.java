/*
 * Makes a file writable so JobImporter's cleanup can delete it.
 */
package com.bridevik.JobImporting;

import java.io.File;

public class PortingVMLatest 
{
	public static boolean setFileWritable(File f) {
		return f.setWritable(true);
	}
}
