/*
 * Checks that GridLayout2 sizes each column and each row on its own, with gaps between them, and
 * shares extra width evenly among the columns. box makes a panel whose preferred and minimum sizes
 * are both the given size.
 */
package com.dordefen.shared.swing;

import static org.junit.Assert.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.Test;

public class GridLayout2Test
{
    private static JComponent box(int w, int h)
    {
      JPanel p = new JPanel();
      p.setPreferredSize(new Dimension(w, h));
      p.setMinimumSize(new Dimension(w, h));
      return p;
    }

    /** Each column is as wide as its widest cell, each row as high as its highest, unlike GridLayout. */
    @Test
    public void columnsAndRowsTakeTheirOwnLargestSize()
    {
      JPanel panel = new JPanel(new GridLayout2(2, 2, 5, 3));
      JComponent a = box(100, 10), b = box(20, 40), c = box(30, 15), d = box(10, 5);
      panel.add(a); panel.add(b); panel.add(c); panel.add(d);

      // Columns are max(100, 30) = 100 and max(20, 10) = 20 wide, plus a gap of 5, giving 125;
      // rows are max(10, 40) = 40 and max(15, 5) = 15 high, plus a gap of 3, giving 58.
      assertEquals(new Dimension(100 + 5 + 20, 40 + 3 + 15), panel.getPreferredSize());

      panel.setSize(panel.getPreferredSize());
      panel.doLayout();
      // Each component fills its whole cell rather than keeping its preferred size, so b starts at
      // 100 + 5 = 105 and c starts at 40 + 3 = 43.
      assertEquals(new Rectangle(0, 0, 100, 40), a.getBounds());
      assertEquals(new Rectangle(105, 0, 20, 40), b.getBounds());
      assertEquals(new Rectangle(0, 43, 100, 15), c.getBounds());
      assertEquals(new Rectangle(105, 43, 20, 15), d.getBounds());
    }

    /** Extra room is shared out evenly over the columns. */
    @Test
    public void extraWidthIsSharedOverTheColumns()
    {
      JPanel panel = new JPanel(new GridLayout2(1, 2, 0, 0));
      JComponent a = box(100, 10), b = box(20, 10);
      panel.add(a); panel.add(b);
      panel.setSize(140, 10);
      panel.doLayout();
      // The preferred width is 120, so the 20 extra pixels are split 10 and 10: a gets 110 and b
      // gets 20 + 10 = 30, starting at x = 110.
      assertEquals(new Rectangle(0, 0, 110, 10), a.getBounds());
      assertEquals(new Rectangle(110, 0, 30, 10), b.getBounds());
    }
}
