package com.bridevik.photobook.ui.impl;

import com.bridevik.framework.uipanel.ImageDataContainer;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.imaging.Imaging;
import com.bridevik.swing.dlborders.PictureBorder;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import javax.swing.JLayeredPane;

/*
 * Contains the "Data" for a Picture
 *
 */
public class PictureDataContainer
	implements ImageDataContainer
{
	public static int UNDEFINED = 0;
		
	//access image as an image data container
	public ImageDataContainer getImageDataContainer()
	{
		return this;
	}
		
	private File imageFile;	
	private Dimension size;
	private float transparency = 1.0f;	
	private int dpi; 
	private int rotation;
	
	/**
	 * Bounds, sizes and image bounds are copied on the way in and out, so callers never hold the
	 * stored objects.
	 */
	private Rectangle bounds;		
	private Rectangle2D.Float imageBounds;
	private int type;		
	private PictureBorder border = null;
	private Dimension imageSize;
	
	/**
	 * File rotation applied through getImagePath, kept apart from the rotation angle.
	 */
	private int userFileRotation = 0;
		
	private boolean isShadow = false;
	private boolean isImageLocked = false;
	private boolean isLocked = false;
	private boolean isBorderAllowed = true;
	private boolean isAutoBorderAllowed = true;
	private boolean hasDropShadow = false;
	private boolean isOverlay = false;
	
	private Integer layer = JLayeredPane.DEFAULT_LAYER; 
	
	private boolean isClipart = false;
		
	private ImageColorOpsVector imageOps = null;
	
	private long id = UNDEFINED;
	private long captionID = UNDEFINED;
	
	//mirror pictures
	private Vector<Long> mirrorIDs = null;
	
	/**
	 * Returns the image as a BufferedImage of the given size
	 */
	public BufferedImage getImage(Dimension d) throws Exception
	{
		return Imaging.getBufferedImage( imageFile, d );
	}
	
	/**
	 * Sets the location of the image on disk and reads its size
	 */
	public void setImagePath( File imageFile )
	{
			this.imageFile = imageFile;
			
			try{
				// If the size cannot be read, imageSize stays null and getDPI then returns 0.
				imageSize = Imaging.getImageSize(imageFile);
			}
			catch( Exception e )
			{
				imageSize = null;
			}			
	}

	public File getImagePath()
	{
		// Returns a new RotatedFile on each call, wrapping the stored file with userFileRotation.
		return new RotatedFile(imageFile, userFileRotation);
	}
	
	/**
	 * Sets a color adjustments vector which stores all
	 * the data used to generate the image in a bufferedImage 
	 */
	public void setColorOps(ImageColorOpsVector iCOV)
	{
		imageOps = iCOV;		
	}
	
	/**
	 * @see setColorOps(ImageColorOpsVector iCOV)
	 */
	public ImageColorOpsVector getColorOps()
	{
		return imageOps;
	}
	
	/**
	 * Sets the percent transparency for the whole image
	 */
	public void setTransparency(float transpFloat)
	{	//stored as a float value
		transparency = transpFloat;	
	}
	
	/**
	 * @see setTransparency(float transpFloat)
	 */
	public float getTransparency()
	{
		return transparency;
	}
	
	/**
	 * Returns the current dpi of the image based on the width
	 * of a page
	 */
	public int getDPI(Dimension d)
	{
		// Treats d.width as points (72 per inch) and truncates. For example, 3000 px across 720
		// pt, which is 10 in, gives 300. A zero d.width divides by float zero and yields
		// Integer.MAX_VALUE.
		return imageSize != null ? 
				(int)(imageSize.width/(d.width/72.0f)) :
				0;
	}

	/**
	 * Not implemented
	 */
	public Transferable getAsTransferable(){
		return null;
	}
	
	/**
	 * Sets the angle rotation for the picture
	 */
	public void setRotationAngle(int newAngle) {
		rotation = newAngle;		
	}
	
	/**
	 * @see setRotationAngle(int newAngle)
	 */
	public int getRotationAngle() {
		return rotation;
	}
	
	/**
	 * Moves the picture by dx and dy
	 */
	public void move( int dx, int dy )
	{
		// Changes the stored bounds in place. setBounds must have run first, or this throws
		// NullPointerException.
		bounds.x += dx;
		bounds.y += dy;
	}
	
	/**
	 * Sets the bounds of the picture using rectangle
	 */
	public void setBounds( Rectangle b )
	{
		bounds = new Rectangle(b);
	}
	
	/**
	 * @see setBounds(Rectangle b)
	 */
	public Rectangle getBounds()
	{
		// Throws NullPointerException until setBounds has been called.
		return new Rectangle(bounds);			
	}
		
	/**
	 * Returns the actual size of the picture container
	 */
	public Dimension getImageSize() 
	{ 
		// This is the container size set through setImageSize, not the pixel size read from the
		// file; it throws until set.
		return new Dimension(size); 
	}
	
	/**
	 * @see getImageSize()
	 */	
	public void setImageSize(Dimension d) 
	{ 
		size = new Dimension(d); 
	}

	/**
	 * Returns the bounds of the actual image being
	 * represented by the container
	 */
	public Rectangle2D.Float getImageBounds() 
	{ 
		return new Rectangle2D.Float(imageBounds.x, imageBounds.y, 
								imageBounds.width, imageBounds.height);
	}
	
	public void setImageBounds(Rectangle2D.Float rect)
	{ 
		imageBounds = new Rectangle2D.Float(rect.x, rect.y, rect.width, rect.height);
	}
		
	public int getType(){ return type; }
	public void setType( int type ){ this.type = type; }
		
	public PictureBorder getBorder(){ return border; }
	public void setBorder( PictureBorder b ){ border = b; }
	
	public void setUserFileRotation( int degrees )
	{
		userFileRotation = degrees; 
	}
	
	public int getUserFileFotation()
	{ return userFileRotation; }
	
	public boolean isShadow(){ return isShadow; }
	public void setShadow( boolean b ){ isShadow = b; }
	
	public boolean isImageLocked(){ return isImageLocked; }
	public void setImageLocked( boolean b ){ isImageLocked = b; }
	
	public boolean isLocked(){ return isLocked; }
	public void setLocked( boolean b ){ isLocked = b; }
	
	//can the user set a border at all?
	public boolean isBorderAllowed(){ return isBorderAllowed; }
	public void setBorderAllowed( boolean b ){ isBorderAllowed = b; }
	
	//can the designers add a border?
	public boolean isAutoBorderAllowed(){ return isAutoBorderAllowed; }
	public void setAutoBorderAllowed( boolean b ){ isAutoBorderAllowed = b; }

	public boolean hasDropShadow(){ return hasDropShadow; }
	public void setHasDropShadow( boolean b ){ hasDropShadow = b; }
	
	public Integer getLayer(){ return layer; }
	/**
	 * Stores its own Integer; a null argument throws.
	 */
	public void setLayer( Integer i ){ layer = new Integer(i.intValue()); }
	
	public boolean isOverlay(){ return isOverlay; }
	public void setOverlay( boolean b ){ isOverlay = b; }
	
	public long getID(){ return id; }
	public void setID( long id ){ this.id = id; }
	
	public long getCaptionID(){ return captionID; }
	public void setCaptionID( long id ){ this.captionID = id; }
	
	public Vector<Long> getMirrorIDs(){ return mirrorIDs; }
	public void setMirrorIDs( Vector<Long> mirrorIDs ){ this.mirrorIDs = mirrorIDs; }
		
	public boolean isClipart(){ return isClipart; }
	public void setClipart( boolean b ){ isClipart = b; }
	
	//Copies the container; the mirror IDs are shared with the copy
	public Object clone()
	{		
		//new picture data container
		PictureDataContainer clone = new PictureDataContainer();
				
		if( bounds != null )
		{clone.setBounds(new Rectangle(bounds));}
		
		if( imageFile != null ) //if image is not null
		{clone.setImagePath(new File(imageFile.getAbsolutePath()));}
		
		clone.setRotationAngle(rotation);
		
		clone.setTransparency(transparency);
		
		clone.dpi = dpi;
		
		if( imageBounds != null )
		{clone.imageBounds = new Rectangle2D.Float(imageBounds.x, imageBounds.y, 
												imageBounds.width, imageBounds.height);}
		
		clone.type = type;
		
		if( size != null )
		{clone.size = new Dimension(size);}
			
		if( ( border != null ) && ( border instanceof PictureBorder ) )
		{clone.border = (PictureBorder)border.clone();}
						
		if( imageOps != null )
		{clone.setColorOps((ImageColorOpsVector)imageOps.clone());}
		
		clone.userFileRotation = userFileRotation;			
		
		clone.isShadow = isShadow;
		clone.isImageLocked = isImageLocked;
		clone.isLocked = isLocked;
		clone.isBorderAllowed = isBorderAllowed;			
		clone.isAutoBorderAllowed = isAutoBorderAllowed;
		clone.hasDropShadow = hasDropShadow;
		clone.isOverlay = isOverlay;
		clone.layer = new Integer(layer.intValue());
				
		// The copy keeps the same id and caption id as the original.
		clone.id = id;	
		clone.captionID = captionID;
		clone.mirrorIDs = mirrorIDs;
								
		clone.isClipart = isClipart;			
		
		return clone;
	}
}
