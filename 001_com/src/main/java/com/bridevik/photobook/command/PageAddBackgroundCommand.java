/*
 * Applies a picture background or an overlay to a page as an undoable command, and carries it to
 * related pages when the page is set as a spread. actionPerformed reads the target page, the
 * spread and overlay flags and the background from a PageSetBackgroundEvent, and names the command
 * to match. setBackground saves each touched page's previous background and overlay in
 * savedBackgrounds, at the same index the page has in panels, then applies the new picture and
 * syncs every later page with the first. undoIt walks both lists together to restore the saved
 * pictures and the old spread flag. redoIt runs setBackground again.
 */
package com.bridevik.photobook.command;

import com.bridevik.Messages;
import com.bridevik.framework.uipanel.feedback.ImagEffect;
import com.bridevik.photobook.command.event.PageSetBackgroundEvent;
import com.bridevik.photobook.domain.PageBackground;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.impl.PictureImage;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.Vector;

/**
 *  Add the background picture to the panel
 *
 */
public class PageAddBackgroundCommand extends SimpleCommand {

    private static final long serialVersionUID = 1L;

    //handles whether or not this panel is to be a double page spread
    private boolean isSpread;
    /**
     * When true, undo leaves base backgrounds alone and only restores overlays.
     */
    private boolean isOverlay;
    /**
     * Spread state of the event page before the command runs. Undo sets every touched page back to
     * it.
     */
    private boolean wasSpread;

    private BookEditor bookEditor;

    private EditorPage panel;
    /**
     * Pages touched, in order. Index 0 is always the event page; indexes 1 and 2, when present,
     * hold the partner page, the spine or the cover pages.
     */
    private Vector<EditorPage> panels;
    private PageBackground background;
    /**
     * Previous pictures of each page, index-aligned with panels.
     */
    private Vector<BackgroundOverlayPair> savedBackgrounds;

    public PageAddBackgroundCommand(String name, MainWindow window) {
        super(name, window);
    }

    public PageAddBackgroundCommand(PageAddBackgroundCommand command) {
        super(command);
        this.isSpread = command.isSpread;
        this.wasSpread = command.wasSpread;
        this.isOverlay = command.isOverlay;
        this.window = command.window;
        this.bookEditor = command.bookEditor;
        this.panel = command.panel;
        this.panels = command.panels;
        this.background = command.background;
        this.savedBackgrounds = command.savedBackgrounds;
        // The display name is copied explicitly because actionPerformed may have replaced it with
        // the add or overlay-add text.
        this.putValue(SimpleCommand.NAME, command.getValue(SimpleCommand.NAME));
    }

    public void actionPerformed(ActionEvent e) {
        logStart();

        bookEditor = window.getUIContext().getBookEditor();

        PageSetBackgroundEvent event = (PageSetBackgroundEvent)e;
        panel = (EditorPage) event.getSource();
        isSpread = event.isSpread();
        isOverlay = event.isOverlay();

        if(isOverlay) {
            this.putValue(SimpleCommand.NAME, Messages.getString("COMMAND_NAME_BACKGROUND_OVERLAY_ADD")); //$NON-NLS-1$
        } else {
            this.putValue(SimpleCommand.NAME, Messages.getString("COMMAND_NAME_BACKGROUND_ADD")); //$NON-NLS-1$
        }

        // Read before setBackground changes the spread state. Undo relies on it to restore the
        // original value.
        wasSpread = panel.isSpread();

        background = event.getBackground();
        background.setIsOverlay(isOverlay);

        doIt();

        logEnd();
    }

    public void doIt() {
        // A null background from the event applies nothing and registers no undo entry.
        if(background != null) {
            setBackground();
            window.registerCommand(this);
        }
    }

    private void setBackground() {
        //do the background
        Cursor defaultCursor = window.getCursor();
        window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        panels = new Vector<EditorPage>();
        savedBackgrounds = new Vector<BackgroundOverlayPair>();

        BufferedImage baseImage = null;

        // The old screen image is captured before the new background replaces it. It is then
        // passed with the new image to ImagEffect.registerImageEffect.
        if(panel.getBackgroundImage() != null) {
            baseImage = panel.getBackgroundImage().getScreenImage();
        }

        savedBackgrounds.add(0, new BackgroundOverlayPair(panel.getPictureBackground(),
                                                panel.getOverlayImage()));

        //record the page we are executing on, must record before we set a new background
        logPageInfo( panel.getPage().getNumber() );
        panel.setSpread(isSpread);
        panel.setPictureBackground(background);

        ImagEffect.registerImageEffect(panel.getBackgroundImage(), baseImage);
        panels.add(0,panel);

        // For a page that is not the spine, isSpread chooses between leaving a spread and joining
        // one. The spine is handled in the else branch below.
        if(!panel.isSpine()) {
            if(!isSpread) {
                // The page leaves any spread. If it was a spread member, the former partner is
                // recorded so undo can restore it and its spread flag. The partner is not given
                // the new background directly; it only takes part in the sync step below.
                bookEditor.breakSpread(panel);

                if(wasSpread) {
                    // This may return null. In that case only the event page is tracked.
                    EditorPage secondPanel = bookEditor.getSpreadMember(panel);
                    if(secondPanel != null) {
                        //save the old background
                        panels.add(1,secondPanel);
                        savedBackgrounds.add(1, new BackgroundOverlayPair(secondPanel.getPictureBackground(),
                                secondPanel.getOverlayImage()));
                    }
                }

            } else {
                // The partner is looked up and its old screen image captured before makeSpread and
                // before it receives the background.
                EditorPage secondPanel = bookEditor.getSpreadMember(panel);
                panels.add(1,secondPanel);
                savedBackgrounds.add(1, new BackgroundOverlayPair(secondPanel.getPictureBackground(),
                        secondPanel.getOverlayImage()));

                baseImage = null;

                if(secondPanel.getBackgroundImage() != null) {
                    baseImage = secondPanel.getBackgroundImage().getScreenImage();
                }

                bookEditor.makeSpread(panel);

                //make the second panel a background also
                //record the page we are executing on, must record before we set a new background
                logPageInfo( secondPanel.getPage().getNumber() );
                secondPanel.setPictureBackground(background);

                ImagEffect.registerImageEffect(secondPanel.getBackgroundImage(), baseImage);

                // On a cover spread the spine becomes a third member at index 2 and receives the
                // same background, with no image effect registered for it.
                if(panel.isCover()) {
                    //the spine gets the background too
                    EditorPage spine = bookEditor.getSpine();
                    panels.add(2,spine);
                    savedBackgrounds.add(2, new BackgroundOverlayPair(spine.getPictureBackground(),
                            spine.getOverlayImage()));

                    //record the page we are executing on, must record before we set a new background
                    logPageInfo( spine.getPage().getNumber() );
                    spine.setPictureBackground(background);

                }
            }
        } else {
            // On the spine, spreading applies the background to the pages fetched at 0 and 1000,
            // held as frontCover and backCover. A spine with isSpread false only changes itself.
            if(isSpread) {
                EditorPage frontCover = bookEditor.getPage(0);
                panels.add(1, frontCover);
                savedBackgrounds.add(1, new BackgroundOverlayPair(frontCover.getPictureBackground(),
                        frontCover.getOverlayImage()));

                EditorPage backCover = bookEditor.getPage(1000);
                panels.add(2, backCover);
                savedBackgrounds.add(2, new BackgroundOverlayPair(backCover.getPictureBackground(),
                        backCover.getOverlayImage()));

                bookEditor.makeSpread(panel);

                frontCover.setPictureBackground(background);
                backCover.setPictureBackground(background);
            }
        }

        // For example, a cover spread gives panels [cover, partner, spine], so the partner and the
        // spine each sync from the cover.
        if(panels.size() > 1) {
            for (int i = 1; i < panels.size(); i++) {
                panels.get(i).syncBacgrounds(panels.get(0));
            }
        }

        window.setCursor(defaultCursor);
        window.getUIContext().getBookImagesPanel().addActiveList(
                window.getUIContext().getBookEditor().getBookPictures(true));
    }

    public boolean canUndo() {
        return true;
    }

    public void undoIt() {
        //record the page we are executing on
        logUndo();

        Cursor defaultCursor = window.getCursor();
        window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // Both iterators advance together. This depends on setBackground having added exactly one
        // saved pair per page.
        Iterator backgrounds = savedBackgrounds.iterator();
        EditorPage p;

        Iterator i = panels.iterator();
        while(i.hasNext()) {

            p = (EditorPage)i.next();

            logPageInfo( p.getPage().getNumber() );
            // Every touched page, partners included, gets the event page's original spread flag.
            p.setSpread(wasSpread);

            BackgroundOverlayPair pair = (BackgroundOverlayPair)backgrounds.next();

            // For a plain background command, the saved background comes back, or the background
            // is removed when there was none. Overlay commands skip this step.
            if((pair.background != null) && (isOverlay == false)) {
                p.setPictureBackground(pair.background);
            }else if((pair.background == null) && (isOverlay == false)) {
                p.removePictureBackground(false);
            }

            // A saved overlay is reapplied through setPictureBackground. Otherwise any current
            // overlay is removed.
            if(pair.overlay != null) {
                p.setPictureBackground(pair.overlay);
            }else {
                if(p.getOverlayImage() != null) {
                    p.removeBackgroundOverlay(false);
                }
            }
        }

        // The undo event fires only on the event page, not on each touched page.
        panel.fireUndoEvent();

        window.setCursor(defaultCursor);
        window.getUIContext().getBookImagesPanel().addActiveList(
                window.getUIContext().getBookEditor().getBookPictures(true));
    }

    public void redoIt() {
        //record the page we are executing on
        logRedo();

        // Redo rebuilds panels and savedBackgrounds from the current state, which undo has already
        // restored. wasSpread keeps its original value.
        setBackground();
        panel.fireUndoEvent();
    }

    public void commit() {
        super.commit();
        window = null;
        bookEditor = null;
        panel = null;
        panels = null;
        background = null;
        savedBackgrounds = null;
    }

    public SimpleCommand copy() {
        return new PageAddBackgroundCommand(this);
    }

    /**
     * The previous background and overlay of one page. Either may be null, and undoIt treats null
     * as nothing to restore.
     */
    private class BackgroundOverlayPair {

        public BackgroundOverlayPair(PictureImage background, PictureImage overlay) {
            this.background = background;
            this.overlay = overlay;
        }

        PictureImage background = null;
        PictureImage overlay = null;
    }

}
