/*
 * An ordered list of ImageColorOp objects applied to an image in index order, with each op's
 * output fed into the next. Static helpers accept a possibly null vector and create one if needed.
 * They add, update or remove a single op of a given type and return the vector for the caller to
 * store. Lookups go through getImageOp, which returns the first op of a type. The vector reads and
 * writes itself as an XML element whose children are the ops, falls back to flat attributes when
 * that element is absent, and encodes itself to a map through TRANSLATOR.
 */
package com.bridevik.utils.imaging.ImageOps;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyMap;
import com.bridevik.utils.imaging.ImageOps.perfectlyclear.PerfectlyClearParamBlock;

import bridevik.utils.xml.XMLObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.Vector;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.XMLElement;

public class ImageColorOpsVector extends Vector implements Cloneable
{
    public static final String XMLType = "ImageColorOpsVector";
    
    public static String getXMLType()
    {
        return XMLType;
    }
    
    // default constructor
    public ImageColorOpsVector()
    {
        // Initial capacity 5, growing by 5.
        super(5,5);
    }
    
    // copy constructor
    public ImageColorOpsVector(ImageColorOpsVector opsvector)
    {
        this();
        // Shares the same op objects with opsvector; use clone to get independent copies.
        addAll(opsvector);
    }

    // create from XML element
    public ImageColorOpsVector(IXMLElement elt) throws Exception
    {
        // Children that readXML cannot map return null and are skipped, so unknown op types are
        // dropped rather than failing the whole vector.
        Vector colorOpsXML = elt.getChildren();
        for (int i=0; i<colorOpsXML.size();i++)
        {
            IXMLElement colorOpXML = (IXMLElement)colorOpsXML.elementAt(i);
            try
            {
                ImageColorOp ico = ImageColorOp.readXML(colorOpXML);
                if (ico != null)
                    add(ico);
            }
            catch (Exception e)
            {
                Debug.debug("TemplateObjectVector(XML) Exception: ", e);
            }   
        }
    }
    
    /**
     * Prefers a child element named ImageColorOpsVector; without one, it reads the flat attributes
     * on elt through ImageColorOp.getColorOpXML. Any exception is logged and yields null.
     */
    public static ImageColorOpsVector getColorOpsVectorXML(IXMLElement elt)
    {
        try
        {
            IXMLElement fOpsXML = XMLObject.findChild(elt, getXMLType());
            
            if (fOpsXML != null)
                return new ImageColorOpsVector(fOpsXML);
            else
                return ImageColorOp.getColorOpXML(elt);
        }
        catch (Exception e)
        {
            Debug.debug(e);
        }
        return null;
    }

    
    public Object clone()
    {
        // Vector.clone copies the element array, so clearing obj leaves this vector intact; the
        // loop then refills obj with clones of this vector's ops, which gives each op its own
        // copy.
        ImageColorOpsVector obj = (ImageColorOpsVector) super.clone();
        
        obj.removeAllElements();
        
        for (int i=0; i< size(); i++)
        {
            obj.add(((ImageColorOp)elementAt(i)).clone());
        }
        return obj;
    }

    public IXMLElement getXML()
    {
        IXMLElement result = new XMLElement(getXMLType());
        for (int j=0;j<size(); j++)
        {
            ImageColorOp ico = (ImageColorOp)elementAt(j);
            result.addChild(ico.getXML());
        }
        
        return result;
    }

    /**
     * Drops every op whose doesNothing returns true.
     */
    public void clearImageOpsvector (){
        ImageColorOp fop=null;

        int i =0;
        // Filter out the non operational ops
        while (i<size()){
            fop =(ImageColorOp) get(i);
            if (fop.doesNothing()){
                remove(fop);
            }
            else{
                i++;
            }

        }
    }

    /**
     * Returns 1 when the vector is null or holds no FilterOp, otherwise that FilterOp's color
     * type.
     */
    public static int getFilterType(ImageColorOpsVector opsVector)
    {
        int result = 1;
        if (opsVector != null)
        {
            FilterOp fop = (FilterOp)opsVector.getImageOp(FilterOp.getXMLType());
            if (fop != null)
            {
                result = fop.GetColorType();
            }
        }
        return result;
    }

    /**
     * Mutates and returns the given vector, or a new one when it is null, so callers must keep the
     * returned reference. An existing FilterOp is updated rather than a second one being appended.
     */
    public static ImageColorOpsVector SetImageFilter(int filterOp, ImageColorOpsVector opsVector)
    {
        ImageColorOpsVector result = opsVector;

        if (opsVector ==null){
            result = new ImageColorOpsVector();
        }

        FilterOp fop = (FilterOp)result.getImageOp(FilterOp.getXMLType());
        if (fop == null)
        {
            result.add(new FilterOp(filterOp));
        }
        else
        {
            fop.SetColorType(filterOp);
        }
        
        return result;
    }



    /**
     * true ensures a red-eye op exists at index 0, so it runs before every other op, and switches
     * it on; false removes the first red-eye op through RemoveColorOp.
     */
    public static ImageColorOpsVector setImageRedEyeReduction ( boolean bDoUndo,
    		ImageColorOpsVector opsVector )
    {
    	ImageColorOpsVector result = opsVector;

    	if( opsVector == null ) {
    		result = new ImageColorOpsVector();
    	}

    	RedEyeReductionImageColorOp fop = (RedEyeReductionImageColorOp) result.getImageOp( RedEyeReductionImageColorOp.getXMLType() );
    	if( bDoUndo ) {
    		if( fop == null ) {
    			fop = new RedEyeReductionImageColorOp();
    			result.add( 0, fop );
    		}
    		fop.setState( bDoUndo );
    	}
    	else{
    		if( !bDoUndo && ( fop != null ) ) {
    			// RemoveColorOp matches by equal, and the red-eye equal accepts any red-eye op, so
    			// this removes the first one found.
    			result.RemoveColorOp( fop );
    		}
    	}

    	return result;
    }


    /**
     * Returns false when the vector is null or holds no red-eye op.
     */
    public static boolean getRedEyeReductionState ( ImageColorOpsVector opsVector )
    {
        boolean result = false;
        
        if( opsVector != null )
        {
            RedEyeReductionImageColorOp fop = (RedEyeReductionImageColorOp)opsVector.getImageOp( RedEyeReductionImageColorOp.getXMLType() );
            if( fop != null )
            {
                result = fop.getState();
            }
        }
        
        return result;
    }
    
    /**
     * Same as the three-argument form with no parameter block, so an existing op keeps its params.
     */
    public static ImageColorOpsVector setImageEnhancment ( int type,
                                                           ImageColorOpsVector opsVector
                                                           )
    {
        return setImageEnhancment( type, opsVector, null );
    }
    
    /**
     * type follows PerfectlyClearImageColorOp.setState(int): kTurnEnhancmentOn (1) turns the op
     * on, kTurnEnhancmentOff (2) turns it off, and any other value toggles it. A new op is placed
     * so that it runs after red-eye reduction when that op is present, and first otherwise.
     */
    public static ImageColorOpsVector setImageEnhancment( int type, ImageColorOpsVector opsVector, PerfectlyClearParamBlock params)
    {
        ImageColorOpsVector result = opsVector;

        if( opsVector == null) {
            result = new ImageColorOpsVector();
        }

        PerfectlyClearImageColorOp fop = (PerfectlyClearImageColorOp) result.getImageOp( PerfectlyClearImageColorOp.getXMLType() );
        if (fop == null)
        {
            fop = new PerfectlyClearImageColorOp();
            if ( result.getImageOp( RedEyeReductionImageColorOp.getXMLType() ) != null )
            {
            	// add appends to the end, so the new op also follows any other ops already in the
            	// list.
            	result.add(fop); // add the PerfectlyClear op after the Red eye reduction
            }
            else
            {
            	result.add( 0, fop ); // add the PerfectlyClear op the first
            }
        }
       
        fop.setState( type );
        
        if ( params != null ) {
        	fop.setParams(params);
        }

        return result;
    }

    /**
     * Removes at most one op, the first whose equal accepts toRemoveImgColorOp; what counts as a
     * match depends on that op's equal, for example params equality for
     * PerfectlyClearImageColorOp.
     */
    public void RemoveColorOp(ImageColorOp toRemoveImgColorOp)
    {
        for (int i=0;i<size(); i++)
        {
            ImageColorOp ico = (ImageColorOp)elementAt(i);
            if (ico.equal(toRemoveImgColorOp))
            {
                remove (i);
                break;
            }
                
        }
    }

    /**
     * When no op of iop's type exists, a clone of iop is appended, so later changes to iop do not
     * reach the list. Otherwise, with addChange the existing op is asked to merge iop through its
     * AddColorOp; without it, iop itself replaces the existing op at the same index.
     */
    public static ImageColorOpsVector AddColorOp(ImageColorOp iop, boolean addChange, ImageColorOpsVector opsVector )
    {
        ImageColorOpsVector result = opsVector;
        
        if( opsVector == null ) {
            result = new ImageColorOpsVector();
        }
        
        ImageColorOp op = result.getImageOp( iop.getImageColorOpType() );
        if (op == null)
        {
            result.add(iop.clone() );
        }
        else
        {
            if (addChange)
                op.AddColorOp(iop);
            else
            {
                result.set(result.indexOf(op), iop);
            }
        }
        return result;
    }

    /**
     * Applies every op, from index 0 to size()-1.
     */
    public BufferedImage CorrectImage(BufferedImage src)
    {
        return CorrectImage(src, 0, size()); 
    }
    
    /**
     * Returns true for an empty vector, since the loop never runs.
     */
    public boolean doesNothing(){
        ImageColorOp ico = null;
        boolean result = true;
        for (int i=0;i<size(); i++)
        {
            ico = (ImageColorOp)elementAt(i);
            result = result && ico.doesNothing();
        }
        return result;
    }

    /**
     * Only the FilterOp, if there is one, affects a single color; all other ops are ignored.
     */
    public Color filterColor(Color color){
        Color result = color;
        FilterOp fop = (FilterOp)getImageOp(FilterOp.getXMLType());
        if (fop != null)
        {
            result = fop.filterColor(color);
        }
        
        return result;
    }

    /**
     * Applies the ops in the half-open range [from, to). Any Throwable from one op is logged and
     * the image produced so far is passed to the next op, so a failing op is skipped rather than
     * ending the chain.
     */
    public BufferedImage CorrectImage(BufferedImage src, int from, int to)
    {

        BufferedImage result = src;

        for (int i=from;i<to; i++)
        {
          ImageColorOp ico = (ImageColorOp)elementAt(i);
          try
          {
              result = correctImage(result, ico, 0);
          }
          catch (Throwable e)
          {
              Debug.debug("Exception caught at ImageColorOpsVector.CorrectImage - recovered");
              Debug.TempMemoryStatus2("show memeory (force gc)");
             Debug.debug(e);
          }
        }

        return result;
    }

    /**
     * On an Error, including OutOfMemoryError, this frees memory and retries with trial+1 while
     * trial < 3, so starting at 0 allows up to four attempts; after the last failure the
     * unmodified bi is returned. Exceptions are not caught here and reach the Throwable handler in
     * CorrectImage.
     */
    private BufferedImage correctImage(BufferedImage bi, ImageColorOp op, int trial )
    {
        BufferedImage result = bi;
        try
        {
            result = op.CorrectImage(bi);
        }
        catch(OutOfMemoryError ex )
        {
            if( trial < 3 )
            {
                MemoryManager.cleanSomeMemory();
                trial ++;
                return correctImage( bi, op, trial );
            }
        }
        catch(Error er)
        {
            if( trial < 3 )
            {
                MemoryManager.cleanSomeMemory();                
                trial ++;
                return correctImage( bi, op, trial );
            }
        }
        return result;
    }
    
    /**
     * Matches type ignoring case and returns the first matching op, or null.
     */
    public ImageColorOp getImageOp(String type)
    {
        for (int i=0;i<size();i++)
        {
            ImageColorOp op = (ImageColorOp)elementAt(i);
            if (op.OpOfType(type))
            return op;
        }
        
        return null;
    }
    
    /**
     * Concatenates the op signatures with no separator, so two vectors holding the same ops in a
     * different order give different signatures.
     */
    public String GetSignature()
    {
        StringBuffer signature = new StringBuffer();
        
        for (int i=0;i<size();i++)
        {
            ImageColorOp op = (ImageColorOp)elementAt(i);
            signature.append(op.GetSignature());
        }
        
        return signature.toString();
    }
    
    
    public String toString()
    {
        StringBuffer result = new StringBuffer();
        
        for (int i=0;i<size();i++)
        {
            ImageColorOp op = (ImageColorOp)elementAt(i);
            if( 0 < i )
            {
                result.append(", ");
            }
            result.append( op );
        }
        
        return result.toString();
    }
    
    /**
     * Concatenates without separators, like GetSignature.
     */
    public String getProcessingDescription()
    {
        StringBuffer signature = new StringBuffer();
        
        for (int i=0;i<size();i++)
        {
            ImageColorOp op = (ImageColorOp)elementAt(i);
            signature.append(op.getProcessingDescription());
        }
        
        return signature.toString();
    }
    

    public String GetDescriptionWebSafe()
    {
        StringBuffer description = new StringBuffer();
        for (int i = 0; i < size(); i++)
        {
            ImageColorOp op = (ImageColorOp) elementAt(i);
            description.append(op.GetDescriptionWebSafe());
        }
        
        return description.toString();
    }

    
    /**
     * Encodes the ops under the keys colorop0, colorop1, … in list order. decode reads consecutive
     * keys until the first missing one, so any ops after a gap are lost, and an empty map decodes
     * to null rather than to an empty vector.
     */
    public static MySettingsTranslator TRANSLATOR =
        new MySettingsTranslator()
        {
            public String getSignature()
            {
                return getXMLType();
            }
            public boolean canEncode(Object o)
            {
                return o instanceof ImageColorOpsVector;
            }
            public Map encode(Object o)
            {
                MyMap map = new MyMap();
                ImageColorOpsVector opsVector = (ImageColorOpsVector) o;
                for (int i = 0; i < opsVector.size(); i++)
                {
                    ImageColorOp ico = (ImageColorOp) opsVector.get(i);
                    map.put("colorop" + i, ico);
                }
                return map;
            }
            public Object decode(MyMap map)
            {
                ImageColorOpsVector result = new ImageColorOpsVector();
                for (int i = 0; ; i++)
                {
                    ImageColorOp ico = (ImageColorOp) map.get("colorop" + i);
                    if (ico==null) break;
                    else result.add(ico);
                }
                return (result.size() == 0) ? null : result;
            }
        };
}
