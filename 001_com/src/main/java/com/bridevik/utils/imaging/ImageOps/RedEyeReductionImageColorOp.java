/*
 * Records whether red-eye correction should run on an image and, when it should, hands an RGB copy
 * of the image to RedEyeReductionWrapper. The op's state is a flag carried by its XML, its
 * signature and its TRANSLATOR map. A new op starts off and registers itself as the shared default
 * in ImageColorOp.
 */
package com.bridevik.utils.imaging.ImageOps;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyMap;
import com.bridevik.utils.imaging.ImageOps.RedEyeReduction.RedEyeReductionException;
import com.bridevik.utils.imaging.ImageOps.RedEyeReduction.RedEyeReductionWrapper;

import bridevik.utils.xml.XMLObject;

import java.awt.image.BufferedImage;
import java.util.Map;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.XMLElement;

public class RedEyeReductionImageColorOp extends ImageColorOp
{
    
    public static String XMLType = "RedEyeReductionOp";

    public static String getXMLType()
    {
        return XMLType;
    }
    
    public String getImageColorOpType()
    {
        return getXMLType();
    }
    
    private boolean corect = false;
    
    public ImageColorOpsVector m_vectorImageColorOperation = null;

    // constructor
    public RedEyeReductionImageColorOp(){
        corect = false;
        // Makes this op the static default, so afterwards DefaultColorOp returns true for any
        // red-eye op, because equal ignores the flag.
        SetDefaultOp(this);
    }
    
    public RedEyeReductionImageColorOp(IXMLElement elt) throws Exception
    {
        this();
        // A missing attribute leaves the op off.
        corect = XMLObject.readXMLBooleanDefault(elt, "corect", false );
    }
    
    public void setState(boolean doCorect){
        corect = doCorect;
    }

    public boolean getState(){
        return  corect;
    }

    public boolean doesNothing()
    {
        return !getState() ;
    }

    /**
     * Any two red-eye ops are equal regardless of state, which lets
     * ImageColorOpsVector.RemoveColorOp remove whichever red-eye op it finds first.
     */
    public boolean equal(ImageColorOp op)
    {
        boolean result = false;
        if (op instanceof RedEyeReductionImageColorOp){
           result = true;
        }
        return result;
     }

    @Override
    public BufferedImage CorrectImage(BufferedImage src) {
        BufferedImage result = src;

        if(corect){
            try
            {
                RedEyeReductionWrapper redEyeReduction =
                        RedEyeReductionWrapper.GetInstance();
                result = redEyeReduction.CorrectRedEye(super.CorrectImage(src));
            } catch (RedEyeReductionException e)
            {
                System.out.println(e.GetReason());
            } catch (NoClassDefFoundError e){
                System.out.println();
                System.out.println(e.getMessage());
            }

        }

        return result;
    }

    public String getProcessingDescription() {
        return "";
    }


    @Override
    public IXMLElement getXML()
    {
        IXMLElement result = new XMLElement(getXMLType());
        result.setAttribute("corect", ""+corect);
        return result;        
    }
    
    @Override
    public String GetSignature()
    {
        StringBuffer signature = new StringBuffer();
        signature.append ("RedEye");
        
        // Gives "RedEye1" when the op is on and "RedEye0" when it is off.
        signature.append( corect? "1": "0"  );
        return signature.toString();
    }
    
    @Override
    public Object clone()
    {
        Object result = null;
        try
        {
           // Copies the flag; the m_vectorImageColorOperation reference stays shared with the
           // original.
           result = super.clone();
        }
        catch (Exception e)
        {
            Debug.debug(e);
        }
        return result;
    }
	
    
    public static MySettingsTranslator TRANSLATOR =
        new MySettingsTranslator()
        {
            public String getSignature()
            {
                return "RedEyeReductionImageColorOp";
            }
            public boolean canEncode(Object o)
            {
                return o instanceof RedEyeReductionImageColorOp;
            }
            public Map encode(Object o)
            {
                MyMap map = new MyMap();
                map.put("corect", new Boolean(((RedEyeReductionImageColorOp)o).getState()));
                return map;
            }
            public Object decode(MyMap map)
            {
                RedEyeReductionImageColorOp op = new RedEyeReductionImageColorOp();
                // The stored Boolean is unboxed into setState, and the new op's constructor
                // registers it again as the shared default.
                op.setState(map.getBoolean("corect"));
                return op;
            }
        };
}
