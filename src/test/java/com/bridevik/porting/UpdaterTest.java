/*
 * Checks that Updater.checkForUpdatesNow reads update/info.txt under the server root and shows the
 * matching message. Each test writes that file and starts the check on its own daemon thread.
 * Every 200 ms it looks on the event thread for a showing JDialog that holds a JLabel with exactly
 * the expected text, and disposes that dialog when found. After 100 tries, about 20 seconds, the
 * assertion fails.
 */
package com.bridevik.porting;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.bridevik.Messages;
import com.bridevik.mpc.main.AppTestSupport;
import com.bridevik.platform.ApplicationEnvironment;

/**
 * Help > Check for updates on Linux: the update info comes from the stand-in server and the
 * program says it is up to date when the server's version is the running one.
 */
public class UpdaterTest {

	@Test
	public void checkNowReportsUpToDate() throws Exception {
		AppTestSupport.boot();
		File info = new File(AppTestSupport.serverRoot(), "update/info.txt");
		info.getParentFile().mkdirs();
		// The Version written equals the running version, so no newer release exists.
		Files.write(info.toPath(), ("Version=" + ApplicationEnvironment.getStrVersion() + "\nURL=http://127.0.0.1/Installer.exe\nDescription=d\n")
				.getBytes(StandardCharsets.UTF_8));

		// The check runs off the test thread so the test can keep polling. As a daemon thread it
		// cannot keep the JVM alive if it never returns.
		Thread t = new Thread(() -> Updater.checkForUpdatesNow(null));
		t.setDaemon(true);
		t.start();
		String expected = Messages.getString("CHECK_FOR_UPDATES_UPTODATE");
		String seen = null;
		for (int i = 0; i < 100 && seen == null; i++) {
			Thread.sleep(200);
			final String[] found = new String[1];
			// Windows are scanned on the event thread, and the one-element array carries the
			// result out of the lambda.
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && hasLabel(w, expected)) {
						found[0] = expected;
						w.dispose();
					}
			});
			seen = found[0];
		}
		assertTrue("up-to-date message shown", seen != null);
	}

	/** a newer release published with two parts (2.0 after 1.0.0) is offered */
	@Test
	public void checkNowOffersANewerTwoPartVersion() throws Exception {
		AppTestSupport.boot();
		File info = new File(AppTestSupport.serverRoot(), "update/info.txt");
		info.getParentFile().mkdirs();
		// For example, a running version 1.0.0 gives major 1, so Version=2.0 is written.
		int major = Integer.parseInt(ApplicationEnvironment.getStrVersion().split("\\.")[0]);
		Files.write(info.toPath(), ("Version=" + (major + 1) + ".0\nURL=http://127.0.0.1/Installer.exe\nDescription=d\n")
				.getBytes(StandardCharsets.UTF_8));

		Thread t = new Thread(() -> Updater.checkForUpdatesNow(null));
		t.setDaemon(true);
		t.start();
		String expected = Messages.getString("CHECK_FOR_UPDATES_FOUND");
		final boolean[] found = new boolean[1];
		for (int i = 0; i < 100 && !found[0]; i++) {
			Thread.sleep(200);
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && hasLabel(w, expected)) {
						found[0] = true;
						w.dispose();
					}
			});
		}
		assertTrue("update offered", found[0]);
	}

	/**
	 * Searches the container tree depth first and stops at the first JLabel whose text equals the
	 * given text.
	 */
	private static boolean hasLabel(Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof JLabel && text.equals(((JLabel) k).getText()))
				return true;
			if (k instanceof Container && hasLabel((Container) k, text))
				return true;
		}
		return false;
	}
}
