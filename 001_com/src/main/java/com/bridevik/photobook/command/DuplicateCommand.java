/*
 * Duplicates the selected items on the current page as one undoable command. doIt remembers the
 * previous selection, lets the page create the duplicates, selects only the new items and
 * registers the command. undoIt removes the duplicates and reselects the old items. redoIt adds
 * the same duplicate instances back instead of creating new ones, and selects them.
 */
package com.bridevik.photobook.command;

import com.bridevik.framework.commands.CommandUndoRedo;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;

import java.awt.event.ActionEvent;
import java.util.List;

public class DuplicateCommand extends SimpleCommand implements CommandUndoRedo {

    private static final long serialVersionUID = 1L;
    private EditorPage panel;
    private EditorPage component;
    private List newComponents = null;
    private List oldSelection = null;
    
    public DuplicateCommand(String label, MainWindow window) {
        super(label, window);
    }

    public DuplicateCommand(DuplicateCommand command) {
        super(command);
        this.window = command.window;
        this.panel = command.panel;
        this.component = command.component;
        this.newComponents = command.newComponents;
        this.oldSelection = command.oldSelection;
    }

    public void actionPerformed(ActionEvent e) {

        // Does nothing while the action is disabled.
        if (isEnabled()) {
            doIt();
        }
    }
    
    public void doIt() {
        logStart();
        panel = window.getUIContext().getPageContainer().getCurrentPage();
        logPageInfo(window.getUIContext().getPageContainer().getCurrentPageNumber());
        // Saved before duplicating so that undo can restore the exact selection that was active.
        oldSelection = panel.getSelectedItems();
        duplicateObjects(); 
        // Deselecting first leaves only the duplicates selected after selectItems.
        panel.deselectItems();
        panel.selectItems(newComponents);
        panel.repaint();     
        window.registerCommand(this);
        logEnd();
    }
    
    private void duplicateObjects() {
        // The page returns the items it created; keeping them lets undo and redo remove and re-add
        // the same objects.
        newComponents = panel.duplicateSelected();  
    }
    
    public boolean canUndo() {
        return true;
    }
    
    public void undoIt() {
        logUndo();
        logPageInfo(window.getUIContext().getPageContainer().getCurrentPageNumber());
        panel.removeComponents(newComponents);
        panel.deselectItems();
        panel.selectItems(oldSelection);
        panel.fireUndoEvent();
        panel.repaint();    
    }
    
    public void redoIt() {
        logRedo();
        logPageInfo(window.getUIContext().getPageContainer().getCurrentPageNumber());
        // The instances removed by undo are added back unchanged, so nothing is duplicated a
        // second time.
        panel.addComponents(newComponents);
        panel.deselectItems();
        panel.selectItems(newComponents);  
        panel.fireUndoEvent();
        panel.repaint();     
    }
    
    public void commit() {
        super.commit();
        this.window = null;
        this.panel = null;
        this.component = null;
        this.newComponents = null;
    }

    public SimpleCommand copy() {
        return new DuplicateCommand(this);
    }

}
