/*
 * Installs WindowsPortingUI's look and feel from a thread other than the event thread and checks
 * the result. It then checks that a label colour file setting only MainWorkAreaTop still yields
 * desktop colours and a gradient paint.
 */
package com.bridevik.porting.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.porting.Porting;
import com.dordefen.shared.storage.MySettings;
import com.bridevik.laf.MainLookAndFeel;

/**
 * The look and feel is installed when the caller is not on the event thread (a main, a test).
 */
public class WindowsPortingUITest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void installsFromAnotherThread() throws Exception {
		PrivateLabelManager.readPrivateLabelInfo(new File("run/data/pl/pl.xml"));
		// This is the test's precondition: the caller is the JUnit thread, not the event thread.
		assertFalse(SwingUtilities.isEventDispatchThread());
		new WindowsPortingUI().installLookAndFeel();
		assertTrue(String.valueOf(UIManager.getLookAndFeel()), UIManager.getLookAndFeel() instanceof MainLookAndFeel);
		assertEquals("javax.swing.plaf.basic.BasicColorChooserUI", UIManager.getDefaults().get("ColorChooserUI"));
	}

	@Test
	public void paintsTheWorkAreaWhenTheLabelSetsOnlyItsTopColour() throws Exception {
		File pl = new File(tmp.getRoot(), "pl.xml");
		// A copy of pl.xml in the temporary folder is read as the label's settings, with
		// uicolors.xml written beside it.
		Files.copy(new File("run/data/pl/pl.xml").toPath(), pl.toPath());
		MySettings top = MySettings.factoryMethod();
		// Only the top colour is set, nested under the UICOLORS entry.
		top.put("MainWorkAreaTop", "3577A6");
		MySettings colors = MySettings.factoryMethod();
		colors.put("UICOLORS", top);
		colors.save(new File(tmp.getRoot(), "uicolors.xml"));
		PrivateLabelManager.readPrivateLabelInfo(pl);
		try {
			WindowsPortingUI ui = new WindowsPortingUI();
			ui.installLookAndFeel();
			Color[] cs = ui.getGradientBackgroundSettings().getDesktopColors();
			// The hex value 3577A6 becomes the first desktop colour.
			assertEquals(new Color(0x3577A6), cs[0]);
			assertNotNull(Porting.getPortingVM().getGradientPaint(new Point2D.Float(0, 0), new Point2D.Float(0, 100),
					ui.getGradientBackgroundSettings().getDesktopDistribution(), cs));
		} finally {
			// Re-reads the default label file so later tests do not see the temporary copy.
			PrivateLabelManager.readPrivateLabelInfo(new File("run/data/pl/pl.xml"));
		}
	}
}
