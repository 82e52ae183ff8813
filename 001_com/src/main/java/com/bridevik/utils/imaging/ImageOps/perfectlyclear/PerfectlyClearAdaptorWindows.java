/*
 * Loads the native library through JNIWrapper on first use and looks up its four entry points for
 * the other methods to invoke. initLibrary must run before InitLibrary, GetFeatureCode,
 * PerfectlyClearComprehensive or ReleaseLibrary, because they call the function handles it fills.
 * PerfectlyClearComprehensive passes the image's pixel bytes, size, row stride and settings to the
 * native call, then copies the corrected bytes back into the same ImageInfo. A nonzero native
 * result code becomes an IllegalStateException.
 */
package com.bridevik.utils.imaging.ImageOps.perfectlyclear;

import com.jniwrapper.AnsiString;
import com.jniwrapper.Bool;
import com.jniwrapper.DefaultLibraryLoader;
import com.jniwrapper.Int;
import com.jniwrapper.Int8;
import com.jniwrapper.Library;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.PrimitiveArray;

/**
 * Binding of the native enhancement library on this platform. The library corrects the pixel bytes in place. Calls that fail throw, and
 * PerfectlyClearAdaptor.getPerfectlyClearAdaptor() then reports no adaptor.
 */
public class PerfectlyClearAdaptorWindows extends PerfectlyClearAdaptor {

	public PerfectlyClearAdaptorWindows(String key) {
		super(key);
	}

	public void initLibrary() {
		// Only the first call loads; later calls reuse the library and its function handles.
		if (_library == null) {
			// Adds the working directory to the loader's search path, so the native library is
			// found there.
			DefaultLibraryLoader.getInstance().addPath(System.getProperty("user.dir"));
			_library = newLibrary();
			_initPCLibComprehensive = _library.getFunction("InitPCLibComprehensive");
			_releasePCLibComprehensive = _library.getFunction("ReleasePCLibComprehensive");
			_getFeatureCode = _library.getFunction("GetFeatureCode");
			_perfectlyClearComprehensive = _library.getFunction("PerfectlyClearComprehensive");
		}
	}

	/** The native library as this platform names and calls it. */
	protected Library newLibrary() {
		return new Library("PerfectlyClear", (byte) 2);
	}

	public void InitLibrary(String key) {
		Int result = new Int();
		// The key goes to the library as an ANSI string, and any nonzero return counts as failure.
		_initPCLibComprehensive.invoke(result, new Parameter[] { new AnsiString(key) });
		if (result.getValue() != 0) {
			throw new IllegalStateException("PerfectlyClear init failed: " + result.getValue());
		}
	}

	public void ReleaseLibrary() {
		_releasePCLibComprehensive.invoke(null, new Parameter[0]);
	}

	public int GetFeatureCode() {
		Int result = new Int();
		_getFeatureCode.invoke(result, new Parameter[0]);
		return (int) result.getValue();
	}

	public ImageInfo PerfectlyClearComprehensive(ImageInfo sourceImage, PerfectlyClearParamBlock params) {
		Int result = new Int();
		// The native call works on the PrimitiveArray's memory, so the corrected bytes are read
		// back from pixels afterwards.
		PrimitiveArray pixels = new PrimitiveArray(sourceImage.getImagePixels(), Int8.class);
		// The arguments must follow the native function's parameter order; strength is passed as
		// the Parameter it already is.
		_perfectlyClearComprehensive.invoke(result, new Parameter[] {
				new Pointer(pixels), new Int(sourceImage.getWidth()), new Int(sourceImage.getHeight()),
				new Int(sourceImage.getRowBytes()), new Bool(params.abnormalTintRemoval), new Int(params.tint.getValue()),
				new Bool(params.noiseManagement), params.strength, new Int(params.contrast),
				new Bool(params.sharpen), new Int(params.aggressiveness.getValue()), new Int(params.maxStrength), new Int(params.dcfMode.getValue()) });
		if (result.getValue() != 0) {
			throw new IllegalStateException("PerfectlyClear failed: " + result.getValue());
		}
		byte[] target = sourceImage.getImagePixels();
		// Copies exactly as many bytes as the ImageInfo holds and returns that same object, now
		// holding the corrected pixels.
		System.arraycopy(Parameter.toByteArray(pixels), 0, target, 0, target.length);
		return sourceImage;
	}
}
