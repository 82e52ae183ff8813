/*
 * Border that draws a two-tone selection rectangle: a solid line as wide as the thickness in one
 * colour, then the shared dashed selection stroke in a second colour over the same rectangle.
 */
package com.bridevik.ui;

import com.bridevik.utils.BridevikUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

import javax.swing.border.AbstractBorder;

public class ElementSelectionBorder extends AbstractBorder {


    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        paintSelection(g, x, y, width, height);
    }

    protected void paintSelection(Graphics g, int x, int y, int width, int height) {
        Graphics2D g2 = (Graphics2D) g;  
        // The old stroke and colour are saved and restored at the end, so painting after the
        // border is unaffected.
        Stroke oldStroke = g2.getStroke();
        Color oldColor = g2.getColor();

        Stroke stroke = new BasicStroke(thickness);
        g2.setStroke(stroke);
        g2.setColor(BridevikUtils.getUISettings().getSelectionDashedColor1());
        // With thickness 2 and a 100x50 area at 0,0, this draws from 1,1 at size 98x48.
        g.drawRect(x + thickness - 1, y + thickness - 1, width - thickness, height - thickness);
        
        stroke = SelectionPainter.getElementSelectionStroke();
        g2.setStroke(stroke);
        g2.setColor(BridevikUtils.getUISettings().getSelectionDashedColor2());
        g.drawRect(x + thickness - 1, y + thickness - 1, width - thickness, height - thickness);
        
        g2.setColor(oldColor);
        g2.setStroke(oldStroke);
    }

    protected int   thickness = 2;
}
