/*
 * Main frame of the book editor: it builds the controllers, panels, editors and menus and
 * registers them in a shared UIContext, through which the rest of the UI looks them up. The
 * constructor only creates the CommandContext tied to the inherited undo manager. init must then
 * run once, in a fixed order, because controllers and panels register into uiContext and
 * layoutComponents needs the size calculator and the panels created before it. Recorded commands
 * flow through registerCommand into the undo manager. Undo and redo are refreshed whenever a
 * command is recorded or the book editor's selection changes, and getToolbarActionProvider offers
 * the same commands to the toolbar.
 */
package com.bridevik.photobook.ui;

import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.main.AppFrame;
import com.bridevik.framework.main.TransparentBackground;
import com.bridevik.framework.utils.AutoUpdate;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.photobook.command.CaptionAddCommand;
import com.bridevik.photobook.command.CommandContext;
import com.bridevik.photobook.command.PictureAddCommand;
import com.bridevik.photobook.command.SimpleCommand;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookProject;
import com.bridevik.photobook.editor.PictureEditor;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.menu.MenuFactory;
import com.bridevik.photobook.ui.common.BookNavigationDisplayRenderer;
import com.bridevik.photobook.ui.mode.ModeController;
import com.bridevik.photobook.util.SizeCalculator;
import com.bridevik.photobook.util.UIContext;
import com.bridevik.platform.SharedMenuBar;
import com.bridevik.platformui.BaseUI;
import com.bridevik.ui.CommonUIContext;
import com.bridevik.ui.ContentTabs;
import com.bridevik.ui.CursorController;
import com.bridevik.ui.MainToolbarActionProvider;
import com.bridevik.ui.NavigationController;
import com.bridevik.ui.PageZoomController;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenuBar;
import javax.swing.UIManager;

public class MainWindow extends AppFrame implements PropertyChangeListener {



    private static final long serialVersionUID = 1L;


    protected CommandContext commandContext;

    protected UIContext uiContext;

    protected ContentManager contentManager;

    protected SizeCalculator sizeCalculator;

    protected BookEditor bookEditor;

    protected PictureEditor pictureEditor;

    protected ModeController modeController;

    protected MenuFactory menuFactory;

    protected BookToolBar toolBar;

    private BookProject project;

    private Book internalBook;

    private BookPagesPanel topPanel;

    private EditorsPanel editorsPanel;

    private ImagesAndAssetsPanel bottomPanel;

    private ContentPanel contentPanel;

    private TransparentBackground menuHolder;

    private JMenuBar menuBarHolder;

    private boolean ready;

    /**
     * Constructor.
     */
    public MainWindow() {
        // Every collaborator starts null and ready starts false; only commandContext exists before
        // init, so the other getters return null until init has run.
        commandContext = null;
        uiContext = null;
        contentManager = null;
        sizeCalculator = null;
        bookEditor = null;
        pictureEditor = null;
        modeController = null;
        menuFactory = null;
        toolBar = null;

        project = null;
        internalBook = null;

        topPanel = null;
        editorsPanel = null;
        bottomPanel = null;
        contentPanel = null;
        menuHolder = null;
        menuBarHolder = null;

        ready = false;


        // fUndoManager is inherited from AppFrame; setting it here makes commands issued through
        // commandContext and those passed to registerCommand use the same undo manager.
        commandContext = new CommandContext(this);
        commandContext.setUndoHandler(fUndoManager);
    }

    public void setWindowTitle(String title) {
    	// Nothing happens until a window exists. The text is appended to the application name, so
    	// "App" with "Book" gives "App - Book", and a later call with "X" gives "App - X".
    	if(getWindow() != null) {
	    	StringBuffer sb = new StringBuffer();
	    	sb.append(getTitle());
	        if (title != null && title.length() > 0) {
	        	sb.append(" - ");
	        	sb.append(title);
	        }
	        getWindow().setTitle(sb.toString());
    	}
    }

    public void init() {
        // uiContext must exist first, because initControllers and initComponents register into it.
        uiContext = new UIContext(this);
        uiContext.registerCommonUIContext(new CommonUIContext());

        sizeCalculator = new SizeCalculator();
        // The size calculator is scaled before layoutComponents and the size getters ask it for
        // component sizes.
        sizeCalculator.setScalingBase();
        initControllers();

        // getInstance is called for its effect and its returned instance is discarded before the
        // default policy is set.
        ContentManager.getInstance();
        ContentManager.setDefaultPolicy();

        menuFactory = new MenuFactory(this);

        toolBar = new BookToolBar(this);

        initComponents();

        // The editors are kept in local variables and reached afterwards through uiContext, as
        // clearProject does with getBookEditor.
        PictureEditor pictureEditor = new PictureEditor(this);
        pictureEditor.init();
        uiContext.registerPictureEditor(pictureEditor);

        BookEditor bookEditor = new BookEditor(this);
        uiContext.registerBookEditor(bookEditor);
        // Selection changes from the book editor's view arrive in propertyChange, which refreshes
        // undo and redo.
        bookEditor.getView().addPropertyChangeListener(this);

        modeController = new ModeController(this);
        // The mode is chosen by its fully qualified class name, after both editors are registered.
        modeController.switchTo("com.bridevik.photobook.ui.mode.BookEditorMode");

        layoutComponents();

        // ready becomes true only after the whole sequence has finished.
        ready = true;
    }

    private void initControllers() {

        /* units */
        MeasurementUnitsController muc = new MeasurementUnitsController();
        uiContext.registerUnitsController(muc);

        /* cursors */
        final CursorController cc = new CursorController();
        // Cursor-driven add actions are only used when drag-to-add is not available
        if (!BaseUI.getInstance().isAllowDrgaAddItemUI()) {
	        // cc is final so these listeners can reach it. Listener 1 adds a square picture and
	        // listener 2 adds a caption, each only while activity is enabled and the current page
	        // handles events, and each then calls resetCursor with 500.
	        cc.addActionListner(1, new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	                if (commandContext.isActivityEnabled() && getUIContext().getPageContainer().getCurrentPage().isEventHandler()) {
	                    PictureAddCommand command = commandContext.getPictureAddSquareCommand();
	                    command.doIt();
	                    cc.resetCursor(500);
	                }
	            }
	        });
	        cc.addActionListner(2, new ActionListener() {
	            public void actionPerformed(ActionEvent e) {
	                if (commandContext.isActivityEnabled()
	                    && getUIContext().getPageContainer().getCurrentPage().isEventHandler()) {
	                    CaptionAddCommand command = commandContext.getCaptionAddCommand();
	                    command.doIt();
	                    cc.resetCursor(500);
	                }
	            }
	        });
        }
        uiContext.getCommonUIContext().registerCursorController(cc);

        /* zoom */
        PageZoomController pzc = new PageZoomController();
        uiContext.getCommonUIContext().registerPageZoomController(pzc);

        /* navigation */
        NavigationController nc = new NavigationController();
        BookNavigationDisplayRenderer dr = new BookNavigationDisplayRenderer();  
        dr.setWindow(this);
        nc.setRenderer(dr);
        uiContext.getCommonUIContext().registerNavigationController(nc);
        
        /* grid */
        uiContext.registerGridController(new GridController(this)); 
    }

    private void initComponents() {
        topPanel = new BookPagesPanel(this);
        editorsPanel = new EditorsPanel(this);
        bottomPanel = ImagesAndAssetsPanel.factoryMethod(this);
        contentPanel = new ContentPanel();
        menuHolder = new TransparentBackground();
        uiContext.registerEditorsPanel(editorsPanel);
        uiContext.registerTopPanel(topPanel);
        uiContext.registerBottomPanel(bottomPanel);
    }

    @Override
    public String getTitle() {
		// The application name comes from the UIManager defaults under APPLICATION_NAME, and
		// setWindowTitle builds its text on it.
		return UIManager.getDefaults().getString( "APPLICATION_NAME" );
	}

    public JMenuBar getMenuBar(final boolean fullMenuSet, final int projectType) {
        final MainWindow window = this;
        // The menu bar is built inside a runnable that is handed to SwingTools.safeInvokeAndWait,
        // and its result is read right after. If construction or init throws, the exception only
        // goes to Debug.debug and setResult is not reached.
        SwingRunnable runnable = new SwingRunnable() {
            @Override
            public void run() {
                try {
                    BookMenuBar menuBar;
                    menuBar = new BookMenuBar(window);

                    menuBar.init(fullMenuSet, projectType);
                    setResult(menuBar);
                }
                catch (Exception e) {
                    Debug.debug(e);
                }
            }
        };
        SwingTools.safeInvokeAndWait(runnable);
        return (BookMenuBar) runnable.getResult();
    }

    public void setMenuBar(JMenuBar menuBar) {
        // menuHolder is created in initComponents, so init must have run before a menu bar is set.
        menuBarHolder = menuBar;
        menuHolder.add(menuBar, BorderLayout.NORTH);
    }

        public JMenuBar getCurrentMenuBar() {
                return menuBarHolder;
        }

        public void clearMenuBar() {
                // The removed bar stays in menuBarHolder, so getCurrentMenuBar and getMenuBar
                // still return it afterwards.
                if ( menuBarHolder != null )
                        menuHolder.remove( menuBarHolder );

        }

    public JMenuBar getMenuBar() {
        return menuBarHolder;
    }

    private void layoutComponents() {
        // The MainWindow entry of the size calculator supplies the preferred, current and minimum
        // size.
        setPreferredSize(sizeCalculator.getComponentSize("MainWindow"));
        setSize(sizeCalculator.getComponentSize("MainWindow"));
        setMinimumSize(sizeCalculator.getMinComponentSize("MainWindow"));
        setOpaque(true);
        setBackground(BridevikUtils.getUISettings().getPanelBGColor());
        
        setLayout(new BorderLayout());

        // Nesting: contentPane fills the frame, center fills contentPane, menuHolder sits at the
        // top of center and the desktop fills the space below it. BaseUI then adds the remaining
        // panels into the listed regions of these containers.
        TransparentBackground contentPane = new TransparentBackground();
        add(contentPane, BorderLayout.CENTER);

        TransparentBackground center = new TransparentBackground();
        center.setLayout(new BorderLayout());
        contentPane.add(center, BorderLayout.CENTER);

        menuHolder.setLayout(new BorderLayout(0, 0));
        center.add(menuHolder, BorderLayout.NORTH);

        DesktopPanel desktop = new DesktopPanel();
        uiContext.registerDesktop(desktop);
        DesktopScroller scroller = new DesktopScroller(editorsPanel);
        desktop.addScroller(scroller);
        center.add(desktop, BorderLayout.CENTER);

        ContentTabs tabs = new ContentTabs();
        tabs.setPreferredSize(sizeCalculator.getComponentSize("ContentPanel"));
        uiContext.getCommonUIContext().registerContentTabs(tabs);

        uiContext.registerContentPanel(contentPanel);

        // BaseUI
        BaseUI.getInstance().placeUIItems(menuHolder, BorderLayout.CENTER,
                                          center, 
                                          BorderLayout.SOUTH, contentPane, 
                                          BorderLayout.WEST, contentPane, 
                                          BorderLayout.EAST, bottomPanel,
                                          topPanel, contentPanel);

        this.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // Resizing revalidates the frame so the nested layouts follow the new size.
                validate();
            }
        });

    }

    public void clearProject() {
        // The book editor is cleared and detached from the browse panel's selection events before
        // the page list, browser and image list are reset.
        uiContext.getBookEditor().clearBook();
        topPanel.getBrowseBookPanel().removeListSelectionListener(uiContext.getBookEditor());
        topPanel.getBrowseBookPanel().resetList();
        topPanel.resetBrowser();
        bottomPanel.getImagePanel().resetList();

        setProject(null);
        setInternalBook(null);
    }

    public void UpdateMenus() {
        updateMenus();
    }

    public void SetUndoMenu() {
    }

    public String getFilePostfix() {
        return null;
    }

    public File ActualSave(File f) {
        return null;
    }

    public File saveFile(Component c) {
        return null;
    }

    protected AutoUpdate getAutoUpdate() {
        return null;
    }

    public void registerCommand(SimpleCommand commandIn) {
        // The undo manager receives commandIn.copy() rather than commandIn itself. The window is
        // then flagged with kNeedSave and undo and redo are refreshed.
        fUndoManager.registerCommand(commandIn.copy());
        markForSave(AppFrame.kNeedSave);
        updateMenus();
    }

	@Override
	public void updateMenus() {
		// Only the undo and redo commands are refreshed here; other menu items are left as they
		// are.
		commandContext.getUndoCommand().refresh();
		commandContext.getRedoCommand().refresh();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Only the "selection" property, matched ignoring case, triggers a refresh; every other
		// property change is ignored.
		if(evt.getPropertyName().equalsIgnoreCase("selection")){
			updateMenus();
		}
	}
	
	public void clearUndo(){
		// The undo manager is reset only if present, while commandContext is always cleared.
		if(fUndoManager!=null){
			fUndoManager.reset();
		}
		commandContext.clearUndo();
	}
	
	@Override
	public void setUndoMenu() {
	}

	public File actualSave(File f) {
		return null;
	}

	public File actualExport(File f) {
		return null;
	}
	
    public Book getBook() {
        // Requires a project: with none set, as after construction or clearProject, this throws
        // NullPointerException.
        return project.getBook();
    }

    public BookProject getProject() {
        return project;
    }

    public void setProject(BookProject projectIn) {
        project = projectIn;
    }

    public Book getInternalBook() {
        return internalBook;
    }

    public void setInternalBook(Book bookIn) {
        internalBook = bookIn;
    }

    public BookPagesPanel getTopPanel() {
        return topPanel;
    }

    public ImagesAndAssetsPanel getBottomPanel() {
        return bottomPanel;
    }

    @Override
    public Dimension getMinimumSize() {
        // These three size getters read sizeCalculator, which init creates, so they fail if called
        // before init.
        return sizeCalculator.getMinComponentSize("MainWindow");
    }

    @Override
    public Dimension getPreferredSize() {
        return sizeCalculator.getComponentSize("MainWindow");
    }

    @Override
    public Dimension getMaximumSize() {
        return sizeCalculator.getMaxComponentSize("MainWindow");
    }

    /* getters * setters */
    public CommandContext getCommandContext() {
        return commandContext;
    }

    public MenuFactory getMenuFactory() {
        return menuFactory;
    }

    public BookToolBar getToolBar() {
        return toolBar;
    }

    public ModeController getModeController() {
        return modeController;
    }

    public UIContext getUIContext() {
        return uiContext;
    }

    public SizeCalculator getSizeCalculator() {
        return sizeCalculator;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public MainToolbarActionProvider getToolbarActionProvider() {
        // Each call returns a new provider. Each of its methods builds a fresh list on every call,
        // reading commandContext and toolBar at that moment.
        MainToolbarActionProvider mainToolBarActionProvider = new MainToolbarActionProvider() {

            public List<Action> getAppMenuActions() {
                return toolBar.getMenuBarActions(false);
            }

            public List<Action> getMenuCommands() {
                List<Action> list = new ArrayList<Action>();
                list.add(commandContext.getUndoCommand());
                list.add(commandContext.getRedoCommand());

                list.add(commandContext.getBookSaveCommand());
                list.add(commandContext.getBookSaveAsCommand());
                // The close action works only when the current menu bar is a SharedMenuBar;
                // otherwise clicking it does nothing.
                list.add(new SimpleCommand(Messages.getString("COMMAND_NAME_BOOK_CLOSE")) {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        if (menuBarHolder instanceof SharedMenuBar) {
                            ((SharedMenuBar) menuBarHolder).performClose();
                        }
                    }

                    @Override
                    public void prepareButtonLooks(JButton b) {
                        // Assumes the installed look and feel is BrideVikLookAndFeel; any other
                        // throws ClassCastException.
                        BrideVikLookAndFeel look = ((BrideVikLookAndFeel) UIManager.getLookAndFeel());
                        look.getUISettings().prepareTransparentTextButton(b);
                    }

                });
                list.add(commandContext.getValidateBookAction());
                return list;
            }

            public List<Action> getSpecialCommands() {
                // Which special commands appear depends on the PhotobookUISettings instance in
                // use.
                return PhotobookUISettings.getInstance().getSpecialCommands(commandContext);
            }

            public List<Action> getAppCursorCommands() {
            	// Page insertion is the only cursor command offered.
            	List<Action> list = new ArrayList<Action>(); 
            	list.add(commandContext.getPageInsertCommand());
                return list;
            }
        };

        return mainToolBarActionProvider;
    }


}
