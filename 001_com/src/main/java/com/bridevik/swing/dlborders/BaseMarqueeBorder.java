/*
 * Paints a dashed rectangle whose dashes appear to move while a marquee is running. startMarquee
 * schedules a Painter on a shared daemon timer every 50 ms. Each tick advances phase and repaints
 * the last component this border painted, and paintBorder draws with the current phase. The phase
 * is written on the timer thread and read while painting.
 */
package com.bridevik.swing.dlborders;

import com.bridevik.porting.Porting;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.border.Border;

public class BaseMarqueeBorder implements Border {

   
    /**
     * One daemon Timer shared by all borders, and Painter ticks run on its thread.
     */
    private static final Timer timer = new Timer(true);
    private Painter painter;
    private float phase = 0;
    
    final float dash[] = {5.0f};  

    static final Color plainColor =  Porting.getPortingUI().getUISettings().getDarkColor();


 
    Color strokeColor;
    protected int thickness = 5;

    float scale = 1f;
    
    public BaseMarqueeBorder() {
    	this (plainColor);
    }
    public BaseMarqueeBorder(Color strokeColor) {
    	this.strokeColor = strokeColor;
    }

    public boolean isBorderOpaque() {
        return true;
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Graphics2D g2 = (Graphics2D) g;

       
            Color oldColor = g2.getColor();
            Stroke oldStroke = g2.getStroke();
            g2.setColor(strokeColor);

            // A Painter made here only records the component and is not scheduled, so the phase
            // stays put until startMarquee runs.
            if (painter == null)
            {
            		painter = new Painter();
            }
            
           painter.init(c);

           drawBorder(g2, x, y, width, height);

            g2.setColor(oldColor);
            g2.setStroke(oldStroke);

       
    }

    class Painter extends TimerTask {
        Graphics2D g2;

        int x, y, width, height;
		private Component component;
		
		public void init (Component c) {
			component = c;
		}
		
		protected void smartRepaint(Component c) {
			c.repaint();
		}

		public void run() {
            phase += 1;
            if (component != null) {
            	smartRepaint(component);
            }
        }

    }

    private void drawBorder(Graphics2D g2, int x, int y, int width, int height) {
        // Line width, miter limit and dash length follow scale. With thickness 5 and scale 2 the
        // line is 10 wide with 10-long dashes, and the width never falls below 1.
        g2.setStroke(new BasicStroke(Math.max(1, thickness * scale), BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10 * scale, new float[] { 5 * scale }, phase));
        g2.drawRect(x, y, width, height);
    }
    

    /**
     * Insets use the unscaled thickness, whatever the current scale.
     */
    public Insets getBorderInsets(Component c) {
        return new Insets(thickness, thickness, thickness, thickness);
    }
    
    public void startMarquee() {
    	startMarquee(1f);
    }

    /**
     * Any earlier Painter is cancelled first, so one border never has two ticking tasks. The new
     * Painter has no component until the next paintBorder call.
     */
    public void startMarquee(float scale) {
        setScale(scale);
    	if (painter != null)
    		painter.cancel();
    	painter = new Painter();
    	timer.schedule(painter, 0, 50);
    }

    public void stopMarquee () {
    	if (painter != null)
    		painter.cancel();
    	
    	painter = null;
    	// purge drops cancelled tasks from the shared timer's queue, and the scale then goes back
    	// to 1.
    	timer.purge();
        setScale(1f);
    }
    
    
    
    
    public int getThickness() {
        return thickness;
    }

    public void setThickness(int thickness) {
        this.thickness = thickness;
    }

    private float getScale() {
        return scale;
    }

    private void setScale(float scale) {
        this.scale = scale;
    }


    
    
}
