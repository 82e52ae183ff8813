/*
 * Contract an application meets to be hosted in ApplicationWindow. It supplies the descriptor
 * whose name becomes the title and whose ID picks the menu-bar variant, the UI component, menus
 * and actions. It takes back the built menu bar and provides the action run when the window
 * closes.
 */
package com.bridevik.platform;

import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.MenuElement;

import org.jdesktop.swingx.JXPanel;

public interface HostedApplication {

  public ApplicationDescriptor getDescriptor();

  public void hookup();

  public void init();

  public void start();

  public JComponent getUI();

  public List<MenuElement> getMainMenus();

  public List<MenuElement> getToolsMenus();

  public void setMenuBar(JMenuBar menuBar);

  /**
   * ApplicationWindow calls this overload instead of the single-argument one when the platform
   * uses Mac-style menus.
   */
  public void setMenuBar(JMenuBar menuBar, JFrame window);

  public JMenuBar getCurrentMenuBar();

  public void setMacMenuBar(JXPanel menuBarPanel);
  
  public List<Action> getMenuBarActions();
  
  public Action getWindowCloseAction();
  
  public void initProducts();


}
