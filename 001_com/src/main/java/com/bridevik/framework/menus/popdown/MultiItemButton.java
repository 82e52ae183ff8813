/*
 * Joins two buttons into one control. setPair stores them and gives both a single shared mouse
 * adapter, so entering or leaving either one sets rollover on both. setEnabled passes the state on
 * to whichever buttons are set.
 */
package com.bridevik.framework.menus.popdown;

import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/**
 * A row of buttons that act as one control (a main button and its drop-down arrow): the pair
 * roll over together and are enabled together.
 */
public class MultiItemButton extends JPanel
{
    private static final long serialVersionUID = 1L;

    protected AbstractButton fMain;
    protected AbstractButton fSecond;

    public MultiItemButton()
    {
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        setOpaque(false);
    }

    public void setPair(final AbstractButton main, final AbstractButton second)
    {
        fMain = main;
        fSecond = second;
        // One adapter serves both buttons, so moving from one button to the other sends an exit
        // and then an enter, leaving both highlighted.
        MouseAdapter rollover = new MouseAdapter() {
            public void mouseEntered(MouseEvent e)
            {
                setRollover(true);
            }

            public void mouseExited(MouseEvent e)
            {
                setRollover(false);
            }
        };
        main.addMouseListener(rollover);
        second.addMouseListener(rollover);
    }

    /**
     * A disabled button is left out, so it never shows a rollover highlight.
     */
    private void setRollover(boolean b)
    {
        if (fMain.isEnabled())
            fMain.getModel().setRollover(b);
        if (fSecond.isEnabled())
            fSecond.getModel().setRollover(b);
    }

    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        // setEnabled can be called before setPair, when the buttons are still null.
        if (fMain != null)
            fMain.setEnabled(enabled);
        if (fSecond != null)
            fSecond.setEnabled(enabled);
    }
}
