/*
 * Removes borders from the selected pictures on the current page in one of three ways, chosen by
 * operation: the whole border, only the outer part of a compound border, or only the shape. doIt
 * warns and stops on an empty selection. Otherwise removeBorder saves each picture's current
 * border in savedComponents and then changes it, and the command is registered for undo. undoIt
 * puts the saved borders back, and redoIt runs removeBorder again on the same selection, saving
 * the borders found at that time.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.swing.dlborders.CompoundsBorder;
import com.bridevik.swing.dlborders.MaskingBorder;
import com.bridevik.swing.dlborders.PictureBorder;
import com.bridevik.swing.dlborders.ShapeBorder;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.border.Border;

public class PictureRemoveBorderCommand extends SimpleCommand {
	/**
	 * These are the values for operation, set through setOperation before the command runs; the
	 * field starts at NORMAL_REMOVE.
	 */
	public final static int NORMAL_REMOVE = 0;
	public final static int OUTER_REMOVE = 1;
	public final static int SHAPE_REMOVE = 2;

	private static final long serialVersionUID = 1L;

	private EditorPage panel;

	private Vector components;

	/**
	 * Holds the border each PictureImage had before removeBorder changed it, keyed by picture;
	 * undo restores from here.
	 */
	private HashMap<PictureImage, Border> savedComponents;

	private int operation = 0;

	public PictureRemoveBorderCommand(String command, MainWindow window) {
		super(command, window);
	}

	public PictureRemoveBorderCommand(PictureRemoveBorderCommand c) {
		super(c);
		window = c.window;
		panel = c.panel;
		components = c.components;
		savedComponents = c.savedComponents;
		this.operation = c.operation;
	}

	public void actionPerformed(ActionEvent e) {
		doIt();
	}

	/**
	 * Removes the border of all selected pictures.
	 */
	public void doIt() {
		panel = window.getUIContext().getBookEditor().getCurrentPage();
		components = panel.getSelectedItems();

		if (components == null || components.isEmpty()) {
			StringBuffer sb = new StringBuffer();
			sb.append(Messages.getString("FRAME_NOT_SELECTED"));//$NON-NLS-1$
			sb.append(Environment.NEWLINE);
			sb.append(Messages.getString("FRAME_PLEASE_SELECT"));//$NON-NLS-1$
			SwingTools.showMessageDialog(window, sb.toString(),
					Messages.getString("BORDER_CANT_REMOVE"),//$NON-NLS-1$
					3, Environment.getWarningIcon());
			return;
		}
		logStart();
		logPageInfo(panel.getPage().getNumber());

		removeBorder();

		window.registerCommand(this);

		logEnd();
	}

	/**
	 * Removes the border, the outer border or the shape, depending on the
	 * operation.
	 */
	private void removeBorder() {
		savedComponents = new HashMap<PictureImage, Border>();
		Iterator i = components.iterator();
		while (i.hasNext()) {
			Object o = ((EditorPage) i.next()).getItsComponent();
			if (o instanceof PictureImage) {
				PictureImage picture = (PictureImage) o;
				// The original border is saved before the switch, so a picture whose operation
				// matches no case is still recorded and gets the same border back on undo.
				savedComponents.put(picture, picture.getPictureBorder());

				switch (this.operation) {
				case NORMAL_REMOVE:

					// A shaped border keeps only its shape; any other border is removed
					// completely.
					if(picture.getPictureBorder().hasShape()){
						picture.setPictureBorder(picture.getPictureBorder()
								.getShape());
					} else {
						picture.removePictureBorder();
					}
					break;

				case OUTER_REMOVE:

					// A compound border is replaced by its inside border; any other border is
					// handled as in NORMAL_REMOVE.
					if (picture.getPictureBorder() instanceof CompoundsBorder) {
						PictureBorder b = ((CompoundsBorder) picture
								.getPictureBorder()).getInsideBorder();
						picture.setPictureBorder(b);
					} else {
						if(picture.getPictureBorder().hasShape()){
							picture.setPictureBorder(picture.getPictureBorder()
									.getShape());
						} else {
							picture.removePictureBorder();
						}
					}
					break;

				case SHAPE_REMOVE:

					// Masking and shape borders are removed as a whole rather than reduced.
					if (picture.getPictureBorder() instanceof MaskingBorder) {
						picture.removePictureBorder();

					} else if (picture.getPictureBorder() instanceof ShapeBorder) {
						picture.removePictureBorder();

					} else {
						// setShape is called on a copy, not on the border object held in
						// savedComponents for undo.
						PictureBorder b = picture.getPictureBorder().copy();
						b.setShape(null);
						picture.setPictureBorder(b);
					}
					break;
				}
			}
		}
		panel.getParent().validate();
		panel.getParent().repaint();
	}

	public boolean canUndo() {
		return true;
	}

	public void undoIt() {
		if (savedComponents == null || savedComponents.isEmpty()) {
			return;
		}
		logUndo();
		logPageInfo(panel.getPage().getNumber());

		Iterator i = savedComponents.keySet().iterator();
		while (i.hasNext()) {
			PictureImage image = (PictureImage) i.next();
			// Each saved Border is cast back to PictureBorder before it is set.
			image.setPictureBorder((PictureBorder) savedComponents.get(image));
		}
		panel.getParent().validate();
		panel.getParent().repaint();

		panel.fireUndoEvent();
	}

	public void redoIt() {
		if (components == null || components.isEmpty()) {
			return;
		}
		logRedo();
		logPageInfo(panel.getPage().getNumber());

		removeBorder();

		panel.fireUndoEvent();
	}

	public void setOperation(int operation) {
		this.operation = operation;
	}

	public void commit() {
		super.commit();
		window = null;
		panel = null;
		components = null;
		savedComponents = null;
	}

	public SimpleCommand copy() {
		return new PictureRemoveBorderCommand(this);
	}
}
