/*
 * Sets or reshapes the border of one picture from a BorderSetEvent, with operation choosing how
 * the event's border is combined with the one already there. actionPerformed reads the picture
 * from the event source, the drawing panel of its page, two separate copies of the current border,
 * the new border and the operation. It then calls doIt, which applies setBorder and registers the
 * command. undoIt puts back savedBorder and repaints, and redoIt calls setBorder again with the
 * stored values.
 */
package com.bridevik.photobook.command;

import com.bridevik.Messages;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.photobook.command.event.BorderSetEvent;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.swing.dlborders.CompoundsBorder;
import com.bridevik.swing.dlborders.PictureBorder;
import com.bridevik.swing.dlborders.ShapeBorder;

import java.awt.event.ActionEvent;

public class PictureSetBorderCommand extends SimpleCommand {

    private static final long serialVersionUID = 1L;

    private BaseDrawingPanel panel;

    private PictureImage component;

    /**
     * This is a working copy of the old border; operations 1, 3 and 4 change it in place and
     * install it.
     */
    private PictureBorder currentBorder;

    private PictureBorder border;

    private int operation;

    /**
     * This second copy of the old border is not changed here, so undo installs the border as it
     * was; it is null when the picture had no border.
     */
    private PictureBorder savedBorder;

    public PictureSetBorderCommand(String command, MainWindow window) {
        super(command, window);
    }

    public PictureSetBorderCommand(PictureSetBorderCommand c) {
        super(c);
        window = c.window;
        panel = c.panel;
        component = c.component;
        currentBorder = c.currentBorder;
        border = c.border;
        operation = c.operation;
        savedBorder = c.savedBorder;
    }

    public void actionPerformed(ActionEvent e) {
        // Events other than BorderSetEvent are ignored, and nothing is logged or registered.
        if (!(e instanceof BorderSetEvent)) {
            return;
        }
        logStart();

        BorderSetEvent event = (BorderSetEvent) e;
        // the source is assumed to always be a PictureImage
        component = (PictureImage) event.getSource();
        // the parent is assumed to be an EditorPage
        panel = ((EditorPage) component.getParent()).getDrawingPanel();
        currentBorder = component.getPictureBorder() == null ? null
                : component.getPictureBorder().copy();
        savedBorder = component.getPictureBorder() == null ? null
                : component.getPictureBorder().copy();
        border = event.getBorder();
        operation = event.getOperation();

        doIt();
        logEnd();
    }

    public void setBorder() {
        // The event border is copied on every call, so each run, redo included, installs a new
        // object rather than the one set before.
        border = this.border.copy();

        switch (operation) {
        case 0: // Change border operation
            // A pure shape border becomes the shape of the new border. A border that carries a
            // shape passes it to the new border, and the two are joined in a CompoundsBorder; a
            // border without a shape is joined as it is.
            if (currentBorder instanceof ShapeBorder) {
                border.setShape((ShapeBorder) currentBorder);
                component.setPictureBorder(border);
            } else if (currentBorder.hasShape()) {
                border.setShape(currentBorder.getShape());
                component.setPictureBorder(new CompoundsBorder(border,
                        currentBorder));
            } else {
                component.setPictureBorder(new CompoundsBorder(border,
                        currentBorder));
            }
            // The name is set per operation: operations 1 and 4 use the shape-set text, and the
            // others use the border-set text.
            this.putValue(NAME, Messages.getString("COMMAND_NAME_BORDER_SET"));//$NON-NLS-1$
            break;

        case 1: // Change shape of border operation
            // Operation 1 edits currentBorder in place, puts it on the picture, and requires
            // border to be a ShapeBorder. With no border, border is installed directly.
            if (currentBorder == null) {
                component.setPictureBorder(border);
            } else {
                currentBorder.setShape((ShapeBorder) border);
                component.setPictureBorder(currentBorder);
            }
            this.putValue(NAME, Messages.getString("COMMAND_NAME_SHAPE_SET"));//$NON-NLS-1$
            break;

        case 2: // Stamp border of shape operation
            // Any shape of the old border moves onto the new border, which then replaces the old
            // one; otherwise the new border replaces it as it is.
            if (currentBorder != null && currentBorder instanceof PictureBorder && currentBorder.hasShape()) {
                border.setShape(currentBorder.getShape());
                component.setPictureBorder(border);
            } else {
                component.setPictureBorder(border);
            }
            this.putValue(NAME, Messages.getString("COMMAND_NAME_BORDER_SET"));//$NON-NLS-1$
            break;

        case 3: // Outer border operation
            // Operation 3 requires currentBorder to be a CompoundsBorder. Its outer part is
            // replaced, any shape is carried over onto the new outer border, and the changed copy
            // is put on the picture.
            if (currentBorder.hasShape()) {
                border = this.border.copy();
                border.setShape(currentBorder.getShape());
            }
            ((CompoundsBorder) currentBorder).setOutsideBorder(border);
            component.setPictureBorder(currentBorder);
            this.putValue(NAME, Messages.getString("COMMAND_NAME_BORDER_SET"));//$NON-NLS-1$
            break;
        case 4:
        	// Apply shape to existing border
        	if ( currentBorder != null &&
        		!(currentBorder instanceof ShapeBorder) &&
        		 (currentBorder instanceof PictureBorder) ) {
        		
        		// An existing border that is not itself a shape takes the event's shape. With no
        		// border or a shape border, the event border replaces it.
        		currentBorder.setShape((ShapeBorder)border);
        		component.setPictureBorder(currentBorder);
        	}
        	else {
                component.setPictureBorder(border);
        	}
    		this.putValue(NAME, Messages.getString("COMMAND_NAME_SHAPE_SET"));//$NON-NLS-1$
        	
        }
    }

    public void doIt() {
        setBorder();
        // Logging is done by actionPerformed around this call, not here.
        window.registerCommand(this);
    }

    public boolean canUndo() {
        return true;
    }

    public void undoIt() {
        // savedBorder is null when the picture had no border, and it is passed on unchanged.
        component.setPictureBorder(savedBorder);
        panel.repaint();
        panel.fireUndoEvent();
    }

    public void redoIt() {
        setBorder();
        panel.fireUndoEvent();
    }

    public void commit() {
        super.commit();
        window = null;
        panel = null;
        component = null;
        currentBorder = null;
        border = null;
        savedBorder = null;
    }

    public SimpleCommand copy() {
        return new PictureSetBorderCommand(this);
    }

}
