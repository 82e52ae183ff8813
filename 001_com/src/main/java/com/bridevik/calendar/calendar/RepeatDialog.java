/*
 * Lets the user choose how an event repeats (not at all, yearly, monthly, weekly or daily) and the
 * day and month on which the repetition ends. Both constructors, one for a frame owner and one for
 * a dialog owner, build the interface through initComponents and report any failure both to the
 * debug log and in an Alert. The day list is rebuilt from CalendarMgr.MonthDays whenever the month
 * choice changes, so it matches the length of the selected month. On OK the status, month and day
 * are stored, with an extra confirmation when a monthly, weekly or daily end date falls before the
 * start date. Callers then read the results back through the getters.
 */
package com.bridevik.calendar.calendar;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.porting.Porting;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class RepeatDialog extends BaseDialog
{

  /**
   * Holds the day numbers 1 to N for the selected month, so a selected index is the day minus one.
   */
  JComboBox DayChoice         = JFactory.newJComboBox();
  /**
   * Holds the twelve month names from fCalendar, in the calendar's own order.
   */
  JComboBox MonthChoice       = JFactory.newJComboBox();

  JRadioButton DontCheckbox   = JFactory.newJRadioButton(Messages.getString("RepeatDialog.DO_NOT_REPEAT"));
  JRadioButton YearCheckbox   = JFactory.newJRadioButton(Messages.getString("RepeatDialog.YEARLY"));
  JRadioButton WeekCheckbox   = JFactory.newJRadioButton(Messages.getString("RepeatDialog.WEEKLY"));
  JRadioButton EveryCheckbox  = JFactory.newJRadioButton(Messages.getString("RepeatDialog.DAILY"));
  JRadioButton MonthCheckbox  = JFactory.newJRadioButton(Messages.getString("RepeatDialog.MONTHLY"));

  /**
   * Assigned during initComponents; FixDayChoice and the OK handling both read it.
   */
  CalendarMgr fCalendar;
  /**
   * Repeat code: 0 none, 1 yearly, 2 monthly, 3 weekly, 4 daily. The same mapping is used to
   * preselect a button from repeatStatus and to write the code back on OK.
   */
  int         fRepeatStatus;
  /**
   * Before OK these hold the raw constructor arguments; after OK they hold a 1-based month shifted
   * by the calendar's starting month and a 1-based day.
   */
  int         fRepeatMonth;
  int         fRepeatDay;

    ButtonGroup fCbGroup = new ButtonGroup();

  /**
   * The day and month passed to the constructor, kept so that OK can detect an end date earlier
   * than the start.
   */
  int fStartDay;
  int fStartMonth;

	public RepeatDialog(JFrame frame, CalendarMgr theCalendar, int day, int month, int repeatStatus)
  {
    super(frame);
    try
    {
      initComponents(theCalendar, day, month, repeatStatus);
    }
    catch(Exception e)
    {
      Debug.debug(e);
      // Shows the exception message to the user as well as logging it.
      Alert errorAlert = new Alert(frame, e.getMessage());
      errorAlert.show();
    }

	}

	public RepeatDialog(JDialog frame, CalendarMgr theCalendar, int day, int month, int repeatStatus)
  {
    super(frame);
    try
    {
      initComponents(theCalendar, day, month, repeatStatus);
    }
    catch(Exception e)
    {
      Debug.debug(e);
      Alert errorAlert = new Alert(frame, e.getMessage());
      errorAlert.show();
    }
	}

  /**
   * Builds the repeat dialog.
   */
public void initComponents(CalendarMgr theCalendar, int day, int month, int repeatStatus) throws Exception
{

  JPanel bgP = JFactory.newJPanel();
  bgP.setOpaque(true);
  bgP.setBackground(Porting.getPortingUI().getUISettings().getLightestBgColor());
  bgP.setLayout(new BorderLayout(8, 8));
  getContentPane().add(bgP, BorderLayout.CENTER);
  setLocation(new Point(0, 0));

  JPanel centerPanel = JFactory.newJPanel();
  centerPanel.setLayout(new GridLayout2(10, 2, 8, 8));
  
  bgP.add(SwingTools.wrapWithInset(SwingTools.wrapWithBorder(SwingTools.wrapWithInset(centerPanel, 8), BorderFactory.createLineBorder(Color.LIGHT_GRAY)), 8), BorderLayout.CENTER);

  DayChoice.setMaximumRowCount(20);
  MonthChoice.setMaximumRowCount(20);


	JLabel repeatsUntil = JFactory.newJLabel(Messages.getString("RepeatDialog.UNTIL"));
	Font f = repeatsUntil.getFont();
	f = new Font(f.getName(), Font.BOLD, f.getSize());
	repeatsUntil.setFont(f);
	centerPanel.add(repeatsUntil);

	// Blank labels fill the second column so that each control lands in its intended cell of the
	// two-column grid.
	centerPanel.add(JFactory.newJLabel(" "));

	centerPanel.add(JFactory.newJLabel(Messages.getString("RepeatDialog.DAY"), SwingConstants.RIGHT));
	centerPanel.add(DayChoice);

	centerPanel.add(JFactory.newJLabel(Messages.getString("RepeatDialog.MONTH"), SwingConstants.RIGHT));

	centerPanel.add(MonthChoice);

	centerPanel.add(JFactory.newJLabel(" "));
	centerPanel.add(JFactory.newJLabel(" "));

	JLabel repeatsType = JFactory.newJLabel(Messages.getString("RepeatDialog.UNTIL"));
	repeatsType.setFont(f);
	centerPanel.add(repeatsType);
	centerPanel.add(JFactory.newJLabel(" "));
	centerPanel.add(JFactory.newJLabel(" "));

	centerPanel.add(DontCheckbox);
	centerPanel.add(JFactory.newJLabel(" "));

	centerPanel.add(YearCheckbox);
	centerPanel.add(JFactory.newJLabel(" "));

	centerPanel.add(WeekCheckbox);
	centerPanel.add(JFactory.newJLabel(" "));

	centerPanel.add(EveryCheckbox);
	centerPanel.add(JFactory.newJLabel(" "));

	centerPanel.add(MonthCheckbox);

  // The listener is attached before any months are added, so adding the first month selects it and
  // already triggers FixDayChoice.
  MonthChoice.addItemListener(new ItemListener()
  {

public void itemStateChanged(ItemEvent e)
    {
  MonthChoiceItemStateChanged(e);
}});


 JButton CancelButton = JFactory.newJButton(Messages.getString("CAL_CANCEL"), new ActionListener()
  {
public void actionPerformed(ActionEvent e) {
  CancelButtonActionPerformed(e);
}});
  JButton OkButton = JFactory.newJButton(Messages.getString("CAL_OKAY"), new ActionListener()
  {
public void actionPerformed(ActionEvent e) {
  OkButtonActionPerformed(e);
}});
	JPanel panel = JFactory.newJPanel();
	panel.setLayout(new FlowLayout(FlowLayout.CENTER, 8, 4));

	if (Porting.getPorting().getPlatform() == 1)
	{
	  panel.add(CancelButton);
	  panel.add(OkButton);
	}
	else
	{
	  panel.add(OkButton);
	  panel.add(CancelButton);
	}
	// Pressing Enter triggers Cancel rather than OK.
	getRootPane().setDefaultButton(CancelButton);
	bgP.add(panel, BorderLayout.SOUTH);
	

    JRadioButton current = null;

    // Any repeatStatus outside 0 to 4 leaves current null; the setSelected call below then throws,
    // and the constructor shows that error in an Alert.
    switch (repeatStatus)
    {
    case 0:  current = DontCheckbox; break;
    case 1:  current = YearCheckbox; break;
    case 2:  current = MonthCheckbox; break;
    case 3:  current = WeekCheckbox; break;
    case 4:  current = EveryCheckbox; break;
    }

    fCbGroup.add(DontCheckbox);
    fCbGroup.add(YearCheckbox);
    fCbGroup.add(MonthCheckbox);
    fCbGroup.add(WeekCheckbox);
    fCbGroup.add(EveryCheckbox);

    current.setSelected(true);

    // fCalendar must be set before the months are added, because the first addItem fires
    // MonthChoiceItemStateChanged, which calls FixDayChoice, which reads fCalendar.
    fCalendar = theCalendar;

    for(int i=0; i < 12; i++)
        MonthChoice.addItem(fCalendar.MonthName(i));

    // Rebuilds the day list for the month that is currently selected.
    FixDayChoice(DayChoice, MonthChoice);
    try
    {
      // The month is selected before the day because selecting a month rebuilds the day list. An
      // out-of-range index throws here and is only logged, which leaves the default selections in
      // place.
      MonthChoice.setSelectedIndex(month);
      DayChoice.setSelectedIndex(day);
    }
    catch(Exception e)
    {
      Debug.debug(e);
    }

    fRepeatStatus = repeatStatus;
    fRepeatMonth  = month;
    fRepeatDay    = day;

    fStartDay   = day;
    fStartMonth = month;

    pack();

    SetDialogInfo(Messages.getString("RepeatDialog.TITLE"), true);

  }

  /**
   * Re building the date choice component over fCalendar base on month value.
   * Make it a month with currect number of days.
   */
  void FixDayChoice(JComboBox dayChoice, JComboBox monthChoice)
  {
    // Example: if MonthDays returns 30 for the selected index, the list becomes "1" to "30".
    // Emptying the list drops the current day, so after a month change the day falls back to the
    // first entry.
    int days = fCalendar.MonthDays(monthChoice.getSelectedIndex());

    dayChoice.removeAllItems();

    for(int i=1; i <= days; i++)
      dayChoice.addItem(Integer.toString(i));
  }

/**
 * On OK button pressed
 */
public void OkButtonActionPerformed(ActionEvent e){

    // Maps the selected button back to the same 0 to 4 codes that were used to preselect it.
    if (DontCheckbox.isSelected())
        fRepeatStatus = 0;
    else if (YearCheckbox.isSelected())
      fRepeatStatus = 1;
    else if (MonthCheckbox.isSelected())
      fRepeatStatus = 2;
    else if (WeekCheckbox.isSelected())
      fRepeatStatus = 3;
    else
      fRepeatStatus = 4;


  // Shifts the month index by fCalendar.GetStatingMonth() with wrap-around, then makes it 1-based.
  // Example: index 3 with a starting month of 10 gives (3+10)%12 = 1, which is stored as 2.
  fRepeatMonth = (MonthChoice.getSelectedIndex()+fCalendar.GetStatingMonth())%12;
  fRepeatMonth++;
  fRepeatDay = DayChoice.getSelectedIndex()+1;

    	// Yearly and non-repeating events skip the earlier-than-start check.
    	if (((fRepeatStatus == 2) || (fRepeatStatus == 3) || (fRepeatStatus == 4)))
        {
          // repeat end date is earlier than the starting date
    		if ((MonthChoice.getSelectedIndex() < fStartMonth) ||
                ((MonthChoice.getSelectedIndex() <= fStartMonth) && (DayChoice.getSelectedIndex() < fStartDay)))
            {
              String msg = Messages.getWrappedString("RepeatDialog.MESSAGE1")+"\n\n"+
                      Messages.getString("RepeatDialog.MESSAGE2")+"\n\n";
              // Answering Yes returns without running the base OK handling; answering No accepts
              // the end date.
              if (JOptionPane.YES_OPTION == SwingTools.showConfirmDialog(this, msg, "", JOptionPane.YES_NO_OPTION))
                return;
            }
        }

	super.OkButtonActionPerformed(e);

}

    public void CancelButtonActionPerformed(ActionEvent e)
    {
      super.CancelButtonActionPerformed(e);
    }


    /**
     * Fires for both the deselected old month and the newly selected one, so the day list is
     * rebuilt twice per change.
     */
    public void MonthChoiceItemStateChanged(ItemEvent e)
    {
        FixDayChoice(DayChoice, MonthChoice);
    }

    public int getRepeatStatus()
    {
        return( fRepeatStatus);
    }


    /**
     * These return the 1-based values computed on OK; if OK was never pressed they still hold the
     * constructor's raw month and day.
     */
    public int GetRepeatMonth()
    {
        return( fRepeatMonth);
    }

    public int GetRepeatDay()
    {
        return( fRepeatDay);
    }

}
