package com.dordefen.shared.swing;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 * Menu separator that can stand in a list of MenuElements next to menu items; its component is
 * the separator itself. It is disabled so keyboard navigation in a menu skips it.
 */
public class MenuSeperator extends JPopupMenu.Separator implements MenuElement
{
    public static final long serialVersionUID = 1L;

    public MenuSeperator()
    { super();
      setEnabled(false);
    }

    public void processMouseEvent(MouseEvent event, MenuElement[] path, MenuSelectionManager manager)
    {
    }

    public void processKeyEvent(KeyEvent event, MenuElement[] path, MenuSelectionManager manager)
    {
    }

    public void menuSelectionChanged(boolean isIncluded)
    {
    }

    public MenuElement[] getSubElements()
    {
      return new MenuElement[0];
    }

    public Component getComponent()
    {
      return this;
    }
}
