/*
 * Shows a form for creating or editing one calendar event: a date picked as a month index and a
 * day, a repeat rule, a cell color, description text, text style, an optional image and a
 * visibility flag. The constructor builds the controls and fills the month and day lists from the
 * calendar manager. UpdateEventOnScreen then copies an existing event's values into them, and only
 * after that is fBlockActions cleared. A caller reads getResult to get an event rebuilt from the
 * controls, and SwitchToManagEvents to learn whether the manage button closed the dialog. Any
 * change to the color or style pickers is mirrored onto the description box by udateText.
 */
package com.bridevik.calendar.dialogs;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.calendar.calendar.BaseDialog;
import com.bridevik.calendar.calendar.CalendarEvent;
import com.bridevik.calendar.calendar.CalendarMgr;
import com.bridevik.calendar.calendar.RepeatDialog;
import com.bridevik.calendar.main.DrawingPane;
import com.bridevik.calendar.misc.UIItems;
import com.bridevik.calendar.ui.SyncImage;
import com.bridevik.framework.menus.JColorChooserPopUp;
import com.bridevik.framework.menus.TextAttributesPanel;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.porting.Porting;
import com.bridevik.swing.ImageView;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class EventDialog extends BaseDialog {

	/**
	 * The selected index is counted from the calendar's starting month, not from January;
	 * getResult and UpdateEventOnScreen convert between it and a 1-based month number.
	 */
	JComboBox month_choice = JFactory.newJComboBox();
	JComboBox day_choice = JFactory.newJComboBox();
	JLabel RepeatStatus = JFactory.newJLabel();
	private final JCheckBox is_visible = JFactory.newJCheckBox();
	private JColorChooserPopUp fColorChooser = null;
	 protected TextAttributesPanel fTextAttributesPanel = null;
	CalendarEvent originalEvent = null; 
	
	JPanel ImagePanel 	= JFactory.newJPanel();
	JTextArea EventText = JFactory.newJTextArea();
	/**
	 * Repeat mode as read by UpdareRecuringText: 0 to 4 map to the no-repeat, yearly, monthly,
	 * weekly and daily labels.
	 */
	int fRepeatStatus = 0;
	/**
	 * Repeat end month and day are kept zero-based here, like the combo box indices; getResult
	 * adds 1 to each.
	 */
	int fReperatEndMonth ;
	int fReperatEendDay ;
	
	/**
	 * Stays true while init builds the dialog; FixDayChoice also sets it while it rebuilds the day
	 * list and then restores the earlier value.
	 */
	boolean fBlockActions = true;
	
	ImageView fImageView = null;
	
	private final CalendarMgr fCalendarMgr;
	
	public EventDialog(JComponent frame , DrawingPane monthPane, CalendarEvent event, int default_month , int default_day , boolean show_manage_events )
	{
		super(frame);
		// Must be set before init runs, because init uses it for month names, month lengths and
		// the starting month.
		fCalendarMgr = monthPane.GetCalendar();
		init(frame, monthPane,  event,   default_month ,   default_day , show_manage_events ); 
	}
		
	private void init(JComponent frame , DrawingPane monthPane, CalendarEvent event2, int default_month , int default_day , boolean show_manage_events)
	{
		
		month_choice.setToolTipText(Messages.getString("EventDialog.SELECT_DATE")); //$NON-NLS-1$
		day_choice.setToolTipText(Messages.getString("EventDialog.SELECT_DATE")); //$NON-NLS-1$
		
		BridevikUtils.getUISettings().fixComboBox(month_choice, null , BridevikUtils.getUISettings().getTextListCellRenderer());
		BridevikUtils.getUISettings().fixComboBox(day_choice, null , BridevikUtils.getUISettings().getTextListCellRenderer());
		EventText.setToolTipText(Messages.getString("EventDialog.SELECT_DATE_TOOLTIP")); //$NON-NLS-1$
		setTitle( (event2 == null) ? Messages.getString("EventDialog.NEW_EVENT") : Messages.getString("EventDialog.EDIT_EVENT")); //$NON-NLS-1$ //$NON-NLS-2$
		
		// A new event (null) counts as personal; for any other event the date, description and
		// most style controls are disabled below.
		final boolean personalEvent = (event2 ==  null) ? true :  event2.IsPersonalEvent();
		// Kept so that getResult can clone an event that is not personal instead of rebuilding it
		// from the controls.
		originalEvent = event2;
		JPanel root_panel = JFactory.newJPanel();
		getContentPane().setLayout(new BorderLayout(5, 5));
		JPanel bgP = JFactory.newJPanel();
		bgP.setOpaque(true);
		bgP.setBackground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelBGColor());
		getContentPane().add(bgP);
		BorderLayout border = new BorderLayout(5, 5);
		Container container = bgP; 
		container.setLayout(border);
		root_panel.setLayout(new BorderLayout(5, 5));
		container.add(BorderLayout.CENTER, root_panel);
		root_panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// buttons at the bottom of page
		JPanel panel = JFactory.newJPanel();
		panel.setOpaque(false);
		panel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		root_panel.add(BorderLayout.SOUTH, panel);

		if(show_manage_events)
		{
			JButton ManagEventsButton = JFactory.newJButton(Messages.getString("EventDialog.MANAGE_EVENTS")); //$NON-NLS-1$
			ManagEventsButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					ManagEventsButtonActionPerformed(e);
					
				}	
			});
			panel.add(ManagEventsButton);
		}
			
		
		JButton OkButton = JFactory.newJButton(Messages.getString("CAL_OKAY")); //$NON-NLS-1$
		
		panel.add(OkButton);
		JButton CancelButton = JFactory.newJButton(Messages.getString("CAL_CANCEL")); //$NON-NLS-1$
		// OkButton is already in the panel, and adding a component again only moves it, so this
		// branch alone sets the order: Cancel before OK when the platform value is 1, otherwise OK
		// before Cancel.
		if (Porting.getPorting().getPlatform() == 1) {
			panel.add(CancelButton);
			panel.add(OkButton);
		}
		else {
			panel.add(OkButton);
			panel.add(CancelButton);
		}

		OkButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				OkButtonActionPerformed(e);
			}
		});
		CancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CancelButtonActionPerformed(e);
			}
		});
		// main panel
		JPanel main_panel = JFactory.newJPanel();
		main_panel.setOpaque(false);
		main_panel.setLayout(new GridLayout2(0, 1, 5, 5));
		root_panel.add(BorderLayout.CENTER, main_panel);

	
		// first sub panel; controlling event creation
		JPanel sub_panel = JFactory.newJPanel();
		sub_panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		sub_panel.setLayout(new GridLayout2(0, 2, 10, 10));
		main_panel.add(sub_panel);

		// first element; date of event (month/day_choice)
		JPanel panel1 = JFactory.newJPanel();
		panel1.setOpaque(false);
		panel1.setLayout(new GridLayout2(0, 2, 5, 5));
		sub_panel.add(panel1);
			
		JLabel dateLabel = JFactory.newJLabel("<HTML><B>"+Messages.getString("EventDialog.DATE"),JLabel.RIGHT); //$NON-NLS-1$ //$NON-NLS-2$
		dateLabel.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
		panel1.add(dateLabel);
		JPanel jp=  JFactory.newJPanel();
		jp.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		panel1.add(jp);
			jp.add(SwingTools.wrapAtNaturalSize(month_choice,FlowLayout.LEFT));
			jp.add(SwingTools.wrapAtNaturalSize(day_choice,FlowLayout.LEFT));
		month_choice.setEnabled(personalEvent);
		day_choice.setEnabled(personalEvent);
		day_choice.setMaximumRowCount(16);
		
		// Only personal events get the repeat row and its Change button.
		if(personalEvent)
		{
			JLabel recuringLabel = JFactory.newJLabel("<HTML><B>"+Messages.getString("EventDialog.RECURING"),JLabel.RIGHT); //$NON-NLS-1$ //$NON-NLS-2$
			recuringLabel.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
			panel1.add(recuringLabel);
			JButton RecuringButton = JFactory.newJButton(Messages.getString("EventDialog.CHANGE")); //$NON-NLS-1$
			RecuringButton.setToolTipText(Messages.getString("EventDialog.CHANGE_TOOLTIP")); //$NON-NLS-1$
			RecuringButton.setVisible(true);
			RepeatStatus.setText(Messages.getString("EventDialog.DONT_REPEAT")); //$NON-NLS-1$
			RepeatStatus.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
			JPanel jp1=  JFactory.newJPanel();
			jp1.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
			panel1.add(jp1);
			jp1.add(RepeatStatus);
			jp1.add(RecuringButton);
			
			RecuringButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					RecuringButtonActionPerformed(e);
				}
			});		
		}
			
		// default text style, replaced by the event's own style when editing
		Font tempFont = monthPane.GetTemplate().GetDayInfo().GetDefaultEventFont();
		Color tempColor = monthPane.GetTemplate().GetDayInfo().GetDefaultEventColor();
		// Default justification value 1 for a new event; an existing event supplies its own.
		int tempJust = 1;
		Color cellBakground = null; 
		if (event2 != null) {
			tempFont = event2.GetFont();
			tempColor = event2.GetColor();
			tempJust = event2.GetJust();
			cellBakground = event2.GetCellColor();
		}
		
		
		JLabel cellColorLabel = JFactory.newJLabel("<HTML><B>"+Messages.getString("EventDialog.CELL_COLOR"),JLabel.RIGHT); //$NON-NLS-1$ //$NON-NLS-2$
		cellColorLabel.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
		panel1.add(cellColorLabel);
		
		JPanel jp1=  JFactory.newJPanel();
		jp1.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		panel1.add(jp1);
		
		fColorChooser = new JColorChooserPopUp(getToolkit().getImage(UIItems.kFillcon), true, frame,true);
		// For a new event cellBakground is still null here.
		fColorChooser.setSelectedColor(cellBakground);
		jp1.add(fColorChooser);
		// Any property change on the chooser, not only a color pick, refreshes the description
		// preview.
		fColorChooser.addPropertyChangeListener(new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent e) {
				udateText();
			}	
		});
		
		// description field
		JLabel descriptionLabel = JFactory.newJLabel("<HTML><B>"+Messages.getString("EventDialog.DESCRIPTION"),JLabel.RIGHT); //$NON-NLS-1$ //$NON-NLS-2$
		descriptionLabel.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
		panel1.add(descriptionLabel);

		EventText.setColumns(30);
		EventText.setRows(3);
		EventText.setEditable(personalEvent);
		EventText.setEnabled(personalEvent);
		EventText.setOpaque(true);
		JScrollPane scrolPane = JFactory.newJScrollPane(EventText);
		panel1.add(scrolPane);
		scrolPane.setPreferredSize(new Dimension (320, 80));

		JLabel textStyleLabel = JFactory.newJLabel(Messages.getString("EventDialog.TEXT_STYLE"),JLabel.RIGHT); //$NON-NLS-1$
		textStyleLabel.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
		panel1.add(textStyleLabel);
			
		fTextAttributesPanel = new TextAttributesPanel(1,true, frame);
		fTextAttributesPanel.setup(tempFont , tempJust , tempColor);
		fTextAttributesPanel.setColor(tempColor);
		fTextAttributesPanel.addPropertyChangeListener(new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent e) {
				udateText();
			}	
		});
		
		// For events that are not personal only the fourth of the panel's five enable flags is
		// true.
		if(!personalEvent)
		{
			fTextAttributesPanel.enable(false,false, false, true, false);
		}
		
		panel1.add(fTextAttributesPanel);
		
		// image of the event
		JLabel imageLabel = JFactory.newJLabel("<HTML><B>"+Messages.getString("EventDialog.IMAGE"),JLabel.RIGHT); //$NON-NLS-1$ //$NON-NLS-2$
		imageLabel.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
		panel1.add(imageLabel);
		
		JButton BrowseClipartButton = JFactory.newJButton(Messages.getString("EventDialog.INSERT_CLIP_ART")); //$NON-NLS-1$
		BrowseClipartButton.setToolTipText(Messages.getString("EventDialog.BROWSE_CLIP_ARTS")); //$NON-NLS-1$
		BrowseClipartButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				BrowseButtonActionPerformed(e);
			}
		});
		JButton BrowseImageButton = JFactory.newJButton(Messages.getString("EventDialog.INSERT_IMAGE")); //$NON-NLS-1$
		BrowseImageButton.setToolTipText(Messages.getString("EventDialog.BROWSE_IMAGES")); //$NON-NLS-1$
		BrowseImageButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				BrowseImageButtonActionPerformed(e);
			}
		});
		JPanel BrowsePanel = JFactory.newJPanel();
		BrowsePanel.setLayout(new GridLayout(0,1,5,5));
		BrowsePanel.add(BrowseClipartButton);
		BrowsePanel.add(BrowseImageButton);
		
		JPanel jp2=  JFactory.newJPanel();
		jp2.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		panel1.add(jp2);
		
		ImagePanel.setBorder(BorderFactory.createLineBorder(Color.black));
		ImagePanel.setLayout(new GridLayout2());
		// image_d is declared further down, but field initializers run before the constructor
		// body, so it is already 60x60 here.
		ImagePanel.setSize(image_d);
		ImagePanel.setPreferredSize(image_d);
		ImagePanel.setMinimumSize(image_d);
		jp2.add(BorderLayout.CENTER, SwingTools.wrapInFlowLayout(ImagePanel,FlowLayout.CENTER));
		jp2.add(BorderLayout.SOUTH, SwingTools.wrapInFlowLayout(BrowsePanel,FlowLayout.CENTER));
		
		// is visible element
		JLabel visibleLabel = JFactory.newJLabel("<HTML><B>"+Messages.getString("EventDialog.VISIBLE"),JLabel.RIGHT); //$NON-NLS-1$ //$NON-NLS-2$
		visibleLabel.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
		panel1.add(visibleLabel);
		// Visible by default; UpdateEventOnScreen replaces this with the event's own flag when
		// editing.
		is_visible.setSelected(true);
		is_visible.setOpaque(false);
		panel1.add(is_visible);
		
		
		// populate the day_choice and month_choice choices
		month_choice.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				choice3ItemStateChanged(e);
			}
		});
		
		int i;
		// add month names to month_choice
		for (i = 0; i < 12; i++)
			month_choice.addItem(fCalendarMgr.GetLocMonthName(i));
		month_choice.setSelectedIndex(0);
		month_choice.setMaximumRowCount(13);
		
		// Makes sure the day list matches month index 0 before any default or event date is
		// applied.
		FixDayChoice(day_choice,month_choice);
		
		// The repeat end date starts out equal to the first month and day, both zero-based.
		fReperatEndMonth = month_choice.getSelectedIndex();
		fReperatEendDay = day_choice.getSelectedIndex();
		
		// Must run after both lists are filled, since it selects indices in them.
		UpdateEventOnScreen(event2,  default_month, default_day);
		
		// finish setting up the dialog
		fBlockActions = false;
		SetDialogInfo(Messages.getString("EventDialog.TITLE"), true); //$NON-NLS-1$
		pack();
		SwingTools.centerOnScreen(this,10);
	}
	
	
	/**
	 * Refills dayChoice with "1" up to the month length, for example "1" to "30" when MonthDays
	 * returns 30. The old day selection is lost: once the list is refilled, "1" is selected.
	 */
	void FixDayChoice(JComboBox dayChoice,JComboBox monthChoice)
	{
		boolean blockActions = fBlockActions;
		fBlockActions = true;
		int days = fCalendarMgr.MonthDays(monthChoice.getSelectedIndex());

		dayChoice.removeAllItems();
		for (int i=1; i<=days; i++)
			dayChoice.addItem(new Integer(i).toString());
		
		fBlockActions = blockActions;
	}
	
	
	
	
	/**
	 * Opens RepeatDialog with the current zero-based end day and month and the repeat mode. Its
	 * values are read back as soon as setVisible returns; the month and day it returns are reduced
	 * by 1 to fit the zero-based fields.
	 */
	public void RecuringButtonActionPerformed(ActionEvent e)
	{
		final RepeatDialog dialog  = new RepeatDialog(this,fCalendarMgr, fReperatEendDay ,   fReperatEndMonth ,   fRepeatStatus  );
		dialog.setVisible(true);
		fRepeatStatus = dialog.getRepeatStatus();
		fReperatEndMonth = dialog.GetRepeatMonth() - 1;
		fReperatEendDay  = dialog.GetRepeatDay() - 1;
		UpdareRecuringText();
		dialog.dispose();
		
		
	}
	
	/**
	 * A mode outside 0 to 4 leaves the label text unchanged.
	 */
	private void UpdareRecuringText()
	{	
		switch(fRepeatStatus)
		{
			case 0:
			{
				RepeatStatus.setText(Messages.getString("EventDialog.DO_NOT_REPEAT")); //$NON-NLS-1$
			}
			break;
			case 1:
			{
				RepeatStatus.setText(Messages.getString("EventDialog.REPEAT_YEARLY")); //$NON-NLS-1$
			}
			break;
			case 2:
			{
				RepeatStatus.setText(Messages.getString("EventDialog.REPEAT_MONTHLY")); //$NON-NLS-1$
			}
			break;
			case 3:
			{
				RepeatStatus.setText(Messages.getString("EventDialog.REPEAT_WEEKLY")); //$NON-NLS-1$
			}
			break;
			case 4:
			{
				RepeatStatus.setText(Messages.getString("EventDialog.REPEAT_DAILY")); //$NON-NLS-1$
			}
			break;	
		}
		
	}
	
	
	
	
	// month changed
	public void choice3ItemStateChanged(ItemEvent e) {
		FixDayChoice(day_choice,month_choice);
	}

	
	
	/**
	 * Set only by the manage button; a caller reads it through SwitchToManagEvents.
	 */
	boolean fSwitchToManage  = false;
	
	public void ManagEventsButtonActionPerformed(ActionEvent e) {
		fSwitchToManage  = true;
		// Reuses the cancel path to close the dialog; the flag set just above is what tells the
		// caller why it closed.
		CancelButtonActionPerformed(null);
	}
	
	public boolean SwitchToManagEvents()
	{
		return	fSwitchToManage;
	}
	
	private final Dimension image_d = new Dimension(60, 60);
	
	/**
	 * Replaces the current preview with an ImageView of f sized to image_d, or clears it when f is
	 * null; fImageView is the only record of the chosen image and getResult reads it.
	 */
	private void setImagePanel(File f) {
	    if (fImageView != null) {
	        ImagePanel.remove(fImageView);
	        fImageView = null;
	    }
	    if (f != null) {
	        fImageView = new ImageView(image_d, f);
	        ImagePanel.add(fImageView);
	        ImagePanel.doLayout();
	    }
	    ImagePanel.repaint();
	}
	
	/**
	 * A file from a chooser replaces the preview. A null file removes the current image only if
	 * there is one and the user answers Yes to the confirmation; otherwise nothing changes.
	 */
	private void setImage(File f) {
	    if (f != null) {
	        setImagePanel(f);
	    } else if (fImageView != null){
            int status = SwingTools.showConfirmDialog(this, Messages.getString("EventDialog.REMOVE_IMAGE_CONFIRMATION"), //$NON-NLS-1$
                    Messages.getString("EventDialog.REMOVE_IMAGE"), JOptionPane.YES_NO_OPTION);
            if (status == JOptionPane.YES_OPTION) {
	            setImagePanel(null);
	        }
	    }
	}
	
	public void BrowseButtonActionPerformed(ActionEvent e)
	{
	    setImage(SyncImage.GetClipArtChooser(this));
	}
	
	public void BrowseImageButtonActionPerformed(ActionEvent e)
	{
	    setImage(SyncImage.GetImageChooser(this));
	}
	
	/**
	 * Builds the event to return from the dialog state. An event that is not personal is cloned,
	 * so its date, repeat and text stay as they were. Any other event is rebuilt from the date,
	 * repeat and description controls. In both cases the image, style, justification, cell color
	 * and visibility are then taken from the controls.
	 */
	public CalendarEvent getResult()
	{
		
	
		
		// update the appointment
		CalendarEvent ev = null;
		if(originalEvent != null && !originalEvent.IsPersonalEvent())
		{
			try{
				ev = (CalendarEvent)originalEvent.doClone();
				
			}catch(Exception ex)
			{
				
			}
		}
		else
		{
			ev = new CalendarEvent("Personal");
			// For example, with starting month 9 and index 5, the month is (5 + 9) % 12 + 1 = 3
			// and the year is the calendar year plus 14 / 12 = 1.
			int month = ((month_choice.getSelectedIndex() + fCalendarMgr.GetStatingMonth()) % 12) + 1;
			int year  = fCalendarMgr.IntCalendarYear() + ((month_choice.getSelectedIndex() + fCalendarMgr.GetStatingMonth()) / 12);
			int day = day_choice.getSelectedIndex() + 1;
			int repeat = fRepeatStatus; 
			int repeatMonth = month;
			int repeatYear = year;
			int repeatDay = day;
			
			String desc = EventText.getText();
				
			if(repeat != 0)
			{
			
				repeatMonth = fReperatEndMonth + 1;
				repeatDay   = fReperatEendDay + 1;
				// yearly repeats run until 2100; other repeats end in the next year if the end date lies before the start
				if(repeat == 1) repeatYear=2100;
				else {
					// For example, a start of month 10, day 15 with an end of month 3, day 1 ends
					// in year + 1, since month 3 is before month 10.
					if ((repeatMonth<month) || (repeatMonth == month	&& repeatDay<day))
						repeatYear++;
				}
			}
			
			ev.Reset(year, month, day, repeat,  repeatYear , repeatMonth   , repeatDay  ,  desc); 
		}
		
		// A null image is passed on when no preview is shown, so a removed image is cleared on the
		// result too.
		File imageName = null;
		if(fImageView != null){
		    imageName = fImageView.GetFile();
		}

		ev.SetImage(imageName);
				
		ev.SetStyle(fTextAttributesPanel.getTextFont(),fTextAttributesPanel.getTextColor());
		ev.SetJust(fTextAttributesPanel.getTextJust());
		ev.SetCellColor(fColorChooser.getSelectedColor());
	
		ev.setVisible(is_visible.isSelected());
		
	
		
		return ev;
	}

	// the Enter key does not trigger the default action
	@Override
	public boolean performEnterAction(KeyEvent e) {
		return false;
	}
	
	
	// show the event's data in the dialog
	public void UpdateEventOnScreen(CalendarEvent ev, int default_month , int default_day)
	{
		// For a new event the defaults are applied as given: a negative month keeps index 0, and
		// the day is 1-based, so 0 or less keeps day 1.
		if ( ev == null)
		{
			if (default_month >= 0){
				month_choice.setSelectedIndex( default_month  );
			}
			if (default_day > 0) day_choice.setSelectedIndex(default_day-1);
			return;
		}
		
		
		// Inverse of the month conversion in getResult: with event month 3 and starting month 9,
		// (3 - 9 - 1 + 12) % 12 = 5.
		month_choice.setSelectedIndex((ev.GetMonth() - fCalendarMgr.GetStatingMonth() - 1 + 12) % 12);
		// Has to follow the month selection, because changing the month rebuilds the day list
		// through the item listener and resets the day.
		day_choice.setSelectedIndex(ev.GetDay()-1);
		
		EventText.setText(ev.GetDescription());
		// The event's stored image, if any, becomes the preview; with no image the preview is
		// cleared.
		setImagePanel(ev.GetBlob() != null ? ev.GetBlob().GetImageFile() : null);
		
		fRepeatStatus = ev.GetRepeat();
		fReperatEndMonth = ev.GetEndMonth() - 1;
		fReperatEendDay = ev.GetEndDay() - 1;

		UpdareRecuringText();
		
		is_visible.setSelected(ev.isVisible());
		
	}

	/**
	 * Shows the chosen cell color, font and text color on the description box as a live preview;
	 * both pickers' listeners call it.
	 */
	public void udateText() {
		EventText.setBackground(fColorChooser.getSelectedColor());
		EventText.setFont(fTextAttributesPanel.getTextFont());
		EventText.setForeground(fTextAttributesPanel.getTextColor());
		EventText.repaint();
		
	}
}
