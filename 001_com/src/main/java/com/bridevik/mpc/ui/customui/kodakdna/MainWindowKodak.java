/*
 * Main window for the Kodak look: the project UI holder sits above a bottom strip with a title and
 * a create-new panel. Which screen appears is left to a KodakProjectArea, whose first show is
 * queued on the event thread. adjustDisplayImp hides the bottom strip when only the project UI
 * should show.
 */
package com.bridevik.mpc.ui.customui.kodakdna;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.laf.kodak.KodakUISettings;
import com.bridevik.mpc.ui.KodakCreateNewPanel;
import com.bridevik.mpc.ui.MainWindow;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.swing.AbstractMinimizingButton;
import com.bridevik.swing.JMinimizingButton;
import com.bridevik.ui.BaseButtonsPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class MainWindowKodak extends MainWindow {
	static JPanel workspacePanel;
	static BaseButtonsPanel projectsButton = null;
	/**
	 * Set by init and read by adjustDisplayImp, which therefore must not run before init.
	 */
	static JComponent buttonsPanel = null;
	KodakProjectArea projectArea= null;

	public MainWindowKodak() {
		super();
		setLayout(new BorderLayout(0, 0));
	}

	@Override
	public void init() {
		// Created first because the create-new panel and the title text below both read its
		// project list.
		projectArea=new KodakProjectArea(this);
		
		projectsButton = new KodakCreateNewPanel(projectArea.getProjectList());
		projectsButton.setOpaque(false);
		
		projectUIHolder = new ProjectUIHolder();
		projectUIHolder.setOpaque(false);

		JPanel workspacePanel = new JPanel();
		workspacePanel.setOpaque(false);

		workspacePanel.setLayout(new BorderLayout());
		JPanel holder = new JPanel();
		holder.setOpaque(false);
		holder.setLayout(new BorderLayout());
		holder.add(projectUIHolder, BorderLayout.CENTER);
		workspacePanel.add(holder, BorderLayout.CENTER);

		JPanel buttonsArea = new JPanel();
		buttonsArea.setOpaque(false);
		buttonsArea.setLayout(new BorderLayout());
		// The title key is picked once here from isWelcome and does not change when the list
		// changes later.
		JLabel text = new JLabel(Messages.getString(projectArea.isWelcome() ? "HUB_PRODUCTS_TITLE_WELCOME" : "HUB_PRODUCTS_TITLE_PROJECTS_EXIST"));
		text.setForeground(KodakUISettings._fontColor);
		text.setFont(new Font(text.getFont().getName(), text.getFont().getStyle(), 16));
		buttonsArea.add(SwingTools.wrapAtNaturalSize(text), BorderLayout.NORTH);
		buttonsArea.add(SwingTools.wrapWithInset(SwingTools.wrapInFlowLayout(SwingTools.wrapAtNaturalSize(projectsButton), FlowLayout.CENTER), 0), BorderLayout.SOUTH);
		buttonsPanel = SwingTools.wrapAtNaturalSize(buttonsArea);
		buttonsPanel.setOpaque(false);

		workspacePanel.add(buttonsPanel, BorderLayout.SOUTH);
		
		add(workspacePanel, BorderLayout.CENTER);
		showProjectArea();
	}
	
	/**
	 * Queued so show runs after the current event, letting init finish adding the panels first.
	 */
	private void showProjectArea() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				projectArea.show();
			}
		});
	}

	@Override
	public void adjustDisplayImp(boolean onlyProjectDisplayed) {
		buttonsPanel.setVisible(!onlyProjectDisplayed);

		revalidate();
		repaint();
	}

	/**
	 * Builds a new button on every call, with Calendar.png from the customui resource folder;
	 * clicking it runs showProjectArea again, which re-chooses between browser and list.
	 */
	@Override
	public AbstractMinimizingButton getActiveProjectButton() {
		javax.swing.JButton button = null;
		File iconFile = new File(new File(ApplicationSupport.getResourceFolder(), "customui"), "Calendar.png");
		JMinimizingButton dummyButton = new JMinimizingButton("dummy", new ImageIcon(iconFile.getPath()), new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				showProjectArea();
			}

		});
		return dummyButton;
	}

	/**
	 * One-item list holding the import/export action current at call time.
	 */
	@Override
	public List<Action> getMenuBarActions() {
		 ArrayList<Action> actions = new ArrayList<Action>();
		actions.add(projectArea.getImportExportAction());
		return actions;
	}
}
