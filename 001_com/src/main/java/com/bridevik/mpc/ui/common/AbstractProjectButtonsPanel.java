/*
 * A strip of action buttons laid out vertically or horizontally, to which subclasses add one
 * button per action through addButton. The vertical form uses a BoxLayout with a 24-pixel top
 * strut and a 12-pixel strut after each button, and paints its background through BaseButtonsPanel
 * using the last added button. The horizontal form uses a left-aligned FlowLayout with 2-pixel
 * gaps and default painting. Text and shape antialiasing hints are set before the children are
 * painted.
 */
package com.bridevik.mpc.ui.common;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.porting.PortingVM;
import com.bridevik.ui.BaseButtonsPanel;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.io.File;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public abstract class AbstractProjectButtonsPanel extends JPanel
{
	/**
	 * Orientation codes: any value other than kVertival gets the horizontal FlowLayout.
	 */
	public static final int kVertival = 1;
	public static final int kHorizonthal = 2;
    protected JButton protoButton = null;
	protected int orientation;
	Color[] colors = PrivateLabelManager.getAllInOneDesktopColor();
	
	public AbstractProjectButtonsPanel()
	{
		this(kVertival);
	}
	
	public AbstractProjectButtonsPanel(int type)
	{
		super();
		orientation = type;
		setLayout( (LayoutManager)(type == kVertival ? new BoxLayout(this, BoxLayout.Y_AXIS) : new FlowLayout(FlowLayout.LEFT, 2, 2)) );
		if (orientation == kVertival) add( Box.createVerticalStrut( 24 ) );
	}
	
	protected void addButton(
			String text,
			String toolTipText,
			String icon,
			String disIcon,
			String moIcon,
			Color color,
			Action action)
    {
        // Icon names are file names resolved inside the application resource folder, for example
        // the "openProject.png" returned by an action's getIcon.
        ImageIcon theIcon = new ImageIcon( new File( ApplicationSupport.getResourceFolder(), icon ).getAbsolutePath() );
        ImageIcon theDisIcon = new ImageIcon( new File( ApplicationSupport.getResourceFolder(), disIcon ).getAbsolutePath() );
        ImageIcon theMoIcon = new ImageIcon( new File( ApplicationSupport.getResourceFolder(), moIcon ).getAbsolutePath() );
    	
        // The button is built from the action, but its text, tooltip and icons are then
        // overwritten with the passed values, and its enabled state is copied from the action at
        // this moment.
        JButton button = new JButton( action );
        
        button.setEnabled(action.isEnabled());
        button.setText(text);
        button.setToolTipText(toolTipText);
        button.setIcon(theIcon);
        button.setDisabledIcon(theDisIcon);
        button.setRolloverIcon(theMoIcon);
        button.setRolloverEnabled(true);
        button.setVerticalTextPosition( SwingConstants.CENTER );
    	button.setHorizontalTextPosition( SwingConstants.LEFT );
        button.setForeground(color);
        button.setAlignmentX(1.0F);
        // The button is left transparent, borderless and without a content fill so that the
        // panel's own background painting shows through; the client properties are flags read by
        // the porting UI layer.
        button.setOpaque(false);
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.putClientProperty(Porting.getPortingUI().getUISettings().DO_NOT_PAINT_BUTTON_BG, new Integer(0));
        button.putClientProperty(Porting.getPortingUI().getUISettings().DO_NOT_USE_SUBSTANCE_FG, new Integer(0));
        
        addButton(button);
    }
    
    private void addButton(JButton button)
    {
    	add( button );
    	// The most recent button becomes the prototype that paintComponent passes to
    	// BaseButtonsPanel; before any button is added it is still null.
    	protoButton = button;
    	if (orientation == kVertival) add( Box.createVerticalStrut( 12 ) );
    }

    /**
     * The hints are set on the shared Graphics before Swing paints the children, so they apply to
     * every button's icon and text.
     */
    protected void paintChildren(Graphics g)
    {
        PortingVM pui = Porting.getPortingVM();
        
        pui.setRenderingHint((Graphics2D)g, PortingUI.RenderingHints.KEY_ANTIALIASING, PortingUI.RenderingHints.VALUE_ANTIALIAS_ON);
        pui.setRenderingHint((Graphics2D)g, PortingUI.RenderingHints.KEY_TEXT_ANTIALIASING, PortingUI.RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);

        super.paintChildren(g);
    }
    
    protected void paintComponent(Graphics g)
    {
    	if (orientation == kVertival)
			BaseButtonsPanel.paintButtonsPanel(g, protoButton, this); 
		else super.paintComponent(g);
    }
}
