/*
 * Tests ProxyManager against one local HttpServer that acts both as an HTTP proxy for the photos
 * host and as that host's site. Setup installs a default ProxySelector that sends only that host
 * through the server. It then starts a background thread that fills in and confirms the Swing
 * login dialog, and asks the manager to set up the proxy. The login it stores ("proxyuser" /
 * "secret") lives in the singleton instance that every test shares. Two tests overwrite private
 * fields by reflection, and one puts them back in a finally block so the later tests still see the
 * login.
 */
package com.dordefen.shared.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * One server on 127.0.0.1 is both the proxy for photos.example, which asks for proxy credentials,
 * and the photos.example site, whose /secret page asks for its own login.
 */
public class ProxyManagerTest {

	/**
	 * Created once for the whole class; the port is picked by the system when the server is
	 * created.
	 */
	private static HttpServer server;
	/**
	 * Points at the server's own port, so requests routed through it reach the same handler that
	 * plays the site.
	 */
	private static Proxy proxy;
	/**
	 * Synchronized because the handler adds to it on server threads while tests read it on the
	 * JUnit thread; every Authorization header the site receives is recorded here.
	 */
	private static final List<String> siteLogins = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Sends the two-byte body "ok" with a fixed Content-Length and the given status; closing the
	 * body stream completes the exchange.
	 */
	private static void answer(final HttpExchange ex, final int code) throws IOException {
		final byte[] body = "ok".getBytes();
		ex.sendResponseHeaders(code, body.length);
		final OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	@BeforeClass
	public static void startProxyAndSite() throws Exception {
		// Port 0 lets the system choose a free port, and a backlog of 0 means the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// A request sent through a proxy carries the absolute URI, so only proxied requests
			// have a host here; a direct request's URI is just the path.
			final boolean proxied = "photos.example".equals(ex.getRequestURI().getHost());
			// A proxied request without Proxy-Authorization gets a 407 with a Basic challenge,
			// which is what makes the client ask for proxy credentials.
			if (proxied && ex.getRequestHeaders().getFirst("Proxy-Authorization") == null) {
				ex.getResponseHeaders().add("Proxy-Authenticate", "Basic realm=\"proxy\"");
				answer(ex, HttpURLConnection.HTTP_PROXY_AUTH);
			}
			else if (ex.getRequestURI().getPath().equals("/secret")) {
				final String login = ex.getRequestHeaders().getFirst("Authorization");
				if (login != null) {
					// Any Authorization header at all counts as a login that reached the site.
					siteLogins.add(login);
					answer(ex, HttpURLConnection.HTTP_OK);
				}
				else {
					ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"photos\"");
					answer(ex, HttpURLConnection.HTTP_UNAUTHORIZED);
				}
			}
			else {
				// Everything else, including the /check verifier URLs, answers 200 "ok".
				answer(ex, HttpURLConnection.HTTP_OK);
			}
		});
		server.start();
		// Built after the server starts, because the port is only known then.
		proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.getAddress().getPort()));
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(final URI uri) {
				// Only the photos host goes through the proxy; every other URI, including the
				// loopback server itself, is reached directly.
				return Collections.singletonList("photos.example".equals(uri.getHost()) ? proxy : Proxy.NO_PROXY);
			}

			public void connectFailed(final URI uri, final SocketAddress sa, final IOException ioe) {
			}
		});

		// the user types the proxy login into the dialog the manager shows
		final Thread typist = new Thread(() -> {
			// Scans for up to 30 seconds, every 100 ms, for a showing window that holds a
			// JOptionPane.
			for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end;) {
				for (final Window w : Window.getWindows()) {
					// Only showing windows are searched, since Window.getWindows also returns
					// windows that have been closed.
					final JOptionPane pane = w.isShowing() ? find(w, JOptionPane.class) : null;
					if (pane != null) {
						try {
							// The fields are edited on the event dispatch thread, because Swing
							// components must only be touched there.
							SwingUtilities.invokeAndWait(() -> {
								find(pane, JPasswordField.class).setText("secret");
								// JPasswordField is a JTextField, so findAll returns it too; it is
								// skipped here so it keeps the password.
								for (final JTextField f : findAll(pane, JTextField.class, new ArrayList<JTextField>()))
									if (!(f instanceof JPasswordField))
										f.setText("proxyuser");
								// Setting the value to OK_OPTION closes the dialog as if OK had
								// been pressed.
								pane.setValue(JOptionPane.OK_OPTION);
							});
						}
						catch (final Exception e) {
							// the dialog is looked for again
						}
						return;
					}
				}
				try {
					// An interrupt during the pause ends the thread.
					Thread.sleep(100);
				}
				catch (final InterruptedException e) {
					return;
				}
			}
		});
		typist.start();
		// the verifiers are reached only through the proxy, which tunnels no https
		ProxyManager.setProxyVerifiers(new String[] { "http://photos.example/check", "https://photos.example/check" });
		ProxyManager.setJREProxyDefaullt();
		// Waits until the typist has answered a dialog or has given up after 30 seconds, so the
		// check below sees the login the dialog produced.
		typist.join();
		// The remaining tests rely on this stored login.
		assertEquals("proxyuser", ProxyManager.getInstance().getProxyUser());
	}

	@AfterClass
	public static void stop() {
		// A delay of 0 stops the server at once, without waiting for open exchanges.
		server.stop(0);
	}

	/**
	 * Returns the first match in depth-first order, or null when there is none.
	 */
	private static <T extends Component> T find(final Container c, final Class<T> type) {
		final List<T> all = findAll(c, type, new ArrayList<T>());
		return all.isEmpty() ? null : all.get(0);
	}

	/**
	 * Walks the tree depth first and appends matches to the given list; a matching container is
	 * still searched, so nested matches are found too.
	 */
	private static <T extends Component> List<T> findAll(final Container c, final Class<T> type, final List<T> result) {
		for (final Component child : c.getComponents()) {
			if (type.isInstance(child))
				result.add(type.cast(child));
			if (child instanceof Container)
				findAll((Container) child, type, result);
		}
		return result;
	}

	@Test
	public void theProxyLoginIsNotSentToASiteAskingForItsOwn() throws Exception {
		final HttpURLConnection connection = (HttpURLConnection) ProxyManager.getInstance().getConnection(null, "http://photos.example/secret");
		// The site's 401 must reach the caller, and the site must have received no Authorization
		// header: the proxy login that answers the 407 must not also answer the site's own
		// challenge.
		assertEquals(HttpURLConnection.HTTP_UNAUTHORIZED, connection.getResponseCode());
		assertEquals("no login reaches the site", Collections.emptyList(), new ArrayList<String>(siteLogins));
	}

	/**
	 * Gives access to a private field of ProxyManager; setAccessible is needed because these
	 * fields are not public.
	 */
	private static Field field(final String name) throws Exception {
		final Field f = ProxyManager.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	@Test
	public void theConnectionGivenWhileTheLoginIsUndecidedIsUnread() throws Exception {
		// as on a manager whose proxy login is not decided yet; the JDK answers the proxy with the stored login
		field("proxyNeedsAuthentication").setBoolean(ProxyManager.getInstance(), true);
		final URLConnection connection = ProxyManager.getInstance().getConnection(null, "http://photos.example/check");
		// The whole "ok" body must still be readable from the connection that was returned.
		assertEquals("ok", new String(connection.getInputStream().readAllBytes()));
	}

	@Test
	public void aProxyAskingWhileNoLoginIsStoredGetsNone() throws Exception {
		// as after the user cancels the login dialog
		final ProxyManager manager = ProxyManager.getInstance();
		// Clearing both fields stands for a manager with no stored login.
		field("proxyUser").set(manager, null);
		field("proxyPassword").set(manager, null);
		try {
			// Asks the default Authenticator the way a proxy challenge would; the call returns
			// null both when no default is installed and when the installed one offers no
			// credentials.
			assertNull(Authenticator.requestPasswordAuthentication("127.0.0.1", null, server.getAddress().getPort(), "http", "proxy", "basic",
					null, Authenticator.RequestorType.PROXY));
		}
		finally {
			// Restored whatever the outcome, because the singleton is shared with the other tests.
			field("proxyUser").set(manager, "proxyuser");
			field("proxyPassword").set(manager, "secret");
		}
	}

	@Test
	public void theProxyIsFoundForAProtocolNotAskedBefore() throws Exception {
		// The selector returns the proxy for any scheme on this host, so the manager must return
		// the same Proxy (equal by type and address) for https as well.
		assertEquals(proxy, ProxyManager.getInstance().getAuthenticatedProxy(null, "https://photos.example/"));
	}
}
