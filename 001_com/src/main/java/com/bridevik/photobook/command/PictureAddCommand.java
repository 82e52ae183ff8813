package com.bridevik.photobook.command;

import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.PictureHolder;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.helper.LayoutHelper;
import com.bridevik.photobook.ui.CursorToolBar;
import com.bridevik.photobook.ui.MainWindow;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

public class PictureAddCommand extends SimpleCommand {

    private static final long serialVersionUID = 1L;
    private EditorPage panel;
    private EditorPage component;
    private Rectangle location = null;
    /**
     * UNDEFINED means no orientation was given; createPicture then needs a location.
     */
    private int pictureOrientation = com.bridevik.photobook.domain.PictureHolder.UNDEFINED;
    /**
     * actionPerformed replaces this with the event's action command; "addClipart", in any case, is
     * passed to addPictureHolder as true.
     */
    private String action = "addPicture";

    /**
     * Creates a new picture holder add command
     * @param name - name of the command to be displayed by UI
     * @param location - location to place the new holder at
     * @param window - main application object
     */
    public PictureAddCommand(String name, Rectangle location, MainWindow window) {
        this(name, window);
        this.location = location;
    }

    /**
     * Creates a new picture holder add command
     * @param name - name of the command to be displayed by UI
     * @param orientation - orientation of the new holder, check it in 
     * the com.bridevik.photobook.domain.PictureHolder
     * @param window - main application object
     */
    public PictureAddCommand(String name, int orientation, MainWindow window) {
        this(name, window);
        this.pictureOrientation = orientation;
    }

    /**
     * Creates a new picture holder add command.
     * If this constructor is used, command is missing info about page location or
     * orientation and will throw an exception when executed
     * @param name
     * @param window
     */
    public PictureAddCommand(String name, MainWindow window) {
        super(name, window);
    }

    /**
     * Copy constructor.
     * @param command - command to copy from
     */
    public PictureAddCommand(PictureAddCommand command) {
        super(command);
        this.window = command.window;
        this.panel = command.panel;
        this.component = command.component;
        this.location = command.location;
        this.pictureOrientation = command.pictureOrientation;
        this.action = command.action;
    }

    /**
     * Method from ActionListener, called when menu item is clicked
     * in edit mode.
     * @param e - ActionEvent object
     */
    public void actionPerformed(ActionEvent e) {
        this.action = e.getActionCommand();
        doIt();

    }

    /*
     * (non-Javadoc)
     *
     * @see com.bridevik.photobook.ui.Command#doIt()
     */
    @Override
    public void doIt() {
        logStart();
        // The current page may be the spine, which createPicture handles apart.
        this.panel = window.getUIContext().getPageContainer().getCurrentPage();
        logPageInfo(window.getUIContext().getPageContainer().getCurrentPageNumber());

        createPicture();

        window.getUIContext().getCursors();
        CursorToolBar.resetCursor();

        window.registerCommand(this);
        logEnd();
    }

    private void createPicture() {
        PictureHolder holder = null;
        // The spine is recognised by reference identity with the container's spine page.
        boolean isSpine = (this.panel == window.getUIContext().getPageContainer().getSpine());
        // A location takes precedence over pictureOrientation when both are set.
        if (this.location != null) {
            // full spec: pass the properties holder into the panel
            // using location for orientation

            if (!isSpine) {
                holder = LayoutHelper.makeDefaultHolder(this.location);
            } else {
                BookType bookType = window.getUIContext().getBookEditor().getBook().getType();
                // Spine width comes from the page count minus 2; with 24 pages getSpineWidth(22)
                // is used.
                float spineWidth = window.getSizeCalculator().
                    getSpineWidth(window.getUIContext().getPageContainer().getPages().size() - 2);
                // On the spine only the width-to-height relation of the location is used, not its
                // position.
                int orientation = LayoutHelper.determineOrientation(this.location.width,
                        this.location.height);
                holder = LayoutHelper.makeDefaultSpineHolder(bookType, orientation, spineWidth);
            }
        }
        else if (this.pictureOrientation != PictureHolder.UNDEFINED) {
            BookType bookType = window.getUIContext().getBookEditor().getBook().getType();
            if(isSpine){
                float spineWidth = window.getSizeCalculator().
                    getSpineWidth(window.getUIContext().getPageContainer().getPages().size() - 2);
                holder = LayoutHelper.makeDefaultSpineHolder(
                        bookType, this.pictureOrientation, spineWidth);
            } else{
                holder = LayoutHelper.makeDefaultHolder(bookType, this.pictureOrientation);
            }
        }
        else {
            // Thrown when the command was built with only a name and window.
            throw new RuntimeException("Either location ot picture orientaion should be defined for this command");
        }

        this.panel.deselectItems();
        this.panel.addPictureHolder(holder, action.equalsIgnoreCase("addClipart"));
        // The new component is kept so that undo removes exactly this holder.
        this.component = panel.getNewComponent();

    }

    /**
     * @return true - this command can be undone
     */
    @Override
    public boolean canUndo() {
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.bridevik.photobook.command.SimpleCommand#undoIt()
     */
    @Override
    public void undoIt() {
        logUndo();
        // The logged number is the current page, while removal uses the panel stored in doIt.
        logPageInfo(window.getUIContext().getPageContainer().getCurrentPageNumber());
        this.panel.removeComponent(this.component);
        panel.fireUndoEvent();

    }

    /*
     * (non-Javadoc)
     *
     * @see com.bridevik.photobook.command.SimpleCommand#redoIt()
     */
    @Override
    public void redoIt() {
        logRedo();
        logPageInfo(window.getUIContext().getPageContainer().getCurrentPageNumber());
        // Redo builds a new holder and replaces component, so a later undo removes the redone
        // holder.
        createPicture();
        panel.fireUndoEvent();
    }

    /* (non-Javadoc)
     * @see com.bridevik.photobook.ui.Command#commit()
     */
    @Override
    public void commit() {
        // After commit window and action are null, so the command can no longer run.
        super.commit();
        this.window = null;
        this.panel = null;
        this.component = null;
        this.location = null;
        this.action = null;
    }

    /* (non-Javadoc)
     * @see com.bridevik.photobook.command.SimpleCommand#copy()
     */
    @Override
    public SimpleCommand copy() {
        return new PictureAddCommand(this);
    }

    /**
     * @return the component created by this command
     */
    public EditorPage getComponent() {
        return component;
    }
}
