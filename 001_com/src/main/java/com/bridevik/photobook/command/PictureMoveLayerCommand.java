package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Undoable command that moves the selected items, together with their mirrors, to another z
 * position on the pages that hold them.
 */
public class PictureMoveLayerCommand extends SimpleCommand {

    private static final long serialVersionUID = 1L;

    //represent the different movements. 
    public static final int BRING_TO_FRONT = -1000;

    public static final int SEND_TO_BACK = 1000;

    /**
     * Index 0 is the frontmost layer. BRING_FORWARD and SEND_BACKWARD are added directly to an
     * item's index. The two large values are only matched as labels.
     */
    public static final int BRING_FORWARD = -1;

    public static final int SEND_BACKWARD = 1;

    //represent the movements
    private int movement;

    private EditorPage panel;

    private Vector<Component> components;

    /**
     * For each page, the index each moved item had before the move. Undo re-inserts the items at
     * these indexes.
     */
    private HashMap<EditorPage, HashMap<EditorPage, Integer>> savedPages;

    public PictureMoveLayerCommand(String command, MainWindow window) {
        super(command, window);
    }

    public PictureMoveLayerCommand(PictureMoveLayerCommand c) {
        super(c);
        movement = c.movement;
        window = c.window;
        panel = c.panel;
        components = c.components;
        savedPages = c.savedPages;
    }

    /**
     * Called before registering the Command in the Window.
     * BRING_TO_FRONT, SEND_TO_BACK, BRING_FORWARD, SEND_BACKWARD,
     * @param movement
     */
    public void setMovement(int movement) {
        this.movement = movement;
    }

    public void actionPerformed(ActionEvent e) {
        doIt();
    }

    public void doIt() {
        panel = window.getUIContext().getPageContainer().getCurrentPage();

        components = panel.getSelectedItems();

        if (!(components != null && !components.isEmpty())) {
            StringBuffer sb = new StringBuffer();
            sb.append(Messages.getString("MOVE_NO_SELECTION"));//$NON-NLS-1$
            sb.append(Environment.NEWLINE);
            sb.append(Messages.getString("MOVE_SELECT"));//$NON-NLS-1$
            SwingTools.showMessageDialog(window, sb.toString(), Messages.getString("MOVE_EMPTY"),//$NON-NLS-1$
                    3, Environment.getWarningIcon());
            return;
        }

        logStart();
        logPageInfo(window.getUIContext().getPageContainer().getCurrentPageNumber());

        moveLayer();

        window.registerCommand(this);

        logEnd();
    }

    /**
     * Moves the selected images, together with their mirrors, to a
     * different z layer on their pages.
     */
    private void moveLayer() {
        savedPages = new HashMap<EditorPage, HashMap<EditorPage, Integer>>();
        List<BaseDrawingPanel> compsToMove = new ArrayList<BaseDrawingPanel>();
        Iterator<Component> i = components.iterator();
        while (i.hasNext()) {
            EditorPage component = (EditorPage) i.next();

            // Mirrors are appended after their source and get the same movement, each on its own
            // page.
            compsToMove.add(component);
            if (component.getMirrorSet() != null) {
                compsToMove.addAll(component.getMirrorSet());
            }
        }

        for(BaseDrawingPanel component : compsToMove) {
            // Get the parent page where the image is now.
            EditorPage page = (EditorPage) component.getDrawingPanel();

            // Check to see if the page has a hashmap already it that
            // saves the images on the page.
            if (!savedPages.containsKey(page)) {
                savedPages.put(page, new LinkedHashMap<EditorPage, Integer>());
            }
            // Place the image and layer together in the hashmap so undo can
            // put the image in the correct z layer.
            savedPages.get(page).put((EditorPage) component, page.getPosition(component));

            // Get the index location of the image.
            int index = page.getPosition(component);
            // The index is read before the remove below, so the saved value and index both refer
            // to the item's position within its layer, which is what add(component, index) takes.
            int newLayer = index;

            /*
             * The lower the index number of the Z layer, the closer to the
             * front an image is brought.
             *
             * Based on the movement, the index will either go to 0, minus 1
             * movement, plus 1 movement or Z layer count minus 1.
             */
            switch (movement) {
            case BRING_TO_FRONT:
                newLayer = 0;
                break;

            case SEND_TO_BACK:
                // For n components this is n - 1. After the remove, n - 1 is the append position,
                // so the item lands at the back.
                newLayer = page.getComponentCount() - 1;
                break;

            case BRING_FORWARD:
                // Clamped at the front: index 0 stays 0, and index 3 goes to 2.
                newLayer = (index + movement) < 0 ? 0 : index + movement;
                break;

            case SEND_BACKWARD:
                // The last item stays where it is. Otherwise index 2 of 5 goes to 3, which is
                // still a valid insert position after the remove.
                newLayer = (index == page.getComponentCount() - 1) ? index
                        : index + movement;
                break;

            default:
                newLayer = index;
                break;
            }

            /*
             * Brute force attempt to correct the problem with lost page
             * components.
             */
            page.remove(component);
            // The remove shifts later items down by one, so newLayer is an index into the
            // shortened list.
            page.add(component, newLayer);
            /*
             * If the component did not move forward, add it once more.
             */
            if (newLayer < index && page.getPosition(component) == index) {
            	// If a forward move left the item at its old index, it is added once more one slot
            	// further forward, never below 0. Adding a component that is already a child first
            	// takes it out of the container.
            	page.add(component, newLayer > 0 ? newLayer - 1 : 0);
            }
            page.validate();
            page.repaint();
        }
    }

    public boolean canUndo() {
        return true;
    }

    public void undoIt() {
        if (savedPages == null || savedPages.isEmpty()) {
            return;
        }
        logUndo();
        logPageInfo(window.getUIContext().getPageContainer().getCurrentPageNumber());

        // I'm going through the pages to move the image to the correct z layer
        for(Map.Entry<EditorPage, HashMap<EditorPage, Integer>> entry : savedPages.entrySet()) {
            EditorPage page = entry.getKey();

            HashMap<EditorPage, Integer> comps = entry.getValue();
            // Items on one page are restored in reverse move order.
            List<EditorPage> keys = new ArrayList<EditorPage>(comps.keySet());
            for(int k = keys.size() - 1; k >= 0; k--) {
                EditorPage component = keys.get(k);
                page.remove(component);
                page.add(component, comps.get(component).intValue());
            }
            page.validate();
            page.repaint();
        }
        panel.fireUndoEvent();
    }

    public void redoIt() {
        if (components == null || components.isEmpty()) {
            return;
        }
        logRedo();
        logPageInfo(window.getUIContext().getPageContainer().getCurrentPageNumber());

        // Redo recomputes the move from the current indexes and replaces the saved map.
        moveLayer();
        panel.fireUndoEvent();
    }

    public void commit() {
        super.commit();
        window = null;
        panel = null;
        components = null;
        savedPages = null;
    }

    public SimpleCommand copy() {
        return new PictureMoveLayerCommand(this);
    }
}
