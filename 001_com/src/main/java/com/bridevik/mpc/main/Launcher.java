/*
 * Starts the application: it queues the launch, installs the hosted MPC app behind a splash
 * screen, and starts content updates that report to that screen. When the splash screen fires a
 * "closing" property change, the main window is displayed, the reference ID prompt runs, and
 * one-shot timers schedule the registration and update checks. The window field is set in a queued
 * task and read in propertyChange, so that task must run before the splash screen closes.
 */
package com.bridevik.mpc.main;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.content.ContentUpdater;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.keys.SoftwareRegistration;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.platform.ApplicationWindow;
import com.bridevik.porting.Updater;
import com.bridevik.utils.HTTPUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Timer;

/**
 * This is the main program class.
 *
 */
public class Launcher implements PropertyChangeListener {
	private ApplicationWindow window = null;
	private ApplicationHost host = null;
	
	
	/**
	 * These methods get called to launch the program
	 */
	public static void main(final String[] args) {
		// The whole launch runs inside safeInvokeLater rather than directly on the calling thread.
		SwingTools.safeInvokeLater(new Runnable() {
			public void run() {
				Launcher launcher = new Launcher();
				launcher.launch(args);
			}
		});
	}


	private void launch(String[] args) {
		host = ApplicationHost.getInstance();
		
		// Memory manager and app name are set up before the splash screen is shown and the app is
		// installed.
		MemoryManager.init();
		
		ApplicationEnvironment.setAppName("all_in_one");
		
		showSplashScreen();
		
	}
	
	
	/**
	 * Asks for the user's reference ID when the private label requires one
	 * and none is stored yet; invalid IDs are asked for again.
	 * @param invalidID whether the previous entry was rejected
	 */
	private boolean doRefrenceID(boolean invalidID){
		boolean result = true;
		UserPrefs prefs = ApplicationEnvironment.getUserPreferences();
		// Prompts only when the private label requires identification and no ID is saved yet;
		// otherwise returns true without asking.
		if (PrivateLabelManager.requireUserIdentification()){
			if (prefs.getUserRefrenceID()==null){
				String msg="";
				if(invalidID){
					msg= Messages.getWrappedString("REFREBCE_ID_TEXT_0", 40)+"\n\n";
				}
				
				msg+=Messages.getWrappedString("REFREBCE_ID_TEXT_1", 40)+"\n\n\n"+ 
						Messages.getWrappedString("REFREBCE_ID_TEXT_2", 40)+"\n\n";

				
				String redrenceID = SwingTools.showInputDialog(null,msg);
				boolean valid = false;
				// A null or empty entry saves nothing and asks no more; a rejected one recurses
				// with invalidID true, which adds the error text, and the inner call saves a valid
				// ID.
				if (redrenceID!=null && redrenceID.length()>0){
					valid = new HTTPUtils().verifyRefrenceID(redrenceID);
					if (!valid) {
						result  = doRefrenceID(true);
					}
				}
				if (valid){
					prefs.setUserRefrenceID(redrenceID);
					prefs.save();
				}
			}
		}
		return result;
	}
	
	/**
	 * Show the splash screen and install the application behind it
  	 */
	private void showSplashScreen() {
		ApplicationHost.getInstance().showSplashScreen(null);
		ApplicationHost.getInstance().getSplashScreen().setMessage(Messages.getString("STATRING_APPLICATION"));
		ApplicationHost.getInstance().getSplashScreen().setClosingAllowed(false);
		// Registered before the install task is queued so the splash screen's closing event
		// reaches propertyChange.
		ApplicationHost.getInstance().getSplashScreen().addPropertyChangeListener(this);
		
		try {
			SwingTools.safeInvokeLater(new Runnable() {
				public void run() {
					HostedMPCApp app = new HostedMPCApp();
					ApplicationHost.getInstance().getSplashScreen().setMessage(Messages.getString("STATRING_APPLICATION_PLEASE_WAIT"));
					host.installApplication(app);
					// Stores the window that propertyChange will display.
					window = Launcher.this.host.allocateApplicationWindow(app.getDescriptor().getID());
					window.setTitleAccessAllowed(false);

					
					// Update all contnent from the server
					ContentUpdater cu  = ApplicationHost.getInstance().getContentUpdater();
					cu.setReporter(ApplicationHost.getInstance().getSplashScreen());
					cu.update();				
				}
			});
		}
		catch(Exception ex) {
			System.out.println(">>>>> Exception in starting the splash screen." + ex.getMessage());
			Debug.debug(ex);
		}
	}		

	
	/**
	 * Show the window for first time
	 * 
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// Only "closing" (in any case) shows the window and runs the checks, but any event from
		// the splash screen detaches this listener and hides the screen.
		if (evt.getPropertyName().equalsIgnoreCase("closing")) {
			window.display();
			ApplicationHost.getInstance().getContentUpdater().setReporter(null);

			doRefrenceID(false);

			checkForSWPurchase();
			checkForSWUpdate();
		}
		if (ApplicationHost.getInstance().getSplashScreen()!=null){
			ApplicationHost.getInstance().getSplashScreen().removePropertyChangeListener(this);
			ApplicationHost.getInstance().hideSplashScreen();
		}
	}
	

	/**
	 * Check if the user need to purchase the  software
	 */
	public void checkForSWPurchase() {
		if (SoftwareRegistration.needFirstTimeRegistration("all_in_one")){
			Timer timer = new Timer(10000, new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					SwingTools.safeInvokeLater(new Runnable() {
						public void run() {
							SoftwareRegistration.handleRegistration(window);
						}
					});
				}
			});
			// With repeats off, the javax.swing.Timer fires once after the 3-second initial delay;
			// its 10-second delay is not used.
			timer.setInitialDelay(3000);
			timer.setRepeats(false);
			timer.start();
		}
	}


	/* 
	 * Schedule a check for software updates
	*/
	 public void checkForSWUpdate(){
		 Timer timer = new Timer(30000, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Updater.checkForUpdatesPeriodicly(window);
				}
			});
		 // Fires once, 60 seconds after start, to check for updates.
		 timer.setInitialDelay(60000);
		 timer.setRepeats(false);
		 timer.start();
	 }

}
