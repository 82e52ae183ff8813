package com.bridevik.photobook;

import com.bridevik.platform.ApplicationHost;
import com.bridevik.platform.ApplicationSupport;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;

/**
 * Test set-up shared by the photo-book tests: the program's working folder is run/ (its installed
 * data, default.xml policy and content), the user folder is a fresh temp folder into which the
 * installed data is copied as the program's copy-on-install does, and the photo-book plug-in is
 * installed once through ApplicationHost as the shell installs it.
 */
public final class PhotoBookTestEnv {

	private static File home = null;
	private static PhotoBookMPCPlugin plugin = null;

	private PhotoBookTestEnv() {
	}

	/** Sets the folders up once; returns the user shared data folder. */
	public static synchronized File init() throws IOException {
		if (home == null) {
			File run = new File("run").getAbsoluteFile();
			System.setProperty("user.dir", run.getPath());
			home = Files.createTempDirectory("pbhome").toFile();
			System.setProperty("user.home", home.getPath());
			FileUtils.copyDirectory(new File(run, "data"), ApplicationSupport.getUserSharedFolder());
		}
		return ApplicationSupport.getUserSharedFolder();
	}

	/** The photo-book plug-in, installed once as the shell installs its application. */
	public static synchronized PhotoBookMPCPlugin plugin() throws IOException {
		init();
		if (plugin == null) {
			// The program starts its host on the Swing thread (its look and feel needs it).
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						plugin = new PhotoBookMPCPlugin();
						ApplicationHost.getInstance().installApplication(plugin);
					}
				});
			} catch (Exception e) {
				throw new IOException(e);
			}
		}
		return plugin;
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
