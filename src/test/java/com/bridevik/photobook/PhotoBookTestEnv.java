package com.bridevik.photobook;

import com.bridevik.mpc.main.AppTestSupport;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.platform.ApplicationSupport;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test set-up shared by the photo-book tests: the program starts as its start command does
 * (AppTestSupport: working folder run/, a new user folder, the stand-in server), its first start
 * copies the installed content into the user folder (the content update), and the photo-book
 * plug-in is installed once through ApplicationHost as the shell installs it.
 */
public final class PhotoBookTestEnv {

	private static PhotoBookMPCPlugin plugin = null;

	private PhotoBookTestEnv() {
	}

	/** Starts the program once (see plugin()); returns the user shared data folder. */
	public static synchronized File init() throws IOException {
		plugin();
		return ApplicationSupport.getUserSharedFolder();
	}

	/**
	 * The photo-book plug-in, installed once as the shell installs its application; then the
	 * content update of the first start copies the installed content into the new user folder.
	 * When a test has started the all-in-one program, its Launcher has done both: its own
	 * photo-book plug-in is taken.
	 */
	public static synchronized PhotoBookMPCPlugin plugin() throws IOException {
		if (plugin == null) {
			try {
				AppTestSupport.boot();
				plugin = (PhotoBookMPCPlugin) ApplicationHost.getInstance().getPlugin(PhotoBookApp.INTERNAL_APPLICATION_NAME);
				if (plugin == null) {
					// The program starts its host on the Swing thread (its look and feel needs it).
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							plugin = new PhotoBookMPCPlugin();
							ApplicationHost.getInstance().installApplication(plugin);
						}
					});
					AppTestSupport.updateContent();
				}
			} catch (Exception e) {
				throw new IOException(e);
			}
			System.out.println("photo-book test user folder (logs under .bridevik): " + System.getProperty("user.home"));
		}
		return plugin;
	}

	/** Polls the condition every 200 ms until it holds or the time is up; returns its last value. */
	public static boolean waitFor(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.call().booleanValue()) {
			if (System.currentTimeMillis() > end)
				return false;
			Thread.sleep(200);
		}
		return true;
	}

	/** Waits until the window's editor has the book loaded with at least the given number of pictures. */
	public static boolean waitForBook(final com.bridevik.photobook.ui.MainWindow window, final int pictures) throws Exception {
		return waitFor(new Callable<Boolean>() {
			public Boolean call() {
				if (window.getProject() == null)
					return false;
				com.bridevik.photobook.editor.book.BookEditor editor = window.getUIContext().getBookEditor();
				return editor.isBookLoaded() && editor.getPageCount() > 2 && editor.getBookPictures(true).size() >= pictures
						&& window.getCommandContext().getBookCloseCommand().isEnabled();
			}
		}, 60000);
	}

	private static final ExecutorService answerer = Executors.newCachedThreadPool();

	/**
	 * Answers the next option-pane dialog that shows within the time: an input dialog gets the
	 * value as its input, an option dialog gets it as the chosen option (an Integer picks that
	 * button of a dialog with its own buttons; null closes it). The
	 * future gives the dialog's text, or null when none showed.
	 */
	public static Future<String> answerNextDialog(final Object value, final long millis) {
		return answerer.submit(new Callable<String>() {
			public String call() throws Exception {
				long end = System.currentTimeMillis() + millis;
				while (System.currentTimeMillis() < end) {
					for (Window w : Window.getWindows()) {
						if (w instanceof JDialog && w.isShowing()) {
							final JOptionPane pane = findPane(((JDialog) w).getContentPane());
							if (pane != null) {
								final StringBuilder text = new StringBuilder();
								SwingUtilities.invokeAndWait(new Runnable() {
									public void run() {
										text.append(pane.getMessage());
										if (pane.getWantsInput()) {
											pane.setInputValue(value);
											pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
										} else if (value instanceof Integer && pane.getOptions() != null) {
											pane.setValue(pane.getOptions()[((Integer) value).intValue()]);
										} else {
											pane.setValue(value);
										}
									}
								});
								return text.toString();
							}
						}
					}
					Thread.sleep(100);
				}
				return null;
			}
		});
	}

	/**
	 * Presses the button with the given text in the next showing dialog that has one, within the
	 * time; returns whether it found one.
	 */
	public static boolean pressButton(final String text, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					final javax.swing.AbstractButton b = findButton(((JDialog) w).getContentPane(), text);
					if (b != null) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								b.doClick();
							}
						});
						return true;
					}
				}
			}
			Thread.sleep(100);
		}
		return false;
	}

	private static javax.swing.AbstractButton findButton(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof javax.swing.AbstractButton && text.equals(((javax.swing.AbstractButton) child).getText()))
				return (javax.swing.AbstractButton) child;
			if (child instanceof Container) {
				javax.swing.AbstractButton b = findButton((Container) child, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	public static JOptionPane findPane(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JOptionPane)
				return (JOptionPane) child;
			if (child instanceof Container) {
				JOptionPane p = findPane((Container) child);
				if (p != null)
					return p;
			}
		}
		return null;
	}

	/** Writes count JPEG pictures, landscape and portrait in turn, into a new temp folder. */
	public static Vector<File> makePictures(int count) throws IOException {
		File dir = Files.createTempDirectory("pbpics").toFile();
		Vector<File> result = new Vector<File>();
		for (int i = 0; i < count; i++) {
			boolean landscape = i % 2 == 0;
			BufferedImage bi = new BufferedImage(landscape ? 900 : 600, landscape ? 600 : 900, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = bi.createGraphics();
			g.setColor(Color.getHSBColor(i / (float) count, 0.6f, 0.9f));
			g.fillRect(0, 0, bi.getWidth(), bi.getHeight());
			g.setColor(Color.WHITE);
			g.fillOval(bi.getWidth() / 4, bi.getHeight() / 4, bi.getWidth() / 2, bi.getHeight() / 2);
			g.dispose();
			File f = new File(dir, "picture" + i + ".jpg");
			ImageIO.write(bi, "jpg", f);
			result.add(f);
		}
		return result;
	}
}
