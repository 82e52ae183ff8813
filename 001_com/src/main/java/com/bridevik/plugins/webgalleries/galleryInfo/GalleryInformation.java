/*
 * Holds a gallery's cover image and creation time, and converts them to and from a settings map
 * through TRANSLATOR. A creation time of zero or less means it is unset. In that case getDate
 * shows today's date, and both encode and decode put in the current time. Encode also writes that
 * time back into the object, so later saves keep the same date.
 */
package com.bridevik.plugins.webgalleries.galleryInfo;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.framework.utils.RotatedFile;

import java.text.DateFormat;
import java.util.Date;
import java.util.Map;

public class GalleryInformation {

	
	public void setCoverImageFile(RotatedFile coverImageFile) {
		this.coverImageFile = coverImageFile;
	}

	public RotatedFile getCoverImageFile() {
		return coverImageFile;
	}

	RotatedFile coverImageFile= null;
	/**
	 * Milliseconds since the epoch, as passed to Date, with 0 meaning not yet set.
	 */
	long creationDate = 0;

	// Falls back to today's date when no creation date is set.
	public String getDate() {
		if (creationDate > 0) {
			return DateFormat.getDateInstance().format(new Date(creationDate));
		} else {
			return DateFormat.getDateInstance().format(new Date());
		}
	}

	private long getCreationDate() {
		return creationDate;
	}

	private void setCreationDate(long creationDate) {
		this.creationDate = creationDate;
	}


	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator()
    {
		public String getSignature() { return "GalleryInformation"; }
		public boolean canEncode(Object obj) { return (obj instanceof GalleryInformation); }
		@SuppressWarnings("unchecked")
		public Map encode(Object obj) {
			MyMap map = new MyMap();
			GalleryInformation info = (GalleryInformation)obj;
			RotatedFile file = info.getCoverImageFile();
			// With no cover image both cover keys are left out, and decode detects this by a null
			// path.
			if ( file!=null) {
				map.put("coverImageFile", file.getPath());
				map.put("coverImageFileRotation", file.getRotation());
			}
			long date = info.getCreationDate();
			if ( date <=0 ) {
				date = new Date().getTime();
				info.setCreationDate(date);
			}
			map.put("creationDate", date);
				
			return map;
		}
		public Object decode(MyMap map)
		{
			GalleryInformation info = new GalleryInformation();
			String path = (String)map.get("coverImageFile");
			if ( path != null ) {
				// The rotation key is assumed to be present whenever a path was stored.
				int rotation = (Integer)map.get("coverImageFileRotation");
				RotatedFile f = new RotatedFile(path, rotation);
				// A cover whose file no longer exists on disk is dropped, so the decoded cover
				// stays null.
				if ( f.exists() ) {
					info.setCoverImageFile(new RotatedFile(f));
				}
			}
			long date = (Long)map.get("creationDate",0L);
			if ( date <= 0 )
				date = new Date().getTime();
			info.setCreationDate(date);
			return info;
		}
    };

}
