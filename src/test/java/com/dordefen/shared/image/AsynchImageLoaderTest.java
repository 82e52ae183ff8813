/*
 * Tests AsynchImageLoader: a text image made for a large size is capped at 640 pixels on each
 * side, and a load request made just as the background worker ends is still carried out. picture
 * writes a solid 400x300 JPEG into the temporary folder, and Notifier opens a latch when it is
 * told an image was loaded.
 */
package com.dordefen.shared.image;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AsynchImageLoaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File picture(final String name) throws Exception {
		final BufferedImage bi = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		final Graphics2D g = bi.createGraphics();
		g.setColor(Color.ORANGE);
		g.fillRect(0, 0, 400, 300);
		g.dispose();
		final File file = tmp.newFile(name);
		ImageIO.write(bi, "jpg", file);
		return file;
	}

	private static class Notifier implements LoaderNotifier {
		/**
		 * Counts down only on kImageLoaded; every other status is ignored, so awaiting the latch
		 * means a successful load.
		 */
		final CountDownLatch loaded = new CountDownLatch(1);

		public void updateImage(final int status, final String msg, final File file) {
			if (status == kImageLoaded) {
				loaded.countDown();
			}
		}

		public void setBusy(final boolean busy) {
		}
	}

	@Test
	public void aTallTextImageIsScaledDownToFit640() {
		// Both requested sides exceed 640; only that bound is checked, not the aspect ratio.
		final BufferedImage bi = AsynchImageLoader.createTextImage("tall", new Dimension(1000, 2000));
		assertTrue(bi.getWidth() + "x" + bi.getHeight(), bi.getWidth() <= 640 && bi.getHeight() <= 640);
	}

	@Test
	public void aPictureAskedForAsTheWorkerEndsIsStillLoaded() throws Exception {
		final File first = picture("first.jpg");
		final File second = picture("second.jpg");
		final AsynchImageLoader loader = AsynchImageLoader.factoryMethod(100, 50);
		final Notifier firstNotifier = new Notifier();
		final Notifier secondNotifier = new Notifier();
		// Both requests and the wait between them run inside one event, so the worker's done(),
		// which runs on the event dispatch thread, cannot run before the second request is made.
		SwingUtilities.invokeAndWait(() -> {
			loader.loadImage(first, new Dimension(100, 100), firstNotifier);
			// the worker finds the queues empty and ends; its done() waits behind this event
			for (long end = System.currentTimeMillis() + 20000; !loader.worker.isDone() && System.currentTimeMillis() < end;) {
				Thread.yield();
			}
			loader.loadImage(second, new Dimension(100, 100), secondNotifier);
		});
		assertTrue(firstNotifier.loaded.await(20, TimeUnit.SECONDS));
		// The second request was made after the worker had ended, so it is loaded only if the
		// loader starts new work for it.
		assertTrue("the second picture is loaded", secondNotifier.loaded.await(20, TimeUnit.SECONDS));
	}
}
