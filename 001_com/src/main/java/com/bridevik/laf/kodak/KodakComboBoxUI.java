/*
 * Builds combo boxes whose arrow button carries its own background painter and whose current value
 * is drawn inside the "ComboBox.padding" insets. createArrowButton stores a ButtonAttributes
 * subclass on the button under the client-property key that the button UI in this package reads.
 * When that UI paints the arrow button, it finds this object and calls its updateBackground
 * instead of building default attributes. Each combo box gets a new UI object.
 */
package com.bridevik.laf.kodak;

import com.bridevik.laf.kodak.attribs.ButtonAttributes;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.porting.Porting;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;

public class KodakComboBoxUI extends BasicComboBoxUI{

	public static ComponentUI createUI(JComponent c){
		return new KodakComboBoxUI();
	}
	
    /* (non-Javadoc)
     * @see javax.swing.plaf.basic.BasicComboBoxUI#createArrowButton()
     */
    @Override
    protected JButton createArrowButton() {
    	File iconFile = new File(new File(ApplicationSupport.getResourceFolder(), "customui"), "dropDownArrow_s.png");
    	JButton button = new JButton(new ImageIcon(iconFile.getPath()));
	    ButtonAttributes ba = new ButtonAttributes(){
	    	public void updateBackground(Graphics g, AbstractButton button) {
	    		int width = button.getWidth();
				int height = button.getHeight();
				// Painting goes to a copy of the Graphics that is disposed at the end, so the
				// rendering hints set below do not stay on the caller's Graphics.
				Graphics2D graphics = (Graphics2D) g.create();
				int f = 0;
				
				// Any value under DO_NOT_PAINT_BUTTON_BG skips every fill; the copy is still
				// created and disposed.
				if(button.getClientProperty(Porting.getPortingUI().getUISettings().DO_NOT_PAINT_BUTTON_BG)==null){
					graphics.addRenderingHints(new RenderingHints(RenderingHints.KEY_STROKE_CONTROL,
							RenderingHints.VALUE_STROKE_NORMALIZE));
					graphics.addRenderingHints(new RenderingHints(RenderingHints.KEY_DITHERING,
							RenderingHints.VALUE_DITHER_ENABLE));
					graphics.addRenderingHints(new RenderingHints(RenderingHints.KEY_ANTIALIASING,
							RenderingHints.VALUE_ANTIALIAS_ON));
					// Rollover is tested first, so a button that is rolled over and also pressed
					// or selected is painted as rolled over.
					if (button.getModel().isRollover()){
						Object bgPaint = button.getClientProperty(Porting.getPortingUI().getUISettings().USE_BUTTON_BG);
						// This first fill uses whatever color the copied Graphics already holds,
						// and the paint chosen next is drawn over it.
						graphics.fillRect(f,f,width,height);
	
						// A USE_BUTTON_BG client property that is a Paint takes precedence.
						// Otherwise a vertical gradient runs from the top center to the bottom
						// center with both stops at _bgColor, which gives one flat color.
						if(bgPaint==null || !(bgPaint instanceof Paint)){
						    Point2D start = new Point2D.Float(width*0.5f, height*0.0f), 
						              end = new Point2D.Float(width*0.5f, height*1.0f);
						    float[] dist = {0.0f, 1.0f};
						    Color[] colors = {KodakUISettings._bgColor, KodakUISettings._bgColor};
						    bgPaint = Porting.getPortingVM().getGradientPaint(start, end, dist, colors);
						}
						
						graphics.setPaint((Paint)bgPaint);
						graphics.fillRect(f,f,width,height);
					} else if (button.getModel().isSelected()){
						graphics.setColor(Porting.getPortingUI().getUISettings().getDarkColor());
						graphics.fillRect(f,f,width,height);
						
						graphics.setPaint(new GradientPaint(width / 2, 0, KodakUISettings._bgColor, width / 2, height, KodakUISettings._bgColor, true));
						graphics.setColor(Color.green);
						graphics.fillRect(f,f,width,height);
					} else if (button.getModel().isPressed()){
						graphics.setPaint(new GradientPaint(width / 2, 0, KodakUISettings._bgColor, width / 2, height, KodakUISettings._bgColor, true));
						graphics.fillRect(f,f,width,height);
					} else {
						Object bgPaint = button.getClientProperty(Porting.getPortingUI().getUISettings().USE_BUTTON_BG);
						graphics.fillRect(f,f,width,height);
						
						if(bgPaint==null || !(bgPaint instanceof Paint)){
						    Point2D start = new Point2D.Float(width*0.5f, height*0.0f), 
						              end = new Point2D.Float(width*0.5f, height*1.0f);
						    float[] dist = {0.0f, 1.0f};
						    Color[] colors = {KodakUISettings._bgColor, KodakUISettings._bgColor};
						    bgPaint=Porting.getPortingVM().getGradientPaint(start, end, dist, colors);
						}
						graphics.setPaint((Paint)bgPaint);
						graphics.fillRect(f,f,width,height);
					}
				}
				graphics.dispose();
	    	}
	    };
	    ba.setEnabledTop(KodakUISettings._hubDropdownColor);
        ba.setEnabledBottom(KodakUISettings._bgColor);
        ba.setHoverTop(KodakUISettings._hubDropdownColor);
        ba.setHoverBottom(KodakUISettings._bgColor);
        ba.setPressedTop(KodakUISettings._hubDropdownColor);
        ba.setPressedBottom(KodakUISettings._bgColor);
	    button.putClientProperty(ButtonAttributes.class.getName(), ba);
	    return button;
    }

	@Override
	public void paintCurrentValue(Graphics g, Rectangle bounds, boolean hasFocus) {
        ListCellRenderer renderer = comboBox.getRenderer();
        Component c;
        // Index -1 with isSelected true and cellHasFocus false asks the renderer for the component
        // shown in the closed combo box; hasFocus does not change this call.
        c = renderer.getListCellRendererComponent( listBox, comboBox.getSelectedItem(), -1, true, false );

        boolean shouldValidate = false;	
	    // Only a JPanel renderer component is validated while painted, so a panel lays out its
	    // children first; other components are painted as they are.
	    if(c instanceof JPanel)  {
            shouldValidate = true;
	    }

    	
    	int x = bounds.x, y = bounds.y;
    	int w = bounds.width, h = bounds.height;
    	
    	Insets padding = UIManager.getInsets( "ComboBox.padding" );
    	// Without padding the value fills bounds. With padding, bounds (0,0,100,20) and insets of
    	// top 2, left 4, bottom 2, right 4 give x=4, y=2, w=92, h=16.
    	if(padding!=null){
    		x= bounds.x+padding.left; y = bounds.y+padding.top;
    		w = bounds.width-(padding.left+padding.right);
    		h = bounds.height-(padding.top+padding.bottom);
    	}
    	currentValuePane.paintComponent( g, c, comboBox, x, y, w, h, shouldValidate );
	
    }
    
}
