/*
 * Hosts one application's UI in a Swing frame. installAppicationUI puts the app's component in the
 * centre of the content pane, builds a menu bar from its menus and actions and hands it back to
 * the app, sets the title and icon, and keeps the app's close action. display then sizes, centres
 * and shows the frame. Closing is routed to that stored action. setJMenuBar and setVisible check
 * ApplicationHost and, for a plugin appID, act only if the hosting PluginHost says the plugin
 * handles the window.
 */
package com.bridevik.platform;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.Shutdown;
import com.bridevik.imaging.Imaging;
import com.bridevik.porting.Porting;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.MenuBar;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.MenuElement;

public class ApplicationWindow extends JFrame {

  private String appID = null;
  private Action closeAction = null;
  private boolean titleAccessAllowed = true;
  private boolean fullScreen = false;

  public ApplicationWindow() {
    super();
    // The frame never closes itself, so processWindowEvent can leave WINDOW_CLOSING to the
    // application's close action.
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    Shutdown.addShutdownHook();
    // Resets the cursor to the default whenever the pointer enters or leaves the frame.
    addMouseListener(new MouseAdapter() {
      @Override
      public void mouseEntered(MouseEvent e) {
        setCursor(Cursor.getDefaultCursor());
      }

      @Override
      public void mouseExited(MouseEvent e) {
        setCursor(Cursor.getDefaultCursor());
      }
    });
    getContentPane().setLayout(new BorderLayout());
  }

  /**
   * Collects the UI, main menus, tools menus and menu-bar actions from the app and passes them to
   * the full overload.
   */
  public void installAppicationUI(HostedApplication app) {
    JComponent ui = app.getUI();
    List<MenuElement> menus = app.getMainMenus();
    List<MenuElement> toolsMenu = app.getToolsMenus();
    List<Action> actions = app.getMenuBarActions();
    installAppicationUI(app, ui, menus, toolsMenu, actions);
  }

  public void installAppicationUI(HostedApplication app, JComponent ui, List<MenuElement> menus,
      List<MenuElement> toolsMenu, List<Action> menuActions) {
    if (ui instanceof ApplicationUI) {
      ((ApplicationUI) ui).setWindow(this);
    }

    getContentPane().add(ui, BorderLayout.CENTER);
    // A menu bar is built only when there are main menus or actions; tools menus alone produce
    // none.
    if ((menus != null && !menus.isEmpty()) || (menuActions != null && !menuActions.isEmpty())) {
      JMenuBar menuBar = SharedMenuBar.factoryMethod(
          app.getDescriptor().getID().equalsIgnoreCase("mpc"), menus, toolsMenu, menuActions);
      if (Porting.getPorting().isMacStyleMenus()) {
        app.setMenuBar(menuBar, this);
      } else {
        app.setMenuBar(menuBar);
      }
    }
    // Goes through the overridden setTitle, so it has no effect while title access is disallowed.
    setTitle(app.getDescriptor().getName());
    // A failed icon load is only logged so installation still finishes; on the Mac platform no
    // icon is set at all.
    try {
      if (Porting.getPorting().getPlatform() != Porting.kMac) {
        setIconImage(Imaging.getBufferedImage(ApplicationSupport.getWindowBrandingFile()));
      }
    } catch (Throwable e) {
      Debug.debug(e);
    }
    // closeWindow calls this action without a null check, so installAppicationUI must run before
    // it.
    closeAction = app.getWindowCloseAction();
  }

  public List<Action> getMenuBarActions() {
    return ApplicationHost.getInstance().getApplication().getMenuBarActions();
  }

  public void display() {
    pack();
    Dimension size = null;
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    // Full screen uses the whole screen size, turns off resizing and moves the frame back to the
    // origin after any move.
    if (fullScreen) {
      size = screen;
      setResizable(false);
      addComponentListener(new ComponentAdapter() {

        @Override
        public void componentMoved(ComponentEvent e) {
          setLocation(0, 0);
        }
      });
    } else {
      // Otherwise the frame covers 95% of each dimension, e.g. 1920x1080 becomes 1824x1026.
      size = new Dimension(new Double(screen.width * 0.95).intValue(),
          new Double(screen.height * 0.95).intValue());
    }
    setSize(size);
    SwingTools.centerOnScreen(this, 0);
    setVisible(true);
  }

  public void closeWindow() {
    // Unlike the WINDOW_CLOSING path, this passes a null event to the action.
    closeAction.actionPerformed(null);
  }

  @Override
  protected void processWindowEvent(WindowEvent e) {
    // The superclass runs first so registered window listeners see the event before the close
    // action runs.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      if (closeAction != null)
        closeAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
            (String) closeAction.getValue(Action.ACTION_COMMAND_KEY)));
    } else if (e.getID() == WindowEvent.WINDOW_CLOSED) {
      ApplicationHost.getInstance().windowClosed(e.getWindow());
    } else if (e.getID() == WindowEvent.WINDOW_ICONIFIED) {
      // A full-screen frame is restored right after it is minimized.
      if (fullScreen)
        this.setState(JFrame.NORMAL);
    }
  }

  String getAppID() {
    return appID;
  }

  void setAppID(String appID) {
    this.appID = appID;
  }

  public boolean isTitleAccessAllowed() {
    return titleAccessAllowed;
  }

  /**
   * Controls whether setTitle is allowed to change the window title.
   */
  public void setTitleAccessAllowed(boolean titleAccessAllowed) {
    this.titleAccessAllowed = titleAccessAllowed;
  }

  @Override
  public void setJMenuBar(JMenuBar menubar) {
    // For a plugin appID the menu bar goes to the plugin, and only when the PluginHost allows it.
    // The frame's own menu bar is never set on that path.
    HostedApplication app = ApplicationHost.getInstance().getApplication();
    if (ApplicationHost.getInstance().isPlugin(appID)) {
      if (app instanceof PluginHost) {
        boolean setAllowed = ((PluginHost) app).pluginHandlesWindow(appID);
        if (setAllowed) {
          if (Porting.getPorting().isMacStyleMenus()) {
            ApplicationHost.getInstance().getPlugin(appID).setMenuBar(menubar, this);
          } else {
            ApplicationHost.getInstance().getPlugin(appID).setMenuBar(menubar);
          }
        }
      }
    } else {
      if (Porting.getPorting().isMacStyleMenus()) {
        super.setJMenuBar(menubar);

        // briefly show a dialog so the new menu bar is picked up
        JDialog dialog = new JDialog(this, "", false);
        dialog.setVisible(true);
        dialog.setVisible(false);
        dialog.dispose();
        dispatchEvent(new FocusEvent(this, 101));
      } else {
        // Without Mac-style menus the frame keeps no menu bar and the application places it.
        app.setMenuBar(menubar);
      }
    }
  }

  @Override
  public void setMenuBar(MenuBar mb) {
    super.setMenuBar(mb);
  }

  @Override
  public void setTitle(String title) {
    if (isTitleAccessAllowed())
      super.setTitle(title);
  }

  /**
   * Sets the title even when title access is disallowed.
   */
  public void setWindowTitle(String title) {
    super.setTitle(title);
  }

  @Override
  public void setVisible(boolean visible) {
    HostedApplication app = ApplicationHost.getInstance().getApplication();
    // Same gating as setJMenuBar: a plugin window changes visibility only when its host allows it.
    if (ApplicationHost.getInstance().isPlugin(appID)) {
      if (app instanceof PluginHost) {
        boolean setAllowed = ((PluginHost) app).pluginHandlesWindow(appID);
        if (setAllowed) {
          super.setVisible(visible);
        }
      }
    } else {
      super.setVisible(visible);
    }
  }

  /**
   * Read by display and by iconify handling, so it must be set before display for the full-screen
   * size to apply.
   */
  public void setFullScreen(boolean fullScreen) {
    this.fullScreen = fullScreen;
  }
}
