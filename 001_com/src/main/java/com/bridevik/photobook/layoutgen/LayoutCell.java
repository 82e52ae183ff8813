/*
 * Renders one layout cell as a panel holding a bordered picture frame sized for a portrait or
 * landscape picture. The caller sets an orientation and a label, then calls placePictureHolder.
 * That method takes the picture's dimensions from LayoutGen, fits them inside the cell minus
 * LayoutGen's margins, centres the frame and moves the label into it. getFrame(true) reports the
 * frame's bounds in the coordinates of LayoutGen's frame desktop.
 */
package com.bridevik.photobook.layoutgen;

import com.dordefen.shared.util.MyGeometry2;
import com.bridevik.photobook.domain.PictureHolder;
import com.bridevik.porting.Porting;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class LayoutCell extends JPanel
{
	/**
	 * Picture size for the current orientation, set by determineDimensions; both stay 0 until
	 * placePictureHolder runs.
	 */
	float width = 0;
	float height = 0;
	private int frameOrientation = PictureHolder.UNDEFINED;

	private JPanel frame = null;
	private JLabel label = null;
	private final Logger logger = Logger.getLogger(LayoutCell.class);
	
	public LayoutCell()
	{
		setOpaque(true);
		setBackground( Porting.getPortingUI().getUISettings().getLightestBgColor());
		// With a null layout, the frame is positioned only by the setBounds call in
		// placePictureHolder.
		setLayout(null);
	}

	
	
	public void placePictureHolder()
	{
		determineDimensions();
		
		
		frame = new JPanel();
		frame.setBorder( BorderFactory.createLineBorder( Porting.getPortingUI().getUISettings().getDarkColor() ) );		
		Rectangle r,availableBounds;
		availableBounds = getAvailableBounds();
		
		MyGeometry2 geom = new MyGeometry2();
		// intValue truncates fractions, so 150.7 by 100.2 becomes 150 by 100 before it is fitted
		// into the available area.
		r = geom.scaleDownToFit( new Dimension(new Float(width).intValue(),new Float(height).intValue()), availableBounds);
		
		
		frame.setBounds( geom.centerOn( new Rectangle(r.x,r.y,r.width,r.height), availableBounds) );				
		
		frame.setOpaque(false);
		
		// setLabel already added the label to this cell; adding it to the frame moves it, since a
		// Swing component has only one parent.
		frame.add(label);
		
		
		add(frame);
		revalidate();
		repaint();
	}

	/**
	 * 
	 * @return Rectangle, this cell minus layout horizontal and vertical margins from top/bottom and left/right
	 */
	private Rectangle getAvailableBounds()
	{
		Rectangle r = new Rectangle(getWidth(),getHeight());
		// Negative growth shrinks each side: a 200x100 cell with margins 10 and 5 gives x=10, y=5,
		// width 180, height 90.
		r.grow(-LayoutGen.FRAME_H_MARGIN, -LayoutGen.FRAME_V_MARGIN);
		return r;
	}

	private void determineDimensions()
	{
		// Only 1 and 2 are accepted; 3 and any other value throw, so setFrameOrientation must be
		// given one of these before placePictureHolder is called.
		switch (frameOrientation)
		{
			case 1: // portrait
			{
				width = LayoutGen.getPictureShortDimension();
				height = LayoutGen.getPictureLongDimension();
				break;
			}
			case 2: // landscape
			{
				width = LayoutGen.getPictureLongDimension();
				height = LayoutGen.getPictureShortDimension();
				break;
			}
			case 3: // square
			{
				throw new RuntimeException("Square picture holders are not supported."); // we no longer support square picture holders.
			}
		default:			
			throw new RuntimeException("Picture holder orientation not recognized.");
			}
	}

	public void setLabel(JLabel s)
	{
		label = s;
		add(label);
	}

	/***************************************************************
	 * 
	 *  FOR DEBUG USE
	 *  
	 *  
	 ***************************************************************/
	private void printFrameInfo()
	{
		logger.info("-------------------------");
		logger.info("Frame " + label.getText() + ":");
		logger.info("Orientation: " + frameOrientation);
		logger.info("Width: " + frame.getWidth());
		logger.info("Height: " + frame.getHeight());
		
		Double d = new Double(new Double(frame.getWidth()).doubleValue() / new Double(frame.getHeight()).doubleValue());
		MessageFormat f = new MessageFormat("Frame proportions: {0,number,#.##}");
		logger.info(f.format(new Double[]{d} ) );
	}
	
	
	/**************************************************************
	 * 
	 *   ACCESS METHODS
	 * 
	 **************************************************************/
	public int getFrameOrientation()
	{
		return frameOrientation;
	}
	
	public void setFrameOrientation(int frameOrientation)
	{
		this.frameOrientation = frameOrientation;
	}
	

	public JPanel getFrame()
	{
		return getFrame(false);
	}
	
	public JPanel getFrame(boolean calcRealCoordinates)
	{
		if (calcRealCoordinates)
		{
			// Returns a detached panel carrying only the converted bounds; moving or resizing it
			// does not change the real frame.
			Rectangle r = SwingUtilities.convertRectangle(this, frame.getBounds(), LayoutGen.getFrame().getDesktop());
			JPanel p = new JPanel();
			p.setBounds(r);
			return p;
		}
		else
		{
			return frame;
		}
	}

	public void setFrame(JPanel frame)
	{
		this.frame = frame;
	}
}
