package com.bridevik.framework.uipanel;

import com.bridevik.framework.uipanel.feedback.ImagEffect;
import com.bridevik.utils.imaging.BaseImageTransforms;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;

/***********************************************************************************
 * 
 * Tiles clip art images in a staggered pattern.
 * 
 *
 ***********************************************************************************/
public class ClipArtTiledImageDrawer extends TiledImageDrawer
{
	private final static int kDistance = 32;
 	public static final int clipArtPreferedSize = 300;
	File  imageFile;
	

	public ClipArtTiledImageDrawer(File imageIcon,Dimension imageSize)
	{
		super(imageSize);
		this.imageFile = imageIcon;
	}
	
	
	/**
	 * Tiles are staggered. Example: a 300x300 image at tileScale 1 gives 72x72 tiles, since
	 * 300/4.1666... is 72. distanceX is then 18 and distanceY 36.
	 */
	protected void drawImage(Graphics g,boolean isPrinting,BufferedImage image,Rectangle location,float transparency,int rotation,ImageColorOpsVector ops,ImagEffect effcet) throws Exception
	{
    	//	Calculate the size of the tile image
    	Dimension tileSize = new Dimension(
    			(int)(this.tileScale*this.imageSize.width/4.166666666666667),
    			(int)(this.tileScale*this.imageSize.height/4.166666666666667));

		int distanceX =  tileSize.width/4;
		int distanceY = tileSize.height/2;
		//	Most of the Times, The Tilied Image Pattern will not align to a squre.
		//	Then we need to fill a badk - image of ARGB format, otherwise, the Pattern
		//	will work (and it does) only when exporting it to a other application
		
		BufferedImage useImage = isPrinting ? null : BaseImageTransforms.ConvertToImageType(image,BufferedImage.TYPE_INT_ARGB);
		// Rows step by tile height plus distanceY, 72+36=108 in the example.
		for (int y = location.y ; y < location.y + location.height  ; y += (tileSize.height+distanceY))
        {
			// Each pass draws two tiles, so x steps twice the tile width plus gap: (72+18)<<1 =
			// 180.
			for (int x = location.x ; x < location.x + location.width  ; x += ((tileSize.width+distanceX))<<1)
            {
        		Rectangle loc = new Rectangle(x,y,tileSize.width,tileSize.height);
            	RegularImageDrawer.drawImage(g,useImage,isPrinting,imageFile,loc,transparency,rotation,ops,effcet);
            	
            	// Second from right (skip one (Vertically))
         		loc = new Rectangle(x+tileSize.width+distanceX,y+(tileSize.height/2)+distanceY,tileSize.width,tileSize.height);
            	// The second tile sits 90 to the right and 72 lower, half a tile plus distanceY,
            	// which gives the staggered pattern.
            	RegularImageDrawer.drawImage(g,useImage,isPrinting,imageFile,loc,transparency,rotation,ops,effcet);
            }
        }
	}

}
