/*
 * Draws list cells as thumbnails. The value provider, which is the renderer itself unless one is
 * supplied, turns each value into a File. The image is loaded at the cell size and shown in a
 * shared ImageListCellView inside a padded panel. Values that are not existing supported images
 * render as an untitled label, and an optional per-index cache keeps loaded images across
 * repaints.
 */
package com.bridevik.swing.imagebrowse;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.swing.safe.SafeJPanel;
import com.bridevik.Messages;
import com.bridevik.imaging.Imaging;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Renders images in a scalable list, maps object to files via a module
 */
public class ImageListCellRenderer implements ListCellRenderer, ListCellValueProvider
{
	/**
	 * Cell image size; a width of 0 switches to per-file sizing at a fixed height of 72.
	 */
	protected Dimension			screenSize	= new Dimension( 72, 72 );
	/**
	 * One view serves every cell: each call sets its image and puts it in a new panel, which works
	 * because Swing paints a renderer's component before asking for the next.
	 */
	protected ImageListCellView 	iv = new ImageListCellView();
	protected ListCellValueProvider valueProvider;
	
	public ImageListCellRenderer ()
	{
		valueProvider = this;
	}
	
	/**
	 * allows the listing of values to be different than the Files they represent
	 * @param  	valueProvider
	 */
	public ImageListCellRenderer ( ListCellValueProvider valueProvider )
	{
		this();
		this.valueProvider 	= valueProvider;
	}
	
	private BufferedImage [] localImageCahch = null;

	protected void useLocalCache(int number ) {
		// A count of 0 or less turns the cache off.
		localImageCahch = number > 0 ? new BufferedImage[number] : null;
	}
	
	public BufferedImage getImage ( int index, File file, Dimension screneSize )
	{ 

		
		BufferedImage image = null; 
		
		// Cached images are keyed only by row index and never cleared, so the cache holds only
		// while each index keeps the same file; indices outside the array load directly.
		if ( localImageCahch != null && index >= 0 && index < localImageCahch.length )
		{
			if ( localImageCahch[index] == null )
				localImageCahch[index] = MemoryManager.getImageLoader().loadImage( file, screneSize );
			
			image = 	localImageCahch[index]; 
		}
		else
			image = MemoryManager.getImageLoader().loadImage( file, screneSize );
			
	    return image;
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
	public Dimension getScreenSize()
	{
		// Adds 10 pixels of padding each way, 72 by 72 giving 82 by 82; a zero width is returned
		// unchanged.
		return screenSize.width == 0 ? screenSize : new Dimension( screenSize.width + 10, screenSize.height + 10 );
	}

	/**
	 * default
	 */
	public Dimension getScreenSize( File file )
	{
		
		Dimension result;
		if ( screenSize.width == 0 ) 
		{
			try { 
				Dimension imageSize = Imaging.getImageSize( file );				
				// Keeps the aspect ratio at height 72, so a 400 by 200 image gives 144 by 72; any
				// failure, including a zero height, falls back to screenSize.
				result = new Dimension ( imageSize.width * 72 / imageSize.height, 72 );
			} catch ( Exception e ) {
				result = screenSize ;
			}
		}
		else 
			result = screenSize;
			
		
		return result;
		
	}

	/**
	 * default
	 */
	public void setValueProvider ( ListCellValueProvider valueProvider )
	{
		this.valueProvider = valueProvider;
		
	}

	/**
	 * returns the given object in 'TRUE' object form
	 */
	public File getDisplayFile( Object value ) { 
		// Anything other than a File, null included, maps to null and renders as an untitled cell.
		if ( value != null && value instanceof File 	)
			return (File) value;
		
		return null; 
	}

	/**
	 * Set the properties of the renderer component
	 */
	public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus )
	{
		
			
		File file = valueProvider.getDisplayFile( value );
			
		BufferedImage image = null;


		
		Component c = null;
		
		if (file == null || !file.exists() || !Imaging.isSupportedImageType( file ))
		{
			c =  JFactory.newJLabel( Messages.getString("UNTITLED") );
		}
		else
		{
			Dimension screenSize = getScreenSize( file );

			image = getImage( index, file, screenSize );

			iv.setImage( image );

			JPanel panel = new SafeJPanel();
			panel.setLayout(new BorderLayout());

			panel.setBorder(new EmptyBorder(4,4,4,4));
			panel.add(iv, BorderLayout.CENTER);
			// A selected cell gets the highlight border around 2 pixels of padding; other cells
			// get the padding alone.
			if(  isSelected) {
				panel.setBorder(
						new CompoundBorder(
								BridevikUtils.getUISettings().getHighlightBorder(),
								BorderFactory.createEmptyBorder(2,2,2,2)));
			}
			else {
				panel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
			}

			c = panel;
		}

		return c;
	}

	
}
