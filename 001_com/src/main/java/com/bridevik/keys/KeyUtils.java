/*
 * Holds integer codes 1 to 5 naming application kinds for key handling.
 */
package com.bridevik.keys;

public abstract class KeyUtils
{
	// keys apps
	public static final int kCalendarApp=1;
	public static final int kDigiLabApp=2;
	public static final int kPhotoBookApp=3;
	public static final int kAllInOneBundleApp=4;
	public static final int kInStoreSystemApp=5;
	
}
