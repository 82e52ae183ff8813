/*
 * Collects a find-and-replace rule for text formatting. The upper row picks the font, size, style
 * and color to match, the lower row picks what to change them to, and two radio buttons choose
 * between the whole document and the current page. Every combo box gets an inserted first entry
 * meaning "any" or "no change", so the code tests getSelectedIndex()>0 before reading a real
 * value. Changes to the lower row run UpdateUI, which restyles a sample label. Pressing OK runs
 * setUpPairs, which packs each setting into a two-element array that callers read through the
 * get...Pair methods.
 */
package com.bridevik.calendar.calendar;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.calendar.misc.UIItems;
import com.bridevik.framework.menus.FontSizeComboBox;
import com.bridevik.framework.menus.JColorChooserPopUp;
import com.bridevik.framework.menus.JFontComboBox;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class FontChangeDialog extends BaseDialog {

	JButton CancelButton=JFactory.newJButton();
	JButton OkButton=JFactory.newJButton();
	JFontComboBox DefaultFontComboBox=new JFontComboBox();
	FontSizeComboBox DefaultSizeComboBox=new FontSizeComboBox();
	JComboBox DefultStyleComboBox=JFactory.newJComboBox();
	JFontComboBox ChangeToFontComboBox=new JFontComboBox();
	FontSizeComboBox ChageToSizeComboBox=new FontSizeComboBox();
	JComboBox ChangeToStyleComboBox=JFactory.newJComboBox();
	JCheckBox IgnoreDefultColoeCheckBox=JFactory.newJCheckBox(Messages.getString("FontChangeDialog.ANY_COLOR")); //$NON-NLS-1$
	JCheckBox IgnoreChangeColorCheckBox=JFactory.newJCheckBox(Messages.getString("FontChangeDialog.NO_CHAMGE")); //$NON-NLS-1$
	JRadioButton GlobalChangeCheckBox=JFactory.newJRadioButton(Messages.getString("FontChangeDialog.ENTIRE_DOCUMENT")); //$NON-NLS-1$
	JRadioButton LocalChangeCheckBox=JFactory.newJRadioButton(Messages.getString("FontChangeDialog.PAGE_ONLY")); //$NON-NLS-1$
	JLabel SampleTextLabel=JFactory.newJLabel(Messages.getString("FontChangeDialog.RANDOM_TEXT")); //$NON-NLS-1$
	JColorChooserPopUp defaultTextColorChooser;
	JColorChooserPopUp changeToTextColorChooser;
	ButtonGroup fChangeType=new ButtonGroup();
	/**
	 * Both colors start as darkest gray and count only once the matching ignore box is unchecked.
	 * They read the static us, which is already set when these instance fields initialize even
	 * though it is declared later.
	 */
	Color fDefColor=us.getDarkestGrayColor();
	Color fChangeToColor=us.getDarkestGrayColor();
	/**
	 * In each array, index 0 holds the "replace" row and index 1 the "with" row. Until OK is
	 * pressed these are the initial arrays: font and color entries are null, but size and style
	 * entries are 0 rather than the -1 sentinel.
	 */
	String[] fontRsult=new String[2];
	int[]    sizeResult=new int[2];
	int[] styleResult=new int[2];
	Color[] colorResult=new Color[2];
	protected static PortingUI.UISettings us=Porting.getPortingUI().getUISettings();

	public FontChangeDialog(JFrame frame) {
		super(frame);
		try {
			initComponents();
		} catch (Exception e) {
			Debug.debug(e);
		}
	}

									  
	public void initComponents() throws Exception {
		JPanel mainPanel=JFactory.newJPanel();
		mainPanel.setOpaque(true);
		mainPanel.setBackground(Porting.getPortingUI().getUISettings().getLightestBgColor());
		mainPanel.setOpaque(true);
		
		mainPanel.setLayout(new BoxLayout(mainPanel,BoxLayout.PAGE_AXIS));
		getContentPane().add(mainPanel);
		
		JPanel top=JFactory.newJPanel();
		top.setLayout(new GridLayout2(0,1));
		top.add(JFactory.newJLabel(Messages.getString("FontChangeDialog.REPLACE_IN"),SwingConstants.LEADING)); //$NON-NLS-1$
		JPanel replacePanel=JFactory.newJPanel();
		replacePanel.setLayout(new FlowLayout(FlowLayout.LEADING));
		replacePanel.add(DefaultFontComboBox);
		replacePanel.add(DefaultSizeComboBox);
		replacePanel.add(DefultStyleComboBox);
		
		JPanel cpanel=JFactory.newJPanel();
		cpanel.setLayout(new GridLayout(1,0));
		this.defaultTextColorChooser=new JColorChooserPopUp(this.getToolkit().getImage(UIItems.kFillcon),true,(JFrame)getParent(),true);
		cpanel.add(this.defaultTextColorChooser);
		cpanel.add(IgnoreDefultColoeCheckBox);
		// The listener runs on any property change of the chooser, and only a non-null selected
		// color is acted on. Picking a color also unchecks the ignore box, so the color takes part
		// in the match. The sample reflects only the lower row, so this refresh does not show the
		// matched color.
		this.defaultTextColorChooser.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				Color c=FontChangeDialog.this.defaultTextColorChooser.getSelectedColor();
				if(c!=null)
				{
				  FontChangeDialog.this.fDefColor=c;
				  IgnoreDefultColoeCheckBox.setSelected(false);
				  UpdateUI();
				}
			}
		});
		replacePanel.add(cpanel);
		DefaultFontComboBox.setAlignmentY(0.0F);
		DefaultSizeComboBox.setAlignmentY(0.0F);
		DefultStyleComboBox.setAlignmentY(0.0F);
		cpanel.setAlignmentY(0.0F);
		top.add(replacePanel);
		
		
		top.add(JFactory.newJLabel(Messages.getString("FontChangeDial?g.WITH"),SwingConstants.LEADING)); //$NON-NLS-1$
		JPanel withPanel=JFactory.newJPanel();
		withPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
		withPanel.add(ChangeToFontComboBox);
		withPanel.add(ChageToSizeComboBox);
		withPanel.add(ChangeToStyleComboBox);
		
		JPanel rpanel=JFactory.newJPanel();
		rpanel.setLayout(new GridLayout(1,0));
		this.changeToTextColorChooser=new JColorChooserPopUp(this.getToolkit().getImage(UIItems.kFillcon),true,(JFrame)getParent(),true);
		rpanel.add(this.changeToTextColorChooser);
		rpanel.add(IgnoreChangeColorCheckBox);
		// As with the upper chooser, picking a replacement color unchecks its ignore box; UpdateUI
		// then paints the sample in that color.
		changeToTextColorChooser.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				Color c=FontChangeDialog.this.changeToTextColorChooser.getSelectedColor();
				if(c!=null)
				{
				  FontChangeDialog.this.fChangeToColor=c;
				  IgnoreChangeColorCheckBox.setSelected(false);
				  UpdateUI();
				}
				
			}
		});
		withPanel.add(rpanel);
		
		
		top.add(withPanel);
		mainPanel.add(SwingTools.wrapWithBorder(top,BorderFactory.createEtchedBorder()));
		
		JPanel middlePanle=JFactory.newJPanel();
		middlePanle.setLayout(new FlowLayout(FlowLayout.CENTER));
		JPanel applyPanle=JFactory.newJPanel();
		applyPanle.setLayout(new GridLayout(0,1));
		applyPanle.add(GlobalChangeCheckBox);
		applyPanle.add(LocalChangeCheckBox);
		
		middlePanle.add(SwingTools.wrapWithBorderAndHeaderAndInset(applyPanle,BorderFactory.createEtchedBorder(),Messages.getString("FontChangeDialog.APPLY_CHANGE"),4)); //$NON-NLS-1$
		
		SampleTextLabel.setHorizontalAlignment(SwingConstants.CENTER);
		SampleTextLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		middlePanle.add(SwingTools.wrapWithBorderAndHeaderAndInset(SampleTextLabel,BorderFactory.createEtchedBorder()," ",4)); //$NON-NLS-1$
		mainPanel.add(middlePanle);
		
		
		
		JPanel buttonsPart=JFactory.newJPanel();
		mainPanel.add(buttonsPart);
		
		
		JButton CancelButton=JFactory.newJButton(Messages.getString("CAL_CANCEL"),new ActionListener() { //$NON-NLS-1$
			 public void actionPerformed(ActionEvent e) { 
				CancelButtonActionPerformed(e);
			}
		});
		
		
		JButton OkButton = JFactory.newJButton(Messages.getString("CAL_OKAY"),new ActionListener() {  //$NON-NLS-1$
			 public void actionPerformed(ActionEvent e) { 
				OkButtonActionPerformed(e);
			}
		});
		
		// button order depends on the platform
		if(Porting.getPorting().getPlatform()==1)
		{
			buttonsPart.add(CancelButton);
			buttonsPart.add(OkButton);
		}else{
			buttonsPart.add(OkButton);
			buttonsPart.add(CancelButton);
		}
		
		
		// These listeners are attached before the boxes are filled below, so the selections made
		// there can already run UpdateUI. With index 0 selected, UpdateUI keeps the label's own
		// font.
		ChangeToFontComboBox.addActionListener(new ActionListener() { 
			 public void actionPerformed(ActionEvent e) { 
				ChangeToFontComboBoxActionPerformed(e);
			}
		});
	
		ChageToSizeComboBox.addActionListener(new ActionListener() { 
			 public void actionPerformed(ActionEvent e) { 
				ChageToSizeComboBoxActionPerformed(e);
			}
		});
		
	
		ChangeToStyleComboBox.addActionListener(new ActionListener() { 
			 public void actionPerformed(ActionEvent e) { 
				ChangeToStyleComboBoxActionPerformed(e);
			}
		});
		
		
		// Both ignore boxes start checked, so colors count only after one is picked or the box is
		// unchecked by hand.
		IgnoreDefultColoeCheckBox.setSelected(true);
		IgnoreChangeColorCheckBox.setSelected(true);

		// The "any" entry must sit at index 0, because setUpPairs and UpdateUI treat index 0 as
		// "no real value".
		DefaultFontComboBox.insertItemAt(Messages.getString("FontChangeDialog.ANY_FONT"), 0); //$NON-NLS-1$
		DefaultFontComboBox.setMaximumRowCount(30);
		DefaultFontComboBox.setSelectedIndex(0); 
	
	
		// "Any" is added first and BuildStyleMenu appends the style entries after it, so real
		// styles start at index 1.
		DefultStyleComboBox.addItem(Messages.getString("FontChangeDialog.ANY_STYLE")); //$NON-NLS-1$
		
		BuildStyleMenu(DefultStyleComboBox,null);
		DefultStyleComboBox.setSelectedIndex(0); 				

		DefaultSizeComboBox.insertItemAt(Messages.getString("FontChangeDialog.ANY_SIZE"), 0); //$NON-NLS-1$ 
		DefaultSizeComboBox.setMaximumRowCount(30);
		DefaultSizeComboBox.setSelectedIndex(0);				  
			
		ChangeToFontComboBox.insertItemAt(Messages.getString("FontChangeDialog.NO_CHANGE"), 0); //$NON-NLS-1$ 
		ChangeToFontComboBox.setMaximumRowCount(30);
		ChangeToFontComboBox.setSelectedIndex(0); 
		
		
		ChangeToStyleComboBox.addItem(Messages.getString("FontChangeDialog.NO_CHAMGE")); //$NON-NLS-1$
		
		BuildStyleMenu(ChangeToStyleComboBox,null);
		ChangeToStyleComboBox.setSelectedIndex(0);  			  
		
	
		ChageToSizeComboBox.insertItemAt(Messages.getString("FontChangeDialog.NO_CHANGE"), 0);  //$NON-NLS-1$
		ChageToSizeComboBox.setMaximumRowCount(30);
		ChageToSizeComboBox.setSelectedIndex(0);  
		  
	    // Putting both buttons in one ButtonGroup keeps exactly one selected. Page-only is the
	    // default, so getIsGloablChange returns false unless the user switches.
	    fChangeType.add(GlobalChangeCheckBox);
	    fChangeType.add(LocalChangeCheckBox);
	    GlobalChangeCheckBox.setSelected(false);
	    LocalChangeCheckBox.setSelected(true);
		SetDialogInfo(Messages.getString("FontChangeDialog.GLOBAL_CHAMGE"),  //$NON-NLS-1$
					      true);
		pack();
	  	SwingTools.centerOnScreen(this, 10);
	
	}

	/**
	 * The results are captured before the base handling runs, so they are filled in by the time
	 * callers read them. A null event is passed on.
	 */
	@Override
	public void OkButtonActionPerformed(ActionEvent e) {
		setUpPairs();
		super.OkButtonActionPerformed(null);
	}
	

	/**
	 * Fresh arrays are made on each call, so arrays handed out earlier are not changed. A null
	 * font or color and a -1 size or style mean "any" in row 0 and "no change" in row 1. For
	 * example, "any font" above and size 14 below give fontRsult[0]=null and sizeResult[1]=14.
	 */
	private void setUpPairs()
	{
		fontRsult=new String[2];
		fontRsult[0]=DefaultFontComboBox.getSelectedIndex()>0?DefaultFontComboBox.getSelectedFontName():null;
		fontRsult[1]=ChangeToFontComboBox.getSelectedIndex()>0?ChangeToFontComboBox.getSelectedFontName():null;
		sizeResult=new int[2];
		sizeResult[0]=DefaultSizeComboBox.getSelectedIndex()>0?DefaultSizeComboBox.getSelectedFontSize():-1;
		sizeResult[1]=ChageToSizeComboBox.getSelectedIndex()>0?ChageToSizeComboBox.getSelectedFontSize():-1;	
		styleResult=new int[2];
		styleResult[0]=DefultStyleComboBox.getSelectedIndex()>0?GetStyle((String)DefultStyleComboBox.getSelectedItem()):-1;
		styleResult[1]=ChangeToStyleComboBox.getSelectedIndex()>0?GetStyle((String)ChangeToStyleComboBox.getSelectedItem()):-1;
		colorResult=new Color[2];
		colorResult[0]=!IgnoreDefultColoeCheckBox.isSelected()?fDefColor:null;
		colorResult[1]=!IgnoreChangeColorCheckBox.isSelected()?fChangeToColor:null;
	}
	
	/**
	 * Returns the live field, not a copy; the same holds for the other pair getters.
	 */
	public String[] getFontPair()
	{
	    return fontRsult;	
	}
	public int[] getSizePair()
	{
	    return sizeResult;	
	}
	
	public int[] getStylePair()
	{
	    return styleResult;	
	}
	

	public Color[] getColorPair()
	{
	    return colorResult;	
	}
	
	/**
	 * Reads the radio button directly, so the answer is current even if OK was never pressed.
	 */
	public boolean getIsGloablChange()
	{
		return GlobalChangeCheckBox.isSelected();
	}

	public void ChangeToFontComboBoxActionPerformed(ActionEvent e) {
		UpdateUI();
	}
	
	public void ChageToSizeComboBoxActionPerformed(ActionEvent e) {
		UpdateUI();
	}
	
	public void ChangeToStyleComboBoxActionPerformed(ActionEvent e) {
		UpdateUI();
	}
	
	  
	/**
	 * Each attribute comes from the lower-row choice or else from the label's current value.
	 * Because the fallback is the label's current font, moving a box back to "no change" keeps
	 * what was last shown: choosing size 24 and then "no change" leaves the sample at 24. With the
	 * ignore box checked, the current foreground is kept.
	 */
	private void UpdateUI()
	{
		Font f=SampleTextLabel.getFont();
		String fName=ChangeToFontComboBox.getSelectedIndex()>0?ChangeToFontComboBox.getSelectedFontName():f.getName();
		int fSize=ChageToSizeComboBox.getSelectedIndex()>0?ChageToSizeComboBox.getSelectedFontSize():f.getSize();
		int fStyle=ChangeToStyleComboBox.getSelectedIndex()>0?GetStyle((String)ChangeToStyleComboBox.getSelectedItem()):f.getStyle();
		Color fColor=!IgnoreChangeColorCheckBox.isSelected()?fChangeToColor:SampleTextLabel.getForeground();
		SampleTextLabel.setFont(new Font(fName,fStyle,fSize));
		SampleTextLabel.setForeground(fColor);
		// The new font can change the label's preferred size, so the dialog is re-packed and
		// re-centered before repainting.
		pack();
		SwingTools.centerOnScreen(this, 16);
		this.SampleTextLabel.repaint();
	}
}
