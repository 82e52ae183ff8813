/*
 * Lazily creates one platform-specific adaptor around the native enhancement library and exposes
 * its comprehensive enhancement on BufferedImages. getPerfectlyClearAdaptor builds the adaptor
 * through factoryMethod on first use, marks the library as initialized, and registers a shutdown
 * hook that calls releaseLib. Building an adaptor calls initLibrary and then InitLibrary(key),
 * both supplied by the platform subclass. The BufferedImage overload converts to ImageInfo, calls
 * the abstract ImageInfo overload and converts the result back.
 */
package com.bridevik.utils.imaging.ImageOps.perfectlyclear;

import com.dordefen.shared.util.Debug;
import com.bridevik.porting.Porting;
import com.jniwrapper.Function;
import com.jniwrapper.Library;
import com.jniwrapper.util.EnumItem;

import java.awt.image.BufferedImage;

public abstract class PerfectlyClearAdaptor {
	private static final String key = "YOUR_PERFECTLY_CLEAR_LICENSE_KEY";
	
	static Library _library = null;
	// Define the functions
	static Function _initPCLibComprehensive; 
	static Function _releasePCLibComprehensive;	
	static Function _getFeatureCode;	
	static Function _perfectlyClearComprehensive;

    
	private static boolean libInited = false;
	private static  PerfectlyClearAdaptor perfectlyClearAdaptor = null;
	
	/**
	 * Integer codes wrapped as EnumItem values for native parameters; the constructors are public,
	 * so codes beyond the listed constants can also be made.
	 */
	public static final class Tintcorrection extends EnumItem
    {
        public static final Tintcorrection TINTCORRECT_DEFAULT = new Tintcorrection(0);
        public static final Tintcorrection TINTCORRECT_AGGRESSIVE = new Tintcorrection(1);
        public static final Tintcorrection TINTCORRECT_CONSERVATIVE = new Tintcorrection(2);
        public static final Tintcorrection TINTCORRECT_STRONGEST = new Tintcorrection(3);

        public Tintcorrection(int value)
        {
            super(value);
        }
    }
    public static final class Aggressiveness extends EnumItem
    {
        public static final Aggressiveness AGGRESSIVENESS_A = new Aggressiveness(0);
        public static final Aggressiveness AGGRESSIVENESS_B = new Aggressiveness(1);
        public static final Aggressiveness AGGRESSIVENESS_C = new Aggressiveness(2);

        public Aggressiveness(int value)
        {
            super(value);
        }
    }

    public static final class Dcfmode extends EnumItem
    {
        public static final Dcfmode DCF_STANDARD= new Dcfmode(0);
        public static final Dcfmode DCF_VIVID= new Dcfmode(1);
        public static final Dcfmode DCF_PORTRAIT= new Dcfmode(2);

        public Dcfmode(int value)
        {
            super(value);
        }
    }

    /**
     * If factoryMethod throws, libInited stays false, the failure is logged and a later call tries
     * again. Each successful creation, including one after releaseLib, registers another shutdown
     * hook.
     */
    public static PerfectlyClearAdaptor getPerfectlyClearAdaptor() {
		if(libInited)  {
			return perfectlyClearAdaptor;
		}
		try {
			perfectlyClearAdaptor =  factoryMethod(key);
			libInited = true;
			Runtime.getRuntime().addShutdownHook(new Thread() {
			    public void run() {
			           releaseLib();
			    }
			});
		} catch(Exception e) {
			Debug.debug("failed lo load perfectlyClear  dll");
			Debug.debug(e);
		}
		return perfectlyClearAdaptor;
	}
    
    
    /**
     * The finally block clears the adaptor and the flag even when ReleaseLibrary throws, so the
     * next getPerfectlyClearAdaptor call builds a new adaptor.
     */
    public static void releaseLib(){
        try {
        	if(libInited){
        		perfectlyClearAdaptor.ReleaseLibrary();
        	}	
        } catch(Exception e) {
			Debug.debug("failed lo release perfectlyClear  dll");
			Debug.debug(e);
		} finally {
			perfectlyClearAdaptor = null;
			libInited = false;
		}
	}
			
	/**
	 * Any platform code other than 2 gets the Mac adaptor.
	 */
	public static PerfectlyClearAdaptor factoryMethod(String key) {
		PerfectlyClearAdaptor result = null;
		// platform code 2 selects the Windows adaptor
		if(Porting.getPorting().getPlatform() == 2) {
			result = new PerfectlyClearAdaptorWindows(key);
		} else {
			result = new PerfectlyClearAdaptorMac(key);
		}
		return result;
	}
	
	 
	
	/**
	 * initLibrary is called from this superclass constructor, so a subclass's version runs before
	 * that subclass's own field initializers.
	 */
	public PerfectlyClearAdaptor () {
		initLibrary(); 
	}
	
	public PerfectlyClearAdaptor (String key) {
		this();
		InitLibrary(key);
	}
	
	public abstract void initLibrary();
	
	public abstract void InitLibrary(String key);
	
	public abstract void ReleaseLibrary();
	
	public abstract int GetFeatureCode();
	
	public abstract ImageInfo PerfectlyClearComprehensive(ImageInfo sourceImage, PerfectlyClearParamBlock params);
	
	//wrapper
	public BufferedImage PerfectlyClearComprehensive(BufferedImage bufferedImage, PerfectlyClearParamBlock params){
		   // Converts the image into ImageInfo, runs the abstract overload on it and turns its
		   // result back into a BufferedImage.
		   ImageInfo imageInfo = new ImageInfo (bufferedImage);
		   imageInfo = PerfectlyClearComprehensive(imageInfo, params);
		   return imageInfo.toBufferedImage();
	}
		   
}
