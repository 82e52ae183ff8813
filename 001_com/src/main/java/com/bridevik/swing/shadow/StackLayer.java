package com.bridevik.swing.shadow;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Stacks a component on top of a base layer
 */
public class StackLayer
{
	/**
	 * The Constants TOP = 0.
	 */
	public static final int TOP = 0;
	
	/**
	 * The Constants LEFT = 1.
	 */
	public static final int LEFT = 1;
	
	/**
	 * The Constants BOTTOM = 2.
	 */
	public static final int BOTTOM = 2;
	
	/**
	 * The Constants RIGHT = 3.
	 */
	public static final int RIGHT = 3;
	
	/**
	 * Component fills the center with glue above and below it.
	 */
	public static final int VERTICAL_CENTER = 4;

	/**
	 * Component fills the center with glue to its left and right.
	 */
	public static final int HORIZONTAL_CENTER = 5;
	
	/**
	 * Base layer of the stack
	 */
	protected JComponent base = null;
	
	/**
	 * Defaultr Constructor
	 */
	public StackLayer()
	{
		
	}
	
	/**
	 * The Constructor.
	 * 
	 * @param component - the component to stack on top of
	 * @param alignment - where on the stack layer to show the foreground component
	 */
	public StackLayer(JComponent component, int alignment)
	{
		// Non-opaque, so whatever lies behind the layer shows through the glue areas.
		this.base = new JPanel();
		this.base.setOpaque(false);
		// Children are laid out again whenever the base is resized.
		this.base.addComponentListener(new ComponentAdapter(){
			public void componentResized(ComponentEvent e) {
				base.validate();
			}
		});
		makeLayer(component, alignment);
		
	
	}

	/**
	 * Lays out the component on the base layer
	 * @param component - the component to stack
	 * @param alignment
	 */
	protected void makeLayer(JComponent component, int alignment)
	{
		// Glue takes the CENTER slot for edge alignments, pushing the component against that edge.
		base.setLayout(new BorderLayout());
        
        // Any other alignment value adds nothing, leaving the layer empty.
        switch (alignment) {
            case LEFT:
                base.add(component, BorderLayout.WEST);
                base.add(Box.createGlue(), BorderLayout.CENTER);
                break;
            case TOP:
                base.add(component, BorderLayout.NORTH);
                base.add(Box.createGlue(), BorderLayout.CENTER);
                break;
            case RIGHT:
                base.add(Box.createGlue(), BorderLayout.CENTER);
                base.add(component, BorderLayout.EAST);
                break;
            case BOTTOM:
                base.add(Box.createGlue(), BorderLayout.CENTER);
                base.add(component, BorderLayout.SOUTH);
                break;
            case VERTICAL_CENTER:
                base.add(Box.createGlue(), BorderLayout.NORTH);
                base.add(component, BorderLayout.CENTER);
                base.add(Box.createGlue(), BorderLayout.SOUTH);
                break;
            case HORIZONTAL_CENTER:
                base.add(Box.createGlue(), BorderLayout.WEST);
                base.add(component, BorderLayout.CENTER);
                base.add(Box.createGlue(), BorderLayout.EAST);
                break;
        }
	}
	
	/**
	 * Gets the layered JComponent
	 * @return - the JComponent representing the layer
	 */
	public JComponent getLayer()
	{
		return base;
	}
}
