/*
 * Shows one day cell of a TemplateDay, drawn with the template's frame style, holding a sample
 * date label and a sample description label placed at the template's stored rectangles. The cell's
 * width and height are shown as pixel texts below it. Both labels are registered with the handler
 * from MouseHandler.factoryMethod(), and startDrag, getDragOffset and endDrag track pointer
 * movement between mouse events. On OK the labels' current bounds are written back into the
 * template's date and description rectangles.
 */
package com.bridevik.calendar.calendar;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SingleItemLayout;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.calendar.template.TemplateDay;
import com.bridevik.calendar.ui.StyledText;
import com.bridevik.calendar.ui.SyncMonth;
import com.bridevik.calendar.util.MouseHandler;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class DaysLOcationsDialog extends BaseDialog
{
  JPanel EllemntsPanel =  JFactory.newJPanel();
  JLabel  DayWidth  = JFactory.newJLabel();
  JLabel DayHeight = JFactory.newJLabel();
  
  TemplateDay  fPrefInfo; 
  JLabel fDate;
  JLabel fEvent;
  protected static PortingUI.UISettings us = Porting.getPortingUI().getUISettings();

  public DaysLOcationsDialog(JFrame frame,TemplateDay  prefInfo) 
  { // all dialog use this 1st
    super(frame);     
    JPanel root_panel = JFactory.newJPanel();
    Container container = this.getContentPane();
    container.setLayout(new BorderLayout(5, 5));
    root_panel.setLayout(new BorderLayout(5, 5));
    container.add("Center", root_panel);
    root_panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    root_panel.setOpaque(true);
    root_panel.setBackground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelBGColor());

    JPanel panel = JFactory.newJPanel();
    panel.setOpaque(false);
    panel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    root_panel.add("South", panel);

    JButton OkButton = JFactory.newJButton(Messages.getString("CAL_OKAY"));
    JButton CancelButton = JFactory.newJButton(Messages.getString("CAL_CANCEL"));
    if(Porting.getPorting().getPlatform() == 1)
    {
      panel.add(CancelButton);
      panel.add(OkButton);
    }
    else
    {
      panel.add(OkButton);
      panel.add(CancelButton);
    }
      
    OkButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        OkButtonActionPerformed(e);
      }
    });
    CancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        CancelButtonActionPerformed(e);
      }
    });

    // put the frame inside a panel that takes maximum space
    JPanel main_panel = JFactory.newJPanel();
    main_panel.setOpaque(false);
    main_panel.setLayout(new GridLayout2(0, 1, 5, 5)); // drop all fields in
    root_panel.add("Center", main_panel);  
    
    
    EllemntsPanel.setBackground(us.getLightestBgColor());
    EllemntsPanel.setBorder(BorderFactory.createEtchedBorder());
    EllemntsPanel.setLayout(new SingleItemLayout(0, 0));
    // Fixed 190 by 210 pixel area that holds the sample day cell.
    EllemntsPanel.setPreferredSize(new Dimension(190,210));
    EllemntsPanel.setBackground(us.getLightBgColor());
    main_panel.add(EllemntsPanel);


    JLabel dateSizeLabel = JFactory.newJLabel("<HTML><B>" + Messages.getString("DaysLOcationsDialog.DATE_SIZE"));
    dateSizeLabel.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
    main_panel.add(dateSizeLabel);
    
    JPanel sub_panel = JFactory.newJPanel();
    sub_panel.setOpaque(false);
    sub_panel.setLayout(new GridLayout2(0, 2, 5, 5));
    main_panel.add(sub_panel);
    
    JLabel widthLabel = JFactory.newJLabel(Messages.getString("DaysLOcationsDialog.WIDTH"),SwingConstants.RIGHT);
    widthLabel.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
    DayWidth.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
    sub_panel.add(widthLabel);
    sub_panel.add(DayWidth);    

    JLabel heightLabel = JFactory.newJLabel(Messages.getString("DaysLOcationsDialog.HEIGHT"),SwingConstants.RIGHT);
    heightLabel.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
    DayHeight.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
    sub_panel.add(heightLabel);
    sub_panel.add(DayHeight);       
    
    DayWidth.setHorizontalAlignment(SwingConstants.LEFT);
    DayWidth.setHorizontalTextPosition(SwingConstants.LEFT);

    DayHeight.setHorizontalAlignment(SwingConstants.LEFT);
    DayHeight.setHorizontalTextPosition(SwingConstants.LEFT);
    
    // save dialog fields
    fPrefInfo = prefInfo; 
    JPanel day = JFactory.newJPanel();
    // With no layout manager, the labels keep exactly the bounds taken from the template
    // rectangles.
    day.setLayout(null);
    day.setPreferredSize(fPrefInfo.GetDaySize());
    day.setLocation((EllemntsPanel.getSize().width - fPrefInfo.GetDaySize().width)/2,
                    (EllemntsPanel.getSize().height - 
                     fPrefInfo.GetDaySize().height)/2);
    day.setBackground(us.getLightestBgColor());
    day.setOpaque(true);

    // Both dimensions are formatted with the same PIXELS message, once passed as a String array
    // and once as an Integer array.
    String valWidth[] = { "" + new Integer(fPrefInfo.GetDaySize().width) };
    DayWidth.setText(Messages.getString("DaysLOcationsDialog.PIXELS",valWidth));
    Integer valHeight[] = { new Integer(fPrefInfo.GetDaySize().height) };
    DayHeight.setText(Messages.getString("DaysLOcationsDialog.PIXELS",valHeight));

    
    // Draws the template's day frame around the cell inside a 1 pixel inset. The partial frame
    // measures are treated as percentages of the cell size; e.g. measures 50,25 on a 120 by 100
    // cell give Point(60,25). Reporting the border as not opaque leaves the area outside the frame
    // to the panel's own painting.
    Border partiallyTransparentFrameBorder = new Border()
    {
      public Insets getBorderInsets(Component c)
      {
        return  new Insets(1,1,1,1);
      }
      public boolean isBorderOpaque()
      {
        return false;
      }
      public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
      {
        Point partial = fPrefInfo.getPartialFrameMesures();
        SyncMonth.drawDayFrame(fPrefInfo.GetFrameType(), new Point(width* partial.x  /100, height* partial.y /100), fPrefInfo.GetRoundedFrameAngale(), 
            fPrefInfo.GetRoundedFrameHasBackground(), fPrefInfo.GetRoundedFrameBackgroundColor(), 0, fPrefInfo.GetFrameColor(), g, x+1, y+1,
            width - 2, height - 2, 0);
      }
    };
    
    day.setBorder(partiallyTransparentFrameBorder);
    EllemntsPanel.add(day);

    // One border instance is shared by both sample labels.
    Border areaBorder = MouseHandler.getBorder();
    
    // A fixed sample date "14" stands in for a real date, right-aligned in bold Serif 14, with the
    // font checked against that same text.
    fDate = JFactory.newJLabel(String.valueOf(14),SwingConstants.RIGHT);
    fDate.setFont(StyledText.getSafeFont(new Font("Serif", Font.BOLD, 14), "14"));
    fDate.setForeground(fPrefInfo.GetDateColor());
    fDate.setBackground(us.getLightestBgColor());
    fDate.setBorder(areaBorder);
    fDate.setBounds(fPrefInfo.GetDateRect());
    // The date label is added to the shared mouse handler before it is placed in the day cell.
    MouseHandler.factoryMethod().add(fDate);
    day.add(fDate);  
    
    fEvent = JFactory.newJLabel(Messages.getString("DaysLOcationsDialog.TEXT"),SwingConstants.LEFT);
    fEvent.setVerticalAlignment(SwingConstants.TOP);
    fEvent.setFont(StyledText.getSafeFont(new Font("SanSerif", Font.PLAIN, 10),
                                          fEvent.getText()));
    fEvent.setForeground(fPrefInfo.GetDescColor());
    fEvent.setBackground(us.getLightestBgColor());
    fEvent.setBorder(areaBorder); 
    // A copy of the description rectangle is shrunk by 1 pixel on every side, leaving the
    // template's rectangle untouched; e.g. 10,20,100x40 becomes 11,21,98x38.
    Rectangle r = new Rectangle(fPrefInfo.GetDescRect()); 
    r.grow(-1 , -1);
    fEvent.setBounds(r);
    MouseHandler.factoryMethod().add(fEvent);
    day.add(fEvent);  

    SetDialogInfo(Messages.getString("DaysLOcationsDialog.TITLE"), true);
    pack();
    SwingTools.centerOnScreen(this,10); 
  }

  /**
   * Last pointer position during a drag, or null when no drag is in progress.
   */
  Point fDragPoint = null;
  
  /**
   * Returns the previous position minus the current one, then stores the current one, so
   * successive calls give step deltas; e.g. previous 10,10 and now 14,7 gives -4,3. startDrag must
   * have run first, since a null fDragPoint here throws.
   */
  public Point getDragOffset(MouseEvent e)
  {
    Point p = e.getPoint();
    Point result = new Point(fDragPoint.x - p.x, fDragPoint.y - p.y);
    fDragPoint = p;
    return result;
  }

  public void startDrag(MouseEvent e)
  {
    fDragPoint = e.getPoint();
  }

  public void endDrag(MouseEvent e)
  {
    fDragPoint = null;    
  }


  public TemplateDay GetTemplateDay()
  {
    return fPrefInfo;
  }

  @Override
  public void OkButtonActionPerformed(ActionEvent e)
  {
    // Growing by 1 undoes the constructor's 1 pixel shrink, so an unmoved label saves its original
    // rectangle unchanged.
    Rectangle descRect = fEvent.getBounds();
    descRect.grow(1, 1);
    // setBounds changes the template's existing Rectangle objects in place instead of replacing
    // them.
    fPrefInfo.fDescRect.setBounds(descRect); 
    fPrefInfo.fDateRect.setBounds(fDate.getBounds()); 
    super.OkButtonActionPerformed(null);
  }

}
