/*
 * Fades a single image item from a captured base image by raising a transparency value every 10 ms
 * and asking the item to repaint. Each item has at most one active effect, tracked in a weak map.
 * A new effect stops the previous one's timer and takes its place, and stop only detaches the
 * effect that is still current. The constructor starts the timer itself, so creating an effect
 * through registerImageEffect is enough.
 */
package com.bridevik.framework.uipanel.feedback;

import com.bridevik.framework.uipanel.SupportsImageEffects;
import com.bridevik.utils.imaging.BaseImageTransforms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.Date;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class ImagEffect extends ItemEffect {
  
  SupportsImageEffects imageItem;
  float step = 0.125f;
  float transparency = .1f; 
  Timer updateTimer;  
  BufferedImage image = null;
  BufferedImage newImage = null;

  long startTime;
  public final static long kMaxTime = 350;

  /**
   * Weak keys let items that are no longer referenced elsewhere drop out of the map.
   */
  private static final Map<SupportsImageEffects, ImagEffect> activeEffects =
      new WeakHashMap<SupportsImageEffects, ImagEffect>();
  
  public ImagEffect(SupportsImageEffects imageItem, BufferedImage baseImage, SuppoertEffects item) {
    super(item);
    this.imageItem = imageItem;
    this.image = baseImage;
    ImagEffect previous = activeEffects.put(imageItem, this);
    if (previous != null && previous.updateTimer != null) {
      previous.updateTimer.stop();
    }
    imageItem.setEffect(this);
    start();
  }
  
  public void start() {

    ActionListener visualTask = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {       
        transparency += step;
        imageItem.repaintFromTop();
        // Starting at 0.1 and adding 0.125 per tick, transparency first reaches at least 1 on the
        // eighth tick, at 1.1. The 350 ms limit ends the effect earlier if ticks run late.
        if ((transparency >= 1) || ((new Date().getTime() - startTime) > kMaxTime)) {
          stop();
        }
      }
    };
    
    updateTimer = new Timer(10, visualTask);
    updateTimer.setRepeats(true);
    startTime = new Date().getTime();
    updateTimer.start();
  }


  public float getTransparency() {
    if (transparency >= 1.0) {
      stop();
    }
    return Math.min(transparency, 1.0f);
  }
  
  public BufferedImage getBaseImage() {
    return image;
  }
  
  public BufferedImage getNewImage() {
    return newImage;
  }
  
  public void setBaseImage(BufferedImage image) {
    this.newImage = image;
  }
  
  
  public void stop() {
    // A replaced effect leaves its successor registered. The timer stop, and the repaint queued on
    // the event thread, happen either way.
    if (activeEffects.get(imageItem) == this) {
      activeEffects.remove(imageItem);
      imageItem.setEffect(null);
    }
    updateTimer.stop();
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        imageItem.repaintFromTop();
      }
    });
  }
  
  /**
   * next and done always return true, so an Effect holding this item never waits on it.
   */
  public boolean next() {
    return true;
  }
  
  public boolean done() {
    return true;
  }
  
  public BufferedImage sharpen(BufferedImage image) {
    return BaseImageTransforms.SharpenImage(image, 15, true, false);
  }
  
  static public void registerImageEffect(SupportsImageEffects imageItem, BufferedImage baseImage) {
    if (imageItem != null) {
      new ImagEffect(imageItem, baseImage, null); 
    }
  }
  
  static public void registerImageEffect(SupportsImageEffects imageItem) {
    if (imageItem != null) {
      // The item's current screen image becomes the base, so calling this before a change keeps
      // the picture shown before that change as the base image.
      registerImageEffect(imageItem, imageItem.getScreenImage());
    }
  }
}
