/*
 * Builds a dialog for editing how calendar day cells look: the frame color, the fill colors for
 * empty, default and holiday cells, a switch that ignores fill colors, and fonts and colors for
 * description, holiday and date text. Every control's change listener calls UpdatePreview.
 * UpdatePreview rebuilds three sample SyncDay cells in a fixed-layout preview panel from the
 * controls' current values, not from the TemplateDay. The TemplateDay passed in is written to only
 * in OkButtonActionPerformed, so Cancel leaves it as it was. GetTemplateDay then returns that same
 * edited instance to the caller.
 */
package com.bridevik.calendar.calendar;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.calendar.misc.UIItems;
import com.bridevik.calendar.template.TemplateDay;
import com.bridevik.calendar.ui.SyncDay;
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
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class DaysStyleDialog extends BaseDialog 
{
	/**
	 * The color and text controls are final and assigned once in the constructor.
	 * OkButtonActionPerformed reads them to write back the result, and UpdatePreview reads them to
	 * draw the preview.
	 */
	protected final JColorChooserPopUp fCellFrameChooser;
	protected final JColorChooserPopUp fEmptyCellChooser;
	protected final JColorChooserPopUp fDefaultCellChooser;
	protected final JColorChooserPopUp fHolidayCellChooser;
	protected final TextAttributesPanel fDefaultTextAttributesPanel;
	protected final JColorChooserPopUp fHolidayTextChooser;
	protected final TextAttributesPanel fDateTextAttributesPanel;

	/**
	 * Fetched once when the class loads and shared by all instances. It supplies the preview panel
	 * background and the gray fill used for the holiday sample when fills are ignored.
	 */
	static protected final PortingUI.UISettings us = Porting.getPortingUI().getUISettings();
	    
	/**
	 * When selected, the preview replaces the cell fill colors with fixed ones. OK still saves the
	 * chosen fill colors alongside the flag.
	 */
	JCheckBox fIgnoreFillColorsCheckBox;
	/**
	 * The preview area is created as a field initializer, so it already exists when the
	 * constructor body lays it out.
	 */
	JPanel DaysPanel = JFactory.newJPanel();
	/**
	 * The object being edited, changed in place by OK. Its rectangles and day size are not edited
	 * here but drive the preview geometry.
	 */
	TemplateDay fPrefInfo;
	/**
	 * These hold the sample cells currently shown, so the next UpdatePreview can remove them. They
	 * are null until the first preview.
	 */
	SyncDay fEmptyDay = null;
	SyncDay fHolidayDay = null;
	SyncDay fDefaultDay = null;
	
	public DaysStyleDialog(JComponent frame, TemplateDay prefInfo) 
	{
        super(frame);
        
        fPrefInfo = prefInfo;

        JPanel root_panel = JFactory.newJPanel();
        Container container = getContentPane();	
        container.setLayout(new BorderLayout(5,5));
        root_panel.setLayout(new BorderLayout(5,5));
        container.add("Center", root_panel);
		root_panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
	    root_panel.setOpaque(true);
	    // Each of these casts assumes the BrideVik look and feel is installed. Any other look and
	    // feel makes the cast throw ClassCastException.
	    root_panel.setBackground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelBGColor());
        
        // The button row is transparent so the root panel background shows through.
        JPanel panel = JFactory.newJPanel();
        panel.setOpaque(false);
        panel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        root_panel.add("South", panel);
        JButton OkButton = JFactory.newJButton(Messages.getString("CAL_OKAY"));       
        JButton CancelButton = JFactory.newJButton(Messages.getString("CAL_CANCEL"));	
        
        // button order depends on the platform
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

        // The anonymous listeners forward to the overridable handlers, so the overrides below run
        // on click.
        OkButton.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {OkButtonActionPerformed(e);}});
        CancelButton.addActionListener(new java.awt.event.ActionListener() {public void actionPerformed(java.awt.event.ActionEvent e) {CancelButtonActionPerformed(e);}});
              
        JPanel main_panel = JFactory.newJPanel();
        main_panel.setOpaque(false);
        // A zero row count with one column stacks the preview panel above the settings grid.
        main_panel.setLayout(new GridLayout2(0/*DYNAMIC*/, 1, 5, 5));
        root_panel.add("Center", main_panel);
	    	    	    
		DaysPanel.setBackground(us.getLightestBgColor()); 
		DaysPanel.setBorder(BorderFactory.createEtchedBorder()); 
		// With a null layout every child needs an explicit location and size. That is why each
		// label and preview cell sets both.
		DaysPanel.setLayout(null); 
		// Size is set directly as well as preferred, so getWidth returns 510 when the
		// constructor's UpdatePreview runs before pack.
		DaysPanel.setSize(new Dimension(510, 170)); 
		DaysPanel.setPreferredSize(new Dimension(510, 170));
		DaysPanel.setMinimumSize(new Dimension(510, 170));

		JLabel jLabel2 = JFactory.newJLabel();
		JLabel jLabel3 = JFactory.newJLabel();
		JLabel jLabel4 = JFactory.newJLabel();
		jLabel2.setHorizontalAlignment(SwingConstants.CENTER); 
		jLabel2.setHorizontalTextPosition(SwingConstants.CENTER); 
		// The labels sit under the three preview cells at x 30, 200 and 390, each 100 wide. Their
		// centers are 80, 250 and 440, close to the cell origins 20, 190 and 360 from
		// UpdatePreview. The order left to right is empty, holiday, default.
		jLabel2.setLocation(new Point(30, 140)); 
		jLabel2.setSize(new Dimension(100, 20));
		jLabel2.setText(Messages.getString("DaysStyleDialog.EMPTY_CELL")); 
		jLabel2.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
		jLabel3.setHorizontalAlignment(SwingConstants.CENTER); 
		jLabel3.setHorizontalTextPosition(SwingConstants.CENTER); 
		jLabel3.setLocation(new Point(390, 140)); 
		jLabel3.setSize(new Dimension(100, 20));
		jLabel3.setText(Messages.getString("DaysStyleDialog.DEFAULT_CELL")); //$NON-NLS-1$
		jLabel3.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
		jLabel4.setHorizontalAlignment(SwingConstants.CENTER); 
		jLabel4.setHorizontalTextPosition(SwingConstants.CENTER); 
		jLabel4.setLocation(new Point(200, 140)); 
		jLabel4.setSize(new Dimension(100, 20));
		jLabel4.setText(Messages.getString("DaysStyleDialog.HOLIDAY_CELL")); //$NON-NLS-1$
		jLabel4.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
		
		DaysPanel.add(jLabel2); 
		DaysPanel.add(jLabel3); 
		DaysPanel.add(jLabel4); 
		main_panel.add(DaysPanel);
		
        JPanel tri_panel = JFactory.newJPanel();
        // Two columns holding four children make a 2x2 grid: the two headings, then control_panel
        // on the left and two_panel on the right.
        tri_panel.setLayout(new GridLayout2(0/*DYNAMIC*/, 2, 5, 5));
        main_panel.add(tri_panel);
        
        JLabel cellColorLabel = JFactory.newJLabel(Messages.getString("DaysStyleDialog.CELL_COLOR")); //$NON-NLS-1$
        cellColorLabel.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
        JLabel textSettingsLabel = JFactory.newJLabel(Messages.getString("DaysStyleDialog.TEXT_SETTINGS"));  //$NON-NLS-1$
        textSettingsLabel.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
        tri_panel.add(cellColorLabel); 
        tri_panel.add(textSettingsLabel); 
        
        JPanel control_panel = JFactory.newJPanel();
        control_panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(5,5,5,5)));
        control_panel.setLayout(new GridLayout2(0/*DYNAMIC*/, 1, 1, 1));
        tri_panel.add(control_panel);							
        
        JPanel panel1 = JFactory.newJPanel();
        panel1.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 1));
        JLabel cellFrameLabel = JFactory.newJLabel(Messages.getString("DaysStyleDialog.CELL_FRAME")); //$NON-NLS-1$
        cellFrameLabel.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
        panel1.add(cellFrameLabel);
        fCellFrameChooser = new JColorChooserPopUp(getToolkit().getImage(UIItems.kFillcon), true, frame, true);
        // Each chooser is seeded from the matching TemplateDay field before its listener is
        // attached.
        fCellFrameChooser.setSelectedColor(prefInfo.fFrameColor);
        panel1.add(fCellFrameChooser);
        control_panel.add(panel1);
        fCellFrameChooser.addPropertyChangeListener(new PropertyChangeListener() {public void propertyChange(PropertyChangeEvent e){UpdatePreview();}});
        
        JPanel panel2 = JFactory.newJPanel();
        panel2.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 1));
        JLabel emptyCell1Label = JFactory.newJLabel(Messages.getString("DaysStyleDialog.EMPTY_CELL1")); //$NON-NLS-1$
        emptyCell1Label.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
        panel2.add(emptyCell1Label);
        fEmptyCellChooser = new JColorChooserPopUp(getToolkit().getImage(UIItems.kFillcon), true, frame, true);
        fEmptyCellChooser.setSelectedColor(prefInfo.fEmptyColor);
        panel2.add(fEmptyCellChooser);
        control_panel.add(panel2);
        fEmptyCellChooser.addPropertyChangeListener(new PropertyChangeListener() {public void propertyChange(PropertyChangeEvent e){UpdatePreview();}});

        JPanel panel3 = JFactory.newJPanel();
        panel3.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 1));
        JLabel defaultCell1Label = JFactory.newJLabel(Messages.getString("DaysStyleDialog.DEFAULT_CELL1")); //$NON-NLS-1$
        defaultCell1Label.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
        panel3.add(defaultCell1Label);
        fDefaultCellChooser = new JColorChooserPopUp(getToolkit().getImage(UIItems.kFillcon), true, frame, true);
        fDefaultCellChooser.setSelectedColor(prefInfo.fDefaultColor);
        panel3.add(fDefaultCellChooser);
        control_panel.add(panel3);
        fDefaultCellChooser.addPropertyChangeListener(new PropertyChangeListener() {public void propertyChange(PropertyChangeEvent e){UpdatePreview();}});

		JPanel panel4 = JFactory.newJPanel();
        panel4.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 1));
        JLabel holidayCell1Label = JFactory.newJLabel(Messages.getString("DaysStyleDialog.HOLIDAY_CELL1")); //$NON-NLS-1$
        holidayCell1Label.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
        panel4.add(holidayCell1Label);
        fHolidayCellChooser = new JColorChooserPopUp(getToolkit().getImage(UIItems.kFillcon), true, frame, true);
        fHolidayCellChooser.setSelectedColor(prefInfo.fHolidayColor);
        panel4.add(fHolidayCellChooser);
        control_panel.add(panel4);		
        fHolidayCellChooser.addPropertyChangeListener(new PropertyChangeListener() {public void propertyChange(PropertyChangeEvent e){UpdatePreview();}});
		
		fIgnoreFillColorsCheckBox = JFactory.newJCheckBox(Messages.getString("DaysStyleDialog.IGNORE_FILL"));	//$NON-NLS-1$
		fIgnoreFillColorsCheckBox.setOpaque(false);
		fIgnoreFillColorsCheckBox.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
		// The initial state is set before the action listener is added, so seeding does not
		// trigger a preview.
		fIgnoreFillColorsCheckBox.setSelected(prefInfo.isIgnoreAllFillColors());
		fIgnoreFillColorsCheckBox.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e){UpdatePreview();}});		
		
        control_panel.add(fIgnoreFillColorsCheckBox);		
        
        JPanel two_panel = JFactory.newJPanel();
        // Two rows with a zero column count put the description text block above the date text
        // block.
        two_panel.setLayout(new GridLayout2(2, 0, 5, 5));
        tri_panel.add(two_panel);						
          
        JPanel control_panel1 = JFactory.newJPanel();
        control_panel1.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(5,5,5,5)));
        control_panel1.setLayout(new GridLayout2(0/*DYNAMIC*/, 1, 5, 5));
        two_panel.add(control_panel1);						

	 	JLabel dayStyleLabel = JFactory.newJLabel(Messages.getString("DaysStyleDialog.DEFAULT_TEXT")); //$NON-NLS-1$
	 	dayStyleLabel.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
        control_panel1.add(dayStyleLabel);
		
        fDefaultTextAttributesPanel = new TextAttributesPanel(1, true, frame, false);
        // The initial values are applied before the listener below is added. Any property change
        // these calls fire therefore does not reach UpdatePreview before fDateTextAttributesPanel
        // is assigned.
        fDefaultTextAttributesPanel.setup(prefInfo.fDescFont, 1, prefInfo.fDescColor);
        fDefaultTextAttributesPanel.setColor(prefInfo.fDescColor);
        control_panel1.add(fDefaultTextAttributesPanel);
        fDefaultTextAttributesPanel.addPropertyChangeListener(new PropertyChangeListener() {public void propertyChange(PropertyChangeEvent e){UpdatePreview();}});

        JPanel panel5 = JFactory.newJPanel();
        panel5.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 1));
        JLabel holidayTextLabel = JFactory.newJLabel(Messages.getString("DaysStyleDialog.HOLIDAY_TEXT")); //$NON-NLS-1$
        holidayTextLabel.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
        panel5.add(holidayTextLabel);
        // Holiday text gets only a color chooser, with the text icon. The holiday preview reuses
        // the default description font.
        fHolidayTextChooser = new JColorChooserPopUp(getToolkit().getImage(UIItems.kTextIcon), true, frame, true);
        fHolidayTextChooser.setSelectedColor(prefInfo.fHolidayDescColor);
        panel5.add(fHolidayTextChooser);
		panel5.setAlignmentX(1.0f); 
		control_panel1.add(panel5);
        fHolidayTextChooser.addPropertyChangeListener(new PropertyChangeListener() {public void propertyChange(PropertyChangeEvent e){UpdatePreview();}});
		
		
        JPanel control_panel2 = JFactory.newJPanel();
        control_panel2.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(5,5,5,5)));
        control_panel2.setLayout(new GridLayout2(0/*DYNAMIC*/, 1, 5, 5));
        two_panel.add(control_panel2);						

	 	JFactory.newJButton(Messages.getString("DaysStyleDialog.COLOR"));	 //$NON-NLS-1$
		
	 	JLabel dayTextLabel = JFactory.newJLabel(Messages.getString("DaysStyleDialog.DATE_TEXT_FORMAT")); //$NON-NLS-1$
	 	dayTextLabel.setForeground(((BrideVikLookAndFeel)UIManager.getLookAndFeel()).getUISettings().getPanelFGColor());
        control_panel2.add(dayTextLabel);

        fDateTextAttributesPanel = new TextAttributesPanel(1, true, frame, false);
        fDateTextAttributesPanel.setup(fPrefInfo.fDateFont, 1, fPrefInfo.fDateColor);
        fDateTextAttributesPanel.setColor(prefInfo.fDateColor);
        control_panel2.add(fDateTextAttributesPanel);
        fDateTextAttributesPanel.addPropertyChangeListener(new PropertyChangeListener() {public void propertyChange(PropertyChangeEvent e){UpdatePreview();}});
        // This second setup runs after the listener is attached, with GetDateFont() and 2 instead
        // of the field and 1. If it fires a property change, UpdatePreview runs, and by then every
        // control field is set.
        fDateTextAttributesPanel.setup(prefInfo.GetDateFont(), 2, prefInfo.fDateColor);
        fDateTextAttributesPanel.setColor(prefInfo.fDateColor);
     
        // Draws the first preview explicitly, because seeding the controls does not go through
        // their listeners.
        UpdatePreview();
  
		SetDialogInfo(Messages.getString("DaysStyleDialog.DAYS_LOOK"), true); //$NON-NLS-1$
	    // pack must come first so the dialog has its final size before it is centered.
	    pack(); 	
		SwingTools.centerOnScreen(this,10);

	}
	
	/**
	 * Returns the same instance given to the constructor. It holds edited values after OK and is
	 * untouched by this class otherwise.
	 */
	public TemplateDay GetTemplateDay() 
	{
		return fPrefInfo;
	}

	@Override
	public void OkButtonActionPerformed(java.awt.event.ActionEvent e) 
	{
		// Copies every control back into the TemplateDay before the base class closes the dialog.
		// The order does not matter because each field is written independently. The description
		// font and the holiday text color come from different controls.
		fPrefInfo.fDescFont = fDefaultTextAttributesPanel.getTextFont();
		fPrefInfo.fDateFont = fDateTextAttributesPanel.getTextFont();
		fPrefInfo.fDescColor = fDefaultTextAttributesPanel.getTextColor();
		fPrefInfo.fHolidayDescColor = fHolidayTextChooser.safeGetSelectedColor();
		fPrefInfo.fDateColor = fDateTextAttributesPanel.getTextColor();
		fPrefInfo.fFrameColor = fCellFrameChooser.safeGetSelectedColor();
		fPrefInfo.fDefaultColor = fDefaultCellChooser.safeGetSelectedColor();
		fPrefInfo.fEmptyColor = fEmptyCellChooser.safeGetSelectedColor();
		fPrefInfo.fHolidayColor = fHolidayCellChooser.safeGetSelectedColor();
		fPrefInfo.setIgnoreAllFillColors(fIgnoreFillColorsCheckBox.isSelected());
		
		// The base handler is given null rather than the event.
		super.OkButtonActionPerformed(null);	    		
	}
		
	@Override
	public void CancelButtonActionPerformed(java.awt.event.ActionEvent e)
	{
		// Nothing is copied, so fPrefInfo keeps the values it had when the dialog opened.
		super.CancelButtonActionPerformed(null);	    
	}    
		
    /**
     * Rebuilds all three sample cells on each call instead of updating them. It can run at any
     * time after construction because it reads only fields the constructor has assigned.
     */
    public void UpdatePreview() 
    {
    	int width = DaysPanel.getWidth();
    	int delta = 20;
    	// The cells are spread by thirds of the current panel width. With the initial width of
    	// 510, step is 170, and the cells start at x 20, 190 and 360.
    	int step = width/3;
    	
		// The previous samples are removed first. Otherwise each change would pile new cells on
		// top of the old ones in the null-layout panel.
		if(fEmptyDay != null)
			DaysPanel.remove(fEmptyDay);
		if(fHolidayDay != null)
			DaysPanel.remove(fHolidayDay);
		if(fDefaultDay != null)
			DaysPanel.remove(fDefaultDay);	
		
  	    // These two lists are shared by all three samples and refilled between constructions. Both
  	    // are empty when the empty cell is built, desc holds the holiday event for the holiday
  	    // cell, and only userInfo holds an event for the default cell.
  	    Vector desc = new Vector();
	    Vector userInfo = new Vector();
	    // Every sample takes its size from the template's day size at the origin. setLocation then
	    // places each one.
	    Rectangle dayLocation = new Rectangle(0, 0, fPrefInfo.fDaySize.width, fPrefInfo.fDaySize.height);
		Font defaultFont = fDefaultTextAttributesPanel.getTextFont();
		Font dateFont = fDateTextAttributesPanel.getTextFont();

	    // The empty-cell sample uses the default text and date settings, with no events. It is
	    // filled white when fills are ignored and with the empty-cell color otherwise.
	    fEmptyDay = new SyncDay(fPrefInfo.fDescRect, desc, userInfo, defaultFont, fDefaultTextAttributesPanel.getTextColor(),
			fPrefInfo.fDateRect, 0, dateFont, fDateTextAttributesPanel.getTextColor(), true,  
			 	fIgnoreFillColorsCheckBox.isSelected()? Color.white : fEmptyCellChooser.safeGetSelectedColor(),
				dayLocation,null, fCellFrameChooser.safeGetSelectedColor(), fPrefInfo.fDayImageRect, null, fPrefInfo, false, "");
	   
	    fEmptyDay.setLocation(new Point(delta, delta));
	    fEmptyDay.setVisible(true);
		fEmptyDay.MakeFramesVisibale(true);
	    DaysPanel.add(fEmptyDay);
		
		CalendarEvent ce;
		    	    
	    // A fixed sample event labelled with the holiday message. It is styled with the default
	    // font and the holiday text color so the holiday cell shows that color.
	    ce = new CalendarEvent(2002, 1,1,  Messages.getString("DaysStyleDialog.HOLIDAY")); //$NON-NLS-1$
	    ce.SetStyle(defaultFont,fHolidayTextChooser.safeGetSelectedColor());
	    desc.addElement(ce);
	   			    
	    // The holiday sample falls back to the theme's lightest gray instead of white when fills
	    // are ignored. That keeps it visibly different from the other two samples.
	    fHolidayDay = new SyncDay(fPrefInfo.fDescRect, desc, userInfo, defaultFont, fHolidayTextChooser.safeGetSelectedColor(),
			fPrefInfo.fDateRect, 12, dateFont, fDateTextAttributesPanel.getTextColor(), true,  
			 	fIgnoreFillColorsCheckBox.isSelected()? us.getLightestGrayColor() : fHolidayCellChooser.safeGetSelectedColor(),
				dayLocation,null, fCellFrameChooser.safeGetSelectedColor(), fPrefInfo.fDayImageRect, null, fPrefInfo, false, "");
		    
	    fHolidayDay.setLocation(new Point(delta+step, delta));
	    fHolidayDay.setVisible(true);
		fHolidayDay.MakeFramesVisibale(true);
	    DaysPanel.add(fHolidayDay);
		
		// The holiday entry is cleared so the default sample's desc list is empty. Its event goes
		// into userInfo instead, styled with the default text color.
		desc.removeAllElements();
		ce = new CalendarEvent(2002, 1,1,  Messages.getString("DaysStyleDialog.EVENT")); //$NON-NLS-1$
	    ce.SetStyle(defaultFont, fDefaultTextAttributesPanel.getTextColor());
	    userInfo.addElement(ce);
	   			    
	    // The default sample is filled white when fills are ignored and with the default-cell
	    // color otherwise.
	    fDefaultDay = new SyncDay(fPrefInfo.fDescRect, desc, userInfo, defaultFont, fDefaultTextAttributesPanel.getTextColor(),
			fPrefInfo.fDateRect, 4, dateFont, fDateTextAttributesPanel.getTextColor(), true,  
			 	fIgnoreFillColorsCheckBox.isSelected()? Color.white : fDefaultCellChooser.safeGetSelectedColor(),
				dayLocation,null, fCellFrameChooser.safeGetSelectedColor(), fPrefInfo.fDayImageRect, null, fPrefInfo, false, "");
		    
	    fDefaultDay.setLocation(new Point(delta+step*2, delta));
	    fDefaultDay.setVisible(true);
		fDefaultDay.MakeFramesVisibale(true);
	    DaysPanel.add(fDefaultDay);
		
		// Adding and removing children of a null-layout panel does not repaint by itself. The
		// whole dialog is repainted later, once the current listener call returns.
		SwingTools.safeInvokeLater(new Runnable()
		{
			public void run()
			{
				DaysStyleDialog.this.repaint();	    		
			}
		});	
    }
}
