package com.bridevik.swing.imagebrowse;

import com.dordefen.shared.swing.safe.SafeJComponent;
import com.dordefen.shared.util.MyGeometry;
import com.bridevik.laf.TransparencyLevel;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * The component used to display the image
 */
public class ImageListCellView extends SafeJComponent
{
	/**
	 * default
	 */
	private static final long	serialVersionUID	= 1L;
	private Dimension		screenSize			= new Dimension( 72, 72 );
	private BufferedImage	image				= null;

	/**
	 * default
	 */
	public ImageListCellView()
	{
	}
	
	/**
	 * use the given image as the default one.
	 */
	public ImageListCellView( BufferedImage image )
	{
		this.image = image;
	}
	
	/**
	 * use the given image and screenSize as the default one.	The image will not neccesarily appear as the screerSize
	 */
	public ImageListCellView( BufferedImage image, Dimension screenSize )
	{
		this.image = image;
		this.screenSize = screenSize;
	}
	
	/**
	 * set the image to displbe displayed
	 */
	public void setImage( BufferedImage image )
	{
		this.image = image;
	}

	/**
	 * default
	 */
	public void setScreenSize( Dimension screenSize )
	{
		this.screenSize = screenSize;
	}

	/**
	 * default
	 */
	public Dimension getMinimumSize()
	{
		// Minimum, maximum and preferred sizes all return the same screenSize object.
		return screenSize;
	}

	/**
	 * default
	 */
	public Dimension getMaximumSize()
	{
		return screenSize;
	}

	/**
	 * default
	 */
	public Dimension getPreferredSize()
	{
		return screenSize;
	}

	/**
	 * Paints the image and the background
	 */
	public void paint ( Graphics g )
	{ 		
		// Calling paintComponent directly means Swing's border and child painting never run for
		// this view.
		paintComponent( g );
	}	
	
	/**
	 * renders the image
	 */
	public void paintComponent ( Graphics g )
	{ 	
		Dimension d = getSize();
		
		PortingUI.UISettings us = Porting.getPortingUI().getUISettings();
		g.setColor( us.getColorWithTransparency ( us.getLightestBgColor(), TransparencyLevel.FULL_TRANSPARENCY ) );
		// The background is filled before the image, so areas the image leaves uncovered show the
		// panel color.
		g.fillRect( 0, 0, d.width, d.height );
			
		
		if ( image != null )
		{
			Dimension image_d = new Dimension( image.getWidth(), image.getHeight() );
			Rectangle r = new Rectangle( d );
			Rectangle image_r = MyGeometry.fit ( image_d, r, false );
			
			g.drawImage( image, image_r.x, image_r.y, image_r.width, image_r.height, null );  

			// The outline is drawn only when a border is set. drawRect covers width+1 by height+1
			// pixels.
			if (getBorder() != null) {
			  
				g.setColor(  Porting.getPortingUI().getUISettings().getDarkestGrayColor() );
				
				g.drawRect(image_r.x, image_r.y, image_r.width, image_r.height);	
			}
		}
		
	}
	
}
