/*
 * Tracks the projects open in the main window as one shared instance, keeping per project a
 * ScreenSnapshot with its screen component, title, close action, selector button, menu bar and a
 * scaled thumbnail. projectOpened registers a snapshot. switchScreen snapshots and saves the
 * project being left, then restores the chosen one's screen, title and menu bar, and the close
 * methods drop snapshots and call cleanUp on the project. The inner ProjectMenuTracker builds the
 * Projects, preferences, close, exit and help menu items and rebuilds the Projects list after each
 * change, so menusAreInstalled must run before any project is opened or closed. AutoSaveManager
 * saves the current project on a repeating Swing timer, and MenuBarEventDispatcher forwards key
 * events to the active SharedMenuBar; setWindow must be called before anything that reads the
 * window.
 */
package com.bridevik.mpc.main;

import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.browser.WebButtonsPanel;
import com.bridevik.framework.dialogs.UserPrefsUI;
import com.bridevik.framework.utils.CreditWindow;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.SplashWindow;
import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.keys.SoftwareRegistration;
import com.bridevik.mpc.ui.MainWindow;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.platform.MacSharedMenuBar;
import com.bridevik.platform.SharedMenuBar;
import com.bridevik.platformui.BaseUI;
import com.bridevik.porting.Porting;
import com.bridevik.porting.Updater;
import com.bridevik.spi.AbstractProjectItem;
import com.bridevik.spi.ProjectItem;
import com.bridevik.spi.ProjectProviderSPI;
import com.bridevik.swing.AbstractMinimizingButton;
import com.bridevik.swing.glassPanes.GlassPaneManager;
import com.bridevik.swing.glassPanes.LoadingGlassPane;
import com.bridevik.utils.FeedbackDialog;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The private constructor and getInstance yield one shared tracker, and most methods read state
 * through the static instance field, so they assume they run on that same object.
 */
public class ScreenTracker {
    
    /**
     * Created lazily by menusAreInstalled; projectOpened, projectClosed, closeProject and
     * closeAllProjects call updateMenu on it with no null check, so menus must be installed before
     * any project is opened or closed.
     */
    private ProjectMenuTracker menuTracker = null;

    // singleton stuff
    private static ScreenTracker instance = null;
    
    /**
     * Static and package-visible, so the snapshots, menu actions and progress indicator all share
     * it; set through setWindow.
     */
    static MainWindow window = null;
    /**
     * Menu component restored whenever the entry screen is shown or a project is closed through
     * projectClosed.
     */
    private static JComponent mainMenubar = null;
    
    private String defaultWindowTitle = null;
    
    
    /**
     * Created lazily by projectOpened or getProjects; as a Hashtable its iteration order, used for
     * the Projects menu and by closeAllProjects, is not guaranteed to follow the order projects
     * were opened.
     */
    private Hashtable<ProjectItem, ScreenSnapshot> projects = null;
    
    private ProjectItem currentProject = null;
    
    /**
     * Handed to each new snapshot in projectOpened as that project's menu bar, and receives the
     * project's close button there.
     */
    private SharedMenuBar lastMenubar = null;
    private MacSharedMenuBar macLastMenuBar = null;
    
    /**
     * True while a project screen rather than the entry screen is displayed; switchScreen and
     * entryScreenAboutToShow only take a thumbnail of the current project when it is true.
     */
    private boolean isOnProjectScreen = false;
    
    /**
     * Run by the Exit menu item; while it is null that item does nothing.
     */
    Action defaultExitAction = null;
    
    AutoSaveManager autoSaveManager = new AutoSaveManager();
        
    /**
     * Built together with the tracker, so the key event dispatcher is registered on the first
     * getInstance call.
     */
    MenuBarEventDispatcher menuBarEventDispatcher = new MenuBarEventDispatcher();
    
    private ScreenTracker() {
    }
    
    /**
     * Synchronized so that concurrent first calls still create a single tracker.
     */
    public static synchronized ScreenTracker getInstance() {
        if (instance == null) {
            instance = new ScreenTracker();
        }
        return instance;
    }
    
    /**
     * Shows a new LoadingGlassPane over the main window or hides the current glass pane, then
     * queues a repaint on the event thread.
     */
    public void showProgressIndicator(boolean show) {
        if (show) {
            LoadingGlassPane gp = new LoadingGlassPane(window.getWindow());
            GlassPaneManager.showGlassPane(window.getWindow(), gp);
        } else {
            GlassPaneManager.hideGlassPane(window.getWindow());
        }
        SwingTools.safeInvokeLater(new Runnable() { public void run() {
            // no idea why it helps some times, sometimes we need to repaint it so the glass pane is visible.
            window.getWindow().repaint();
            }
        });
    }

    /**
     * The window must already show the new project's UI and active button, because the
     * ScreenSnapshot constructor copies window.getProjectUI(), getActiveProjectButton() and the
     * current title; the title is therefore set before the snapshot is built.
     */
    public void projectOpened(final ProjectItem project) {
        if (instance.projects == null) {
            instance.projects = new Hashtable<ProjectItem, ScreenSnapshot>();
        }

        // hide progress indicator
        showProgressIndicator(false);
        
        // set new title
        window.getWindow().setWindowTitle(makeProjectTitle(project));
        // and save it
        instance.projects.put(project, new ScreenSnapshot(project, lastMenubar));
        // The close button goes on the shared menu bar, and on the Mac menu bar only when one was
        // set and the porting layer uses Mac style menus.
        if (lastMenubar != null) {
            // add the project close button to the sharedmenubars that were created
            // at the startup of the app.
            lastMenubar.addProjectCloseButton(instance.projects.get(project).closeAction);
            if (macLastMenuBar != null && Porting.getPorting().isMacStyleMenus()) {
                macLastMenuBar.addProjectCloseButton(instance.projects.get(project).closeAction);
            }
        }
        // and make it current
        instance.currentProject = project;

        menuTracker.updateMenu();
        
        isOnProjectScreen = true;
        
        // Keyboard shortcuts are routed to the menu bar that was just stored with this project.
        menuBarEventDispatcher.setActiveMenu(lastMenubar);
        
        // delay performing the snapshot, so we get the pretty icon displayed.
        Timer timer = new Timer(4000, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The null check skips the thumbnail if the project was closed before the timer
                // fired.
                if (instance.projects.get(project) != null) {
                    instance.projects.get(project).makeSnaphot();
                }
            } } );
            // With repeats off the timer fires once, after the 2000 ms initial delay; the 4000 ms
            // delay given to the constructor would only apply between repeats.
            timer.setInitialDelay(2000);
            timer.setRepeats(false);
            timer.start();

                    // Only when the porting layer reports platform value 1 does opening also
                    // switch straight to the project's screen.
                    if (Porting.getPorting().getPlatform() == 1) {
                        switchScreen(project);
                    }
                     
            // Re-reads the autosave preferences, starting the timer if autosave is enabled and not
            // yet running.
            resetAutoSave();
    }
    
    /**
     * Expected after the provider has agreed to close; restores the main menu component, drops the
     * snapshot, calls cleanUp on the project, which must be an AbstractProjectItem, and marks the
     * entry screen as showing.
     */
    public void projectClosed(ProjectItem project) 
    {

        // first switch to the entry screen
        if (instance.projects.get(project) != null) {
            instance.projects.get(project).button.performButtonSelected();
        }
        menuBarEventDispatcher.setActiveMenu(null);
        window.setMenubar(mainMenubar);
        if (instance.projects != null) {
            // get rid of the snapshot
            instance.projects.remove(project);
            ((AbstractProjectItem) project).cleanUp();
        }
        instance.currentProject = null;
        menuTracker.updateMenu();
        isOnProjectScreen = false;
    }
    
    /**
     * Rebuilds the stored title and points the close action at the given object, then shows that
     * title and refreshes the Projects menu; projects not in the table are ignored.
     */
    public void projectChanged(ProjectItem project) {
        // change title and close action
        if (isProjectOpen(project)) {
            ScreenSnapshot snapshot = projects.get(project);
            snapshot.titleString = makeProjectTitle(project);
            snapshot.closeAction.project = project;
            window.getWindow().setWindowTitle(snapshot.titleString);
            menuTracker.updateMenu();
        }
    }
    
    /**
     * Moves the snapshot from the old key to the new one, so the screen, button and menu bar are
     * reused; oldProject must be open. projectChanged then retargets the close action, which still
     * held oldProject.
     */
    public void replaceProject(ProjectItem oldProject, ProjectItem newProject) {
        ScreenSnapshot snaphot = instance.projects.remove(oldProject);
        ((AbstractProjectItem) oldProject).cleanUp();
        instance.projects.put(newProject, snaphot);
        
        // set the current project regardless of what gets changed
        instance.currentProject = newProject;
        menuBarEventDispatcher.setActiveMenu(snaphot.getJMenuBar());
        projectChanged(newProject);
    }
    
    /**
     * execute asks the provider to close without switching screens; on refusal nothing changes and
     * false is returned. Unlike projectClosed, this leaves the window's menu component and
     * isOnProjectScreen as they were.
     */
    public boolean closeProject(ProjectItem project) {
        boolean result = false;
    	boolean closed = instance.projects.get(project).closeAction.execute();
    	if (closed) {
            menuBarEventDispatcher.setActiveMenu(null);
    		instance.projects.remove(project);
            ((AbstractProjectItem) project).cleanUp();
    		instance.currentProject = null;
    		menuTracker.updateMenu();
    		result = true;
    	}
    	return result;
    }
    
    /**
     * Switches to each project before asking its provider to close it, so any prompt appears over
     * that project's screen. Removal goes through the iterator, which keeps the loop valid while
     * the table shrinks.
     */
    public boolean closeAllProjects() {
        boolean result = true;
        
        menuBarEventDispatcher.setActiveMenu(null);
        if (hasProjects()) {
            for (Iterator<ProjectItem> i = instance.projects.keySet().iterator(); i.hasNext(); ) {
                ProjectItem project = i.next();
                switchScreen(project);
                boolean closed = instance.projects.get(project).closeAction.execute();
                // The first refusal makes the result false and the break leaves that project and
                // all not yet visited ones open.
                result = result && closed;
                if (closed) {
                    i.remove();
                    ((AbstractProjectItem) project).cleanUp();
                    currentProject = null;
                } else {
                    break;
                }
            }
        }
        menuTracker.updateMenu();
        return result;
    }


    /**
     * Takes the current project's thumbnail while its screen is still displayed, before the entry
     * screen replaces it.
     */
    public void entryScreenAboutToShow() {
        if (currentProject != null && isOnProjectScreen) {
            instance.projects.get(currentProject).makeSnaphot();
        }
        isOnProjectScreen = false;
    }
    public void entryScreenShown() {
        entryScreenShown(null);
    }
    /**
     * With a default title "Main" and type name "Album" the title becomes "Main: Album"; a null
     * type name shows just the default title.
     */
    public void entryScreenShown(String projectTypeName) {
    	if (instance.mainMenubar != null) {
            window.setMenubar(instance.mainMenubar);
    	}
    	String title;
    	if (projectTypeName != null) {
            title = makeProjectEntryScreenTitle(projectTypeName);
    	} else {
    		title = defaultWindowTitle;
    	}
    	instance.window.getWindow().setWindowTitle(title);
        isOnProjectScreen = false;
    }
    
    /**
     * The project being left is snapshotted and offered to autosave only while a project screen is
     * displayed. For a project without a snapshot the window is left as it is, yet it still
     * becomes current and isOnProjectScreen is set.
     */
    public synchronized void switchScreen(ProjectItem project) {
        
        if (currentProject != null && isOnProjectScreen) {
            instance.projects.get(currentProject).makeSnaphot();
            // perform save before switching
            autoSaveManager.performSave(currentProject);
        }
        
        ScreenSnapshot snapshot = projects.get(project);
        if (snapshot != null) {

            menuBarEventDispatcher.setActiveMenu(snapshot.getJMenuBar());
            window.setProjectUI(snapshot.screen, true);
            window.getWindow().setWindowTitle(snapshot.titleString);

            // deselect all selected files in the project browser
            if (window.getProjectBrowser() != null) {
                window.getProjectBrowser().deselectAll();
            }

            JMenuBar jmenubar = snapshot.getJMenuBar();
            // Only with Mac style menus is the snapshot's menu bar installed on the window frame;
            // otherwise the switch changes only which menu bar receives key events.
            if (Porting.getPorting().isMacStyleMenus() && jmenubar != null) {
                window.getWindow().setJMenuBar(jmenubar);
            }
            instance.projects.get(project).button.setSelected(true);
        }
        
        instance.currentProject = project;

        isOnProjectScreen = true;
    }
    
    public boolean hasProjects() {
        return instance.projects != null && !instance.projects.isEmpty();
    }
    
    /**
     * Providers are compared by identity, not equals.
     */
    public boolean hasProjects(ProjectProviderSPI provider) {
        if (instance.projects == null || instance.projects.isEmpty()) {
            return false;
        }
        for (ProjectItem project : instance.projects.keySet()) {
        	if (project.getProjectProvider() == provider) {
        		return true;
        	}
        }
        return false;
    }

    /**
     * Creates the table if needed so the result is never null; the returned key set is a live
     * view, so removing from it removes the snapshot too.
     */
    public Set<ProjectItem> getProjects() {
    	if (instance.projects == null) {
    		instance.projects = new Hashtable<ProjectItem, ScreenSnapshot>();
    	}
        return instance.projects.keySet();
    }
    
    /**
     * Copies the matching projects into a new list, empty when none match or nothing is open.
     */
    public List<ProjectItem> getProjects(ProjectProviderSPI provider) {
        List<ProjectItem> result = new ArrayList<ProjectItem>();
        if (instance.projects != null && !instance.projects.isEmpty()) {
            for (ProjectItem project : instance.projects.keySet()) {
                if (project.getProjectProvider() == provider) {
                    result.add(project);
                }
            }
        }
        return result;
    }

    /**
     * Package-private; AutoSaveManager uses it to find what to save.
     */
    ProjectItem getCurrentProject() {
        return instance.currentProject;
    }
    
    /**
     * Null gives false; any other argument needs the table to exist already.
     */
    public boolean isProjectOpen(ProjectItem project) {
        return (project == null) ? false : projects.containsKey(project);
    }
    
    public void setWindow(MainWindow window) {
        instance.window = window;
    }
    
    public MainWindow getWindow() {
        return instance.window;
    }

    public void setMainMenubar(JComponent menubar) {
        instance.mainMenubar = menubar;
    }
    
    /**
     * Called after the preferences dialog so autosave changes take effect.
     */
    public void prefrencesChnagee() {
        resetAutoSave();
    }
    
    /**
     * The interval comes from preferences in minutes and is converted to milliseconds by
     * setAutoSave.
     */
    private void resetAutoSave() {
        UserPrefs prefs = ApplicationEnvironment.getUserPreferences();
        autoSaveManager.setAutoSave(prefs.isAutoSave(), prefs.getAutoSaveInterval());
    }
    
    /**
     * Starts tracking the installed menus, adding the projects, help and related menu items to them.
     * @param projectProvider if not null, a close menu item is added
     * @param menus
     * @param toolsMenus
     */
    public void menusAreInstalled(ProjectProviderSPI projectProvider, List<MenuElement> menus, List<MenuElement> toolsMenus) {
        // Each call appends another Projects menu to the tracker's list, so every installed menu
        // set stays in step on later updates.
        if (instance.menuTracker == null) {
            instance.menuTracker = new ProjectMenuTracker();
        }
        instance.menuTracker.startTracking(menus, toolsMenus, projectProvider != null);
    }

    /**
     * Null for a project that is not open.
     */
    public ScreenSnapshot getScreenSnapshot(ProjectItem project) {
        return projects.get(project);
    }

    public String getDefaultWindowTitle() {
        return defaultWindowTitle;
    }

    public void setDefaultWindowTitle(String defaultWindowTitle) {
        this.defaultWindowTitle = defaultWindowTitle;
    }

    /**
     * Default title "Main", type "Album", name "Trip" and description "draft" give "Main: Album:
     * Trip (draft)"; a null or empty description drops the brackets.
     */
    private String makeProjectTitle(ProjectItem project) {
        StringBuffer sb = new StringBuffer();
        sb.append(getDefaultWindowTitle());
        sb.append(": ");
        sb.append(project.getProjectProvider().getProjectTypeName());
        sb.append(": ");
        sb.append(project.getName());
        if (project.getDescription() != null && project.getDescription().length() > 0) {
            sb.append(" (");
            sb.append(project.getDescription());
            sb.append(")");
        }
        return sb.toString();
    }

    private String makeProjectEntryScreenTitle(String projectTypeName) {
        StringBuffer sb = new StringBuffer();
        sb.append(getDefaultWindowTitle());
        sb.append(": ");
        sb.append(projectTypeName);
        return sb.toString();
    }

    public void setLastMenubar(SharedMenuBar menubar) {
    	lastMenubar = menubar;
    }
    
    public void setMacLastMenubar(MacSharedMenuBar menubar) {
        macLastMenuBar = menubar;
    }

    public void setDefaultExitAction(Action exit) {
        defaultExitAction = exit;
    }

    
    /**
     * projectMenus collects the Projects menu of every startTracking call so updateMenu can
     * rebuild all of them, while menus and toolsMenus hold only the most recently installed lists.
     */
    private class ProjectMenuTracker {
        List<MenuElement> menus = null;
        List<MenuElement> toolsMenus = null;
        List<JMenu> projectMenus = new ArrayList<JMenu>();

        ProjectMenuTracker(){}
        
        /**
         * A null appMenus is replaced by an empty list; the lists given must accept additions,
         * because the Projects and help menus are appended to them.
         */
        void startTracking(List<MenuElement> appMenus, List<MenuElement> tools, final boolean addCloseAction) {


            if (appMenus == null) {
                appMenus = new ArrayList<MenuElement>();
            }
            menus = appMenus;
            toolsMenus = tools;


            SwingRunnable runnable = new SwingRunnable() {
                @Override
                public void run() {
                    JMenu projectsMenu = JFactory.newJMenu(Messages.getString("MENU_PROJECTS"));
                    // add the project menu
                    projectsMenu.getPopupMenu().setLightWeightPopupEnabled(false);
                    menus.add(menus.size(), projectsMenu );


                    // add the preferences menu item, if it goes under the file menu, then so be it
                    if (menus.size() > 1) {
                        MenuElement element = menus.get(1);
                        if (element instanceof JMenu) {
                            JMenuItem prefsMenu = JFactory.newJMenuItem(Messages.getString("MENU_PREFS"), new ActionListener() {
                                // TODO this needs to be moved into a UI controller of some sort.
                                public void actionPerformed(ActionEvent e) {
                                    UserPrefsUI dialog = UserPrefsUI.getDefaultUserPrefsDialog(window.getWindow());
                                    dialog.show();
                                    // Re-applies autosave settings once show returns.
                                    ScreenTracker.this.prefrencesChnagee();
                                } });

                            Porting.getPortingUI().setPreferencesMenuItem((JMenu) element, prefsMenu);
                        }
                    }
                    // Always true here because of the appended Projects menu, so with no
                    // application menus the close and exit items go to the Projects menu.
                    if (menus.size() > 0) {
                        MenuElement element = menus.get(0);
                        if (element instanceof JMenu) {
                            JMenuItem closesMenu = JFactory.newJMenuItem(Messages.getString("CLOSE"), new ActionListener() { 
                                public void actionPerformed(ActionEvent e) {
                                    // Acts on whichever project is current at click time, through
                                    // the full close path that also runs projectClosed.
                                    if (currentProject != null) {
                                        ScreenSnapshot screen = projects.get(currentProject);
                                        if (screen != null) {
                                            screen.getCloseAction().actionPerformed(e);
                                        }
                                    }
                                } } );
                            // The close item is added only when a project provider was passed,
                            // while the exit item is always handed to the porting UI for
                            // placement.
                            if (addCloseAction) {
                                ((JMenu) element).add(JFactory.newJSeparator());
                                ((JMenu) element).add(closesMenu);
                            }
                            
                            JMenuItem exitMenu = JFactory.newJMenuItem(Messages.getString("MENU_EXIT"), new ActionListener() {
                               public void actionPerformed(ActionEvent e) {
                                   if (defaultExitAction != null) {
                                       // this action has been initialized by the application so it should be 
                                       // the thing to perform the exit properly
                                       defaultExitAction.actionPerformed(e);
                                   }
                                } } );
                            Porting.getPortingUI().setQuitMenuItem((JMenu) element, exitMenu);
                        }
                    }
                    
                    // The help menu follows the Projects menu and is also appended to the tools
                    // menus when a list was given.
                    JMenu helpMenu = getHelpMenu();
                    menus.add(helpMenu);
                    if (toolsMenus != null) {
                        toolsMenus.add(helpMenu);
                    }
                    if (projectMenus != null) {
                        projectMenus.add(projectsMenu);
                    }
                }

                // Which items appear depends on BaseUI's custom help flag and on
                // PrivateLabelManager settings; the update check item and the separator after the
                // first group are always added.
                private JMenu getHelpMenu() {
                    JMenu helpMenu = JFactory.newJMenu(Messages.getString("MENU_HELP"));

                    JMenuItem guide = JFactory.newJMenuItem(Messages.getString("MENU_USER_GUIDE"), new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            WebButtonsPanel.openOnlineHelp();
                        }
                    });

                    if (!BaseUI.getInstance().isCustomHelpMenue()) {
                        helpMenu.add(guide);
                    }
                    
                    // upload package, if allowed in the private label
                    JMenuItem uploadPackage = JFactory.newJMenuItem(Messages.getString("MENU_UPLOAD") + " (dgl package)", null, new ActionListener() {
                        public void actionPerformed(ActionEvent e) {

                            // upload API
                            String url = PrivateLabelManager.getWebUploadURL();
                            WebButtonsPanel.openInnewWindow(url,false);

                        }
                    });
                    // The upload item needs all three: the menu flag, web upload on fail, and a
                    // non-null upload URL.
                    if (PrivateLabelManager.getDGLMenuAvailable()) {
                        if (PrivateLabelManager.getUseWebUploadOnFail()) {
                            if (PrivateLabelManager.getWebUploadURL() != null) {
                                helpMenu.add(uploadPackage);
                            }
                        }
                    }
                    helpMenu.addSeparator();
                    // buy menu, if private label allows it
                    JMenuItem buy = JFactory.newJMenuItem(Messages.getString("MENU_BUY_SW"), new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            SoftwareRegistration.handleRegistration( (JFrame) SwingUtilities.getRoot(window) );
                        }
                    } );
                    // The buy item and its trailing separator appear only when buying is allowed.
                    if (PrivateLabelManager.canBuy()) {
                        helpMenu.add(buy);
                        helpMenu.addSeparator();
                    }
                    // check for updates
                    JMenuItem update = JFactory.newJMenuItem(Messages.getString("CHECK_FOR_UPDATES"), new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            Updater.checkForUpdatesNow(window.getWindow());
                        }
                    });
                    helpMenu.add(update);

                    // email feedback if applies
                    JMenuItem feedback = JFactory.newJMenuItem(Messages.getString("FEEDBACK"), new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            FeedbackDialog fd = new FeedbackDialog(window.getWindow());
                            fd.show();
                        }
                    });
                    // Feedback needs the support email, mail host, user and password all non-null
                    // and non-empty; otherwise an error is logged and the item is left out.
                    if (PrivateLabelManager.hasEmailFeedback()) {
                        boolean canMail = (PrivateLabelManager.getSupportEmail() != null && PrivateLabelManager.getSupportEmail().length() != 0);
                        canMail = canMail && (PrivateLabelManager.getMailHost() != null && PrivateLabelManager.getMailHost().length() != 0);
                        canMail = canMail && (PrivateLabelManager.getMailUser() != null && PrivateLabelManager.getMailUser().length() != 0);
                        canMail = canMail && (PrivateLabelManager.getMailPwd() != null && PrivateLabelManager.getMailPwd().length() != 0);
                        if (canMail) {
                            helpMenu.add(feedback);
                        } else {
                            ApplicationHost.getInstance().getLogger().error("Can't mail feedback, one of the mail params is missing.");
                        }
                    }



                    // "..." fills the placeholder in the message pattern, and the porting UI
                    // decides where the item goes.
                    JMenuItem about = JFactory.newJMenuItem(MessageFormat.format(Messages.getString("MENU_ABOUT"), "..."), new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            SplashWindow sp = SplashWindow.factoryMethod(window.getWindow(), ApplicationEnvironment.getStrVersion(), 2, ApplicationEnvironment.getUserPreferences().getUserLang());
                            sp.updateSplashScreen();
                        }
                    });
                    // if one of the installers wants the about menu item in a customized place, let it be
                    Porting.getPortingUI().setAboutMenuItem(helpMenu, about);
                    // order is important we want credits to be as far bottom as we can get it.
                    JMenuItem credits = JFactory.newJMenuItem(Messages.getString("MENU_CREDITS"), new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            CreditWindow sp = CreditWindow.factoryMethod(window.getWindow(), ApplicationEnvironment.getUserPreferences().getUserLang());
                            sp.updateSplashScreen();
                        }
                    } );
                    if (!BaseUI.getInstance().isCustomHelpMenue()) {
                        helpMenu.add(credits);
                    }
                    return helpMenu;
                }
            };
            // Blocks until the menus are built, so updateMenu below and the caller see the new
            // Projects menu.
            SwingTools.safeInvokeAndWait( runnable );

            updateMenu();
            
            
        }

        /**
         * Clears each tracked Projects menu and adds one item per open project that calls
         * switchScreen for it; with nothing open a single disabled placeholder item is shown. Two
         * open projects give two items in table order.
         */
        synchronized void updateMenu() {
            SwingTools.safeInvokeAndWait( new Runnable() {
                public void run() {
                    for (JMenu projectsMenu : projectMenus) {
                        projectsMenu.removeAll();
                        // getProjects creates the table if needed, so this check works before any
                        // project was opened.
                        if (! getProjects().isEmpty()) {
                            for (ProjectItem project : projects.keySet()) {
                                projectsMenu.add(JFactory.newJMenuItem(project.getName(), project.getName(), new ActionListener() { 
                                    public void actionPerformed(ActionEvent e) {
                                        switchScreen(project);
                                    } } ) );
                            }
                        } else {
                            JMenuItem menu = JFactory.newJMenuItem(Messages.getString("MENU_NO_PROJECTS"));
                            menu.setEnabled(false);
                            projectsMenu.add(menu );
                        }
                    }
                }
            } );
        }
    }
    
    /**
     * Class that takes care of representing what a
     * project looks like on a screen
     * 
     * @project.group    gui
     *  
     */
    public class ScreenSnapshot {
        /**
         * screen, titleString, button and menu are captured at construction; uiSnapshot stays null
         * until makeSnaphot first succeeds.
         */
        JComponent screen = null;
        String titleString = null;
        ProjectCloseAction closeAction = null;
        AbstractMinimizingButton button = null;
        BufferedImage uiSnapshot = null;
        JMenuBar menu = null;
        
        /**
         * Copies the window's current state, so it must be built while the project's UI is the one
         * displayed.
         */
        ScreenSnapshot(ProjectItem project, JMenuBar menubar) {
            screen = window.getProjectUI();
            titleString = window.getWindow().getTitle();
            closeAction = new ProjectCloseAction(project);
            button = window.getActiveProjectButton();
            menu = menubar;
        }
        
        /**
         * A window of 1000 by 500 gives a 144 by 72 thumbnail and a scale of 0.144; integer
         * division truncates, so 1001 by 500 also gives 144. A hidden window leaves the previous
         * thumbnail in place.
         */
        void makeSnaphot(){
            try {
                if (window != null && window.isVisible()) {
                // thumbnail 72 pixels high, keeping the window's aspect ratio
                Dimension screenSize = new Dimension ( window.getWidth()*72/window.getHeight(), 72 );
                double scale = screenSize.width / (double)window.getWidth();
                
                BufferedImage bi = new BufferedImage( screenSize.width,screenSize.height, BufferedImage.TYPE_INT_RGB);
                Graphics g = bi.createGraphics();
                // The image starts black, so it is filled first to give areas the window does not
                // paint a light gray background.
                g.setColor(Porting.getPortingUI().getUISettings().getLightestGrayColor());
                g.fillRect(0,0,screenSize.width, screenSize.height);
                g.setClip(0,0, screenSize.width, screenSize.height );
                ((Graphics2D)g).scale(scale,scale);
                
                // Paints the whole window through the scaled graphics into the thumbnail image.
                window.paintAll(g);
                
                // setup the icon
                uiSnapshot = bi;
                
                // we want to dispose explicitly here
                g.dispose();
            }
            } catch (Exception e) {
                // Any failure, including an ArithmeticException from a window height of zero, is
                // logged and leaves the previous thumbnail unchanged.
                ApplicationHost.getInstance().getLogger().error("Failed to create ui snapshot.", e);
            }
        }
        
        public ProjectCloseAction getCloseAction() {
            return closeAction;
        }
        public BufferedImage getUISnapshot(){
            return uiSnapshot;
        }
        public JMenuBar getJMenuBar() {
        	return menu;
        }
    }
    
    /**
     * A base class that handles the closing of the project
     * 
     * @project.group    gui
     *  
     */
    private class ProjectCloseAction extends AbstractAction {
	    private final boolean DEBUG = true;
        /**
         * Replaced by projectChanged when the snapshot is moved to a new project object; the
         * tooltip text keeps the name given at construction.
         */
        private ProjectItem project = null;
        
        
        ProjectCloseAction(ProjectItem project) {
            this.project = project;
			// use the default icon theme
			putValue(SMALL_ICON, new ImageIcon(new File(ApplicationSupport.getResourceFolder(), "close.png").getAbsolutePath()));
			// set short description
			putValue(SHORT_DESCRIPTION, Messages.getString("ACTION_CLOSE_TOOLTIP") + " " + project.getName());
        }
        
        /**
         * Autosave is paused while the provider may show a prompt and resumed whether or not the
         * project was closed.
         */
        public void actionPerformed(ActionEvent e) {
        	// disable autosave as it might interfere with the open dialog, project manager will ask about it.
        	autoSaveManager.pause(true);
            
            boolean proceed = project.getProjectProvider().closeProjectItem(project);
            if (proceed) {
                //close all, cleanUp
                projectClosed(project);
            }
            
            autoSaveManager.pause(false);
        }

        /**
         * Close the project but do not perform the screen switch.
         *
         */
        public boolean execute() {
    		return project.getProjectProvider().closeProjectItem(project);
    	}
    }
    
    
    /**
     * A temporary hack that allows to save the currently opened document within an interval.
     * The interval is set by the user in the prefferences dialog.
     * TODO remove the hack, make the interface.
     * @project.group    gui
     *  
     */
    public class AutoSaveManager implements ActionListener {
        
        /**
         * Null while autosave is off; timerInterval records in minutes the interval the timer was
         * created with.
         */
        Timer timer = null;
        int timerInterval;

		boolean paused = false;
        
        /**
         * temporarly stop autosave, if save is currently performing
         * it should finish properly
         *
         */
        public void pause(boolean val) {
            paused = val;
        }
        
        /**
         * Off to on creates a repeating timer, 5 minutes giving 300000 ms; on to off stops and
         * drops it; on to on changes the delay only when the minutes differ from timerInterval.
         */
        public void setAutoSave(boolean stare, int timeInMinutes) {
            if (timer == null && stare) {
                timer = new Timer(timeInMinutes * 1000 * 60, this);
                timer.setRepeats(true);
                timerInterval = timeInMinutes;
                timer.start();
            } else if (timer != null && !stare) {
                timer.stop();
                timer = null;
            } else {
                if (timer != null) {
                    if (timeInMinutes != timerInterval) {
                        timer.setDelay(timeInMinutes * 1000 * 60);
                    }
                }
            }
        }
        /**
         * Each tick saves whichever project is current at that moment.
         */
        public void actionPerformed(ActionEvent e) {
            performSave(getCurrentProject());
        }

        public void performSaveNow() {
            performSave(getCurrentProject());
        }
        
        /**
         * Auto save the given project
         *
         */
        public void performSave(ProjectItem projectItem) {
            // No save while paused, while autosave is off or with no project, so the save in
            // switchScreen also depends on autosave being enabled.
            if (!paused && timer != null && projectItem != null) {
                if (projectItem.getProjectProvider() != null) {
                    projectItem.getProjectProvider().saveProjectItem(projectItem);
                }
            }
        }
    }

    /**
     * Provides functionality for handling menu events while the screen changes in the applications
     * @project.group    gui
     *  
     */
    public class MenuBarEventDispatcher {

        /**
         * Null means key events are not consumed here and go on to normal dispatch.
         */
        SharedMenuBar activeMenu = null;
        public MenuBarEventDispatcher() {
            // The dispatcher is registered with the global focus manager only when BaseUI handles
            // mouse events; otherwise shortcuts never reach the active menu through this path.
            if (BaseUI.getInstance().doesHandleMouseEvents()) {
                KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
                kfm.addKeyEventDispatcher( new KeyEventDispatcher() {
                    public boolean dispatchKeyEvent(KeyEvent e) {
                        return handleKeyEvent(e);
                    } } );
            }
        }

        /**
         * Anything that is not a SharedMenuBar, including null, clears the active menu.
         */
        public void setActiveMenu(JMenuBar menu) {
            if (menu instanceof SharedMenuBar) {
                activeMenu = (SharedMenuBar) menu;
            } else {
                activeMenu = null;
            }
        }
        
        /**
         * Returning true from a KeyEventDispatcher stops further dispatch, so the active menu bar
         * decides whether the event is consumed.
         */
        private boolean handleKeyEvent(KeyEvent e) {

            if (activeMenu != null) {
                return activeMenu.handleKeyEvent(e);
            }
            return false;
        }

    }


	/**
	 * @return the lastMenuBar
	 */
	public SharedMenuBar getLastMenubar() {
		return lastMenubar;
	}

	/**
	 * @return main menu bar component for all projects open
	 */
	public static JComponent getMainMenubar() {
		return mainMenubar;
	}
}
