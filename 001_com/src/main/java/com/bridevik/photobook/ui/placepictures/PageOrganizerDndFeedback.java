/*
 * Shows drag feedback by painting pictures of the dragged items in a glass pane over a window
 * while the mouse moves. startFeedback creates the one shared instance in curentFeedback and
 * records the start point. It then builds one image per dragged value: components are painted
 * offscreen, and files are loaded, rotated and scaled to fit a fixed box. The images and their
 * locations go to a PictureGlassPane shown through GlassPaneManager. Each showFeedbackk call moves
 * the pane by the mouse movement since the previous call, and endFeedback hides it and clears the
 * shared instance.
 */
package com.bridevik.photobook.ui.placepictures;

import com.dordefen.shared.image.MemoryManager;
import com.bridevik.framework.utils.FileProvider;
import com.bridevik.framework.utils.GeometricTransforms;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.swing.glassPanes.GlassPaneManager;
import com.bridevik.swing.glassPanes.PictureGlassPane;
import com.bridevik.swing.imagelist.ImagePanel;
import com.bridevik.utils.imaging.BaseImageTransforms;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JComponent;

/**
 * This class is used to show an image while we drag a thumb.
 */
public class PageOrganizerDndFeedback
{
	/**
	 * Shared by all the static methods; startFeedback replaces it and endFeedback sets it to null,
	 * so only one drag feedback is tracked at a time.
	 */
	public static PageOrganizerDndFeedback curentFeedback = null;

	private final Window frame;
	boolean intitlizedVisualFeedback = false;
	PictureGlassPane glassPane = null;
	/**
	 * Holds the last mouse point seen; updatePictureGlassPane overwrites it on every call.
	 */
	Point startingMouse = new Point(0, 0);

	/**
	 * Frame needs to be the outer window in which this component lives.
	 *
	 * @param frame
	 */
	public PageOrganizerDndFeedback(Window frame)
	{
		this.frame = frame;
	}

	/**
	 * This is primarily used to begin the visual feedback.
	 *
	 * @param frame
	 * @param curentMouse
	 * @param values
	 * @param locs
	 */
	public static void startFeedback(Window frame, java.awt.Point curentMouse, Object[] values, Point[] locs)
	{
		curentFeedback = new PageOrganizerDndFeedback(frame);
		curentFeedback.setStartingMouse(curentMouse);

		curentFeedback.showPictureGlassPane(values, locs);
	}

	public static void endFeedback()
	{
		// The null check makes endFeedback do nothing when no feedback was started.
		if (curentFeedback != null)
			curentFeedback.hidePictureGlassPane();

		curentFeedback = null;
	}

	public static void showFeedbackk(java.awt.Point location)
	{
		showFeedbackk(location, null);
	}

	public static void showFeedbackk(java.awt.Point location, java.awt.Rectangle feedbackRect)
	{
		// Before startFeedback or after endFeedback this does nothing.
		if (curentFeedback != null)
			curentFeedback.updatePictureGlassPane(location, feedbackRect);
	}

	public static boolean hasFeedback()
	{
		return (curentFeedback != null);
	}


	public void setStartingMouse(java.awt.Point startingMouse)
	{
		this.startingMouse = startingMouse;
	}

	private BufferedImage componentToBufferedImage(JComponent component)
	{
		java.awt.Dimension size = ImagePanel.getScreenSize();
		// The width grows by 24 so the component's margins fit; for example, a size 200 wide
		// becomes 224. doLayout then places the children before painting.
		size.width += 24; // margins
		component.setSize(size);
		component.doLayout();
		BufferedImage result = new BufferedImage(component.getWidth(),
				component.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics g = result.getGraphics();

		component.setLocation(0,0);
		component.paint(g);
		g.dispose();
		return result;
	}
	
	protected void showPictureGlassPane(Object[] values, 
			Point[] locs) 
	{
		// One slot per dragged value; a value that is neither a JComponent, a FileProvider nor a
		// File leaves its slot null.
		BufferedImage image[] = new BufferedImage[values.length]; 
		
		java.awt.Dimension realImageSize = ImagePanel.getScreenSize();
		//TODO: look for reason margins need to be adjusted here. 
		realImageSize.setSize(realImageSize.width - 16, realImageSize.height - 16);
	
		for(int i = 0 ; i < image.length ; i++)
		{

			File file = null; 
			if(values[i] instanceof JComponent )
				image[i] = componentToBufferedImage((JComponent)values[i]);
			else
			{
				if(values[i] instanceof FileProvider)
				{
					file = ((FileProvider)values[i]).getFile();
				}else if(values[i] instanceof File)
					file = (File)values[i];
			}	
			
			if(file != null)
			{
					
				image[i] = MemoryManager.getImageLoader().loadImage(file, realImageSize);
				int rotattion;

				// A rotation carried by a RotatedFile takes precedence over the metadata cache.
				if (file instanceof RotatedFile)
				{	
					rotattion = ((RotatedFile) file).getRotation();	
				}
				else
				{
					rotattion = MemoryManager.getImageMetadataCache().getRotation(file);
				}
				// Rotation comes before scaling, so getRatioSize receives the turned image's
				// proportions; for example, a 400x300 picture stood upright is measured as
				// 300x400.
				image[i] = BaseImageTransforms.RotateImage(image[i], rotattion);
				java.awt.Dimension scaledSize = GeometricTransforms.getRatioSize(new java.awt.Dimension(image[i].getWidth(), 
								image[i].getHeight()), realImageSize);				
				
				image[i] = BaseImageTransforms.ScaleImage(image[i], scaledSize);	
				
		
			}
				
		}

		if(image != null)
		{
			// locs is read in parallel with image, so locs[i] belongs to values[i].
			glassPane = new PictureGlassPane(image, locs, realImageSize);
			GlassPaneManager.showGlassPane(frame, glassPane);
		}
	}

	protected void updatePictureGlassPane(java.awt.Point location,
			java.awt.Rectangle feedbackRect)
	{
		if (glassPane != null)
		{
			// Example: with a start of (100,100) and a location of (110,95), the delta is (10,-5),
			// and (110,95) becomes the next reference point.
			java.awt.Point newMouseDelta = new java.awt.Point(location);
			newMouseDelta.translate(-startingMouse.x, -startingMouse.y);
			startingMouse = location; // deltas can be accumulated
			// feedbackRect is null when the one-argument showFeedbackk is used.
			glassPane.setTargetFeedback(feedbackRect);
			glassPane.updateRelative(newMouseDelta);
		}
	}

	protected void hidePictureGlassPane()
	{
		GlassPaneManager.hideGlassPane(frame);
	}

}
