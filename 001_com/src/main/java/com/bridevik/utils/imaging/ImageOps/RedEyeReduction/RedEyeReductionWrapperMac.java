/*
 * Mac variant that loads the library by name alone, without the byte argument the base class
 * passes.
 */
package com.bridevik.utils.imaging.ImageOps.RedEyeReduction;

import com.jniwrapper.Library;

public class RedEyeReductionWrapperMac extends RedEyeReductionWrapper
{
	public RedEyeReductionWrapperMac()throws RedEyeReductionException
	{
		
	}
	
	protected Library getLibraryInstance()
	{
		return new Library("RedEye");
	}
}
