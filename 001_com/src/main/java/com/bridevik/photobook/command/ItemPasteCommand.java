/*
 * Pastes the editor items held in the application clipboard onto the current page as one undoable
 * command. doIt reads the clipboard's ClipboardVector, has pasteItems insert each EditorPage item
 * into the current page, and registers itself with the window. undoIt removes the items that
 * pasteItems recorded, and redoIt inserts them again without the offset. As a FlavorListener, the
 * command turns itself on only while the clipboard holds something. commit drops the page and the
 * item lists.
 */
package com.bridevik.photobook.command;

import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.clipboard.ClipboardVector;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.FlavorEvent;
import java.awt.datatransfer.FlavorListener;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Vector;

/**
 *  Paste items currently in the clipboard
 *
 */
public class ItemPasteCommand extends SimpleCommand implements FlavorListener {

    private static final long serialVersionUID = 1L;

    private EditorPage panel;
    /**
     * Items read from the clipboard. pasteItems walks this list each time it runs, so redo inserts
     * the same objects again.
     */
    private Vector components;
    /**
     * Only the items actually inserted, which are the EditorPage entries of components. undoIt
     * removes exactly these.
     */
    private Vector pastedComponents;

    public ItemPasteCommand(String name, MainWindow window) {
        super(name, window);
    }

    /**
     * The copy shares the same page and Vector objects with the source command; the lists
     * themselves are not cloned.
     */
    public ItemPasteCommand(ItemPasteCommand command) {
        super(command);
        this.window = command.window;
        this.panel = command.panel;
        this.components = command.components;
        this.pastedComponents = command.pastedComponents;
    }

    public void actionPerformed(ActionEvent e) {
        if (isEnabled()) {
            doIt();
        }
    }

    public void doIt() {
        //get data from clipboard
        panel = window.getUIContext().getPageContainer().getCurrentPage();
        Clipboard clipboard = PhotoBookApp.getClipboard();
        components = ((ClipboardVector)clipboard.getContents(null)).getData();
        // A missing or empty clipboard list stops here before anything is logged or registered, so
        // no undo entry is created.
        if ((components == null) || (components.isEmpty())) {
            System.out.println("Clipboard contents empty");
            return;
        }

        logStart();

        //record the page we are executing on
        logPageInfo( window.getUIContext().getPageContainer().getCurrentPageNumber() );

        //paste the items
        pasteItems(true);  //offset slightly

        window.registerCommand(this);

        logEnd();
    }

    private void pasteItems(boolean shift) {

        pastedComponents = new Vector();

        Iterator i = components.iterator();
        while(i.hasNext()) {
            //add the pasted components back to the panel
            Component c = (Component)i.next();
            // Entries that are not EditorPage objects are skipped and not recorded, so undo never
            // touches them.
            if(!(c instanceof EditorPage)) {
                continue;
            }
            ((EditorPage)c).removeMirrors();
            ((EditorPage)c).setMirrorManager(null);
            // Mirror state is cleared before the item is inserted at position 0 of the current
            // page.
            panel.addComponent((EditorPage)c, 0);
            pastedComponents.add(c);

            //if shift then move slightly for easier visibility
            if(shift) {
                // Component.getLocation returns a new Point, so the moved point must be written
                // back with setLocation. For example, an item at (100, 50) moves to (110, 60), or
                // to (115, 65) when its parent page is a cover.
                Point location = c.getLocation();
                location.translate(10,10);
                c.setLocation(location);

                if(((EditorPage)((EditorPage)c).getDrawingPanel()).isCover()) {
                    location.translate(5,5);
                    c.setLocation(location);
                }
            }
        }
        panel.repaint();
    }

    public boolean canUndo() {
        return true;
    }

    public void undoIt() {
        if ((pastedComponents == null) || (pastedComponents.isEmpty())) {
            return;
        }

        //remove pasted components
        Iterator i = pastedComponents.iterator();
        while(i.hasNext()) {
            panel.removeComponent((EditorPage)i.next());
        }
    }

    public void redoIt() {
        // Redo passes false because the items still hold the offset location from the first paste.
        // Shifting again would move them further on every redo.
        pasteItems(false);
    }


    public void commit() {
        super.commit();
        // After commit, undo and redo have no page or item lists left to work on.
        panel = null;
        components = null;
        pastedComponents = null;
    }

    public SimpleCommand copy() {
        return new ItemPasteCommand(this);
    }

    /**
     * The command is enabled only while the clipboard returns a ClipboardVector that is neither
     * null nor empty.
     */
    public void flavorsChanged(FlavorEvent e) {
        //If there is anything in the clip board make it enabled and vice verca
        if ((PhotoBookApp.getClipboard().getContents(null) == null) || ((ClipboardVector)PhotoBookApp.getClipboard().getContents(null)).isEmpty()) {
            setEnabled(false);
        }
        else {
            setEnabled(true);
        }
    }
}
