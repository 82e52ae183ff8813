package com.bridevik.utils.imaging.ImageOps.RedEyeReduction;

import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt32;

/**
 * The native layout order is left, top, right, bottom, as passed to init, not the order listed
 * below.
 */
public class RE_RECT extends Structure
{
	//Class RE_RECT: Rectangle.
	//---------------------------------------------
	//left	X-coordinate of the left boundary
	//right X-coordinate of the right boundary
	//top	Y-coordinate of the top boundary
	//bottom	Y-coordinate of the bottom boundary
	//---------------------------------------------
	UInt32 left = new UInt32(0);
	UInt32 top = new UInt32(0);
	UInt32 right = new UInt32(0);
	UInt32 bottom = new UInt32(0);
	
	public RE_RECT() {init(new Parameter[]{left,top,right,bottom});}
}
