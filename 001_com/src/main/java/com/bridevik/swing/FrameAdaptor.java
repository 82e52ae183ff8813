/*
 * Manages what a main frame shows. changeContext swaps the content panel, menu bar and title on
 * the event thread, tells the old and new panels through a contextChange property event, and
 * records identifiable panels in a list of open frames. A progress indicator, when given, is
 * switched off after each swap.
 */
package com.bridevik.swing;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.framework.main.Identifiable;
import com.bridevik.swing.progress.LoadingProgress;
import com.bridevik.ui.myJMenuBar;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;

public class FrameAdaptor {
	
	public static final String kContextChange = "contextChange";
	public static final int kUndefined = -1;
	/**
	 * New values sent with the contextChange event; kUndefined is always passed as the old value.
	 */
	public static final int kContextAdded = 1;
	public static final int kContextRemoved = 0;
	
    ArrayList<Identifiable> openFrames = new ArrayList<Identifiable>(20);
    JFrame parentFrame;
    FrameAdaptorPanel contentArea;
    JComponent currentContext;
    LoadingProgress progressIndicator = null;

    public FrameAdaptor(JFrame parentFrame, FrameAdaptorPanel contentArea) {
        this(parentFrame, contentArea, null);
    }

    public FrameAdaptor (JFrame parentFrame, FrameAdaptorPanel contentArea,
                         LoadingProgress progressIndicator) {
        this.parentFrame = parentFrame;
        this.contentArea = contentArea;
        this.progressIndicator = progressIndicator;
    }

    public void setBusy(boolean state) {
        if (progressIndicator != null)
            progressIndicator.setBusy(state);
    }


    /**
     * The cursor is reset on the calling thread; the rest runs later on the event thread. Null
     * arguments skip their step, and a null context leaves the current panel in place with no
     * removal event.
     */
    public void changeContext(final JComponent context, final myJMenuBar menubar, final String title) {

        parentFrame.setCursor(Cursor.getDefaultCursor());

        SwingTools.safeInvokeLater(new Runnable () {
            public void run() {
                // The old panel is told of its removal only when a new one is coming; the new one
                // gets kContextAdded after it is placed in the content area.
                if (currentContext != null && context != null)
                    currentContext.firePropertyChange(kContextChange, kUndefined, kContextRemoved);

                if (context != null) {
                    contentArea.setPanel(context);
                    context.firePropertyChange(kContextChange, kUndefined, kContextAdded);
                    currentContext = context;
                    if (context instanceof Identifiable)
                        addToOpenFrames((Identifiable)context);
                    context.setVisible(true);
                }

                if (menubar != null)
                    setJMenuBar(menubar);
                if (title != null)
                    setTitle(title);

                setBusy(false);

                // invalidate followed by validate forces a new layout of the frame with its new
                // content before repainting.
                parentFrame.invalidate();
                parentFrame.validate();
                parentFrame.repaint();
            }
        });
    }

    public JFrame getFrame() {
        return parentFrame;
    }

    private void setTitle(String name) {
        parentFrame.setTitle(name);
    }

    private void setJMenuBar(myJMenuBar menubar) {
        menubar.setJMenuBar(parentFrame);
    }

    public void pack() {
        parentFrame.pack();
    }

    public void setPanel(JComponent comp) {
        contentArea.setPanel(comp);
    }

    /**
     * Duplicates are detected by equals, so each entry is listed once.
     */
    public void addToOpenFrames(Identifiable comp) {
        if (!openFrames.contains(comp))
            openFrames.add(comp);
    }


    public void removeFromOpenFrames(Identifiable comp) {
        if (openFrames.contains(comp))
            openFrames.remove(comp);
    }

    /**
     * Returns the internal list itself, so changes made through it affect the stored frames.
     */
    public<Identifiable> List getOpenFrames() {
        return (List)openFrames;
    }

    /**
     * Receiver for the panel chosen by changeContext or setPanel.
     */
    public interface FrameAdaptorPanel {
        void setPanel(JComponent panel);
    }
}
