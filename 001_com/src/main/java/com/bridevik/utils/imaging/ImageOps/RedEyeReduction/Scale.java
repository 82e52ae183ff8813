package com.bridevik.utils.imaging.ImageOps.RedEyeReduction;

import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt32;

/**
 * Detection tail holding the original photo size; the layout order is orgWidth, orgHeight.
 */
public class Scale extends Structure
{
	//Class Scale: Scale.
	//---------------------------------------------
	//orgWidth			width of the original photo
	//orgHeight 		height of the original photo
	//---------------------------------------------
	public UInt32 orgWidth = new UInt32(0);
	UInt32 orgHeight = new UInt32(0);
	
	public Scale() { init(new Parameter[]{orgWidth,orgHeight}); }
	
	/**
	 * Re-runs init after setting the values so that the layout reflects them.
	 */
	public void SetValues(long width, long height)
	{
		orgWidth.setValue(width);
		orgHeight.setValue(height);
		init(new Parameter[]{orgWidth,orgHeight});
	}
	
	public Object clone()
	{
		Scale copy = new Scale();
		copy.initFrom(this);
		return copy;
	}
}
