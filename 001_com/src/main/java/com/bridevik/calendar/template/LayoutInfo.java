/*
 * Holds a page layout read from a property map: a base size, a thumbnail file under the layout
 * folder, and items keyed "e0", "e1" and so on, each with a rectangle, an optional rotation and an
 * item type. The thumbnail image is loaded at 72 by 72. It goes through the image cache when
 * setCache has supplied one, and otherwise loads directly, where any exception yields null.
 */
package com.bridevik.calendar.template;

import com.dordefen.shared.image.cache.LocalImageCache;
import com.bridevik.calendar.util.Environment;
import com.bridevik.imaging.Imaging;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

public class LayoutInfo
{
	/**
	 * baseWidth and baseHeight must be present as Integer values, or unboxing fails; a missing
	 * "thumbnail" entry still builds a File from the layout folder.
	 */
	public LayoutInfo( Map map)
	{
		baseWidth = ((Integer) map.get( "baseWidth")).intValue();
		baseHeight = ((Integer) map.get( "baseHeight")).intValue();
		thumbnail = new File(
			Environment.getLayoutFolder(), (String) map.get( "thumbnail"));
		items = (Map) map.get( "items");
	}

	public File getThumbnail()
	{
		return thumbnail;
	}

	public void setCache( LocalImageCache c)
	{
		cache = c;
	}

	public BufferedImage getTumbnailImage() {
		BufferedImage result = null;
		if ( cache != null)
			result = cache.loadImage(getThumbnail(),new Dimension(72, 72),false);
		else{
			try{
				result = Imaging.getBufferedImage(getThumbnail(),new Dimension(72, 72));
			}catch(Exception e){
			}
		}
		return result;
	}
 
	/**
	 * Counts every entry in the items map; valid indices are those for which an "e" + index key
	 * exists.
	 */
	public int getItemCount()
	{
		return items.size();
	}

	private Map getItem( int index)
	{
		return (Map) items.get( "e" + index);
	}

	/**
	 * An index with no matching key makes getItem return null, and the field reads then throw.
	 */
	public Rectangle getItemLocation( int index)
	{
		Map item = getItem( index);
		return new Rectangle(
				((Integer) item.get( "left")).intValue(),
				((Integer) item.get( "top")).intValue(),
				((Integer) item.get( "width")).intValue(),
				((Integer) item.get( "height")).intValue());
	}

	public int getItemRotation( int index)
	{
		Map item = getItem( index);
		Integer rot = (Integer) item.get( "rotation");
		// A missing rotation counts as 0.
		return rot == null ? 0 : rot.intValue();
	}

	public int getItemType( int index)
	{
		Map item = getItem( index);
		return ((Integer) item.get("itemType")).intValue();
	}

	public Dimension getBaseSize()
	{
		return new Dimension( baseWidth, baseHeight);
	}

	public static final int kImageType = 1;

	int baseWidth;
	int baseHeight;

	File thumbnail;
	Map items;
	BufferedImage  tumbnailImage = null;

	LocalImageCache cache = null;
	
}
