/*
 * Handles a picture or clipart file dropped on a page by chaining smaller commands into one
 * undoable step. doIt first has a PictureAddCommand create a frame at the rectangle from
 * calcDropImageRectangle. An ImageAddCommand then loads the file into the new frame. Depending on
 * the event's action string, the page is then either laid out with a PageLayoutCommand or the
 * picture is fitted to its frame. doIt registers this command with the window, and undoIt and
 * redoIt replay the kept sub-commands in reverse and forward order.
 */
package com.bridevik.photobook.command;

import com.bridevik.Messages;
import com.bridevik.framework.utils.GeometricTransforms;
import com.bridevik.imaging.Imaging;
import com.bridevik.photobook.builder.BookLayoutBuilder;
import com.bridevik.photobook.command.event.DraggedImageAddEvent;
import com.bridevik.photobook.command.event.ImageAddEvent;
import com.bridevik.photobook.command.event.PageLayoutEvent;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.domain.PictureHolder;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.platform.ApplicationHost;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

/**
 *
 *  Add a single image By  dragging
 */
public class PageAddDraggedImageCommand extends SimpleCommand {

    private static final long serialVersionUID = 1L;

    private EditorPage panel;
    private File file;
    /**
     * The action string from the event. "addPicture", "addClipart" and "layoutPicture" are
     * compared case-insensitively to choose the command name and the follow-up step.
     */
    private String action;
    private Point location;
    private PictureAddCommand placeHolderCommand = null;
    private ImageAddCommand addImageCommand = null;
    /**
     * Stays null unless the action is layoutPicture and the builder returns a layout. Undo and
     * redo check for null.
     */
    private PageLayoutCommand pageLayoutCommand = null;

    public PageAddDraggedImageCommand(String name, MainWindow window) {
        super(name, window);
    }

    public PageAddDraggedImageCommand(PageAddDraggedImageCommand command) {
        super(command);
        this.window = command.window;
        this.panel = command.panel;
        this.file = command.file;
        this.action = command.action;
        this.location = command.location;
        this.placeHolderCommand = command.placeHolderCommand;
        this.addImageCommand = command.addImageCommand;
        this.pageLayoutCommand = command.pageLayoutCommand;
    }

    public void actionPerformed(ActionEvent e) {
        logStart();

        DraggedImageAddEvent event = (DraggedImageAddEvent)e;

        panel = (EditorPage) event.getSource();
        file = event.getImage();
        action = event.getActionCommand();
        location = event.getLocation();

        doIt();

        logEnd();
    }

    public void doIt() {
        // Other commands are disabled while the sub-commands run, and enabled again just before
        // this command registers.
        window.disbaleCommands();

        //Create place holder command to do the reversible work
        placeHolderCommand = new PictureAddCommand("", calcDropImageRectangle(), window);
        placeHolderCommand.actionPerformed(new ActionEvent(panel, 0, action));

        // After the placeholder command runs, the page's new component is the frame. Its inner
        // component is the PictureImage the file is loaded into.
        EditorPage imagePanel = panel.getNewComponent();
        PictureImage image = (PictureImage)imagePanel.getItsComponent();

        // The clipart flag is set before the image command loads the file into the picture.
        if(action.equalsIgnoreCase("addClipart")) {
            image.setAsClipart();
        }

        ImageAddEvent imageAddEvent = new ImageAddEvent(image, file, false);

        //Create ImageAddCommand to do the reversible work
        addImageCommand = new ImageAddCommand("", window);
        addImageCommand.actionPerformed(imageAddEvent);

        if( action.equalsIgnoreCase("addPicture") ) {
            putValue(SimpleCommand.NAME, Messages.getString("PICTURE_ADD")); //$NON-NLS-1$
        } else if ( action.equalsIgnoreCase("addClipart") ) {
            putValue(SimpleCommand.NAME, Messages.getString("MENU_COMMAND_ADD_CLIPART")); //$NON-NLS-1$
        }

        if ( action.equalsIgnoreCase("layoutPicture") ) {
            putValue(SimpleCommand.NAME, Messages.getString("PICTURE_LAYOUT")); //$NON-NLS-1$

            //create reversible page layout command that lays out the image(s) on this page
            Vector<File> picFiles = panel.getEditablePictureFiles();
            BookLayoutBuilder builder = new BookLayoutBuilder();

            PageLayout newLayout = builder.getLayout(
                    window.getUIContext().getBookEditor().getBook().getType(),
                    picFiles, panel.getCaptions().size());
            // When the builder finds no layout, no layout step runs and pageLayoutCommand stays
            // null.
            if ( newLayout != null ) {
                PageLayoutEvent pageLayoutEvent = new PageLayoutEvent(panel, newLayout);
                pageLayoutCommand = new PageLayoutCommand("", window);
                pageLayoutCommand.actionPerformed(pageLayoutEvent);
            }
        } else if ( action.equalsIgnoreCase("addPicture") ) {
            // The fit command runs here but is not kept, so undo and redo do not call it.
            PictureFitFrameCommand fitCommand = new PictureFitFrameCommand(Messages.getString("PICTURE_ADD"), window);
            fitCommand.actionPerformed(null);
        }

        window.enableCommands();

        window.registerCommand(this);
    }

    private Rectangle calcDropImageRectangle() {

        // Starts as a zero-size rectangle at the drop point.
        Rectangle result = new Rectangle(location);

        if( ! action.equalsIgnoreCase("addClipart") ) {
            // For pictures, the size comes from the default holder for the book type and the
            // file's orientation. The int casts drop fractions, so 215.9 becomes 215.
            int orientation = LayoutHelper.determineOrientation(file);
            PictureHolder holder = LayoutHelper.makeDefaultHolder(window.getUIContext().getBookEditor().getBook().getType(), orientation);
            result.width = (int) holder.getWidth();
            result.height = (int) holder.getHeight();
        } else {
            try {
                // Clipart is scaled to fill a 144 by 144 target at the drop point. If reading or
                // scaling fails, the error is logged and the zero-size rectangle is returned.
                Rectangle target = new Rectangle(location, new Dimension(144, 144));
                Dimension originalSize = Imaging.getImageSize(file);
                Dimension clipartSize = GeometricTransforms.scaleDimensionToFillTarget(originalSize, target);
                result = new Rectangle(location, clipartSize);
            } catch (Exception e) {
                ApplicationHost.getInstance().getLogger().error("", e);
            }
        }

        return result;
    }

    public boolean canUndo() {
        return true;
    }

    public void undoIt() {
        logUndo();

        // Sub-commands are undone in reverse of the order doIt ran them: layout, then image, then
        // placeholder frame.
        if (pageLayoutCommand != null) {
            pageLayoutCommand.undoIt();
        }

        addImageCommand.undoIt();
        placeHolderCommand.undoIt();

        panel.fireUndoEvent();
    }

    public void redoIt() {
        logRedo();

        placeHolderCommand.redoIt();

        // The frame made by the placeholder redo is fetched again from the page and handed to the
        // image command, which loads the file into it.
        EditorPage imagePanel = panel.getNewComponent();
        addImageCommand.redoIt((PictureImage)imagePanel.getItsComponent());

        if (pageLayoutCommand != null) {
            pageLayoutCommand.redoIt();
        }

        panel.fireUndoEvent();
    }

    public void commit() {
        super.commit();
        window = null;
        panel = null;
        // After commit, the sub-commands are gone, so undo and redo can no longer run.
        file = null;
        placeHolderCommand = null;
        addImageCommand = null;
        pageLayoutCommand = null;
    }

    public SimpleCommand copy() {
        return new PageAddDraggedImageCommand(this);
    }
}
