/*
 * Base for Swing borders that are named, categorised, set up through a parameter map and shown as
 * thumbnails loaded from a file. Subclasses draw the border. This class supplies insets by
 * multiplying the stored insets by the factor that fits the component to a 432 by 288 reference
 * size, turned to match the component's orientation. If the component is a BaseDrawingPanel, the
 * component it wraps is measured instead. getParams and setParams carry the insets, and subclasses
 * replace them with their own keys.
 */
package com.bridevik.swing.dlborders;

import com.dordefen.shared.image.MemoryManager;
import com.bridevik.content.SupportsRemoteContent;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.imaging.Imaging;
import com.bridevik.ui.Thumbnailable;
import com.bridevik.utils.imaging.imagemasks.ImageMask;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

public abstract class PictureBorder extends AbstractBorder implements SupportsShapes,
        SupportsRemoteContent, Thumbnailable, Cloneable {

	/**
	 * Category keys, each equal to its own constant name, stored through setCategory.
	 */
	public static final String BORDER_CATEGORY_LINE = "BORDER_CATEGORY_LINE";
	public static final String BORDER_CATEGORY_FRAME = "BORDER_CATEGORY_FRAME";
	public static final String BORDER_CATEGORY_CORNER = "BORDER_CATEGORY_CORNER";
	public static final String BORDER_CATEGORY_BRUSH = "BORDER_CATEGORY_BRUSH";
	public static final String BORDER_CATEGORY_ORNAMENT = "BORDER_CATEGORY_ORNAMENT";
	public static final String BORDER_CATEGORY_GEOMETRIC = "BORDER_CATEGORY_GEOMETRIC";
	public static final String BORDER_CATEGORY_LETTER = "BORDER_CATEGORY_LETTER";
	public static final String BORDER_CATEGORY_GRID = "BORDER_CATEGORY_GRID";
	public static final String BORDER_CATEGORY_VIGNETTE = "BORDER_CATEGORY_VIGNETTE";
	public static final String BORDER_CATEGORY_MASK = "BORDER_CATEGORY_MASK";
	public static final String BORDER_CATEGORY_MASK_BRUSH = "BORDER_CATEGORY_MASK_BRUSH";
	public static final String BORDER_CATEGORY_MASK_SHAPE = "BORDER_CATEGORY_MASK_SHAPE";
	public static final String BORDER_CATEGORY_MASK_TEXTURE = "BORDER_CATEGORY_MASK_TEXTURE";
	public static final String BORDER_CATEGORY_MASK_MISC = "BORDER_CATEGORY_MASK_MISC";
	public static final String BORDER_CATEGORY_DEPRECATED = "BORDER_CATEGORY_DEPRECATED";

	/**
	 * Orientation codes that determineOrientation returns and calcScale switches on.
	 */
	protected static final int PORTRAIT = 1;
	protected static final int LANDSCAPE = 2;
	protected static final int SQUARE = 3;

	private String name;
	private String className;
	private String thumbnailName;
	private File thumbnailFile; 
	/**
	 * Default thumbnail size. getThumbnail uses it when given no size, and setThumbnailFile keeps
	 * it when passed a null size.
	 */
	Dimension thumbnailSize = new Dimension(64, 40);
	private String category;
	
	// Unscaled insets; scaleInsets() adapts them to the component size.
	protected Insets insets = new Insets(0, 0, 0, 0);
	protected float scale = 1.0f;

	private boolean hasChanged; 

	@Override
	public abstract boolean isBorderOpaque();

	@Override
	public abstract void paintBorder(Component c, Graphics g, int x, int y, int width, int height);
	
	public abstract Border getBorder();
	
	/**
	 * Printing draws exactly what paintBorder draws on screen.
	 */
	public void printBorder(Component c, Graphics g, int x, int y, int width, int height ){
		paintBorder(c, g, x, y, width, height );
	}

	public ImageMask getMask() {
		return null;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClassName() {
		return className;
	}
	
	public void setClassName(String className) {
		this.className = className;
	}
	
	/**
	 * @return a representative image for the Border.
	 */
	public BufferedImage getThumbnail() {
		return getThumbnail(null);
	}

	/**
	 * Needs setThumbnailFile to have run first, and a file that does not exist gives null. The
	 * loader gets the requested size, or thumbnailSize when d is null, and the image is then
	 * scaled to that size again; if scaling throws, the loaded image is returned as it came.
	 */
	public BufferedImage getThumbnail(Dimension d) {
		BufferedImage bi=null; 
		if(thumbnailFile.exists()){
			bi = MemoryManager.getImageLoader().loadImage(thumbnailFile, (d==null?thumbnailSize:d));				    
		    try{
		    	bi=Imaging.scaleImage(bi, (d==null?thumbnailSize:d));
		    }catch(Exception e){
		    	
		    }		   
		 
		}
		return bi;
	}

	public void setThumbnailFile(File file, Dimension thumbnailSize) {
		this.thumbnailFile = file;
		if (thumbnailSize != null) {
			this.thumbnailSize = thumbnailSize;
		}
		
	}

	
	/**
	 * @return the name of the thumbnail of the PictureBorder.
	 */
	public String getThumbnailName() {
		return thumbnailName;
	}

	public void setThumbnailName(String thumbnailName) {
		this.thumbnailName = thumbnailName;
	}


	public String getText(){
		return "";
	}



	public boolean hasChanged() {

		return hasChanged;
	}

	public void setHasChanged(boolean hasChanged) {
		this.hasChanged = hasChanged;
	}

	
	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	
	/**
	 * The insets are scaled on every call, so they follow the component's current size.
	 */
	@Override
	public Insets getBorderInsets(Component c) {
		return scaleInsets(c);		
	}
		
	
	/** 
	 * @return - a map containing all the user defined parameters
	 * a border may have.
	 */
	public Map getParams() {
		
		// The map holds the insets object itself, not a copy, so changing that value changes this
		// border.
		Map params = new HashMap();
		params.put("insets", insets);
		return params;
	}
	
	public void setParams(Map params) {
		// A missing entry resets the insets to zero, and a value of another type throws
		// ClassCastException.
		Insets i = (Insets) params.get("insets");
		this.insets = (i==null?new Insets(0,0,0,0):i);		
	}

	
	protected Insets scaleInsets(Component c) {
		
		Component realComp = c;
		if (c instanceof BaseDrawingPanel) {
			realComp = ((BaseDrawingPanel) c).getComponent();
		} 
		// Works on a copy, so the stored unscaled insets never change.
		Insets result = new Insets(insets.top, insets.left, insets.bottom, insets.right);
		
		float scaleFactor = calcScale(realComp);

		// Each side is truncated toward zero: with a factor of 1.5, a top of 20 becomes 30 and a
		// left of 7 becomes 10 (10.5 cut).
		result.set(
				new Float(result.top * scaleFactor).intValue(), 
				new Float(result.left * scaleFactor).intValue(), 
				new Float(result.bottom * scaleFactor).intValue(), 
				new Float(result.right * scaleFactor).intValue());
		return result;
	}
	

	/**
	 * Returns the smaller of the width and height ratios against the reference, so both sides fit.
	 * For example, 864 by 576 gives 2, a 600 by 288 landscape gives min(1.39, 1.0) = 1.0, a 144 by
	 * 144 square gives 0.5, and a zero width gives 0.
	 */
	protected float calcScale(Component c) {
		
		float result = 1.0f;		
		float longDim =  432.0f;
		float shortDim = 288.0f;
		float width = longDim;
		float height = shortDim;
		
		int orientation = determineOrientation(c.getWidth(), c.getHeight());
		// The reference size is landscape. For portrait the width and height
		// are swapped; for a square both use the short side.
		if (orientation != -1) {
			switch (orientation) {
				case PORTRAIT:
					width = shortDim;
					height = longDim;
					break;
				case SQUARE:
					width = shortDim;
					break;
			}
		}
		
		if ( (c.getWidth() != width) || (c.getHeight() != height)) 	{
			result = Math.min(new Float(c.getWidth()).floatValue() / width, new Float(c.getHeight()).floatValue() / height);
		}
		return result;
	}

	/**
	 * Equal sides count as SQUARE, so the result is always one of the three codes.
	 */
	protected int determineOrientation(int width, int height) {
		int result = -1;
		if (width > height) {
			result = LANDSCAPE;
		} else if (width < height) {
			result = PORTRAIT;
		} else {
			result = SQUARE;
		}
		return result;
	}

	@Override
	public Object clone() {
		try {
			return (PictureBorder) super.clone();
		} catch(Exception e) {
			throw new InternalError(e.toString());
		}		
	}

}
