/*
 * Pastes clipboard contents into a page's template list as an undoable command. The constructor
 * reads the clipboard once and builds the objects: new image templates for supported image files
 * in a file list, or clones of copied template objects, each placed through getSafeBounds. doIt
 * and redoIt add these same objects to the list and redraw them, and undoIt removes them again.
 */
package com.bridevik.calendar.commands;

import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.calendar.main.BaseWindow;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.template.TemplateImage;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.calendar.template.TemplateObjectVector;
import com.bridevik.framework.utils.ImageTypes;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.List;
import java.util.Vector;

public class PasteCommand extends Command
{

	DrawingPane fTheCanvas;
	TemplateObjectVector fTheTemplateList;
	Vector fThePastedTemplateObjectList;

	/**
	 * Pixel step added by getSafeBounds and between successive pasted files.
	 */
	int fOffset = 16;

	public PasteCommand(BaseWindow theWindow, DrawingPane theCanvas,TemplateObjectVector theTemplateList)
	{
		super(theWindow);

		this.fThePastedTemplateObjectList = new Vector(5, 5);

		fTheCanvas = theCanvas;
		fTheTemplateList = theTemplateList;

		Transferable t = this.fTheWindow.GetClipboard().getContents(null);
		if(t.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
		{
			Point loc = fTheCanvas.getLocation();
			try
			{
				List file_list = (List) t.getTransferData(DataFlavor.javaFileListFlavor);
				
				for(int i = 0; i < file_list.size(); i++)
				{

					File theFile = (File) file_list.get(i);
					if(ImageTypes.SuportedImageFile(theFile))
					{
						TemplateImage tobj = new TemplateImage(theFile);
						// Move gets the canvas location plus i times fOffset on each axis, so with
						// the canvas at (0,0) the third file (i = 2) gets (32,32); unsupported
						// files still use up an index.
						tobj.Move(loc.x + i*fOffset, loc.y + i*fOffset);
						tobj.SetLocation(getSafeBounds(tobj.GetLocation()));
						fThePastedTemplateObjectList.addElement(tobj);
					}
				}
			}
			catch(Exception e)
			{
				// A failure while reading the file list is only logged; images built before it are
				// still pasted.
				Debug.debug(e);
			}
		}
		else if(t instanceof TemplateObjectVector)
		{
			TemplateObjectVector v = (TemplateObjectVector) t;
			for(int i = 0; i < v.size(); i++)
			{
				TemplateObject obj = (TemplateObject) v.elementAt(i);
				// Each pasted object is a clone, not the clipboard's own object.
				TemplateObject tobj = (TemplateObject) obj.clone();
				tobj.SetLocation(getSafeBounds(tobj.GetLocation()));
				fThePastedTemplateObjectList.addElement(tobj);
			}
		}
		else
		{
			// Any other contents must be a single TemplateObject, or the cast throws.
			TemplateObject obj = (TemplateObject) t;
			TemplateObject tobj = (TemplateObject) obj.clone();
			tobj.SetLocation(getSafeBounds(tobj.GetLocation()));
			fThePastedTemplateObjectList.addElement(tobj);
		}

		this.fCommandName = Messages.getString("PasteCommand.PASTE");
	}

	private Rectangle getSafeBounds(Rectangle itemBounds)
	{
		Rectangle b = fTheCanvas.getBounds();
		Rectangle result = new Rectangle(itemBounds);
		Point loc = itemBounds.getLocation();
		// Moves the item by fOffset on each axis but caps x at b.x + b.width - 486 and y at b.y +
		// b.height - 48, keeping the size. With the canvas at (0,0,800,600), an item at (400,300)
		// ends at (314,316).
		result.setLocation(Math.min(loc.x + fOffset , b.x + b.width - 486), Math.min(loc.y + fOffset  , b.y + b.height
				- 48));
		return result;
	}

	public void commit()
	{
		fTheCanvas = null;
		fThePastedTemplateObjectList = null;

		super.commit();
	}

	public void doIt()
	{
		Do();
		super.doIt();
	}

	private void Do()
	{
		TemplateObject tobj;
		for(int i = 0; i < this.fThePastedTemplateObjectList.size(); i++)
		{
			tobj = (TemplateObject) this.fThePastedTemplateObjectList.elementAt(i);
			// The same instances are added on every redo, so removeElement in undoIt finds them
			// again.
			fTheTemplateList.addElement(tobj);
			fTheCanvas.DoPartialUpdate(tobj, 2);
		}
	}

	public void undoIt()
	{
		TemplateObject tobj;

		for(int i = 0; i < this.fThePastedTemplateObjectList.size(); i++)
		{
			tobj = (TemplateObject) this.fThePastedTemplateObjectList.elementAt(i);

			fTheTemplateList.removeElement(tobj);

			fTheCanvas.DoPartialUpdate(tobj, 1);
		}
		super.undoIt();
	}

	public void redoIt()
	{
		Do();
		super.redoIt();
	}
}
