/*
 * Contract for draggable, selectable items: a drag thumbnail, one of the three drop-type codes
 * below, the dragged model object and selection highlighting.
 */
package com.bridevik.photobook.ui.placepictures;

import java.awt.image.BufferedImage;

public interface TumbnailProvider{
	public static final int kImageDropType = 1;
	public static final int kPageDropType = 2;
	public static final int kSpreadDropType = 3;
	
	public BufferedImage getTumbnail();
	public int getDropType();
	public Object getDroppedItem();
	public boolean acceptsDrop();

	public void setSelected(boolean val);
	public int getDroppedItemsCount();

}
