package com.bridevik.utils.imaging.ImageOps.RedEyeReduction;

import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt32;

/**
 * Layout: four UInt32 of rcBound, then NumPixels, then Flags.
 */
public class RE_REGION extends Structure
{
	//Class RE_REGION:  Correction region for red eye.
	//---------------------------------------------
	//rcBound		Region rectangle.
	//NumPixels		
	//Flags			RE_REGION_* Group of constants
	//---------------------------------------------
	RE_RECT rcBound = new RE_RECT();	// 4 UInt32 structure

	UInt32 NumPixels = new UInt32(); 
	
	UInt32 Flags = new UInt32();
	
	public RE_REGION()
	{
		init(new Parameter[]{rcBound, NumPixels, Flags});
	}
}
