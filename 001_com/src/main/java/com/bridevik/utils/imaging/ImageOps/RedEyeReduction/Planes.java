package com.bridevik.utils.imaging.ImageOps.RedEyeReduction;

import com.jniwrapper.DataBufferFactory;
import com.jniwrapper.MemoryBuffer;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt32;

/**
 * Native structure holding a row stride and a pointer to image bytes. The two-argument constructor
 * wraps a caller's pointer, and getData reads the bytes back by pointer kind, returning null for a
 * null pointer or any other parameter type.
 */
public class Planes extends Structure 
{ 
	UInt32 Stride = new UInt32(0); 
	Parameter data; 
	public Planes()	
	{ 
		data = new Pointer.Void(); 
		init(new Parameter[]{Stride, data}, (short) 8); 
	}
	
	public Planes(long lineSize, Pointer imagePtr)
	{
		Stride.setValue(lineSize);
		data = imagePtr;
		init(new Parameter[]{Stride, data});
	}

	public Object clone() {  
		    Planes copy = new Planes();
		    copy.initFrom(this);
		    return copy;
	} 
	
	public byte[] getData() 
	{ 
		if(data instanceof Pointer.Void) 
		{ 
			Pointer.Void dataPtr = (Pointer.Void) data; 
			if (dataPtr.isNull()) 
			{
				return null;
			}
			
			// Stride sets how many bytes are read from the native address.
			int bufferLength = (int)Stride.getValue(); 
			MemoryBuffer memoryBuffer = 
			DataBufferFactory.getInstance().createExternMemoryBuffer( 
					dataPtr.getValue(), bufferLength); 
			return memoryBuffer.readByteArray( 0, bufferLength );
			
		} 
		else if(data instanceof Pointer) 
		{ 
			// this referenced object should be PrimitiveArray 
			Pointer dataPtr = (Pointer) data; 
			
			if (dataPtr.isNull()) 
			{
				return null;
			}
			
			// The length here is that of the referenced object, not Stride.
			return Parameter.toByteArray(dataPtr.getReferencedObject());
		} 
		else
		{
			return null;
		}
	} 
 }
