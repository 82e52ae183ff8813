/*
 * Fits each selected picture frame on the current page around its image, keeping the frame centred
 * where it was. doIt warns and stops when nothing is selected. Otherwise resizeFrame records each
 * frame's bounds and image location in savedComponents before changing them, and the command is
 * registered for undo. undoIt writes the saved rectangles back, and redoIt reruns resizeFrame on
 * the same selection.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.MyGeometry;
import com.bridevik.Messages;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.util.SizeCalculator;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class PictureFitFrameCommand extends SimpleCommand {

	private static final long serialVersionUID = 1L;

	private EditorPage panel;

	private Vector components;

	/**
	 * Holds two rectangles per resized item: its frame bounds and its image location before the
	 * resize.
	 */
	private HashMap savedComponents;

	public PictureFitFrameCommand(String command, MainWindow window) {
		super(command, window);
	}

	public PictureFitFrameCommand(PictureFitFrameCommand c) {
		super(c);
		window = c.window;
		panel = c.panel;
		components = c.components;
		savedComponents = c.savedComponents;
	}

	public void actionPerformed(ActionEvent e) {
		doIt();
	}

	public void doIt() {
		panel = window.getUIContext().getBookEditor().getCurrentPage();

		components = panel.getSelectedItems();

		// With no selection a warning is shown, and nothing is logged or registered for undo.
		if (components == null || components.isEmpty()) {
			StringBuffer sb = new StringBuffer();
			sb.append(Messages.getString("PICTURE_NO_SELECTION")); //$NON-NLS-1$
			sb.append(Environment.NEWLINE);
			sb.append(Messages.getString("PICTURE_SELECT"));//$NON-NLS-1$
			SwingTools.showMessageDialog(window, sb.toString(),
					Messages.getString("FRAME_RESIZE_UNABLE"),//$NON-NLS-1$
					3, Environment.getWarningIcon());
			return;
		}

		logStart();
		logPageInfo(panel.getPage().getNumber());

		resizeFrame();

		window.registerCommand(this);

		logEnd();
	}

	/**
	 * Resizes the component to fit the frame. Move the component to the same
	 * center point as before.
	 */
	private void resizeFrame() {
		// A new map is made on each run, so a redo saves the bounds found at that time.
		savedComponents = new HashMap();
		Iterator i = components.iterator();
		while (i.hasNext()) {
			EditorPage panel = (EditorPage) i.next();
			Object component = panel.getItsComponent();
			// Items without a PictureImage component are skipped and not saved, so undo leaves
			// them alone.
			if (component == null) {
				continue;
			}
			if (!(component instanceof PictureImage)) {
				continue;
			}
			Rectangle oldBounds = panel.getBounds();
			Rectangle frameSize = ((PictureImage) component).getBounds();
			Rectangle imageBounds = ((PictureImage) component).getImageLocation();
			savedComponents.put(panel, new Rectangle[] { oldBounds, new Rectangle(imageBounds) });
			Rectangle newBounds = MyGeometry.scaleToFit(imageBounds
					.getSize(), frameSize, true);
			// Adds 3 pixels per side. A fitted 100x80 image gives a 106x86 frame centred on the
			// old bounds, and the grow below takes the rectangle back to 100x80 for placeImage.
			newBounds.grow(3, 3);
			panel.setBounds(SizeCalculator.centerOn(new Dimension(newBounds.width,
					newBounds.height), oldBounds));
			newBounds.grow(-3, -3);
			((PictureImage) component).placeImage(newBounds);
		}
		// Layout goes through the field panel, which is the current page, not through the loop
		// variable of the same name.
		this.panel.getParent().validate();
		this.panel.getParent().repaint();
	}

	public boolean canUndo() {
		return true;
	}

	public void undoIt() {
		if (savedComponents == null || savedComponents.isEmpty()) {
			return;
		}
		logUndo();
		logPageInfo(this.panel.getPage().getNumber());

		Iterator i = savedComponents.keySet().iterator();
		while (i.hasNext()) {
			EditorPage panel = (EditorPage) i.next();
			Rectangle[] saved = (Rectangle[]) savedComponents.get(panel);
			panel.setBounds(saved[0]);
			((PictureImage) panel.getItsComponent()).setImageLocation(saved[1]);
		}
		this.panel.getParent().validate();
		this.panel.getParent().repaint();
		this.panel.fireUndoEvent();
	}

	public void redoIt() {
		if (components == null || components.isEmpty()) {
			return;
		}
		logRedo();
		logPageInfo(panel.getPage().getNumber());

		resizeFrame();

		panel.fireUndoEvent();
	}

	/**
	 * After commit, undoIt and redoIt return at once, because the saved map and the selection are
	 * null.
	 */
	public void commit() {
		super.commit();
		window = null;
		panel = null;
		components = null;
		savedComponents = null;
	}

	public SimpleCommand copy() {
		return new PictureFitFrameCommand(this);
	}

}
