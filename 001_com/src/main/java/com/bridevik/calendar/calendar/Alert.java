/*
 * Wraps Swing option dialogs that appear as soon as an Alert is constructed. Each constructor
 * stores the dialog's return value in fStatus, and GetStatus reads that value as a JOptionPane
 * option code and turns it into one of the kDo constants.
 */
package com.bridevik.calendar.calendar;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;

import java.awt.Component;

import javax.swing.JOptionPane;

public class Alert {
	public static final int kOneButtunAlert = 1;
	public static final int kTwoButtonDialog = 2;
	public static final int kThreeButtonDialog = 3;

	public static final String kOK = Messages.getString("CAL_OKAY");
	public static final String kYes = Messages.getString("CAL_YES");
	public static final String kNo = Messages.getString("CAL_NO");
	public static final String kCancel = Messages.getString("CAL_CANCEL");

	public static final int kDoOK = 1;
	public static final int kDoYes = 1;
	public static final int kDoNo = 2;
	public static final int kDoCancel = 3;
	public static final int kDoOpen = 4;

	public int fDilaogType;
	public int fStatus;
	Component fParent=null;
	
	/**
	 * Shows a message-only dialog. fStatus is then 2, which GetStatus matches as
	 * JOptionPane.CANCEL_OPTION, so it reports kDoCancel.
	 */
	public Alert(Component frame, String msg) {
		fParent = frame; 
		SwingTools.showMessageDialog(fParent,msg);
		fStatus = kTwoButtonDialog;
	}

	/**
	 * Shows a yes/no confirm dialog and keeps its raw result for GetStatus.
	 */
	public Alert(Component frame, String msg, String button1, String button2) {
		fParent = frame; 
		fStatus = SwingTools.showConfirmDialog(fParent, msg, "", JOptionPane.YES_NO_OPTION);

	}

	public Alert(Component frame, String msg, String button1, String button2,
			String button3) {	
		fParent = frame; 
		fStatus = SwingTools.showConfirmDialog(fParent,msg);
	}

	public void show() {

	}

	/**
	 * YES maps to kDoOK, which has the same value 1 as kDoYes. NO maps to kDoNo. Closed, cancel
	 * and any unrecognised code all fall to kDoCancel.
	 */
	public int GetStatus() {
		int result=kDoCancel;
		switch (fStatus) {
		case JOptionPane.CLOSED_OPTION:
			result = kDoCancel;
			break;
		case JOptionPane.YES_OPTION:
			result = kDoOK;
			break;
		case JOptionPane.NO_OPTION:
			result = kDoNo;
			break;
		case JOptionPane.CANCEL_OPTION:
			result = kDoCancel;
			break;
		default:
			result =  kDoCancel;
			break;
		}
		return result;
	}
}
