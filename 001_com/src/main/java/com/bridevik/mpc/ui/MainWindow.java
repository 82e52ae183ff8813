package com.bridevik.mpc.ui;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.platform.ApplicationUI;
import com.bridevik.platformui.BaseUI;
import com.bridevik.porting.Porting;
import com.bridevik.swing.AbstractMinimizingButton;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Main Window used by the primary BrideVik application. This class hosts
 * the Application menus.
 */
public class MainWindow extends ApplicationUI
{
	/**
	 * The static accessors below use window and projectUIHolder. Both must be set before any of
	 * them is called, or they throw NullPointerException.
	 */
	protected static ProjectBrowser projectBrowser = null;

	protected static ProjectUIHolder projectUIHolder = null;

	protected static MainWindow window = null;

	/**
	 * Constructor
	 */
	public MainWindow()
	{
		// The installed look and feel must be a BrideVikLookAndFeel, or this cast throws.
		super(1,
			((BrideVikLookAndFeel)UIManager.getLookAndFeel()).
				getUISettings().getDesktopHub());
		// The most recently constructed instance becomes the target of the static calls.
		window = this;
		Debug.debug("MPC MainWindow initlized");
	}

	public static MainWindow factoryMethod() {
		
		MainWindow result = null;

		String mainWindow = BaseUI.getInstance().getMainMPCWindowType();		
		
		try {
			// Any failure falls back to a plain MainWindow. This covers a null or unknown class
			// name, a class that is not a MainWindow, and a failed construction.
			result = (MainWindow) SwingTools.newInstance(Class.forName(mainWindow));
		}
		catch (Exception e) {
			result = new MainWindow();
		}

		return result;
	}
	
	/**
	 * Override this initialization
	 */
	public void init() 
	{
	}
	
	public List<Action> getMenuBarActions()
	{
		return null;
	}
	
	public static void setProjectUI(JComponent ui)
	{
		setProjectUI(ui, false);
	}

	public void adjustDisplayImp(boolean fullDisplay) {
	}

	public static void adjustDisplay(boolean fullDisplay) {
		window.adjustDisplayImp(fullDisplay);
	}

	public void setProjectUIImp(JComponent ui, boolean fullDisplay)
	{
		// adjustDisplayImp does nothing here. Subclasses override it, and it runs before the
		// screen is swapped.
		adjustDisplayImp(fullDisplay);
		projectUIHolder.setScreen(ui, fullDisplay);
	}
	
	public static void setProjectUI(JComponent ui, boolean fullDisplay)
	{
		window.setProjectUIImp(ui, fullDisplay);
	}
	
	public static JComponent getProjectUI()
	{
		return projectUIHolder.getProjectUI();
	}
	
	public AbstractMinimizingButton getActiveProjectButton() {
		return null;
	}
	
	public static ProjectBrowser getProjectBrowser()
	{
		return projectBrowser;
	}

	public static void setMenubar(JComponent menuBar)
	{
		projectUIHolder.setMenuBar(menuBar);
	}

	public static JComponent getProjectMenubar()
	{
		return projectUIHolder.getProjectMenubar();
	}

	/**
	 * Panel that hosts the project UI and menu bar, if they exist
	 */
	public class ProjectUIHolder extends JPanel
	{
		/** Can host a JComponent which will be placed at the top */
		private JComponent menuBar = null;

		/** Hosts the COMPONENT */
		private JComponent screen = null;

		/**
		 * Constructor to build and initialize the panel
		 */
		public ProjectUIHolder()
		{
			super();
			setLayout(new BorderLayout());
		}

		/**
		 * Resets the menu based on the specified component
		 */
		void setMenuBar(JComponent menuBar)
		{
			// Has already been set or must be hidden
			if(this.menuBar != null)
			{
				// With Mac style menus, the menu bar is on the root pane
				if(Porting.getPorting().isMacStyleMenus())
				{
					// With Mac style menus the bar lives on the root pane, so this holder must
					// already be inside one.
					getRootPane().setJMenuBar(null);
				}
				else
				{
					remove(this.menuBar);
				}
				// Cleared first, so a null argument leaves no bar at all.
				this.menuBar = null;
			}

			// New menu
			if(menuBar != null)
			{
				this.menuBar = menuBar;

				// If Mac style, set as root pane menu bar, if not, add to the top of the panel
				if(Porting.getPorting().isMacStyleMenus())
				{
					// With Mac style menus the component must be a JMenuBar, or this cast throws.
					getRootPane().setJMenuBar((JMenuBar)menuBar);
				}
				else
				{
					add(menuBar, BorderLayout.NORTH);
				}
			}

			// Refresh
			revalidate();
			repaint();
		}

		/**
		 * Replaces the current project UI with the specified UI. Should be the registered project UI but may be
		 * other components
		 */
		void setScreen(JComponent screen, boolean fullDisplay)
		{
			// Hide currently visible component, not done with Mac style menus
			if(this.screen != null)
			{
				if (!Porting.getPorting().isMacStyleMenus())
					this.screen.setVisible(false);
				// The old screen is removed before the new one takes the same CENTER slot.
				remove(this.screen);
			}

			this.screen = screen;		// Keep reference to current screen
			add(screen, BorderLayout.CENTER);

			// Hide the menu bar if needed
			if(fullDisplay)
			{
				// Full display drops any current menu bar. It stays gone until setMenuBar is
				// called again.
				setMenuBar(null);
			}

			this.screen.setVisible(true);

			revalidate();
			// The repaint is queued after pending events so it follows the revalidated layout.
			SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						repaint();
					}
				});
		}

		/** Returns current active project */
		JComponent getProjectUI()
		{
			return screen;
		}

		/** Returns current menu responsible for current project */
		JComponent getProjectMenubar()
		{
			return menuBar;
		}
	}
}
