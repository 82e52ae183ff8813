package com.bridevik.photobook.ui;

import com.bridevik.framework.main.TransparentBackground;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.ui.MainToolbar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.UIManager;

/**
 * Holds the browse panel in the centre and the page toolbar at the bottom. The constructor builds
 * both but adds neither; each is shown and hidden through its own methods.
 */
public class BookPagesPanel extends TransparentBackground {

	private static final long serialVersionUID = 1L;

	private BrowseBookPanel browseBookPanel = null;
	private MainToolbar toolbar;
	private Dimension dimension;
	private MainWindow window = null;

	public BookPagesPanel(MainWindow window) {
		super();

		this.window = window;

		// Width is the TopPanel width minus the window's side insets, for example 1000 - (8 + 8) =
		// 984. Height comes from the look and feel, which must be a BrideVikLookAndFeel or the
		// cast fails.
		Dimension d = window.getSizeCalculator().getComponentSize("TopPanel");
		Insets insets = window.getInsets();
		Dimension size = new Dimension(d.width - (insets.left + insets.right),
				d.height);

		setSize(new Dimension(size.width,
				((BrideVikLookAndFeel) UIManager.getLookAndFeel())
						.getUISettings().getBookPagesPanelHeight(size.height)));
		setPreferredSize(new Dimension(
				size.width,
				((BrideVikLookAndFeel) UIManager.getLookAndFeel())
						.getUISettings().getBookPagesPanelHeight(size.height)));

		setLayout(new BorderLayout());

		// Compute the browse panel size
		dimension = new Dimension((int) size.getWidth(),
				(int) (size.getHeight() - window.getSizeCalculator()
						.getComponentSize("Toolbar").getHeight()));

		// Browse book panel
		browseBookPanel = new BrowseBookPanel(window);

		// The height leaves room for the toolbar, for example a TopPanel 700 high with a 40 high
		// toolbar gives 660.
		browseBookPanel.setPreferredSize(dimension);

		// Page navigation toolbar
		toolbar = MainToolbar.factoryMethod(window.getUIContext()
				.getCommonUIContext(), window.getToolbarActionProvider());

		configureToolbar();
	}

	private void configureToolbar() {

		// spine view button, bound to the single page display action
		JButton spineView = new JButton();
		spineView.setAction(window.getCommandContext().getSinglePageDisplay());
		// the action command holds the page display type
		spineView.setActionCommand(String.valueOf(2));
	}

	public void displayBookBrowser() {
		add(browseBookPanel, BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	public void hideBookBrowser() {
		remove(browseBookPanel);
		this.repaint();
	}

	public BrowseBookPanel getBrowseBookPanel() {
		return browseBookPanel;
	}

	/**
	 * The new panel is not added here, so call displayBookBrowser to show it. References obtained
	 * earlier from getBrowseBookPanel still point to the old panel.
	 */
	public void resetBrowser() {
		remove(browseBookPanel);
		browseBookPanel = new BrowseBookPanel(window);
	}

	public void activateToolbar() {
		add(toolbar, BorderLayout.SOUTH);
	}

	/**
	 * Navigation and zoom are reset before the toolbar is removed, so the next activation starts
	 * from the defaults.
	 */
	public void deactivateToolbar() {
		// Reset the book navigation bar to default state
		window.getUIContext().getCommonUIContext().getNavigationController()
				.cleanup();
		// Reset the zoom bar to default state
		window.getUIContext().getCommonUIContext().getPageZoomController()
				.fitToView();
		remove(toolbar);
	}

	public void activateBookNavigationBar(final JList list) {

		// A null list is ignored, and any list registered earlier stays registered.
		if (list != null)
			// Register the list with the book navigation component
			window.getUIContext().getCommonUIContext().getNavigationController()
					.setList(list);

	}
}
