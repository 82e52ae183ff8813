/*
 * Pairs a main button with a drop-down trigger and, on demand, shows a caller-supplied component
 * in a popup anchored under or above the trigger. The trigger is either a separate arrow button,
 * whose mouse press opens the popup, or the main button itself, whose action opens the popup and
 * then disables the button. openDropDown builds the popup and lays a full-window glass panel over
 * the frame on the modal layer, handing that panel this controller. closeDropDown hides the popup,
 * removes the panel and re-enables the main button, and every ChangeEvent this listener receives
 * triggers that close.
 */
package com.bridevik.photobook.ui.common;

import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.framework.menus.popdown.JGlassListnetPanle;
import com.bridevik.framework.menus.popdown.MyPopup;
import com.bridevik.framework.menus.popdown.Visible;
import com.bridevik.porting.Porting;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DropDownButtonController implements ChangeListener{
	
	
	/**
	 * Relative file path read through Toolkit.getImage when the constructor gets no arrow image,
	 * so it resolves against the working directory.
	 */
	public static final String kDropIcon = "resource/dropArrow.gif";
	
	public static final int kDropDown = 1;
	
	public static final int kDropUp = 2;
	
	private Border borderOn;
	
	private Border borderOff;
	
	JFrame owner;
	Component contents;
	/**
	 * Null until the first openDropDown; closeDropDown does nothing while it is still null.
	 */
	MyPopup popup = null;
	Visible visible = null;
	
	/**
	 * Holds the most recently added glass panel; closeDropDown removes only this one.
	 */
	JGlassListnetPanle glassPanel ;
	
	/**
	 * Control the popup is anchored to; it is the main button itself when no separate arrow button
	 * is made.
	 */
	AbstractButton dropButton;
	AbstractButton itsButton;
	int dropDirection = kDropDown;
	
	/**
	 * 
	 * Convenience constructor, creates button from Action using SensitiveButton
	 * @param action
	 * @param owner
	 * @param contents
	 * @param vis
	 */
	public DropDownButtonController(Action action,
							        Image arrow,
									JFrame owner, 
									Component contents,
									Visible vis,
									int direction,
									boolean showDropDown) {
		this(SensitiveButton.makeButton(action), arrow, owner, contents, vis,direction,showDropDown);
	}
	
	/**
	 * Constructor 
	 * @param comp
	 * @param arrow
	 * @param owner
	 * @param contents
	 * @param vis
	 */
	public DropDownButtonController(	JComponent comp,
										Image arrow,
							 			JFrame owner, 
							 			Component contents, 
							 			Visible vis,
							 			int direction){
		this(comp, arrow, owner, contents, vis, direction, true);
	}
	
	
	public DropDownButtonController(JComponent comp,
			                        Image arrow,
									JFrame owner, 
									Component contents, 
									Visible vis, 
									int direction, 
									boolean showDropDown) {
		this.owner = owner;
		this.contents = contents;
		dropDirection = direction;
		visible = vis;
		// comp must be an AbstractButton, and when showDropDown is false it must also be a
		// JButton, because it is cast to one below.
		itsButton = (AbstractButton)comp;	
		Image drop;
		if(arrow==null){
			drop = itsButton.getToolkit().getImage(kDropIcon);
		}else{
			drop = arrow;
		}
		if(showDropDown)
			dropButton = new JButton();
		else
			dropButton = (JButton)itsButton;
		// Separate arrow button: it gets the drop image, opens the popup on mouse press rather
		// than on click, and shows its border on hover only while the main button is enabled.
		if(showDropDown){
	    	dropButton.setMargin(new Insets(2,2,2,2));
	        dropButton.setIcon(new ImageIcon(drop));
			dropButton.setRolloverEnabled(true); 
		    dropButton.addMouseListener(new MouseAdapter(){
		    	public void mouseClicked(MouseEvent e){
		    		super.mouseClicked(e);		    	
		    	}
		    	public void mouseEntered(MouseEvent e){
		    		if(itsButton.isEnabled()){
		    			dropButton.setBorderPainted(true);
		    		}
		    	}
		    	public void mouseExited(MouseEvent e){
		    		super.mouseExited(e);
		    	}
		    	public void mousePressed(MouseEvent e){
		    		if(itsButton.isEnabled()){
		    			openDropDown();
		    		}		    		
		    	}		    	
			});
	    }else{
	    	// No arrow button: the main button opens the popup itself and stays disabled until
	    	// closeDropDown, so it fires no further actions while the popup is showing.
	    	itsButton.addActionListener(new ActionListener(){
	    		public void actionPerformed(ActionEvent e){
	    			openDropDown();
	    			itsButton.setEnabled(false);
	    		}
	    	});	    	
	    }
	}

	public void stateChanged(ChangeEvent e) {

		closeDropDown();
		
	}

	public void closeDropDown(){
		if(popup!=null){
			itsButton.setEnabled(true);
			popup.hide();
			owner.getRootPane().getLayeredPane().remove(glassPanel);
		}		
	}

	/**
	 * Anchors the popup at the trigger's bottom-left corner on screen; for kDropUp it is then
	 * moved up by its own height. Example: a trigger at (100,200) with height 24 puts the popup at
	 * (100,224); with kDropUp and a popup 150 high it moves to (100,74). Does nothing while the
	 * main button is disabled.
	 */
	public void openDropDown(){
		if(itsButton.isEnabled()){
			Point loc = dropButton.getLocationOnScreen();
			loc.y += dropButton.getSize().height;

			// contents is wrapped in a new bordered panel each time the popup opens.
			JPanel panel = JFactory.newJPanel();
			panel.setLayout(new FlowLayout(FlowLayout.CENTER,2,2));
			panel.setBorder(BorderFactory.createLineBorder(Porting.getPortingUI().getUISettings().getDarkestGrayColor()));
      		panel.add(contents);
      		popup = new MyPopup(owner, panel, visible, loc.x, loc.y);
      		glassPanel = new JGlassListnetPanle(this, new Rectangle(owner.getSize()));
      		owner.getRootPane().getLayeredPane().add(glassPanel,JLayeredPane.MODAL_LAYER );
      		if(dropDirection ==kDropUp){
      			Dimension d = popup.getSize();
      			popup.setLocation(loc.x,loc.y-d.height);
      		}
      		popup.show();
      	}
	} 
	
	public AbstractButton getDropButton(){
		return this.dropButton;
	}
	/**
	 * Only replaces the reference used for positioning; the listeners added in the constructor
	 * stay on the previous button.
	 */
	public void setDropButton(JButton dropButton){
		this.dropButton = dropButton;
	}
	
	public AbstractButton getMainButton(){
		return this.itsButton;
	}
	
	

	
	public static class SensitiveButton extends JButton{

		public SensitiveButton(Action action) {
			super(action);

		}
		
		
		/**
		 * Exposes the protected processMouseEvent so other code can feed a mouse event straight to
		 * this button's listeners.
		 */
		public void dispatchMouseEvent(MouseEvent e){
			processMouseEvent(e);
		}

		/**
		 * 
		 * @param action
		 * @return
		 */
		public static AbstractButton makeButton(Action action) {
			return new SensitiveButton(action);
		}
	}


	
}
