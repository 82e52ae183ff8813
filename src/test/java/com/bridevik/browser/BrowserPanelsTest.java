package com.bridevik.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.teamdev.jxbrowser.BrowserType;
import com.teamdev.jxbrowser.ie.IEBrowsers;


import java.awt.Frame;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.mpc.main.AppTestSupport;
import com.bridevik.platform.ApplicationEnvironment;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BrowserPanelsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void bootProgram() throws Exception {
		AppTestSupport.boot();
	}

	private String page(String name, String title) throws Exception {
		File f = tmp.newFile(name);
		Files.write(f.toPath(), ("<html><head><title>" + title + "</title></head><body>" + name + "</body></html>")
				.getBytes(StandardCharsets.UTF_8));
		return f.toURI().toString();
	}

	private static void waitFor(com.teamdev.jxbrowser.Browser engine, String location) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end && !(engine.isNavigationFinished() && location.equals(engine.getCurrentLocation())))
			Thread.sleep(20);
		// lets the Swing tasks queued by the navigation listeners run
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
	}

	/**
	 * The shopping-cart window as DefaultBrowser builds it for a popup: the panel opens on the engine
	 * stand-in, navigates, reports title and location, the loading overlay ends, back acts.
	 */
	@Test
	public void cartWindowNavigatesAndReportsTitleAndLocation() throws Exception {
		String first = page("first.html", "First page");
		String second = page("second.html", "Second page");

		com.teamdev.jxbrowser.Browser engine = IEBrowsers.create();
		DefaultBrowser browser = new DefaultBrowser(engine);
		JFrame[] frame = new JFrame[1];
		ShoppingCartPanel[] panel = new ShoppingCartPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new JFrame();
			panel[0] = new ShoppingCartPanel(browser);
			StandAloneBrowser.setupBrowserWindow(frame[0], panel[0]);
		});
		try {
			panel[0].navigaetTo(first);
			waitFor(engine, first);
			assertEquals("First page", engine.getTitle());
			assertEquals(first, panel[0].getHTML());
			assertFalse("loading overlay still shown", frame[0].getGlassPane().isVisible());

			panel[0].navigaetTo(second);
			waitFor(engine, second);
			assertEquals("Second page", engine.getTitle());
			assertTrue(engine.canGoBack());

			browser.back();
			waitFor(engine, first);
			assertEquals("First page", engine.getTitle());
			assertFalse(frame[0].getGlassPane().isVisible());

			panel[0].handleClose();
			SwingUtilities.invokeAndWait(() -> { });
			assertFalse(frame[0].isDisplayable());
		} finally {
			SwingUtilities.invokeAndWait(() -> frame[0].dispose());
		}
	}

	/**
	 * On this machine the porting layer asks for the IE type; the library's licence check refuses
	 * it, so DefaultBrowser shows its no-browser placeholder instead of failing.
	 */
	@Test
	public void licenceCheckStopsEngineAndPlaceholderShows() throws Exception {
		DefaultBrowser[] browser = new DefaultBrowser[1];
		SwingUtilities.invokeAndWait(() -> browser[0] = new DefaultBrowser("file:///nothing.html", BrowserType.IE));
		assertTrue(browser[0].isBrowserHadExceptions());
		assertFalse(Browser.isHasBrowser());
		assertNotNull(browser[0].getComponent(0));
		Browser.setHasBrowser(true);
	}

	/**
	 * The cart window opened from a "_cart" button: openCart adds the query parameters before the
	 * window's browser gets the address (the licence check then stops the engine itself).
	 */
	@Test
	public void cartAddressGetsChannelLanguageAndVersion() throws Exception {
		String base = tmp.newFile("cart.html").toURI().toString();
		ShoppingCartPanel.openCart(base);
		ShoppingCartPanel panel = null;
		for (Frame f : Frame.getFrames())
			if (f.isDisplayable() && f instanceof JFrame && ((JFrame) f).getContentPane().getComponentCount() > 0
					&& ((JFrame) f).getContentPane().getComponent(0) instanceof ShoppingCartPanel)
				panel = (ShoppingCartPanel) ((JFrame) f).getContentPane().getComponent(0);
		try {
			assertNotNull("no cart window", panel);
			assertEquals(base + "?ig1=ig&job_channel_id=" + PrivateLabelManager.getJobChannelID() + "&lang="
					+ ApplicationEnvironment.getLanguageCode() + "&version=" + ApplicationEnvironment.getIntVersion(),
					((DefaultBrowser) panel.browser).initialURL);
		} finally {
			Browser.setHasBrowser(true);
			if (panel != null) {
				ShoppingCartPanel p = panel;
				SwingUtilities.invokeAndWait(() -> p.handleClose());
			}
		}
	}
}
