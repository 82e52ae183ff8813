/*
 * Handles drag and drop onto the calendar frame. dragEnter reads the payload, either an in-JVM
 * object reference or an OS file list, and stores it in draggedObject, then picks a thumbnail file
 * to show as a floating preview in a glass pane. dragOver moves the preview and asks the frame
 * which drawable lies under the pointer, and dragExit removes the preview again. drop dispatches
 * on the payload's type: image files are added to the page, possibly after a popup choice, while
 * templates, frames, layouts, clip art and borders go to the drawing pane. The static glassPane is
 * shared by all instances.
 */
package com.bridevik.calendar.misc;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.calendar.calendar.NewCalendarTemplateDialog;
import com.bridevik.calendar.calendar.TemplateColor;
import com.bridevik.calendar.cards.FrameInfo;
import com.bridevik.calendar.commands.AddAndFillCommand;
import com.bridevik.calendar.main.BaseFrame;
import com.bridevik.calendar.main.CardsCanvas;
import com.bridevik.calendar.main.MonthCanvas;
import com.bridevik.calendar.main.WindowFrame;
import com.bridevik.calendar.template.CalTemplateFile;
import com.bridevik.calendar.template.LayoutInfo;
import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.calendar.ui.CardUISettings;
import com.bridevik.calendar.ui.Drawabale;
import com.bridevik.calendar.ui.SyncImage;
import com.bridevik.calendar.util.Environment;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.porting.Porting;
import com.bridevik.swing.dlborders.PictureBorder;
import com.bridevik.swing.glassPanes.GlassPaneManager;
import com.bridevik.swing.glassPanes.PictureGlassPane;
import com.bridevik.swing.imagebrowse.ClipArt;
import com.bridevik.utils.imaging.BaseImageTransforms;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class DragListner implements DropTargetListener
{
	TemplateCommands fTemplate;
	BaseFrame   fCalFrame;
	/**
	 * Set in dragEnter and read by dragOver and drop. Null means the payload could not be read.
	 */
	Object draggedObject = null;
    /**
     * dragOver tracks the pointer and queries the frame only while this is non-null.
     */
    File displayDragObject = null;
    /**
     * Cleared on enter, exit and drop, and set from the frame's handleDragOver while dragging.
     */
    Drawabale dropTarget = null;
    
	public DragListner (TemplateCommands theTemplate, BaseFrame theFrame)
	{		
		fTemplate = theTemplate;
		fCalFrame = theFrame;
	}
		
	/**
	 * State is reset first, then the payload is classified. For a list, only its first element is
	 * previewed, and only when that element is a File, so dragging three photos shows the first
	 * one.
	 */
	public void dragEnter (DropTargetDragEvent evt)
	{
		dropTarget = null;
		displayDragObject = null;
		draggedObject = getDragObject(evt);
		    
		if(draggedObject instanceof List)
		{
			if((((List)draggedObject).size() > 0) && 
					(((List)draggedObject).get(0) instanceof File))
			{
				displayDragObject = (File)((List)draggedObject).get(0);
			}
		}
		else if(draggedObject instanceof File)
		{
			displayDragObject = (File)draggedObject;
		}
		else if(draggedObject instanceof FrameInfo)
		{
			displayDragObject = ((FrameInfo)draggedObject).getThumbnail();
		}
		else if(draggedObject instanceof LayoutInfo)
		{
			displayDragObject = ((LayoutInfo)draggedObject).getThumbnail();
		}
		else if(draggedObject instanceof ClipArt)
		{
			displayDragObject = ((ClipArt)draggedObject).getTNFile(); 
		}
		else if(draggedObject instanceof CalTemplateFile)
		{
			displayDragObject = ((CalTemplateFile)draggedObject).getTNFile(); 
		}
		else if(draggedObject instanceof PictureBorder)
		{
			// Border thumbnails are looked up by name inside the borders folder.
			displayDragObject = new File(Environment.getBordersFolder(), ((PictureBorder)draggedObject).getThumbnailName());
		}
		// Payloads with no preview file, such as a list whose first item is not a File, show no
		// glass pane.
		if(displayDragObject != null)
		{
			showPictureGlassPane(fCalFrame, displayDragObject);
		}
    }

    public void dragOver(DropTargetDragEvent evt) 
    {
    	if(displayDragObject != null)
    	{	    	
	    	// Converts the event location from frame coordinates to canvas coordinates for the hit
	    	// test.
	    	Point dropPoint = SwingUtilities.convertPoint(fCalFrame, evt.getLocation().x, evt.getLocation().y, fTemplate.GetCanvas());
	    	    	
	    	updatePictureGlassPane(fCalFrame, evt.getLocation());
	    	dropTarget = fCalFrame.handleDragOver(draggedObject, dropPoint);
    	}
    	
		// Copy is accepted on every drag-over, whether or not a preview is showing.
		evt.acceptDrag(DnDConstants.ACTION_COPY);
    }

    public void dropActionChanged(DropTargetDragEvent evt) 
    {
    }
    
    public void dragExit(DropTargetEvent evt) 
    {
 	   hidePictureGlassPane(fCalFrame);
 	   fCalFrame.hideMarquee();
 	   dropTarget = null;
    }
     
    /**
     * Prefers the local object reference flavour, which carries objects dragged within this JVM,
     * and falls back to the system file list. Exceptions are logged and give null.
     */
    private Object getDragObject(DropTargetDragEvent event)
    {
    	Object result = null;
    	Transferable trans = event.getTransferable();
            	
        try 
        {
        	if(trans.isDataFlavorSupported(new DataFlavor ("application/x-java-jvm-local-objectref")))
	        {
	        	result = trans.getTransferData(new DataFlavor ("application/x-java-jvm-local-objectref"));
	        }
	        else if(trans.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
	        {
	        	result = trans.getTransferData(DataFlavor.javaFileListFlavor);
	        	
	        	// Only a non-empty List or a File is kept, so an empty file list becomes null.
	        	if(!((result instanceof List) && (((List)result).size() > 0)) && 
	        			!((result instanceof File)))
	        	{
	        		result = null;
	        	}
	        }
        } 
        catch (Exception e)
        {
        	Debug.debug(e);
        }  
        
        
        return result;
    }
    
    /**
     * Hides the preview, accepts a copy, then dispatches on the type stored at dragEnter. Only
     * File and List payloads fill fileList; every other type is handled in its own branch.
     */
    public void drop (DropTargetDropEvent evt)
    {  
    	List fileList = null;
 	   
      	hidePictureGlassPane(fCalFrame);
      	fCalFrame.hideMarquee();
      	
      	evt.acceptDrop(DnDConstants.ACTION_COPY);
     
      	if(draggedObject != null)
      	{
      		
			if(draggedObject instanceof File)
			{
				// A single file is wrapped in a one-element list so that both cases share the
				// file-handling code below.
				fileList = new Vector();
				fileList.add(draggedObject);
			}
			else if(draggedObject instanceof List)
			{
				fileList = (List)draggedObject;
			}
			else if(draggedObject instanceof CalTemplateFile)
			{				
				// When calendar colours are supported, a dialog picks the template and background
				// colour. The change is applied only when the status is 1, and the dialog is
				// disposed either way.
				if(CardUISettings.getInstance().bSupportsCalendarColors())
				{
					NewCalendarTemplateDialog dialog =new NewCalendarTemplateDialog(fCalFrame,
													  ((CalTemplateFile)draggedObject).getFile(), null, false);
					dialog.setVisible(true);
					if (dialog.GetStatus() ==  1)
					{		
						File templateFileName = dialog.getSelectedTemplate ();	
						TemplateColor templateBgColor = dialog.getTemplateBgColor();
						((MonthCanvas) ((WindowFrame) fCalFrame).getDrawingPane()).TemplateChanged(templateFileName, templateBgColor);		
					}
					dialog.dispose();
				}
				else
				{
					((MonthCanvas) ((WindowFrame) fCalFrame).getDrawingPane()).TemplateChanged(((CalTemplateFile)draggedObject).getFile());
		       	}
			}
			else if(draggedObject instanceof FrameInfo)
			{
				((CardsCanvas) ((WindowFrame) fCalFrame).getDrawingPane()).TemplateChanged((FrameInfo)draggedObject);
			}
			else if(draggedObject instanceof LayoutInfo)
			{	
				Point p = SwingUtilities.convertPoint(
						fCalFrame.GetFrame(), evt.getLocation().x, evt.getLocation().y, fTemplate.GetCanvas());
				// The drop point is shifted by the preview's mouse offset, less a vertical 32
				// scaled through ScalePoint. For example, a mouse offset of (10, 40) and a scaled
				// y of 16 translate the point by (10, 24).
				Point offset = ((WindowFrame)fCalFrame).getDrawingPane().ScalePoint(new Point(0,32));
				if(glassPane != null)
				{
					p.translate(glassPane.getMouseOffset().x, glassPane.getMouseOffset().y - offset.y);
				}
				((MonthCanvas) ((WindowFrame) fCalFrame).getDrawingPane()).LayoutDropped ((LayoutInfo)draggedObject, p);
			}
			else if(draggedObject instanceof ClipArt)
			{
				Point p = SwingUtilities.convertPoint(
						fCalFrame.GetFrame(), evt.getLocation().x, evt.getLocation().y, fTemplate.GetCanvas());
				Point offset = ((WindowFrame)fCalFrame).getDrawingPane().ScalePoint(new Point(0,32));
				if(glassPane != null)
				{
					p.translate(glassPane.getMouseOffset().x, glassPane.getMouseOffset().y - offset.y);
				}
				((WindowFrame) fCalFrame).getDrawingPane().clipArtDropped((ClipArt) draggedObject, p);
			}
			else if(draggedObject instanceof PictureBorder)
			{
				Point dropPoint = SwingUtilities.convertPoint(fCalFrame, evt.getLocation().x, evt.getLocation().y,
						                                       fTemplate.GetCanvas());
				// The border is applied only when the drawable under the point is a customizable
				// SyncImage; otherwise the drop does nothing.
				Drawabale d = (((WindowFrame)fCalFrame).getDrawingPane()).GetCurrentPage().GetClickHandler(dropPoint);
				if (d != null && (d instanceof SyncImage) && 
				    d.GetTemplateObject().IsCustomizable())
				{
					((SyncImage)d).applyBorder((PictureBorder)draggedObject);
				}
			}
			  
			// Files are handled only when the frame has a command handler.
			if((fileList != null) && (fCalFrame.getCommandHandler() != null))
			{			    		    
				final Point dropPoint = SwingUtilities.convertPoint(fCalFrame, evt.getLocation().x, evt.getLocation().y, fTemplate.GetCanvas());
				
				// Several files, or a drop where isReplacingImage is true, are added straight away
				// without asking.
				if((fileList.size() > 1) || ((WindowFrame)fCalFrame).getDrawingPane().GetCurrentPage().isReplacingImage(dropPoint))
				{
					((WindowFrame)fCalFrame).getDrawingPane().GetCurrentPage().AddImageListActionPerformed(fileList, dropPoint);
					((WindowFrame)fCalFrame).updateImagePanel();
				}
				else
				{
					// a single new picture: ask the user how it should be dropped
					JPopupMenu popup = new JPopupMenu();
					
					JPanel panel = JFactory.newJPanel();
		            panel.setOpaque(true);
		            panel.setLayout(new GridLayout2(0, 1));
		       
		            JLabel title = new JLabel(Messages.getString("HOW_TO_DROP"));
		            title.setOpaque(true);
		            title.setBorder(new EmptyBorder(0,5,2,0));
		            title.setBackground(Porting.getPortingUI().getUISettings().getDarkColor());
		            title.setForeground(Color.black);
		            title.setFont(title.getFont().deriveFont(Font.BOLD));
		            panel.add(title);
		           
		            popup.add(panel);
		            // A final copy is needed so the anonymous listeners can capture the list.
		            final List finalFileList = fileList;
		            popup.add(JFactory.newJMenuItem(Messages.getString("PICTURE_ADD_AND_FILL"), new java.awt.event.ActionListener() {
		                public void actionPerformed(java.awt.event.ActionEvent e) {
		                	AddAndFillCommand command = new AddAndFillCommand(fCalFrame, finalFileList, dropPoint);
		    				command.doIt();
		                    
		                } }));
		            
		            popup.add(JFactory.newJMenuItem(Messages.getString("PICTURE_ADD"), new java.awt.event.ActionListener() {
		                public void actionPerformed(java.awt.event.ActionEvent e) {
		                	((WindowFrame)fCalFrame).getDrawingPane().GetCurrentPage().AddImageListActionPerformed(finalFileList, dropPoint);
		                	((WindowFrame)fCalFrame).updateImagePanel();
		                    
		                } }));
		            
		            popup.addSeparator();
		            
		            // Cancel has an empty action, so choosing it only closes the menu.
		            popup.add(JFactory.newJMenuItem(Messages.getString("CANCEL"), new java.awt.event.ActionListener() {
		                public void actionPerformed(java.awt.event.ActionEvent e) {
		                	
		                } }));
		            // The popup opens 8 pixels up and left of the drop point, in frame
		            // coordinates.
		            popup.show(fCalFrame, evt.getLocation().x - 8, evt.getLocation().y - 8);
				}
			}
			
      	}
     
      	dropTarget = null;
      	
		// The drop is reported as complete in every case, including payloads that no branch
		// handled.
		evt.dropComplete(true);
    }
    
	/**
	 * Static and shared, it holds the last preview shown. Hiding does not reset it, so updates and
	 * the layout and clip-art offsets use the most recent pane.
	 */
	static PictureGlassPane glassPane = null;
	
	/**
	 * Only File objects produce a preview. Each is loaded at 72x72 and rotated by its RotatedFile
	 * rotation or, failing that, by the metadata cache. When no image results, the previous
	 * glassPane is left unchanged.
	 */
	public static void showPictureGlassPane(BaseFrame calFrame, Object o) 
	{
	
		BufferedImage image = null;
		if(o instanceof File)
		{
			image = MemoryManager.getImageLoader().loadImage((File)o, new Dimension(72, 72)); 
			int rotattion = (o instanceof RotatedFile) ? ((RotatedFile) o).getRotation() : MemoryManager.getImageMetadataCache().getRotation((File) o);
			image = BaseImageTransforms.RotateImage(image, rotattion);
		}
		
		if(image != null)
		{
			glassPane = new PictureGlassPane(image);
			GlassPaneManager.showGlassPane(calFrame.GetFrame(), glassPane);
		}
	}

	public static void updatePictureGlassPane(BaseFrame calFrame, Point location) 
	{
		if(glassPane != null)
		{
			// The frame-relative location is converted into the glass pane's coordinates before
			// the preview moves.
			glassPane.update(SwingUtilities.convertPoint(calFrame, location.x, location.y, glassPane));
		}
	}

	public static void hidePictureGlassPane(BaseFrame calFrame)
	{
		GlassPaneManager.hideGlassPane(calFrame.GetFrame());
	}
}
