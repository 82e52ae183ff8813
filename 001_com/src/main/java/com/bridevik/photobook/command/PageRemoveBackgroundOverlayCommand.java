/*
 * Removes the background overlay from the editor's current page, and from its spread partner when
 * that page is a spread. The removed overlay images are kept so undo can put them back. doIt acts
 * only when the page has a picture background, and registers the command with the window unless it
 * is flagged as used internally. removeOverlay fills two vectors in matching order, and undoIt
 * walks them together to restore each page. After commit, every reference the command holds is
 * null.
 */
package com.bridevik.photobook.command;

import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.impl.PictureImage;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Vector;

/**
 * This command will remove the overlay from the current page.
 */
public class PageRemoveBackgroundOverlayCommand extends SimpleCommand {

    private static final long serialVersionUID = 1L;
    /**
     * Records whether the current page was a spread when the overlay was removed. It decides
     * whether the spread member is processed, and undo reapplies it to every restored page.
     */
    private boolean isSpread;
    private BookEditor bookEditor;
    private EditorPage panel;
    /**
     * Holds the pages touched by the last removal: index 0 is the current page and index 1 is its
     * spread member, if any.
     */
    private Vector<EditorPage> panels; 
    /**
     * Runs parallel to panels. Entry i holds the overlay image taken from panels entry i just
     * before its overlay was removed.
     */
    private Vector<PictureImage> savedOverlays;
    /**
     * When true, doIt does not register the command with the window, so the removal is not
     * recorded as its own command.
     */
    private boolean usedInternally = false;

    /**
     * @param name - name of the creating command
     * @param window - main application object
     */
    public PageRemoveBackgroundOverlayCommand(String name, MainWindow window) {
        super(name, window);
    }

    /**
     * Copy constructor.
     * 
     * @param command -
     *            command to copy from
     */
    public PageRemoveBackgroundOverlayCommand(PageRemoveBackgroundOverlayCommand command) {
        // The fields are copied by reference, so the copy and the original share the same panels
        // and savedOverlays vectors.
        super(command);
        this.isSpread = command.isSpread;
        this.bookEditor = command.bookEditor;
        this.window = command.window;
        this.panel = command.panel;
        this.panels = command.panels;
        this.savedOverlays = command.savedOverlays;
        this.usedInternally = command.usedInternally;
    }

    /**
     * Method from ActionListener, called when menu item is clicked
     * in edit mode.
     * @param e - ActionEvent object
     */
    public void actionPerformed(ActionEvent e) {
        doIt();
    }

    /* (non-Javadoc)
     * @see com.bridevik.photobook.command.Command#doIt()
     */
    public void doIt() {
   		logStart();
    	// Reset on each run so that a reused instance does not keep the spread flag of an earlier
    	// page.
    	isSpread = false;
        bookEditor = window.getUIContext().getBookEditor();

        panel = window.getUIContext().getBookEditor().getCurrentPage();
        // On a page without a picture background nothing is removed or saved, and the command is
        // not registered.
        if (panel.getPictureBackground() != null) {
        	isSpread = panel.isSpread();
            removeOverlay();
            if (!usedInternally) {
                window.registerCommand(this);
            }
        }
        logEnd();
    }
    
    /**
     * Performs the action of removing the overlay from the current page
     */
    private void removeOverlay() {
        // New vectors are made on every call, so a redo rebuilds them from the pages' current
        // state instead of appending to old entries.
        panels = new Vector<EditorPage>();
        panels.add(panel);
        this.savedOverlays = new Vector<PictureImage>();
        // The overlay must be read before removeBackgroundOverlay runs, or the saved value would
        // reflect the page after removal.
        savedOverlays.add(0, panel.getOverlayImage());
        logPageInfo(panel.getPage().getNumber());
        panel.removeBackgroundOverlay();
        if (isSpread) {
            EditorPage secondPanel = this.bookEditor.getSpreadMember(panel);
            panels.add(secondPanel);
            savedOverlays.add(1, secondPanel.getOverlayImage());
            secondPanel.removeBackgroundOverlay();
            logPageInfo(secondPanel.getPage().getNumber());
        }
        // Refreshes the images panel's active list from the book's pictures, since removing
        // overlays changes which pictures the book uses.
        this.window.getUIContext().getBookImagesPanel().addActiveList(this.window.getUIContext().getBookEditor().getBookPictures(true));
    } 

    /* (non-Javadoc)
     * @see com.bridevik.photobook.ui.Command#canUndo()
     */
    @Override
    public boolean canUndo() {
        return true;
    }

    /* (non-Javadoc)
     * @see com.bridevik.photobook.command.SimpleCommand#undoIt()
     * Handle undo for the current action
     */
    @Override
    public void undoIt() {
        if (savedOverlays != null && !savedOverlays.isEmpty()) {
        	logUndo();
        	// The iterator advances once per panel, pairing each page with the overlay saved at
        	// the same index. For a spread, [page, partner] pairs with [overlay0, overlay1].
        	Iterator<PictureImage> overlays = savedOverlays.iterator();
                for (EditorPage p: panels) {
            	logPageInfo(p.getPage().getNumber());
                p.setSpread(isSpread);
                PictureImage b = overlays.next();
                p.setPictureBackground(b);
            }
            // Only the first page fires the undo event, even when a spread partner was restored
            // too.
            panel.fireUndoEvent();
            this.window.getUIContext().getBookImagesPanel().addActiveList(this.window.getUIContext().getBookEditor().getBookPictures(true));
        }
    }

    /* (non-Javadoc)
     * @see com.bridevik.photobook.command.SimpleCommand#redoIt()
     */
    @Override
    public void redoIt() {
    	logRedo();
        // Re-runs the removal, which saves the pages' current overlays again before clearing them,
        // so a later undo restores those.
        removeOverlay();
        panel.fireUndoEvent();
    }
    
    /* (non-Javadoc)
     * @see com.bridevik.photobook.ui.Command#commit()
     */
    @Override
    public void commit() {
        super.commit();
        window = null;
        bookEditor = null;
        panel = null;
        panels = null;
        savedOverlays = null;
    }

    /**
     * @return the usedInternally
     */
    public boolean isUsedInternally() {
        return usedInternally;
    }

    /**
     * @param usedInternally the usedInternally to set
     */
    public void setUsedInternally(boolean usedInternally) {
        this.usedInternally = usedInternally;
    }

    /* (non-Javadoc)
     * @see com.bridevik.photobook.command.SimpleCommand#copy()
     */
    @Override
    public SimpleCommand copy() {
        return new PageRemoveBackgroundOverlayCommand(this);
    }
}
