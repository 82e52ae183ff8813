/*
 * Lays out components in a grid like GridLayout, but sizes each column and each row from its own
 * components. layoutSize and layoutContainer share the same steps: grid works out the row and
 * column counts, then the components are walked in row-major order, keeping the largest width per
 * column and the largest height per row. layoutSize adds these to the gaps and insets, while
 * layoutContainer stretches or shrinks them to the container's size and sets each component's
 * bounds.
 */
package com.dordefen.shared.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

/**
 * GridLayout whose columns are as wide as their widest component and whose rows are as high as
 * their highest component, instead of every cell being the size of the largest one. Extra space
 * in the container is shared out evenly over the columns and rows.
 */
public class GridLayout2 extends GridLayout
{
    public static final long serialVersionUID = 1L;

    public GridLayout2()
    { this(1, 0, 0, 0);
    }

    public GridLayout2(int rows, int cols)
    { this(rows, cols, 0, 0);
    }

    public GridLayout2(int rows, int cols, int hgap, int vgap)
    { super(rows, cols, hgap, vgap);
    }

    /** Rows and columns actually used for ncomponents, as GridLayout works them out. */
    private int[] grid(int ncomponents)
    {
      // A positive row count wins and the columns are derived from it, e.g. 7 components with 3
      // rows give (7 + 2) / 3 = 3 columns; with rows at 0 the column count fixes the rows the same
      // way.
      int nrows = getRows();
      int ncols = getColumns();
      if (nrows > 0)
        ncols = (ncomponents + nrows - 1) / nrows;
      else
        nrows = (ncomponents + ncols - 1) / ncols;
      return new int[] { nrows, ncols };
    }

    private Dimension layoutSize(Container parent, boolean preferred)
    {
      synchronized (parent.getTreeLock())
      { Insets insets = parent.getInsets();
        int ncomponents = parent.getComponentCount();
        // An empty container needs only its insets, and the early return avoids a zero-column grid
        // whose (ncols - 1) gap term would go negative.
        if (ncomponents == 0)
          return new Dimension(insets.left + insets.right, insets.top + insets.bottom);
        int[] grid = grid(ncomponents);
        int nrows = grid[0];
        int ncols = grid[1];
        int[] w = new int[ncols];
        int[] h = new int[nrows];
        // Component i sits in row i / ncols and column i % ncols; e.g. with 3 columns, i = 4 is
        // row 1, column 1.
        for (int i = 0; i < ncomponents; i++)
        { int r = i / ncols;
          int c = i % ncols;
          Component comp = parent.getComponent(i);
          Dimension d = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
          if (w[c] < d.width) w[c] = d.width;
          if (h[r] < d.height) h[r] = d.height;
        }
        int nw = 0;
        for (int j = 0; j < ncols; j++) nw += w[j];
        int nh = 0;
        for (int i = 0; i < nrows; i++) nh += h[i];
        // Gaps lie only between cells, hence ncols - 1 and nrows - 1 of them.
        return new Dimension(insets.left + insets.right + nw + (ncols - 1) * getHgap(),
                             insets.top + insets.bottom + nh + (nrows - 1) * getVgap());
      }
    }

    public Dimension preferredLayoutSize(Container parent)
    {
      return layoutSize(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
      return layoutSize(parent, false);
    }

    public void layoutContainer(Container parent)
    {
      synchronized (parent.getTreeLock())
      { Insets insets = parent.getInsets();
        int ncomponents = parent.getComponentCount();
        if (ncomponents == 0) return;
        int[] grid = grid(ncomponents);
        int nrows = grid[0];
        int ncols = grid[1];
        int[] w = new int[ncols];
        int[] h = new int[nrows];
        for (int i = 0; i < ncomponents; i++)
        { int r = i / ncols;
          int c = i % ncols;
          // Placement always starts from preferred sizes; minimum sizes matter only for
          // minimumLayoutSize.
          Dimension d = parent.getComponent(i).getPreferredSize();
          if (w[c] < d.width) w[c] = d.width;
          if (h[r] < d.height) h[r] = d.height;
        }
        int pw = 0;
        for (int j = 0; j < ncols; j++) pw += w[j];
        int ph = 0;
        for (int i = 0; i < nrows; i++) ph += h[i];
        // Space beyond (or short of) the preferred size, spread evenly; any remainder goes to the
        // first columns and rows.
        int extraW = parent.getWidth() - (insets.left + insets.right + pw + (ncols - 1) * getHgap());
        int extraH = parent.getHeight() - (insets.top + insets.bottom + ph + (nrows - 1) * getVgap());
        for (int j = 0; j < ncols; j++)
          w[j] = Math.max(0, w[j] + extraW / ncols + (j < Math.abs(extraW % ncols) ? Integer.signum(extraW) : 0));
        for (int i = 0; i < nrows; i++)
          h[i] = Math.max(0, h[i] + extraH / nrows + (i < Math.abs(extraH % nrows) ? Integer.signum(extraH) : 0));
        boolean ltr = parent.getComponentOrientation().isLeftToRight();
        // For right-to-left containers a column's offset from the left inset is mirrored from the
        // right edge, e.g. width 200, no insets, a 50-wide column at x = 0 is placed at 150.
        int totalW = parent.getWidth() - insets.right;
        int y = insets.top;
        for (int r = 0; r < nrows; r++)
        { int x = insets.left;
          for (int c = 0; c < ncols; c++)
          { int i = r * ncols + c;
            // The last row may be short; its empty cells still advance x so later columns stay
            // aligned with the rows above.
            if (i < ncomponents)
            { int cx = ltr ? x : totalW - (x - insets.left) - w[c];
              parent.getComponent(i).setBounds(cx, y, w[c], h[r]);
            }
            x += w[c] + getHgap();
          }
          y += h[r] + getVgap();
        }
      }
    }
}
