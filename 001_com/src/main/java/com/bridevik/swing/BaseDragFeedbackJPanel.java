/*
 * Base panel that accepts copy drops and, while something is dragged over it, shows a 72x72
 * preview of a dragged file in a glass pane that follows the pointer. The DropTarget listener
 * extracts the dragged object on enter, picks a file to preview from it, moves the preview on each
 * drag-over and hides it on exit or drop. On drop it hands the preview file, the raw dragged
 * object and the drop point to the subclass's dropAction. A marquee border can be started and
 * stopped, with the previous border saved and restored.
 */
package com.bridevik.swing;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.util.Debug;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.swing.dlborders.BaseMarqueeBorder;
import com.bridevik.swing.glassPanes.GlassPaneManager;
import com.bridevik.swing.glassPanes.PictureGlassPane;
import com.bridevik.swing.imagebrowse.ListCellValueProvider;
import com.bridevik.utils.imaging.BaseImageTransforms;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.jdesktop.swingx.JXPanel;

abstract public class BaseDragFeedbackJPanel extends JXPanel {


    /**
     * The active marquee border, set by startMarqee and cleared by stopMarqee; svBorder holds the
     * border it replaced.
     */
    BaseMarqueeBorder border = null;
    Border svBorder = null;

    public BaseDragFeedbackJPanel() {
    }

    /**
     * displayDragObject is null when no file could be derived from the dragged object.
     */
    abstract protected void dropAction(File displayDragObject, Object draggedObject, Point location)  ;


    /**
     * Hook called on every drag-over with the pointer location and dragged object; the base
     * version does nothing.
     */
    protected void dragOverFeedback(Point point, Object draggedObject) {
        int i = 0;
    }


    protected void installDarAndDrop() {
        setDropTarget();

    }

    protected void setDropTarget() {
    	// Constructing a DropTarget with this panel as its component registers it as the panel's
    	// drop target, so the reference is not kept.
    	new DropTarget(
               this,
               DnDConstants.ACTION_COPY, 
               new DropTargetListener() {

	        // Per-drag state shared by the callbacks: set in dragEnter, read by dragOver and drop,
	        // and cleared on exit and after a drop.
	        File displayDragObject = null;
            Object draggedObject = null;

           public void dragEnter(DropTargetDragEvent evt) {
               displayDragObject = null;
               draggedObject = getDragObject(evt);

               // A ListCellValueProvider supplies its own display file, a non-empty list whose
               // first element is a File yields that first file, and a single File is used
               // directly; anything else gets no preview.
               if (draggedObject instanceof ListCellValueProvider) {
                   displayDragObject = ((ListCellValueProvider) draggedObject).getDisplayFile(draggedObject);
               } else if (draggedObject instanceof List &&
                          ((List) draggedObject).size() > 0 &&
                          ((List) draggedObject).get(0) instanceof File) {
                   displayDragObject = (File) ((List) draggedObject).get(0);
               } else if (draggedObject instanceof File) {
                   displayDragObject = (File) draggedObject;
               }

               if (displayDragObject != null) {
                   showPictureGlassPane( displayDragObject, evt.getLocation());
               }


           }

           public void dragOver(DropTargetDragEvent dtde) {
               // Every drag-over is accepted as a copy, whatever is being dragged.
               dtde.acceptDrag(DnDConstants.ACTION_COPY);
               dragOverFeedback(dtde.getLocation(), draggedObject);
               updatePictureGlassPane(dtde.getLocation());

           }

           // Exit clears the per-drag state, hides the preview and stops any running marquee.
           public void dragExit(DropTargetEvent evt) {
               displayDragObject = null;
               draggedObject = null;
               hidePictureGlassPane();
               stopMarqee();
           }

           public void dropActionChanged(DropTargetDragEvent dtde) {
           }

           public void drop(DropTargetDropEvent dtde) {
               // The drop is accepted and reported complete as soon as dropAction returns, and the
               // preview is hidden only afterwards.
               dtde.acceptDrop(DnDConstants.ACTION_COPY);
               dropAction( displayDragObject,  draggedObject, dtde.getLocation());
               dtde.dropComplete(true);
               hidePictureGlassPane();

               displayDragObject = null;
               draggedObject = null;
           }

           private Object getDragObject(DropTargetDragEvent dtde) {
               Object result = null;
               Transferable trans =  dtde.getTransferable();
               try {
                   // Prefers the JVM-local object reference flavor, which hands over the dragged
                   // Java object itself within the same VM, and falls back to the file-list
                   // flavor; any exception from the flavor or the transfer is logged and yields
                   // null.
                   if (trans.isDataFlavorSupported(new DataFlavor(
                           "application/x-java-jvm-local-objectref"))) {
                       result = trans.getTransferData( new DataFlavor(
                           "application/x-java-jvm-local-objectref"));

                   } else if (trans.isDataFlavorSupported(DataFlavor.
                           javaFileListFlavor)) {
                       result = trans.getTransferData( DataFlavor.
                               javaFileListFlavor);

                       // Keeps the result only when it is a non-empty List or a File; an empty
                       // list becomes null, so dragEnter shows no preview.
                       if (!(result instanceof List && ((List) result).size() > 0) &&
                           !(result instanceof File)) {
                           result = null;
                       }

                   }
               } catch (Exception ex) {
                   Debug.debug(ex);
               }

               return result;
           }
       }) ;
    }
    protected JComponent getThis() {
    	return this;
    }

    PictureGlassPane glassPane = null;

    protected void showPictureGlassPane( Object displayDragObject, Point point) {
        BufferedImage image = null;
        // Loads the preview at 72x72 through the image loader; the rotation comes from a
        // RotatedFile itself, otherwise from the cached image metadata.
        Dimension dim = new Dimension(72, 72);

        if (displayDragObject instanceof File) {
			image = MemoryManager.getImageLoader().loadImage( (File)  displayDragObject, new Dimension(72, 72));

            int rotattion = (displayDragObject instanceof RotatedFile) ?
                ((RotatedFile) displayDragObject).getRotation() :
                MemoryManager.getImageMetadataCache().
                getRotation(
                    (File)  displayDragObject);
            // Rotate reference image to match display
            image = BaseImageTransforms.RotateImage(image, rotattion);

        } 

        // A glass pane is made only when an image was loaded; the point is converted from panel to
        // glass-pane coordinates before it is first placed, and the panel's root is cast to
        // JFrame, so the panel must sit in a JFrame.
        if (image != null) {
            glassPane = new PictureGlassPane( image, dim, point);
            Point newLocation = SwingUtilities.convertPoint(this, point, glassPane);
            glassPane.update(newLocation);
            GlassPaneManager.showGlassPane((JFrame)SwingUtilities.getRoot(this), glassPane);
        }
    }

    protected void updatePictureGlassPane(Point point) {
        // Does nothing until showPictureGlassPane has created a glass pane; after that it keeps
        // moving the last one, since glassPane is only ever reassigned there.
        if (glassPane != null) {
            Point newLocation = SwingUtilities.convertPoint(this, point, glassPane);
            glassPane.update(newLocation);
        }
    }

    protected void hidePictureGlassPane() {
        // Runs on every exit and drop, also when no preview was shown.
        GlassPaneManager.hideGlassPane((JFrame)SwingUtilities.getRoot(this));

    }


    /**
     * Start Marquee, save existing border
     */
    public void startMarqee() {

        // Starts only when the current border is not already a marquee, so a repeated call cannot
        // save the marquee itself as the border to restore.
        if (!(getBorder() instanceof BaseMarqueeBorder)) {
            svBorder = getBorder();
            border = new BaseMarqueeBorder();
            setBorder(border);
            border.startMarquee();

            repaint();
        }
    }
    /**
     * Stop Marquee, restore existing border
     */
    public void stopMarqee() {
        // Restores the saved border only after startMarqee ran; clearing border makes a second
        // call do nothing.
        if (border != null) {
            border.stopMarquee();
            border = null;
            setBorder(svBorder);
            repaint();
        }
    }

}
