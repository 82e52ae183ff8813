/*
 * Offers left, center and right alignment buttons and translates between their 0-based selection
 * index and the 1-based justification codes kLeft to kRight. Any click fires a TextJust property
 * change with values 0 and 1 that does not say which button was pressed, so listeners call getJust
 * to find out.
 */
package com.bridevik.framework.menus;

import com.bridevik.utils.BridevikUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Action;

public class TextJustPanel extends ButtonPanel {

  public static final int kLeft = 1;
  public static final int kCenter = 2;
  public static final int kRight = 3;
  /**
   * No button exists for kFull; the panel has only three actions, at indexes 0 to 2.
   */
  public static final int kFull = 4;


  ActionListener listner = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      TextJustActionPerformed(e);
    }
  };

  public TextJustPanel() {
    Action actions[] = new Action [3];
    actions[0] = MyAction.createAction("rotatePanel", BridevikUtils.getResourceFile("text_align_left.png"),
        BridevikUtils.getResourceFile("text_align_left_dis.png"),
        BridevikUtils.getResourceFile("text_align_leftH.png"), BridevikUtils.getResourceFile("text_align_leftP.png"),
        listner); 
    actions[1] = MyAction.createAction("rotatePanel", BridevikUtils.getResourceFile("text_align_center.png"),
        BridevikUtils.getResourceFile("text_align_center_dis.png"),
        BridevikUtils.getResourceFile("text_align_centerH.png"),BridevikUtils.getResourceFile("text_align_centerP.png") ,
        listner); 
    actions[2] = MyAction.createAction("rotatePanel", BridevikUtils.getResourceFile("text_align_right.png"),
        BridevikUtils.getResourceFile("text_align_right_dis.png"),
        BridevikUtils.getResourceFile("text_align_rightH.png"), BridevikUtils.getResourceFile("text_align_rightP.png"),
        listner);     ;
        setup("JustPanel",actions,0,null,false); 
  }

  public void TextJustActionPerformed(ActionEvent e) {
    firePropertyChange("TextJust",0,1);
  }
  /**
   * Subtracts one to reach the button index, so kCenter (2) selects index 1.
   */
  public void setJust(int just) {
    setSelecteIndex(just-1,true);
  }
  /**
   * Adds one back, so a selected index of 2 reports kRight (3).
   */
  public int getJust() {
    return(getSelecteIndex()+1);
  }
  public AbstractButton getLeftButton() {
    return(getButtonAt(0));
  }
  public AbstractButton getCenterButton() {
    return(getButtonAt(1));
  }
  public AbstractButton getRightButton() {
    return(getButtonAt(2));
  }
}
