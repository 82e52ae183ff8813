/*
 * Abstract Swing panel that holds a column or a row of flat icon buttons. The constructor picks a
 * Y-axis BoxLayout for kVertival and a left-aligned FlowLayout with 2-pixel gaps for any other
 * value. Subclasses create buttons with getButton and hand them to add(List), which spaces them
 * with struts. Child painting turns on antialiasing, and in vertical mode the panel paints its own
 * gradient background with a light stripe on the right.
 */
package com.bridevik.ui;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.porting.PortingVM;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public abstract class BaseButtonsPanel extends JPanel {
	
	
	/**
	 * The layout choice compares only against kVertival, while add(List) compares only against
	 * kHorizonthal, so any other code gets a flow layout with vertical spacing.
	 */
	public static final int kVertival = 1;
	public static final int kHorizonthal = 2;
	
	protected JButton  someButton;
	
	protected int orientation;
	
	Color[] colros  = PrivateLabelManager.getAllInOneDesktopColor();

	public BaseButtonsPanel(){
		this(kVertival);
	}
	
	public BaseButtonsPanel(int type){
		this.orientation = type;
		this.setLayout(type == kVertival ? new BoxLayout(this,BoxLayout.Y_AXIS) : new FlowLayout(FlowLayout.LEFT,2,2));
	}
	
	/**
	 * All three icon files must be non-null because each path is read. The text sits to the left
	 * of the icon, centred vertically, and the listener is optional.
	 */
	protected JButton getButton(String text,File icon,File disIcon,File moIcon,Color color,ActionListener listner){
		  // load the icons
		  ImageIcon theIcon      = new ImageIcon(icon.getPath());
		  ImageIcon theDisIcon   = new ImageIcon(disIcon.getPath());
		  ImageIcon theMoIcon    = new ImageIcon(moIcon.getPath());
		  
		  
		  JButton button = new JButton(text,theIcon);
		  
		  
		  
		  // tell the button about the icons
		  button.setDisabledIcon(theDisIcon);
		  button.setRolloverIcon(theMoIcon);
		  button.setRolloverEnabled(true);
		  
		  // align the text
		  button.setVerticalTextPosition(SwingConstants.CENTER);
		  button.setHorizontalTextPosition(SwingConstants.LEFT);
		  if(listner!=null)button.addActionListener(listner);
		  button.setForeground(color);
		  // remove the border
			  button.setAlignmentX(1f);
			  button.setOpaque(false);
			  button.setBorderPainted(false);
			  button.setContentAreaFilled(false);
			  button.setFocusPainted(false);
			  // Every button starts disabled, and callers enable it themselves or through a
			  // selection listener.
			  button.setEnabled(false);
			  button.putClientProperty(Porting.getPortingUI().getUISettings().DO_NOT_PAINT_BUTTON_BG, new Integer(0));
			  button.putClientProperty(Porting.getPortingUI().getUISettings().DO_NOT_USE_SUBSTANCE_FG, new Integer(0));
			return button;
	}
	
	 /**
	  * In horizontal mode every button, the last one included, is followed by a 24-pixel gap. In
	  * vertical mode the list opens with a 24-pixel gap and each button is followed by 12 pixels,
	  * so an empty list still gets the opening gap.
	  */
	 protected void add(List<JComponent> buttons){
	     Iterator<JComponent> it = buttons.iterator();
	     if(orientation == kHorizonthal){
	    	 while(it.hasNext()){			    	
					this.add(it.next());
					this.add(Box.createHorizontalStrut(24));
	    	 }
	     }else{
		     this.add(Box.createVerticalStrut(24));
		     while(it.hasNext()){			    	
					this.add(it.next());
					this.add(Box.createVerticalStrut(12));
		     }
	     }
	     
	 }
	 
	 /**
	  * The hints are set on the shared Graphics before the children paint, so buttons draw
	  * antialiased shapes and GASP-mode text; g must be a Graphics2D.
	  */
	 @Override
	public void paintChildren(Graphics g) {
		 	
			  PortingVM pui = Porting.getPortingVM();		
			    pui.setRenderingHint(
						 (Graphics2D)g,
						 PortingUI.RenderingHints.KEY_ANTIALIASING, 
						 PortingUI.RenderingHints.VALUE_ANTIALIAS_ON);
			    pui.setRenderingHint(
						 (Graphics2D)g, 
						 PortingUI.RenderingHints.KEY_TEXT_ANTIALIASING, 
						 PortingUI.RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
			  super.paintChildren(g);
	 }
		
		
	/**
	 * Fills the panel with a left-to-right gradient at mid-height whose stops and colours come
	 * from the project panel settings, then overlays a 3-pixel stripe on the right. For a
	 * 200-pixel-wide panel the stripe starts at x=197, and its oversized width is clipped at the
	 * panel edge.
	 */
	public static void paintButtonsPanel(Graphics g,JButton button,JPanel panel){
		 Dimension size = panel.getSize();  
    	 Graphics2D g2 = (Graphics2D) g;
    	 
    	 PortingUI.ProjectPanelSettings pps =Porting.getPortingUI().getProjectPanelSettings();
          
    	 int w = (int) size.getWidth();
    	 int h = (int) size.getHeight();
    	 
         Point2D start           = new Point2D.Float(w * 0.0F, h * 0.5F);
         Point2D end             = new Point2D.Float(w * 1.0F, h * 0.5F);
         
         float[] dist            = pps.getButtonAreaBackgroundGradientDistribution();
         Color[] ca1             = pps.getButtonAreaBackgroundGradientColors();
         Paint p = Porting.getPortingVM().getGradientPaint(start, end, dist, ca1);

         
        		 
         
         g2.setPaint(p);
		
         g2.fillRect ( 0, 0, w, h ) ;
         
        
         
         // Paint the right border
         g2.setPaint(Porting.getPortingUI().getUISettings().getLightestGrayColor() );
         g2.fillRect ( w-3, 0, w, h ) ;
	}
	 
	/**
	 * Only vertical panels skip the default background, so the gradient shows; horizontal panels
	 * paint normally.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		 
		if(orientation == kVertival){
			paintButtonsPanel(g,someButton,this);
		}else{
			super.paintComponent(g);
		}
		
	}


	/**
	 * @return the someButton
	 */
	public JButton getSomeButton() {
		return someButton;
	}


	/**
	 * @param someButton the someButton to set
	 */
	public void setSomeButton(JButton someButton) {
		this.someButton = someButton;
	}
	 
}
