package com.bridevik.framework.menus.popdown;

/**
 * Contents of a drop-down popup, told when the popup is shown or hidden.
 */
public interface Visible
{
    public void becameVisible(boolean status);
}
