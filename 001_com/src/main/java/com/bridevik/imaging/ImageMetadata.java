/*
 * Reads EXIF data from JPEG files through the metadata-extractor library to derive four things: a
 * capture date, a colour-space tag, an embedded thumbnail cropped to the full image's proportions,
 * and a rotation angle from the orientation tag. All members are static, and the private
 * constructor blocks instances. JPEG files are recognised by extension only. Most methods catch
 * every failure and fall back to null, 0, the empty string or the file's modification time instead
 * of throwing. Rotation is read first by parsing the APP1 segment directly, and through the
 * library only when that fails.
 */
package com.bridevik.imaging;

import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.io.EncryptedFileInputStream;
import com.bridevik.imaging.adapter2.ImageioImageReader;
import com.bridevik.imaging.adapter2.ImagingAdapter2Sanselan;
import com.drew.imaging.jpeg.JpegMetadataReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.Tag;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.drew.metadata.exif.ExifSubIFDDirectory;
import com.drew.metadata.exif.ExifThumbnailDirectory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

public abstract class ImageMetadata {
	    public static final String kModifiedDate = "Modified";
	    public static final String kCreatedDate = "Created"; 
		/**
		 * Returned when no colour space tag is found or reading fails; isNotTagged tests for it.
		 */
		static final String kEmprtString = "";
		private ImageMetadata(){}

		/**
		 * Takes the text after the last dot and compares it case-insensitively: "photo.JPEG" and
		 * "a.jpgx" qualify, while "photo", "photo." and "a.jpg.zip" do not.
		 */
		private static final boolean isJPEGFile(File file) {
		    String name = file.getName();
		    int index = name.lastIndexOf('.');
		    if (index < 0)
		        return false;

		    String extension = name.substring(index + 1);
		    if ( extension.equalsIgnoreCase("jpg")  ||
		         extension.equalsIgnoreCase("jpeg") ||
		         extension.equalsIgnoreCase("jpgx")  )
		        return true;
		    return false;
		}
		
		/**
		 * The IFD0 directory is searched only for TAG_DATETIME, and the SubIFD directory for every
		 * other tag. The tags are scanned to confirm the tag is present before getDate is called,
		 * and the first non-null date wins. A directory that does not exist yields no tags and so
		 * null, and any Throwable also yields null.
		 */
		private static Date getDateByTag(Metadata metadata, int dateTag) {
			try{
				 Directory exifDirectory = dateTag == ExifIFD0Directory.TAG_DATETIME ? metadata.getOrCreateDirectory(ExifIFD0Directory.class) : metadata.getOrCreateDirectory(ExifSubIFDDirectory.class);
		         Iterator tags = exifDirectory.getTags().iterator();
		         Date date = null;
		         while (tags.hasNext()) {
							Tag tag = (Tag)tags.next();
							int tagType = tag.getTagType();
							if (tagType == dateTag) {
								date = exifDirectory.getDate(dateTag);
								if (date != null) break;
							}
				  }
		         return date;
			} catch(Throwable t) {}
			return null;
		}
		/**
		 * Tries the original capture time, then the digitized time, then the IFD0 modification
		 * time. Otherwise it returns the file's modification time; for a missing file,
		 * File.lastModified returns 0, which gives the epoch date.
		 */
		public static Date getBestDate(File file, Metadata metadata) {
			if (metadata != null) {
		         Date date = null;
	             date = getDateByTag(metadata, ExifSubIFDDirectory.TAG_DATETIME_ORIGINAL);
	             if (date == null)
	            	 date = getDateByTag(metadata, ExifSubIFDDirectory.TAG_DATETIME_DIGITIZED);
	             if (date == null)
	            	 date = getDateByTag(metadata, ExifIFD0Directory.TAG_DATETIME);
		         if (date != null)
		        	 return date;
			}
			return new Date(file.lastModified());
		}
		/**
		 * Unlike the two-argument form, this returns null for a missing file. A non-JPEG or
		 * unreadable JPEG falls through to the modification time.
		 */
		public static Date getBestDate(File file) {
			Date result = getMetaDataDate(file);
			if (result != null) return result;
			if (!file.exists()) return null;
			return new java.util.Date(file.lastModified());
		}
		
		/**
		 * Returns null for a missing file, a non-JPEG name or any read failure. A readable JPEG
		 * always gets a date, since getBestDate falls back to the modification time.
		 */
		private static Date getMetaDataDate(File file) {
			if (!file.exists()) return null;
			if (!isJPEGFile(file)) return null;
			try {
				Metadata metadata = JpegMetadataReader.readMetadata(file);
				return getBestDate(file, metadata);
			} catch(Throwable t) {}
			return null;
		}
		
		/**
		 * Returns null for a missing file. Modified is always stored, and Created only when the
		 * SubIFD has an original capture tag. Hashtable rejects null values, so if that date
		 * cannot be parsed the put throws, the catch swallows it, and the table comes back with
		 * only Modified.
		 */
		private static Hashtable loadMetaData(File file) {
			Hashtable image_metadata = new Hashtable();
	        String parent = file.getParent();
	        String name = file.getName();
	        if (!file.exists()) return null;
	        java.util.Date date = new java.util.Date(file.lastModified());
	        image_metadata.put(kModifiedDate, date);
	        if (!isJPEGFile(file)) return image_metadata;
	        try{
	             Metadata metadata = JpegMetadataReader.readMetadata(file);
	             Directory directory = metadata.getOrCreateDirectory(ExifSubIFDDirectory.class);
	             Directory exifDirectory = directory;
	             Iterator tags = directory.getTags().iterator();
	             while (tags.hasNext()) {
	            	Tag tag = (Tag)tags.next();
	                int tagType = tag.getTagType();
	    			if (tagType == ExifSubIFDDirectory.TAG_DATETIME_ORIGINAL) {
						date = exifDirectory.getDate(tagType);
						image_metadata.put(kCreatedDate, date);
	    			}
	             }
			} catch(Throwable t) {}
	        return image_metadata;
		}
		
		/**
		 * Only this reader routes through EncryptedFileInputStream, and only when Imaging reports
		 * the file as encrypted. The stream is closed in finally whether reading succeeds or not,
		 * and any failure yields null.
		 */
		public static Metadata getMetaData(File file) {
			if (file != null && file.exists() && isJPEGFile(file)) { 
				InputStream is = null;
				try{
					if (Imaging.isEncryptedFile(file))
						is = new EncryptedFileInputStream(file);
					else
	        			is = new FileInputStream(file);
					return JpegMetadataReader.readMetadata(is);
				} catch(Throwable ex) {
				} finally {
					if (is != null) try { is.close(); } catch (IOException e) {}
				}
	        }
			return null;
		}
		
        /**
         * Fits a box with the image's aspect ratio inside thumbSize, keeping whichever side binds.
         * Example: thumbSize 160x120 (ratio 1.33) and imageSize 4000x2000 (ratio 2.0) keep width
         * 160 and give height 160*2000/4000 = 80, so the result is 160x80.
         */
        private static final Dimension getNeededSize(Dimension thumbSize, Dimension imageSize) {
        	Dimension result = thumbSize;
        	double image_ratio = (double)imageSize.width/(double)imageSize.height;
        	double thumb_ratio = (double)thumbSize.width/(double)thumbSize.height;
        	if (thumb_ratio < image_ratio)
        		result = new Dimension(thumbSize.width, (int)((double)thumbSize.width * (double)imageSize.height/(double)imageSize.width));
        	else
        		result = new Dimension((int)((double)thumbSize.height * (double)imageSize.width/(double)imageSize.height), thumbSize.height);
        	
        	return result;
        }

        /**
         * The result has the crop size and the source's image type. It is filled white first, so
         * any part of the rectangle lying outside the source stays white; then the source is drawn
         * shifted by the rectangle's origin.
         */
        public static final BufferedImage CropImage(BufferedImage src, Rectangle crop_rect) { 
            BufferedImage result = new BufferedImage(crop_rect.width, crop_rect.height, src.getType());
            Graphics2D g2D = result.createGraphics();
            g2D.setColor(Color.white);
            g2D.fillRect(0, 0, result.getWidth(), result.getHeight());
            g2D.drawImage(src, -crop_rect.x, -crop_rect.y, src.getWidth(), src.getHeight(), null);  
            g2D.dispose();
            return result;
        }
		
		public static boolean isSRGB(File file) {
			// An unreadable file yields the empty string, so it counts as not sRGB and as not
			// tagged.
			return getColorSpace(file).equalsIgnoreCase("srgb");
		}
		public static boolean isSRGB(Metadata metadata) {
			return getColorSpace(metadata).equalsIgnoreCase("srgb");
		}
		public static boolean isNotTagged(File file) {
			return getColorSpace(file).equalsIgnoreCase(kEmprtString);
		}
		public static boolean isNotTagged(Metadata metadata) {
			return getColorSpace(metadata).equalsIgnoreCase(kEmprtString);
		}
		public static String getColorSpace(File file) {
			try {
				return getColorSpace(JpegMetadataReader.readMetadata(file));
			} catch (Exception e) {
				Debug.debug(e);
				return kEmprtString;
			}
		}
		/**
		 * Scans every directory, not only the SubIFD, and returns the description of the first tag
		 * whose number equals the colour space tag. A failure on one tag is logged and the scan
		 * continues.
		 */
		public static String getColorSpace(Metadata metadata) {
	        Iterator directories = metadata.getDirectories().iterator();  
	        while (directories.hasNext()) {
	            Directory directory = (Directory) directories.next();    
	            Iterator tags = directory.getTags().iterator();
	            while(tags.hasNext()) {
	                try {
		                Tag tag = (Tag)tags.next();
		                int tagType = tag.getTagType();
		                if (tagType != ExifSubIFDDirectory.TAG_COLOR_SPACE) {
		                    continue;
		                }
		                return tag.getDescription();
	                }catch (Exception e) {
	            		Debug.debug(e);
	            	}
	            }
	        }
	        return kEmprtString;
		}
	    /**
	     * Logs one line per tag in the form "name :    description"; a read failure is only
	     * logged.
	     */
	    public static void reportMetaData(File file) {
	        try {
				reportMetaData(JpegMetadataReader.readMetadata(file));
			} catch (Exception e) {
        		Debug.debug(e);
			}
	    }
	    public static void reportMetaData(Metadata metadata) {
	        Iterator directories = metadata.getDirectories().iterator();    
	        while (directories.hasNext()) {
	            Directory directory = (Directory) directories.next();    
	            Iterator tags = directory.getTags().iterator();
	            while(tags.hasNext()) {
	                try {
		                Tag tag = (Tag)tags.next();
		                String tagName = tag.getTagName();    
		                String description = tag.getDescription();    
		                Debug.debug(tagName + " :    " + description);
	                }catch (Exception e) {
	            		Debug.debug(e);
	            	}
	            }
	        }
	    }
	
		/**
		 * Non-JPEG names return null without reading the file. The full image size from
		 * Imaging.getImageSize sets the target proportion, and any failure is logged and gives
		 * null.
		 */
		public static BufferedImage getImageThumbnail(File file) {
			BufferedImage result = null;
			if (isJPEGFile(file)) {
				try{
					result = getImageThumbnail(JpegMetadataReader.readMetadata(file), Imaging.getImageSize(file));
				} catch (Throwable e) {
	        		Debug.debug(e);
					Debug.debug("Exception in ImageMetadata.getImageThumbnail (" + file.getPath() + "): " + e.getMessage());
					Debug.debug("Will return null");
					result = null;
				}
			}
			return result;
		}
	    public static BufferedImage getImageThumbnail(Metadata metadata, Dimension targetSize) {
			BufferedImage result = null;
			ImageioImageReader imageReader = null;
			try{
				Directory exifDirectory = metadata.getOrCreateDirectory(ExifThumbnailDirectory.class);
				Object o = (Object)((ExifThumbnailDirectory)exifDirectory).getThumbnailData();
				// An absent or empty thumbnail leaves the result null.
				if (o!=null && ((byte[])o).length > 0) {
					// The CMYK check and the decoder each get their own ByteArrayInputStream,
					// because reading consumes a stream.
					boolean isColorSpaceCMYK = ImagingAdapter2Sanselan.isCMYKImage(new ByteArrayInputStream((byte[])o), "stam.jpg");
					imageReader = new ImageioImageReader("jpg", false, false, isColorSpaceCMYK);
					imageReader.setInput(new ByteArrayInputStream((byte[])o));
					result = imageReader.getReader().read(0);
					// Crops the decoded thumbnail, centred, to the full image's aspect ratio. For
					// example, a 160x120 thumbnail of a 4000x2000 image gives a 160x80 crop at x
					// 0, y (120-80)/2 = 20.
					Dimension neededSize = getNeededSize(new Dimension(result.getWidth(),result.getHeight()), targetSize);
					Rectangle cropRect = new Rectangle((result.getWidth()-neededSize.width)/2, (result.getHeight()-neededSize.height)/2, neededSize.width,neededSize.height);
					result = ImageMetadata.CropImage(result, cropRect);
				}
			} catch(Throwable t) {
				Debug.debug(t);
			}
			finally{
				// The reader is disposed whether decoding succeeded or threw.
				if (imageReader != null) imageReader.dispose();
				imageReader = null;
			}
			return result;
	    }

	    /**
	     * The raw orientation value is turned into a digit character so it can share
	     * getRotationAngle with the metadata path: value 6 becomes '6' and then 90, and 0 from a
	     * missing tag becomes '0' and then 0. The library-based fallback runs only when direct
	     * parsing throws, not when it returns 0.
	     */
	    public static int getRotation(File file) {
	    	int result = 0;
	    	try {
	    		result = getgetRotationFromFile(file);
	    		char orientat = (char)('0' + result);
		        result = getRotationAngle(orientat);

	    	} catch (Throwable t) {
		        Metadata metadata = getMetaData(file);
		        result = metadata == null ? 0 : getRotation(metadata);
	    	}
	    	return result;
	    }
	    
	    /**
	     * Only the first character of the orientation string is used; a missing or empty tag gives
	     * 0.
	     */
	    public static int getRotation(Metadata metadata) {
	    	int result = 0;
	        Directory exifDirectory = metadata.getOrCreateDirectory(ExifIFD0Directory.class);
	        String s = exifDirectory.getString(ExifIFD0Directory.TAG_ORIENTATION);
	        if (s != null && s.length() > 0) {
	        	char orientat = s.charAt(0);
		        result = getRotationAngle(orientat);
	        }
	        return result;
	    }
	    
		/**
		 * Segment id -31 is the signed-byte form of 0xE1. Only the first APP1 segment is examined,
		 * across all its IFDs, and the value of the first orientation entry found is returned.
		 * IOException propagates to the caller, the file is closed in finally, and 0 means no
		 * orientation entry was found.
		 */
		public static int getgetRotationFromFile(File file)throws IOException
		{
			JpegFile f = null;
			try
			{
				f = new JpegFile(file);
				Segment s = f.getFirstSegment();
				APP1Segment.Entry ifd;

				while(s!=null && s.getId()!=-31)
				// Search for a APP1-segment 0xff 0xe1
					s=s.getNextSegment();
				if(s!=null)
				{// When we've found an APP1-segment try to read the Exif-info
					APP1Segment app1 = new APP1Segment(s);
					int ifdNum=0;
					do{
						for(int i=0;i<app1.getEntryCount();i++)
						{
							ifd = app1.getEntry(i);
							if (ifd.getTagNr() == ExifIFD0Directory.TAG_ORIENTATION) {
								return ifd.getValue();
							}
						}
					} while(app1.nextIFD()); //Read also additional entries in the Exif-areas.
            	}
    		} finally {
    			if (f != null) f.close();
    		}
			return 0;
		}

	    /**
	     * Expects an orientation digit from '1' to '8'. Each mirrored value maps to the same angle
	     * as its unmirrored partner, e.g. '7' and '8' both give 270, and any other character gives
	     * 0.
	     */
	    public static int getRotationAngle(char orientat) {
			boolean isMirror = false;
		    int result = 0;
		    if (orientat=='2' || orientat=='4' || orientat=='5' || orientat=='7')
		    	isMirror = true;
		    if (orientat == '1' || orientat == '2')
				result = 0;
		    else if (orientat == '3' || orientat == '4')
				result = 180;
		    else if (orientat == '5' || orientat == '6')
				result = 90;
		    else if (orientat == '7' || orientat == '8')
				result = 270;
		    return result;
	    }
}
