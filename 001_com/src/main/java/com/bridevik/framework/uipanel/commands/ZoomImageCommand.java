/*
 * Applies an undoable zoom by swapping in precomputed rectangles that set where, and how large,
 * images are drawn inside their panels. The constructors work out every new rectangle up front and
 * keep the old ones. doIt and redoIt apply the new set, undoIt applies the old set, and each of
 * them then repaints the affected drawing panels. One constructor zooms a single image across a
 * left page, an optional spine and a right page as one spread, kept over the pages' bleed box. The
 * other constructors zoom each image on its own around its center. commit drops all the arrays.
 */
package com.bridevik.framework.uipanel.commands;

import com.bridevik.Messages;
import com.bridevik.framework.commands.BaseCommand;
import com.bridevik.framework.commands.CommandHandler;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.uipanel.BaseImage;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

public class ZoomImageCommand extends BaseCommand {

  
  /**
   * These are parallel arrays indexed like imagePanels; unused slots stay null and are skipped.
   */
  Rectangle[] fOldLocations;
  Rectangle[] fNewLocations;
  BaseImage[] imagePanels;
  Container[] fDrawingPanels;
  
  
  private ZoomImageCommand(CommandHandler ch) {
    super(ch);
    fCommandName = Messages.getString("ZoomImageCommand.ZomImage"); //$NON-NLS-1$
  }
  
  public ZoomImageCommand(CommandHandler ch, BaseImage left, BaseImage right, int step, int gutter) {
    this(ch, left, null, right, step, gutter);
  }
  
  /**
   * Requires left to be non-null and owned by a BaseDrawingPanel, since the bleed and the first
   * offset are read from slot 0.
   */
  public ZoomImageCommand(CommandHandler ch, BaseImage left, BaseImage spine, BaseImage right, int step, int gutter) {
    this(ch);

    imagePanels = new BaseImage[3];
    imagePanels[0] = left;
    imagePanels[1] = spine;
    imagePanels[2] = right;
    
    Dimension imageSize = null;
    
    // imageSize ends up as the size of the last non-null slot. Rectangle.getSize returns a new
    // Dimension, so growing it below leaves the old rectangles untouched.
    fOldLocations = new Rectangle[3];
    for (int x=0; x < fOldLocations.length; x++) {
      if (imagePanels[x] != null) {
        fOldLocations[x] = imagePanels[x].getImageLocation();
        imageSize = fOldLocations[x].getSize();
      }
    }

    int pageHeight = 0;
    int pageWidthSum = 0;
    
    fDrawingPanels = new Container[3];
    for (int x=0; x < fDrawingPanels.length; x++) {
      if (imagePanels[x] != null) {
        fDrawingPanels[x] = imagePanels[x].getOwner();
        if (fDrawingPanels[x] != null && fDrawingPanels[x] instanceof BaseDrawingPanel) {
          fDrawingPanels[x] = ((BaseDrawingPanel)fDrawingPanels[x]).getDrawingPanel();
          setUndoNotifier(((BaseDrawingPanel)fDrawingPanels[x]).getDrawingPanel());          
          // The height comes from the last page, while the widths add up across pages to give the
          // spread's unzoomed size.
          pageHeight = ((BaseDrawingPanel)fDrawingPanels[x]).getNonZoomSize().height;
          pageWidthSum += ((BaseDrawingPanel)fDrawingPanels[x]).getNonZoomSize().width;
        }        
      }     
    }
    
    Insets bleed = ((BaseDrawingPanel)fDrawingPanels[0]).getBleedInsets(true);
    Rectangle boundigBox = new Rectangle(0,0,pageWidthSum,pageHeight);
    // grow widens both sides, so the box runs from minus the bleed to the spread size plus the
    // bleed on each axis.
    boundigBox.grow(bleed.left, bleed.top);

    // Example: step 40 gives a factor of 0.1, so a 1000-wide image grows by 100 to 1100.
    float factor = step / 400f;

    int growthH = (int) (factor * imageSize.width);
    int growthV = (int) (factor * imageSize.height);

    imageSize.width += growthH;
    imageSize.height += growthV;
    
    fNewLocations = new Rectangle[3];
    
    // A shrink that would leave the image no taller, or no wider, than the bleed box is refused,
    // and the old rectangles are kept.
    if (growthH <=0 && growthV <=0 && (imageSize.height <= boundigBox.height || imageSize.width <= boundigBox.width)) {
      for (int x=0; x < fNewLocations.length; x++) {
        if (imagePanels[x] != null) {
          fNewLocations[x] = fOldLocations[x];          
        }
      }      
    } else {
      // Starts from the left image's position moved back by half the growth, so the image grows
      // evenly about its center. With x at 0 and a growth of 100, the new left edge is at -50.
      int deltaY = -(fOldLocations[0].y - (growthV / 2));
      int deltaX = -(fOldLocations[0].x - (growthH / 2));
            
      Rectangle imageSpace = new Rectangle(-deltaX,-deltaY,imageSize.width, imageSize.height);
      
      // When the zoomed image no longer covers the box, a gap on any side pins that edge to the
      // matching edge of the box.
      if (!imageSpace.contains(boundigBox)) {
        if (imageSpace.x > boundigBox.x) {
          deltaX = -boundigBox.x;
        }
        if (imageSpace.y > boundigBox.y) {
          deltaY = -boundigBox.y;
        }
        
        if ((imageSpace.x + imageSpace.width) < (boundigBox.x+boundigBox.width)) {
          deltaX = -(boundigBox.x + boundigBox.width - imageSpace.width);
        }
        if ((imageSpace.y + imageSize.height) < (boundigBox.y+boundigBox.height)) {
          deltaY = -(boundigBox.y + boundigBox.height - imageSpace.height);
        }
      }
      
      // Each later page gets the same rectangle, moved left by the widths of the preceding pages
      // less the gutter, so one image continues across the spread.
      for (int x=0; x < fNewLocations.length; x++) { 
        if (imagePanels[x] != null) {
          fNewLocations[x] = new Rectangle(imageSize);
          Dimension size = ((BaseDrawingPanel)fDrawingPanels[x]).getNonZoomSize();
          fNewLocations[x].setLocation(-deltaX, -deltaY);
          deltaX += size.width - gutter;
        }
      }      
    }
  }  
  
  public ZoomImageCommand(CommandHandler ch, BaseImage[] image, int step) {
    this(ch);
    int size = image.length;
    imagePanels = new BaseImage[size];
    fOldLocations = new Rectangle[size];
    fNewLocations = new Rectangle[size];
    fDrawingPanels = new Container[size];
    for (int x=0; x < size; x++) {
      imagePanels[x] = image[x];
      fOldLocations[x] = image[x].getImageLocation();
      fNewLocations[x] = fOldLocations[x];
      fDrawingPanels[x] = image[x].getParent();
    }    
    xZoomImageCommand(step);
  }
  
  public ZoomImageCommand(CommandHandler ch, BaseImage image, int step) {
    this(ch);
    imagePanels = new BaseImage[1];
    imagePanels[0] = image;
    fOldLocations = new Rectangle[1];
    fOldLocations[0] = image.getImageLocation();
    fNewLocations = new Rectangle[1];
    fNewLocations[0] = fOldLocations[0];
    fDrawingPanels = new Container[1];
    fDrawingPanels[0] = image.getParent();    
    xZoomImageCommand(step);
  }
  
  public void xZoomImageCommand(int step) {
    // Example: step 20 gives a factor of 0.1. A 400-wide rectangle gets a growX of 40 and, since
    // grow acts on both sides, becomes 480 wide. growY follows the image's aspect ratio.
    double factor = step / 200d;
    for (int x=0; x < imagePanels.length; x++) {      
      Rectangle newLoc = new Rectangle(fOldLocations[x]);
      Dimension d = imagePanels[x].getImageSize();
      double growX = (factor * (float) fOldLocations[x].width);
      double growY = growX * d.getHeight() / d.getWidth();
      newLoc.grow((int) growX, (int) growY);
      
      // A result is accepted if it grows on both axes or still covers the component's own area.
      // Otherwise the old rectangle is kept, so shrinking stops at the component size.
      if ((growX > 0 && growY > 0) || newLoc.contains(new Rectangle(imagePanels[x].getSize()))) {
        fNewLocations[x] = newLoc; 
      } else {
        fNewLocations[x] = new Rectangle(fOldLocations[x]);
      }
      // The repaint target is the parent, or else the owner. A BaseDrawingPanel is replaced by its
      // drawing panel, which also becomes the undo notifier.
      fDrawingPanels[x] = imagePanels[x].getParent();
      if (fDrawingPanels[x] == null) {
        fDrawingPanels[x] = imagePanels[x].getOwner();
      }
      if (fDrawingPanels[x] instanceof BaseDrawingPanel) {
        fDrawingPanels[x] = ((BaseDrawingPanel)fDrawingPanels[x]).getDrawingPanel();
        setUndoNotifier(((BaseDrawingPanel)fDrawingPanels[x]).getDrawingPanel());        
      }
    }
  }
  
  public void commit() {
    super.commit();
    fOldLocations = null;
    fNewLocations = null;
    imagePanels = null;
    fDrawingPanels = null;
  }
  
  /**
   * Null slots, such as a missing spine, are skipped.
   */
  private void setImageLocation(Rectangle[] rects) {
    for (int x=0; x < imagePanels.length; x++) {
      if (imagePanels[x] != null) {
        imagePanels[x].setImageLocation(rects[x]);
      }
    }
  }
  
  private void repaint() {
    for (int x=0; x < fDrawingPanels.length; x++) {
      if (fDrawingPanels[x] != null) {
        fDrawingPanels[x].repaint();        
      }
    }
  }
  
  public void doIt() {
    setImageLocation(fNewLocations);
    super.doIt();
    repaint();
  }
  
  public void undoIt() {
    setImageLocation(fOldLocations);
    super.undoIt();
    repaint();
  }
  
  public void redoIt() {
    setImageLocation(fNewLocations);
    super.redoIt();
    repaint();
  }
 
  
}
