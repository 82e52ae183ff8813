/*
 * Applies one formatting change to a group of captions as a single undoable command. The change
 * can be font, size, style, alignment or colour. actionPerformed takes a TextFormatEvent whose
 * source is a Vector of CaptionText items and repaints through the first caption's parent
 * EditorPage. It then runs doIt and registers the command. doIt copies every caption's document
 * into savedCaptions, keyed by caption, and applies the change picked by the event's subtype. Each
 * caption then has its text area enlarged and its mirrors updated. undoIt puts the copies back;
 * redoIt reruns doIt, which copies again. commit clears all references.
 */
package com.bridevik.photobook.command;

import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.uipanel.BaseText;
import com.bridevik.photobook.command.event.TextFormatEvent;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.swing.text.MyStyledDocument;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class CaptionFormatCommand extends SimpleCommand {

    private static final long serialVersionUID = 1L;
    private BaseDrawingPanel panel;
    private Vector<CaptionText> captions;
    private HashMap<CaptionText, Caption> savedCaptions;
    /**
     * Kept so that a redo can apply the same change again; its subtype selects the formatting
     * operation in doIt.
     */
    TextFormatEvent event;
    
    public CaptionFormatCommand(String label, MainWindow window) {
        super(label, window);
    }

    public CaptionFormatCommand(CaptionFormatCommand command) {
        super(command);
        this.window = command.window;
        this.panel = command.panel;
        this.captions = command.captions;
        this.savedCaptions = command.savedCaptions;
        this.event = command.event;
    }

    public void actionPerformed(ActionEvent e) {
        if (!(e instanceof TextFormatEvent)) {
            return;
        }

        event = (TextFormatEvent)e;
        // The event's source must be a Vector of CaptionText. A null or empty vector ends the
        // action with nothing applied or registered.
        captions = (Vector)event.getSource();
        if (captions == null || captions.isEmpty()) {
            return;   
        }
        // Only the first caption's page is looked up, and its drawing panel is the one repainted
        // for the whole group.
        panel = ((EditorPage)captions.elementAt(0).getParent()).getDrawingPanel();
        doIt();
        window.registerCommand(this);
    }

    public void doIt() {
        logStart();
        logPageInfo(window.getUIContext().getPageContainer().getCurrentPageNumber());
        saveCaptions();
        for (CaptionText caption : captions) {
            // Exactly one branch matches a given event, and the same branch runs for every caption
            // in the loop.
            if (event instanceof TextFormatEvent.FontEvent) {
                caption.getData().getDocument().setFont(((TextFormatEvent.FontEvent)event).getFontName());
            } else if (event instanceof TextFormatEvent.SizeEvent) {
                caption.getData().getDocument().setSize(((TextFormatEvent.SizeEvent)event).getSize());
            } else if (event instanceof TextFormatEvent.StyleEvent) {
                caption.getData().getDocument().setStyle(((TextFormatEvent.StyleEvent)event).getStyle());
            } else if (event instanceof TextFormatEvent.AlignmentEvent) {
                // The alignment carried by the event is converted through BaseText.justToAlignment
                // before it is set on the document.
                caption.getData().getDocument().setAllignment(BaseText.justToAlignment
                                             (((TextFormatEvent.AlignmentEvent)event).getAlignment()));
            } else if (event instanceof TextFormatEvent.ColorEvent) {
                caption.getData().getDocument().setColor(((TextFormatEvent.ColorEvent)event).getColor());
            } else {
                // An unrecognised subtype leaves the whole method at the first caption, skipping
                // the repaint and the end log. The copies made above are kept.
                return;
            }
            // Runs after the document has changed, so the text area and the mirrors follow the new
            // formatting.
            caption.enlargeTextArea();
            caption.updateMirrors(); 
        }
        panel.repaint();
        logEnd();
    }
    
    public boolean canUndo() {
        return true;
    }

    public void undoIt() {
        logUndo();
        restoreCaptions();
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
        this.captions = null;
        this.savedCaptions = null;
        this.event = null;
    }

    private void saveCaptions()
    {
        // A new map is built on each run, so a redo replaces the previous copies. Each copy is a
        // new MyStyledDocument, so formatting the live document leaves it unchanged.
        savedCaptions = new HashMap<CaptionText, Caption>();
        for (CaptionText caption : captions) {
            Caption savedCaption = new Caption();
            savedCaption.setDocument(new MyStyledDocument(caption.getData().getDocument()));
            savedCaptions.put(caption, savedCaption);
        }
    }

    private void restoreCaptions()
    {
        if (savedCaptions != null) {
            Iterator i = savedCaptions.keySet().iterator();
            while (i.hasNext()) {
                CaptionText caption = (CaptionText)i.next();
                Caption savedCaption = savedCaptions.get(caption);
                // Undo covers exactly the captions snapshotted in saveCaptions, swaps their
                // documents back and lets the text area and mirrors follow.
                caption.getData().setDocument(savedCaption.getDocument());
                caption.enlargeTextArea();
                caption.updateMirrors();
            }
        }
    }

    /**
     * Returns a command that shares this one's captions, copies and event through the copy
     * constructor.
     */
    public SimpleCommand copy() {       
        return new CaptionFormatCommand(this);
    }

}
