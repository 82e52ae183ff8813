package com.bridevik.calendar.main;

import com.dordefen.shared.swing.SwingValidator;
import com.dordefen.shared.swing.safe.SafeJPanel;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * This is a desktop.
 * 
 * The desktop is a JPanel that can draw other stuff besides the calendar, like
 * the spirals or fold lines for cards. It (the JPanel) is what is added to
 * the scroller
 */
public abstract class Desktop extends SafeJPanel
{
    /**
     * This is a rectangle in the local coordinate system that will limit the
     * drawing in this class to the drawer's view port.
     */
    Rectangle useForClip = null;
    
	BaseWindow fTheWindow;

	DrawingPane fTheCanvas;
	
    boolean firstPaint = true;
	/**
	 * Create a new instance of Desktop
	 * 
	 * @param theWindow
	 *            The calendar window that will hold it
	 */
	public Desktop(BaseWindow theWindow, DrawingPane theCanvas)
	{
		fTheCanvas = theCanvas;
		fTheWindow = theWindow;
		
		setOpaque(true);
		
		setEnabled(true);
		setVisible(true);
		// Do not use a layout manager
		setLayout(null);
		// With no layout manager, the canvas keeps whatever bounds it is given.
		add(theCanvas);
		// UpdateSize can be overridden, so a subclass override runs here before the subclass's own
		// field initializers.
		UpdateSize();
		
		addComponentListener(new ComponentAdapter()
		{
            public void componentResized(ComponentEvent e)
            {
                getParent().repaint();
            }
		});
		
	}
    
    /**
     * Shifts the clip by the negated location, so it covers the viewport in this panel's own
     * coordinates. At location (-50,-30) with a 400x300 viewport the result is (50,30,400,300).
     */
    public void setClipToUse(Rectangle clip)
    {
        useForClip = new Rectangle(-getLocation().x, -getLocation().y, clip.width, clip.height);
    }
    
    
    public void CleanUp()
    {
        new SwingValidator().validate(this);
        fTheWindow = null;
        fTheCanvas = null;
    }
    

	public Dimension getPreferredScrollableViewportSize()
	{
        return fTheCanvas.getSize();
	}
    
    public Dimension getPreferredSize()
    {
        // After CleanUp the canvas is null, so a fixed 144x144 size is reported instead.
        return (fTheCanvas != null) ? fTheCanvas.getSize() : new Dimension(144, 144);
    }

	/**
	 * Called to update the size of this component.
	 */
	public void UpdateSize()
	{
    }
    
    public void paint(Graphics g)
    {
        // Only the first paint fits the page to the viewport, using a 16 px margin and a scale
        // capped at 10. An 816 px-wide clip with an 800 px page gives scale 1.0. If this throws,
        // for example with no clip set yet, the flag is still cleared and no fit is attempted
        // again.
        if(firstPaint)
        {
            try
            {
                
                firstPaint = false;
                double scaleX = (useForClip.width - 16) / fTheCanvas.GetTemplate().GetMaxPageSize().getWidth();
                double scaleY = (useForClip.height - 16) / fTheCanvas.GetTemplate().GetMaxPageSize().getHeight();
                float newScale = Math.min(10.0F, (float)Math.min(scaleX, scaleY));
                fTheCanvas.SetScale(newScale);
            }
            catch(Exception e)
            {
                firstPaint = false;
            }
        }
        super.paint(g);
    }
	
    
    
}
