/*
 * Runs the adaptor's comprehensive enhancement on a BufferedImage, with a small static cache of
 * recent results keyed by the source image object and the params signature. enhanceImage(image,
 * params) fills in the default block when params is null, returns a cached result when one
 * matches, and otherwise enhances with a clone of params and caches the outcome. Images narrower
 * or shorter than 72 pixels come back unchanged; others are converted to TYPE_INT_RGB before the
 * adaptor call, and an exception from the adaptor is logged and the input image returned.
 */
package com.bridevik.utils.imaging.ImageOps.perfectlyclear;

import com.dordefen.shared.util.Debug;
import com.bridevik.utils.imaging.BaseImageTransforms;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.Vector;

public class ImageEnhancement{
	public static final Dimension minnSize = new Dimension(72,72);
    BufferedImage sourceImage;
    PerfectlyClearParamBlock params;
    
    /**
     * Shared by every caller, with the oldest entry at index 0.
     */
    private static Vector lastResults = new Vector(5);
	private static final int kMaxCache = 4;
	private static final int kMaxImageSizeCache = 1024 * 1024;  
	 
    private static class lastEnhanced {
    	BufferedImage lastEnhancet = null;
    	BufferedImage lastResult = null;
    	String lastParamsSignature = null;
    	public lastEnhanced(BufferedImage enhanced, BufferedImage result, PerfectlyClearParamBlock params) {
    		lastEnhancet = enhanced;
    		lastResult = result;
    		lastParamsSignature = params.GetSignature();
    	}
    	public BufferedImage getResult(BufferedImage image, PerfectlyClearParamBlock params) {
    		BufferedImage result = null;
			// Signatures compare case-insensitively; BufferedImage does not override equals, so
			// the image match is by identity.
			if(image.equals(lastEnhancet) && params.GetSignature().equalsIgnoreCase(lastParamsSignature)){
				result = lastResult;
			}
    		return result;
    	}
    }
    
    private static BufferedImage getLastResult(BufferedImage image, PerfectlyClearParamBlock params) {
		BufferedImage result = null;
    	Iterator it = lastResults.iterator();
    	while(it.hasNext() && result == null) {
    		lastEnhanced lr = (lastEnhanced) it.next();
    		result = lr.getResult(image, params);
    	}
    	return result;
    }
    
    private static void saveLastResult(BufferedImage enhanced, BufferedImage result, PerfectlyClearParamBlock params) {
    	// A 1024x1024 image has 1,048,576 pixels, equal to kMaxImageSizeCache, so it is still
    	// cached, while 1025x1024 is not. A large image is never stored and evicts the oldest
    	// entry if any exist. Eviction runs only when the size exceeds kMaxCache, so the list can
    	// hold five entries.
    	boolean largeImage = enhanced.getWidth() * enhanced.getHeight() > kMaxImageSizeCache;
    	if(lastResults.size() > kMaxCache || (largeImage && lastResults.size() > 0)) lastResults.removeElementAt(0);
    	if(!largeImage) lastResults.add(new lastEnhanced(enhanced, result, params));
    }
    
    private ImageEnhancement(BufferedImage image, PerfectlyClearParamBlock parameters){
        sourceImage  = image;
        params = parameters;
    }

    public static BufferedImage enhanceImage(BufferedImage image,  PerfectlyClearParamBlock params){
		BufferedImage result = image;
		if(params == null){
			params = PerfectlyClearParamBlock.getDefaultPerfectlyClearParamBlock();
		}
		// The null check covers the case where no default block is available; the input image is
		// then returned as is.
		BufferedImage lastResult = params == null ? null : getLastResult(image, params);
		if(lastResult != null) {
			result = lastResult;
		} else {
			if(params != null){
				// Enhances with a clone of params, while the cache entry takes its signature from
				// the caller's params.
				ImageEnhancement ih = new ImageEnhancement(image, (PerfectlyClearParamBlock) params.clone());
				result = ih.enhanceImage();
				saveLastResult(image, result, params);
			}
		}
		return result;
	}

	/**
	 * Replaces the sourceImage field with an RGB conversion when needed, so the adaptor only
	 * receives TYPE_INT_RGB; returns false if the conversion does not yield that type.
	 */
	private boolean shouldEnhance() {
		boolean result =  sourceImage.getWidth() >= minnSize.width && sourceImage.getHeight() >= minnSize.height;
		if(result == true) {
			if(sourceImage.getType() != BufferedImage.TYPE_INT_RGB ) {
				sourceImage  = BaseImageTransforms.ConvertToRGB(sourceImage);
			}
			result = sourceImage.getType() == BufferedImage.TYPE_INT_RGB;
		}
		return result;
	}
	
	protected BufferedImage enhanceImage(){
    	// result is taken before shouldEnhance converts sourceImage, so a small image or a failed
    	// adaptor call returns the caller's image, not the RGB copy.
    	BufferedImage result = sourceImage;
    	if(shouldEnhance()) {
	    	try {
				// If the adaptor could not be created, getPerfectlyClearAdaptor returns null and
				// the resulting NullPointerException is caught and logged below.
				result = PerfectlyClearAdaptor.getPerfectlyClearAdaptor().PerfectlyClearComprehensive(sourceImage, params);
			} catch (Exception e) {
				Debug.debug(e.getMessage());
			}
		}	
    	return result;
    }
	
}
