/*
 * Starts the calendar program. main moves onto the Swing event thread, installs a
 * HostedCalendarApplication with the platform host, picks a start mode from the first argument,
 * and shows the splash screen while content is updated. When the splash signals closing, the
 * launcher opens either a regular frame or the calendar wizard. It then shows a window allocated
 * under the "Calendar" ID and hides the splash.
 */
package com.bridevik.calendar;

import com.bridevik.Messages;
import com.bridevik.calendar.cards.CardInfo;
import com.bridevik.calendar.template.CalTemplate;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.platform.ApplicationWindow;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

public class Launcher implements PropertyChangeListener {

	public static final String REGULAR_START = "regularstart";
	public static final String WIZARD_START = "wizardstart";
	
	/**
	 * Static and compared by reference in propertyChange; this works because it is only ever
	 * assigned one of the two constants.
	 */
	private static String startMode = REGULAR_START;

	public static boolean calendarSupported = false;
	public static boolean cardsSupported = false;
	
	ApplicationWindow window = null;
	HostedCalendarApplication app;

	public static void main(final String[] args) {
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				Launcher launcher = new Launcher();
				launcher.launch(args);
			}
		});
	}

	private void launch(String[] args) {
		ApplicationHost host = ApplicationHost.getInstance();
		app = new HostedCalendarApplication();
		host.installApplication(app);
		startMode = getStartMode(args != null && args.length > 0 ? args[0]
				: null);
		showSplashScreen();
	}

	private String getStartMode(String fileName) {
		String result = REGULAR_START;
		// Fast-track mode, or the launch token given (ignoring case) as the first argument,
		// selects the wizard. Any other argument, or none, gives a regular start.
		if (fileName == null && !PrivateLabelManager.startWithFastTrack())
			result = REGULAR_START;
		else if (PrivateLabelManager.startWithFastTrack() || 
				(fileName != null &&
				fileName.equalsIgnoreCase("kLaunchBookWithWizard@659387"))) {
			result = WIZARD_START;
		}
		return result;
	}

	private void showSplashScreen() {
		ApplicationHost.getInstance().showSplashScreen(null);
		// Closing is blocked while the content updater reports progress to the splash. The
		// listener is registered and the updater's reporter is set before update() is called.
		ApplicationHost.getInstance().getSplashScreen().setClosingAllowed(
				false);
		ApplicationHost.getInstance().getSplashScreen().setMessage(
				Messages.getString("UPDATER_CHECKING"));
		ApplicationHost.getInstance().getSplashScreen()
				.addPropertyChangeListener(this);
		
		ApplicationHost.getInstance().getContentUpdater().setReporter(
				ApplicationHost.getInstance().getSplashScreen());
		ApplicationHost.getInstance().getContentUpdater().update();
	}

	protected void updateContentBase() {
		calendarSupported = CalTemplate.supportsCalendars();
		cardsSupported = CardInfo.supportsCards();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equalsIgnoreCase("closing")) {
			if (startMode == REGULAR_START) {
				// The property name equals "closing" here, so cutting off that many characters
				// leaves an empty string and startNewWindow receives null.
				String command = evt.getPropertyName().substring(
						"closing".length()).replaceFirst(
						REGULAR_START + ".", "");
				// Quitting the start-up dialog opens no frame and ends the program.
				if (!startNewWindow(command.length() == 0 ? null : command)) {
					ApplicationHost.getInstance().systemExit();
					return;
				}
			} else {
				String command = evt.getPropertyName().replaceFirst(
						WIZARD_START + ".", "");
				// In wizard mode the command is the property name itself, and startWizard does not
				// use it.
				startWizard(command);
			}

			ApplicationHost host = ApplicationHost.getInstance();
			// The window is allocated after the frame or wizard has been created, under the same
			// ID the application descriptor returns.
			window = host
					.allocateApplicationWindow("Calendar");
			window.display();
			// only while the splash screen is shown
			if (ApplicationHost.getInstance().getSplashScreen() != null){
                        		ApplicationHost.getInstance().getSplashScreen()
                                		.removePropertyChangeListener(this);
	                        ApplicationHost.getInstance().hideSplashScreen();
			}
		}
	}

	private void startWizard(String command) {
		// The splash only reports "closing", so the wizard start names the calendar wizard itself.
		app.getApplication().newFrame(null, "kLaunchCalendarWithWizard@659387");
	}

	private boolean startNewWindow(String command) {
		return app.getApplication().newFrame(null, command);
	}

}
