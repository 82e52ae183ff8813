/*
 * A Swing slider delegate whose shadow, highlight and focus colors are the dark, light and mid
 * colors of the shared UI settings. It paints the thumb as a shaded circle, taking the paint from
 * the porting VM layer, so the gradient's kind depends on which VM class answers.
 */
package com.bridevik.porting.mac.laf;

import com.bridevik.porting.Porting;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSliderUI;

public class MainSliderUI extends BasicSliderUI {
    public static ComponentUI createUI(JComponent comp) {
        return new MainSliderUI((JSlider) comp);
    }

    public MainSliderUI(JSlider slider) {
        super(slider);
    }

    protected Color getShadowColor() {
        return Porting.getPortingUI().getUISettings().getDarkColor();
    }

    protected Color getHighlightColor() {
        return Porting.getPortingUI().getUISettings().getLightColor();
    }

    protected Color getFocusColor() {
        return Porting.getPortingUI().getUISettings().getMidColor();
    }

    public void paintThumb(Graphics g) {
        // Works on a copy of the Graphics so the added hints and paint stay off the caller's
        // context; the copy is disposed at the end.
        Graphics2D graphics = (Graphics2D)g.create();

        // enable stroke normalization, dithering and antialiasing
        graphics.addRenderingHints(new RenderingHints(RenderingHints.KEY_STROKE_CONTROL,
            RenderingHints.VALUE_STROKE_NORMALIZE));
        graphics.addRenderingHints(new RenderingHints(RenderingHints.KEY_DITHERING,
            RenderingHints.VALUE_DITHER_ENABLE));
        graphics.addRenderingHints(new RenderingHints(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON));

        // thumbRect is the thumb rectangle kept by BasicSliderUI and is shared here, not copied,
        // so it must not be changed.
        Rectangle bounds = thumbRect;
        int width  = bounds.width;
        int height = bounds.height;

        // draw the circular slider thumb
        float[] dist = {0.0f, 0.9f};
        Color[] colors = {Color.WHITE, Porting.getPortingUI().getUISettings().getDarkColor()};
        Paint p = Porting.getPortingVM().getRadialPaint(bounds, width, height, dist, colors);
  	    graphics.setPaint(p);
        // The diameter is two thirds of the thumb height and the offset is one sixth of width and
        // height: an 18x18 thumb gives a 12-pixel circle at (x+3, y+3).
        graphics.fillOval(bounds.x + width/6, bounds.y + height/6, height*2/3, height*2/3);
        graphics.dispose();
    }
}
