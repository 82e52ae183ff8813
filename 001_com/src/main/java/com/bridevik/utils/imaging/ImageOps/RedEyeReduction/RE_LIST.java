package com.bridevik.utils.imaging.ImageOps.RedEyeReduction;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;

/**
 * List head that the native detector fills with regions.
 */
public class RE_LIST extends Structure
{
	//RE_LIST: double linked list element. 
	//------------------------------------------------------------------------------
	//Flink	Pointer to next element in the list
	//Blink	Pointer to previous element in the list
	//------------------------------------------------------------------------------	
	Pointer.Void Flink = new Pointer.Void();
	Pointer.Void Blink = new Pointer.Void();
	RE_LIST()
	{
		init(new Parameter[]{Flink, Blink});
	}
	/**
	 * Writes the list's own address into both links, giving the empty form of a circular double
	 * list. Call it before detection.
	 */
	public void ReListInit(Pointer ptrList)
	{
		ptrList.castTo(Flink);
		ptrList.castTo(Blink);
	}	
}
