package com.bridevik.porting.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.Test;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.laf.MainLookAndFeel;

/**
 * The look and feel is installed when the caller is not on the event thread (a main, a test).
 */
public class WindowsPortingUITest {

	@Test
	public void installsFromAnotherThread() throws Exception {
		PrivateLabelManager.readPrivateLabelInfo(new File("run/data/pl/pl.xml"));
		assertFalse(SwingUtilities.isEventDispatchThread());
		new WindowsPortingUI().installLookAndFeel();
		assertTrue(String.valueOf(UIManager.getLookAndFeel()), UIManager.getLookAndFeel() instanceof MainLookAndFeel);
		assertEquals("javax.swing.plaf.basic.BasicColorChooserUI", UIManager.getDefaults().get("ColorChooserUI"));
	}
}
