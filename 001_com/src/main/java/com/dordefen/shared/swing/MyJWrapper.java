package com.dordefen.shared.swing;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Wraps a control so that it keeps its natural size, left-aligned, in a stretching layout.
 */
public class MyJWrapper
{
    private MyJWrapper()
    {
    }

    public static JComponent wrap(Component component)
    {
      return SwingTools.wrapAtNaturalSize(component, java.awt.FlowLayout.LEFT);
    }
}
