/*
 * Shows three icon buttons (counterclockwise, clockwise and cancel) and turns clicks into a
 * RotatePanel property change whose new value is -90, 90 or 0.
 */
package com.bridevik.framework.menus;

import com.bridevik.Messages;
import com.bridevik.utils.BridevikUtils;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

public class RotatePanel extends ButtonPanel {
  public static final String kRotateCommandName = "RotatePanel";
  public static final int kCCW = -90;
  public static final int kCW = 90; 
  public static final int kRestore = 0; 
  /**
   * Shared by all three actions; rotatePerformed tells the buttons apart by event source.
   */
  ActionListener listner = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      rotatePerformed(e); 
    }
  }; 


  public RotatePanel() {
    super(2);
    Action actions[] = new Action [3];
    actions[0] = MyAction.createAction("rotatePanel", BridevikUtils.getResourceFile("rotateCCW.png"),
        BridevikUtils.getResourceFile("rotateCCW_dis.png"),
        BridevikUtils.getResourceFile("rotateCCWH.png"), BridevikUtils.getResourceFile("rotateCCW.png"),
        listner); 
    actions[1] = MyAction.createAction("rotatePanel", BridevikUtils.getResourceFile("rotateCW.png"),
        BridevikUtils.getResourceFile("rotateCW_dis.png"),
        BridevikUtils.getResourceFile("rotateCWH.png"), BridevikUtils.getResourceFile("rotateCW.png"),
        listner); 
    actions[2] = MyAction.createAction("rotatePanel", BridevikUtils.getResourceFile("rotateCancel.png"),
        BridevikUtils.getResourceFile("rotateCancel_dis.png"),
        BridevikUtils.getResourceFile("rotateCancelH.png"), BridevikUtils.getResourceFile("rotateCancel.png"),
        listner); 
    // Tooltips are listed in the same order as the actions array.
    String tiptTips[] = {Messages.getString("RotatePanel.RotateCounterClockwise"), //$NON-NLS-1$
        Messages.getString("RotatePanel.RotateClockwise"), //$NON-NLS-1$
        Messages.getString("RotatePanel.CancelAllRotations")}; //$NON-NLS-1$
    setup("rotatePanel",actions,-1,tiptTips,false); //$NON-NLS-1$
    setLayout(new FlowLayout(FlowLayout.CENTER,0,0));
  }
  /**
   * Matches the event source against fButtuns in action order. The old and new values differ in
   * each branch, because Component.firePropertyChange sends nothing when they are equal; for that
   * reason the cancel branch uses -1 rather than kRestore as the old value. A source matching none
   * of the three fires nothing.
   */
  public void rotatePerformed(ActionEvent e) {
    if (e.getSource() == fButtuns[0]) {
      firePropertyChange(kRotateCommandName,kRestore,kCCW);
    }
    else if (e.getSource() == fButtuns[1]) {
      firePropertyChange(kRotateCommandName,kRestore,kCW);
    }
    else if (e.getSource() == fButtuns[2]) {
      firePropertyChange(kRotateCommandName,-1,kRestore);
    }    
  }

}
