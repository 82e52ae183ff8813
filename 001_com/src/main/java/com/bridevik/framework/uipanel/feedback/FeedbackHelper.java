/*
 * Builds move animations for the child panels of a drawing panel by comparing snapshots taken
 * before and after a change. preSnapShot and postSnapShot record the bounds and rotation of each
 * child BaseDrawingPanel. getItemEffects then gives every post item a MoveEffect, running from the
 * location and rotation of a matching pre item to the item's current ones. Both snapshots must
 * exist before getItemEffects is called, and reverseFeedback swaps them to animate the opposite
 * way.
 */
package com.bridevik.framework.uipanel.feedback;

import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.framework.uipanel.BaseText;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Vector;

public class FeedbackHelper {
  
  Vector<itemInfo> pre;
  Vector<itemInfo> post;
    
  Point mouse;
  
  public class itemInfo {
    
    BaseDrawingPanel panel = null;
    Rectangle location = null;
    int rotation = 0;
        
    /**
     * Bounds and rotation are read once here, so the info keeps the panel's state as it was at
     * snapshot time.
     */
    public itemInfo(BaseDrawingPanel c) {
      panel = c;      
      location  = panel.getBounds();
      rotation = panel.getRotation();
    }
    
    public BaseDrawingPanel getPanel() {
      return panel;
    }
    
    /**
     * Matches by kind only: both panels hold a BaseImage, or both hold a BaseText. Any other pair
     * never matches.
     */
    public boolean doesMatch(itemInfo match) {
      boolean result = false;
      BaseDrawingPanel matchPanel = match.getPanel();
      if (panel.getItsComponent() instanceof BaseImage 
          && matchPanel.getItsComponent() instanceof BaseImage) {
        result = true;
      } else if (panel.getItsComponent() instanceof BaseText 
          && matchPanel.getItsComponent() instanceof BaseText) {
        result = true;
      } 
      return result;
    }
    
  }
  
  public FeedbackHelper(Point mouse) {    
    // A null mouse point falls back to the origin, which is where unmatched items then start.
    this.mouse = mouse == null ? new Point(0,0) : mouse;    
  }
  

  
  
  private Vector<itemInfo> getSnapShot(BaseDrawingPanel panel, boolean filtrerMirrors) {
    Vector<itemInfo> result = new Vector<itemInfo>(10, 10);  
    Component[] data = panel.getComponents();
    
    for (int i=0; i < data.length; i++) {     
      if (data[i] instanceof BaseDrawingPanel) {
        // With filtrerMirrors set, panels that report a mirror are left out.
        if ((!((BaseDrawingPanel)data[i]).hasMirror()) || (!filtrerMirrors))  {
          result.add(new itemInfo((BaseDrawingPanel)data[i]));           
        }
      }
    }
    return result;
  }
  
  public void preSnapShot(BaseDrawingPanel panel) {
    preSnapShot(panel, false);
  }
  
  public void preSnapShot(BaseDrawingPanel panel, boolean filtrerMirrors) {
    pre = getSnapShot(panel, filtrerMirrors);
  }

  public void postSnapShot(BaseDrawingPanel panel) {
    postSnapShot(panel, false);
  }
  
  public void postSnapShot(BaseDrawingPanel panel, boolean filtrerMirrors) {
    post = getSnapShot(panel, filtrerMirrors);
  }

  public void reverseFeedback() {
    Vector<itemInfo> temp = pre;
    pre = post;
    post = temp;    
  }
  
  /**
   * Removes the first match from source, so each pre item feeds at most one effect. This consumes
   * pre, so a second call of getItemEffects matches fewer items.
   */
  private itemInfo getNextMatch(Vector source, itemInfo item) {
    Iterator it = source.iterator();
    while (it.hasNext()) {
      itemInfo match = (itemInfo) it.next();
      if (item.doesMatch(match)) {
        source.remove(match);
        return match;
      }
    }
    return null;
  }
  
  public ItemEffect[] getItemEffects() {
      ItemEffect[] items = new ItemEffect[post.size()];      
      int index = 0;
     
      Iterator it = post.iterator();     
      while (it.hasNext()) {
        itemInfo item = (itemInfo) it.next();
        itemInfo matchedItem  = getNextMatch(pre, item);
        
        // A post item with no match starts as a 72 by 72 square at the mouse point with a rotation
        // of 0.
        Rectangle startRect = new Rectangle(mouse.x, mouse.y, 72, 72); 
        int startRotation = 0;
        if (matchedItem != null) {
          startRect = matchedItem.location;
          startRotation = matchedItem.rotation;
        } 
        BaseDrawingPanel panel = item.getPanel();
        items[index++] = new MoveEffect(panel, 
            startRect, panel.getBounds(), startRotation, panel.getRotation());
      }      
      return items;
  }
}
