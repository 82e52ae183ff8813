/*
 * Moves and resizes one target component to values given through the setters, treating them as the
 * inner area inside a selection margin. setTarget and the x, y, width and height setters are
 * called first. doIt does nothing when no target is set; otherwise it saves the target's current
 * bounds, applies the new ones and registers the command. undoIt restores the saved bounds, and
 * redoIt applies the stored values again.
 */
package com.bridevik.photobook.command;

import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;

public class PositionAndSizeCommand extends SimpleCommand {

    private static final long serialVersionUID = 1L;

    /**
     * This is the total margin added around the given area, half on each side.
     */
    private static final int SELECTION_SIZE = 6;

    private EditorPage panel;

    private Component target = null;

    private int savedX;

    private int savedY;

    private int savedWidth;

    private int savedHeight;

    private int x;

    private int y;

    private int width;

    private int height;

    public PositionAndSizeCommand(String command, MainWindow window) {
        super(command, window);
    }

    public PositionAndSizeCommand(PositionAndSizeCommand c) {
        super(c);
        window = c.window;
        panel = c.panel;
        target = c.target;
        savedX = c.savedX;
        savedY = c.savedY;
        savedWidth = c.savedWidth;
        savedHeight = c.savedHeight;
        x = c.x;
        y = c.y;
        width = c.width;
        height = c.height;
    }

    public void actionPerformed(ActionEvent e) {
        doIt();
    }

    public void doIt() {
        // The current page is read before the target check, so undoIt and redoIt can fire undo
        // events on it.
        panel = window.getUIContext().getPageContainer().getCurrentPage();

        if (target == null) {
            return;
        }
        logStart();

        setPositionAndSize();

        window.registerCommand(this);

        logEnd();
    }

    public boolean canUndo() {
        return true;
    }

    private void setPositionAndSize() {
        // The saved bounds are taken on every call, so a redo saves the bounds left by the undo.
        savedX = target.getX();
        savedY = target.getY();
        savedWidth = target.getWidth();
        savedHeight = target.getHeight();
        Point location = new Point(x, y);
        // With x=100, y=50, width=200 and height=150, the target is placed at (97,47) with size
        // 206x156.
        location.translate(-SELECTION_SIZE / 2, -SELECTION_SIZE / 2);
        target.setLocation(location);
        target.setSize(new Dimension(width + SELECTION_SIZE, height
                + SELECTION_SIZE));
    }

    public void undoIt() {
        // the saved values are the target's own bounds, selection margin included
        Point location = new Point(savedX, savedY);
        target.setLocation(location);
        target.setSize(new Dimension(savedWidth, savedHeight));
        panel.fireUndoEvent();
    }

    public void redoIt() {
        setPositionAndSize();
        panel.fireUndoEvent();
    }

    public void commit() {
        super.commit();
        window = null;
        panel = null;
        target = null;
    }

    public SimpleCommand copy() {
        return new PositionAndSizeCommand(this);
    }

    /**
     * Sets the height parameter for the target.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Sets the width parameter for the target.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Sets the X location for the target.
     */
    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    /**
     * Called before registering the Command in the Window.
     */
    public void setTarget(Component target) {
        this.target = target;
    }

}
