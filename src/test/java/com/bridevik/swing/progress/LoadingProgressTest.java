package com.bridevik.swing.progress;

import static org.junit.Assert.assertTrue;

import com.bridevik.framework.utils.PrivateLabelManager;

import java.awt.Graphics;
import java.io.File;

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
		// a few ticks of the animation timer while the panel is not shown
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
			Thread.sleep(1000);
			final int[] before = new int[1];
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					before[0] = paints[0];
				}
			});
			Thread.sleep(1500);
			final int[] after = new int[1];
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					after[0] = paints[0];
				}
			});
			assertTrue("repaints while busy: " + (after[0] - before[0]), after[0] - before[0] >= 3);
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
