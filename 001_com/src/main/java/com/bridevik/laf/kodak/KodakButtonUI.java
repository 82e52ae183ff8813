/*
 * Paints push-button backgrounds for a custom look and feel and supplies the disabled text color.
 * One shared UI object serves every button, so each button's paint settings come from a
 * ButtonAttributes object in its client properties. When none is set, updateBackground builds one
 * from the button's text and container and hands painting to it.
 */
package com.bridevik.laf.kodak;

import com.bridevik.laf.MainButtonUI;
import com.bridevik.laf.kodak.attribs.ButtonAttributes;
import com.bridevik.porting.Porting;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.plaf.ComponentUI;

public class KodakButtonUI extends MainButtonUI {

	/*
	 * Gradient colors for an enabled button
	 */
	protected static final Color _enabledTop = Color.decode("#cfcfcf");
	protected static final Color _enabledBottom = Color.decode("#686868");
	
	/*
	 * Gradient colors for a disabled button
	 */
	protected static final Color _disabledTop = Color.decode("#454545");
	protected static final Color _disabledBottom = Color.decode("#252525");
	
	/*
	 * Gradient colors for the hover state
	 */
	protected static final Color _hoverTop = Color.decode("#ffffff");
	protected static final Color _hoverBottom = Color.decode("#000000");

	/*
	 * Gradient colors for the pressed state
	 */
	protected static final Color _pressedTop = Color.decode("#686868");
	protected static final Color _pressedBottom = Color.decode("#cfcfcf");
	
	/**
	 * Every button gets this object through createUI, so it must hold no per-button state.
	 */
	private static final KodakButtonUI mainButtonUI = new KodakButtonUI();
	
	public static ComponentUI createUI(JComponent c){
		return mainButtonUI;
	}
	
	/* (non-Javadoc)
	 * @see com.bridevik.laf.MainButtonUI#updateBackground(java.awt.Graphics, javax.swing.AbstractButton)
	 */
	@Override
	public void updateBackground(Graphics g, AbstractButton button) {
		ButtonAttributes buttonAttribs = (ButtonAttributes) button.getClientProperty(ButtonAttributes.class.getName());
		if(buttonAttribs == null){
		    button.setRolloverEnabled(true);
		    // Null or empty text gives attributes whose updateBackground draws nothing, so an
		    // icon-only button outside a popup menu gets no background even after the colors below
		    // are set.
		    if(button.getText()==null || button.getText()=="" || button.getText().length()==0){
		    	buttonAttribs = new ButtonAttributes(){
					public void updateBackground(Graphics g, AbstractButton button) {
						
					}
		    	};
		    }else{
		    	buttonAttribs = new ButtonAttributes();
		    }
		    // A null parent makes the second getParent() call throw; the catch then sets the same
		    // eight gradient colors as the non-popup branch.
		    try{ // the button or its parent may have no parent
				Container anc = button.getParent().getParent();
				// A button whose grandparent is a popup menu gets a flat fill of the clip area in
				// the _bgColor setting, whatever its text.
				if(anc instanceof JPopupMenu){
					buttonAttribs = new ButtonAttributes(){
						public void updateBackground(Graphics g, AbstractButton button) {
					    	g.setColor(KodakUISettings._bgColor);
					    	g.fillRect(g.getClipBounds().x, g.getClipBounds().y, g.getClipBounds().width, g.getClipBounds().height);
					    }
					};
				}else{
				    buttonAttribs.setEnabledTop(_enabledTop);
				    buttonAttribs.setEnabledBottom(_enabledBottom);
				    buttonAttribs.setDisabledTop(_disabledTop);
				    buttonAttribs.setDisabledBottom(_disabledBottom);
				    buttonAttribs.setHoverTop(_hoverTop);
				    buttonAttribs.setHoverBottom(_hoverBottom);
				    buttonAttribs.setPressedTop(_pressedTop);
				    buttonAttribs.setPressedBottom(_pressedBottom);
				}
		    }catch(Exception e){
			    buttonAttribs.setEnabledTop(_enabledTop);
			    buttonAttribs.setEnabledBottom(_enabledBottom);
			    buttonAttribs.setDisabledTop(_disabledTop);
			    buttonAttribs.setDisabledBottom(_disabledBottom);
			    buttonAttribs.setHoverTop(_hoverTop);
			    buttonAttribs.setHoverBottom(_hoverBottom);
			    buttonAttribs.setPressedTop(_pressedTop);
			    buttonAttribs.setPressedBottom(_pressedBottom);			    
		    }
		}
		// Attributes built above are not stored on the button, so they are built again on each
		// paint.
		buttonAttribs.updateBackground(g, button);
	}

	@Override
	protected Color getDisabledTextColor() {
		return Porting.getPortingUI().getUISettings().getDarkColor(); 
	}

}
