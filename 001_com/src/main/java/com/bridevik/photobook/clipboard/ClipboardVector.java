/*
 * Keeps page elements on the clipboard as clones so that copy and paste never hand out the live
 * components. setData replaces the contents with fresh clones of the given elements. getData
 * clones the stored elements again on each call, so each paste gets its own new elements. As a
 * Transferable it offers one flavor built from its own class and hands back the vector itself for
 * that flavor.
 */
package com.bridevik.photobook.clipboard;

import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.swing.dlborders.PictureBorder;

import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;

public class ClipboardVector extends Vector implements Transferable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Clears the old contents first, so the clipboard only ever holds the latest copied set.
	 */
	public void setData(Vector components)
	{
		removeAllElements();
		addAll(cloneData(components));
	}

	/**
	 * Clones on every read, so pasting the same clipboard twice yields two independent sets rather
	 * than one shared set.
	 */
	public Vector getData()
	{
		return cloneData();
	}

	/**
	 * Every element must be an EditorPage, or the cast fails; its inner component is cloned
	 * through the picture or caption type's own clone().
	 */
	private Vector cloneData(Vector components)
	{
		Vector result = new Vector(components.size());
		for (Iterator i = components.iterator(); i.hasNext();)
		{
			EditorPage original = (EditorPage) i.next();
			JComponent originalComponent = original.getComponent();
			
			JComponent cloneComponent = null;
			if(originalComponent instanceof PictureImage)
			{
				cloneComponent = (PictureImage) ((PictureImage)originalComponent).clone();
			}
			else if(originalComponent instanceof CaptionText)
			{
				cloneComponent = (CaptionText) ((CaptionText)originalComponent).clone();				
			}
			// The original picture's border is set on the cloned picture after cloning.
			if(originalComponent instanceof PictureImage)
			{
				PictureBorder border = ((PictureImage)originalComponent).getPictureBorder();
				if(border != null)
				{
					((PictureImage)cloneComponent).setPictureBorder(border);
				}
			}
			
			// The panel bounds are the component size grown by half the selection size on each
			// side, e.g. a 100x80 picture with selection size 8 gives 108x88, leaving room for
			// selection handles.
			Rectangle r = new Rectangle(cloneComponent.getSize());
			r.grow(BaseDrawingPanel.getSelectionSize() / 2, BaseDrawingPanel.getSelectionSize() / 2);
			// Offsets the copy 32 pixels right and down from the source element so a pasted copy
			// does not sit exactly on top of it.
			r.setLocation(original.getLocation().x + 32, original.getLocation().y + 32);
			EditorPage clone = (EditorPage) original.createNewDrawingPanel(r, cloneComponent);
			clone.setBorder(originalComponent.getBorder(), true);
			result.add(clone);
		}
		return result;
	}

	private Vector cloneData()
	{
		return cloneData(this);
	}
	
	/**
	 * A single flavor whose representation class is this class; isDataFlavorSupported builds an
	 * equal flavor to compare against.
	 */
	public DataFlavor[] getTransferDataFlavors()
	{
		DataFlavor dataFlavors[] = new DataFlavor[1];
		dataFlavors[0] = new DataFlavor(this.getClass(), "ClipboardVector");
		return dataFlavors;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return flavor.equals(new DataFlavor(this.getClass(), "ClipboardVector"));
	}

	/**
	 * Returns this vector, not clones; callers wanting independent elements go through getData.
	 */
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
	{
		if (isDataFlavorSupported(flavor))
		{
			return this;
		}
		else
		{
			throw new UnsupportedFlavorException(flavor);
		}
	}
}
