/*
 * Adapts a PhotoBookApp to the HostedApplication interface, so a host can create it, set it up and
 * pull its window, menus and actions. The constructor creates the app, hookup gives it its user
 * folder, and init runs the app's own initialization. Menu building passes getProjectType(), which
 * is 0 here and is overridden by subclasses.
 */
package com.bridevik.photobook;

import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.platform.ApplicationDescriptor;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.platform.HostedApplication;
import com.bridevik.platform.MacSharedMenuBar;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.MenuElement;

import org.jdesktop.swingx.JXPanel;

public class HostedPhotoBookApp implements HostedApplication {
    protected PhotoBookApp app = null;
    
    public HostedPhotoBookApp() {
        app = new PhotoBookApp();
    }
    public void hookup() {
        app.setUserDir(ApplicationSupport.getUserAppFolder("PhotoBook"));
    }

    /**
     * Checked exceptions from app.init are rethrown unchecked with the cause kept, so this
     * interface method needs no throws clause.
     */
    public void init() {
        try {
            app.init();
        } catch (Exception ex) {
            throw new RuntimeException("Application initialization failed", ex);
        }
    }

    public void start() {
    }

    public ApplicationDescriptor getDescriptor() {
        return new PhotoBookAppDescriptor();
    }

    public JComponent getUI() {
        return app.getMainWindow();
    }

    public void setMenuBar(JMenuBar menuBar, JFrame window) {
        window.setJMenuBar(menuBar);
    }

    public void setMenuBar(JMenuBar menuBar) {
        app.setMenuBar(menuBar);
    }

    public JMenuBar getCurrentMenuBar() {
        return app.getCurrentMenuBar();
    }

    /**
     * Any existing MacSharedMenuBar children are taken off the main window first, so repeated
     * calls leave only the newest panel at the top.
     */
    public void setMacMenuBar(JXPanel panel) {
            Component[] components = getUI().getComponents();
            if (components != null) {
                for (int i = 0; i < components.length; i++) {
                    if (components[i] instanceof MacSharedMenuBar) 
                        getUI().remove(components[i]);
                }
            }
            getUI().add(panel, BorderLayout.NORTH);
    }

    /**
     * Asks the app for the full menu set of this project type; each top-level element is cast to
     * JMenu, so any other kind of element throws ClassCastException.
     */
    public List<MenuElement> getMainMenus() {
        List<MenuElement> result = new Vector<MenuElement>();
        boolean fullMenuSet = true;
        MenuElement[] menus = app.getMenuBar(fullMenuSet, getProjectType()).getSubElements();
        for (int i = 0; i < menus.length; i++) {
            result.add((JMenu) menus[i]);
        }
        return result;
    }

    public List<MenuElement> getToolsMenus() {
        return null;
    }
    
    /**
     * Both this method and getWindowCloseAction need the app's main window to be a MainWindow, or
     * the cast throws.
     */
    public List<Action> getMenuBarActions() {
        return ((MainWindow) app.getMainWindow()).getToolBar().getMenuBarActions(false);
    }

    public Action getWindowCloseAction(){
    	return ((MainWindow)app.getMainWindow()).getCommandContext().getExitCommand();
    }
    
    protected int getProjectType() {
        return 0;
    }
    
    /**
     * Registers the template description bundles, first the plain and then the custom ones, each
     * from both the app-data and the data templates folders.
     */
    public void initProducts() {
		File appDataTemplates = new File(BridevikUtils.getAppDataFolder(), "templates");
		File dataTemplates = new File(BridevikUtils.getDataFolder(), "templates");
		ApplicationEnvironment.addMessageBundle(appDataTemplates, "template_descriptions");
		ApplicationEnvironment.addMessageBundle(dataTemplates, "template_descriptions");
		ApplicationEnvironment.addMessageBundle(appDataTemplates, "custom_template_descriptions");
		ApplicationEnvironment.addMessageBundle(dataTemplates, "custom_template_descriptions");
    }
}
