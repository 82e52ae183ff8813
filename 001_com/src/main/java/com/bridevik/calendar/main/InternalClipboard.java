/*
 * Turns plain text and images into template objects for the calendar clipboard, and unwraps
 * template objects when contents are set. Text becomes a TemplateText. An image is saved to a new
 * file under the userimages folder and wrapped in a TemplateImage, with the default image as a
 * fallback. getSetContentsObject takes a single object, or the first element of a vector, and
 * returns that object's own transfer data.
 */
package com.bridevik.calendar.main;

import com.dordefen.shared.util.Debug;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateObjectVector;
import com.bridevik.calendar.template.TemplateText;
import com.bridevik.calendar.util.Environment;
import com.bridevik.framework.utils.BaseClipboard;
import com.bridevik.framework.utils.BrideVikTransferable;
import com.bridevik.imaging.Imaging;
import com.bridevik.imaging.ImagingAdapter2;
import com.bridevik.utils.BridevikUtils;

import java.awt.Image;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;
import java.io.File;

/**
 *  This is the clipboard that is used for calendar items.
 */
public class InternalClipboard extends BaseClipboard 
{
 
   
	
   
    public InternalClipboard(ClipboardOwner itsOwner)
    {
       super(itsOwner, "CalClipboard");
    }    
    
    
    protected Transferable buildText(String text)
    {
        TemplateText tempText = new TemplateText();
        tempText.SetText(text);
        tempText.Move(100, 100);
        return tempText;
    }    
    

    /**
     * Creates an Object to represent the Image and stores the image in the user images folder
     */
    protected Transferable buildImage(Image im)
    {
        BridevikUtils.getUserAppFolder();
        File userImages = new File(BridevikUtils.getUserAppFolder(), "userimages");
        // mkdirs may fail, so the exists check below decides whether saving is attempted at all.
        userImages.mkdirs();
        
        TemplateImage result = null;
        
        if(userImages.exists())
        {
            try
            {
                // Picks the first unused name in sequence; with image1 and image2 present, the new
                // file is image3. The name has no extension, but the file is written as JPEG.
                int index = 1;
                File imageFile = new File(userImages, "image" + index++);
                while(imageFile.exists())
                {
                    imageFile = new File(userImages, "image" + index++);
                }
                
                BufferedImage bi = ImagingAdapter2.Image2BufferedImage(im, BufferedImage.TYPE_INT_ARGB);
                Imaging.writeImageToJPEG(bi, imageFile);
                result = new TemplateImage(imageFile);
            }
            catch(Exception e)
            {
                Debug.debug(e);
                result = null;
            }
        }
        // Covers both a missing folder and any failure while converting or writing, so the caller
        // always gets an image object.
        if(result == null)
        {
            result = new TemplateImage(Environment.getDefaultImage());
        }
        
        return result;
    }

    protected BrideVikTransferable getSetContentsObject(Transferable contents)
    {
        BrideVikTransferable result = null;
        try
        {
            // Only element 0 of a vector is used; an empty vector or any failure below yields
            // null, as does any other content type.
            if(contents instanceof TemplateObjectVector)
            {
                TemplateObjectVector v = (TemplateObjectVector) contents;
                result = (BrideVikTransferable)v.elementAt(0);
                result = (BrideVikTransferable)result.getTransferData(null);
            }
            else if (contents instanceof TemplateObject)
            {
                result = (BrideVikTransferable)contents.getTransferData(null);
            }
        }
        catch(Exception e)
        {
            result = null;
        }
        return result;
    }
    
    
    
}
