package com.bridevik.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.mpc.main.AppTestSupport;
import com.bridevik.mpc.utils.misc.Projects;
import com.bridevik.platform.ApplicationSupport;
import com.sun.net.httpserver.HttpServer;
import com.teamdev.jxbrowser.ie.IEBrowsers;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The browser panels of the main window and the stand-alone windows on the engine stand-in. The
 * library's licence check stops every browser the program creates, so the panels get an engine
 * browser made behind that check (IEBrowsers); the rest is the program's own code. Button sets come
 * from web.xml / cart.xml written into the user's private-label folder; pages are file: pages and
 * one in-JVM HTTP server on 127.0.0.1.
 */
public class NewsPanelsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static HttpServer http;
	private final List<Window> windows = new ArrayList<Window>();

	@BeforeClass
	public static void bootProgram() throws Exception {
		AppTestSupport.boot();
		String home = "http://127.0.0.1:" + AppTestSupport.serverPort() + "/content/data/web/home.html";
		// the connection probe of DefaultBrowser goes to this machine
		System.setProperty("bridevik.connectioncheck1", home);
		File pl = ApplicationSupport.getUserPLFolder();
		pl.mkdirs();
		write(new File(pl, "web.xml"), buttons(new String[] { "Home", home }, new String[] { "Back", "_back" },
				new String[] { "Refresh", "_refresh" }, new String[] { "Print", "_print" },
				new String[] { "Close", "_close" }, new String[] { "Cart", "_cart" }));
		write(new File(pl, "cart.xml"), buttons(new String[] { "Back", "_back" }, new String[] { "Print", "_print" },
				new String[] { "Refresh", "_refresh" }, new String[] { "Close", "_close" }));
		// a multi-item cart, so the news panel shows its cart button
		File cartPL = File.createTempFile("cartpl", ".xml");
		write(cartPL, new String(Files.readAllBytes(AppTestSupport.testPLFile().toPath()), StandardCharsets.UTF_8)
				.replace("</Preferences>", "<HasMultiItemCart Type=\"Boolean\" Value=\"true\"/></Preferences>"));
		PrivateLabelManager.readPrivateLabelInfo(cartPL);

		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/info.html", ex -> {
			byte[] body = "<html><head><title>Gallery info</title></head><body>info</body></html>"
					.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		http.start();
	}

	@AfterClass
	public static void stopServer() {
		http.stop(0);
	}

	@After
	public void closeWindows() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : windows)
				w.dispose();
		});
		Browser.setHasBrowser(true);
	}

	private static String buttons(String[]... nameAndUrl) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<Preferences use_content_not_value=\"false\"><web Type=\"Map\">");
		for (int i = 0; i < nameAndUrl.length; i++)
			sb.append("<e" + i + " Type=\"Map\"><name Type=\"String\" Value=\"" + nameAndUrl[i][0]
					+ "\"/><url Type=\"String\" Value=\"" + nameAndUrl[i][1] + "\"/>"
					+ "<icon Type=\"String\" Value=\"blank.png\"/><disicon Type=\"String\" Value=\"blank.png\"/>"
					+ "<moicon Type=\"String\" Value=\"blank.png\"/></e" + i + ">");
		return sb.append("</web></Preferences>").toString();
	}

	private static void write(File f, String text) throws Exception {
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private String page(String name, String title) throws Exception {
		File f = tmp.newFile(name);
		write(f, "<html><head><title>" + title + "</title></head><body>" + name + "</body></html>");
		return f.toURI().toString();
	}

	/** the engine behind the licence check, wrapped as the program wraps it */
	private static DefaultBrowser engineBrowser(String url) {
		DefaultBrowser b = new DefaultBrowser(IEBrowsers.create());
		b.load(url);
		return b;
	}

	/** records into the list the kLoading values the browser tells its panel */
	private static void loadingEvents(Browser b, List<Object> seen) {
		b.addPropertyChangeListener(Browser.kLoading, e -> seen.add(e.getNewValue()));
	}

	/** the loading overlay was started and then ended */
	private static void loadingEnded(List<Object> seen) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end && (seen.isEmpty() || !Boolean.FALSE.equals(seen.get(seen.size() - 1))))
			SwingUtilities.invokeAndWait(() -> { });
		assertTrue("overlay never started", seen.contains(Boolean.TRUE));
		assertEquals("overlay still running", Boolean.FALSE, seen.get(seen.size() - 1));
	}

	private JFrame inFrame(JComponent panel) throws Exception {
		JFrame[] frame = new JFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new JFrame();
			if (panel instanceof StandAloneBrowser)
				StandAloneBrowser.setupBrowserWindow(frame[0], (StandAloneBrowser) panel);
			else {
				frame[0].getContentPane().add(panel);
				frame[0].pack();
				frame[0].setVisible(true);
			}
		});
		windows.add(frame[0]);
		return frame[0];
	}

	/** waits until the panel's page is loaded and the Swing tasks of the navigation ran */
	private static void waitFor(NewsPanel panel, String location) throws Exception {
		com.teamdev.jxbrowser.Browser engine = ((DefaultBrowser) panel.browser).browser;
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end && !(engine.isNavigationFinished() && location.equals(engine.getCurrentLocation())))
			Thread.sleep(20);
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(location, panel.getHTML());
	}

	private static String title(NewsPanel panel) {
		return ((DefaultBrowser) panel.browser).browser.getTitle();
	}

	private static List<JButton> buttonsOf(Container c, List<JButton> into) {
		for (Component child : c.getComponents()) {
			if (child instanceof JButton)
				into.add((JButton) child);
			else if (child instanceof Container)
				buttonsOf((Container) child, into);
		}
		return into;
	}

	private static JButton button(NewsPanel panel, String text) {
		for (JButton b : buttonsOf(panel.buttons, new ArrayList<JButton>()))
			if (b.getText().equals(text))
				return b;
		throw new AssertionError("no button " + text);
	}

	/**
	 * Clicks the button on the Swing thread and closes a message dialog it opens (print hands the
	 * page to the desktop's opener, which this machine may lack). An exception from the button
	 * fails the test.
	 */
	private static void click(JButton button) throws Exception {
		Exception[] failure = new Exception[1];
		Thread t = new Thread(() -> {
			try {
				SwingUtilities.invokeAndWait(() -> button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_CLICKED,
						System.currentTimeMillis(), 0, 1, 1, 1, false)));
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		t.start();
		long end = System.currentTimeMillis() + 15000;
		while (t.isAlive() && System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					SwingUtilities.invokeLater(w::dispose);
			Thread.sleep(50);
		}
		assertFalse("button still busy", t.isAlive());
		if (failure[0] != null)
			throw failure[0];
		SwingUtilities.invokeAndWait(() -> { });
	}

	/**
	 * The home page in the main window, as ProjectBrowser.openBrowser builds it: news panel with the
	 * banner header, web buttons at the side; it loads the home page, reports title and location and
	 * the loading overlay ends.
	 */
	@Test
	public void homePageInNewsPanel() throws Exception {
		String home = System.getProperty("bridevik.connectioncheck1");
		List<Object> loading = new ArrayList<Object>();
		NewsPanel[] panel = new NewsPanel[1];
		SwingUtilities.invokeAndWait(() -> panel[0] = new NewsPanel(home, Projects.buildDefaultSubjectPanel()) {
			@Override
			protected JComponent buildMainListPanel(String url) {
				browser = engineBrowser(url);
				loadingEvents(browser, loading);
				return browser;
			}
		});
		JFrame frame = inFrame(panel[0]);
		waitFor(panel[0], home);
		assertEquals("Home", title(panel[0]));
		loadingEnded(loading);
		assertFalse("glass pane still shown", frame.getGlassPane().isVisible());

		String other = page("other.html", "Other page");
		loading.clear();
		panel[0].navigaetTo(other);
		waitFor(panel[0], other);
		assertEquals("Other page", title(panel[0]));
		loadingEnded(loading);
		assertFalse(frame.getGlassPane().isVisible());
	}

	/**
	 * The web buttons of the home page: back goes to the previous page, refresh reloads it, print
	 * hands the page on (the engine does not print), close leaves the main window alone, cart opens
	 * the cart window.
	 */
	@Test
	public void webButtonsAct() throws Exception {
		String first = page("first.html", "First page");
		String second = page("second.html", "Second page");
		NewsPanel[] news = new NewsPanel[1];
		SwingUtilities.invokeAndWait(() -> news[0] = new NewsPanel(engineBrowser(first)));
		NewsPanel panel = news[0];
		JFrame frame = inFrame(panel);
		waitFor(panel, first);
		panel.navigaetTo(second);
		waitFor(panel, second);

		click(button(panel, "Back"));
		waitFor(panel, first);
		assertEquals("First page", title(panel));

		click(button(panel, "Refresh"));
		waitFor(panel, first);
		assertFalse(frame.getGlassPane().isVisible());

		click(button(panel, "Print"));
		click(button(panel, "Close"));
		assertTrue(frame.isDisplayable());
		assertEquals(first, panel.getHTML());

		click(button(panel, "Cart"));
		JFrame cart = null;
		for (Frame f : Frame.getFrames())
			if (f.isDisplayable() && f instanceof JFrame && ((JFrame) f).getContentPane().getComponentCount() > 0
					&& ((JFrame) f).getContentPane().getComponent(0) instanceof ShoppingCartPanel)
				cart = (JFrame) f;
		assertNotNull("no cart window", cart);
		windows.add(cart);
		assertTrue(((DefaultBrowser) ((ShoppingCartPanel) cart.getContentPane().getComponent(0)).browser).initialURL
				.startsWith(PrivateLabelManager.getMultiItemShoppingCartURL()));
	}

	/**
	 * The Kodak cart window: loads a page, reports title and location, has no back, print or
	 * refresh button, and its close button closes the window.
	 */
	@Test
	public void kodakCartPanel() throws Exception {
		String url = page("cart.html", "Cart page");
		KodakShoppingCartPanel[] panel = new KodakShoppingCartPanel[1];
		SwingUtilities.invokeAndWait(() -> panel[0] = new KodakShoppingCartPanel(engineBrowser(url)));
		JFrame frame = inFrame(panel[0]);
		waitFor(panel[0], url);
		assertEquals("Cart page", title(panel[0]));
		assertFalse(frame.getGlassPane().isVisible());
		WebButtonsPanel buttons = panel[0].buttons;
		assertFalse(buttons._back.isVisible() || buttons._print.isVisible() || buttons._refresh.isVisible());

		click(button(panel[0], "Close"));
		assertFalse(frame.isDisplayable());
	}

	/**
	 * The stand-alone news window: the cart's close button comes first, then the news buttons; it
	 * loads a page, and closing the window closes its browser.
	 */
	@Test
	public void standAloneNewsWindow() throws Exception {
		String url = page("news.html", "News page");
		StandAloneNewsPanel[] panel = new StandAloneNewsPanel[1];
		DefaultBrowser browser = engineBrowser(url);
		SwingUtilities.invokeAndWait(() -> panel[0] = new StandAloneNewsPanel(browser));
		JFrame frame = inFrame(panel[0]);
		waitFor(panel[0], url);
		assertEquals("News page", title(panel[0]));
		assertFalse(frame.getGlassPane().isVisible());
		List<JButton> buttons = buttonsOf(panel[0].buttons, new ArrayList<JButton>());
		assertEquals("Close", buttons.get(0).getText());
		assertEquals("Home", buttons.get(1).getText());

		com.teamdev.jxbrowser.Browser engine = browser.browser;
		click(buttons.get(0));
		assertFalse(frame.isDisplayable());
		assertTrue("browser left open", engine.isDisposed());
	}

	/**
	 * The gallery info panel: loads an http page from the server, reports title and location, the
	 * loading indicator ends.
	 */
	@Test
	public void galleryInfoPanel() throws Exception {
		String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/info.html";
		List<Object> loading = new ArrayList<Object>();
		PlainWebPanel[] panel = new PlainWebPanel[1];
		SwingUtilities.invokeAndWait(() -> panel[0] = new PlainWebPanel(url) {
			@Override
			protected JComponent buildMainListPanel(String u) {
				browser = engineBrowser(u);
				loadingEvents(browser, loading);
				return browser;
			}
		});
		JFrame frame = inFrame(panel[0]);
		waitFor(panel[0], url);
		assertEquals("Gallery info", title(panel[0]));
		loadingEnded(loading);
		assertFalse(frame.getGlassPane().isVisible());
	}
}
