/*
 * Undoable command that copies one sample picture's border onto every other page picture that
 * allows a border, while each target keeps its own border shape. setSample must be called before
 * doIt. applyBorder records each changed picture and its previous border in two parallel lists,
 * undo puts those borders back by index, and redo reruns applyBorder against the current state.
 * commit clears every reference, so the command cannot be undone afterwards.
 */
package com.bridevik.photobook.command;

import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.swing.dlborders.PictureBorder;
import com.bridevik.swing.dlborders.ShapeBorder;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public class ApplyToAllBorderCommand extends SimpleCommand
{
  private PictureImage sample = null;
  private PictureBorder sampleBorder = null;
  /**
   * Parallel lists: savedBorders.get(i) is the border savedComponents.get(i) had before the
   * change, possibly null.
   */
  private List<PictureImage> savedComponents = null;
  private List<PictureBorder> savedBorders = null;

  public ApplyToAllBorderCommand(String label, MainWindow window)
  {
    super(label, window);
  }

  /**
   * Takes over the same sample and list references as the given command.
   */
  public ApplyToAllBorderCommand(ApplyToAllBorderCommand command)
  {
    super(command);
    this.window = command.window;
    this.sample = command.sample;
    this.sampleBorder = command.sampleBorder;
    this.savedComponents = command.savedComponents;
    this.savedBorders = command.savedBorders;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    logStart();
    doIt();
    logEnd();
  }

  @Override
  public void doIt()
  {
    logStart();
    applyBorder();
    window.registerCommand(this);
    logEnd();
  }

  private void applyBorder()
  {
    // The sample must have a border; its shape is cleared on the template so that only shapes from
    // the targets are applied.
    sampleBorder = sample.getPictureBorder().copy();
    sampleBorder.setShape(null);
    List<PictureImage> components = window.getUIContext().getBookEditor().getPagePictures();
    savedComponents = new ArrayList<PictureImage>();
    savedBorders = new ArrayList<PictureBorder>();
    for (PictureImage pic : components)
    {
      // The sample is skipped by identity, so it keeps its own border untouched.
      if (pic != sample && pic.isBorderAllowed())
      {
        savedComponents.add(pic);
        savedBorders.add(pic.getPictureBorder());
        // A target without a shaped border gets a null shape; one with a shape keeps it.
        ShapeBorder shape = null;
        if(pic.getPictureBorder() != null && pic.getPictureBorder().hasShape())
        {
        	shape = pic.getPictureBorder().getShape();
        }
        // Each target gets its own copy of the template.
        PictureBorder newBorder = sampleBorder.copy();
        newBorder.setShape(shape);
        pic.setPictureBorder(newBorder);
      }
    }
  }

  @Override
  public boolean canUndo()
  {
    return true;
  }

  @Override
  public void undoIt()
  {
    int i = 0;
    for (PictureImage pic : savedComponents)
    {
      pic.setPictureBorder(savedBorders.get(i));
      ++i;
    }
  }

  @Override
  public void redoIt()
  {
    applyBorder();
  }

  @Override
  public void commit()
  {
    super.commit();
    window = null;
    sample = null;
    sampleBorder = null;
    savedComponents = null;
    savedBorders = null;
  }

  @Override
  public SimpleCommand copy()
  {
    return new ApplyToAllBorderCommand(this);
  }

  public void setSample(PictureImage sample)
  {
    this.sample = sample;
  }
}
