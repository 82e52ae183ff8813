/*
 * Windows variant; it keeps the base class's library loading.
 */
package com.bridevik.utils.imaging.ImageOps.RedEyeReduction;

public class RedEyeReductionWrapperWindows extends RedEyeReductionWrapper
{
	public RedEyeReductionWrapperWindows()throws RedEyeReductionException
	{
		
	}
}
