/*
 * Undoable command that turns the drop shadow on for every page picture that allows a border.
 * applyShadow records each affected picture's previous shadow flag in a map before switching it
 * on. undoIt restores each picture from that map, and redoIt calls applyShadow again. commit drops
 * the map and the window reference.
 */
package com.bridevik.photobook.command;

import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.impl.PictureImage;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.List;

public class ApplyToAllDropShadowCommand extends SimpleCommand
{
  private HashMap<PictureImage, Boolean> savedComponents = null;

  public ApplyToAllDropShadowCommand(String label, MainWindow window)
  {
    super(label, window);
  }

  public ApplyToAllDropShadowCommand(ApplyToAllDropShadowCommand command)
  {
    super(command);
    this.window = command.window;
    this.savedComponents = command.savedComponents;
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
    applyShadow();
    window.registerCommand(this);
    logEnd();
  }

  private void applyShadow()
  {
    List<PictureImage> components = window.getUIContext().getBookEditor().getPagePictures();
    // A new map on every call, so a redo records the flags as they stand after the undo.
    savedComponents = new HashMap<PictureImage, Boolean>();
    for (PictureImage pic : components)
    {
      if (pic.isBorderAllowed())
      {
        savedComponents.put(pic, new Boolean(pic.isHasDropShadow()));
        pic.setHasDropShadow(true);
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
    // The null check covers an undo before doIt has run or after commit.
    if (savedComponents != null)
    {
      for (PictureImage pic : savedComponents.keySet())
      {
        pic.setHasDropShadow(savedComponents.get(pic).booleanValue());
      }
    }
  }

  @Override
  public void redoIt()
  {
    applyShadow();
  }

  @Override
  public void commit()
  {
    super.commit();
    window = null;
    savedComponents = null;
  }

  @Override
  public SimpleCommand copy()
  {
    return new ApplyToAllDropShadowCommand(this);
  }
}
