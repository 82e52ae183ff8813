/*
 * Builds the lab prints toolbar: a centered strip of navigation controls from
 * PrintsNavigationController and a labelled group of per-screen grid buttons from DisplayGrids.
 * The constructor sets opacity and background, then calls the overridable layoutComponents, then,
 * if the toolbar is opaque, installs a gradient background painter. factoryMethod picks the
 * expanded subclass, which moves the grid buttons to the west and adds menu command panels on the
 * east, or the traditional one, which keeps the base layout. initNavigation must be called after
 * construction to give the navigation a list.
 */
package com.bridevik.plugins.labprints.ui;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.framework.main.TransparentBackground;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.platformui.BaseUI;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.ui.CommonUIContext;
import com.bridevik.ui.MainToolbar;
import com.bridevik.ui.MainToolbarActionProvider;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.Painter;

public class PrintsMainToolbar extends JXPanel {

	/**
	 * Left-hand panel; the base layout fills it with spacers, while the expanded layout replaces
	 * it with the per-screen label and buttons.
	 */
	JPanel west = null;
	/**
	 * Created inside makeNavigationPanel during layout, so it stays null until layoutComponents
	 * has run from the constructor.
	 */
	PrintsNavigationController navigation = null;
	/**
	 * Holds the per-screen buttons so only one grid size is selected at a time; setPerPageListener
	 * walks its buttons.
	 */
	ButtonGroup perPageControls = null;
	
	private static final PortingUI.UISettings us = Porting.getPortingUI().getUISettings();
	
	/**
	 * Preferred width used by the base layout, whose height is fixed at 24 pixels.
	 */
	int _width = 0;
	
	CommonUIContext commonUIContext;
	MainToolbarActionProvider actionProvider;
	
	public PrintsMainToolbar(CommonUIContext commonUIContext, MainToolbarActionProvider mainToolbarActionProvider, boolean bTransparent, int width){
		super();				
		
		_width = width;					
		
		// Both fields are assigned before layoutComponents runs, because the expanded override
		// reads actionProvider while the superclass constructor is still running.
		this.commonUIContext = commonUIContext;
		this.actionProvider = mainToolbarActionProvider;
		
		setOpaque(LabPrintsUISettings.getInstance().bNavToolbarOpaque());
		if(isOpaque()){
			setBackground(us.getColorWithTransparency( ((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getBookBrowsePanelBGColor(),  
					((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getBookBrowsePanelTL()));
		}
		
		layoutComponents();
		
		if(LabPrintsUISettings.getInstance().bNavToolbarOpaque()){
			// Fills the whole panel with a vertical gradient: the lightest background color at the
			// top (y = 0) blends into the light color at the bottom (y = h).
			setBackgroundPainter(new Painter(){
				@Override
				public void paint(Graphics2D g, Object object, int w, int h) {
	
					Rectangle drawrect;
			    	Point2D start, end;
			    	float[] dist;
			    	Color[] ca;
			    	Paint p;
	
			    	drawrect = new Rectangle(0, 0, w, h);
			    	start = new Point2D.Float(w*0.0f, h*0.0f);
			    	end = new Point2D.Float(w*0.0f, h*1.0f);
			    	dist = new float[] { 0.0f , 1.0f };
			    	ca = new Color[] { us.getLightestBgColor(), us.getLightColor() };
	
			    	p = Porting.getPortingVM().getGradientPaint(start,end,dist,ca);
			    	g.setPaint(p);
			    	g.fill(drawrect); 
				}});
		}
	}	
	
	
	/**
	 * Chooses the subclass from the platform UI setting; both subclasses receive the same
	 * arguments.
	 */
	public static PrintsMainToolbar factoryMethod(CommonUIContext commonUIContext, MainToolbarActionProvider mainToolbarActionProvider, boolean bTransparent, int width){
		return BaseUI.getInstance().useExpandedToolBar() ? new PrintsMainToolbarExpanded(commonUIContext, mainToolbarActionProvider, bTransparent, width) : new PrintsMainToolbarTreditional(commonUIContext, mainToolbarActionProvider, bTransparent, width);
	}
	
	/**
	 * setList registers the controller as a selection listener and refreshes the buttons; setStep
	 * then refreshes them again for the items-per-page step.
	 */
	public void initNavigation(OrderDisplayList list, int step){
		navigation.setList(list);
		navigation.setStep(step);	
	}
	
	public void setNavigationStep( int step ){
		navigation.setStep( step );
	}
	
	/**
	 * Adds the listener to each button's Action rather than to the button itself, so every
	 * per-screen button must carry an Action.
	 */
	public void setPerPageListener(PropertyChangeListener listener){
		for( Enumeration<AbstractButton> e = this.perPageControls.getElements(); e.hasMoreElements(); ) {
			e.nextElement().getAction().addPropertyChangeListener( listener );			
		}		
	}
	
	/**
	 * Transparent spacer one pixel high. Preferred, minimum and maximum sizes are all fixed so
	 * BoxLayout cannot stretch or shrink it.
	 */
	private class HorizontalSeperator extends JPanel {
		public HorizontalSeperator( int width ) {
			setPreferredSize( new Dimension( width, 1 ) );
			setMinimumSize( new Dimension( width, 1 ) );
			setMaximumSize( new Dimension( width, 1 ) );
			setSize( new Dimension( width, 1 ) );
			setOpaque( false );
		}
	}
	
	

	protected void layoutComponents(){

		setPreferredSize(new Dimension(_width, 24));
		setLayout(new BorderLayout());
		
		this.west = new JPanel();
		{
			this.west.setOpaque( false );
	        this.west.setLayout( new BoxLayout( this.west, BoxLayout.LINE_AXIS ) );
	        this.west.setAlignmentX( Component.LEFT_ALIGNMENT );
	        
	        // Two 5-pixel spacers leave a 10-pixel left margin.
	        this.west.add( new HorizontalSeperator( 5 ) );
	        this.west.add( new HorizontalSeperator( 5 ) );
		}
        
		JPanel top = makeNavigationPanel();		
		
		JPanel east = new JPanel();
		{
			east.setOpaque( false );
			east.setLayout( new BoxLayout( east, BoxLayout.LINE_AXIS ) );
			east.setAlignmentX( Component.RIGHT_ALIGNMENT );
			
			JLabel l = new JLabel( Messages.getString("LABPRINTS_SHOW_PER_SCREEN") + " " );
			l.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
			east.add( l );
			
			perPageControls = new ButtonGroup();
			// Each button goes into both the group, for exclusive selection, and the east panel,
			// for display.
			for(AbstractButton b: DisplayGrids.getControls()) {
				perPageControls.add( b );
				east.add( b );
			}
			east.add( new HorizontalSeperator( 10 ) );
		}
		
		add(east, BorderLayout.EAST);		
		
		// The negative top inset pulls the navigation controls 5 pixels upward within the 24-pixel
		// bar.
		top.setBorder( new EmptyBorder(-5, 0, 0, 0));
		add(top, BorderLayout.CENTER);
		add(west, BorderLayout.WEST);
	}

	protected JPanel makeNavigationPanel() {
		navigation = new PrintsNavigationController();
		// The initial step is the number of cells in the default grid; for example, a 4-by-3 grid
		// gives a step of 12 items per page.
		navigation.setStep(DisplayGrids.getDefaultGrid().width * DisplayGrids.getDefaultGrid().height);
		JPanel navigationPanel = new JPanel();
		{
			navigationPanel.setOpaque( false );
			navigationPanel.setLayout( new FlowLayout( FlowLayout.CENTER ) );
			for( JComponent c: navigation.getControls() ) {
				navigationPanel.add( c );
			}
		}
		return navigationPanel;
	}

	public ButtonGroup getPerPageControls() {
		return this.perPageControls;
	}
	
	public static class PrintsMainToolbarExpanded extends PrintsMainToolbar {
		public PrintsMainToolbarExpanded(CommonUIContext commonUIContext, MainToolbarActionProvider mainToolbarActionProvider, boolean bTransparent, int width){
			super(commonUIContext, mainToolbarActionProvider, bTransparent, width);
			// Keeps the width from layout and lets the look and feel derive the expanded height
			// from the height the layout produced.
			setPreferredSize(new Dimension(getPreferredSize().width, ((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().getMainToolbarExpandedHeight(getPreferredSize().height)));
		}
		
		@Override
		protected void layoutComponents(){
			
			// Replaces the whole base layout. All content goes into a transparent panel that is
			// added to the toolbar's center.
			setLayout(new BorderLayout(4, 4));
			JPanel p = new TransparentBackground();
			p.setLayout(new BorderLayout(0,0));
						
			west = new JPanel();
			west.setLayout(new FlowLayout(FlowLayout.RIGHT));
			west.setOpaque(false);
			JLabel l = new JLabel(Messages.getString("LABPRINTS_SHOW_PER_SCREEN") + " " );
			l.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
			west.add(l);
			
			perPageControls = new ButtonGroup();
			for(AbstractButton b: DisplayGrids.getControls()) {
				perPageControls.add( b );
				west.add( b );
			}
			p.add(west, BorderLayout.WEST);
						
			JPanel top = makeNavigationPanel();
			p.add(top, BorderLayout.CENTER);
			{
				JPanel panel = new JPanel();
				panel.setOpaque(false);
				panel.setLayout( new FlowLayout(FlowLayout.RIGHT));
				
				// Either command panel may be null and is added only when present, wrapped at its
				// natural size.
				JComponent comp = MainToolbar.createMenuCommandsPanel(actionProvider);
				
				if( comp != null )
				{
					panel.add(SwingTools.wrapAtNaturalSize(comp)  );
				}
				
				// A 32-pixel gap separates the two command panels; it is added even when neither
				// panel exists.
				panel.add(Box.createHorizontalStrut(32));
				comp = MainToolbar.createmenubarActionPanel(actionProvider, 3);
				
				if( comp != null )
				{
					panel.add(SwingTools.wrapAtNaturalSize(comp)  );
				}
							
				p.add(panel,BorderLayout.EAST);
				// The wrapper adds 2 pixels at the left and right and 4 pixels at the bottom
				// around the content.
				JComponent cc = SwingTools.wrapWithBorder(p, BorderFactory.createEmptyBorder(0, 2, 4, 2));
				cc.setOpaque(false);
				this.add(cc);
			}
		}
	}

	/**
	 * Adds nothing, so the base layoutComponents and 24-pixel height apply.
	 */
	public static class PrintsMainToolbarTreditional extends PrintsMainToolbar {
		public PrintsMainToolbarTreditional(CommonUIContext commonUIContext, MainToolbarActionProvider mainToolbarActionProvider, boolean bTransparent, int width) {
			super(commonUIContext, mainToolbarActionProvider, bTransparent, width);
		}
	}
}
