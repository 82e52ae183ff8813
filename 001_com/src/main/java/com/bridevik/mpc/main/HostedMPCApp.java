/*
 * Adapts an MPCApp to the platform: it serves the app's main window, menus and exit action to the
 * host and registers the product plugins with ApplicationHost. When a plugin asks for the window,
 * it builds that plugin's menu bars and shows its UI inside the main window. State is shared
 * through the ScreenTracker singleton, which records menus, menu bars, the window title and the
 * exit action. init must run before the menu getters, because MPCApp creates its Menus only in
 * init.
 */
package com.bridevik.mpc.main;

import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.calendar.CalendarMPCPlugin;
import com.bridevik.calendar.CardsMPCPlugin;
import com.bridevik.mpc.ui.MainWindow;
import com.bridevik.photobook.PhotoAlbumMPCPlugin;
import com.bridevik.photobook.PhotoBookMPCPlugin;
import com.bridevik.photobook.ProofBookMPCPlugin;
import com.bridevik.platform.ApplicationDescriptor;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.platform.ApplicationUI;
import com.bridevik.platform.HostedApplication;
import com.bridevik.platform.MacSharedMenuBar;
import com.bridevik.platform.PluginHost;
import com.bridevik.platform.SharedMenuBar;
import com.bridevik.plugins.galleryWrap.GalleryWrapPlugIn;
import com.bridevik.plugins.labprints.main.LabPrintsPlugin;
import com.bridevik.plugins.webgalleries.GalleriesPlugIn;
import com.bridevik.porting.Porting;
import com.bridevik.spi.ProjectProviderSPI;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.MenuElement;

import org.jdesktop.swingx.JXPanel;

/**
 * This wrapper class hosts the MPC application on the platform
 * and installs the product plugins.
 * 
 */
public class HostedMPCApp implements HostedApplication, PluginHost {
	/**
	 * Created in the constructor; every UI and menu request goes through this instance.
	 */
	private MPCApp app = null;
	
	
	public HostedMPCApp() {
		app = new MPCApp();
	}



	public ApplicationDescriptor getDescriptor() {
		return new MPCAppDescriptor();
	}



	public List<MenuElement> getMainMenus() {
		// Reports the host's own menus and tools menus to ScreenTracker with a null project
		// provider, unlike pluginRequestsWindow, which passes the plugin.
		List<MenuElement> menus = app.getMenus().getMenus();
		List<MenuElement> toolsenus = app.getMenus().getToolsMenus();
		ScreenTracker.getInstance().menusAreInstalled(null, menus, toolsenus);
		return menus;
	}
	
	public List<MenuElement> getToolsMenus() {
		return app.getToolsMenus();
	}


	public List<Action> getMenuBarActions() {
		return app.getMainWindow().getMenuBarActions();
	}

	
	
	public JComponent getUI() {
		return app.getMainWindow();
	}
	
	
	/**
	 * Builds the exit action: closes all open projects and, if that succeeds, disposes the main window.
	 * @return the exit action
	 */
	public Action getWindowCloseAction() {
		Action result = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// With open projects, the window is disposed only if closeAllProjects returns
				// true, so a refused close keeps the app open; with none, it is disposed at once.
				// The cast requires the main window to implement ApplicationUI.
				if (ScreenTracker.getInstance().hasProjects()) {
					boolean proceed = ScreenTracker.getInstance().closeAllProjects();
					if (proceed) {
						((ApplicationUI) getUI()).getWindow().dispose();
					}
				}
				else {
					((ApplicationUI) getUI()).getWindow().dispose();
				}
			}
		};
		// Each call builds a new action, so init hands separate but equal exit actions to the
		// menus and to ScreenTracker.
		result.putValue(Action.NAME, Messages.getString("MENU_EXIT"));
		result.putValue(Action.SHORT_DESCRIPTION, Messages.getString("MENU_EXIT"));
		return result;
	}




	public void hookup() {}
	
	public void init() {
		// Must come first: it creates the Menus that the next line attaches the exit action to.
		app.init();
		app.getMenus().setWindowCloseAction(getWindowCloseAction());
		ScreenTracker.getInstance().setDefaultWindowTitle(getDescriptor().getName());
		ScreenTracker.getInstance().setDefaultExitAction(getWindowCloseAction());
	}
	
	public void start() {
		
	}
	
	public void installPlugins() {
		// Plugins are installed one at a time in this order; CardsMPCPlugin and LabPrintsPlugin
		// are installed several times as separate instances, with the int arguments 2 to 6 and 11,
		// 12.
		CalendarMPCPlugin calendar = new CalendarMPCPlugin(1);
		ApplicationHost.getInstance().installPlugin(calendar);
		
		GalleryWrapPlugIn galeryWrap = new GalleryWrapPlugIn();
		ApplicationHost.getInstance().installPlugin(galeryWrap);
		
		PhotoBookMPCPlugin photobook = new PhotoBookMPCPlugin();
		ApplicationHost.getInstance().installPlugin(photobook);
		
		ProofBookMPCPlugin proofBook = new ProofBookMPCPlugin();
		ApplicationHost.getInstance().installPlugin(proofBook);
		
		PhotoAlbumMPCPlugin photoAlbum = new PhotoAlbumMPCPlugin();
		ApplicationHost.getInstance().installPlugin(photoAlbum);
		
		CardsMPCPlugin card = new CardsMPCPlugin(2);
		ApplicationHost.getInstance().installPlugin(card);
		
		CardsMPCPlugin playingCard = new CardsMPCPlugin(3);
		ApplicationHost.getInstance().installPlugin(playingCard);
		
		CardsMPCPlugin builsnessCard = new CardsMPCPlugin(6);
		ApplicationHost.getInstance().installPlugin(builsnessCard);
		
		CardsMPCPlugin traderCard = new CardsMPCPlugin(4);
		ApplicationHost.getInstance().installPlugin(traderCard);
		
		CardsMPCPlugin poster = new CardsMPCPlugin(5);
		ApplicationHost.getInstance().installPlugin(poster);
		
		LabPrintsPlugin prints = new LabPrintsPlugin(11);
		ApplicationHost.getInstance().installPlugin(prints);
		
		LabPrintsPlugin proofs = new LabPrintsPlugin(12);
		ApplicationHost.getInstance().installPlugin(proofs);
		
		GalleriesPlugIn webGalleries = new GalleriesPlugIn();
		ApplicationHost.getInstance().installPlugin(webGalleries);

	}
	


	public void initProducts() {
	}


	public void setMenuBar(JMenuBar menuBar) {
		// Called only for its side effect: it creates the main window on first use and registers
		// it with ScreenTracker before the static menu bar setter runs.
		app.getMainWindow();
		MainWindow.setMenubar(menuBar);
		ScreenTracker.getInstance().setMainMenubar(menuBar);
	}


	/**
	 * The window argument is ignored; both overloads install the bar the same way.
	 */
	public void setMenuBar(JMenuBar menuBar, JFrame window) {
		setMenuBar(menuBar);
	}

	
	public JMenuBar getCurrentMenuBar() {
		return (JMenuBar) ScreenTracker.getInstance().getMainMenubar();
	}


	public void pluginRequestsWindow(String pluginID) {
		// Collects the UI, menus, tools menus and menu bar actions from the installed plugin and
		// passes them to the full overload.
		HostedApplication plugin = ApplicationHost.getInstance().getPlugin(pluginID);
		JComponent ui = plugin.getUI();
		List<MenuElement> menus = plugin.getMainMenus();
		List<MenuElement> toolMenus = plugin.getToolsMenus();
		List<Action> actions = plugin.getMenuBarActions();
		pluginRequestsWindow(pluginID, ui, menus, toolMenus, actions);
	}

	
	public void pluginRequestsWindow(final String pluginID, JComponent ui, List<MenuElement> menus, List<MenuElement> toolsMenus, final List<Action> menuActions) {
		// The plugin must also implement ProjectProviderSPI, or this cast throws
		// ClassCastException.
		ProjectProviderSPI projectProvider = (ProjectProviderSPI) ApplicationHost.getInstance().getPlugin(pluginID);
		ScreenTracker.getInstance().menusAreInstalled(projectProvider, menus, toolsMenus);

		
		// The first argument is true only when the plugin ID is "mpc" in any letter case, that is,
		// for this host app itself.
		SharedMenuBar menuBar = SharedMenuBar.factoryMethod(pluginID.equalsIgnoreCase(MPCApp.INTERNAL_APPLICATION_NAME), menus, toolsMenus, menuActions);

		SwingRunnable runnable = new SwingRunnable() {
			public void run() {
				setResult(new MacSharedMenuBar(menuActions));
			}
		};
		// Builds the Mac menu bar through safeInvokeAndWait so its result can be read right after;
		// it is built on every platform, even when unused.
		SwingTools.safeInvokeAndWait(runnable);
		MacSharedMenuBar macMenuBar = (MacSharedMenuBar) runnable.getResult();

		// record the last menu bar (Mac or PC) that the product provided
		ScreenTracker.getInstance().setLastMenubar(menuBar);		
		ScreenTracker.getInstance().setMacLastMenubar(macMenuBar);		
		
		// Deliver the appropriate menu bar to the plugin
		if (Porting.getPorting().isMacStyleMenus()) {
			// Mac-style menus give the plugin both bars along with the main window; otherwise it
			// gets only the shared bar.
			ApplicationHost.getInstance().getPlugin(pluginID).setMenuBar(menuBar, app.getMainWindow().getWindow());
			ApplicationHost.getInstance().getPlugin(pluginID).setMacMenuBar(macMenuBar);
		}
		else {
			ApplicationHost.getInstance().getPlugin(pluginID).setMenuBar(menuBar);
		}
		
		// Plugin UIs that implement ApplicationUI are pointed at the main window before being
		// shown in it.
		if (ui instanceof ApplicationUI) {
			((ApplicationUI) ui).setWindow(app.getMainWindow().getWindow());
		}
		
		// Now display the UI of the plugin in the main window.										
		boolean fullDisplay = true;
		app.getMainWindow();
		MainWindow.setProjectUI(ui, fullDisplay);				
	}


	/**
	 * Always false, whatever the plugin ID.
	 */
	public boolean pluginHandlesWindow(String pluginID) {
		return false;
	}

	public void setMacMenuBar(JXPanel panel) {
	}

	public void closeActivePlugin() {
	}





}
