/*
 * Supplies the shared application base for the calendar program on top of AppApplication. It fills
 * in the clipboard, partner ID, temp folder, preferences and version from Environment and
 * ApplicationEnvironment, and builds frames through BaseFrame.factoryMethod, passing each to
 * FrameOpened. Subclasses supply the output file names and the newFrame and newFrameFromFile entry
 * points. The constructor records the instance in a static field.
 */
package com.bridevik.calendar;

import com.bridevik.calendar.calendar.NewCalInfo;
import com.bridevik.calendar.main.BaseFrame;
import com.bridevik.calendar.main.InternalClipboard;
import com.bridevik.calendar.util.Environment;
import com.bridevik.framework.dialogs.WizardInfo;
import com.bridevik.framework.main.AppApplication;
import com.bridevik.framework.main.AppFrame;
import com.bridevik.framework.utils.BaseClipboard;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.platform.ApplicationEnvironment;

import java.awt.Component;
import java.io.File;

import javax.swing.JFrame;

abstract public class BaseApplication extends AppApplication {

	public static final int kCalendarApp 	= 1;

	// ########################################################################## //
	protected static BaseApplication fApplication;
	/**
	 * Defaults to true; only setShowUI changes it.
	 */
	protected static boolean fShowUI = true;
	// ########################################################################## //
	public static void setShowUI(boolean value) {
		fShowUI = value;
	} 
	public static boolean showUI() {
		return fShowUI;
	} 
		
	public BaseApplication() {
		fApplication = this;
	}

	// ----------------------------------------------------------------------------
	public BaseClipboard getAppClipboard(){
		return new InternalClipboard(this);
	}
	// ----------------------------------------------------------------------------
	public String getPartnerID() {
		return String.valueOf(PrivateLabelManager.getJobChananID());
	}

	// ----------------------------------------------------------------------------
	public File getTempFolder() {
		return Environment.getTempFolder();
	}
	// ----------------------------------------------------------------------------
	public UserPrefs getUserPrefs() {
		return Environment.getUserPreferences();
	}

	// ----------------------------------------------------------------------------
	public String getVersion() {
		return ApplicationEnvironment.getStrVersion();
	}
	// ----------------------------------------------------------------------------
	
	public boolean isServerApplication() {
		return false;
	}
	
	public abstract File getJPEGFileName();
	public abstract File getOutputFolder();
	public abstract File getPDFFileName();
	public abstract File getXMLFileName();
	
	public abstract boolean newFrame(final JFrame frame, final int type, int subType);
	public abstract boolean newFrame(final JFrame frame, final int type, int subType, final boolean appStarting);
	public abstract boolean newFrameFromFile(Component c, String type);
	public abstract boolean newFrameFromFile(File theFile);
	// ----------------------------------------------------------------------------
	public boolean loadFile(File path) {
		final int type = BaseFrame.mapFrameType(path);
		final BaseFrame aFrame = BaseFrame.factoryMethod(type, this, path);
		boolean result = null != aFrame;
		if (result)
			FrameOpened(aFrame);
		return result;
	}
	// ----------------------------------------------------------------------------
	public void printingCompleted() {
	}
	// ----------------------------------------------------------------------------
	public BaseFrame openFrame(boolean visible, final NewCalInfo calInfo, final int type) {
		final BaseFrame frame = BaseFrame.factoryMethod(type, this, calInfo);
		FrameOpened(frame);
		return frame;
	}
	// ----------------------------------------------------------------------------
	public BaseFrame openFrame(WizardInfo wizardInfo) {
		final BaseFrame frame = BaseFrame.factoryMethod(wizardInfo, this);
		FrameOpened(frame);
		frame.repaint();
		
		return frame;			
	}
	// ----------------------------------------------------------------------------
	public void savePrefs(AppFrame frame){
		((BaseFrame)frame).savePtrefs();
	}
	// ----------------------------------------------------------------------------

}
