/*
 * Draws a closed combo box in a Metal-based look as a white rounded rectangle outlined in the
 * porting UI's mid color, with no focus ring. The selected item is painted through the combo's
 * renderer into the space beside the arrow button. createUI clears opacity so only the rounded
 * shape shows, and paint defers to the Metal implementation.
 */
package com.bridevik.porting.mac.laf;

import com.bridevik.porting.Porting;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class MainComboBoxUI extends MetalComboBoxUI {
	
//FACTORY	
	public static ComponentUI createUI(JComponent comp) {
		MainComboBoxUI ui = new MainComboBoxUI();
		ui.comboBox = (JComboBox)comp;
		// Non-opaque, so the area outside the rounded corners shows the parent's background.
		ui.comboBox.setOpaque(false);

		return ui;
	}

//INSTANCE MEMBER	
	
	protected void paintFocus(Graphics g, Rectangle bounds) {
		//do nothing
	}
	public void paintCurrentValueBackground(Graphics g, Rectangle bounds, boolean hasFocus) {
		JList st=popup.getList();
		st.getUI();
		
		boolean defColFlag=false;
		if(comboBox.isEnabled() && hasFocus){
			defColFlag=true;
		}
		
		Graphics2D graphics=(Graphics2D)g.create();
		
		int width=bounds.width;
		int height=bounds.height;
		int arcSize=10;
		g.setColor(Color.WHITE);
		// Height minus one keeps the outline's bottom edge inside the bounds; a 100x24 bounds
		// fills 100x23.
		g.fillRoundRect(bounds.x, bounds.y, width, height-1,arcSize,arcSize);
		g.setColor(Porting.getPortingUI().getUISettings().getMidColor());
		g.drawRoundRect(bounds.x, bounds.y, width, height-1,arcSize,arcSize);
        graphics.dispose();
	}
	
    public void paintCurrentValue(Graphics g,Rectangle bounds,boolean hasFocus){
    	Graphics2D graphics=(Graphics2D)g.create();
        ListCellRenderer renderer = comboBox.getRenderer();
        Component c;
        
        if ( hasFocus) {
            // Index -1 tells the renderer it is drawing the displayed value, not a list row.
            c = renderer.getListCellRendererComponent( listBox, comboBox.getSelectedItem(), -1, true, hasFocus );
        }
        else {
            c = renderer.getListCellRendererComponent( listBox, comboBox.getSelectedItem(), -1, false, hasFocus );
        }
        c.setFont(comboBox.getFont());
        boolean shouldValidate = false;
        // Panel renderers are validated so their children are laid out before painting.
        if (c instanceof JPanel)  {
            shouldValidate = true;
        }
        if ( comboBox.getComponentOrientation().isLeftToRight() ) {
            // With the arrow at x=80 and a combo 24 high, the value fills 1,1,79,22, leaving a
            // one-pixel border.
            currentValuePane.paintComponent( graphics, c, comboBox, 1, 1, arrowButton.getX() - 1, comboBox.getHeight() - 2, shouldValidate);
        }
        else {
            // In right-to-left layouts the arrow sits at the left, so the value starts just past
            // it.
            int startX = arrowButton.getX() + arrowButton.getWidth();
            currentValuePane.paintComponent( graphics, c, comboBox, startX, 1, comboBox.getWidth() - startX - 1, comboBox.getHeight() - 2, shouldValidate);
        }
        graphics.dispose();
    }
    
	public void paint(Graphics g, JComponent c){
		super.paint(g,c);
	}
}
