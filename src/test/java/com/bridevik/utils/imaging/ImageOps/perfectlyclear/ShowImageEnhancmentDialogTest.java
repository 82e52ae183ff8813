/*
 * Writes two flat PNG pictures, one red and one green, to a temporary folder and opens
 * ShowImageEnhancmentDialog on them with no owner. On the Swing thread it samples the centre of
 * the first ImageView, clicks every button whose tooltip is the next-image text, and samples
 * again. The private label is read once before the tests. The dialog is disposed in a finally
 * block, and the colours are checked back on the test thread.
 */
package com.bridevik.utils.imaging.ImageOps.perfectlyclear;

import static org.junit.Assert.assertTrue;

import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.swing.ImageView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The enhancement preview of a selection of pictures: original beside enhanced, stepping through
 * the pictures with the next button.
 */
public class ShowImageEnhancmentDialogTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void readPrivateLabel() {
		PrivateLabelManager.readPrivateLabelInfo(new File("run/data/pl/pl.xml"));
	}

	private RotatedFile picture(String name, Color c) throws Exception {
		BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(c);
		g.fillRect(0, 0, 200, 100);
		g.dispose();
		File f = tmp.newFile(name);
		ImageIO.write(image, "png", f);
		return new RotatedFile(f, 0);
	}

	/**
	 * Collects every component of the given type, depth-first in tree order, so views.get(0) is
	 * the first ImageView in that order.
	 */
	private static void collect(Container c, List<Component> found, Class<?> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(child);
			if (child instanceof Container)
				collect((Container) child, found, type);
		}
	}

	/** the colour at the middle of the original preview */
	private static Color shown(Container dialog) {
		List<Component> views = new ArrayList<Component>();
		collect(dialog, views, ImageView.class);
		Component view = views.get(0);
		// The view is painted into an off-screen image of its own size, so its content is sampled
		// without the dialog on screen. A view of zero width or height would make the
		// BufferedImage constructor throw.
		BufferedImage drawn = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = drawn.createGraphics();
		view.paint(g);
		g.dispose();
		return new Color(drawn.getRGB(view.getWidth() / 2, view.getHeight() / 2));
	}

	@Test(timeout = 60000)
	public void nextShowsTheNextPictureOfTheSelection() throws Exception {
		final List<RotatedFile> files = new ArrayList<RotatedFile>();
		files.add(picture("red.png", Color.red));
		files.add(picture("green.png", Color.green));
		final Color[] seen = new Color[2];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ShowImageEnhancmentDialog dialog = new ShowImageEnhancmentDialog((Dialog) null, files);
				try {
					seen[0] = shown(dialog.getContentPane());
					List<Component> buttons = new ArrayList<Component>();
					collect(dialog.getContentPane(), buttons, AbstractButton.class);
					for (Component b : buttons) {
						// The next button is found by its tooltip text, and every button with that
						// tooltip is clicked.
						if (Messages.getString("ShowImageEnhancmentDialog.NEXT_IMAGE").equals(((AbstractButton) b).getToolTipText()))
							((AbstractButton) b).doClick();
					}
					seen[1] = shown(dialog.getContentPane());
				}
				finally {
					dialog.dispose();
				}
			}
		});
		// Loose thresholds accept any colour close to pure red first, then close to pure green.
		assertTrue("first " + seen[0], seen[0].getRed() > 200 && seen[0].getGreen() < 50);
		assertTrue("after next " + seen[1], seen[1].getGreen() > 200 && seen[1].getRed() < 50);
	}
}
