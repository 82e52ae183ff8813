/*
 * Draws a border from one of two image files, chosen by the component's shape: orientation 1 from
 * determineOrientation picks the vertical image, insets and size, and 2 or 3 picks the horizontal
 * ones. setParams fills names, insets and sizes from a map, and getParams returns them under the
 * same keys. getImageFile also stores the chosen size in the inherited imageSize field, so
 * painting and printing use the size for the component just asked about. Printing to the PDF
 * graphics draws through ImageView, and scales vector images so they fill the border area.
 */
package com.bridevik.swing.dlborders;

import com.dordefen.shared.image.AsynchImageLoader;
import com.bridevik.framework.utils.GeometricTransforms;
import com.bridevik.imaging.Imaging;
import com.bridevik.output.DLPdfGraphics2D;
import com.bridevik.swing.ImageView;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * This class is used to paint image borders.
 * Image border is defined by an image file.
 * The size of the border varies depending of the 
 * size of the component.
 *
 */
public class DefaultImageBorder extends ImageBorder
{
	protected Insets insetsH = null;
	protected Insets insetsV = null;

	protected String imageNameH = null;
	protected String imageNameV = null;
	
	protected Dimension imageSizeH = null;
	protected Dimension imageSizeV = null;
	
	public Shape getCrop(Graphics g, Component c, int x, int y, int width, int height) {
		return super.getCrop(g, c, x, y, width, height);
	}

	public void printBorder(Component c, Graphics g, int x, int y, int width, int height) {
		File imageFile = getImageFile(c);		
		if (g instanceof DLPdfGraphics2D) {
			// The transform is saved because vector images change the scale below, and it is
			// restored after drawing.
			AffineTransform svTranform = ((Graphics2D)g).getTransform();
			int adjWidth = width, adjHeight = height;
			if (AsynchImageLoader.isVectorGraphicsImage(imageFile)) {
				Dimension imageSize;
				try {
					imageSize = Imaging.getImageSize(imageFile);
				} catch (Exception e) {
					// If the image size can't be read, a 144 by 144 size stands in so the fill
					// computation can still run.
					imageSize = new Dimension(144, 144);
				}
				Rectangle targetSize = GeometricTransforms.scaleRectToFillTarget(new Rectangle(imageSize), new Rectangle(width, height));
				adjWidth = targetSize.width;
				adjHeight = targetSize.height;
				// The image is drawn at the fill size and the graphics is scaled by the target
				// over that size; with width 200 and a fill width of 400 the scale is 0.5, so the
				// drawing comes out 200 wide.
				double scaleX = (double)width / targetSize.width;
				double scaleY = (double)height / targetSize.height;
				((Graphics2D)g).scale(scaleX, scaleY);
			}
			ImageView.DrawImage(g, true, imageFile, new Rectangle(x, y, adjWidth, adjHeight), 1.0f, 0, null);
			((Graphics2D)g).setTransform(svTranform);
		}
		else {
			// Other graphics use the inherited drawImage, called with true here and false in
			// paintBorder.
			drawImage(g, imageFile, new Rectangle(x, y, width, height), true);
		}
	}
	
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) 
	{
		File file = getImageFile(c);		
		drawImage(g, file, new Rectangle(x, y, width, height), false);
		
	}

	public Insets getBorderInsets(Component c) 
	{
    	// initInsets copies the orientation's insets into the inherited insets field before
    	// scaleInsets is called.
    	initInsets(c);
    	return scaleInsets(c);
	}

	public void initInsets(Component c) 
	{
		int orientation = determineOrientation(c.getWidth(), c.getHeight());
		// Any orientation other than 1, 2 or 3 leaves the insets field as it was.
		switch(orientation)
		{
			case 1: insets = insetsV; break;
			case 2: insets = insetsH; break;
			case 3: insets = insetsH; break;
		}
	}
	
	public Map getParams()
	{
		Map params = new HashMap();
		
		params.put("insetsH", insetsH);
		params.put("insetsV", insetsV);

		params.put("imageH", imageNameH);
		params.put("imageV", imageNameV);

		params.put("imageSizeH", imageSizeH);
		params.put("imageSizeV", imageSizeV);
		return params;
	}

	public void setParams(Map params)
	{
		Insets i = (Insets) params.get("insetsH");
		// Missing insets become zero insets and missing sizes become defaultImageSize; image names
		// are taken as given and may be null.
		insetsH = (i == null) ? new Insets(0, 0, 0, 0) : i;

		i = (Insets) params.get("insetsV");
		insetsV = (i == null) ? new Insets(0, 0, 0, 0) : i;
				
		//image names		
		imageNameH = (String) params.get("imageH");
		imageNameV = (String) params.get("imageV");

		Dimension d = (Dimension) params.get("imageSizeH");
		imageSizeH = (d == null) ? defaultImageSize : d;
		
		d = (Dimension) params.get("imageSizeV");
		imageSizeV = (d == null) ? defaultImageSize : d;
	}

    public File getImageFile(Component c)
	{
		int orientation = determineOrientation(c.getWidth(), c.getHeight());
		
		String name = null;
		
		switch(orientation)
		{
			case 1: 
				name = imageNameV;
				// Side effect: the size of the chosen image becomes the inherited imageSize.
				imageSize = imageSizeV;
				break;
				
			case 2: 
				name = imageNameH;
				imageSize = imageSizeH;
				break;
				
			case 3: 
				name = imageNameH;
				imageSize = imageSizeH;
				break;
		}
		
		// The name is appended directly to imageDir, with no separator added.
		return new File(imageDir + name);
	}

	public ShapeBorder getShape() {
		return null;
	}

	public boolean hasShape() {
		return false;
	}

	public boolean supportsShapes() {
		return false;
	}

	public PictureBorder copy() {
		// Returns the same instance, so a copy shares all fields with the original.
		return this;
	}

	public void setShape(ShapeBorder shape) {
	}
	
	public boolean isLocalContentAvailable() {
		// True when the file for each non-null image name exists locally; with both names null the
		// result is true.
		boolean result = true;
		if (imageNameH != null)
			result = result && getImageFile(imageNameH).exists();
		if (imageNameV != null)
			result = result && getImageFile(imageNameV).exists();
		return result;
	}
	
	public Set<String> listRemoteContent() {
		// Collects the paths of image files that are missing locally; being a set, equal names
		// give one entry.
		Set<String> result = new HashSet<String>();
		if (imageNameH != null && !getImageFile(imageNameH).exists())
			result.add(getImageFile(imageNameH).toString());
		if (imageNameV != null && !getImageFile(imageNameV).exists())
			result.add(getImageFile(imageNameV).toString());
		return result;
	}


}
