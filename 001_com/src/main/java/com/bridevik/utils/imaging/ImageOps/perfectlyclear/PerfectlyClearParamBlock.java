/*
 * Holds the settings for one image enhancement pass as public fields with fixed defaults, and
 * moves them between several forms: XML attributes, a key/value map through TRANSLATOR, and a flat
 * signature string. A process-wide default can be installed with
 * setDefaultPerfectlyClearParamBlock, and getDefaultPerfectlyClearParamBlock returns it or falls
 * back to a new system default. The four wrapper-typed fields (tint, strength, aggressiveness,
 * dcfMode) are compared, written and copied through their getValue() numbers, and they are rebuilt
 * as new wrapper objects whenever they are read back. getXML, setFromXML, encode and decode all
 * use the same eighteen key names, so a block written by one form reads back field for field
 * through the matching reader.
 */
package com.bridevik.utils.imaging.ImageOps.perfectlyclear;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyMap;
import com.jniwrapper.Int;

import bridevik.utils.xml.XMLObject;

import java.util.Map;

import net.n3.nanoxml.IXMLElement;

public class PerfectlyClearParamBlock implements Cloneable
{
	public boolean                              abnormalTintRemoval = false; 
	public PerfectlyClearAdaptor.Tintcorrection tint = PerfectlyClearAdaptor.Tintcorrection.TINTCORRECT_DEFAULT;
	public boolean                              noiseManagement = true;
	public boolean 		                        useTrueColorCalibration = true;
	public int                                  trueColorCalibration = 2;
	
	/**
	 * Decimal 80; getXML and encode write it as an int through a cast of getValue().
	 */
	public Int                                  strength = new Int(0x50);                     
	public boolean                              applyContrast = true; 
	/**
	 * Decimal 95.
	 */
	public int                                  contrast = 0x5F;
	public boolean                              sharpen = true;
	public float                                imageRatio = 0.3f;
	public boolean                              useAutomaticStrengthSelection = true;
	public PerfectlyClearAdaptor.Aggressiveness aggressiveness = PerfectlyClearAdaptor.Aggressiveness.AGGRESSIVENESS_B;
	/**
	 * Decimal 100.
	 */
	public int                                  maxStrength = 0x64;
	public boolean                              applySkinTone = true;
	public float                                skinTone = 1;
	public boolean                              lightDiffusion = true;
	public boolean                              applyDCF = false;
	public PerfectlyClearAdaptor.Dcfmode        dcfMode = PerfectlyClearAdaptor.Dcfmode.DCF_STANDARD;		

    /**
     * Private, so outside code gets instances only through the static getters, clone or
     * TRANSLATOR.decode.
     */
    private PerfectlyClearParamBlock() {}
    
    /**
     * Builds a new block with the field defaults on every call, so a caller may change the result
     * without affecting anyone else. It returns null only if construction throws.
     */
    public static final PerfectlyClearParamBlock getSystemDefaultPerfectlyClearParamBlock()
    {
        PerfectlyClearParamBlock result = null;
        try {
            result = new PerfectlyClearParamBlock();
        }
        catch(Throwable e) {
            result = null;            
         }
        return result;
    }
     
    /**
     * Shared default installed by setDefaultPerfectlyClearParamBlock; while it is null,
     * getDefaultPerfectlyClearParamBlock falls back to a new system default.
     */
    private static PerfectlyClearParamBlock userPrefParamBlock = null;
    
	/**
	 * A user default, if set, is returned as the same object every time, so a caller that changes
	 * it changes the shared default. Without one, each call returns a new block.
	 */
	public static final PerfectlyClearParamBlock getDefaultPerfectlyClearParamBlock()
	{
	    return (userPrefParamBlock != null ? userPrefParamBlock : PerfectlyClearParamBlock.getSystemDefaultPerfectlyClearParamBlock());
	}

    /**
     * Stores the given reference without copying it; passing null restores the system-default
     * fallback.
     */
    public static void setDefaultPerfectlyClearParamBlock(PerfectlyClearParamBlock params)
    {
        userPrefParamBlock = params;
      }
    
    /**
     * A null argument yields false. Wrapper fields are compared by their values, and floats are compared
     * with exact ==.
     */
    public boolean equal(PerfectlyClearParamBlock params)
    {
        boolean result = 
                (params != null) &&
                (abnormalTintRemoval == params.abnormalTintRemoval) &&
                (tint.getValue() == params.tint.getValue()) &&
                (noiseManagement == params.noiseManagement) &&
                (useTrueColorCalibration == params.useTrueColorCalibration) &&
                (trueColorCalibration == params.trueColorCalibration) &&
                (strength.getValue() == params.strength.getValue()) &&
                (applyContrast == params.applyContrast) &&
                (contrast == params.contrast) &&
                (sharpen == params.sharpen) &&
                (imageRatio == params.imageRatio) &&
                (useAutomaticStrengthSelection == params.useAutomaticStrengthSelection) &&
                (aggressiveness.getValue() == params.aggressiveness.getValue()) &&
                (maxStrength == params.maxStrength) &&
                (applySkinTone == params.applySkinTone) &&
                (skinTone == params.skinTone) &&
                (lightDiffusion == params.lightDiffusion) &&
                (applyDCF == params.applyDCF ) &&
                (dcfMode.getValue() == params.dcfMode.getValue());
    
        return result;
    }
    
    /**
     * Appends every field's text in the same order that equal checks them, with no separators
     * between values. Two blocks that are equal by equal therefore produce the same string.
     */
    public String GetSignature()
    {
        StringBuffer signature = new StringBuffer();
        
        signature.append(abnormalTintRemoval + "");
        signature.append(tint.getValue() + "");
        signature.append(noiseManagement + "");
        signature.append(useTrueColorCalibration + "");
        signature.append(trueColorCalibration+ "");
        signature.append(strength.getValue() + "");
        signature.append(applyContrast + "");
        signature.append(contrast + "");
        signature.append(sharpen + "");
        signature.append(imageRatio + "");
        signature.append(useAutomaticStrengthSelection + "");
        signature.append(aggressiveness.getValue() + "");
        signature.append(maxStrength + "");
        signature.append(applySkinTone + "");
        signature.append(skinTone + "");
        signature.append(lightDiffusion + "");
        signature.append(applyDCF + "");
        signature.append(dcfMode.getValue() + "");
        
        return signature.toString();
    }
    
    /**
     * Sets one attribute per field on the caller's element and returns that same element. The
     * wrapper fields are written as their getValue() numbers, and strength is cast to int first.
     */
    public IXMLElement getXML(IXMLElement result)
    {
    	result.setAttribute("abnormalTintRemoval", abnormalTintRemoval + "");
    	result.setAttribute("tint", tint.getValue() + "");
    	result.setAttribute("noiseManagement", noiseManagement + "");
    	result.setAttribute("useTrueColorCalibration", useTrueColorCalibration + "");
    	result.setAttribute("trueColorCalibration", trueColorCalibration + "");
    	result.setAttribute("strength", (int)strength.getValue() + "");
    	result.setAttribute("applyContrast", applyContrast + "");
    	result.setAttribute("contrast", contrast + "");
    	result.setAttribute("sharpen", sharpen + "");
    	result.setAttribute("imageRatio", imageRatio + "");
    	result.setAttribute("useAutomaticStrengthSelection", useAutomaticStrengthSelection + "");
    	result.setAttribute("aggressiveness", aggressiveness.getValue() + "");
    	result.setAttribute("maxStrength", maxStrength + "");
    	result.setAttribute("applySkinTone", applySkinTone + "");
    	result.setAttribute("skinTone", skinTone + "");
    	result.setAttribute("lightDiffusion", lightDiffusion + "");
    	result.setAttribute("applyDCF", applyDCF + "");
    	result.setAttribute("dcfMode", dcfMode.getValue() + "");
    	
    	return result;
    }

    /**
     * Each read falls back to the field's current value when its attribute is absent. A partial
     * element therefore changes only the fields it names and leaves the others as they were,
     * whether those are defaults or earlier reads. Exceptions from the XMLObject readers propagate
     * to the caller.
     */
    public void setFromXML(IXMLElement elt) throws Exception
    {
    	abnormalTintRemoval = XMLObject.readXMLBooleanDefault(elt, "abnormalTintRemoval", abnormalTintRemoval);
    	// The wrapper fields get new objects instead of being changed in place, so a clone or
    	// another holder of the old wrapper is not affected.
    	tint = new PerfectlyClearAdaptor.Tintcorrection(XMLObject.readXMLIntDefault(elt, "tint", tint.getValue()));
    	noiseManagement = XMLObject.readXMLBooleanDefault(elt, "noiseManagement", noiseManagement);
    	useTrueColorCalibration = XMLObject.readXMLBooleanDefault(elt, "useTrueColorCalibration", useTrueColorCalibration);
    	trueColorCalibration = XMLObject.readXMLIntDefault(elt, "trueColorCalibration", trueColorCalibration);
    	strength =   new Int(XMLObject.readXMLIntDefault(elt, "strength", (int)strength.getValue()));
    	applyContrast = XMLObject.readXMLBooleanDefault(elt, "applyContrast", applyContrast);
    	contrast = XMLObject.readXMLIntDefault(elt, "contrast", contrast);
    	sharpen = XMLObject.readXMLBooleanDefault(elt, "sharpen", sharpen);
    	imageRatio = XMLObject.readXMLFloatDefault(elt, "imageRatio", imageRatio);
    	useAutomaticStrengthSelection = XMLObject.readXMLBooleanDefault(elt, "useAutomaticStrengthSelection", useAutomaticStrengthSelection);
    	aggressiveness = new PerfectlyClearAdaptor.Aggressiveness(XMLObject.readXMLIntDefault(elt, "aggressiveness", aggressiveness.getValue()));
    	maxStrength = XMLObject.readXMLIntDefault(elt, "maxStrength", maxStrength);
    	applySkinTone = XMLObject.readXMLBooleanDefault(elt, "applySkinTone", applySkinTone);
    	skinTone = XMLObject.readXMLFloatDefault(elt, "skinTone", skinTone);
    	lightDiffusion = XMLObject.readXMLBooleanDefault(elt, "lightDiffusion", lightDiffusion);
    	applyDCF = XMLObject.readXMLBooleanDefault(elt, "applyDCF", applyDCF);
    	dcfMode = new PerfectlyClearAdaptor.Dcfmode(XMLObject.readXMLIntDefault(elt, "dcfMode", dcfMode.getValue()));
     }
   
    @Override
    public Object clone()
    {
        Object result = null;
        try {
            // super.clone copies the primitive and float fields by value, but on its own the clone
            // would still point at this block's wrapper objects.
            result = super.clone();

            // the native wrapper objects are copied so the clone does not share them
            ((PerfectlyClearParamBlock)result).tint = new PerfectlyClearAdaptor.Tintcorrection(tint.getValue());
            ((PerfectlyClearParamBlock)result).strength = new Int(strength.getValue());
            ((PerfectlyClearParamBlock)result).aggressiveness = new PerfectlyClearAdaptor.Aggressiveness(aggressiveness.getValue()); 
            ((PerfectlyClearParamBlock)result).dcfMode = new PerfectlyClearAdaptor.Dcfmode(dcfMode.getValue());
            
        } catch (Exception e) {
            // If super.clone fails, the error is only logged and null is returned, so callers must
            // handle a null result.
            Debug.debug(e);
        }
        return result;
    }
    
    /**
     * Converts blocks to and from the settings store's map form. Its keys are the same as the XML
     * attribute names.
     */
    public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {

        public String getSignature() {
            // The fixed name this translator reports as its signature.
            return ("PerfectlyClearParamBlock");
         }
        
        public boolean canEncode(Object o) {
            return (o instanceof PerfectlyClearParamBlock);
         }
        
        // Assumes o is a PerfectlyClearParamBlock, as canEncode checks; any other type fails the
        // cast. Booleans go in as Boolean, the wrapper fields and ints as Integer, and the two
        // float fields as Float.
        public Map encode(Object o) {
            MyMap map = new MyMap();
            PerfectlyClearParamBlock op = (PerfectlyClearParamBlock)o;
            
            map.put("abnormalTintRemoval", new Boolean(op.abnormalTintRemoval));
            map.put("tint", new Integer(op.tint.getValue()));
            map.put("noiseManagement", new Boolean(op.noiseManagement));
            map.put("useTrueColorCalibration", new Boolean(op.useTrueColorCalibration));
            map.put("trueColorCalibration", new Integer(op.trueColorCalibration));
            map.put("strength", new Integer((int)op.strength.getValue()));
            map.put("applyContrast", new Boolean(op.applyContrast));
            map.put("contrast", new Integer(op.contrast));
            map.put("sharpen", new Boolean(op.sharpen));
            map.put("imageRatio", new Float(op.imageRatio));
            map.put("useAutomaticStrengthSelection", new Boolean(op.useAutomaticStrengthSelection));
            map.put("aggressiveness", new Integer(op.aggressiveness.getValue()));
            map.put("maxStrength", new Integer(op.maxStrength));
            map.put("applySkinTone", new Boolean(op.applySkinTone));
            map.put("skinTone", new Float(op.skinTone));
            map.put("lightDiffusion", new Boolean(op.lightDiffusion));
            map.put("applyDCF", new Boolean(op.applyDCF));
            map.put("dcfMode", new Integer(op.dcfMode.getValue()));
            
            return map;
         } 
        
        
        // Starts from a default block and overwrites each field from the map in encode's key
        // order.
        public Object decode(MyMap map) {
            PerfectlyClearParamBlock op = null;
            try {
                op = new PerfectlyClearParamBlock();
                op.abnormalTintRemoval = map.getBoolean("abnormalTintRemoval");
                op.tint = new PerfectlyClearAdaptor.Tintcorrection(map.getInteger("tint"));
                op.noiseManagement = map.getBoolean("noiseManagement");
                op.useTrueColorCalibration = map.getBoolean("useTrueColorCalibration");
                op.trueColorCalibration = map.getInteger("trueColorCalibration");
                
                op.strength = new Int(map.getInteger("strength").intValue());
                
                op.applyContrast = map.getBoolean("applyContrast");
                op.contrast = map.getInteger("contrast");
                op.sharpen = map.getBoolean("sharpen");
                op.imageRatio = map.getFloat("imageRatio");
                op.useAutomaticStrengthSelection = map.getBoolean("useAutomaticStrengthSelection");
                op.aggressiveness = new PerfectlyClearAdaptor.Aggressiveness(map.getInteger("aggressiveness"));
                op.maxStrength = map.getInteger("maxStrength");
                op.applySkinTone = map.getBoolean("applySkinTone");
                op.skinTone = map.getFloat("skinTone");
                op.lightDiffusion = map.getBoolean("lightDiffusion");
                op.applyDCF = map.getBoolean("applyDCF");
                op.dcfMode = new PerfectlyClearAdaptor.Dcfmode(map.getInteger("dcfMode"));
             } catch(Throwable e) {
                Debug.debug("Failed to initlize PerfectlyClearParamBlock (.decode). Will use defaulr. Err: " + e.getMessage());
             }
                        
           return op;
         }
    };


}
