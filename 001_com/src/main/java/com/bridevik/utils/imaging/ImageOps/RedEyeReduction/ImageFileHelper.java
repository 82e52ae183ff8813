/*
 * Provides helper routines for BufferedImage handling. CorrectImage brings any image to
 * TYPE_INT_RGB, redrawing it through ConvertToRGB when its type differs, so that ImageInfo can
 * read the raster as packed int pixels. ReadImageFile and SaveBufferedImage read and write JPEG
 * files at fixed locations, and DisplayImage shows an image in a Swing window.
 */
package com.bridevik.utils.imaging.ImageOps.RedEyeReduction;

import java.awt.BorderLayout;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class ImageFileHelper
{
    // for test purposes only 
	public static BufferedImage ReadImageFile()
    {
    	BufferedImage bufImage = null;
        try {
        	
            File sourceimage = new File("C:\\workspace\\test\\TestWrapper1\\bin\\redeyeexample.jpg");
            bufImage = ImageIO.read(sourceimage);
            // The loaded image goes through CorrectImage, so the result is TYPE_INT_RGB; an
            // IOException is caught and the method then returns null.
            bufImage = ImageFileHelper.CorrectImage(bufImage);
        } catch (IOException e) {
        }
        return bufImage;
    }
    
    // for test purposes only
    public static void SaveBufferedImage(BufferedImage bi, String fName)
    {
        try
        {
            File outputfile = new File("C:\\workspace\\test\\images\\" + fName);
            ImageIO.write(bi, "jpg", outputfile);
        }
        catch (IOException e)
        {
        }
    }
    
    public static final BufferedImage ConvertToRGB(BufferedImage src) 
    {
		// Drawing src into a new image of the same size with an identity transform changes only
		// the pixel format, without scaling or shifting.
		BufferedImage newImage = new BufferedImage(src.getWidth(), src.getHeight(),BufferedImage.TYPE_INT_RGB);
		Graphics2D g2D = newImage.createGraphics();
		g2D.drawImage(src, new AffineTransform(), null);
		g2D.dispose();
		return newImage;
	}
    
    public static BufferedImage CorrectImage(BufferedImage src)
    {
    	BufferedImage result = src;
    	// An image that is already TYPE_INT_RGB is returned as the same object, so later writes to
    	// the result change the caller's image.
    	if (src.getType() != BufferedImage.TYPE_INT_RGB)
    	{
    		result = ConvertToRGB(src);
    	}
    	return result;
    }
    
    
	public static void DisplayImage(BufferedImage inImage)
	{
	   JFrame frame = new JFrame();
	   JLabel label = new JLabel(new ImageIcon(inImage));
	   // Packing the frame sizes the window to the label, and so to the image.
	   frame.getContentPane().add(label, BorderLayout.CENTER);
	   frame.pack();
	   frame.setVisible(true);
	}
}
