/*
 * Runs one set of ItemEffect animations on a Swing timer, repainting a component every 20 ms. It
 * keeps going until every item is done or the maximum duration, 2000 ms by default, runs out. Only
 * one effect is current at a time: factoryMethod stops the previous one before making the next.
 * Stopping halts the timer and the items and then tells the optional notifier.
 */
package com.bridevik.framework.uipanel.feedback;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.Timer;

public class Effect {

  private static final int updetDelay = 20;
  private long maxRun = 2000;
  
  ItemEffect[] items;
  Timer updateTimer=null;
  final Component panel;
  effcetNotifier notify;
  long startTime;
  
  /**
   * Shared by all instances; it holds the effect most recently made by factoryMethod.
   */
  static Effect currentEffect;    
  
  public Effect(ItemEffect[] items, Component panel, effcetNotifier notify) {
    this.items = items;
    this.panel = panel;
    this.notify = notify;    
  }
  
  static public Effect factoryMethod(ItemEffect[] items, Component panel, effcetNotifier notify) {
    if (currentEffect != null) {
      currentEffect.stop();
    }
    currentEffect = new Effect(items, panel, notify);
    return currentEffect;
  }
  
  // Set the maximum time to perform the effect
  public void setMaxDuration(long max) {
    maxRun = max;
  }
  
  private boolean done() {    
    boolean result = true;    
    // Once maxRun has elapsed, the result stays true. Before that it is true only if all items are
    // done, so an empty items array finishes on the first tick.
    if ((new Date().getTime() - startTime) < maxRun) {
      for (int i=0; i < items.length;i++) {
        result  = result && items[i].done();
       }    
    }
    return result;
  }
  
  public void stop() {
    // Does nothing unless some effect is current, and clears the current effect before notifying.
    if (currentEffect != null) {      
      if (updateTimer != null) {
        updateTimer.stop();
      }
      for (int i=0; i < items.length;i++) {
        items[i].stop();
      }
      currentEffect = null;      
      if (notify != null) {
        notify.visualeFeedbackCompleted();
      }
    }
  }
  
  public void perform() {
    for (int i=0; i < items.length;i++) {
      items[i].start();
    }
    
    
    ActionListener visualTask = new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        if (done()) {
          stop();
        } else {
          for (int i=0; i < items.length;i++) {
            items[i].next();
          }
          panel.repaint();
        }
      }
    };
    
    updateTimer = new Timer(updetDelay, visualTask);
    updateTimer.setRepeats(true);
    // The duration counts from here, just before the timer starts.
    startTime = new Date().getTime();
    updateTimer.start();
  }
}
