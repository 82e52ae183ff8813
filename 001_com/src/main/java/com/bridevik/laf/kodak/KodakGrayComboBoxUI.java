/*
 * Builds gray combo boxes whose arrow button paints a vertical gradient from the _hubDropdownColor
 * setting at the top to _bgColor at the bottom. The current value is drawn inside the
 * "ComboBox.padding" insets, and a static factory supplies a list cell renderer in the same
 * palette. The arrow button's painter is stored as a ButtonAttributes client property, which the
 * button UI in this package reads back when it paints the button.
 */
package com.bridevik.laf.kodak;

import com.bridevik.laf.kodak.attribs.ButtonAttributes;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.porting.Porting;
import com.bridevik.utils.BridevikUtils;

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
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;

public class KodakGrayComboBoxUI extends BasicComboBoxUI{

	public static ComponentUI createUI(JComponent c){
		return new KodakGrayComboBoxUI();
	}
	
    /* (non-Javadoc)
     * @see javax.swing.plaf.basic.BasicComboBoxUI#createArrowButton()
     */
    @Override
	protected JButton createArrowButton() {
    	File iconFile = new File(new File(ApplicationSupport.getResourceFolder(), "customui"), "dropDownArrow.png");
    	JButton button = new JButton(new ImageIcon(iconFile.getPath()));
	    ButtonAttributes ba = new ButtonAttributes(){
	    	public void updateBackground(Graphics g, AbstractButton button) {
	    		int width = button.getWidth();
				int height = button.getHeight();
				// The rendering hints go on a copy of the Graphics, which is disposed at the end,
				// so the caller's Graphics is left unchanged.
				Graphics2D graphics = (Graphics2D) g.create();
				int f = 0;
				
				// Setting DO_NOT_PAINT_BUTTON_BG to any value on the button suppresses every fill
				// below.
				if(button.getClientProperty(Porting.getPortingUI().getUISettings().DO_NOT_PAINT_BUTTON_BG)==null){
					graphics.addRenderingHints(new RenderingHints(RenderingHints.KEY_STROKE_CONTROL,
							RenderingHints.VALUE_STROKE_NORMALIZE));
					graphics.addRenderingHints(new RenderingHints(RenderingHints.KEY_DITHERING,
							RenderingHints.VALUE_DITHER_ENABLE));
					graphics.addRenderingHints(new RenderingHints(RenderingHints.KEY_ANTIALIASING,
							RenderingHints.VALUE_ANTIALIAS_ON));
					// States are checked in the order rollover, selected, pressed, then everything
					// else, and the first match decides, so a rolled-over pressed button gets the
					// rollover paint.
					if (button.getModel().isRollover()){
						Object bgPaint = button.getClientProperty(Porting.getPortingUI().getUISettings().USE_BUTTON_BG);
						// Fills with the color already set on the copied Graphics before the
						// custom Paint or gradient is laid over it.
						graphics.fillRect(f,f,width,height);
	
						if(bgPaint==null || !(bgPaint instanceof Paint)){
						    Point2D start = new Point2D.Float(width*0.5f, height*0.0f), 
						              end = new Point2D.Float(width*0.5f, height*1.0f);
						    float[] dist = {0.0f, 1.0f};
						    // With height 20, the gradient runs from _hubDropdownColor at y=0 to
						    // _bgColor at y=20 along the vertical center line, so each pixel row
						    // has a single color.
						    Color[] colors = {KodakUISettings._hubDropdownColor, KodakUISettings._bgColor};
						    bgPaint = Porting.getPortingVM().getGradientPaint(start, end, dist, colors);
						}
						
						graphics.setPaint((Paint)bgPaint);
						graphics.fillRect(f,f,width,height);
					} else if (button.getModel().isSelected()){
						// A selected button gets a dark underfill first, then the cyclic
						// GradientPaint from _hubDropdownColor at the top to _bgColor at the
						// bottom is drawn over it.
						graphics.setColor(Porting.getPortingUI().getUISettings().getDarkColor());
						graphics.fillRect(f,f,width,height);
						
						graphics.setPaint(new GradientPaint(width / 2, 0, KodakUISettings._hubDropdownColor, width / 2, height, KodakUISettings._bgColor, true));
						graphics.fillRect(f,f,width,height);
					} else if (button.getModel().isPressed()){
						// A pressed button gets the same gradient as a selected one, without the
						// dark underfill.
						graphics.setPaint(new GradientPaint(width / 2, 0, KodakUISettings._hubDropdownColor, width / 2, height, KodakUISettings._bgColor, true));
						graphics.fillRect(f,f,width,height);
					} else {
						Object bgPaint = button.getClientProperty(Porting.getPortingUI().getUISettings().USE_BUTTON_BG);
						graphics.fillRect(f,f,width,height);
						
						if(bgPaint==null || !(bgPaint instanceof Paint)){
						    Point2D start = new Point2D.Float(width*0.5f, height*0.0f), 
						              end = new Point2D.Float(width*0.5f, height*1.0f);
						    float[] dist = {0.0f, 1.0f};
						    Color[] colors = {KodakUISettings._hubDropdownColor, KodakUISettings._bgColor};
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
        // The selected item is rendered with index -1, isSelected true and cellHasFocus false,
        // which is the call form for the closed combo box display.
        c = renderer.getListCellRendererComponent( listBox, comboBox.getSelectedItem(), -1, true, false );

        boolean shouldValidate = false;	
	    if(c instanceof JPanel)  {
            shouldValidate = true;
	    }

    	
    	int x = bounds.x, y = bounds.y;
    	int w = bounds.width, h = bounds.height;
    	
    	Insets padding = UIManager.getInsets( "ComboBox.padding" );
    	// Example: bounds (5,5,120,24) with insets of top 3, left 6, bottom 3, right 6 give x=11,
    	// y=8, w=108, h=18.
    	if(padding!=null){
    		x= bounds.x+padding.left; y = bounds.y+padding.top;
    		w = bounds.width-(padding.left+padding.right);
    		h = bounds.height-(padding.top+padding.bottom);
    	}
    	currentValuePane.paintComponent( g, c, comboBox, x, y, w, h, shouldValidate );
	
    }

	/**
	 * Each call returns a new renderer. That one label is reused for every cell, so every call
	 * sets foreground, background and text again.
	 */
	public static DefaultListCellRenderer getListCellRenderer() {
		return new DefaultListCellRenderer(){
			@Override
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				if(isSelected){
					setForeground(KodakUISettings._createNewPanelFontColor);
					// An index below zero means the closed combo box's own display, which gets the
					// panel background from the UI settings instead of the dropdown selection
					// color.
					setBackground(index<0?BridevikUtils.getUISettings().getPanelBGColor():KodakUISettings._dropdownSelectionBgColor);
				    // A null value shows as empty text rather than the word null.
				    setText(value == null ? "" : value.toString());
				}else{
					setForeground(KodakUISettings._fontColor);
					setBackground(KodakUISettings._hubListNotSelectedBgColor);
				    setText(value == null ? "" : value.toString());
				}	
				return this;
			}
		};
	}
    
}
