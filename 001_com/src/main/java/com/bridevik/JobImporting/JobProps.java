/*
 * Typed job settings filled by JobProperties; the defaults below apply when PDF.xml omits a key.
 */
package com.bridevik.JobImporting;

final class JobProps
{
	public static final int ORIENTATION_NON = 0;
	public static final int ORIENTATION_PORTRAIT = 1;
	public static final int ORIENTATION_LANDSCAPE = 2;

	String appVersion;
	int outputType = 1;
	int nBleed = 0;
	boolean bIsFoldingCard = false;
	int nOrientation = ORIENTATION_NON;
	boolean bIsSingleSideProduct = false;
	
}
