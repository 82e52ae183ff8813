/*
 * Adds or removes the drop shadow on the selected pictures of the current page as an undoable
 * command. The action command value, ADD or REMOVE, picks the direction. doIt gathers the
 * PictureImage components of the selected items and calls processDropShadow. That method gives the
 * action a localized name and records each picture's previous shadow flag in savedComponents
 * before setting it. doIt then registers the command. undoIt restores each recorded flag, and
 * redoIt reruns processDropShadow on the same pictures. commit clears the references.
 */
package com.bridevik.photobook.command;

import com.bridevik.Messages;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.impl.PictureImage;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class DropShadowCommand extends SimpleCommand {
    
    private static final long serialVersionUID = 7966313933778808892L;
    /**
     * processDropShadow compares the action command against ADD and REMOVE; any other value makes
     * it change nothing.
     */
    public static final String ADD = "dropShadow";
    public static final String REMOVE = "dropShadowRemove";
    private EditorPage panel;
    private Vector<PictureImage> components;
    /**
     * Each picture's shadow flag as it was before the last add or remove; undoIt reads it back.
     */
    private HashMap<PictureImage, Boolean> savedComponents;
    
    public DropShadowCommand(String label, MainWindow window) {
        super(label, window);
    }

    public DropShadowCommand(DropShadowCommand command) {
        super(command);
        this.window = command.window;
        this.panel = command.panel;
        this.components = command.components;
        this.savedComponents = command.savedComponents;
        // The action command and name are copied explicitly, so the copy performs the same
        // operation under the same label.
        putValue(ACTION_COMMAND_KEY, command.getValue(ACTION_COMMAND_KEY));
        putValue(NAME, command.getValue(NAME));
    }

    public void actionPerformed(ActionEvent e) {
        doIt();
    }
    
    public void doIt() {
        logStart();
        logPageInfo(window.getUIContext().getPageContainer().getCurrentPageNumber());
        // The page is looked up when the command runs, so it acts on whichever page is current at
        // that moment.
        panel = window.getUIContext().getPageContainer().getCurrentPage();
        if (panel.getSelectedItems() != null) {
            components = new Vector<PictureImage>();
            savedComponents = new HashMap<PictureImage, Boolean>();
            Iterator i = panel.getSelectedItems().iterator();
            while (i.hasNext()) {
                // Selected items are drawing panels; only those whose component is a PictureImage
                // are collected, and the rest are skipped.
                BaseDrawingPanel p = (BaseDrawingPanel)i.next();
                if (p.getItsComponent() instanceof PictureImage) {
                    components.add((PictureImage)p.getItsComponent());  
                }
            }
        }
        // When getSelectedItems returns null, components and savedComponents are not rebuilt, yet
        // the command is still processed and registered.
        processDropShadow();
        window.registerCommand(this);
        logEnd();
    }

    private void processDropShadow() {
        if ( getValue(ACTION_COMMAND_KEY).equals(ADD)) {
            // The action's name is replaced with a localized label, so the registered command
            // shows whether a shadow was added or removed.
            putValue(NAME, Messages.getString("COMMAND_NAME_DROP_SHADOW"));
            addDropShadow();
        } else if ( getValue(ACTION_COMMAND_KEY).equals(REMOVE)) {
            putValue(NAME, Messages.getString("COMMAND_NAME_DROP_SHADOW_REMOVE"));
            removeDropShadow();
        } else {
            return;
        }
    }

    private void addDropShadow() {
        if (components != null) {
            for (PictureImage pic:components) {
                // The old flag is recorded before it changes. For example, a picture already
                // shadowed stores true, so undoing an add leaves it shadowed.
                savedComponents.put(pic, new Boolean(pic.isHasDropShadow()));
                pic.setHasDropShadow(true);
            }
            panel.repaint();
        }
    }

    private void removeDropShadow() {
        if (components != null) {
            for (PictureImage pic:components) {
                // Removal records the old flag the same way, so undoing it brings back only the
                // shadows that existed before.
                savedComponents.put(pic, new Boolean(pic.isHasDropShadow())); 
                pic.setHasDropShadow(false);
            }
            panel.repaint();
        }
    }
    
    public boolean canUndo() {
        return true;
    }

    public void undoIt() {
        logUndo();
        logPageInfo(window.getUIContext().getPageContainer().getCurrentPageNumber());
        if (savedComponents != null) {
            for (PictureImage pic:savedComponents.keySet()) {
                pic.setHasDropShadow(savedComponents.get(pic).booleanValue());
            }
        }
        // Repainting after the loop draws all restored flags in one pass before listeners get the
        // undo event.
        panel.repaint();
        panel.fireUndoEvent();
    }

    public void redoIt() {
        logRedo();
        logPageInfo(window.getUIContext().getPageContainer().getCurrentPageNumber());
        // Redo applies the same add or remove to the same pictures, recording their flags again
        // before changing them.
        processDropShadow();
        panel.fireUndoEvent();
    }
    
    public void commit() {
        super.commit();
        this.window = null;
        this.panel = null;
        this.components = null;
        this.savedComponents = null;
    }
  
    public SimpleCommand copy() {       
        return new DropShadowCommand(this);
    }
    
}
