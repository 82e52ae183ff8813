/*
 * Native point structure of two signed 32-bit coordinates, laid out as x then y.
 */
package com.bridevik.utils.imaging.ImageOps.RedEyeReduction;

import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;

public class RE_POINT extends Structure
{
	//Class RE_POINT: Point
	//---------------------------------------------
	//x	X-coordinate
	//y	Y-coordinate
	//---------------------------------------------
	Int32 x = new Int32(0);
	Int32 y = new Int32(0); 
	public RE_POINT() { init(new Parameter[]{x,y});}
}
