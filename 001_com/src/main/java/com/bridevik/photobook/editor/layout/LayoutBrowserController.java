/*
 * Enables or disables the edit, edit-copy, delete and save layout actions to match either the
 * layout selected in the browser list or the layout open in the editor. All four actions start
 * disabled. The list-selection path leaves save alone, while the editor path sets it. setList must
 * be called before selection events arrive, because it both stores the list and registers this
 * controller on it.
 */
package com.bridevik.photobook.editor.layout;

import com.bridevik.photobook.command.action.LayoutDelete;
import com.bridevik.photobook.command.action.LayoutEdit;
import com.bridevik.photobook.command.action.LayoutEditCopy;
import com.bridevik.photobook.command.action.LayoutSave;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.ui.MainWindow;

import javax.swing.Action;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Updates the state of actions on the layout page, asserts rules on
 * how/when they can be invoked.
 */

public class LayoutBrowserController implements ListSelectionListener {

	private JList list = null;

	public Action edit = null;
	public Action editCopy = null;
	public Action delete = null;
	public Action save = null;

	private MainWindow window = null;

	public LayoutBrowserController(MainWindow window) {
		this.window = window;
		edit = new LayoutEdit("", window);
		editCopy = new LayoutEditCopy("", window);
		delete = new LayoutDelete("", window);
		save = new LayoutSave("", window);
		edit.setEnabled(false);
		editCopy.setEnabled(false);
		delete.setEnabled(false);
		save.setEnabled(false);
	}

	public void valueChanged(ListSelectionEvent e) {

		// Selection changes are ignored while the current mode is the layout editor mode, so the
		// actions keep the states they were last given.
		if (window.getModeController().getCurrentMode().getID().equals(
				"com.bridevik.photobook.ui.mode.LayoutEditorMode")) {
  		return;
		}
		
		// Waits for the final event of a selection gesture so the states are computed once.
		if(list.getValueIsAdjusting()) return;
		
		PageLayout layout = (PageLayout) getList().getSelectedValue();
		updateStatusFromList(layout);
		
	}

	/*
	 from layout editor when changes to a layout occur
	 */
	
	public void updateStatusFromEditor(PageLayout layout) {
		if (layout == null) {
			edit.setEnabled(false);
			editCopy.setEnabled(false);
			delete.setEnabled(false);
			save.setEnabled(false);
		} else {
			edit.setEnabled(false);
			editCopy.setEnabled(true);
			// A layout with no name, such as a system layout opened as a copy, cannot be deleted.
			delete.setEnabled(layout.getName() != null);
			save.setEnabled(true);
		}
	}
	
	/*
	 refreshes the actions from the layouts panel's current selection
	 */
	
	public void updateStatus() {
		updateStatusFromList((PageLayout)window.getUIContext().getLayoutsPanel().getList().getSelectedValue());
	}
	
	private void updateStatusFromList(PageLayout layout) {
		if (layout == null) {
			edit.setEnabled(false);
			editCopy.setEnabled(false);
			delete.setEnabled(false);
		} else {
			// System layouts can be copied but not edited or deleted; list selection does not
			// change save.
			edit.setEnabled(layout.getType() != PageLayout.TYPE_SYSTEM);
			editCopy.setEnabled(true);
			delete.setEnabled(layout.getType() != PageLayout.TYPE_SYSTEM);
		}
	}
	

	public JList getList() {
		return list;
	}

	public void setList(JList list) {
		this.list = list;
		list.addListSelectionListener(this);
	}

}
