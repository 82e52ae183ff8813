/*
 * Edits the day-name header settings of a TemplateDay: the header text font and color, the fill
 * color and the header height. A preview label, one seventh of the template width wide and as tall
 * as the header, shows a sample translated day name. Every change from the height spinner, the
 * text attributes panel or the fill chooser ends in UpdatePreview, which resizes the label and
 * picks a font fitted to all seven day names. The chosen values are copied into the passed-in
 * TemplateDay only in OkButtonActionPerformed, and GetTemplateDay hands back that same object.
 */
package com.bridevik.calendar.calendar;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.MyFlowLayout;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.calendar.main.CalFrame;
import com.bridevik.calendar.misc.UIItems;
import com.bridevik.calendar.template.TemplateDay;
import com.bridevik.framework.menus.JColorChooserPopUp;
import com.bridevik.framework.menus.TextAttributesPanel;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DaysHeaderDialog extends BaseDialog
{
  JLabel jLabel2 = JFactory.newJLabel(); 
  JSpinner HeaderSizeSpinner = JFactory.newJSpinner();

  protected final TextAttributesPanel fTextAttributesPanel;
  protected final JColorChooserPopUp fFillChooser;
  protected static PortingUI.UISettings us = Porting.getPortingUI().getUISettings();
  TemplateDay  fPrefInfo; 
  /**
   * Current preview size; the width stays fixed after construction and only the height follows the
   * spinner.
   */
  Dimension fHeaderHight;
  CalFrame theFrame;

  public DaysHeaderDialog(CalFrame frame,TemplateDay  prefInfo) 
  { // all dialog use this 1st
    super(frame);     
    theFrame = frame;
    // Integer division gives one day column's width, e.g. a template 700 pixels wide gives a 100
    // pixel header cell; the height comes straight from the stored header height.
    fHeaderHight = new Dimension(prefInfo.GetLocation().width/7 , 
                                  prefInfo.fHeaderHighet);
    JPanel root_panel = JFactory.newJPanel();
    Container container = this.getContentPane();
    container.setLayout(new BorderLayout(5, 5));
    root_panel.setLayout(new BorderLayout(5, 5));
    container.add("Center", root_panel);
    root_panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    root_panel.setOpaque(true);
    root_panel.setBackground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelBGColor());

    JPanel panel = JFactory.newJPanel();
    panel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    root_panel.add("South", panel);

    JButton OkButton = JFactory.newJButton(Messages.getString("CAL_OKAY"));
    JButton CancelButton = JFactory.newJButton(Messages.getString("CAL_CANCEL"));
    // Platform 1 gets Cancel before OK; every other platform gets OK first.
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
    
    JPanel sub_panel = JFactory.newJPanel();
    sub_panel.setLayout(new GridLayout2(0, 2, 5, 5));
    main_panel.add(sub_panel);
  
    jLabel2.setBackground(us.getLightestBgColor());
    jLabel2.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
    jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
    jLabel2.setLocation(new Point(20, 20));
    jLabel2.setOpaque(true);
    // The label gets its own copy of the size, so it never shares the Dimension object held in
    // fHeaderHight.
    jLabel2.setPreferredSize(new Dimension(fHeaderHight));
    // Day index 3 serves only as the sample text; the font fitting in UpdatePreview still measures
    // all seven names.
    jLabel2.setText(theFrame.getDrawingPane().GetCalendar().
                                       TranslateDayName(3));
    sub_panel.add(jLabel2);
    
    JPanel control_panel = JFactory.newJPanel();
    control_panel.setLayout(new GridLayout2(0, 2, 5, 5));
    sub_panel.add(control_panel);
    
    JLabel jLabel22 = JFactory.newJLabel(Messages.getString("DaysHeaderDialog.HEADER_HEIGHT"));
    jLabel22.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
    
    JPanel panel1 = JFactory.newJPanel();
    panel1.setLayout(new GridLayout2(0, 2, 5, 5));
    control_panel.add(panel1);
    panel1.add(jLabel22);
    panel1.add(SwingTools.wrapAtNaturalSize(HeaderSizeSpinner));
    // Forces the label-plus-spinner row to 60 pixels wide while keeping the height the layout
    // computed.
    panel1.setPreferredSize(new Dimension(60,panel1.getPreferredSize().height));
    
    
    JPanel sub_panel1 = JFactory.newJPanel();
    sub_panel1.setLayout(new MyFlowLayout(BoxLayout.X_AXIS, 5, 0,0));

    fTextAttributesPanel = new TextAttributesPanel(1, true , frame, false);
    sub_panel1.add(fTextAttributesPanel);

    fTextAttributesPanel.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent e)
      {
        textPanelPropertyChanged(e);
      }
    });
    
    fTextAttributesPanel.setup(prefInfo.fHeaderFont, 2,
                               prefInfo.fHeaderColor);
    // The text color is applied again after setup so the panel shows the template's header color.
    fTextAttributesPanel.setColor(prefInfo.fHeaderColor);
    
    fFillChooser = new JColorChooserPopUp(this.getToolkit().getImage(UIItems.kFillcon),
                                          true, frame, true);
    fFillChooser.setSelectedColor(prefInfo.fHeaderBgColor);
    sub_panel1.add(fFillChooser);
    
    fFillChooser.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent e)
      {
        fillColorPropertyChanged(e);
      }
    });
    
    main_panel.add(sub_panel1);
    
    // save dialog fields
    fPrefInfo = prefInfo; 
    // The spinner range is 6 to 256 in steps of 1. A stored height below 6 is raised to 6 before
    // the model is built, because SpinnerNumberModel rejects a starting value under its minimum;
    // e.g. a stored 4 shows as 6 and is saved as 6 on OK.
    Integer value = new Integer(fPrefInfo.fHeaderHighet);
    Integer min   = new Integer(6) ;
    Integer max   = new Integer(256) ;
    Integer step  = new Integer(1) ;
    if(value < min)
      value = min;
    
    HeaderSizeSpinner.setModel(new SpinnerNumberModel(value, min, max, step));
    // Each spinner step reruns the preview, which may resize and re-pack the dialog.
    HeaderSizeSpinner.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e)
      {
        UpdatePreview();
      }
    });

    // The first preview runs before pack so the dialog's first size already reflects the
    // template's font, colors and height.
    UpdatePreview();
    
    SetDialogInfo(Messages.getString("DaysHeaderDialog.HEADER_SETTINGS"), true);
    pack();
    SwingTools.centerOnScreen(this,10); 
  }

  public TemplateDay GetTemplateDay()
  {
    return fPrefInfo;
  }

  /**
   * Convenience overload that pulls the current font, text color and fill color from the two
   * choosers.
   */
  private void UpdatePreview()
  {
    UpdatePreview(fTextAttributesPanel.getTextFont(),
                  fTextAttributesPanel.getTextColor(), fFillChooser.getSelectedColor());
  }

  private void UpdatePreview(Font font, Color textColor, Color bgColor)
  {
    try
    {
      // The height is re-read from the spinner on every call. The dialog is packed again only when
      // it differs from the preview height, so color or font changes alone never resize the
      // window.
      int headerHighet = ((SpinnerNumberModel)HeaderSizeSpinner.getModel()).getNumber().intValue();
      
      if(headerHighet != fHeaderHight.height)
      {
        fHeaderHight = new Dimension( fHeaderHight.width,  headerHighet);
        jLabel2.setPreferredSize(new Dimension(fHeaderHight));
        pack();
      }
      
      // set preview
      jLabel2.setPreferredSize(new Dimension(fHeaderHight));     
      // All seven translated names are passed along with the header rectangle, which starts at 0,0
      // with the preview size, and the requested font; the label uses whatever font
      // getPreferedFont returns.
      String days[] = new String[7];
      for(int i = 0 ; i < 7 ; ++i)
        days[i] = theFrame.getDrawingPane().GetCalendar().TranslateDayName(i);
        
      Font useFont = TemplateDay.getPreferedFont(days, new Rectangle(fHeaderHight), font);
              
      jLabel2.setFont(useFont);
      jLabel2.setForeground(textColor);
      jLabel2.setBackground(bgColor);
      jLabel2.repaint();
    }
    catch(Exception e)
    {
      // Any failure while building the preview is only logged, so the label keeps its previous
      // look and the dialog stays usable.
      Debug.debug("Exception at DaysHeaderDialog.UpdatePreview: " + e.getMessage());
    }
  }

  /**
   * Fired by the text attributes panel; like the fill handler below, it rebuilds the preview from
   * the current state of all three controls.
   */
  public void textPanelPropertyChanged(PropertyChangeEvent evt)
  {
    UpdatePreview(fTextAttributesPanel.getTextFont(),
                  fTextAttributesPanel.getTextColor(),
                  fFillChooser.getSelectedColor());
  }

  public void fillColorPropertyChanged(PropertyChangeEvent e)
  {
    UpdatePreview(fTextAttributesPanel.getTextFont(),
                  fTextAttributesPanel.getTextColor(),
                  fFillChooser.getSelectedColor());
  }

  @Override
  public void OkButtonActionPerformed(ActionEvent e)
  { 
    // The preview is refreshed once more before the values are copied. The height is read from the
    // spinner model, so the saved value is the spinner's current number and the raised minimum
    // from the constructor still applies.
    UpdatePreview(fTextAttributesPanel.getTextFont(),
                  fTextAttributesPanel.getTextColor(),
                  fFillChooser.getSelectedColor());
    fPrefInfo.fHeaderFont    = fTextAttributesPanel.getTextFont();
    fPrefInfo.fHeaderColor   = fTextAttributesPanel.getTextColor();
    fPrefInfo.fHeaderBgColor = fFillChooser.getSelectedColor();
    fPrefInfo.fHeaderHighet  = ((SpinnerNumberModel)HeaderSizeSpinner.getModel()).getNumber().intValue();
    // Saving happens before the base dialog's OK handling, which receives a null event.
    super.OkButtonActionPerformed(null);
  }

}
