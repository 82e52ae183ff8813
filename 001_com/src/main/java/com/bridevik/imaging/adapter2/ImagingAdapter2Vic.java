package com.bridevik.imaging.adapter2;

import com.dordefen.shared.porting.PortingLite;
import com.bridevik.imaging.ImagingAdapter2;
import com.bridevik.imaging.macstubs.MacImagingAdapter2Vic;
import com.bridevik.imaging.winstubs.WindowsImagingAdapter2Vic;

/**
 * Adapter over the native Vic imaging library. factoryMethod picks the platform subclass.
 */
public abstract class ImagingAdapter2Vic extends ImagingAdapter2 {

	/**
	 * Platform code 2 gives the Windows subclass and 1 the Mac subclass; any other platform
	 * returns null.
	 */
	public static ImagingAdapter2Vic factoryMethod() {
		if (PortingLite.getPlatform() == 2)
			return new WindowsImagingAdapter2Vic();
		if (PortingLite.getPlatform() == 1)
			return new MacImagingAdapter2Vic();
		return null;
	}
}
