package com.bridevik.utils.imaging.ImageOps.RedEyeReduction;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt32;
import com.jniwrapper.Union;

/**
 * Image description passed to the native detect and correct calls. Field order in init() is the
 * native layout.
 */
public class RE_IMAGE extends Structure 
{
	//RE_IMAGE: build-in red-eye implementation description. 
	//------------------------------------------------------------------
	//structSize	size of this structure in bytes
	//width		width of the image in pixels
	//height	height of the image in pixels
	//format	color format of the image. Have to be RE_FORMAT_RGB24
	//Planes	color planes pointers
	//Scale tail	used for detection
	//Corr tail used for correction
	//------------------------------------------------------------------
	public UInt32 structSize = new UInt32 (0); 
	
	UInt32  width = new UInt32(0); // 0
	UInt32  height = new UInt32(0); // 0
	
	
	//Format is set to RE_FORMAT_RGB24 = 5
	UInt32  format = new UInt32(0); //0
	
	PrimitiveArray primitiveArrayElements;
 	Planes m_planesData;
	
 	// array of 3 Planes; only the first one is set, in SetImageBuf
	PrimitiveArray corrArrayElements;
	
 	Union tail;	
 	Scale scale =  new Scale();
 	
 	CORR corr = new CORR(); //set to 0
 	
	Pointer.Void Attribs = new Pointer.Void();
	Pointer.Void Stats = new Pointer.Void();
	
	public RE_IMAGE()
	{
		// The union shares one area between Scale, used for detection, and CORR, used for
		// correction.
		tail = new Union (new Parameter[]{scale, corr});
	}
	
	/**
	 * Must run before H_FileInit, because primitiveArrayElements is part of the layout built
	 * there.
	 */
	public void SetImageBuf (long lineSize, Pointer ptrImage)
	{
		m_planesData = new Planes (lineSize,ptrImage);
		primitiveArrayElements = new PrimitiveArray (Planes.class, 3);
		primitiveArrayElements.setElement(0, m_planesData);
	}
	
	void SetCorrectionParameters()
	{
		tail.setActiveMember(corr);
		corr.offset.x.setValue(0);
		corr.offset.y.setValue(0);
		
	}
	
	
	/**
	 * With bCorr false, the Scale branch is active and gets the original dimensions. With bCorr
	 * true, CORR is active.
	 */
	void H_FileInit(long newWidth, long newHeight, boolean bCorr) 
	{
		tail.init(new Parameter[]{corr, scale});
		
		if (bCorr) 
		{
			tail.setActiveMember(corr);
		}
		else
		{
			tail.setActiveMember(scale);
			scale.orgHeight.setValue(newHeight);
			scale.orgWidth.setValue(newWidth);
		}
		
		init (new Parameter[]{structSize, width, height, format, primitiveArrayElements, 
					Attribs, tail, Stats});
	}
		
	/**
	 * structSize is set last, because getLength() is only valid after H_FileInit has built the
	 * layout.
	 */
	void ParamsInit(long newWidth, long newHeight, Pointer ptrImage, boolean bCorr)
	{
		width.setValue(newWidth);
		height.setValue(newHeight);
		format.setValue((long)5);
		SetImageBuf (newWidth * 3, ptrImage);
		H_FileInit (newWidth, newHeight, bCorr);
		int size = getLength() ; 
		structSize.setValue(size);
	}
}
