/*
 * Wraps an external enhancement step as an ImageColorOp with an on/off flag and a
 * PerfectlyClearParamBlock. A new op starts switched on with the default parameter block and
 * registers itself as the shared default. It can be read from XML, written back, cloned with its
 * own params, and encoded through TRANSLATOR. CorrectImage converts the image to RGB through the
 * base class, then calls ImageEnhancement.enhanceImage, but only when the flag is set.
 */
package com.bridevik.utils.imaging.ImageOps;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyMap;
import com.bridevik.utils.imaging.ImageOps.perfectlyclear.ImageEnhancement;
import com.bridevik.utils.imaging.ImageOps.perfectlyclear.PerfectlyClearParamBlock;

import bridevik.utils.xml.XMLObject;

import java.awt.image.BufferedImage;
import java.util.Map;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.XMLElement;

public class PerfectlyClearImageColorOp extends ImageColorOp
{

    public static String XMLType = "PerfectlyClearop";

    public static String getXMLType()
    {
        return XMLType;
    }

    public String getImageColorOpType()
    {
        return getXMLType();
    }
    
    /**
     * Values accepted by setState(int); 3 toggles the flag, as does any other unlisted value.
     */
    public static final int kTurnEnhancmentOn = 1;
    public static final int kTurnEnhancmentOff = 2;
    public static final int kToggleEnhancment = 3;
    
    private boolean corect = false;
    
    PerfectlyClearParamBlock params;

    // constructor
    public PerfectlyClearImageColorOp()
    {
        corect = true;
        
        // If the default params cannot be loaded, params stays null; CorrectImage then uses the
        // default, and the XML is read and written without params.
        try {
	        params = PerfectlyClearParamBlock.getDefaultPerfectlyClearParamBlock();
        } catch (Throwable e){
        	Debug.debug("Failed to initlize PerfectlyClearParamBlock (PerfectlyClearImageColorOp). Will use defaulr. Err: " + e.getMessage());	        	
        }
        // Registers this new op as the static default in ImageColorOp, so DefaultColorOp then
        // compares params with the default block this constructor loaded.
        SetDefaultOp(this);
    }
    
    public PerfectlyClearImageColorOp(IXMLElement elt) throws Exception
    {
        // this() supplies the default params, which the XML then overrides; a missing corect
        // attribute reads as false, even though a plain new op starts true.
        this();

    	corect = XMLObject.readXMLBooleanDefault(elt, "corect", false );
        // Refers to the same object as the field, so setFromXML updates this op's params in place.
        PerfectlyClearParamBlock params = getParams();
        if (params != null)
    	    params.setFromXML( elt );
    }
    
    public void setState(boolean doCorect){
        corect = doCorect;
    }
    
    /**
     * For example, with corect false, setState(3) makes it true and a second setState(3) makes it
     * false again.
     */
    public void setState( int type )
    {
    	if( type == kTurnEnhancmentOn ) {
    		corect = true;
    	} else {
    		if( type == kTurnEnhancmentOff ){
    			corect = false;
    		} else {
    			corect = !corect;
    		}
    	}
    }

    public boolean getState(){
        return  corect;
    }

    public boolean doesNothing()
    {
        return !getState() ;
    }
    
    @Override
    public BufferedImage CorrectImage(BufferedImage src) {
        BufferedImage result = src;
        try{
		    if(corect){
	            result = ImageEnhancement.enhanceImage(super.CorrectImage(src), params);
	        }
        } catch (NoClassDefFoundError e){
        	Debug.debug("Perfectly clear not initlized: NoClassDefFoundError");
        }
        return result;
    }
    
	public PerfectlyClearParamBlock getParams() 
	{
		return params;
	}

	public void setParams(PerfectlyClearParamBlock paramerters) 
	{
		this.params = paramerters;
	}

    @Override
    public boolean equal(ImageColorOp op)
    {
        boolean result = false;
        if (op instanceof PerfectlyClearImageColorOp)
        {
           result = java.util.Objects.equals(this.getParams(), ((PerfectlyClearImageColorOp)op).getParams());
        }
        return result;
    }

	@Override
    public IXMLElement getXML()
	{
    	// The params block writes its own content into result and returns the element to use.
    	IXMLElement result = new XMLElement(getXMLType());
        result.setAttribute("corect", ""+corect);
        return getParams() == null ? result : getParams().getXML(result);
	}
    
    /**
     * Gives the copy its own params: a clone of this op's block, or a fresh default block when
     * this op has none. If that step throws, the error is logged and the copy is returned still
     * sharing params; if super.clone throws, null is returned.
     */
    public Object clone()
    {
        Object result = null;
        try
        {
           result = super.clone();
           if(((PerfectlyClearImageColorOp)result).params == null) {
        	   ((PerfectlyClearImageColorOp)result).params = PerfectlyClearParamBlock.getDefaultPerfectlyClearParamBlock();
           } else {
        	   ((PerfectlyClearImageColorOp)result).params = (PerfectlyClearParamBlock) params.clone();
           }           
        }
        catch (Throwable e)
        {
        	Debug.debug("Exception caught. Error generating PC params. Will be skipped.");
            Debug.debug(e, 15);
        }
        return result;
    }

	/**
	 * For example, an active op with no params gives "PC1".
	 */
	public String GetSignature()
	{
		StringBuffer signature = new StringBuffer();
		signature.append("PC");
		
		signature.append( corect? "1": "0"  );
        
        if (params != null)
        {
        	signature.append( params.GetSignature() );
        }
		
		return signature.toString();
	}

	public String getProcessingDescription() {
		return "";
	}
    
    /**
     * decode starts from a new op, then replaces its default params with the stored params, even
     * when that stored entry is null.
     */
    public static MySettingsTranslator TRANSLATOR =
        new MySettingsTranslator()
        {
            public String getSignature()
            {
                return "PerfectlyClearImageColorOp";
            }
            public boolean canEncode(Object o)
            {
                return o instanceof PerfectlyClearImageColorOp;
            }
            public Map encode(Object o)
            {
                MyMap map = new MyMap();
                map.put("corect", new Boolean(((PerfectlyClearImageColorOp)o).getState()));
                map.put("params", ((PerfectlyClearImageColorOp)o).getParams());
                return map;
            }
            public Object decode(MyMap map)
            {
                PerfectlyClearImageColorOp op = new PerfectlyClearImageColorOp();
                op.setState(map.getBoolean("corect").booleanValue());
                op.setParams((PerfectlyClearParamBlock) map.get("params"));
                return op;
            }
        };
}
