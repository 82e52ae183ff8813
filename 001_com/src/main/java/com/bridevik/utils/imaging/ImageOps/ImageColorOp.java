/*
 * Defines the common contract for color operations that correct a BufferedImage, and turns XML
 * elements or type strings into concrete operations by matching them against each subclass's
 * XMLType. Subclasses supply equality, XML output and signatures. The base CorrectImage converts
 * input to TYPE_INT_RGB, and subclasses call it before doing their own work. A single static
 * default op, set through SetDefaultOp, is what DefaultColorOp compares against, so the answer
 * depends on which op registered last. getColorOpXML builds an ImageColorOpsVector from flat
 * attributes and keeps only the non-default ops.
 */
package com.bridevik.utils.imaging.ImageOps;

import com.dordefen.shared.util.Debug;
import com.bridevik.utils.imaging.BaseImageTransforms;

import bridevik.utils.xml.XMLObject;

import java.awt.image.BufferedImage;

import net.n3.nanoxml.IXMLElement;

public abstract class ImageColorOp implements Cloneable
{
    public static final String newline = System.getProperty("line.separator");
    
    /**
     * Returns a blank op whose XMLType equals type exactly (compareTo is case-sensitive), or null
     * for any other string; type must not be null.
     */
    public static ImageColorOp factoryMethod(String type)
    {
        if (type.compareTo(BrightnessContrastOp.XMLType) == 0)
        {
            return new BrightnessContrastOp();
        }
        else if (type.compareTo(FilterOp.XMLType) == 0)
        {
            return new FilterOp();
        }
        else if (type.compareTo(ColorAdjustmentOp.XMLType) == 0)
        {
            return new ColorAdjustmentOp();
        }
        else if (type.compareTo(HueSaturationBrightnessOp.XMLType) == 0)
        {
            return new HueSaturationBrightnessOp();
        }
        else if (type.compareTo(PerfectlyClearImageColorOp.XMLType) == 0)
        {
            return new PerfectlyClearImageColorOp();
        }
        else if (type.compareTo(RedEyeReductionImageColorOp.XMLType) == 0)
        {
            return new RedEyeReductionImageColorOp();
        }

        return null;
    }

    public String GetDescriptionWebSafe()
    {
        // subclasses should override this.
        return "";
    }

    /**
     * Dispatches on the element's full name in the same way as factoryMethod, but uses each
     * subclass's XML constructor; an unknown name, or any exception thrown by a constructor,
     * yields null after logging.
     */
    public static final ImageColorOp readXML(IXMLElement elt)
    {
        try
        {
            String type = elt.getFullName();
            if (type.compareTo(BrightnessContrastOp.XMLType) == 0)
            {
                return new BrightnessContrastOp(elt);
            }
            else if (type.compareTo(FilterOp.XMLType) == 0)
            {
                return new FilterOp(elt);
            }
            else if (type.compareTo(ColorAdjustmentOp.XMLType) == 0)
            {
                return new ColorAdjustmentOp(elt);
            }
            else if (type.compareTo(HueSaturationBrightnessOp.XMLType) == 0)
            {
                return new HueSaturationBrightnessOp(elt);
            }
            else if (type.compareTo(PerfectlyClearImageColorOp.XMLType) == 0)
            {
                return new PerfectlyClearImageColorOp(elt);
            }
            else if (type.compareTo(RedEyeReductionImageColorOp.XMLType) == 0)
            {
                return new RedEyeReductionImageColorOp(elt);
            }

        }
        catch (Exception e)
        {
            Debug.debug("Exception: ImageColorOp readXML "+e.getMessage());
        }
            
        return null;
    }

    /**
     * The match ignores case, unlike the exact match used by factoryMethod and readXML, so
     * "perfectlyclearop" still matches a PerfectlyClearImageColorOp.
     */
    public boolean OpOfType(String opType)
    {
        return opType.equalsIgnoreCase(getImageColorOpType());
    }

    public abstract String getImageColorOpType();

    /**
     * Shared by every subclass; the PerfectlyClearImageColorOp and RedEyeReductionImageColorOp
     * constructors set it to themselves, so it holds the most recently constructed op of those
     * kinds.
     */
    static ImageColorOp fDefault;

    public void SetDefaultOp(ImageColorOp def)
    {
        fDefault = def;
    }

    public ImageColorOp AddColorOp(ImageColorOp op)
    {
        // subclasses should override this.
        return null;
    }

    /**
     * Makes a shallow copy through Object.clone, which works because the class implements
     * Cloneable; if it throws, the failure is logged and null is returned.
     */
    public Object clone()
    {
        Object result = null;
        try
        {
           result = super.clone();
        }
        catch (Exception e)
        {
            Debug.debug(e);
        }
        return result;
    }
    
    /**
     * Delegates to the subclass's equal, so "default" means whatever that equal compares; if no op
     * has registered yet, equal receives null.
     */
    public final boolean DefaultColorOp()
    {
        return equal(fDefault);
    }
    
    public abstract boolean equal(ImageColorOp op);

    public boolean doesNothing(){
        return false;
    }
    /**
     * Returns src itself when it is already TYPE_INT_RGB, otherwise a converted image; subclasses
     * pass their input through this first.
     */
    public BufferedImage CorrectImage(BufferedImage src)
    {
        BufferedImage result = src;
        //convert image to RBG colorspace
        if (src.getType() != BufferedImage.TYPE_INT_RGB)
        {
            result = BaseImageTransforms.ConvertToRGB(src);
        }
        
        return result;
    }

    public abstract IXMLElement getXML();
    
    /**
     * Reads brightness, contrast and gamma, then red, green and blue, then the color type, all
     * from attributes of elt itself, and adds each op only when it is not the default. An empty
     * result becomes null. If any read throws, the exception is swallowed: null is returned when
     * this happens before the vector exists, otherwise the ops added so far.
     */
    public static ImageColorOpsVector getColorOpXML(IXMLElement elt) throws Exception
    {
        ImageColorOpsVector result = null;
        
        try
        {
            int  brightness = XMLObject.readXMLInt(elt, "fBrightness"); 
            int  contrast   = XMLObject.readXMLInt(elt, "fContrast");
            double gamma      = XMLObject.readXMLDouble(elt, "fGamma");
            
            BrightnessContrastOp bop = new BrightnessContrastOp(brightness, contrast, gamma);
        
            result = new ImageColorOpsVector();
            
            if (!bop.DefaultColorOp())
                result.add(bop);

            int red   = XMLObject.readXMLInt(elt, "fRed");
            int green = XMLObject.readXMLInt(elt, "fGreen");
            int blue  = XMLObject.readXMLInt(elt, "fBlue");
        
            ColorAdjustmentOp cop = new ColorAdjustmentOp(red, green, blue);
        
            if (!cop.DefaultColorOp())
                result.add(cop);

            int colorType = XMLObject.readXMLInt(elt, "fColorType");
        
            FilterOp fop = new FilterOp(colorType);
        
            if (!fop.DefaultColorOp())
                result.add(fop);
        
            if (result.size() == 0)
                result = null;
        }
        catch (Exception e)
        {
        }
        
        return result;
    }

    public abstract String GetSignature();
    
    /**
     * Returns the signature, which is what ImageColorOpsVector.toString joins together.
     */
    public String toString()
    {
        return GetSignature();
    }
    abstract public String getProcessingDescription();
}
