/*
 * Swing border that paints a frame image over a component and reports insets from the frame's
 * edges. The frame image is loaded from the LabBorder file on the first inset or paint call. It is
 * kept, with cached bounds, for later calls. The static applyBorder bakes the frame into a new
 * image: it fits the picture into a box reduced by half the insets, then draws the frame over it.
 */
package com.bridevik.plugins.labprints.printview;

import com.dordefen.shared.image.MemoryManager;
import com.bridevik.framework.utils.GeometricTransforms;
import com.bridevik.imaging.Imaging;
import com.bridevik.plugins.labprints.ui.LabPrintsBorderPanel;
import com.bridevik.plugins.labprints.ui.LabPrintsBorderPanel.LabBorder;
import com.bridevik.utils.imaging.BaseImageTransforms;
import com.bridevik.utils.imaging.ImageUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.border.Border;

public class LabPrintBorder implements Border {
	
	LabBorder border;
	
	
	public LabPrintBorder(LabBorder border){
		this.border = border;
	}
	

	public LabBorder getBorder() {
		return border;
	}
	
	
	/**
	 * Returns the image unchanged when the name matches no border.
	 */
	public static BufferedImage applyBorder(BufferedImage image, String borderName){
		LabBorder border = LabPrintsBorderPanel.getLabPrintsBorder(borderName);
		if(border!=null){
			LabPrintBorder b = new LabPrintBorder(border);
			image = b.applyBorder(image);
		}
		return image;
	}
	
	protected BufferedImage applyBorder(BufferedImage image){
		// Type 0 is TYPE_CUSTOM, which the BufferedImage constructor rejects, so ARGB is used
		// instead.
		BufferedImage bi = new BufferedImage(image.getWidth(), image.getHeight(), image.getType()==0?BufferedImage.TYPE_INT_ARGB:image.getType());
			Graphics2D g = bi.createGraphics();
			Dimension imageSize = new Dimension(image.getWidth(), image.getHeight());
			Insets insets = getBorderInsets(imageSize);
			// The target keeps half of each inset as margin, so the picture runs under the frame's
			// inner edge; 100 px side insets on a 1000 px width give a 900 px target starting at x
			// 50.
			Rectangle r = new Rectangle(insets.left/2, insets.top/2, image.getWidth()-(insets.left + insets.right)/2, image.getHeight()-(insets.bottom + insets.top)/2);
			Rectangle imageLocation = GeometricTransforms.scaleRectToFillTarget(new Rectangle(imageSize), r);
			g.drawImage(image, imageLocation.x, imageLocation.y, imageLocation.x+imageLocation.width, imageLocation.y + imageLocation.height, 0, 0, image.getWidth(), image.getHeight(), null);
			// A null component works here because paintBorder only uses the graphics and the
			// rectangle.
			paintBorder(null, g, 0, 0, image.getWidth(), image.getHeight());
			g.dispose();
		return bi;
	}
	
	/**
	 * If the file's size cannot be read, a 240 by 240 size is passed to the loader instead.
	 */
	protected BufferedImage loadImage(){
		Dimension realImageSize;
		try{
			realImageSize = Imaging.getImageSize(border.getFile());
		}catch (Exception e) {
			realImageSize = new Dimension(240, 240);
		}
		return MemoryManager.getImageLoader().loadImage(border.getFile(), realImageSize);
	}
	
	BufferedImage image = null;
	public	Insets getBorderInsets(Component c){
		return getBorderInsets(c.getSize());
	}

	/**
	 * Rectangle from ImageUtils.GetTranparancyBounds grown by 4 px; the insets are the frame image
	 * area outside it. It is cleared whenever the image is reloaded or rotated.
	 */
	Rectangle cachedTRanparencyBounds = null;
	public	Insets getBorderInsets(Dimension size){
		if (image ==null){
			image  = loadImage();
			cachedTRanparencyBounds = null;
		}
		Rectangle r = cachedTRanparencyBounds;
		if (r==null){
			r = ImageUtils.GetTranparancyBounds(image);
			r.grow(4, 4);
			cachedTRanparencyBounds = r;
		}
		Insets insets = new Insets(r.y, r.x, image.getHeight() - r.height-r.y, image.getWidth()- r.x-r.width);
		// Insets are scaled by the smaller axis ratio, then trimmed by 2 px and floored at 0. A 40
		// px top inset on a 2000 px wide image shown 500 px wide gives 10, then 8.
		float xRatio = (float)size.width/(float)image.getWidth(); 
		float yRatio = (float)size.height/(float)image.getHeight();
		float scale = Math.min(xRatio, yRatio);
		Insets result = new Insets(Math.max(0, (int)(insets.top*scale)- 2), Math.max(0, (int)(insets.left*scale) - 2), 
				Math.max(0, (int)(insets.bottom*scale) -2), Math.max(0, (int)(insets.right*scale) - 2));
		return result;
	}

	public	boolean 	isBorderOpaque(){
		return false;
	}
	
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height){
		if (image == null){
			image = loadImage();
		}
		if (image!=null){
			// A landscape frame is turned 90 degrees for a portrait target. The rotated image
			// replaces the cached one. Clearing the bounds makes the next inset call measure the
			// rotated frame.
			if((image.getWidth() > image.getHeight())&&(width < height)){
				image = BaseImageTransforms.RotateImage(image, 90);
				cachedTRanparencyBounds = null;
			}
			// Stretches the whole frame image over the given rectangle without keeping its aspect
			// ratio.
			g.drawImage(image, x, y, x+width, y + height, 0, 0, image.getWidth(), image.getHeight(), null);
		}
	}
}
