package com.bridevik.utils.imaging.ImageOps.perfectlyclear;

import com.jniwrapper.Library;

/**
 * Binding of the native enhancement library on this platform: the same calls as on Windows, on the
 * library loaded with the default calling convention.
 */
public class PerfectlyClearAdaptorMac extends PerfectlyClearAdaptorWindows {

	public PerfectlyClearAdaptorMac(String key) {
		super(key);
	}

	protected Library newLibrary() {
		return new Library("PerfectlyClear");
	}
}
