/*
 * Lays out a main window as a horizontal split pane with the project browser on the left and the
 * project UI holder on the right, its divider hidden by a zero size. Setting a project UI first
 * resizes the browser for the new mode and then resets the split to preferred sizes. init queues
 * the default project open to run on the event thread after it returns.
 */
package com.bridevik.mpc.ui.customui;

import com.bridevik.mpc.ui.MainWindow;
import com.bridevik.mpc.ui.ProjectBrowser;
import com.bridevik.swing.AbstractMinimizingButton;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

public class MainWindowBrideVik extends MainWindow {
	static JSplitPane workspacePanel;

	public MainWindowBrideVik() {
		super();
		setLayout(new BorderLayout(0, 0));
	}

	@Override
	public void init() {
		projectBrowser = new ProjectBrowser();
		projectUIHolder = new ProjectUIHolder();

		workspacePanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true,
				projectBrowser, projectUIHolder);
		workspacePanel.setDividerSize(0); // avoid showing separator...
		add(workspacePanel, BorderLayout.CENTER);

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				MainWindow.getProjectBrowser().openDefault();
			}
		});
	}

	@Override
	public void setProjectUIImp(JComponent c, boolean onlyProjectDisplayed) {
		adjustDisplayImp(onlyProjectDisplayed);
		super.setProjectUIImp(c, onlyProjectDisplayed);
	}

	@Override
	public void adjustDisplayImp(boolean onlyProjectDisplayed) {
		if (onlyProjectDisplayed)
			projectBrowser.adjustDisplay(false);
		else
			projectBrowser.adjustDisplay(true);
		workspacePanel.resetToPreferredSizes();
	}

	@Override
	public AbstractMinimizingButton getActiveProjectButton() {
		return projectBrowser.getSelectedButton();
	}
}
