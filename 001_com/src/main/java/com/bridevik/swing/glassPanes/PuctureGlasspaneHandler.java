/*
 * A contract for a component that shows, moves and hides a PictureGlassPane during drags. It
 * exposes itself as a JComponent, accepts a MouseCommand handler, and brackets internal drag-over
 * with start and end calls.
 */
package com.bridevik.swing.glassPanes;

import com.bridevik.framework.uipanel.commands.MouseCommand;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

public interface PuctureGlasspaneHandler
{
  public void showPictureGlassPane(BufferedImage[] images, Point[] currentLocation, Dimension size);

  public void showPictureGlassPane(Object transferable);

  public void updatePictureGlassPane(Point currentLocation);

  public void updatePictureGlassPane(Point[] currentLocation);

  public void hidePictureGlassPane();

  public PictureGlassPane getPictureGlassPane();

  public JComponent getAsComponent();

  public void registerMouseCommandHandler(MouseCommand mouseCommandHandler);

  public Object internalDragOverStart(Point p, Object data);

  public void internalDragOverEnd();
}
