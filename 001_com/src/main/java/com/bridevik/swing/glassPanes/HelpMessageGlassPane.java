/*
 * Draws a text box on a JFrame's glass pane that fades in, holds, then fades out. It uses three
 * Swing timers chained by start, showUp, showShow and showDown, with stop ending them. Each timer
 * tick recomputes alpha from the time elapsed since start. update then repaints the box area, and
 * paint applies alpha as a composite. The static map counts how often each text is requested, so
 * the static entry points can limit repeats.
 */
package com.bridevik.swing.glassPanes;

import com.dordefen.shared.util.SimpleTextBox;
import com.dordefen.shared.util.StyledText;
import com.bridevik.porting.Porting;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class HelpMessageGlassPane extends HelpGlassPane {

	public static final float maxAlpha = 1f;
	/**
	 * Total display time in milliseconds, covering both fades. Keep it at least twice disolveTime,
	 * because the hold delay in showShow is time minus two dissolve periods.
	 */
	public static int time = 6000;
	public static final int disolveTime = 1000;
	public static final int updetDelay = 25;
	public static final int kColums = 40;

	long start;
	JComponent theMessgae;
	JFrame	frame;
	Timer upTimer;
	Timer showTimer;
	Timer downTimer;
	float alpha = 1f;
	Rectangle itsLocation = null;
	Point topLeft;
	String text;

	public static final Font font = new Font("SansSerif", Font.PLAIN, 16);
	/**
	 * Keyed by message text, with the call count as value; shared by every instance.
	 */
	static HashMap map = new HashMap();

	// Show the help message at most 3 times, once every 3 calls
	public static final int showXTimes = 3;
	public static final int showFewqunacy = 3;

	public static final void showHelpMessage(JFrame frame, Point topLeft, String text) {
		HelpMessageGlassPane.showHelpMessage(frame, topLeft, text, -1);
	}

	public static final void showHelpMessage(JFrame frame, Point topLeft, String text, int delay) {
		// showMessahe returns false as the code stands, so no pane is created here.
		if (HelpMessageGlassPane.showMessahe(text)) {
			final HelpMessageGlassPane help = new HelpMessageGlassPane(frame, topLeft, text);
			if (delay < 0) {
				help.start();
			} else {
				Timer timer = new Timer(delay, new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						help.start();
					}
				});
				timer.setRepeats(false);
				timer.start();
			}
		}
	}

	private static boolean showMessahe(String text) {
		boolean result = false;// message display is currently disabled
		if (result) {
			Integer freq = (Integer) map.get(text);
			int val = freq == null ? 1 : freq.intValue() + 1;
			// With a frequency of 3 and 3 showings, counts 1, 4 and 7 pass, since each is
			// congruent to 1 mod 3 and below 9. At count 9 the value is no longer stored, so the
			// count stays at 8 and every later call computes 9 again and returns false.
			result = (val % HelpMessageGlassPane.showFewqunacy) == 1 && val < (HelpMessageGlassPane.showFewqunacy * HelpMessageGlassPane.showXTimes);
			if (val < (HelpMessageGlassPane.showFewqunacy * HelpMessageGlassPane.showXTimes)) {
				map.put(text, new Integer(val));
			}
		}
		return result;
	}

	public HelpMessageGlassPane(JFrame frame) {
		this.frame = frame;
		this.setOpaque(false);
		this.setLayout(null);
	}

	public HelpMessageGlassPane(JFrame frame, Point topLeft, String text) {
		this(frame);
		this.text = text;
		theMessgae = new SimpleTextBox(2, 2, text, font, Color.BLACK, true, Color.GRAY, true, Porting.getPortingUI().getUISettings().getLightBgColor());
		this.topLeft = topLeft;
		// convertPointFromScreen changes the given Point in place, so this.topLeft, which is the
		// caller's object, now holds frame coordinates.
		SwingUtilities.convertPointFromScreen(topLeft, frame);
	}

	public void stop() {
		if (upTimer != null) {
			upTimer.stop();
			upTimer = null;
		}
		if (showTimer != null) {
			showTimer.stop();
			showTimer = null;
		}

		if (downTimer != null) {
			downTimer.stop();
			downTimer = null;
		}
		// GlassPaneManager keeps a visible PictureGlassPane in place, so the help pane may stay
		// installed but stop animating.
		GlassPaneManager.hideGlassPane(frame, this);
	}

	public void start() {
		// If a PictureGlassPane is visible, this pane is not installed, but the timers still run.
		GlassPaneManager.showGlassPane(frame, this);
		// All later alpha values are measured from this timestamp.
		start = new Date().getTime();
		this.showUp();
	}

	private void update() {
		SwingUtilities.invokeLater((new Runnable() {
			public void run() {
				// Only the text box area is repainted, not the whole glass pane.
				HelpMessageGlassPane.this.repaint(HelpMessageGlassPane.this.theMessgae.getBounds());
			}
		}));
	}

	public void showUp() {
		upTimer = new Timer(HelpMessageGlassPane.updetDelay, new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				long now = new Date().getTime();
				if ((now - HelpMessageGlassPane.this.start) > HelpMessageGlassPane.disolveTime) {
					HelpMessageGlassPane.this.alpha = 1f;
					HelpMessageGlassPane.this.showShow();
				} else {
					// Fade-in is linear: at 500 ms after start, alpha is 500 / 1000 = 0.5.
					HelpMessageGlassPane.this.alpha = ((float) (now - HelpMessageGlassPane.this.start)) / (float) HelpMessageGlassPane.disolveTime;
				}
				HelpMessageGlassPane.this.update();
			}
		});
		upTimer.setRepeats(true);
		upTimer.start();
	}

	public void showShow() {
		upTimer.stop();
		// This runs about 1000 ms after start and waits 6000 - 1000 - 1000 = 4000 ms, so the
		// fade-out begins near 5000 ms.
		this.showTimer = new Timer(HelpMessageGlassPane.time - HelpMessageGlassPane.disolveTime - HelpMessageGlassPane.disolveTime, new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				HelpMessageGlassPane.this.showDown();
			}
		});
		this.showTimer.setRepeats(false);
		this.showTimer.setInitialDelay(HelpMessageGlassPane.time - HelpMessageGlassPane.disolveTime - HelpMessageGlassPane.disolveTime);
		this.showTimer.start();
	}

	public void showDown() {
		showTimer.stop();
		downTimer = new Timer(HelpMessageGlassPane.updetDelay, new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				long now = new Date().getTime();
				if ((now - HelpMessageGlassPane.this.start) > HelpMessageGlassPane.time) {
					HelpMessageGlassPane.this.alpha = HelpMessageGlassPane.maxAlpha;
					HelpMessageGlassPane.this.stop();
				} else {
					// Fade-out runs from time - disolveTime to time. At 5500 ms, alpha = 1 - (5500
					// - 5000) / 1000 = 0.5.
					HelpMessageGlassPane.this.alpha = HelpMessageGlassPane.maxAlpha - (((float) (now - (HelpMessageGlassPane.this.start + (HelpMessageGlassPane.time - HelpMessageGlassPane.disolveTime)))) / (float) HelpMessageGlassPane.disolveTime);
					HelpMessageGlassPane.this.update();
				}
			}
		});
		downTimer.setRepeats(true);
		downTimer.start();
	}

	@Override
	public void paint(Graphics g) {
		// Bounds are computed on the first paint because measuring the text needs a Graphics. The
		// box is 40 columns wide and placed at topLeft.
		if (this.itsLocation == null) {
			StyledText styledText = new StyledText(this.text, font, Porting.getPortingUI().getUISettings().getDarkColor());
			this.itsLocation = SimpleTextBox.getTextBoxBounds(g, styledText, HelpMessageGlassPane.kColums);
			this.itsLocation.setLocation(this.topLeft);
			this.theMessgae.setBounds(this.itsLocation);
		}
		// AlphaComposite.getInstance rejects values outside 0 to 1, and timer overshoot can push
		// alpha slightly past either end.
		this.alpha = Math.max(0f, Math.min(this.alpha, 1f));
		Composite svComposite = ((Graphics2D) g).getComposite();
		((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.alpha));
		// super.paint reaches paintComponent, so the text box is drawn under the faded composite.
		// The saved composite is restored afterwards.
		super.paint(g);
		((Graphics2D) g).setComposite(svComposite);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The text box is never added as a child, because the layout is null and no add is called,
		// so it is painted directly here.
		this.theMessgae.paint(g);
	}
}
