package com.bridevik.calendar.calendar;

import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

/**
The remote printing controls for size and speed
*/
public class PrintSettings extends BaseDialog
{
	
	JButton OkButton = JFactory.newJButton();
	JButton CancelButton = JFactory.newJButton();
	JPanel jPanel1 = JFactory.newJPanel();
	JTextPane jTextPane1 = JFactory.newJTextPane();
	JTextPane jTextPane3 = JFactory.newJTextPane();
	JLabel jLabel2 = JFactory.newJLabel();
	JPanel jPanel3 = JFactory.newJPanel();
	JTextPane jTextPane5 = JFactory.newJTextPane();
	JComboBox CompresionCombo = JFactory.newJComboBox();
	JTextPane jTextPane4 = JFactory.newJTextPane();
	JComboBox ResolutionCombo = JFactory.newJComboBox();
	JTextPane jTextPane2 = JFactory.newJTextPane();
	ButtonGroup fCompressGroup = new ButtonGroup();
	ButtonGroup fReduceGroup = new ButtonGroup();
	int fCompression;
	int fReduceDPI;
	
	/**
	 Builds the dialog; errors during setup are only logged
	*/
	public PrintSettings (JFrame frame)
	{
		super(frame);
		
		try
		{
			// Any exception here is only logged, so the dialog may open partly built.
			initComponents();
		}
		catch (Exception e)
		{
			Debug.debug(e);
		}
	}
	
	public void initComponents() throws Exception
	{

		// create and position the OK button
		OkButton.setVisible(true);
		// The content pane uses a null layout, so every component needs an explicit size and
		// location or it stays at zero size.
		OkButton.setSize(new Dimension(90, 23));
		// Style 0 is Font.PLAIN.
		OkButton.setFont(new Font("SansSerif", Font.PLAIN, 11)); //NOI18N
		OkButton.setText("OK");
		// OK at x 100 and Cancel at x 220, both 90 wide, leave a 30-pixel gap; both end at y 353,
		// inside the 399-high window.
		OkButton.setLocation(new Point(100, 330));
		
		// create and position the Cancel button
		CancelButton.setVisible(true);
		CancelButton.setSize(new Dimension(90, 23));
		CancelButton.setFont(new Font("SansSerif", Font.PLAIN, 11)); //NOI18N
		CancelButton.setText("Cancel");
		CancelButton.setLocation(new Point(220, 330));
		
		// create and position the panel for the introduction text
		jPanel1.setSize(new Dimension(400, 80));
		jPanel1.setLocation(new Point(10, 40));
		jPanel1.setVisible(true);
		// Children of this panel are placed by absolute coordinates relative to the panel.
		jPanel1.setLayout(null);
		
		// create the introduction text box
		jTextPane1.setVisible(true);
		jTextPane1.setEditable(false);
		jTextPane1.setSize(new Dimension(380, 60));
		jTextPane1.setFont(new Font("SansSerif", Font.PLAIN, 11)); //NOI18N
		jTextPane1.setText("The remote printing process will now begin. The process requires that you have an installed  web browser to complete the order form, and an active Internet connection to upload the files to our servers.");
		// A null background makes the pane use its parent's background.
		jTextPane1.setBackground(null);
		jTextPane1.setLocation(new Point(10, 10));
		
		// create and position box for upload speed heading
		jTextPane3.setVisible(true);
		jTextPane3.setEditable(false);
		jTextPane3.setSize(new Dimension(390, 50));
		jTextPane3.setFont(new Font("SansSerif", Font.PLAIN, 11)); //NOI18N
		jTextPane3.setText("Upload time depends heavily on the setting below. Please select the best options that best fit your situation ");
		jTextPane3.setBackground(null);
		jTextPane3.setLocation(new Point(20, 130));
		
		// create and position the label for the entire window
		jLabel2.setSize(new Dimension(400, 20));
		jLabel2.setLocation(new Point(10, 10));
		jLabel2.setVisible(true);
		jLabel2.setText("Remote Printing Options");
		jLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
		jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
		// Style 1 is Font.BOLD.
		jLabel2.setFont(new Font("SansSerif", Font.BOLD, 12)); //NOI18N
		
		// create the panel position, and box used for image settings
		jPanel3.setSize(new Dimension(390, 80));
		jPanel3.setLocation(new Point(20, 230));
		jPanel3.setVisible(true);
		jPanel3.setLayout(null);
		
		// create and position the label for image compression
		jTextPane5.setVisible(true);
		jTextPane5.setEditable(false);
		jTextPane5.setSize(new Dimension(140, 20));
		jTextPane5.setFont(new Font("SansSerif", Font.PLAIN, 11)); //NOI18N
		jTextPane5.setText("Compression Level");
		jTextPane5.setBackground(null);
		jTextPane5.setLocation(new Point(10, 10));
		
		// create and position the drop down box for image compression options
		CompresionCombo.setSize(new Dimension(190, 20));
		CompresionCombo.setLocation(new Point(170, 10));
		CompresionCombo.setVisible(true);
		CompresionCombo.setFont(new Font("SansSerif", Font.PLAIN, 11)); //NOI18N
		
		// create and position the lable for image resolution
		jTextPane4.setVisible(true);
		jTextPane4.setEditable(false);
		jTextPane4.setSize(new Dimension(130, 20));
		jTextPane4.setFont(new Font("SansSerif", Font.PLAIN, 11)); //NOI18N
		jTextPane4.setText("Image Resolution");
		jTextPane4.setBackground(null);
		jTextPane4.setLocation(new Point(10, 40));
		
		// create and position the drop down box for image resolutions
		ResolutionCombo.setSize(new Dimension(190, 20));
		ResolutionCombo.setLocation(new Point(170, 40));
		ResolutionCombo.setVisible(true);
		ResolutionCombo.setFont(new Font("SansSerif", Font.PLAIN, 11)); //NOI18N
		
		// Create and position the title for the image size and speed section
		jTextPane2.setVisible(true);
		jTextPane2.setEditable(false);
		jTextPane2.setSize(new Dimension(140, 20));
		jTextPane2.setFont(new Font("SansSerif", Font.PLAIN, 11)); //NOI18N
		jTextPane2.setText("Image Options");
		jTextPane2.setBackground(null);
		jTextPane2.setLocation(new Point(20, 200));
		
		// Create and position the dialog box
		setLocation(new Point(0, 0));
		getContentPane().setLayout(null);
		setTitle("Calendar.PrintSettings"); //NOI18N
		
		// add all the stuff in the right place so it can be seen by the user
		jPanel1.add(jTextPane1);
		jPanel3.add(jTextPane5); 
		jPanel3.add(CompresionCombo); 
		jPanel3.add(jTextPane4); 
		jPanel3.add(ResolutionCombo);
		getContentPane().add(OkButton); 
		getContentPane().add(CancelButton); 
		getContentPane().add(jPanel1); 
		getContentPane().add(jTextPane3); 
		getContentPane().add(jLabel2); 
		getContentPane().add(jPanel3); 
		getContentPane().add(jTextPane2);
		
		// set default size
		setSize(new Dimension(427, 399));
		
		// set what to do when buttons are selected
		CancelButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				CancelButtonActionPerformed(e);
			} 
		}
		);
		OkButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				OkButtonActionPerformed(e);
			} 
		}
		);
		
		// Draw Borders
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		
		jPanel3.setBorder(BorderFactory.createEtchedBorder());
		
		// Add Resolution Choices
		ResolutionCombo.addItem("Best - Do not change");
		ResolutionCombo.addItem("Better - Minimal change (300 dpi)");
		ResolutionCombo.addItem("Good - Aggressive change (200 dpi)");
		// Index 0 keeps the original resolution, which line 462 turns into -1.
		ResolutionCombo.setSelectedIndex(0);
		
		// Add Compression Choices
		CompresionCombo.addItem("Best - Minimal compression");
		CompresionCombo.addItem("Better - Medium Compression");
		CompresionCombo.addItem("Good - Aggressive Compression");
		// The middle compression entry starts selected.
		CompresionCombo.setSelectedIndex(1);
		
		OkButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		CancelButton.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		
		SetDialogInfo("Remote Printing Setting", true);
	}
	
	public void OkButtonActionPerformed( ActionEvent e )
	{
		// package up whatever the user entered
		int index;

		// compression
		index = CompresionCombo.getSelectedIndex();
		
		// the compression level is always the highest, whatever is selected
		fCompression = 9;
		
		// dpi
		index = ResolutionCombo.getSelectedIndex();
		// Index 0 maps to -1, index 1 to 300, and any other index, including -1 for no selection,
		// to 200.
		fReduceDPI = (index == 0) ? -1 : ((index == 1) ? 300 : 200); 
		
		// set the default return value
		fStatus = 1;
		
		super.OkButtonActionPerformed( e );
	}
	
	/** 
	Determine whether the graphics should be reduced in resolution
	@return -1 to keep the resolution, otherwise the dpi to reduce the content to
	*/
	public int DoReduceDPI()
	{
		// Before OK is pressed this is 0, the field's default, not -1.
		return fReduceDPI;
	}
	
	/**
	Get the compression level
	@return The level, 9 = high compression
	*/
	public int DoCommpress()
	{
		// Before OK is pressed this is 0; after OK it is 9.
		return fCompression;	
	}
}
