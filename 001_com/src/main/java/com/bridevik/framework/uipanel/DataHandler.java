package com.bridevik.framework.uipanel;

import javax.swing.JPopupMenu;

/**
 * Product-specific behaviour of a drawing item (its context menu).
 */
public interface DataHandler
{
    public JPopupMenu getPopupMenu();
}
