/*
 * Drives the central area of the Kodak main window, switching between a browser screen when there
 * are no projects and a projects screen built around a list panel with open and delete buttons.
 * show picks the screen from whether the list model is empty and records the choice in
 * displayStarus. A list-data listener calls show again when the browser is up and the list gains
 * items, or when the list screen is up and the list becomes empty. Each screen switch is bracketed
 * by ScreenTracker about-to-show and shown calls.
 */
package com.bridevik.mpc.ui.customui.kodakdna;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.framework.main.TransparentBackground;
import com.bridevik.imaging.Imaging;
import com.bridevik.laf.TransparencyLevel;
import com.bridevik.laf.kodak.KodakUISettings;
import com.bridevik.laf.kodak.attribs.ButtonAttributes;
import com.bridevik.mpc.main.ScreenTracker;
import com.bridevik.mpc.ui.MainWindow;
import com.bridevik.mpc.ui.actions.DeleteProjectAction;
import com.bridevik.mpc.ui.actions.ExportProjectAction;
import com.bridevik.mpc.ui.actions.ImportProjectAction;
import com.bridevik.mpc.ui.actions.OpenProjectAction;
import com.bridevik.mpc.ui.common.JointProjectListPanel;
import com.bridevik.mpc.ui.common.ProjectItemList;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.spi.ProjectItem;
import com.bridevik.spi.ProjectProviderSPI;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;

public class KodakProjectArea {
	private static final int kBowserDisplay = 1;
	private static final int kListDisplay = 2;
	MainWindow window;
	JointProjectListPanel projectList = null;
	ProjectImportExportAction importExportAction;
	/**
	 * Written by the ProjectImportExportAction initializer and used as the x offset of its popup.
	 */
	int iconWidth = 0;
	/**
	 * Holds kBowserDisplay or kListDisplay once a screen has been shown; its initial 0 counts as
	 * the list case in isBrowserDisplay.
	 */
	int displayStarus;
	/** The browser screen last shown by openBrowser. */
	JComponent browser;

	/**
	 * Builds the list panel at once, so isWelcome and getProjectList work before the first show.
	 */
	public KodakProjectArea(MainWindow window) {
		this.window = window;
		buildProjectList();
	}

	/**
	 * Each call replaces projectList and importExportAction and registers a listener on the new
	 * model; the listener reads the fields, so it always checks the current panel.
	 */
	private void buildProjectList() {
		projectList = new JointProjectListPanel();
		importExportAction = new ProjectImportExportAction();
		projectList.getProjectList().getModel().addListDataListener(new ListDataListener(){
			private boolean isVisisble(JointProjectListPanel jointProjectListPanel) {
				Window w = SwingUtilities.windowForComponent(jointProjectListPanel);
				return w != null;
			}

			public void contentsChanged(ListDataEvent e) {
				// Unless the browser screen is on screen, events from a list panel that is not on screen are ignored.
				if (!(isBrowserDisplay() && browser != null && browser.isShowing()) && !isVisisble(projectList)) // ignore if not visible
					return;

				// Switches only when the shown screen no longer fits the data: on the browser
				// screen a size of 1 or more calls show, which builds the projects screen; on the
				// projects screen a size of 0 calls show, which opens the browser. Any other
				// change keeps the current screen.
				if ((isBrowserDisplay() && projectList.getProjectList().getData().getSize() > 0) ||
						(!isBrowserDisplay() && projectList.getProjectList().getData().getSize() == 0)) {
					show();
				}
			}

			// Additions and removals go through the same check, so adding the first project or
			// deleting the last one triggers the switch.
			public void intervalAdded(ListDataEvent arg0) {
				contentsChanged(arg0);
			}

			public void intervalRemoved(ListDataEvent arg0) {
				contentsChanged(arg0);
			}} );
	}

	/**
	 * True when the panel, its list or its model is missing, or the model is empty; a model that
	 * is not a DefaultListModel makes the cast throw ClassCastException.
	 */
	public boolean isWelcome() {
		return projectList==null || projectList.getProjectList()==null ||
		((DefaultListModel) projectList.getProjectList().getModel()).isEmpty();
	}

	/**
	 * adjustDisplayImp(false) runs on the owning window after either screen has been set.
	 */
	public void show() {
		if (isWelcome())
			openBrowser(null);
		else
			showProjectsScreen();
		window.adjustDisplayImp(false);
	}

	/**
	 * The url argument goes to BrowserUtils, which builds from its default URL; the result is kept
	 * in browser so the list listener can test whether it is showing. displayStarus is set only
	 * after the tracker's shown call.
	 */
	private void openBrowser(String url) {
		browser = BrowserUtils.openBrowser(url);
		ScreenTracker.getInstance().entryScreenAboutToShow();
		MainWindow.setProjectUI(browser, true);
		ScreenTracker.getInstance().entryScreenShown();
		displayStarus = kBowserDisplay;
	}

	private void showProjectsScreen() {
		// Rebuilt before the actions below are made, since the open and delete actions bind to
		// whichever list projectList holds.
		buildProjectList();
		
		JPanel panel=new JPanel();
		// 30 px padding left and right, then a 12 px line in the unselected hub color, then 15 px
		// inner padding left and right.
		Border b = BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(0, 30, 0, 30),
				BorderFactory.createCompoundBorder(
						BorderFactory.createLineBorder(KodakUISettings._hubListNotSelectedBgColor, 12),
						BorderFactory.createEmptyBorder(0, 15, 0, 15)));
		panel.setBorder(b);
		panel.setOpaque(false);
		panel.setLayout(new BorderLayout());
		
		JXPanel header = new JXPanel();
		header.setOpaque(false);
		header.setLayout(new BorderLayout());

		JXLabel header1 = new JXLabel(Messages.getString("HUB_PROJECTS_HEADER1"));
		JXLabel header2 = new JXLabel(Messages.getString("HUB_PROJECTS_HEADER2"));
		
		header1.setOpaque(false);
		header1.setHorizontalAlignment(JXLabel.CENTER);
		header1.setForeground(KodakUISettings._fontColor);
		header1.setFont(new Font(header1.getFont().getName(), header1.getFont().getStyle(), 26));

		header2.setOpaque(false);
		header2.setHorizontalAlignment(JXLabel.CENTER);
		header2.setForeground(KodakUISettings._fontColor);
		header2.setFont(new Font(header2.getFont().getName(), header2.getFont().getStyle(), 16));

		header.add(header1, BorderLayout.NORTH);
		header.add(header2, BorderLayout.SOUTH);
		TransparentBackground topTB=new TransparentBackground();
		JPanel topPanel=new JPanel();
		topPanel.setLayout(new BorderLayout(4,4));
		PortingUI.UISettings us = Porting.getPortingUI().getUISettings();
		topTB.add(topPanel);
		topPanel.setBackground(us.getColorWithTransparency(Color.white, TransparencyLevel.FULL_TRANSPARENCY));
		
		JComponent filter = projectList.getTopProjectBar();
		topPanel.add(filter, BorderLayout.NORTH);
		b = BorderFactory.createEmptyBorder(0, 0, 0, 0);
		header.setBorder(b);

		topPanel.add(header, BorderLayout.CENTER);
		panel.add(topTB, BorderLayout.NORTH);
		
		TransparentBackground projectListTB=new TransparentBackground();		
		projectListTB.add(projectList);
		panel.add(projectListTB,BorderLayout.CENTER);
		
		TransparentBackground tb = new TransparentBackground();
		JPanel buttons;
		tb.add(buttons = new JPanel());
		buttons.setBackground(us.getColorWithTransparency(Color.white, TransparencyLevel.FULL_TRANSPARENCY));
		buttons.setLayout(new FlowLayout(FlowLayout.LEADING));
		panel.add(tb, BorderLayout.SOUTH);
		
		JButton openButton = new JButton(getOpenProjectAction());
		openButton.setRolloverEnabled(true);
		ButtonAttributes projButtonAttribs = new ButtonAttributes();
		// Both buttons share one ButtonAttributes instance as their client property.
		openButton.putClientProperty(ButtonAttributes.class.getName(), projButtonAttribs);
		buttons.add(SwingTools.wrapAtNaturalSize(openButton));

		JButton deleteButton = new JButton(getDeleteProjectAction());
		deleteButton.setRolloverEnabled(true);
		deleteButton.putClientProperty(ButtonAttributes.class.getName(), projButtonAttribs);
		buttons.add(SwingTools.wrapAtNaturalSize(deleteButton));

		BridevikUtils.getUISettings().fixWizardButton(openButton);
		BridevikUtils.getUISettings().fixWizardButton(deleteButton);

		// Same tracker bracketing as openBrowser, with the progress indicator hidden before the
		// shown notice.
		ScreenTracker.getInstance().entryScreenAboutToShow();
		MainWindow.setProjectUI(panel);
		ScreenTracker.getInstance().showProgressIndicator(false);
		ScreenTracker.getInstance().entryScreenShown(null);
		displayStarus = kListDisplay;
	}

	private boolean isBrowserDisplay() {
		return (displayStarus == kBowserDisplay);
	}
	
	private void closeBrowser() {
		BrowserUtils.closeBrowser();
	}

	/**
	 * Reads from the panel currently in projectList, which showProjectsScreen replaces on each
	 * call.
	 */
	public ProjectItemList getProjectList() {
		return projectList.getProjectList();
	}

	public Action getImportExportAction() {
		return importExportAction;
	}
	/**
	 * Makes a new action bound to the current list on every call and copies its text into NAME so
	 * a button shows it as its label.
	 */
	public Action getOpenProjectAction() {
		OpenProjectAction action = new OpenProjectAction(null, projectList.getProjectList()); 
		action.putValue(Action.NAME, action.getText());
		return action;
	}

	public Action getDeleteProjectAction() {
		DeleteProjectAction action = new DeleteProjectAction(null, projectList.getProjectList());
		action.putValue(Action.NAME, action.getText());
		return action;
	}


	/**
	 * The initializer runs once per instance, and buildProjectList creates a new instance on each
	 * call.
	 */
	private class ProjectImportExportAction extends AbstractAction {
		private ProjectItem project = null;

		{	
			// popup offset follows the import icon width, with a fallback when it can't be read
			try {
				iconWidth = Imaging.getImageSize(new File(ApplicationSupport.getCustomUIFolder(), "importEnabled.png")).width;
			} catch (Exception e) {
				iconWidth = 32;
			}	

		}

		/**
		 * Builds a fresh popup on every click: import is always enabled with no provider, export
		 * only when exactly one project is selected.
		 */
		public void actionPerformed(ActionEvent e) {

			JPopupMenu menu = new JPopupMenu();
			ProjectProviderSPI importProjectProvider = null;

			ImportProjectAction importAction = new ImportProjectAction(importProjectProvider, projectList.getProjectList());
			importAction.putValue(Action.NAME, importAction.getText());
			ProjectProviderSPI exportProjectProvider = null;
			ProjectItemList projectItemList = null;
			int[] sel = null;
			try {
				// With no selected value the provider, list and sel stay null; otherwise export
				// gets the selected value's provider and the full selection.
				if (projectList != null && projectList.getProjectList() == null || projectList.getProjectList().getSelectedValue() == null) {
				} else {
					exportProjectProvider = ((ProjectItem) projectList.getProjectList().getSelectedValue()).getProjectProvider();
					projectItemList = projectList.getProjectList();
					sel = projectItemList.getSelectedIndices();
				}
			} catch (Exception ex) {
				// Any exception while reading the selection leaves sel null, which disables
				// export.
				sel = null;
			}
			ExportProjectAction exportAction = new ExportProjectAction(exportProjectProvider, projectItemList);
			exportAction.putValue(Action.NAME, exportAction.getText());
			// Example: two selected projects give sel.length 2, so export is disabled; one
			// selected project enables it.
			exportAction.setEnabled(sel != null && sel.length == 1);
			menu.add(importAction);
			menu.add(exportAction);
			// Places the popup just below the clicked component, shifted right by iconWidth; with
			// the fallback width and a 40 px tall button it opens at (32, 40). The event source
			// must be a Component.
			menu.show((Component) e.getSource(), iconWidth, ((Component) e.getSource()).getSize().height);
		}

	};

}
