/*
 * Data container for an image that can return the image bounded by a maximum size and carries its
 * file path, transparency, DPI for a given size, color operations and user rotation.
 */
package com.bridevik.framework.uipanel;

import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;

public interface ImageDataContainer extends DataContainer {
	public ImageDataContainer getImageDataContainer();

	public BufferedImage getImage(Dimension max) throws Exception;
    public Object clone(); 
    public void setImagePath(File path);
    public File getImagePath();
	public void setTransparency(float trans);
    public float getTransparency();
    public int getDPI(Dimension MaxSize);
    public Dimension getImageSize();
    public void setColorOps(ImageColorOpsVector colorOps);
    public ImageColorOpsVector getColorOps();
    public void setUserFileRotation(int rot);
    public int getUserFileFotation();
 
}
