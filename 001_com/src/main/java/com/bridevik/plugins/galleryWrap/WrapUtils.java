/*
 * Reads wrap definitions from wrapdef.xml in the lab folder and turns them into the map of wraps
 * that can be offered. getSupportedWraps gets the settings through getWrapInfo, converts each
 * wrap's sizes to inches, drops stretcher sizes whose product the private label manager hides, and
 * renumbers the remaining wraps inside the same "Wraps" map. wrapsSupported only checks that this
 * map is non-empty. The settings object may be held in the static field, so the renumbering edits
 * that shared object in place.
 */
package com.bridevik.plugins.galleryWrap;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.Debug;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.plugins.labprints.PrintsUtils;
import com.bridevik.utils.BridevikUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WrapUtils {

	 /**
	  * Shared by getWrapInfo and, through it, by getSupportedWraps, which rewrites the "Wraps" map
	  * of whatever object is stored here.
	  */
	 static MySettings wrapsInfo =null;
	public static File getLabFolder() {
		return PrintsUtils.getLabFolder();
	}


	private static File  getWrapDefFile() {
		return new File(getLabFolder(),"wrapdef.xml");
	}

	/**
	 * The loaded settings are cached only when BridevikUtils.owns(f) is false; otherwise the file
	 * is read again on every call. Returns null when wrapdef.xml is absent or loading throws.
	 */
	public static MySettings  getWrapInfo() {
		if(wrapsInfo!=null) {
			return wrapsInfo;
		}
		MySettings info=null;
		try {
			File f= getWrapDefFile();
			if(f.exists()) {
				info = MySettings.factoryMethod();
				info.load(f);

				if (!BridevikUtils.owns(f))
				{

					wrapsInfo =info;
				}

			}
		} catch(Exception e) {
			Debug.debug(e);
			info = null;
		}
		return info;
	}
	public static boolean wrapsSupported() {
		Map wraps = getSupportedWraps();
		return (wraps!=null && !wraps.isEmpty());
	}

	/**
	 * Divides by 2.54 centimetres per inch, e.g. 30 becomes about 11.81; a null value fails on
	 * unboxing.
	 */
	private static Float cm2Inch(Float f) {
		return new Float(f.floatValue()/2.54f);
	}
	/**
	 * Any unit other than "inch" (case-insensitive) is divided by 2.54 for width, height and every
	 * stretchSize in StretcherSize, and unit becomes "inch". A missing unit leaves the map
	 * untouched, and the same map is returned.
	 */
	private static Map convertWrapUnits(final Map wrapInfo) {
		Object unit = wrapInfo.get("unit");
		if(unit!=null && !((String) unit).equalsIgnoreCase("inch")) {
			wrapInfo.put("unit", "inch");
			wrapInfo.put("width", cm2Inch((Float) wrapInfo.get("width")));
			wrapInfo.put("height", cm2Inch((Float) wrapInfo.get("height")));
			Map stretchSize = (Map)wrapInfo.get("StretcherSize");
			int i=0;
			// Entries are read as e0, e1, ... until the first missing key, so a gap in the
			// numbering ends the scan.
			Map stretch = stretchSize==null ? null : (Map) stretchSize.get("e"+i);
			while(stretch!=null) {
				stretch.put("stretchSize",cm2Inch((Float) stretch.get("stretchSize") ) );
				stretch = (Map) stretchSize.get("e"+(++i));
			}
		}
		return wrapInfo;
	}
	public static Map getSupportedWraps() {
		Map wrapsMap=null;
		MySettings wrapsInfo =  WrapUtils.getWrapInfo();
		if(wrapsInfo!=null) {
			Map wraps = (Map)wrapsInfo.get("Wraps");
			Map wrap = null;
			ArrayList<Map> tempList = new ArrayList<Map>(50);
			int i=0;
			// First pass collects wraps e0, e1, ... in order and removes each key, emptying the
			// map so the survivors can be renumbered from e0.
			wrap = (Map) wraps.get("e"+i);
			while(wrap!=null) {
				wrap = convertWrapUnits(wrap);
				tempList.add(wrap);
				wraps.remove("e"+(i++));
				wrap = (Map) wraps.get("e"+i);
			}

			int newCounter=0;



			for(int jj=0; jj<tempList.size();jj++)
			{
				wrap=tempList.get(jj);
				Map stretcherSize = (Map)wrap.get("StretcherSize");
				wrap.remove("StretcherSize");
				if ( stretcherSize != null )
				{
					Map newStretcherSize = new HashMap();
					int newStretcherSizeCounter =0;

					int j=0;
					Map product = (Map) stretcherSize.get("e"+j);

					while ( product != null )
					{
						// A missing productID fails here on unboxing, and getSupportedWraps does
						// not catch it.
						int pid = (Integer)product.get("productID");
						if ( PrivateLabelManager.shouldShowProduct(pid))
						{
							// Kept entries get consecutive keys, e.g. if e0 and e2 pass and e1 is
							// hidden, they become e0 and e1.
							newStretcherSize.put("e"+ newStretcherSizeCounter++ , product);
						}
						product = (Map) stretcherSize.get("e"+(++j));
					}
					// When every stretcher size is hidden, the StretcherSize key stays removed, so
					// the check below drops the whole wrap.
					if ( newStretcherSizeCounter>0 )
						wrap.put("StretcherSize",newStretcherSize);
				}
				if ( wrap.get("StretcherSize") !=null	)  //put wrap in list only if at least one StretcherSize sub
				{
					// Surviving wraps keep their original order under new consecutive keys.
					wraps.put("e"+ newCounter++ , wrap);
				}
			}


			wrapsMap = wraps;
		}
		// When getWrapInfo returns null, callers get an empty map rather than null.
		if(wrapsMap==null) {
			wrapsMap = new HashMap();
		}
		return wrapsMap;
	}

}
