/*
 * Collects print options for a calendar: manual or automatic printing, which page portion (top or
 * bottom) to print, and a page range that runs from the front cover through the twelve months
 * named by the CalendarMgr. The constructor builds the whole interface through initComponents and
 * logs any exception instead of throwing it. Pressing OK first turns the chosen range into a bit
 * mask and then hands control to BaseDialog's OK handling. Callers then read GetPriningType,
 * GetPriningPortion and GetPriningRange. Item listeners on both radio buttons enable the portion
 * combo box only while manual mode is selected.
 */
package com.bridevik.calendar.calendar;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.calendar.util.Utils;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.porting.Porting;
import com.bridevik.swing.JHtmlLabel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class PrintingDialog extends BaseDialog
{
  JButton CancelButton    = JFactory.newJButton();
  JButton OkButton        = JFactory.newJButton();
  JRadioButton AutomaticRadioButton = JFactory.newJRadioButton(Messages.getString("PrintingDialog.AUTOMATIC"));
  /**
   * Lists the top and bottom page portions; its selected index is what GetPriningPortion returns,
   * so the item order must match kTopPages and kBotomPages.
   */
  JComboBox PagePortion   = JFactory.newJComboBox();
  /**
   * In both range combo boxes, item 0 is the front cover and items 1 to 12 are the month names;
   * CalcPriningRange relies on this layout.
   */
  JComboBox FromComboBox  = JFactory.newJComboBox();
  JComboBox ToComboBox    = JFactory.newJComboBox();
  JRadioButton ManualRadioButton = JFactory.newJRadioButton(Messages.getString("PrintingDialog.MANUAL"));
  JLabel jLabel4          = JFactory.newJLabel();

  /**
   * Values returned by GetPriningType.
   */
  public final static int kAutomatic = 1;
  public final static int kManual    = 2;

  /**
   * Indexes of the PagePortion items, as returned by GetPriningPortion.
   */
  public final static int kTopPages   = 0;
  public final static int kBotomPages = 1;

  public final static int kAllPage = 2;

  ButtonGroup fPriningGroup = new ButtonGroup();
  /**
   * Bit mask of pages to print, written only when OK is pressed; it stays 0 if the dialog is
   * cancelled or closed first.
   */
  int fPrinintgRange = 0;

	public PrintingDialog(JFrame frame, CalendarMgr theCalender)
  {
    super(frame);

    try
    {

      // A failure while building is logged and swallowed, so the constructor still returns and the
      // dialog can appear partly built.
      initComponents(theCalender);
    }
    catch(Exception e)
    {
      Debug.debug(e);
    }
	}
/**
 * Component initialization.
 *
 */

public void initComponents(CalendarMgr theCalender) throws Exception
{
  JPanel bg = JFactory.newJPanel();
  bg.setLayout(new BorderLayout(0, 0));
  bg.setOpaque(true);
  bg.setBackground(Porting.getPortingUI().getUISettings().getLightestBgColor());
  getContentPane().add(bg, BorderLayout.CENTER);

  JPanel panel = JFactory.newJPanel();
  panel.setLayout(new BorderLayout());
  bg.add(panel, BorderLayout.CENTER);

    JPanel mainPanel = JFactory.newJPanel();
    mainPanel.setLayout(new GridLayout2(0, 1));
    panel.add(mainPanel);


    JLabel l = JFactory.newJLabel(Messages.getString("PrintingDialog.DOUBLE_TEXT"), SwingConstants.CENTER);
    l.setAlignmentX(0.5f);
    mainPanel.add(SwingTools.wrapWithInset(l, 4));

    // setup the firts row in the dialog
    JPanel toptopPanel = JFactory.newJPanel();
    // Two equal columns, with the manual option on the left and the automatic option on the right.
    toptopPanel.setLayout(new GridLayout(1,2));

    // manual pannel
    JPanel leftPanel = JFactory.newJPanel();
    leftPanel.setLayout(new GridLayout2(0, 1));

    ManualRadioButton.setAlignmentX(0.5f);
    leftPanel.add(ManualRadioButton);

    JTextArea ta = JFactory.newStaticJTextArea(Messages.getString("PrintingDialog.MANUAL_TEXT"));
    ta.setColumns(35);
    ta.setRows(7);
    leftPanel.add(ta);
    toptopPanel.add(SwingTools.wrapWithInset(SwingTools.wrapWithBorder(
      SwingTools.wrapWithInset(leftPanel, 4), BorderFactory.createEtchedBorder()), 4));

    //auto panel
    JPanel rightPanel = JFactory.newJPanel();
    rightPanel.setLayout(new GridLayout2(0, 1));

    AutomaticRadioButton.setAlignmentX(0.5f);
    rightPanel.add(AutomaticRadioButton);
    ta = JFactory.newStaticJTextArea(Messages.getString("PrintingDialog.AUTOMATIC_TEXT"));
    ta.setColumns(35);
    ta.setRows(7);
    rightPanel.add(ta);

    toptopPanel.add(SwingTools.wrapWithInset(SwingTools.wrapWithBorder(
      SwingTools.wrapWithInset(rightPanel, 4), BorderFactory.createEtchedBorder()), 4));

    mainPanel.add(toptopPanel);

    JPanel topPanel = JFactory.newJPanel();
    topPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

    //print only 1
    topPanel.add(JFactory.newJLabel(Messages.getString("PrintingDialog.PRINT")));
    topPanel.add(PagePortion);

    // pages range
    topPanel.add(JFactory.newJLabel(Messages.getString("PrintingDialog.FROM_PAGE")));
    topPanel.add(FromComboBox);
    FromComboBox.setMaximumRowCount(15);

    topPanel.add(JFactory.newJLabel(Messages.getString("PrintingDialog.TO_PAGE")));
    topPanel.add(ToComboBox);
    ToComboBox.setMaximumRowCount(15);

    mainPanel.add(SwingTools.wrapWithBorderAndHeaderAndInset(topPanel, BorderFactory.createEtchedBorder(), Messages.getString("PrintingDialog.PRINT_PAGES"), 5));

    // print with us section
    if (PrivateLabelManager.getJobChananID() == 1)
    {
      jLabel4 = JHtmlLabel.newJHtmlLabel(Messages.getString("PrintingDialog.SEE_REAL_COST"), "http://www.calendar-vendor.example/printwithus.htm");
      jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
      jLabel4.setHorizontalTextPosition(SwingConstants.CENTER);
      jLabel4.setAlignmentX(0.5f);
      mainPanel.add(SwingTools.wrapWithInset(jLabel4, 5));
    }


    JPanel buttonsPart = JFactory.newJPanel();
    JButton CancelButton = JFactory.newJButton(Messages.getString("CAL_CANCEL"), new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        CancelButtonActionPerformed(e);
      }
    });
    JButton OkButton = JFactory.newJButton(Messages.getString("CAL_OKAY"), new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        OkButtonActionPerformed(e);
      }
    });
    // Platform 1 places Cancel before OK; every other platform places OK first.
    if (Porting.getPorting().getPlatform() == 1)
    {
      buttonsPart.add(CancelButton);
      buttonsPart.add(OkButton);
    }
    else
    {
      buttonsPart.add(OkButton);
      buttonsPart.add(CancelButton);
    }

    mainPanel.add(buttonsPart);


    // Listeners are attached before the default selection below, so selecting the automatic button
    // fires its handler and disables PagePortion at startup.
    AutomaticRadioButton.addItemListener(new ItemListener()
    {
public void itemStateChanged(ItemEvent e) {
  AutomaticRadioButtonItemStateChanged(e);
}});

    ManualRadioButton.addItemListener(new ItemListener()
    {
public void itemStateChanged(ItemEvent e) {
  ManualRadioButtonItemStateChanged(e);
}});


    this.addWindowListener(new WindowAdapter()
    {

public void windowClosing(WindowEvent e) {
  thisWindowClosing(e);
}});

	// Adding both buttons to one group makes them mutually exclusive.
	fPriningGroup.add(ManualRadioButton);
	fPriningGroup.add(AutomaticRadioButton);
	AutomaticRadioButton.setSelected(true);


  PagePortion.setEditable(false);
  PagePortion.addItem(Messages.getString("PrintingDialog.TOP_PAGES"));
  PagePortion.addItem(Messages.getString("PrintingDialog.BOTTOM_PAGES"));
  PagePortion.setSelectedIndex(0);
  PagePortion.setMaximumRowCount(5);
  // The front cover entry is added first so it takes index 0 and the months take indexes 1 to 12.
  FromComboBox.addItem(Messages.getString("PrintingDialog.FRONT_COVER"));
  ToComboBox.addItem(Messages.getString("PrintingDialog.FRONT_COVER"));

  String temp;
  for (int i=0; i< 12; i++)
  {
    temp =  theCalender.MonthName(i);
    FromComboBox.addItem(temp);
    ToComboBox.addItem(temp);
  }

  // The default range covers everything, from the front cover (index 0) to the last month (index
  // 12).
  FromComboBox.setSelectedIndex(0);
  ToComboBox.setSelectedIndex(12);

  SetDialogInfo(Messages.getString("PrintingDialog.TITLE"), true);

  pack();
  SwingTools.centerOnScreen(this, 10);

}



/**
 * Closing from the window frame hides and disposes the dialog without going through OK, so
 * fPrinintgRange keeps its earlier value.
 */
void thisWindowClosing(WindowEvent e) {
    setVisible(false);
	dispose();
  Utils.brief_pause();

}

public void OkButtonActionPerformed(ActionEvent e){

  // The range is stored before the base OK handling runs, so it is already available when the
  // caller reads GetPriningRange.
  fPrinintgRange = CalcPriningRange();
	super.OkButtonActionPerformed(null);

}

    /**
     * Return the type of printig one of:
     * 1. Automatic 2.Manual
     */
    public int GetPriningType()
    {
      return( ManualRadioButton.isSelected()? kManual : kAutomatic);

    }

    /**
     * Returns 0 for top pages or 1 for bottom pages; the index is read even in automatic mode,
     * while the combo box is disabled.
     */
    public int GetPriningPortion()
    {
      return( PagePortion.getSelectedIndex());

    }

    /**
     * Sets one bit per page from index+1 of the From choice to index+1 of the To choice, so the
     * front cover is bit 1 and the months are bits 2 to 13. Example: January (index 1) to March
     * (index 3) sets bits 2, 3 and 4, giving 28. The default full range gives bits 1 to 13, which
     * is 16382. If From is after To, the loop never runs and the result is 0.
     */
    public int CalcPriningRange()
    {
      int from = (FromComboBox.getSelectedIndex() +1);
      int to = (ToComboBox.getSelectedIndex() +1);

      int result = 0;

      for (int i = from; i <= to; i++)
      {
        result |= 1<<i;
      }

      return(result);

    }

    /**
	 * This method returns from the dailog the pages to print
     */
    public int GetPriningRange()
    {
        // Returns the mask stored when OK was pressed, not a fresh calculation, so combo box
        // changes made afterwards are not reflected.
        return( fPrinintgRange);

    }

    public void ManualRadioButtonItemStateChanged(ItemEvent e)
    {
        // Both radio handlers apply the same rule: each fires when its own button is selected or
        // deselected, and PagePortion is enabled only while manual mode is selected.
        PagePortion.setEnabled(ManualRadioButton.isSelected());

    }


    public void AutomaticRadioButtonItemStateChanged(ItemEvent e)
    {
        PagePortion.setEnabled(ManualRadioButton.isSelected());
    }

    public void jLabel4MouseReleased(MouseEvent e)
    {
      // Opens the print service page through the platform's URL opener.
      Porting.getPorting().openURL("http://www.calendar-vendor.example/printwithus.htm");
    }
}
