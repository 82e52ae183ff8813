/*
 * A marquee in the default element border color. When it repaints a BaseDrawingPanel, it repaints
 * only the panel's screen-size rectangle grown by 4 pixels on each side. Any other component is
 * repainted whole.
 */
package com.bridevik.photobook.border.system;

import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.swing.dlborders.BaseMarqueeBorder;
import com.bridevik.ui.Defaults;

/**
 * System marquee used for flagging holders.
 */
public class MarqueeBorder extends BaseMarqueeBorder
{
  public MarqueeBorder()
  {
    super(Defaults.getDefaultElementBorderColor());
    
  }
  protected void smartRepaint(java.awt.Component panel){
    if (panel instanceof BaseDrawingPanel){
      java.awt.Rectangle r=new java.awt.Rectangle(((BaseDrawingPanel)panel).getScreenSize(panel.getSize()));
      // Grows the rectangle by 4 on every side, so its width and height each increase by 8, for
      // example from 200x100 to 208x108.
      r.grow(4,4);
      ((BaseDrawingPanel)panel).repaint(r);
    }else
      panel.repaint();
  }
}
