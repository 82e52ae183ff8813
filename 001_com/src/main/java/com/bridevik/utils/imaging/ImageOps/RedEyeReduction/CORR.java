package com.bridevik.utils.imaging.ImageOps.RedEyeReduction;

import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt32;

/**
 * Native correction parameters for red-eye correction; the order passed to init() defines the
 * memory layout: offset, then width, then height.
 */
public class CORR extends Structure
{
	//Class CORR : Red-eye correction paramters.
	//---------------------------------------------
	//offset	RE_POINT structure containing the shift of the input image data pointer. The default value of zero is usually OK.
	//imgWidth 	Width of the image in pixels
	//imgHeight	Height of the image in pixels
	//i.e.
	// For image 500x320 we have to provide width and height of 500, 320
	//---------------------------------------------
	public RE_POINT offset = new RE_POINT();
	UInt32 imgWidth = new UInt32(0);
	UInt32 imgHeight = new UInt32(0);

	public CORR()	{ init(new Parameter[]{offset,imgWidth,imgHeight}); }
	/**
	 * Builds a fresh CORR so it gets its own layout, then copies this one's field values into it.
	 */
	public Object clone()
	{
		CORR copy = new CORR();
		copy.initFrom(this);
		return copy;
	}
}
