/*
 * Adds EXIF tags, and for the resolution type an IPTC block, to an in-memory JPEG, and returns the
 * original bytes if anything fails. tagImage(byte[],...) gets the fields for the tag type from
 * getField and writes them into both the EXIF and root directories through Sanselan's lossless
 * EXIF rewrite. For the resolution type with params, it then writes a 16-byte resolution block
 * into the Photoshop APP13 segment. For that type, params must hold a Dimension in slot 0.
 */
package com.bridevik.JobImporting;

import java.awt.Dimension;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.sanselan.Sanselan;
import org.apache.sanselan.formats.jpeg.exifRewrite.ExifRewriter;
import org.apache.sanselan.formats.jpeg.iptc.IPTCBlock;
import org.apache.sanselan.formats.jpeg.iptc.JpegIptcRewriter;
import org.apache.sanselan.formats.jpeg.iptc.PhotoshopApp13Data;
import org.apache.sanselan.formats.tiff.constants.TiffConstants;
import org.apache.sanselan.formats.tiff.write.TiffOutputDirectory;
import org.apache.sanselan.formats.tiff.write.TiffOutputField;
import org.apache.sanselan.formats.tiff.write.TiffOutputSet;

public class ExifWriter {
	
	/**
	 * Tag type codes for tagImage; getField returns null for any other value, and the image then
	 * comes back unchanged.
	 */
	public static int kNoTag = -1;
	
	public static int kCutomeRenderedTag = 1;
	
	public static int kResolutionTag = 2; 
	
	/**
	 * Returns the fields for a tag type, or null for an unknown type; each field takes its byte
	 * order from a new TiffOutputSet.
	 */
	private static TiffOutputField[] getField(int type, byte[] buf, Object[] params) throws Exception{
		
		TiffOutputField[] fileds = null;
		
		// One field: custom rendered, set to 1.
		if(type == kCutomeRenderedTag){
			fileds = new TiffOutputField[1];
			TiffOutputSet outputSet = new TiffOutputSet();
			fileds[0] =TiffOutputField.create(
					TiffConstants.EXIF_TAG_CUSTOM_RENDERED,
					outputSet.byteOrder,
					new Integer(1));
		} else if (type == kResolutionTag){
			// Reads the actual pixel size; a buffer that Sanselan can't parse throws here, and the
			// caller then returns the input unchanged.
			Dimension imageSzie = Sanselan.getImageSize(buf);
			
			fileds = new TiffOutputField[5];
			// Resolution comes from params, but width and length come from the decoded image; for
			// example, params {Dimension(300,300)} on a 1200x800 image gives resolution 300/300
			// and size 1200x800.
			Dimension d = (Dimension)params[0];
			
			TiffOutputSet outputSet = new TiffOutputSet();
			fileds[0] =TiffOutputField.create(
					TiffConstants.EXIF_TAG_XRESOLUTION,
					outputSet.byteOrder,
					new Integer(d.width));
		
			outputSet = new TiffOutputSet();
			fileds[1] =TiffOutputField.create(
					TiffConstants.EXIF_TAG_YRESOLUTION,
					outputSet.byteOrder,
					new Integer(d.height));
			
			outputSet = new TiffOutputSet();
			// Resolution unit 2 means inches in the EXIF/TIFF standard.
			fileds[2] =TiffOutputField.create(
					TiffConstants.EXIF_TAG_RESOLUTION_UNIT,
					outputSet.byteOrder,
					new Integer(2));
			
			
			outputSet = new TiffOutputSet();
			fileds[3] =TiffOutputField.create(
					TiffConstants.EXIF_TAG_EXIF_IMAGE_WIDTH,
					outputSet.byteOrder,
					new Integer(imageSzie.width));
		
			
			outputSet = new TiffOutputSet();
			fileds[4] =TiffOutputField.create(
					TiffConstants.EXIF_TAG_EXIF_IMAGE_LENGTH,
					outputSet.byteOrder,
					new Integer(imageSzie.height));
			
		}
		
		return fileds;
	} 
	
	public static final byte[] tagImage(byte[] buf, int tagType){
		return tagImage(buf, tagType, null);
	} 
	
	public static final byte[] tagImage(byte[] buf, int tagType, Object[] params){
		
		// Defaults to the input so that a failed tagging still returns the image.
		byte[] result = buf;
		try {
			ByteArrayInputStream inStream = new ByteArrayInputStream(buf);
			
			// A null params array makes this throw for the resolution type, so the original bytes
			// are returned.
			TiffOutputField[] fileds = getField(tagType,buf, params);  
			
			if(fileds != null){
				ByteArrayOutputStream outStream = tagImage(inStream, fileds, tagType, params);
				
				if(tagType == kResolutionTag && params != null){
					outStream = addIptcResolutionTag(new ByteArrayInputStream(outStream.toByteArray()),tagType,params);
					
				}
				result = outStream.toByteArray();
				outStream.close();
			}
			
			inStream.close();
		} catch(Exception e){
			result =  buf; 
		}
		
		return result;
	} 
	
	/**
	 * Each field is added to both the EXIF and the root directory of a new output set, and that
	 * set is then written over the stream's EXIF data losslessly.
	 */
	public static final ByteArrayOutputStream tagImage(InputStream inStream, 
			TiffOutputField[] fields, int tagType, Object[] params) throws Exception{
		
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		
		ExifRewriter exirRiter = new ExifRewriter();
		
		//  build exif data set...
		TiffOutputSet outputSet = new TiffOutputSet();
		TiffOutputDirectory exifDirectory = outputSet.getOrCreateExifDirectory();
		
		TiffOutputDirectory root = outputSet.getOrCreateRootDirectory();
		
		for(int i=0; i < fields.length; i++){
			exifDirectory.add(fields[i]);
			root.add(fields[i]);
		}
		
		exirRiter.updateExifMetadataLossless(inStream, outStream, outputSet);
		
		return outStream;
	}

	/**
	 * Packs the width into bytes 0-1 and the height into bytes 8-9 as big-endian 16-bit values,
	 * and sets bytes 5, 7, 13 and 15 to 1; for example, width 300 (0x012C) gives 0x01, 0x2C. Only
	 * the low 16 bits of each value are kept, and the input is the image after its EXIF rewrite.
	 */
	public static final ByteArrayOutputStream addIptcResolutionTag(InputStream inStream, int tagType, Object[] params) throws Exception{
		
		  final Dimension d = (Dimension)params[0];
		  
		  // 16 bytes of resolution info
	      
	      final byte[] newData = new byte[16];
	      
	      for (int i = 0; i < newData.length; i++)
			newData[i] = 0;
	      
	      // need to calculate the bytes for the range
	      newData[0] = (byte)((d.width & 0xff00) >> 8);
	      newData[1] = (byte)(d.width & 0xff);
	      newData[8] = (byte)((d.height & 0xff00) >> 8);
	      newData[9] = (byte)(d.height & 0xff);
	      
	      newData[5] = (byte)1;
	      newData[7] = (byte)1;
	      newData[13] = (byte)1;
	      newData[15] = (byte)1;
	      
	      final IPTCBlock res = new IPTCBlock(1005, new byte[0], newData);
	      final ArrayList old_blocks = new ArrayList();
	      old_blocks.add(res);
	      
	      // No IPTC records, only the one raw block.
	      final PhotoshopApp13Data data = new PhotoshopApp13Data(new ArrayList(),
	          old_blocks);
	      
			
		// write the image back out with the new IPTC block
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();		
				
		
		new JpegIptcRewriter().writeIPTC(inStream, outStream, data);
			
		return outStream;
			
	}    
}
