/*
 * Wraps visible components into rows and sizes the container from them. rows() alone decides where
 * a line breaks, so size() and layoutContainer() agree on the rows, and both take the width limit
 * from availableWidth, which depends on the container's current width. hgap and vgap come before
 * each component and row and once more after the last, and inset adds space inside the container's
 * own insets.
 */
package com.dordefen.shared.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

/**
 * FlowLayout that wraps its components into rows to fit the container's width and reports the
 * height of all those rows as its preferred size (plain FlowLayout always asks for one row).
 * inset is extra empty space on every side.
 */
public class MyFlowLayout extends FlowLayout
{
    public static final long serialVersionUID = 1L;

    private int inset;

    public MyFlowLayout(int align, int hgap, int vgap, int inset)
    { super(align, hgap, vgap);
      this.inset = inset;
    }

    /** The visible components split into rows no wider than maxWidth (a row holds at least one). */
    private List<List<Component>> rows(Container parent, int maxWidth, boolean preferred)
    {
      List<List<Component>> rows = new ArrayList<List<Component>>();
      List<Component> row = null;
      int x = 0;
      for (int i = 0; i < parent.getComponentCount(); i++)
      { Component c = parent.getComponent(i);
        // Hidden components take no space and never start a row.
        if (!c.isVisible()) continue;
        int w = (preferred ? c.getPreferredSize() : c.getMinimumSize()).width;
        // A component that would push the row past maxWidth starts a new row, but it is still
        // added to that row, so a component wider than maxWidth sits alone and overflows instead
        // of being dropped.
        if (row == null || x + getHgap() + w > maxWidth)
        { row = new ArrayList<Component>();
          rows.add(row);
          x = 0;
        }
        row.add(c);
        x += getHgap() + w;
      }
      return rows;
    }

    private int availableWidth(Container parent)
    {
      Insets insets = parent.getInsets();
      int width = parent.getWidth();
      // Before the container has a width, as when its preferred size is asked ahead of the first
      // layout, there is no limit, so all components form one row and the preferred size is that
      // single line.
      if (width <= 0) return Integer.MAX_VALUE;
      // The trailing hgap is taken off because rows() counts a gap before each component while a
      // row also ends with one.
      return width - insets.left - insets.right - 2 * inset - getHgap();
    }

    private Dimension size(Container parent, boolean preferred)
    {
      synchronized (parent.getTreeLock())
      { Insets insets = parent.getInsets();
        int width = 0;
        int height = 0;
        for (List<Component> row : rows(parent, availableWidth(parent), preferred))
        { int rw = 0;
          int rh = 0;
          for (Component c : row)
          { Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
            rw += getHgap() + d.width;
            rh = Math.max(rh, d.height);
          }
          width = Math.max(width, rw);
          // Each row adds the vgap above it; the extra vgap after the loop closes the bottom.
          height += getVgap() + rh;
        }
        return new Dimension(width + getHgap() + insets.left + insets.right + 2 * inset,
                             height + getVgap() + insets.top + insets.bottom + 2 * inset);
      }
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
      synchronized (parent.getTreeLock())
      { Insets insets = parent.getInsets();
        int maxWidth = availableWidth(parent);
        boolean ltr = parent.getComponentOrientation().isLeftToRight();
        int y = insets.top + inset + getVgap();
        for (List<Component> row : rows(parent, maxWidth, true))
        { int rw = 0;
          int rh = 0;
          for (Component c : row)
          { Dimension d = c.getPreferredSize();
            rw += d.width;
            rh = Math.max(rh, d.height);
          }
          // Here gaps are counted only between components; the leading gap is added to x below and
          // subtracted from room.
          rw += (row.size() - 1) * getHgap();
          int room = maxWidth - getHgap() - rw;
          int align = getAlignment();
          // LEADING and TRAILING become LEFT or RIGHT by orientation, so only CENTER and RIGHT
          // shift a row, e.g. room 40 moves a centred row right by 20.
          if (align == LEADING) align = ltr ? LEFT : RIGHT;
          if (align == TRAILING) align = ltr ? RIGHT : LEFT;
          int x = insets.left + inset + getHgap();
          if (align == CENTER) x += room / 2;
          else if (align == RIGHT) x += room;
          for (Component c : row)
          { Dimension d = c.getPreferredSize();
            // Components shorter than their row are centred vertically in it.
            c.setBounds(x, y + (rh - d.height) / 2, d.width, d.height);
            x += d.width + getHgap();
          }
          y += rh + getVgap();
        }
      }
    }
}
