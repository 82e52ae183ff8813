package com.bridevik.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Fills its whole area with bgColor, either square or with rounded corners.
 */
public class SolidJComponent extends JComponent {
    Color bgColor;
    
    /** > 0 if background must be painted with round corners.
     * <= 0 if background must be painted with square (non rounded) corners. */
    int angle = -1;
    
    public SolidJComponent(Color bg, int angle) {
        this(bg);
        this.angle = angle;
    }
    
    public SolidJComponent(Color bg) {
        this.bgColor = bg;
    }   
        
    /** 
     * Paints a solid colour background
     * 
     * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
     */
    protected void paintComponent(Graphics g) {        
        g.setColor(bgColor);
        Dimension size = this.getSize();
       
        // angle is used as both arc width and arc height, so 10 gives corners with 10-pixel arcs;
        // zero or less gives square corners.
        if (angle <= 0)
            g.fillRect(0, 0, size.width, size.height);
        else
            g.fillRoundRect(0, 0, size.width, size.height, 
                angle, angle);       
    }
    
    
    
    public int getAngle() {
        return angle;
    }
    
    public void setAngle(int angle) {
        this.angle = angle;
    }   
}
