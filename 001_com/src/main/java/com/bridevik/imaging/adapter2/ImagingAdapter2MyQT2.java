package com.bridevik.imaging.adapter2;

import com.dordefen.shared.porting.PortingLite;
import com.bridevik.imaging.ImagingAdapter2;
import com.bridevik.imaging.macstubs.MacImagingAdapter2MyQT2;
import com.bridevik.imaging.winstubs.WindowsImagingAdapter2MyQT2;

/**
 * Adapter over the native QuickTime helper library. factoryMethod picks the platform subclass.
 */
public abstract class ImagingAdapter2MyQT2 extends ImagingAdapter2 {

	/**
	 * Platform code 2 gives the Windows subclass and 1 the Mac subclass; any other platform
	 * returns null.
	 */
	public static ImagingAdapter2MyQT2 factoryMethod() {
		if (PortingLite.getPlatform() == 2)
			return new WindowsImagingAdapter2MyQT2();
		if (PortingLite.getPlatform() == 1)
			return new MacImagingAdapter2MyQT2();
		return null;
	}
}
