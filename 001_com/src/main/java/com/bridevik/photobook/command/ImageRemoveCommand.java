/*
 * Removes the images from the selected frames on the current page by resetting each picture to its
 * default image, as an undoable command. doIt reads the selection; with nothing selected it shows
 * a warning dialog and registers nothing. Otherwise removeImages runs and the command is
 * registered. removeImages records each frame's previous image path in savedPictures, which undoIt
 * uses to format the pictures again. redoIt repeats removeImages on the same stored selection.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.impl.PictureImage;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ImageRemoveCommand extends SimpleCommand {
	private static final long serialVersionUID = 1L;

	private EditorPage panel;
	/**
	 * Selected items captured by doIt and reused by redoIt.
	 */
	private Vector pictures;
	/**
	 * Maps each selected item whose component is a PictureImage to the image path it had before
	 * removal.
	 */
	private HashMap savedPictures;
	
	public ImageRemoveCommand(String label, MainWindow window)
	{
		super(label,window);
	}

	public ImageRemoveCommand(ImageRemoveCommand command)
	{
		super(command);
		
		this.window = command.window;
		this.panel = command.panel;
		this.pictures = command.pictures;
		this.savedPictures = command.savedPictures;
		
	}

	public void actionPerformed(ActionEvent e)
	{
		doIt();
	}
	
	public void doIt()
	{
		panel = window.getUIContext().getBookEditor().getCurrentPage();
		
		pictures = panel.getSelectedItems();
		if (pictures == null || pictures.isEmpty())
		{
			StringBuffer sb = new StringBuffer();
			sb.append(Messages.getString("FRAME_NOT_SELECTED"));
			sb.append(Environment.NEWLINE);
			sb.append(Messages.getString("FRAME_PLEASE_SELECT"));
			
			SwingTools.showMessageDialog(window,sb.toString(), Messages.getString("IMAGE_CANT_REMOVE"), 
										 JOptionPane.QUESTION_MESSAGE, Environment.getWarningIcon());
		}
		else
		{
			logStart();
			logPageInfo(panel.getPage().getNumber());
			removeImages();
			window.registerCommand(this);
			logEnd();
			
		}		
		
	}
	
	/**
	 * Removes the images and stores them in savedPictures.  Called by
	 * doIt and redoIt
	 */
	private void removeImages()
	{
		
		// A fresh map is built on every run, so a redo records the paths as they are at that
		// moment.
		savedPictures = new HashMap();
		Iterator i = pictures.iterator();
		while(i.hasNext())
		{
			EditorPage p = (EditorPage)i.next();
			Object o = p.getItsComponent();
			// Selected items that hold no picture are skipped and not saved, so undo leaves them
			// alone.
			if(o instanceof PictureImage)
			{
				savedPictures.put(p,((PictureImage) o).getImagePath());
				((PictureImage) o).setDefaultImage();
				
				window.getUIContext().getBookImagesPanel().addActiveList(window.getUIContext().getBookEditor().getBookPictures(true));
			} 
		}
		
		fireStateChanged(this);
		
	}
	
	public boolean canUndo()
	{
		return true;
	}

	public void undoIt()
	{
		// Nothing was removed, so only a state change is fired and no undo is logged.
		if (savedPictures == null || savedPictures.isEmpty())
		{
			fireStateChanged(this);
			return;
		}
		
		logUndo();
		logPageInfo(panel.getPage().getNumber());
		
		Iterator i = savedPictures.keySet().iterator();
		while (i.hasNext())
		{
			EditorPage p = (EditorPage)i.next();
			((PictureImage)p.getItsComponent()).formatPicture((File)savedPictures.get(p));
			window.getUIContext().getBookImagesPanel().addActiveList(window.getUIContext().getBookEditor().getBookPictures(true));
		} 
		
		panel.fireUndoEvent();
		fireStateChanged(this);
		
	}
	
	public void redoIt()
	{
		// Without a stored selection there is nothing to redo.
		if (pictures == null || pictures.isEmpty())
			return;
		
		logRedo();
		logPageInfo(panel.getPage().getNumber());
		
		removeImages();
		
		panel.fireUndoEvent();
	}
	
	public void commit()
	{
		super.commit();
		window = null;
		panel = null;
		pictures = null;
		savedPictures = null;
	}
	
	public SimpleCommand copy()
	{
		return new ImageRemoveCommand(this);
	}



}
