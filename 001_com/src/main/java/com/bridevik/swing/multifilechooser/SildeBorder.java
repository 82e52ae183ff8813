/*
 * Reserves one pixel on every side through getBorderInsets, and paintBorder draws exactly inside
 * that pixel. The colour is read from the installed look and feel on every paint rather than
 * stored, and the caller's graphics colour is restored afterwards.
 */
package com.bridevik.swing.multifilechooser;

import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Rectangle2D;

import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * One-pixel slide outline in the look and feel's slide colour. It needs BrideVikLookAndFeel
 * installed, because paintBorder casts to it.
 */
public class SildeBorder implements javax.swing.border.Border {

    PortingUI.UISettings us = Porting.getPortingUI().getUISettings();

    static final int curve = 16;
    final Color gray1 = us.getMidColor();
    final Color gray2 = us.getMidColor();
    final Color gray3 = us.getLightestGrayColor();

    /* (non-Javadoc)
     * @see javax.swing.border.Border#getBorderInsets(java.awt.Component)
     */
    public Insets getBorderInsets(Component c) {
        return new Insets(1, 1, 1, 1);
    }

    /* (non-Javadoc)
     * @see javax.swing.border.Border#isBorderOpaque()
     */
    public boolean isBorderOpaque() {
        // Reported non-opaque, so Swing does not count on the border to fill its inset area.
        return false;
    }

    /**
     * Graphics2D.clip intersects with the current clip, so this can only shrink the area that
     * later drawing may touch.
     */
    public void setClip(Graphics g, int x, int y, int width, int height) {

        java.awt.geom.Rectangle2D clip = new java.awt.geom.Rectangle2D.Float(x, y, width, height);

        ((Graphics2D) g).clip(clip);
    }

    /* (non-Javadoc)
     * @see javax.swing.border.Border#paintBorder(java.awt.Component, java.awt.Graphics, int, int, int, int)
     */
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

        // Saved so that painting after the border keeps the caller's colour.
        Color svColor = g.getColor();

        g.setColor(((com.bridevik.laf.BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getSlideColor());
        // Width and height drop by one because drawRect covers width + 1 by height + 1 pixels,
        // e.g. a 100 by 40 area at the origin gets an outline from (0, 0) to (99, 39).
        g.drawRect(x, y, width - 1, height - 1);

        g.setColor(svColor);
    }

}
