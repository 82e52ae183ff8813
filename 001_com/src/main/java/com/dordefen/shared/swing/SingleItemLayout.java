/*
 * Sizes and places only the first child of the container; any further children are neither
 * measured nor positioned. Its sizes are that child's preferred or minimum size plus the insets
 * and twice each gap, and layoutContainer stretches the child to whatever room is left.
 */
package com.dordefen.shared.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Layout for a container that holds one component: the component fills the container inside
 * its insets less hgap on the left and right and vgap at the top and bottom.
 */
public class SingleItemLayout implements LayoutManager
{
    private int hgap;
    private int vgap;

    public SingleItemLayout(int hgap, int vgap)
    { this.hgap = hgap;
      this.vgap = vgap;
    }

    /**
     * No constraints are kept; only the child at index 0 matters.
     */
    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
    }

    private Dimension size(Container parent, boolean preferred)
    {
      Insets insets = parent.getInsets();
      Dimension d = new Dimension(0, 0);
      // An empty container reports just its insets and gaps.
      if (parent.getComponentCount() > 0)
      { Component c = parent.getComponent(0);
        d = preferred ? c.getPreferredSize() : c.getMinimumSize();
      }
      return new Dimension(d.width + insets.left + insets.right + 2 * hgap, d.height + insets.top + insets.bottom + 2 * vgap);
    }

    public Dimension preferredLayoutSize(Container parent)
    {
      return size(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
      return size(parent, false);
    }

    public void layoutContainer(Container parent)
    {
      if (parent.getComponentCount() == 0) return;
      Insets insets = parent.getInsets();
      // Math.max keeps the width and height at zero when the container is smaller than its insets
      // plus gaps.
      parent.getComponent(0).setBounds(insets.left + hgap, insets.top + vgap,
          Math.max(0, parent.getWidth() - insets.left - insets.right - 2 * hgap),
          Math.max(0, parent.getHeight() - insets.top - insets.bottom - 2 * vgap));
    }
}
