/*
 * Base class for an application that keeps its open frames in order, owns an internal clipboard,
 * shows a splash screen and passes property changes to static listeners. Frames join through
 * FrameOpened and leave through CloseWindow. CloseFrame saves preferences and asks the user
 * whether to save a changed frame before closing it. Exit closes the newest frame again and again
 * until none remain or one refuses to close. When the last frame closes and fExitOnExit is set,
 * the temp folder is deleted and the process exits.
 */
package com.bridevik.framework.main;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyFileSystem;
import com.bridevik.Messages;
import com.bridevik.framework.utils.BaseClipboard;
import com.bridevik.framework.utils.InStoreManager;
import com.bridevik.framework.utils.Killable;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.SplashWindow;
import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.porting.Porting;
import com.bridevik.swing.FrameAdaptor;
import com.bridevik.ui.myJMenuBar;
import com.bridevik.utils.DebugLogManager;

import java.awt.Cursor;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public abstract class AppApplication implements ClipboardOwner, Killable{

	public static final String kWindowOpened = "windowopened";

	/**
	 * This initializer calls the abstract getAppClipboard before the subclass constructor body and
	 * its field initializers run, so an override must not depend on the subclass's own fields.
	 */
	public BaseClipboard fInternalClipboard = getAppClipboard();
	
	protected SplashWindow sp = null;	
	/**
	 * Holds AppFrame objects in opening order, so element 0 is the oldest and the last element is
	 * the newest. FrameOpened is the only method shown that adds to it, which is what the casts
	 * below rely on.
	 */
	protected Vector fWindows = new Vector(10, 5);
	
	/**
	 * Each constructor overwrites this, so the most recently constructed application is the one
	 * getApplication returns.
	 */
	protected static AppApplication curentApp = null;
	
	/**
	 * Static and shared by all instances. firePropertyChange walks it in the order listeners were
	 * added.
	 */
	protected static ArrayList<PropertyChangeListener> listners = new ArrayList<PropertyChangeListener>();

	/** should application exit when the last frame is closed? */
	protected static boolean fExitOnExit = false;

	static FrameAdaptor frameAdaptor = null;
	
	public AppApplication() {
		// This registers the instance globally as soon as it is constructed, before any subclass
		// constructor code runs.
		curentApp = this;
	}

	/** Get our custom menu bar */
	public myJMenuBar newJMenuBar() {
		return new myJMenuBar();
	}

	/** Customize a menu bar for all app frame. Use sparingly */
	public void custmizeJMenuBar(myJMenuBar mb, AppFrame frame) {
	}
	
	/** if a special collection of private label info files is given,
	 * we simply go over the list and try open the first working file */ 
	
	public static void ReadPrivateLableInfo(File[] plBases)  {
		// Files are tried in array order, and the loop stops at the first one readPrivateLabelInfo
		// accepts. A null or empty array does nothing, and if every file fails nothing further
		// happens.
		if (plBases != null && plBases.length > 0) {
			for(int i=0; i<plBases.length; i++) {
				if (PrivateLabelManager.readPrivateLabelInfo(plBases[i])) {
					break;
				}
			}
		}	
	}
	
	public void makePrivateDirs() {
		
	}
	
	/**
	 * The look and feel is installed first. Then the font property is set, then the overridable
	 * makePrivateDirs hook runs (it is empty here), and only then is system info logged and old
	 * logs uploaded.
	 */
	public void initilizeDefaults() {
		Porting.getPorting().installLookAndFeel();
		System.setProperty("sun.awt.font.advancecache", "off"); 
		makePrivateDirs();
		DebugLogManager.writeSystemInfoToLogs();
		DebugLogManager.uploadOldLogs();
		Debug.brief_pause();
	}
	
	public abstract BaseClipboard getAppClipboard();

	public BaseClipboard GetClipboard() {
		return fInternalClipboard;
	}

	public void lostOwnership(Clipboard clipboard, Transferable contents) {
		Debug.debug("Clipboard contents replaced");
	}

	public int FrameCount() {
		return fWindows.size();
	}

	public AppFrame GetFirstWindow() {
		// Returns null when no frame is open, as getLastWindow does.
		return fWindows.size() > 0 ? (AppFrame) fWindows.elementAt(0) : null;
	}
	
	public AppFrame getLastWindow(){
        return fWindows.size() > 0 ? (AppFrame) fWindows.elementAt(fWindows.size() - 1) : null;

	}

	/**
	 * Linear search that returns the first frame whose isSameFile matches. Frames without a file
	 * never match, and neither does a null argument.
	 */
	public AppFrame GetExisitingFrame(File file) {
		for (int i = 0; i < fWindows.size(); i++) {
			AppFrame frame = (AppFrame) fWindows.elementAt(i);
			if (frame.isSameFile(file))
				return frame;
		}
		return null;
	}

	public void FrameOpened(AppFrame frame) {
		// Appending makes this frame the last window, so Exit will try to close it first.
		fWindows.addElement(frame);
		frame.setCursor(Cursor.getDefaultCursor());
	}

	public abstract File getTempFolder();

	public boolean hasfastTrack() {
		return true;
	}

	public void CloseWindow(AppFrame frame) {
		// A null frame skips removal but still reaches the exit check below.
		if (frame != null) { // we may get a null during errors
			fWindows.removeElement(frame);
			frame.setVisible(false);
			frame.dispose();
			Debug.brief_pause();
		}
		// This runs only after the last frame is gone. The temp folder is deleted before
		// SystemExit, which checks the flag again.
		if (FrameCount() == 0 && fExitOnExit) {
			MyFileSystem mfs = new MyFileSystem();
			mfs.delete(getTempFolder());
			SystemExit(0);
		}
	}

	public static void SystemExit(int returnCode){
		// Does nothing unless fExitOnExit is set, so callers can use it unconditionally.
		if(fExitOnExit)
			System.exit(returnCode);
	}
	
	public void save(AppFrame frame){
		frame.performSave(false);
	}
	
	public abstract void savePrefs(AppFrame frame);
	
	public abstract UserPrefs getUserPrefs();			
			
	/**
	 * 
	 * @param frame
	 * @return false if user aborted
	 */
	public boolean CloseFrame(AppFrame frame) {
		boolean result = true;
		// A frame that is not visible is closed directly, without saving preferences or asking the
		// user.
		if (!frame.isVisible()) { // unproperly opened
			CloseWindow(frame);
		} else {
			savePrefs(frame);

			Object[] params = {	frame.getWindowTitle()	};
			// The dialog appears only when the frame has unsaved changes and the in-store check is
			// false. Otherwise the status is NO_OPTION, so the frame closes without saving.
			int status = frame.needsSave() && !InStoreManager.inStoreSystem() ? 
					SwingTools.showConfirmDialog(
						frame.GetFrame(), 
						Messages.getString("AppApplication.AreYouSure", params)) : JOptionPane.NO_OPTION;
			// Cancel leaves the frame open and returns false. Any status other than cancel or no
			// tries performSave, and the frame closes only when that save returns true.
			if (status == JOptionPane.CANCEL_OPTION) {
				result = false;
			} else if (status == JOptionPane.NO_OPTION){
				CloseWindow(frame);
			} else {
				if (frame.performSave(false)){
					CloseWindow(frame);
				} else {
					result = false;
				}
			}
		}		
		return result;
	}
	
	public void Exit() {
		// Each pass closes the newest frame, and CloseWindow removes it, so the count shrinks.
		// Example: with three frames, if the user cancels on the second prompt, frame 3 closes,
		// frame 2 stays, and the loop ends with two frames.
		while (FrameCount() > 0 && CloseFrame((AppFrame) fWindows.elementAt(FrameCount() - 1)))
			;
	}

	public void PreapreForExit() {
		// Clearing the static flag first stops the last CloseWindow from deleting the temp folder
		// or exiting. The flag stays false afterwards.
		fExitOnExit = false;
		Exit();
	}
	
	public abstract String getVersion();
	
	public abstract String getPreferredLanguage();
	
	public void ShowSplashScreen( final JFrame frame, int mode) {
		// Uses getPreferredLanguage. The one-argument overload adds mode 1.
		ShowSplashScreen(frame, mode, getPreferredLanguage());
	}

	public void ShowSplashScreen( final JFrame frame) {
		ShowSplashScreen(frame, 1);
	}

	public void ShowSplashScreen( final JFrame frame, final int mode, final String langCode){
		try {
			// The splash is built and first updated on the Swing event thread, and the caller
			// waits for it. Any exception is discarded, so startup continues without a splash.
			SwingTools.safeInvokeAndWait(
					new Runnable() {
						public void run() {
							sp = SplashWindow.factoryMethod(frame, getVersion(), mode, langCode);
							UpdateSplashScreen();
			}});
			} catch (Exception ex) {
		}
	}
	
	public void ShowSplashScreen( final JFrame frame, String langCode) {
		ShowSplashScreen( frame, 1, langCode);
	}

	
	public void UpdateSplashScreen() {
		if (sp != null) sp.updateSplashScreen();
	}

	public void hideSpalshScreen(){
		// Clearing sp makes later UpdateSplashScreen calls, and a second hide, do nothing.
		if(sp != null) {
			sp.hide();
			sp.dispose();
			sp = null;
		}
		
	}
	public static AppApplication getApplication(){
		return curentApp;
	}
	
	public static void addPropertyChange(PropertyChangeListener listner){
		listners.add(listner);
	}
	
	public static void removePropertyChange(PropertyChangeListener listner){
		listners.remove(listner);
	}
	
	public static void removePropertyChangeListners(PropertyChangeListener listner){
		// Replaces the list with an empty one, which drops every listener. The argument is not
		// used.
		listners = new ArrayList<PropertyChangeListener>();
	}

	public static void firePropertyChange(PropertyChangeEvent changeEvent){
		// Listeners are called synchronously on the caller's thread, in registration order.
		for(PropertyChangeListener listner:listners){
			listner.propertyChange(changeEvent);
		}
	}

	public static FrameAdaptor getFrameAdaptor() {
		return frameAdaptor;
	}

	public static void setFrameAdaptor(FrameAdaptor adaptor) {
		frameAdaptor = adaptor;
	}
	
}
