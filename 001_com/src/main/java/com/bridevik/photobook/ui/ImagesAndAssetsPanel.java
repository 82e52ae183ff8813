/*
 * Builds the lower panel of the main window, which is a tab set of browse panels for images,
 * layouts, backgrounds, borders, shapes, masks, clipart, themes and templates, with a status bar
 * below it. The constructor sizes and styles the panel, adds the status bar, then calls the
 * subclass's createTabs. That call leads into the shared createTabs(int, Dimension), which builds
 * every browse panel, registers it with the window's UI context and adds it to the ContentTabs
 * that the subclass supplies. initTabs later fills those registered panels for an opened book. A
 * drop target forwards drags and drops to the image panel, but only while that tab is selected.
 */
package com.bridevik.photobook.ui;

import com.dordefen.shared.swing.safe.SafeJPanel;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.laf.TransparencyLevel;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.platformui.BaseUI;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.ui.BackgroundDAO;
import com.bridevik.ui.BrowseBordersPanel;
import com.bridevik.ui.BrowseClipartPanel;
import com.bridevik.ui.ContentTabs;
import com.bridevik.ui.PictureBorderDAO;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.BorderFactory;
import javax.swing.Box;

/**
 * Abstract implementation of the BottomPanel. Contains all actual components (tabs and status bar for now). 
 * Classes that extend BottomPanel are responsible for configuring and adding actual panel to the UI.
 */
public abstract class ImagesAndAssetsPanel extends SafeJPanel {

	protected static final long serialVersionUID = 1L;
	/**
	 * Set only inside createTabs(int, Dimension), through createContentTabs; it stays null until
	 * the constructor reaches that point. The drop listener reads it at event time, so by then it
	 * is set.
	 */
	protected ContentTabs tabbedPane;

	protected BrowseImagePanel imagePanel = null;
	/**
	 * Built when the field is initialised, before the constructor body runs; initTabs loads its
	 * textures.
	 */
	protected BrowseTexturesPanel texturesPanel = new BrowseTexturesPanel();

	protected boolean initialized = false;
	/**
	 * These two fields hold the content policy name and book type from the last initTabs call;
	 * they stay null until then.
	 */
	protected String contentPolicy = null;
	protected BookType bookType = null;
	/**
	 * The cast fails if the "desktop" entry in the preferred colours is not a Color.
	 */
	protected Color color = (Color) PrivateLabelManager.getPreferedColors().get("desktop");

	MainWindow window = null;

	public ImagesAndAssetsPanel(MainWindow window) {
		this.window = window;

		// Both backgrounds use the same panel colour: the image panel gets it fully transparent,
		// and this panel gets it at medium transparency.
		PortingUI.UISettings us = Porting.getPortingUI().getUISettings();

		imagePanel = new BrowseImagePanel(window, TransparencyLevel.FULL_TRANSPARENCY);
		imagePanel.setBackground(us.getColorWithTransparency(BridevikUtils.getUISettings().getPanelBGColor(), TransparencyLevel.FULL_TRANSPARENCY));
		imagePanel.setParentFrame(window.getWindow());

		// Width loses the window's left and right insets while height is kept. For example, a
		// 1000x180 "BottomPanel" size with insets of 8 and 8 gives 984x180.
		Dimension d = window.getSizeCalculator().getComponentSize("BottomPanel");
		Insets insets = window.getInsets();
		Dimension size = new Dimension(d.width - (insets.left + insets.right), d.height);
		setSize(size);

		setOpaque(true);
		setBackground((us.getColorWithTransparency(BridevikUtils.getUISettings().getPanelBGColor(), TransparencyLevel.MEDIUM_TRANSPARENCY)));

		setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, BridevikUtils.getUISettings().getPanelBGColor()));

		setLayout(new BorderLayout());
		// Order matters. The status bar takes the SOUTH slot first, and createTabs is abstract, so
		// the subclass version runs here, before the subclass constructor body.
		createStatusBar();
		createTabs(size);

		// Copy is the default action, but only while the selected tab is the image panel; on any
		// other tab, drags are not accepted and drops are not passed on.
		new DropTarget(this, DnDConstants.ACTION_COPY, new DropTargetListener() {

			public void dragEnter(DropTargetDragEvent evt) {
			}

			public void dragOver(DropTargetDragEvent evt) {
				Component c = tabbedPane.getSelectedComponent();
				if (c.equals(imagePanel)) {
					evt.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
				}
			}

			public void dragExit(DropTargetEvent evt) {
			}

			public void dropActionChanged(DropTargetDragEvent evt) {
			}

			// The drop is handed to the image panel's own dropAction only when that panel is the
			// selected tab.
			public void drop(DropTargetDropEvent evt) {
				Component c = tabbedPane.getSelectedComponent();
				if (c.equals(imagePanel)) {
					((BrowseImagePanel) c).dropAction(evt);
				}
			}

		});
	}

	/**
	 * The BaseUI flag decides which subclass is used: true gives the panel that also shows the
	 * image tab, false gives the image-only one.
	 */
	public static ImagesAndAssetsPanel factoryMethod(MainWindow window) {
		return BaseUI.getInstance().placeAssetsWithImages() ? new JointImageAndAssetsPanel(window) : new ImageOnlyPanel(window);
	}

	public ContentTabs getTabs() {
		return this.tabbedPane;
	}

	public abstract void displayTabs();

	public abstract void hideTabs();

	/**
	 * Loads the content of all tabs for the given book.
	 * @param book dto of the open book that is to be used for the refresh
	 */
	public void initTabs(Book book) {
		window.getUIContext().getBackgroundsPanel().loadBackgrounds();
		// The border, shape and mask panels are the same class, each with its own
		// PictureBorderDAO; they differ only by the category set loaded here.
		window.getUIContext().getBordersPanel().loadBorders(PictureBorderDAO.getNonShapeCategories());
		window.getUIContext().getPictureShapesPanel().loadBorders(PictureBorderDAO.getShapeCategories());
		window.getUIContext().getPictureMasksPanel().loadBorders(PictureBorderDAO.getSMaskCategories());
		// Layouts and templates are filtered by the book type, while themes are filtered by the
		// product's category.
		window.getUIContext().getLayoutsPanel().loadLayouts(book.getType());
		window.getUIContext().getTemplatesPanel().loadTemplates(book.getType());
		window.getUIContext().getThemesPanel().loadThemes(book.getProduct().getCategory());
		window.getUIContext().getClipartPanel().loadClipart();
		texturesPanel.loadTextures();

		contentPolicy = ContentManager.getInstance().getPolicyName();
		bookType = book.getType();

	}

	/**
	 * The status bar is always registered with the UI context, even when hidden. When it is not
	 * shown, an 8-pixel strut takes the SOUTH slot in its place.
	 */
	protected void createStatusBar() {
		StatusBar statusBar = new StatusBar(window);
		statusBar.init();

		window.getUIContext().registerStatusBar(statusBar);
		if (BaseUI.getInstance().showStatusBar()) {
			add(statusBar, BorderLayout.SOUTH);
		} else {
			statusBar.setVisible(false);
			add(Box.createVerticalStrut(8), BorderLayout.SOUTH);
		}
	}
	
	/**
	 * Called from the base constructor, so subclass fields are not yet initialised when it runs.
	 */
	protected abstract void createTabs(Dimension size);
	
	/**
	 * Hook run after the tab pane exists and before any other tab is added. The default adds
	 * nothing, so the image panel gets no tab.
	 */
	protected void handleImagePanel(){}

	/**
	 * This the code that actually creates all of the UI elements and component
	 * @param orientationType the orientation type passed on to each of the browse panels
	 * @param size the bottom component height and width
	 */
	protected void createTabs(int orientationType, Dimension size) {
		// The image panel was created in the constructor; this method only registers it.
		window.getUIContext().registerBookImagesPanel(imagePanel);

		// The settings object chooses the concrete layout panel class.
		BrowseLayoutPanel layoutsPanel = PhotobookUISettings.getInstance().getLayoutPanel(window, orientationType);
		window.getUIContext().registerLayoutsPanel(layoutsPanel);

		BrowseCategorizedBackgroundsPanel backgroundsPanel = new BrowseCategorizedBackgroundsPanel(new BackgroundDAO(ContentManager.getInstance().getBordersDir()), orientationType);
		window.getUIContext().registerBackgroundsPanel(backgroundsPanel);

		BrowseBordersPanel bordersPanel = new BrowseBordersPanel(new PictureBorderDAO(ContentManager.getInstance().getBordersDir()), orientationType);
		window.getUIContext().registerBordersPanel(bordersPanel);

		BrowseBordersPanel picShapesPanel = new BrowseBordersPanel(new PictureBorderDAO(ContentManager.getInstance().getBordersDir()), orientationType);
		window.getUIContext().registerPictureShapesPanel(picShapesPanel);

		BrowseBordersPanel picMasksPanel = new BrowseBordersPanel(new PictureBorderDAO(ContentManager.getInstance().getBordersDir()), orientationType);
		window.getUIContext().registerPictureMasksPanel(picMasksPanel);

		BrowseTemplatesPanel templatesPanel = new BrowseTemplatesPanel(orientationType);
		window.getUIContext().registerTemplatesPanel(templatesPanel);

		BrowseThemesPanel themesPanel = new BrowseThemesPanel(orientationType);
		window.getUIContext().registerThemesPanel(themesPanel);

		BrowseClipartPanel clipartPanel = new BrowseClipartPanel(orientationType);
		clipartPanel.setClipartDirectory(ContentManager.getInstance().getClipartDir());
		window.getUIContext().registerClipartPanel(clipartPanel);

		Dimension tabPaneSize = new Dimension(window.getSizeCalculator().getComponentSize("BottomPanel").width, window.getSizeCalculator().getComponentSize("BottomPanel").height - window.getSizeCalculator().getComponentSize("StatusBar").height);

		// The subclass makes the tab pane here. handleImagePanel needs it, so the two calls cannot
		// be swapped.
		tabbedPane = createContentTabs();

		handleImagePanel();

		// The first argument of each addTab is passed to ContentTabs as given. The masks tab is
		// added only when the private-label settings support image masks.
		tabbedPane.addTab(1, backgroundsPanel);
		tabbedPane.addTab(0, layoutsPanel);
		tabbedPane.addTab(2, bordersPanel);
		tabbedPane.addTab(9, picShapesPanel);
		if (PrivateLabelManager.supportImageMasks())
			tabbedPane.addTab(11, picMasksPanel);
		tabbedPane.addTab(5, clipartPanel);
		tabbedPane.addTab(6, themesPanel);
		tabbedPane.addTab(3, templatesPanel);
	}
	
	/**
	 * Subclasses choose the tab pane's settings; the joint panel passes 2 and the look-and-feel
	 * tab transparency.
	 */
	protected abstract ContentTabs createContentTabs();

	public BrowseImagePanel getImagePanel() {
		return this.imagePanel;
	}

	/**
	 * Shared by the three size getters, which pass in the calculator's minimum, preferred and
	 * maximum "BottomPanel" sizes so a subclass can scale all three the same way.
	 */
	protected abstract Dimension resizeSize(Dimension size);
	
	@Override
	public Dimension getMinimumSize() {
		return resizeSize(window.getSizeCalculator().getMinComponentSize("BottomPanel"));
	}

	@Override
	public Dimension getPreferredSize() {
		return resizeSize(window.getSizeCalculator().getComponentSize("BottomPanel"));
	}

	@Override
	public Dimension getMaximumSize() {
		return resizeSize(window.getSizeCalculator().getMaxComponentSize("BottomPanel"));
	}
}
