/*
 * Applies an edited caption text as one undoable command. actionPerformed accepts only a
 * TextEditEvent and takes three things from it: the new document, the CaptionText source and its
 * editor. It reaches the drawing panel through the caption's parent EditorPage, runs doIt and
 * registers itself with the window. doIt copies the caption's current document before installing
 * the new one, so undoIt can put that copy back into the caption data and, when one is set, into
 * the editor. redoIt reruns doIt, which takes a fresh copy. commit clears every reference, so the
 * command cannot be undone or redone after it.
 */
package com.bridevik.photobook.command;

import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.photobook.command.event.TextEditEvent;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.swing.text.MyStyledDocument;
import com.bridevik.swing.text.TextComponent;

import java.awt.event.ActionEvent;

public class CaptionEditCommand extends SimpleCommand {

    private static final long serialVersionUID = 1L;
    private BaseDrawingPanel panel;
    private CaptionText caption;
    /**
     * Holds a copy of the caption's document as it was before the last doIt; only its document is
     * used.
     */
    private Caption savedCaption;
    private TextComponent editor;
    /**
     * The new document delivered by the edit event; the same instance is installed on every doIt,
     * including a redo.
     */
    private MyStyledDocument text;
    
    public CaptionEditCommand(String label, MainWindow window) {
        super(label, window);
    }

    /**
     * Used by copy(); the fields are assigned directly, so both commands share the same caption,
     * panel, editor and documents.
     */
    public CaptionEditCommand(CaptionEditCommand command) {
        super(command);
        this.window = command.window;
        this.panel = command.panel;
        this.caption = command.caption;
        this.savedCaption = command.savedCaption;
        this.editor = command.editor;
        this.text = command.text;
    }

    public void actionPerformed(ActionEvent e) {
        // Other event types are ignored, so nothing is executed or registered for them.
        if (!(e instanceof TextEditEvent)) {
            return;
        }

        text = ((TextEditEvent)e).getText();
        caption = (CaptionText) ((TextEditEvent)e).getSource();
        editor = ((TextEditEvent)e).getEditor();
        // Assumes the caption's parent is an EditorPage; otherwise the cast throws before anything
        // changes.
        panel = ((EditorPage)caption.getParent()).getDrawingPanel();
        doIt();
        // Registration follows doIt, so the history receives a command whose change is already
        // applied.
        window.registerCommand(this);
    }

    public void doIt() {
        logStart();
        logPageInfo(window.getUIContext().getPageContainer().getCurrentPageNumber());
        // The copy must be taken before setDocument below, otherwise undo would restore the new
        // text instead of the old.
        saveCaption();  
        caption.getData().setDocument(text);
        panel.repaint();        
        logEnd();       
    }
    
    public boolean canUndo() {
        return true;
    }

    public void undoIt() {
        logUndo();
        restoreCaption();
        panel.repaint();
        panel.fireUndoEvent();
    }

    public void redoIt() {
        logRedo();
        doIt();
        panel.fireUndoEvent();
    }
    
    public void commit() {
        super.commit();
        this.window = null;
        this.panel = null;
        this.caption = null;
        this.savedCaption = null;
        this.editor = null;
        this.text = null;
    }

    private void saveCaption() {
        savedCaption = new Caption();
        // A new MyStyledDocument is built from the live one, so later edits to the live document
        // do not reach the copy.
        savedCaption.setDocument(new MyStyledDocument(caption.getData().getDocument()));
    }

    private void restoreCaption() {
        if (savedCaption != null) {
            caption.getData().setDocument(savedCaption.getDocument());
        }
        // The editor is pointed at the restored document too, so it stops showing the undone text.
        if (editor != null) {
            editor.setDocument(savedCaption.getDocument());          
        }
    }
    
    private boolean isTextEmpty() {
        boolean result = false;
        if (text.getPlainText().length() == 0 ) {
            result = true;
        }       
        return result;
    }

    /**
     * Returns a command that shares this one's state through the copy constructor.
     */
    public SimpleCommand copy() {       
        return new CaptionEditCommand(this);
    }

}
