/*
 * Adapts the calendar Application to the platform's HostedApplication interface. Every instance
 * shares one static Application, created by the first constructor. The UI, menus, tools menus,
 * toolbar actions and close action all come from that application's last window, cast to
 * WindowFrame. initProducts reloads the calendar and card product lists, registers the description
 * bundles, and refreshes the Application's support flags. The hookup, init and start callbacks do
 * nothing here.
 */
package com.bridevik.calendar;

import com.bridevik.calendar.cards.CardInfo;
import com.bridevik.calendar.main.WindowFrame;
import com.bridevik.calendar.template.CalTemplate;
import com.bridevik.platform.ApplicationDescriptor;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.platform.HostedApplication;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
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

public class HostedCalendarApplication implements HostedApplication {

	/**
	 * This is static and shared by all instances. The first constructor creates and initialises
	 * it; a later constructor tries again if that init failed.
	 */
	protected static Application app = null;

	/**
	 * Menu-set selectors for WindowFrame.getMenuBar; getMenuBar here always asks for the full set.
	 */
	public static final int kFullAppMenues = 1;
	public static final int kPluginMenues = 2;

	public HostedCalendarApplication() {
		if (app == null) {
			app = new Application();
			try {
				// On an init exception app is cleared, so a later constructor retries init.
				app.init();
			} catch (Exception e) {
				app = null;
				// The failure is rethrown unchecked, so the code constructing this object sees it.
				throw new RuntimeException(e);
			}
		}
	}

	public ApplicationDescriptor getDescriptor() {
		return new CalendarApplicationDescriptor();
	}

	public void hookup() {
	}

	public void init() {
	}

	public void start() {
	}

	public JComponent getUI() {
		return app.getApplication().getLastWindow();
	}

	protected JMenuBar getMenuBar() {
		return ((WindowFrame) app.getApplication().getLastWindow())
				.getMenuBar(kFullAppMenues);
	}

	public List<MenuElement> getMainMenus(JMenuBar menuBar) {
		List<MenuElement> result = new Vector<MenuElement>();
		MenuElement[] menus = menuBar.getSubElements();
		// Each top-level element is cast to JMenu, so a menu bar holding any other element type
		// fails here with a ClassCastException.
		for (int i = 0; i < menus.length; i++)
			result.add((JMenu) menus[i]);
		return result;
	}

	public List<MenuElement> getMainMenus() {
		return getMainMenus(getMenuBar());
	}

	public List<MenuElement> getToolsMenus() {
		return ((WindowFrame) app.getApplication().getLastWindow())
				.getToolsMenus();
	}

	public void setMenuBar(JMenuBar menuBar, JFrame window) {
		window.setJMenuBar(menuBar);
	}

	public void setMenuBar(JMenuBar menuBar) {
		((WindowFrame) app.getApplication().getLastWindow())
				.setMenubar(menuBar);
	}

	public JMenuBar getCurrentMenuBar() {
		return ((WindowFrame) app.getApplication().getLastWindow())
				.getCurrentMenuBar();
	}

	public void setMacMenuBar(JXPanel panel) {
		// The panel goes into the NORTH slot, which assumes the window component uses a
		// BorderLayout.
		getUI().add(panel, BorderLayout.NORTH);
	}

	public List<Action> getMenuBarActions(WindowFrame window) {
		return window.getAdditionalButtons();
	}

	public List<Action> getMenuBarActions() {
		return getMenuBarActions((WindowFrame) app.getApplication()
				.getLastWindow());
	}

	public Action getWindowCloseAction() {
		return ((WindowFrame) app.getApplication().getLastWindow())
				.getWindowCloseButton();
	}

	public Application getApplication() {
		return app;
	}

	public void initProducts() {
		// The calendar list is reloaded before its description bundles are registered, and both
		// lists are reloaded before the support flags are read. Each bundle name is registered
		// under both the application data folder and the data folder.
		CalTemplate.forceReloadProductList();
		File base1 = new File(BridevikUtils.getAppDataFolder(), "calmisc");
		File base2 = new File(BridevikUtils.getDataFolder(), "calmisc");
		ApplicationEnvironment.addMessageBundle(base1, "cal_descriptions");
		ApplicationEnvironment.addMessageBundle(base2, "cal_descriptions");
		ApplicationEnvironment.addMessageBundle(base1, "custom_cal_descriptions");
		ApplicationEnvironment.addMessageBundle(base2, "custom_cal_descriptions");
		
		CardInfo.forceReloadProductList();
		Application.calendarSupported = CalTemplate.supportsCalendars();
		Application.cardsSupported = CardInfo.supportsCards();
	}

}
