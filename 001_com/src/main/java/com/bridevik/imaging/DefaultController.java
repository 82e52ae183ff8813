/*
 * Chooses and orders the image adapters used by the imaging layer, based on the platform code from
 * PortingLite. The constructor first sets a skip flag per adapter and then builds two adapter
 * lists from those flags. Each setSkip method changes one flag and rebuilds both lists at once.
 * Adapters are created lazily by private getters and cached, so one instance is shared by both
 * lists and by the writer getters. When the platform code is neither 1 nor 2, the lists stay null
 * and the list-based queries throw an Error.
 */
package com.bridevik.imaging;

import com.dordefen.shared.porting.PortingLite;
import com.dordefen.shared.util.Debug;
import com.bridevik.imaging.adapter2.ImagingAdapter2GooglePSD;
import com.bridevik.imaging.adapter2.ImagingAdapter2ImageIO;
import com.bridevik.imaging.adapter2.ImagingAdapter2ImageLoader;
import com.bridevik.imaging.adapter2.ImagingAdapter2JAI;
import com.bridevik.imaging.adapter2.ImagingAdapter2Jimi;
import com.bridevik.imaging.adapter2.ImagingAdapter2MyQT2;
import com.bridevik.imaging.adapter2.ImagingAdapter2PSD;
import com.bridevik.imaging.adapter2.ImagingAdapter2Sanselan;
import com.bridevik.imaging.adapter2.ImagingAdapter2SvgSalamander;
import com.bridevik.imaging.adapter2.ImagingAdapter2Vic;

import java.io.File;
import java.util.Vector;

public class DefaultController implements Imaging.Controller {

	/**
	 * Order matters here: initAdapters reads the skip flags, so setDefaults has to run first.
	 */
	public  DefaultController() {
		setDefaults();
		initAdapters();
	}

	private ImagingAdapter2ImageIO adapter_ImageIO = null;
	/**
	 * The adapter is created on first request and then cached, so repeated calls and both lists
	 * hold the same instance. Every getter below follows this pattern, and an adapter once created
	 * stays cached even if its skip flag is later set.
	 */
	private ImagingAdapter2ImageIO getImageIO()
	{
		if (adapter_ImageIO == null) {
			adapter_ImageIO = ImagingAdapter2ImageIO.factoryMethod();
		}
		return adapter_ImageIO;
	}
	private ImagingAdapter2JAI adapter_JAI = null;
	private ImagingAdapter2JAI getJAI()
	{
		if (adapter_JAI == null) {
			adapter_JAI = ImagingAdapter2JAI.factoryMethod();
		}
		return adapter_JAI;
	}
	private ImagingAdapter2PSD adapter_2PSD = null;
	private ImagingAdapter2PSD get2PSD()
	{
		if (adapter_2PSD == null) {
			adapter_2PSD = ImagingAdapter2PSD.factoryMethod();
		}
		return adapter_2PSD;
	}
	private ImagingAdapter2GooglePSD adapter_2GooglePSD = null;
	private ImagingAdapter2GooglePSD get2GooglePSD()
	{
		if (adapter_2GooglePSD == null) {
			adapter_2GooglePSD = ImagingAdapter2GooglePSD.factoryMethod();
		}
		return adapter_2GooglePSD;
	}  	
	private ImagingAdapter2Sanselan adapter_Sanselan = null;
	private ImagingAdapter2Sanselan getSanselan()
	{
		if (adapter_Sanselan == null) {
			adapter_Sanselan = ImagingAdapter2Sanselan.factoryMethod();
		}
		return adapter_Sanselan;
	}
	private ImagingAdapter2SvgSalamander adapter_SvgSalamande = null;
	private  ImagingAdapter2SvgSalamander getSvgSalamander()
	{
		if (adapter_SvgSalamande == null) {
			adapter_SvgSalamande = ImagingAdapter2SvgSalamander.factoryMethod();
		}
		return adapter_SvgSalamande;
	}
	private ImagingAdapter2Vic adapter_Vic = null;
	private  ImagingAdapter2Vic getVic()
	{
		if (adapter_Vic == null) {
			adapter_Vic = ImagingAdapter2Vic.factoryMethod();
		}
		return adapter_Vic;
	}  	
	private ImagingAdapter2Jimi adapter_Jimi = null;
	private ImagingAdapter2Jimi getJimi()
	{
		if (adapter_Jimi == null) {
			adapter_Jimi = ImagingAdapter2Jimi.factoryMethod();
		}
		return adapter_Jimi;
	}  	
	private ImagingAdapter2MyQT2 adapter_MyQT = null;
	private ImagingAdapter2MyQT2 getMyQT()
	{
		if (adapter_MyQT == null) {
			adapter_MyQT = ImagingAdapter2MyQT2.factoryMethod();
		}
		return adapter_MyQT;
	}
	private ImagingAdapter2ImageLoader adapter_ImageLoader = null;
	private  ImagingAdapter2ImageLoader getImageLoader()
	{
		if (adapter_ImageLoader == null) {
			adapter_ImageLoader = ImagingAdapter2ImageLoader.factoryMethod();
		}
		return adapter_ImageLoader;
	} 

	@Override
	public JPEGWriter getJPEGWriter() {
		// The writer getters ignore the skip flags and the lists, so JPEG and PNG writing always
		// comes from the ImageIO adapter, which is created here if needed.
		return getImageIO();
	}

	@Override
	public TIFFWriter getTIFFWriter() {
		// TIFF writing uses the Jimi adapter even though skipJimi is true by default; the adapter
		// is created on demand here without being added to any list.
		return getJimi(); 
	}

	@Override
	public PNGWriter getPNGWriter() {
		return getImageIO();
	}

	/**
	 * Logs the class name, then each adapter of the ICC list numbered from 1, e.g. "1: " followed
	 * by the first adapter. i+1 is added as integers before the string concatenation. On an
	 * unknown platform, the Error thrown by getAdapters propagates.
	 */
	public void dump()
	{
		Debug.debug(this.getClass().getName());
		Vector v = getAdapters();
		for (int i=0; i<v.size();i++) {
			Debug.debug(i+1 + ": " +v.get(i));
		}
		Debug.debug();
	}

	@Override
	public boolean isSupportedImageType(File file) {
		// Uses the list without ICC handling. The answer is true as soon as any adapter accepts
		// the file, and false for an empty list.
		if (noIccFilesAdaptors == null || iccFilesAdaptors == null)
			throw new Error("Unknown Platform");
		for(ImagingAdapter2 a : noIccFilesAdaptors)
		{
			if(a.acceptFileType(file)) return true;
		}
		return false;
	}

	/**
	 * Both delegate to getAdapters, which ignores its arguments, so both return the same internal
	 * ICC list. It is the live Vector, not a copy, and the next rebuild replaces it with a new
	 * one.
	 */
	public Vector getTransparencyAdapters() {
		return getAdapters(null, true);
	}
	public Vector getAdapters() {
		return getAdapters(null, false);
	}		
	/**
	 * Null until initAdapters meets platform 1 or 2; each rebuild assigns fresh Vectors rather
	 * than clearing the old ones.
	 */
	private Vector<ImagingAdapter2>iccFilesAdaptors = null;
	private Vector<ImagingAdapter2>noIccFilesAdaptors = null;
	
	/**
	 * Overrides the field initializers. skipQT is cleared only for platform 1 with architecture 2,
	 * and skipImageLoader only for platform 2. So on platform 1 with architecture 1 both stay
	 * true, even though skipImageLoader starts as false. The JAI and GooglePSD flags are set only
	 * here, since no setter exists for them.
	 */
	private void setDefaults()
	{
		skipVic = true;
		skipImageIO = false;
		skipJimi = true;
		skipQT = true;
		if (PortingLite.getPlatform()==1 && PortingLite.getArchitecture()==2)
		{
			skipQT = false;
		}
		skipImageLoader = true;
		if (PortingLite.getPlatform()==2)
		{
			skipImageLoader = false;
		}

		skipSanselan = false;
		skipJAI = false;
		skipSvgSalamander = false;
		skip2PSD = false;
		skipGooglePSD = false;

	}
	/**
	 * Platform 1 builds two identical lists that may include QT but never Vic. Platform 2 uses Vic
	 * in place of QT and orders the list without ICC handling differently, putting ImageLoader
	 * first and JAI ahead of Vic. For any other platform nothing is assigned, so the earlier
	 * lists, or null, remain.
	 */
	private void initAdapters()
	{
		if (PortingLite.getPlatform() == 1)
		{
			iccFilesAdaptors = new Vector<ImagingAdapter2>(10);
			if (!skipImageIO) 	iccFilesAdaptors.add(getImageIO());
			if (!skipGooglePSD)	iccFilesAdaptors.add(get2GooglePSD());
			if (!skip2PSD) 		iccFilesAdaptors.add(get2PSD());
			if (!skipImageLoader)iccFilesAdaptors.add(getImageLoader());
			if (!skipQT)		iccFilesAdaptors.add(getMyQT());
			if (!skipSanselan)	iccFilesAdaptors.add(getSanselan());
			if (!skipJimi)		iccFilesAdaptors.add(getJimi());
			if (!skipJAI) 		iccFilesAdaptors.add(getJAI());
			if (!skipSvgSalamander) iccFilesAdaptors.add(getSvgSalamander());

			noIccFilesAdaptors  = new Vector<ImagingAdapter2>(10);
			if (!skipImageIO) 	noIccFilesAdaptors.add(getImageIO());
			if (!skipGooglePSD)	noIccFilesAdaptors.add(get2GooglePSD());
			if (!skip2PSD) 		noIccFilesAdaptors.add(get2PSD());
			if (!skipImageLoader)noIccFilesAdaptors.add(getImageLoader());
			if (!skipQT)		noIccFilesAdaptors.add(getMyQT());
			if (!skipSanselan)	noIccFilesAdaptors.add(getSanselan());
			if (!skipJimi)		noIccFilesAdaptors.add(getJimi());
			if (!skipJAI) 		noIccFilesAdaptors.add(getJAI());
			if (!skipSvgSalamander) noIccFilesAdaptors.add(getSvgSalamander());
		}
		if (PortingLite.getPlatform() == 2)
		{

			iccFilesAdaptors  = new Vector<ImagingAdapter2>(10);
			if (!skipImageIO) 	iccFilesAdaptors.add(getImageIO());
			if (!skipGooglePSD)	iccFilesAdaptors.add(get2GooglePSD());
			if (!skip2PSD) 		iccFilesAdaptors.add(get2PSD());
			if (!skipImageLoader)iccFilesAdaptors.add(getImageLoader());
			if (!skipVic) 		iccFilesAdaptors.add(getVic());
			if (!skipSanselan)	iccFilesAdaptors.add(getSanselan());
			if (!skipJimi)		iccFilesAdaptors.add(getJimi());
			if (!skipJAI) 		iccFilesAdaptors.add(getJAI()); 
			if (!skipSvgSalamander) iccFilesAdaptors.add(getSvgSalamander());

			noIccFilesAdaptors  = new Vector<ImagingAdapter2>(10);
			if (!skipImageLoader)noIccFilesAdaptors.add(getImageLoader());
			if (!skipGooglePSD)	noIccFilesAdaptors.add(get2GooglePSD());
			if (!skip2PSD) 		noIccFilesAdaptors.add(get2PSD());
			if (!skipImageIO) 	noIccFilesAdaptors.add(getImageIO());
			if (!skipJAI) 		noIccFilesAdaptors.add(getJAI());
			if (!skipVic) 		noIccFilesAdaptors.add(getVic());
			if (!skipSanselan)	noIccFilesAdaptors.add(getSanselan());
			if (!skipJimi)		noIccFilesAdaptors.add(getJimi());
			if (!skipSvgSalamander) noIccFilesAdaptors.add(getSvgSalamander());
		}
	}


	/**
	 * Throws an Error rather than returning null when no platform list was built.
	 */
	@Override
	public Vector getAdapters(File file, boolean transparency) {
		
		if (noIccFilesAdaptors == null || iccFilesAdaptors == null)
		throw new Error("Unknown Platform");
		// The ICC-capable list is returned regardless of file or transparency
		return iccFilesAdaptors;
	}

	/**
	 * These initial values are overwritten by setDefaults in the constructor before any list is
	 * built.
	 */
	private boolean skipVic=true;
	private boolean skipImageIO=false;
	private boolean skipJimi=true;
	private boolean skipQT=true;
	private boolean skipImageLoader=false;
	private boolean skipSanselan=false;
	private boolean skipJAI=false;
	private boolean skipSvgSalamander=false;
	private boolean skip2PSD=false;
	private boolean skipGooglePSD=false;
	/**
	 * Each setter rebuilds both lists straight away. A flag read by only one platform branch
	 * changes nothing on the other platform, e.g. skipVic on platform 1 or skipQT on platform 2.
	 */
	public void setSkipImageIO(boolean skip)
	{
		skipImageIO = skip;
		initAdapters();
	}
	public void setSkipSvgSalamander(boolean skip)
	{
		skipSvgSalamander = skip;
		initAdapters();
	}
	public void setSkipJimi(boolean skip)
	{
		skipJimi = skip;
		initAdapters();
	}	
	public void setSkip2PSD(boolean skip)
	{
		skip2PSD = skip;
		initAdapters();
	}
	public void setSkipImageLoader(boolean skip)
	{
		skipImageLoader = skip;
		initAdapters();
	}
	public void setSkipQT(boolean skip)
	{
		skipQT = skip;
		initAdapters();
	}
	public void setSkipVic(boolean skip)
	{
		skipVic = skip;
		initAdapters();
	}	
	public void setSkipSanselan(boolean skip)
	{
		skipSanselan = skip;
		initAdapters();
	}
	
}
