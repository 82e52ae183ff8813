/*
 * Paints a plain colour swatch: setColor stores the colour and schedules a repaint, and
 * paintComponent fills the area inside the border with it.
 */
package com.dordefen.shared.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;

/**
 * Small swatch that fills its area, inside its border, with one colour.
 */
public class ColorSample extends JComponent
{
    public static final long serialVersionUID = 1L;

    private Color color = Color.white;

    public ColorSample()
    { setPreferredSize(new Dimension(20, 20));
    }

    public void setColor(Color color)
    { this.color = color;
      repaint();
    }

    protected void paintComponent(Graphics g)
    {
      // A null colour leaves the swatch unpainted.
      if (color == null) return;
      Insets insets = getInsets();
      g.setColor(color);
      // Filling only inside the insets keeps any border visible.
      g.fillRect(insets.left, insets.top, getWidth() - insets.left - insets.right, getHeight() - insets.top - insets.bottom);
    }
}
