package com.dordefen.shared.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Debug check of a component tree: logs when it is handled off the Swing thread, and every
 * component whose minimum size is larger than its maximum size. It changes nothing.
 */
public class SwingValidator
{
    private static Logger _logger = Logger.getLogger(SwingValidator.class);

    public SwingValidator()
    {
    }

    public void validate(Component component)
    {
      if (component == null) return;
      if (!SwingUtilities.isEventDispatchThread())
        _logger.debug("Swing component used off the Swing thread: " + component.getClass().getName());
      check(component);
    }

    private void check(Component component)
    {
      Dimension min = component.getMinimumSize();
      Dimension max = component.getMaximumSize();
      if (min != null && max != null && (min.width > max.width || min.height > max.height))
        _logger.debug("Minimum size " + min + " above maximum size " + max + " in " + component.getClass().getName());
      if (component instanceof Container)
      { Component[] children = ((Container) component).getComponents();
        for (int i = 0; i < children.length; i++)
          check(children[i]);
      }
    }
}
