/*
 * Paints nothing of its own. It supplies an ImageMask built from the file imageDir plus imageName
 * and a scale flag, and crops to a rectangle inset by 3 pixels. It also reports whether that mask
 * file exists locally and, if not, lists its path as remote content.
 */
package com.bridevik.swing.dlborders;

import com.bridevik.utils.imaging.imagemasks.ImageMask;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.border.Border;

public class MaskingBorder extends PictureBorder implements DLBorder
{
	protected String imageDir;
	protected String imageName;
	/**
	 * Starts false in the field, but setParams makes it true when the map has no "scale" entry.
	 */
	boolean scale = false;

	public MaskingBorder()
	{
	}

	public Map getParams()
	{
		// A fresh map is built instead of extending the superclass's params, and setParams
		// likewise does not call the superclass.
		HashMap params = new HashMap();
		params.put("image", imageName);
		params.put("scale", scale);
		return params;
	}

	public void setParams(Map params)
	{
		imageName = (String) params.get("image");
		scale = params.get("scale") == null ? true : ((Boolean) params.get("scale")).booleanValue();
	}

	public String getImageDir()
	{
		return imageDir;
	}

	public void setImageDir(String imageDir)
	{
		this.imageDir = imageDir;
	}

	@Override
	public boolean isBorderOpaque() 
	{
		return true;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) 
	{
	}

	@Override
	public Border getBorder() 
	{
		return this;
	}

	public ShapeBorder getShape() 
	{
		return null;
	}

	public void setShape(ShapeBorder shape) 
	{
	}

	public boolean hasShape() 
	{
		return true;
	}

	public boolean supportsShapes() 
	{
		return false;
	}

	public PictureBorder copy() 
	{
		return this;
	}

	public Shape getCrop(Graphics g, Component c, int x, int y, int width, int height)
	{
		// The area shrinks by 3 pixels on each side; (0,0,100,80) becomes (3,3,94,74).
		return new Rectangle(x + 3, y + 3, width - 6, height - 6);
	}
	
	public File getImageFile()
	{
		return new File(imageDir + imageName);
	}
	
	public boolean isLocalContentAvailable() {
		boolean result = false;
		if(imageName != null) {
			result = getImageFile().exists();
		}
		return result;
	}

	public Set<String> listRemoteContent() {
		Set<String> result = new HashSet<String>();
		// The path is listed only when a name is set and the file is missing; otherwise the set is
		// empty.
		if(imageName != null && !getImageFile().exists()) {
			result.add(getImageFile().toString());
		}
		return result;	
	}
	
	@Override
	public ImageMask getMask() {
		// A new mask is built on each call from the current directory, name and scale.
		return new ImageMask(getImageFile(), scale);
	}
}
