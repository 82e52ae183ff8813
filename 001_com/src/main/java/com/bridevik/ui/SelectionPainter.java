/*
 * Paints a two-colour selection outline by drawing the same rectangle twice. It draws first with a
 * solid 2-pixel stroke in one UI colour, then with a dashed stroke in a second colour over it, so
 * the gaps show the first colour. The caller's stroke and colour are restored afterwards.
 */
package com.bridevik.ui;

import com.bridevik.utils.BridevikUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

public class SelectionPainter {
    
    /** Thickness in pixels of border around selectable elements. */
    private static final int thickness = 2;
    
    public static void paintSelection(Graphics g, int x, int y, int width, int height) {
        Graphics2D g2 = (Graphics2D)g;
        Stroke oldStroke = g2.getStroke();
        Color oldColor = g2.getColor();
        Stroke stroke = 
            new BasicStroke(thickness);
        g2.setStroke(stroke);
        g2.setColor(BridevikUtils.getUISettings().getSelectionDashedColor1());
        // The rectangle is inset by 1 and shrunk by 2; for x = 10 and width = 100 it is drawn at x
        // = 11 with width 98.
        g.drawRect(x + thickness - 1, y + thickness -1, width - thickness, height - thickness);
        
        stroke = getElementSelectionStroke();
        g2.setStroke(stroke);
        g2.setColor(BridevikUtils.getUISettings().getSelectionDashedColor2());        
        g.drawRect(x + thickness - 1, y + thickness -1, width - thickness, height - thickness);
        g2.setColor(oldColor);
        g2.setStroke(oldStroke);
    }   
        
    public static Stroke getElementSelectionStroke() {
        // A single 5 means dashes and gaps of 5 units each, starting at phase 0; a new stroke is
        // built on every call.
        float[] dash = { 5f };
        BasicStroke dashed = 
            new BasicStroke(
                    thickness, 
                    BasicStroke.CAP_BUTT, 
                    BasicStroke.JOIN_MITER,
                    10f,
                    dash,
                    0f);
        return dashed;
    }
}
