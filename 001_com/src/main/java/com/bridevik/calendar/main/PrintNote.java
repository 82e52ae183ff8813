/*
 * Builds a fixed-layout dialog whose OK button opens a fixed web address, and decides through a
 * counter in a preference file how often the dialog appears. OK opens the address and closes;
 * Later or closing the window just closes; each of the three first writes 9999 to the file when
 * the do-not-show box is ticked. ShouldShowPrintMessage reads the counter: a value above 100 hides
 * the dialog for good, 0 shows it and resets the count to 4, and any other value is decreased by
 * one without showing.
 */
package com.bridevik.calendar.main;

import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.calendar.calendar.Alert;
import com.bridevik.calendar.calendar.BaseDialog;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.TabFile;
import com.bridevik.calendar.util.TabFileExporter;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.porting.Porting;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class PrintNote extends BaseDialog
{
	// =====================================================================
	JLabel jLabel1 = JFactory.newJLabel();
	JButton CancelButton = JFactory.newJButton();
	JButton OkButton = JFactory.newJButton();
	/**
	 * When ticked at close time, the counter is set to 9999 so ShouldShowPrintMessage never shows
	 * the dialog again.
	 */
	JCheckBox DoNotSowCheckBox = JFactory.newJCheckBox();
	JLabel jLabel2 = JFactory.newJLabel();
	JLabel jLabel3 = JFactory.newJLabel();
	JPanel jPanel1 = JFactory.newJPanel();
	/**
	 * The four option boxes sit inside jPanel1 at 40-pixel steps and all start ticked.
	 */
	JCheckBox jCheckBox1 = JFactory.newJCheckBox();
	JCheckBox jCheckBox2 = JFactory.newJCheckBox();
	JCheckBox jCheckBox3 = JFactory.newJCheckBox();
	JCheckBox jCheckBox4 = JFactory.newJCheckBox();

	/**
	 * Opened through the porting layer when the user presses OK.
	 */
	public static final String kMoreInfoURL = "http://www.vendor.example/printwithus.htm";

	// Constractor
	public PrintNote(JFrame frame)
	{
		super(frame);
		try
		{
			// If building the controls throws, the error is logged and shown in an alert, and the
			// dialog keeps whatever was built up to that point.
			initComponents();
		}
		catch (Exception e)
		{
			Debug.debug(e);

			Alert errorAlert = new Alert(frame, e.getMessage());
			errorAlert.show();
		}
	}

	// Swing initComponent.
	public void initComponents() throws Exception
	{
		jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
		jLabel1.setLocation(new Point(20, 10));
		jLabel1.setSize(new Dimension(290, 20));
		jLabel1.setText(Messages.getString("PrintNote.WHY_DIALOG"));
		jLabel1.setVisible(true);
		CancelButton.setFont(new java.awt.Font("SansSerif", 0, 11));
		CancelButton.setLocation(new Point(190, 300));
		CancelButton.setSize(new Dimension(90, 23));
		CancelButton.setText(Messages.getString("PrintNote.LATER"));
		CancelButton.setVisible(true);
		OkButton.setFont(new java.awt.Font("SansSerif", 0, 11));
		OkButton.setLocation(new Point(50, 300));
		OkButton.setSize(new Dimension(110, 23));
		OkButton.setText(Messages.getString("PrintNote.MORE"));
		OkButton.setVisible(true);
		DoNotSowCheckBox.setFont(new java.awt.Font("SansSerif", 0, 11));
		DoNotSowCheckBox.setLocation(new Point(20, 360));
		DoNotSowCheckBox.setSize(new Dimension(250, 20));
		DoNotSowCheckBox.setText(Messages.getString("PrintNote.DO_NOT_SHOW"));
		DoNotSowCheckBox.setVisible(true);
		jLabel2.setFont(new java.awt.Font("Dialog", 1, 14));
		jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
		jLabel2.setLocation(new Point(20, 230));
		jLabel2.setSize(new Dimension(290, 20));
		jLabel2.setText(Messages.getString("PrintNote.CAL_TEXT_1"));
		jLabel2.setVisible(true);
		jLabel3.setFont(new java.awt.Font("Dialog", 1, 14));
		jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel3.setHorizontalTextPosition(SwingConstants.CENTER);
		jLabel3.setLocation(new Point(30, 250));
		jLabel3.setSize(new Dimension(280, 20));
		jLabel3.setText(Messages.getString("PrintNote.CAL_TEXT_2"));
		jLabel3.setVisible(true);
		// Lowered etched border drawn in white and the porting layer's medium gray.
		jPanel1.setBorder(BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.LOWERED,Color.white,Porting.getPortingUI().getUISettings().getMediumGrayColor()));
		jPanel1.setLayout(null);
		jPanel1.setLocation(new Point(20, 40));
		jPanel1.setSize(new Dimension(320, 170));
		jPanel1.setVisible(true);
		jCheckBox1.setLocation(new Point(10, 10));
		jCheckBox1.setSize(new Dimension(270, 20));
		jCheckBox1.setText(Messages.getString("PrintNote.CAL_TEXT_3"));
		jCheckBox1.setVisible(true);
		jCheckBox2.setLocation(new Point(10, 50));
		jCheckBox2.setSize(new Dimension(270, 20));
		jCheckBox2.setText(Messages.getString("PrintNote.CAL_TEXT_4"));
		jCheckBox2.setVisible(true);
		jCheckBox3.setLocation(new Point(10, 90));
		jCheckBox3.setSize(new Dimension(270, 20));
		jCheckBox3.setText(Messages.getString("PrintNote.CAL_TEXT_5"));
		jCheckBox3.setVisible(true);
		jCheckBox4.setLocation(new Point(10, 130));
		jCheckBox4.setSize(new Dimension(270, 20));
		jCheckBox4.setText(Messages.getString("PrintNote.CAL_TEXT_6"));
		jCheckBox4.setVisible(true);

		// No layout manager: every control above carries its own location and size, and the 365 by
		// 410 size set below leaves room for the check box at y 360.
		getContentPane().setLayout(null);
		setLocation(new Point(0, 0));
		setTitle("Calendar.PtintNote");
		jPanel1.add(jCheckBox1, null);
		jPanel1.add(jCheckBox2, null);
		jPanel1.add(jCheckBox3, null);
		jPanel1.add(jCheckBox4, null);
		getContentPane().add(jLabel1, null);
		getContentPane().add(CancelButton, null);
		getContentPane().add(OkButton, null);
		getContentPane().add(DoNotSowCheckBox, null);
		getContentPane().add(jLabel2, null);
		getContentPane().add(jLabel3, null);
		getContentPane().add(jPanel1, null);

		jCheckBox1.setSelected(true);
		jCheckBox2.setSelected(true);
		jCheckBox3.setSelected(true);
		jCheckBox4.setSelected(true);


		setSize(new Dimension(365, 410));
		
		// Action listeners
		// ----------------------------------------------------------------
		CancelButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Each handler catches Throwable and only logs it, so a failure in a button or
				// close action never reaches the event thread.
				try
				{
					CancelButtonActionPerformed(e);
				}
				catch (Throwable t)
				{
					Debug.debug(t);
				}
			}
		});

		OkButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					OkButtonActionPerformed(e);
				}
				catch (Throwable t)
				{
					Debug.debug(t);
				}
			}
		});
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				try
				{
					thisWindowClosing(e);
				}
				catch (Throwable t)
				{
					Debug.debug(t);
				}
			}
		});
		

		// The dialog title text is looked up with the partner name filled in.
		SetDialogInfo(
			Messages.getString("PrintNote.TITLE", PrivateLabelManager.getPartnerName()), true);
	}

	void thisWindowClosing(WindowEvent e)
	{
		// Closing the window counts as Later, so the do-not-show choice is still saved.
		CancelButtonActionPerformed(null);
	}

	public void OkButtonActionPerformed(ActionEvent e)
	{
		// The choice is written before opening the address, so it is kept even if opening throws
		// and the dialog is not closed.
		TagDoNotShow();
		// Goto URL
		Porting.getPorting().openURL(PrintNote.kMoreInfoURL);

		// Exitprint note dialog also.
		super.OkButtonActionPerformed(null);
	}

	public void CancelButtonActionPerformed(ActionEvent e)
	{
		// tag wether not to show to the user again
		TagDoNotShow();
		// The base class handles the close; the event is not needed and is passed as null.
		super.CancelButtonActionPerformed(null);
	}

	// =====================================================================
	// Utilities
	// =====================================================================

	static final String fPrefFile = Environment.getAppDataFolder() + "prf.prf";

	public void TagDoNotShow()
	{
		// An unticked box writes nothing, so the countdown carries on unchanged.
		if (DoNotSowCheckBox.isSelected())
		{
			// Tag with BIG_VALUE
			WriteInt2File(fPrefFile, 9999);
		}
	}

	/*
	* We show the print com now Message every fifth print.
	*/
	public static boolean ShouldShowPrintMessage()
	{
		// A missing or unreadable file reads as 0, so it counts as the first time.
		int val = ReadIntFromFile(fPrefFile);
		
	

		// Only the 9999 written by TagDoNotShow or another value above 100 lands here; 100 itself
		// still counts down.
		if (val > 100)
		{
			// Not to show ever again.
			return false;
		}
		if (val == 0)
		{
			// very first time. Should be true. Set current as 4, so the
			// next four prints skip the message.
			WriteInt2File(fPrefFile,4);
			// Trace: 0 shows and stores 4, then 4, 3, 2 and 1 each store one less without showing,
			// and the sixth call reads 0 and shows again, so the dialog appears on calls 1, 6, 11
			// and so on.
			return true;			
		} 
		// If val is 4, it will be decreased to 3, and we'll not show in this
		// round.
		WriteInt2File(fPrefFile, val - 1);
		return false;
			
		
	}

	public static int ReadIntFromFile(String fileName)
	{
		int val = 0;
		try
		{
			TabFile refFile = new TabFile(fileName);
			// Any failure, including a missing file, is logged and leaves the result at 0; close
			// is then skipped.
			val = refFile.GetInt();
			refFile.close();
			refFile = null;
		}
		catch (Exception e)
		{
			Debug.debug(PrintNote.class, e);
		}	
		return val;
	}

	public static void WriteInt2File(String fileName, int val)
	{
		try
		{
			// Writes the single value; failures are only logged and never reach the caller.
			TabFileExporter newRefile = new TabFileExporter(fileName);
			newRefile.WriteInt(val);
			newRefile.close();
			newRefile = null;
		}
		catch (Exception e)
		{
			Debug.debug(PrintNote.class, e);
		}
		
	}
}
