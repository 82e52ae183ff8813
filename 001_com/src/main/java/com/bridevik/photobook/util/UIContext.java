/*
 * Acts as a central registry through which the application's UI pieces find one another, built
 * around the main window passed to the constructor. Every other component slot starts empty, and
 * the matching register method fills it. Each getter simply returns whatever was last registered,
 * or null if nothing has been registered yet. Two methods are computed rather than stored:
 * getPageContainer and getCurrentEditorView. Both read the window's current mode ID and pick
 * either the book editor or the layout editor from that mode. The two boolean flags are plain
 * settable state shared by whoever holds this context.
 */
package com.bridevik.photobook.util;

import com.bridevik.content.ContentUpdater;
import com.bridevik.photobook.border.system.MarqueeBorder;
import com.bridevik.photobook.editor.EditorView;
import com.bridevik.photobook.editor.PictureEditor;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.editor.book.PageContainer;
import com.bridevik.photobook.editor.handler.TextFormatHandler;
import com.bridevik.photobook.editor.layout.LayoutEditor;
import com.bridevik.photobook.ui.BookPagesPanel;
import com.bridevik.photobook.ui.BrowseBackgroundsPanel;
import com.bridevik.photobook.ui.BrowseCategorizedBackgroundsPanel;
import com.bridevik.photobook.ui.BrowseImagePanel;
import com.bridevik.photobook.ui.BrowseLayoutPanel;
import com.bridevik.photobook.ui.BrowseTemplatesPanel;
import com.bridevik.photobook.ui.BrowseThemesPanel;
import com.bridevik.photobook.ui.ContentPanel;
import com.bridevik.photobook.ui.CursorToolBar;
import com.bridevik.photobook.ui.DesktopPanel;
import com.bridevik.photobook.ui.EditorsPanel;
import com.bridevik.photobook.ui.GridController;
import com.bridevik.photobook.ui.ImagesAndAssetsPanel;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.MeasurementUnitsController;
import com.bridevik.photobook.ui.StatusBar;
import com.bridevik.ui.BrowseBordersPanel;
import com.bridevik.ui.BrowseClipartPanel;
import com.bridevik.ui.CommonUIContext;

import javax.swing.JLayeredPane;

/**
 * No method here creates a component, and none checks for null or for re-registration. A second
 * register call for the same slot silently replaces the first reference.
 */
public class UIContext {
	// application window
	private MainWindow window = null;
	
	// dialogs
	private EditorsPanel editorsPanel = null;
	
	// panels
	private DesktopPanel desktop = null;
	private BrowseImagePanel bookImagePanel = null;
	private BrowseLayoutPanel layoutsPanel = null;
	/**
	 * The two backgrounds slots have different types. Which one a registerBackgroundsPanel call
	 * fills depends only on the declared type of its argument, and getBackgroundsPanel returns
	 * only the categorized one.
	 */
	private BrowseBackgroundsPanel oldBackgroundsPanel = null;
	private BrowseCategorizedBackgroundsPanel backgroundsPanel = null;
	/**
	 * These three slots share the BrowseBordersPanel type and are kept apart only by their
	 * separate register and get methods. Registering a panel through the wrong method puts it in
	 * the wrong slot without error.
	 */
	private BrowseBordersPanel bordersPanel = null;
	private BrowseBordersPanel pictureShapesPanel = null;
	private BrowseBordersPanel pictureMasksPanel = null;
	private BrowseTemplatesPanel templatesPanel = null;
	private BrowseThemesPanel themesPanel = null;
	private BrowseClipartPanel clipartPanel = null;
	private StatusBar statusBar = null;
	private CursorToolBar cursors = null;
	private TextFormatHandler textFormatHandler = null;
	private PictureEditor pictureEditor = null;
	private BookEditor bookEditor = null;
	private LayoutEditor layoutEditor = null;
	private BookPagesPanel topPanel = null;
	private ImagesAndAssetsPanel bottomPanel = null;
	private ContentPanel contentPanel = null;
	
	// other UI artifacts
	private GridController gridController = null;
	private MeasurementUnitsController unitsController = null;
	private ContentUpdater contentUpdater = null;
	private CommonUIContext commonUIContext = null;
	private MarqueeBorder marquee = null;

	// other flags
	private boolean trackingEnabled = true;
	private boolean showBleed = false;

	// layout constants
	public static final String MAIN_WINDOW = "MainWindow";
	
	public static final String TOOL_BAR = "Toolbar";
	
	/**
	 * These keys are plain public strings, and nothing in this class reads them. Changing a value
	 * affects only code elsewhere that compares against it.
	 */
	public static final String TOP_PANEL_HOLDER = "TopPanelHolder";
	public static final String TOP_PANEL = "TopPanel";

	public static final String BOTTOM_PANEL = "BottomPanel";

	public static final String CENTER_PANEL = "CenterPanel";
	public static final String CENTER_PANEL_TOP = "CenterPanelTop";
	public static final String CENTER_PANEL_BOTTOM = "CenterPanelBottom";
	public static final String CENTER_PANEL_LEFT = "CenterPanelLeft";
	public static final String CENTER_PANEL_RIGHT = "CenterPanelRight";
	
	public static final String EDIT_AREA = "EditArea";
	
	public static final String STATUS_BAR = "StatusBar";

	// side panels
	public static final String CONTENT_PANEL = "ContentPanel";

	/**
	 * The window must not be null. getLayeredPane, getPageContainer and getCurrentEditorView all
	 * dereference it without checking.
	 */
	public UIContext (MainWindow window) {
		this.window = window;
	}

	// dialogs
	public void registerEditorsPanel (EditorsPanel panel) {
		this.editorsPanel = panel;
	}
	
	public EditorsPanel getEditorsPanel() {
		return this.editorsPanel;
	}
	
	// panels
	public void registerDesktop (DesktopPanel desktop) {
		this.desktop = desktop;
	}
	
	public DesktopPanel getDesktop() {
		return this.desktop;
	}
	
	/**
	 * The window is asked for its frame on every call rather than caching the pane. The result
	 * therefore always belongs to whatever frame the window currently reports.
	 */
	public JLayeredPane getLayeredPane() {
		return window.getWindow().getLayeredPane();
	}
	
	public void registerBookImagesPanel(BrowseImagePanel imagePanel) {
		this.bookImagePanel = imagePanel;
	}
	
	public BrowseImagePanel getBookImagesPanel() {
		return this.bookImagePanel;
	}

	public void registerLayoutsPanel (BrowseLayoutPanel panel) {
		this.layoutsPanel = panel;
	}
	
	public BrowseLayoutPanel getLayoutsPanel () {
		return this.layoutsPanel;
	}
	
	/**
	 * This overload and the next one differ only in parameter type. The compiler chooses between
	 * them from the argument's static type.
	 */
	public void registerBackgroundsPanel (BrowseCategorizedBackgroundsPanel panel) {
		this.backgroundsPanel = panel;
	}
	
	public void registerBackgroundsPanel (BrowseBackgroundsPanel panel) {
		this.oldBackgroundsPanel = panel;
	}
	
	public BrowseCategorizedBackgroundsPanel getBackgroundsPanel() {
		return this.backgroundsPanel;
	}

	public void registerBordersPanel (BrowseBordersPanel panel) {
		this.bordersPanel = panel;
	}
	
	public BrowseBordersPanel getBordersPanel() {
		return this.bordersPanel;
	}
	
	public void registerPictureShapesPanel (BrowseBordersPanel panel) {
		this.pictureShapesPanel = panel;
	}
	
	public BrowseBordersPanel getPictureShapesPanel () {
		return this.pictureShapesPanel;
	}
	
	public void registerPictureMasksPanel (BrowseBordersPanel panel) {
		this.pictureMasksPanel = panel;
	}
	
	public BrowseBordersPanel getPictureMasksPanel () {
		return this.pictureMasksPanel;
	}

	public void registerTemplatesPanel (BrowseTemplatesPanel panel) {
		this.templatesPanel = panel;
	}
	
	public BrowseTemplatesPanel getTemplatesPanel () {
		return this.templatesPanel;
	}
	
	public void registerThemesPanel (BrowseThemesPanel panel) {
		this.themesPanel = panel;
	}
	
	public BrowseThemesPanel getThemesPanel () {
		return this.themesPanel;
	}

	public void registerClipartPanel (BrowseClipartPanel panel) {
		this.clipartPanel = panel;
	}
	
	public BrowseClipartPanel getClipartPanel() {
		return this.clipartPanel;
	}
	
	public void registerStatusBar (StatusBar bar) {
		this.statusBar = bar;
	}
	
	public StatusBar getStatusBar() {
		return this.statusBar;
	}
	
	public void registerCursors(CursorToolBar cursors) {
		this.cursors = cursors;
	}
	
	public CursorToolBar getCursors() {
		return this.cursors;
	}
	
	public TextFormatHandler getTextFormatHandler () {
		return this.textFormatHandler;
	}
	
	public void registerTextFormatHandler(TextFormatHandler textFormatHandler) {
		this.textFormatHandler = textFormatHandler;
	}
	
	public PictureEditor getPictureEditor () {
		return this.pictureEditor;
	}
	
	public void registerPictureEditor (PictureEditor pictureEditor) {
		this.pictureEditor = pictureEditor;
	}

    public BookEditor getBookEditor () {
        return this.bookEditor;
    }
    
    public void registerBookEditor(BookEditor bookEditor) {
        this.bookEditor = bookEditor;
    }
    
    public LayoutEditor getLayoutEditor () {
        return this.layoutEditor;
    }
    
    public void registerLayoutEditor(LayoutEditor layoutEditor) {
        this.layoutEditor = layoutEditor;
    }
    
    /**
     * Both editors are assignable to PageContainer, so the mode alone decides which one is
     * returned. For example, a mode ID ending in "LayoutEditorMode" yields the layout editor. Any
     * mode matching neither string yields null, and callers must handle that.
     */
    public PageContainer getPageContainer() {
    	PageContainer result = null;
    	String mode = window.getModeController().getCurrentMode().getID();
    	// The comparison is an exact, case-sensitive match on fully qualified strings. A mode
    	// whose ID differs by a single character falls through to null.
    	if (mode.equals("com.bridevik.photobook.ui.mode.BookEditorMode")) {
    		result = getBookEditor();
    	} else if (mode.equals("com.bridevik.photobook.ui.mode.LayoutEditorMode")) {
    		result = getLayoutEditor();
    	}
	    	
    	return result;
    }
    
    /**
     * This follows the same mode dispatch as getPageContainer but returns the chosen editor's view
     * instead of the editor itself. It is null when neither mode matches.
     */
    public EditorView getCurrentEditorView() {
    	EditorView result = null;
    	String mode = window.getModeController().getCurrentMode().getID();
    	if (mode.equals("com.bridevik.photobook.ui.mode.BookEditorMode")) {
    		// The editor for the active mode must already be registered, because getView is called
    		// on it directly.
    		result = getBookEditor().getView();
    	} else if (mode.equals("com.bridevik.photobook.ui.mode.LayoutEditorMode")) {
    		result = getLayoutEditor().getView();
    	}
	    	
    	return result;
    }

	// other UI artifacts
    public GridController getGridController() {
        return this.gridController;
    }
    
    public void registerGridController(GridController gridController) {
        this.gridController = gridController;
    }
    
    public MeasurementUnitsController getUnitsController() {
        return this.unitsController;
    }
    
    public void registerUnitsController(MeasurementUnitsController unitsController) {
        this.unitsController = unitsController;
    }
    
    public CommonUIContext getCommonUIContext() {
        return this.commonUIContext;
    }
    
    public void registerCommonUIContext(CommonUIContext commonUIContext) {
        this.commonUIContext = commonUIContext;
    }

	public void registerTopPanel (BookPagesPanel topPanel) {
		this.topPanel = topPanel;
	}
	
	public BookPagesPanel getTopPanel () {
		return this.topPanel;
	}
	
	public void registerBottomPanel(ImagesAndAssetsPanel bottomPanel) {
		this.bottomPanel = bottomPanel;
	}
	
	public ImagesAndAssetsPanel getBottomPanel() {
		return this.bottomPanel;
	}

	public void registerContentPanel(ContentPanel contentPanel) {
		this.contentPanel = contentPanel;
	}
	
	public ContentPanel getContentPanel () {
		return this.contentPanel;
	}
    
	public MarqueeBorder getMarquee() {
		return this.marquee;
	}
	
	public void registerMarquee(MarqueeBorder marquee) {
		this.marquee = marquee;
	}

    // other flags
	public boolean isTrackingEnabled() {
		return this.trackingEnabled;
	}
	
	/**
	 * The setters here only store the value and notify no one. A component sees the change the
	 * next time it calls the matching getter.
	 */
	public void setTrackingEnabled(boolean trackingEnabled) {
		this.trackingEnabled = trackingEnabled;
	}
	
	public boolean isShowBleed() {
		return this.showBleed;
	}
	
	public void setShowBleed(boolean showBleed) {
		this.showBleed = showBleed;
	}
}
