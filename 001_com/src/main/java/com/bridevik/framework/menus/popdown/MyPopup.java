/*
 * Holds where and what to show. Each show asks the shared PopupFactory for a new Popup. hide drops
 * it, and the Visible contents are told on both steps.
 */
package com.bridevik.framework.menus.popdown;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;

/**
 * A popup window holding a panel over a frame at a screen location; the Visible contents are told
 * when it shows and hides.
 */
public class MyPopup
{
    private JFrame fOwner;
    private JPanel fPanel;
    private Visible fVisible;
    private int fX;
    private int fY;
    private Popup fPopup = null;

    public MyPopup(JFrame owner, JPanel panel, Visible visible, int x, int y)
    {
        fOwner = owner;
        fPanel = panel;
        fVisible = visible;
        fX = x;
        fY = y;
    }

    public Dimension getSize()
    {
        return fPanel.getPreferredSize();
    }

    public void setLocation(int x, int y)
    {
        fX = x;
        fY = y;
        // A Popup cannot be moved, so a showing one is hidden and a new one is made at the new
        // place. A hidden popup only stores the location for the next show.
        if (fPopup != null)
        {
            fPopup.hide();
            show();
        }
    }

    public void show()
    {
        fPopup = PopupFactory.getSharedInstance().getPopup(fOwner, fPanel, fX, fY);
        fPopup.show();
        if (fVisible != null)
            fVisible.becameVisible(true);
    }

    public void hide()
    {
        // Hiding a popup that is not showing does nothing and does not notify the Visible
        // contents.
        if (fPopup != null)
        {
            fPopup.hide();
            fPopup = null;
            if (fVisible != null)
                fVisible.becameVisible(false);
        }
    }
}
