package com.bridevik.framework.menus.popdown;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Transparent pane laid over the whole frame while a drop-down is open: a click anywhere on it
 * tells the drop-down's owner (whose stateChanged closes it).
 */
public class JGlassListnetPanle extends JComponent
{
    private static final long serialVersionUID = 1L;

    public JGlassListnetPanle(final ChangeListener listener, Rectangle bounds)
    {
        setOpaque(false);
        setBounds(bounds);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e)
            {
                listener.stateChanged(new ChangeEvent(JGlassListnetPanle.this));
            }
        });
    }
}
