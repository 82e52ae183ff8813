/*
 * A dialog for setting the style of a mini-month thumbnail. The constructor lays out the text
 * attributes, a month choice, toggles for the month name and the day header, and a global-or-local
 * apply choice, and seeds each one from the TempMiniMonth it is given or from defaults when that
 * is null. A null template means a new thumbnail is being added: extra checkboxes then pick which
 * of the previous, current and next months to add, and the month combo and the apply choice are
 * left out. Callers read the results back through getters that query the live Swing controls. The
 * OK and Cancel buttons hand off to handlers this class inherits from BaseDialog.
 */
package com.bridevik.calendar.calendar;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.calendar.template.TempMiniMonth;
import com.bridevik.calendar.template.TemplateCommands;
import com.bridevik.framework.menus.TextAttributesPanel;
import com.bridevik.porting.Porting;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class MiniMonthPrefs extends BaseDialog
{
	/**
	 * A compile-time switch for the holiday-colour option: while it is false, GetUseHolidayColor
	 * returns false whatever the checkbox holds.
	 */
	public static final boolean kUseMiniMonthHolidayColder = false;

	/**
	 * Despite its name, this combo chooses the month. BuildMontjMenu fills it from the template's
	 * month, and GetMonth returns its selected index.
	 */
	JComboBox DateFontComboBox = JFactory.newJComboBox();	
	JCheckBox ShowMonthNameCheckBox = JFactory.newJCheckBox(Messages.getString("MiniMonthPrefs.SHOW_MONTH")); //$NON-NLS-1$
	JCheckBox ShowDayNamesCheckBox = JFactory.newJCheckBox(Messages.getString("MiniMonthPrefs.SHOW_DAYS"));	 //$NON-NLS-1$
	JCheckBox BoldHeaderNameCheckBox = JFactory.newJCheckBox(Messages.getString("MiniMonthPrefs.DAYS_BOLD")); //$NON-NLS-1$


	/**
	 * These are radio buttons despite the CheckBox names. fChangeType makes them mutually
	 * exclusive, and IsGlocalChange reports the state of the global one.
	 */
	JRadioButton GlobalChangeCheckBox = JFactory.newJRadioButton(Messages.getString("MiniMonthPrefs.GLOBAL_CHAMGE")); //$NON-NLS-1$
	JRadioButton LocalChangeCheckBox = JFactory.newJRadioButton(Messages.getString("MiniMonthPrefs.LOCAL_CHAMGE")); //$NON-NLS-1$


	/**
	 * Shown only when adding a thumbnail (null template) and read back through doAddCurrent,
	 * doAddPrev and doAddNext. Previous and next start selected; current does not.
	 */
	JCheckBox currentMonthCheckBox = JFactory.newJCheckBox(Messages.getString("CalFrame.CURRENT_MONTH")); //$NON-NLS-1$
	JCheckBox prevMonthCheckBox = JFactory.newJCheckBox(Messages.getString("CalFrame.PREV_MONTH")); //$NON-NLS-1$
	JCheckBox nextMonthCheckBox = JFactory.newJCheckBox(Messages.getString("CalFrame.NEXT_MONTH")); //$NON-NLS-1$

	/**
	 * Holds the font, colour and justification; GetFont, GetColor and GetJust read their values
	 * from it.
	 */
	protected TextAttributesPanel fTextAttributesPanel = null;
	
	/**
	 * Consulted only by GetUseHolidayColor, and only while kUseMiniMonthHolidayColder is true.
	 */
	protected JCheckBox UseHolidayColorCheckBox;
	
	TempMiniMonth fTemplateObject;
	

	Font fTheFont;
	Color fTheColor;
	ButtonGroup fJustGroup = new ButtonGroup();
	ButtonGroup fChangeType = new ButtonGroup();

	
	/**
	 * theTemplateObject may be null, which means a thumbnail is being added. root_panel gets the
	 * add-month choices in North (adding only), the style sections in Center and the buttons in
	 * South; the dialog is then titled, packed and centred.
	 */
	public MiniMonthPrefs(JComponent frame,TempMiniMonth theTemplateObject, TemplateCommands theTemplate)
	{
		super(frame);
		this.fTemplateObject  = theTemplateObject;
		JPanel root_panel = JFactory.newJPanel();
		Container container = getContentPane();
		container.setLayout(new BorderLayout(5, 5));
		root_panel.setLayout(new BorderLayout(5,5));
		container.add("Center",root_panel); //$NON-NLS-1$
		root_panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		root_panel.setOpaque(true);
		root_panel.setBackground(BridevikUtils.getUISettings().getPanelBGColor());
		
		// Adding mode: offer the previous, current and next months, with previous and next
		// selected by default.
		if (theTemplateObject == null)
		{
			JPanel panel = JFactory.newJPanel();
			panel.setOpaque(false);
			panel.setLayout(new BorderLayout(5,5));
			root_panel.add(panel,"North"); //$NON-NLS-1$
			
			JLabel l = new JLabel("<html><b>" + Messages.getString("AddMiniMonthCommand.ADD_THUMBNAIL") + "</b></html>", SwingConstants.LEFT); //$NON-NLS-1$ //$NON-NLS-2$
			l.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
			panel.add(l,"North"); //$NON-NLS-1$
	
			JPanel p = JFactory.newJPanel();
			p.setOpaque(false);
			p.setLayout(new FlowLayout(FlowLayout.LEFT,0,5));
			panel.add(p,"South"); //$NON-NLS-1$
	
			prevMonthCheckBox.setOpaque(false);
			prevMonthCheckBox.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
			p.add(prevMonthCheckBox);
			p.add(Box.createHorizontalStrut(32));
			
			currentMonthCheckBox.setOpaque(false);
			currentMonthCheckBox.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
			p.add(currentMonthCheckBox);
			p.add(Box.createHorizontalStrut(32));
			nextMonthCheckBox.setOpaque(false);
			nextMonthCheckBox.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
			p.add(nextMonthCheckBox);
			
			prevMonthCheckBox.setSelected(true);
			nextMonthCheckBox.setSelected(true);
		}


		JPanel panel = JFactory.newJPanel();
		panel.setOpaque(false);
		panel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
		root_panel.add("South",panel); //$NON-NLS-1$

		JButton OkButton = JFactory.newJButton(Messages.getString("CAL_OKAY")); //$NON-NLS-1$
		panel.add(OkButton);

		JButton CancelButton = JFactory.newJButton(Messages.getString("CAL_CANCEL")); //$NON-NLS-1$

		// When Porting reports platform 1, Cancel goes before OK; otherwise OK comes first. Adding
		// OK again moves it rather than duplicating it, because an AWT container removes a
		// component before re-adding it.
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

		OkButton.addActionListener(new ActionListener()
							   {
								   public void actionPerformed(ActionEvent e)
								   {
									   OkButtonActionPerformed(e);
								   }
							   }
		);

		CancelButton.addActionListener(new ActionListener()
								   {
									   public void actionPerformed(ActionEvent e)
									   {
										   CancelButtonActionPerformed(e);
									   }
								   }
		);

		JPanel main_panel = JFactory.newJPanel();
		main_panel.setOpaque(false);
		main_panel.setLayout(new GridLayout2(0,1,5,5));
		root_panel.add("Center",main_panel); //$NON-NLS-1$
		
		JPanel text_panel = JFactory.newJPanel();
		text_panel.setOpaque(false);
		text_panel.setLayout(new GridLayout2(0,1,5,5));		
		text_panel.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createEtchedBorder(),
			BorderFactory.createEmptyBorder(5,5,5,5) 
		));
		main_panel.add(text_panel);
	
		
		JLabel l = JFactory.newJLabel("<html><b>" + Messages.getString("MiniMonthPrefs.TEST_STYLE") + "</b></html>"); //$NON-NLS-1$
		l.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
		text_panel.add(l);

				
		
		// Seeded from the template's font, justification and colour when editing. When adding, it
		// starts as 10-point plain "SanSerif", left-aligned and black.
		fTextAttributesPanel = new TextAttributesPanel(SwingConstants.LEFT,true,frame);
		if (fTemplateObject != null) 
		{
			fTextAttributesPanel.setup(this.fTemplateObject.GetFont(),this.fTemplateObject.GetameJust(),this.fTemplateObject.GetColor());
		}
		else 
		{
			fTextAttributesPanel.setup(new Font("SanSerif",Font.PLAIN,10),SwingConstants.LEFT,Color.BLACK);			 //$NON-NLS-1$
		}

		text_panel.add(fTextAttributesPanel);
		
		UseHolidayColorCheckBox = 
			JFactory.newJCheckBox(
				"<HTML><B>" + Messages.getString("MiniMonthPrefs.USE_DEFAULT") + "</B></HTML>"
			);

		//////////////////////////////////////////////////////////////////////////////////
		////////Section Start
		//////////////////////////////////////////////////////////////////////////////////		
		JPanel sec_panel = JFactory.newJPanel();
		sec_panel.setOpaque(false);
		sec_panel.setLayout(new GridLayout2(1,0,5,5));
		main_panel.add(sec_panel);

		JPanel panel1 = JFactory.newJPanel();
		panel1.setOpaque(false);
		panel1.setLayout(new GridLayout2(0,1,5,5));
		panel1.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createEtchedBorder(),
			BorderFactory.createEmptyBorder(5,5,5,5) 
		));
		sec_panel.add(panel1);
	
		
		JLabel l1 = JFactory.newJLabel("<html><b>" + Messages.getString("MiniMonthPrefs.MONTH") + "</b></html>");						 //$NON-NLS-1$ //$NON-NLS-2$
		l1.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
		panel1.add(l1);
		
		// The month combo appears only when editing. When adding it stays empty, so GetMonth
		// returns -1.
		if (fTemplateObject != null) 
		{
			BuildMontjMenu(DateFontComboBox, fTemplateObject.GetMonth());			
			DateFontComboBox.setAlignmentX(Component.LEFT_ALIGNMENT);
			panel1.add(DateFontComboBox);
		}
		
		// When adding, each toggle starts on; when editing, it mirrors the template's current
		// setting.
		ShowMonthNameCheckBox.setSelected(fTemplateObject==null || fTemplateObject.ShowMonthName());
		ShowMonthNameCheckBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		ShowMonthNameCheckBox.setOpaque(false);
		ShowMonthNameCheckBox.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
		
		panel1.add(ShowMonthNameCheckBox);

		ShowDayNamesCheckBox.setSelected(fTemplateObject==null || fTemplateObject.ShowDaysHeader());
		ShowDayNamesCheckBox.setOpaque(false);
		ShowDayNamesCheckBox.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
		panel1.add(ShowDayNamesCheckBox);

		BoldHeaderNameCheckBox.setSelected(fTemplateObject==null || fTemplateObject.BoldDaysHeader());
		BoldHeaderNameCheckBox.setOpaque(false);
		BoldHeaderNameCheckBox.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
		panel1.add(BoldHeaderNameCheckBox);
		
		JPanel panel2 = JFactory.newJPanel();
		panel2.setOpaque(false);
		panel2.setLayout(new GridLayout2(0,1,5,5));
		panel2.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createEtchedBorder(),
			BorderFactory.createEmptyBorder(5,5,5,5) 
		));
		sec_panel.add(panel2);

			
		JLabel l2 = JFactory.newJLabel("<HTML><B>" + Messages.getString("MiniMonthPrefs.APPLY") + "</b></html>");								 //$NON-NLS-1$ //$NON-NLS-2$
		l2.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
		panel2.add(l2);
		GlobalChangeCheckBox.setOpaque(false);
		GlobalChangeCheckBox.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
		LocalChangeCheckBox.setOpaque(false);
		LocalChangeCheckBox.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
		
		fChangeType.add(GlobalChangeCheckBox);
		fChangeType.add(LocalChangeCheckBox);

		// Editing defaults to a local change. Adding selects global even though the choice is
		// hidden, so IsGlocalChange returns true for a new thumbnail.
		GlobalChangeCheckBox.setSelected(fTemplateObject==null);
		LocalChangeCheckBox.setSelected(fTemplateObject!=null);
		
		if (fTemplateObject != null) 
		{
			panel2.add(GlobalChangeCheckBox);
			panel2.add(LocalChangeCheckBox);
		}
		else
		{
			//hide these options when there is no existing thumbnail to edit
			sec_panel.remove(panel2);
			panel2.setVisible(false);
		}
		// pack must run before centring so that the dialog's final size is known when its position
		// is worked out.
		this.SetDialogInfo(Messages.getString("MiniMonthPrefs.THUMBNAILS"),true);		 //$NON-NLS-1$
		pack();
		SwingTools.centerOnScreen(this,10);

	}	
	
	public void DefaultTextColorButtonActionPerformed(ActionEvent e)
	{
		// Opens the inherited colour helper starting from the current fTheColor and stores
		// whatever it returns back into fTheColor.
		fTheColor = this.DoColorButtonMouseReleased(fTheColor,Messages.getString("MiniMonthPrefs.TEXT_COLOR")); //$NON-NLS-1$
	}

	/**
	 * Meaningful only when the dialog was built with a null template, since these boxes are shown
	 * only then.
	 */
	public boolean doAddPrev() { return prevMonthCheckBox.isSelected();}
	public boolean doAddNext() { return nextMonthCheckBox.isSelected();}
	public boolean doAddCurrent() { return currentMonthCheckBox.isSelected();}

	
	public Font GetFont() { return fTextAttributesPanel.getTextFont(); }
	public Color GetColor(){ return fTextAttributesPanel.getTextColor(); }
	public int GetJust(){ return fTextAttributesPanel.getTextJust();	}
	public boolean GetUseHolidayColor() 
	{ 
		if (MiniMonthPrefs.kUseMiniMonthHolidayColder)
		{
			return UseHolidayColorCheckBox.isSelected();
		}
		else
		{
			return false;
		}
	}

	/**
	 * Each getter reads the control's state at call time, so it reflects the user's last choice.
	 */
	public boolean GetShowMonthName(){ return ShowMonthNameCheckBox.isSelected(); }
	public boolean GetShowDayNames() {	return ShowDayNamesCheckBox.isSelected();}
	public boolean GetBoldDayNames(){	return BoldHeaderNameCheckBox.isSelected();}

	public boolean IsGlocalChange() { return GlobalChangeCheckBox.isSelected(); }
	public int GetMonth() {return DateFontComboBox.getSelectedIndex();}
	


}
