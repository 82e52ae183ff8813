package com.bridevik.framework.menus;

import java.util.Vector;

import javax.swing.JComboBox;

/**
 * JComboBox whose action events can be muted while the selection is set by the program.
 */
public class MyJComboBox extends JComboBox
{
    private static final long serialVersionUID = 1L;

    private boolean fActionEventsEnabled = true;

    public MyJComboBox()
    {
        super();
    }

    public MyJComboBox(Vector items)
    {
        super(items);
    }

    public void disableActionEvents()
    {
        fActionEventsEnabled = false;
    }

    public void enableActionEvents()
    {
        fActionEventsEnabled = true;
    }

    protected void fireActionEvent()
    {
        if (fActionEventsEnabled)
            super.fireActionEvent();
    }
}
