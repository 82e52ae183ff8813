/*
 * Base class for custom-painted Swing buttons that switch between a full and a reduced view, keep
 * their colors in fields, and relay mouse enter and exit events to the nearest ancestor that is a
 * MouseListener. Each constructor installs a toggle-style model and then calls init, which first
 * hands text and icons to the subclass through setUpButtonInfo, then builds the button and wires a
 * mouse adapter. Pressing calls performButtonPressed and releasing calls the subclass's
 * performButtonSelected, while selection through the model recolors the button via setLook.
 */
package com.bridevik.swing;

import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.porting.PortingVM;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

public abstract class AbstractMinimizingButton extends AbstractButton {
	
    /**
     * Colors are read once per instance from the platform UI settings when the button is created.
     */
    private final PortingUI.UISettings us = Porting.getPortingUI().getUISettings(); 
	
    protected Color bgColor = us.getLightBgColor();
    protected Color fgColor = us.getDarkestGrayColor();
    protected Color decoratedColor = us.getLightBgColor();

	protected boolean bDecorated = false;

	
    /**
     * Holds the view last passed to buildButton; init calls buildButton(true), so a new button
     * starts in full view.
     */
    protected boolean fullView = false;
    ActionListener  listener;
    
    public AbstractMinimizingButton(String text, Icon icon, ActionListener  listener ) {
        this(text, icon, null, listener);
    }
    
    public AbstractMinimizingButton(String text, Icon icon, Icon sIcon, ActionListener  listener) {
        this(text, icon, sIcon, null, listener);
    }
    
    /**
     * Missing selected or mouse-over icons fall back to the main icon, e.g. passing null for sIcon
     * and mIcon hands icon to setUpButtonInfo three times; icon itself must not be null because
     * init reads its height.
     */
    public AbstractMinimizingButton(String text, Icon icon, Icon sIcon, Icon mIcon, ActionListener  listener) {
        // setUpButtonInfo runs inside this superclass constructor, so a subclass implementation
        // sees its own fields before their initializers have run.
        setModel(new JMinimizingButtonModel(this));
        init(text, icon, sIcon == null ? icon : sIcon, mIcon == null ? icon : mIcon, listener);
    }
    
    protected abstract void setUpButtonInfo(String text, Icon icon, Icon sIcon, Icon mIcon) ;
    

    protected void init(String text, Icon icon, Icon sIcon, Icon mIcon, ActionListener  listener) {
        setUpButtonInfo(   text, icon, sIcon, mIcon);
        buildButton(true);
        // Caps the width at 300 pixels and the height at the main icon's height.
        setMaximumSize(new Dimension(300,icon.getIconHeight())) ; 
        this.listener = listener;
        
        setEnabled(true);


                                        
        addMouseListener(new MouseAdapter() {
        	
            public void mouseEntered(MouseEvent e) {
            	thisMouseEntered(e);
            }

            public void mouseExited(MouseEvent e) {
            	thisMouseExited(e);
            	Component c = getMouseListner();
            	if (c != null) {
            		MouseEvent newEvent = SwingUtilities.convertMouseEvent(e.getComponent(), e, c);
            		Rectangle r = new Rectangle(c.getSize());
            		if (!r.contains(newEvent.getPoint())) {
            			((MouseListener)c).mouseExited(e);
            		}
            	}
          }
            
            public void mousePressed(MouseEvent e) {
                performButtonPressed(e);
            }

            // The subclass action fires on release, not on press, followed by a repaint.
            public void mouseReleased(MouseEvent e) {
            	performButtonSelected();
                repaint();
            }
        });        
    }
    
    /**
     * Walks up the parent chain and returns the first container that implements MouseListener, or
     * null when there is none; enter and exit events are relayed to it so the surrounding panel's
     * hover handling follows the button.
     */
    protected Component getMouseListner() {
    	Component c = getParent();
    	while (c != null && !(c instanceof MouseListener) ) {
			c = c.getParent();
		}
    	return c;
	}

	protected void thisMouseEntered(MouseEvent e)  {
		// Rollover is set and the button repainted only on the first enter, so repeated enter
		// events cause no extra repaints.
		if (!getModel().isRollover()) {
			getModel().setRollover(true);
			repaint();
		}
		Component c = getMouseListner();
		if (c != null) {
			((MouseListener)c).mouseEntered(e);
		}
	}
	
	protected void thisMouseExited(MouseEvent e) {
		getModel().setRollover(false);
		repaint();
    	Component c = getMouseListner();
    	if (c != null) {
    		// The exit is passed on only when the pointer, converted to the ancestor's
    		// coordinates, lies outside the ancestor's bounds; moving from the button onto empty
    		// space inside the same panel does not tell the panel the mouse left.
    		MouseEvent newEvent = SwingUtilities.convertMouseEvent(e.getComponent(), e, c);
    		Rectangle r = new Rectangle(c.getSize());
    		if (!r.contains(newEvent.getPoint())) {
    			((MouseListener)c).mouseExited(e);
    		}
    	}
		
	}

	public abstract void performButtonSelected() ; 
    public void performButtonPressed(MouseEvent e) {
    }
    
    /**
     * Only records the view flag here; subclasses can override it to lay themselves out for the
     * full or reduced view.
     */
    protected void buildButton(boolean fullView) {
    	this.fullView = fullView;
		
	} 
    
    protected void paintChildren(Graphics g) {
        PortingVM pui = Porting.getPortingVM();     

        // Shape antialiasing and GASP text antialiasing are set through the porting layer before
        // any child is painted.
        pui.setRenderingHint((Graphics2D) g, PortingUI.RenderingHints.KEY_ANTIALIASING, PortingUI.RenderingHints.VALUE_ANTIALIAS_ON);
        pui.setRenderingHint((Graphics2D) g, PortingUI.RenderingHints.KEY_TEXT_ANTIALIASING, PortingUI.RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);

    	super.paintChildren(g);
    }
    
    public void setDisplayType(boolean type) {
        // true selects the full view and false the reduced one, through buildButton.
        buildButton(type);
    }

    
    /**
     * 
     * @param selected
     * @param bg
     * @param fg
     */
    public void setLook(boolean selected, Color bg, Color fg, Color decoratedColor) {
        setLook(selected, bg, fg, false, decoratedColor) ;
    }


    void setDecoratedColor(Color c) {
    	this.decoratedColor = c;
    }
    
    /**
     * Stores colors and decoration state only; the selected flag is not kept here and no repaint
     * is requested.
     */
    public void setLook(boolean selected, Color bg, Color fg, boolean bDecorated, Color decoratedColor) {
    	this.bgColor = bg;
    	this.fgColor = fg;
    	
        this.bDecorated = bDecorated;
        this.decoratedColor = decoratedColor ;
    }
    
    class JMinimizingButtonModel extends JToggleButton.ToggleButtonModel {
        
    	AbstractMinimizingButton button;
    	
        public JMinimizingButtonModel(AbstractMinimizingButton b) {
            button = b;
        }
        
        public void setSelected(boolean b) {
            // Selecting draws the foreground in the platform's mouse-over color; deselecting
            // passes the saved foreground.
            Color selectedColor = Porting.getPortingUI().getProjectPanelSettings().getMOColor() ; 
           
            
            // selected buttons use the mouse-over color as foreground
            Color fg = fgColor;
            button.setLook(b, bgColor, b ? selectedColor : fg, bDecorated, decoratedColor);
            // fgColor is restored after setLook, so the field keeps the unselected foreground
            // while setLook and any override of it receive the mouse-over color; e.g. with black
            // fg, selecting hands the mouse-over color to setLook, fgColor stays black, and
            // deselecting passes black again.
            fgColor = fg;
            
            // The look is updated before super.setSelected, which is what fires the model's change
            // and item events.
            super.setSelected(b);
        }
    }

	public boolean isFullView() {
		
		return fullView;
	}

	
	/**
	 * Unlike setDisplayType, changes only the flag and does not call buildButton.
	 */
	public void setFullView(boolean fullView) {
		this.fullView = fullView;		
	}

   
    
}
