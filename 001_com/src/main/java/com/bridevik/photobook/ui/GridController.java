/*
 * Keeps one Grid whose show, snap and spacing values are loaded from and saved to the user
 * preferences, and exposes three Swing actions that change it. Each action edits the grid, writes
 * all three values back to the preferences, and then hands the same Grid object to every page in
 * the page container. The danger-zone flag is read from the private-label settings once per class
 * load, and updatePreferences never saves it.
 */
package com.bridevik.photobook.ui;

import com.bridevik.Messages;
import com.bridevik.framework.dialogs.GridDialog;
import com.bridevik.framework.uipanel.Grid;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.editor.book.EditorPage;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

public class GridController {
	private static final boolean SHOW_DANGER_ZONE = PrivateLabelManager.drawWarningFrame();

	private Grid                 grid = new Grid();
	private SetupGrid            setupGrid = new SetupGrid();
	private ShowGrid             showGrid = new ShowGrid();
	private SnapToGrid           snapToGrid = new SnapToGrid();

	private MainWindow window = null;

	public GridController(MainWindow window) {
		this.window = window;
		init();
	}

	private void init() {
		UserPrefs prefs = Environment.getUserPreferences();
		grid.setShowGrid(prefs.getShowGrid());
		grid.setDrawDangerZone(SHOW_DANGER_ZONE);
		grid.setSnapToGrid(prefs.getSnapToGrid());
		grid.setGridValue(prefs.getGridValue());
	}

	void updatePreferences() {
		UserPrefs prefs = Environment.getUserPreferences();
		prefs.setShowGrid(grid.getShowGrid());
		prefs.setSnapToGrid(grid.getSnapToGrid());
		prefs.setGridValue(grid.getGridValue());
	}

	void updateGrid() {
		List<EditorPage> pages = window.getUIContext().getPageContainer().getPages();
		if (pages != null) {
			for (int i=0; i<pages.size(); i++) {
				EditorPage panel = pages.get(i);
				// All pages receive the same Grid instance. A null page list means no page is
				// updated.
				panel.setGrid(grid);
			}
		}
	}

	public Grid getGrid() { return grid; }
	public SetupGrid getSetupGrid() { return setupGrid; }
	public ShowGrid getShowGrid() { return showGrid; }
	public SnapToGrid getSnapToGrid() { return snapToGrid; }

	class SetupGrid extends AbstractAction {
        public SetupGrid() { super(Messages.getString("MENU_GRID_SETUP")); }

        public void actionPerformed(ActionEvent e) {
        	// The dialog starts from the grid's current values, and they are read back right after
        	// show returns. On cancel, the grid, the preferences and the pages are left as they
        	// were.
        	GridDialog dlg = new GridDialog(window.getWindow(), grid.getShowGrid(), grid.getSnapToGrid(), grid.getGridValue());
        	dlg.show();
        	if (dlg.isOkay()) {
        		grid.setShowGrid(dlg.getGridState());
        		grid.setSnapToGrid(dlg.getSnapToGrid());
        		grid.setGridValue(dlg.getGridValue());
        		// The two toggle actions refresh their bound controls, so their selected states
        		// match the values changed in the dialog.
        		showGrid.update();
        		snapToGrid.update();
        		updatePreferences();
        		updateGrid();
        	}
        }
	}

	class ShowGrid extends AbstractAction {
		/**
		 * Button whose selected state mirrors the show flag. It is assigned through setControl and
		 * refreshed only through update.
		 */
		private AbstractButton control = null;

        public ShowGrid() { super(Messages.getString("MENU_GRID_SHOW")); }

        public void actionPerformed(ActionEvent e) {
        	if (grid.getShowGrid())
        		grid.setShowGrid(false);
        	else
        		grid.setShowGrid(true);
        	updatePreferences();
        	updateGrid();
        }

        /**
         * Sets the bound button's selected state from the grid. With no control set, it does
         * nothing.
         */
        public void update() {
        	if (control != null) {
				control.setSelected(grid.getShowGrid());
        	}
        }

		public AbstractButton getControl() { return control; }
		public void setControl(AbstractButton control) { this.control = control; }
	}

	public class SnapToGrid extends AbstractAction {
		private AbstractButton control = null;

        public SnapToGrid() { super(Messages.getString("MENU_GRID_SNAP")); }

        public void actionPerformed(ActionEvent e) {
        	if (grid.getSnapToGrid())
        		grid.setSnapToGrid(false);
        	else
        		grid.setSnapToGrid(true);
        	updatePreferences();
        	updateGrid();
        }

        /**
         * Works like ShowGrid.update, but with the snap flag.
         */
        public void update() {
        	if (control != null) {
				control.setSelected(grid.getSnapToGrid());
        	}
        }

		public AbstractButton getControl() { return control; }
		public void setControl(AbstractButton control) { this.control = control; }
	}
}
