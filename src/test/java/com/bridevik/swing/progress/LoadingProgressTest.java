package com.bridevik.swing.progress;

import static org.junit.Assert.assertTrue;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.photobook.PhotoBookTestEnv;

import java.awt.Graphics;
import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The busy overlay of a panel (as NewsPanel's header runs it while its page loads): set busy
 * before the panel is on screen, it animates once the panel shows and is set busy again.
 */
public class LoadingProgressTest {

	@BeforeClass
	public static void readPrivateLabel() {
		// As the program does at start: the partner settings decide the UI that gives the painter.
		PrivateLabelManager.readPrivateLabelInfo(new File("run/data/pl/pl.xml"));
	}

	/** the count as the Swing thread, which paints, sees it */
	private static int read(final int[] counter) throws Exception {
		final int[] value = new int[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				value[0] = counter[0];
			}
		});
		return value[0];
	}

	@Test(timeout = 60000)
	public void busyBeforeShownAnimatesOnceShown() throws Exception {
		final int[] paints = new int[1];
		final JPanel content = new JPanel() {
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				paints[0]++;
			}
		};
		final LoadingProgress progress = LoadingProgress.factoryMethod(content);
		final JFrame[] frame = new JFrame[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				progress.setBusy(true);
			}
		});
		// a few ticks of the animation timer while the panel is not shown; nothing outside the
		// indicator shows the tick that drops its task, so this one wait is timed
		Thread.sleep(1000);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame[0] = new JFrame();
				frame[0].getContentPane().add(progress.getProgressLayer());
				frame[0].setSize(200, 200);
				frame[0].setVisible(true);
				progress.setBusy(true);
			}
		});
		try {
			// the frame's first paint, then at least three repaints of the animation after it
			final int[] before = new int[1];
			assertTrue("the panel is not painted", PhotoBookTestEnv.waitFor(new Callable<Boolean>() {
				public Boolean call() throws Exception {
					before[0] = read(paints);
					return before[0] > 0;
				}
			}, 20000));
			assertTrue("no repaints while busy", PhotoBookTestEnv.waitFor(new Callable<Boolean>() {
				public Boolean call() throws Exception {
					return read(paints) - before[0] >= 3;
				}
			}, 20000));
		}
		finally {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					progress.setBusy(false);
					frame[0].dispose();
				}
			});
		}
	}
}
