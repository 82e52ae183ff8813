/*
 * Deletes the current selection from the current page as one undoable command and picks one of two
 * strategies by page type. On an ordinary page, normalRemove ends each item's mirrors, removes the
 * item from its parent page and records its position, which normalUndo uses to put the items back
 * in their old order. On a ProofBookEditorPage, proofBookRemove snapshots the picture/caption
 * contents of that page and its related proof pages, removes the selection together with any items
 * the layout grid reports as affected, and reflows. proofBookUndo then writes those snapshots
 * back. removeType, set in doIt, routes removal, redo and undo, and each path refreshes the book
 * images panel's active list afterwards.
 */
package com.bridevik.photobook.command;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.editor.book.ProofBookEditor;
import com.bridevik.photobook.editor.book.ProofBookEditorPage;
import com.bridevik.photobook.helper.PageLayoutGrid;
import com.bridevik.photobook.ui.MainWindow;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import javax.swing.JOptionPane;

/**
 *  Helper command for managing mirror images  when the user deletes
 *  via  the  delete key
 */
public class ItemRemoveCommand extends SimpleCommand {

    private static final long serialVersionUID = 1L;
    private static final boolean DEBUG = false;
    /**
     * Values of removeType. NORMAL_REMOVE selects normalRemove/normalUndo, and PROOFBOOK_REMOVE
     * selects proofBookRemove/proofBookUndo.
     */
    private static final int NORMAL_REMOVE = 0;
    private static final int PROOFBOOK_REMOVE = 1;

    private EditorPage panel;
    private Vector<Component> components;
    /**
     * For each parent page, every removed item with the position in its layer it had when
     * removed. Undo uses the position as z order.
     */
    private HashMap<EditorPage, HashMap<EditorPage, Integer>> savedPages;
    /**
     * Copies of the picture/caption pairs of every proof page touched, keyed by page. Undo writes
     * each list back whole.
     */
    private HashMap<ProofBookEditorPage, List<PageLayoutGrid.PictureCaptionPair>> savedProofPages;
	/**
	 * Set on each doIt from the page type and reused by redo and undo, so all three follow the
	 * same path.
	 */
	private int removeType = NORMAL_REMOVE;

    public ItemRemoveCommand(String name, MainWindow window) {
        super(name, window);
    }

    /**
     * The copy shares the same selection vector and saved maps with the source command, not copies
     * of them.
     */
    public ItemRemoveCommand(ItemRemoveCommand command) {
        super(command);
        this.window = command.window;
        this.panel = command.panel;
        this.components = command.components;
        this.savedPages = command.savedPages;
        this.savedProofPages = command.savedProofPages;
        this.removeType = command.removeType;
    }

    public void actionPerformed(ActionEvent e) {
        doIt();
    }

    @SuppressWarnings("unchecked")
	public void doIt() {
		panel = window.getUIContext().getPageContainer().getCurrentPage();

		if (panel instanceof ProofBookEditorPage) {
			removeType = PROOFBOOK_REMOVE;
		}else {
			removeType = NORMAL_REMOVE;
		}

		// The selection drives both paths. A null or empty result shows a warning dialog and
		// returns without logging or registering anything.
		components = panel.getSelectedItems(true);

		if (!(components != null && !components.isEmpty())) {
			StringBuffer sb = new StringBuffer();

			sb.append(Messages.getString("DELETE_NO_SELECTION")); //$NON-NLS-1$
			sb.append(Environment.NEWLINE);
			sb.append(Messages.getString("DELETE_SELECT")); //$NON-NLS-1$

			SwingTools.showMessageDialog(window, sb.toString(), Messages.getString("DELETE_NOTHING"), JOptionPane.QUESTION_MESSAGE, Environment.getWarningIcon()); //$NON-NLS-1$
			return;
		}

		logStart();

		// record the page we are executing on
		logPageInfo(window.getUIContext().getPageContainer().getCurrentPageNumber());

		removeComponents();

		window.registerCommand(this);

		logEnd();
	}

    private void removeComponents() {
    	if(removeType == NORMAL_REMOVE) {
    		normalRemove();
    	} else {
    		proofBookRemove();
    	}
    }

    @SuppressWarnings("unchecked")
	private void proofBookRemove() {
    	savedProofPages = new HashMap<ProofBookEditorPage, List<PageLayoutGrid.PictureCaptionPair>>();
    	// The current page's contents are copied before anything changes. copyContent copies each
    	// pair, so later edits to the live pairs do not alter the snapshot.
    	savedProofPages.put((ProofBookEditorPage) this.panel, this.copyContent(((ProofBookEditorPage) this.panel).getContents()));

    	//Get any other pages that may have been effected
		List<ProofBookEditorPage> pagesToSave = ((ProofBookEditor)window.getUIContext().getBookEditor()).getProofPages(this.panel);
		for (ProofBookEditorPage page : pagesToSave) {
			this.savedProofPages.put(page, this.copyContent(page.getContents()));
		}

    	//Check to see if any other components are effected by this delete.
		PageLayoutGrid grid = ((ProofBookEditorPage) this.panel).getLayoutGrid();
		// The grid works on the inner components from getItsComponent, not on the EditorPage
		// wrappers that were selected.
		ArrayList<Component> itsComponents = new ArrayList<Component>();
		Iterator<Component> i = components.iterator();
		while (i.hasNext()) {
			EditorPage component = (EditorPage) i.next();
			itsComponents.add(component.getItsComponent());
		}
		// The returned set holds the items the grid marks as going with the selection. The
		// selection itself is then added, so an item named in both appears once.
		Set<Component> newComponents = grid.adjustSelectedComponents(itsComponents);
		newComponents.addAll(components);

		//Remove all of the effected components
		Iterator<Component> newIterator = newComponents.iterator();
		while (newIterator.hasNext()) {
			Component c = newIterator.next();
			EditorPage component = null;
			// Grid results may be inner components. For those, the parent is taken as the
			// EditorPage wrapper to remove.
			if(!(c instanceof EditorPage)) {
				component = (EditorPage) c.getParent();
			} else {
				component = (EditorPage) c;
			}
			panel.removeComponent(component);
		}

		panel.repaint();
		((ProofBookEditor)window.getUIContext().getBookEditor()).reflowProofPages(this.panel);

        window.getUIContext().getBookImagesPanel().addActiveList(
                window.getUIContext().getBookEditor().getBookPictures(true));
    }

	/**
	 * Builds a new list holding pair.copy() of each entry, in the same order; an empty input gives
	 * an empty list.
	 */
	private List<PageLayoutGrid.PictureCaptionPair> copyContent( List<PageLayoutGrid.PictureCaptionPair> content ) {

		List<PageLayoutGrid.PictureCaptionPair> result = new ArrayList<PageLayoutGrid.PictureCaptionPair>(content.size());
		for (PageLayoutGrid.PictureCaptionPair pair : content) {
			result.add(pair.copy());
		}
		return result;
	}

    @SuppressWarnings("unchecked")
	private void normalRemove() {
    	// All mirrors are ended in this first pass, before any item is removed.
    	List<BaseDrawingPanel> compsToRemove = new ArrayList<BaseDrawingPanel>();
        Iterator<Component> i = components.iterator();
        while (i.hasNext()) {
            EditorPage component = (EditorPage) i.next();

            compsToRemove.add(component);
            //remove mirros of the component to be removed
            component.endMirrors();
        }

        // Rebuilt on every run, so redo records fresh positions. Items are grouped by the page
        // that holds them, and each LinkedHashMap keeps removal order.
        savedPages = new HashMap<EditorPage, HashMap<EditorPage, Integer>>();

        //now remove all of the compoents
        for(BaseDrawingPanel component: compsToRemove) {
            // The holding page comes from the item's getDrawingPanel, and the item is removed from
            // that page, not from the current one.
            EditorPage page = (EditorPage)((EditorPage)component).getDrawingPanel();
            if(!savedPages.containsKey(page)) {
                savedPages.put(page, new LinkedHashMap<EditorPage, Integer>());
            }

            // The position is read before removeComponent, while the item is still in its page.
            savedPages.get(page).put((EditorPage)component, Integer.valueOf(page.getPosition(component)));
            page.removeComponent((EditorPage)component);
        }

        window.getUIContext().getBookImagesPanel().addActiveList(
                window.getUIContext().getBookEditor().getBookPictures(true));

    }

    private void normalUndo() {
		if (!savedPages.isEmpty()) {
			//record the page we are executing on
			logUndo();
			logPageInfo(window.getUIContext().getPageContainer()
					.getCurrentPageNumber());

			//add components
			Iterator<Map.Entry<EditorPage, HashMap<EditorPage, Integer>>> i = savedPages.entrySet().iterator();
			while (i.hasNext()) {
				Map.Entry<EditorPage, HashMap<EditorPage, Integer>> entry = i.next();
				EditorPage page = entry.getKey();
				HashMap<EditorPage, Integer> comps = entry
						.getValue();

				//add components back
				List<EditorPage> order = new ArrayList<EditorPage>(comps.keySet());
				// Items go back in reverse of removal order, so each is added at the position read
				// when it was removed, after the items removed later are already restored. For
				// example, if items at 1 and 3 are removed in that order and the second is
				// recorded at 2, undo adds it at 2, then adds the first at 1, which pushes the
				// second back to 3.
				Collections.reverse(order);
				Iterator<EditorPage> i2 = order.iterator();
				while (i2.hasNext()) {
					EditorPage component = i2.next();

					//restore it to original z order
					page.addComponent(component, comps.get(component).intValue());

					//this will cause it to restore its mirrors, if any
					component.setLocation(component.getLocation());
				}
			}
		}

		// The undo event fires on the current page even when nothing was saved.
		panel.fireUndoEvent();
        window.getUIContext().getBookImagesPanel().addActiveList(
                window.getUIContext().getBookEditor().getBookPictures(true));
    }


    @SuppressWarnings("unchecked")
	private void proofBookUndo() {
    	if(this.savedProofPages == null || this.savedProofPages.isEmpty()) {
    		return;
    	}

    	List<EditorPage> comps = null;
    	Set<Component> savedComps = null;

    	// Each saved page is cleared and refilled from its snapshot, which restores both the
    	// removed items and anything the reflow moved.
    	for (ProofBookEditorPage page : this.savedProofPages.keySet()) {
    		page.clearLayout();
    		page.setContents(this.savedProofPages.get(page));
    		page.repaint();
    		page.fireUndoEvent();
    	}

        window.getUIContext().getBookImagesPanel().addActiveList(
                window.getUIContext().getBookEditor().getBookPictures(true));
    }

    @Override
	public boolean canUndo() {
        return true;
    }

    @Override
	public void undoIt() {
    	// The branch follows the removeType that the removal used, so the matching saved map is
    	// the one read.
    	if(removeType == NORMAL_REMOVE) {
    		normalUndo();
    	} else {
    		proofBookUndo();
    	}
    }

    @Override
	public void redoIt() {
        //record the page we are executing on
        logRedo();
        // Redo runs the removal again on the stored components vector, so it acts on the original
        // selection, not on whatever is selected now.
        logPageInfo( window.getUIContext().getPageContainer().getCurrentPageNumber() );

        //remove the components
        removeComponents();

        panel.fireUndoEvent();
    }

    @Override
	public void commit() {
        super.commit();
        // commit also clears window, so no method of this command can run after it.
        this.window = null;
        this.panel = null;
        this.components = null;
        this.savedPages = null;
        this.savedProofPages = null;
    }

    @Override
	public SimpleCommand copy() {
        return new ItemRemoveCommand(this);
    }

}
