package com.bridevik.photobook.ui.common;

import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.ui.Thumbnailable;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

/**
 * Thumbnail of an EditorPage, drawn once at construction.
 */
public class PageThumbnail implements Thumbnailable
{
	private BufferedImage thumbnail = null;
	private EditorPage panel;
	/**
	 * Starts false and changes only through setHasChanged.
	 */
	private boolean hasChanged;

	/**
	 * Takes a snapshot of the EditorPage with its content at the specified
	 * dimension. Note that getText returns a String with the page number of the
	 * underlying page item, or "" when panel.getPage() returns null.
	 * 
	 */
	public PageThumbnail(EditorPage panel, Dimension d)
	{
		// Later edits to the page do not show up in this image.
		thumbnail = panel.getAsBufferedImage(d);
		this.panel = panel;
	}

	public BufferedImage getThumbnail()
	{
		return thumbnail;
	}

	/** Ignores the dimension and returns the stored snapshot */
	public BufferedImage getThumbnail(Dimension d)
	{
		return thumbnail;
	}

	/**
	 * Formats a string "the page number to go in the the cell"
	 * 
	 * @return
	 */
	public String getText()
	{
		String result = "";
		Page p = panel.getPage();
		if (p != null)
		{
			// The page number is read on each call, so it follows renumbering even though the
			// image does not.
			result = new Integer(p.getNumber()).toString();
		}
		return result;
	}

	public boolean hasChanged()
	{
		return hasChanged;
	}

	/**
	 * 
	 * @param hasChanged
	 */
	public void setHasChanged(boolean hasChanged)
	{
		this.hasChanged = hasChanged;
	}
}
