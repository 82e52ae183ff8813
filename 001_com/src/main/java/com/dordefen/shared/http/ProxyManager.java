/*
 * Finds, caches and authenticates an HTTP proxy for outgoing URL connections, with a single shared
 * instance holding all the state. The JDK ProxySelector proposes proxies, and getProxy probes
 * whether the target and the verifier addresses can be read without one. It caches a per-protocol
 * decision in the proxies map so later calls skip the probes. getConnection and
 * getAuthenticatedProxy go through getProxy and, while authentication is still thought needed,
 * through authenticateProxy, which probes for a 407 answer, asks for a login in a Swing dialog and
 * stores it. setProxyVerifiers must run before the first getInstance, because the constructor
 * builds the cache and installs the Authenticator only when verifiers are set.
 */
package com.dordefen.shared.http;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import java.util.Base64;

import java.awt.Component;
import java.awt.FlowLayout;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class ProxyManager {

	/**
	 * Login found by authenticateProxy; both stay null until a typed login is confirmed and passes
	 * the probe. The default Authenticator reads them on every proxy challenge, and they are sent
	 * as a Basic header on each connection built by authenticateProxy.
	 */
	private String proxyUser = null;
	private String proxyPassword = null;
	/**
	 * Starts true and only ever changes from true to false: a probe without a 407, a cancelled
	 * dialog or a verified login clears it, after which getConnection opens proxied connections
	 * without authenticateProxy.
	 */
	private boolean proxyNeedsAuthentication = true;

	/**
	 * Keyed by URL protocol such as "http"; an entry with a null proxy and ignore false means the
	 * selector offered no usable proxy for that protocol.
	 */
	private HashMap<String, proxyInfo> proxies;

	private static ProxyManager instance;

	/**
	 * Set by setUseProxy and true by default; when false every lookup returns null and every
	 * connection is opened without a chosen proxy.
	 */
	static boolean useroxy = true;
	/**
	 * Addresses probed to confirm that a proxy is really needed; the constructor also fetches the
	 * first one at start-up.
	 */
	static String[] proxyVerifiers = null;

	// /////////////////////////////////////////////////////////////////////////////////////
	// Init
	// /////////////////////////////////////////////////////////////////////////////////////

	public static void init() {
		ProxyManager.getInstance();
	}

	public static void setUseProxy() {
		// For example, a file named skipProxy in the working directory turns the proxy off for the
		// whole process.
		useroxy = !(new File(System.getProperty("user.dir"), "skipProxy")).exists();
	}

	/**
	 * The url argument is not consulted, so the decision is the same for every address.
	 */
	private boolean shouldUseProxy(String url) {
		return useroxy;
	}

	private ProxyManager() {
		//
		// do networs tests
		//
		if (shouldUseProxy(null) && proxyVerifiers != null) {
			proxies = new HashMap<String, ProxyManager.proxyInfo>();
			try {
				// Fetching the first verifier runs proxy lookup and, if needed, the login dialog
				// before any real request; any failure is only logged so construction still
				// completes.
				getConnection(null, proxyVerifiers[0]);
			} catch (Exception e) {
				Debug.debug(e.getMessage());
			}

			// Answers JDK proxy authentication challenges with whatever credentials the manager has
			// stored at the time of the challenge; a server's own challenge gets none, and so does a
			// proxy's while none are stored (before the dialog is answered, or after it is cancelled).
			Authenticator.setDefault(new Authenticator() {
				protected PasswordAuthentication getPasswordAuthentication() {
					if (getRequestorType() != RequestorType.PROXY || getProxyPassword() == null) {
						return null;
					}
					return new PasswordAuthentication(getProxyUser(), getProxyPassword().toCharArray());
				}
			});
		}
	}

	/**
	 * Shows a modal OK/Cancel dialog and returns the typed login on OK, or null on Cancel or when
	 * the dialog is closed.
	 */
	private PasswordAuthentication getUserPassword() {
		JPanel headerPanel = JFactory.newJPanel();
		headerPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 4, 4));
		headerPanel.add(JFactory.newJLabel("Proxy server requires authentication"));

		JPanel userPanel = JFactory.newJPanel();
		userPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 4, 4));
		userPanel.add(JFactory.newJLabel("User: "));
		JTextField user = JFactory.newJTextField();
		user.setColumns(18);
		userPanel.add(user);

		JPanel passwordPanel = JFactory.newJPanel();
		passwordPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 4, 4));
		passwordPanel.add(JFactory.newJLabel("Password: "));
		JPasswordField password = new JPasswordField(18);
		passwordPanel.add(password);

		Object[] message = { userPanel, passwordPanel };

		PasswordAuthentication p = null;
		if (JOptionPane.OK_OPTION == SwingTools.showConfirmDialog(null, message, "Proxy Authentication", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE)) {
			// An empty user name or password is returned as typed; authenticateProxy's probe then
			// decides whether it works.
			p = new PasswordAuthentication(user.getText(), password.getPassword());
		}
		return p;
	}

	/**
	 * The first call runs the constructor, and with it the network probes and possibly the login
	 * dialog.
	 */
	public static ProxyManager getInstance() {
		if (ProxyManager.instance == null) {
			ProxyManager.instance = new ProxyManager();
		}
		return ProxyManager.instance;
	}

	/**
	 * Order matters: setUseProxy must run before init so the constructor sees the flag, and
	 * java.net.useSystemProxies asks the default ProxySelector to report the operating system's
	 * proxies.
	 */
	public static void setJREProxyDefaullt() {
		setUseProxy();
		if (useroxy) {
			System.setProperty("java.net.useSystemProxies", "true");
		}
		init();
		reportProxies();
	}

	// /////////////////////////////////////////////////////////////////////////////////////
	// New Authentication Proxy
	// /////////////////////////////////////////////////////////////////////////////////////

	private void authenicateProxy(URLConnection connection, String user, String password) throws Exception {
		// Adds a preemptive header only when both parts are present; for example user "a" and
		// password "b" give "Proxy-Authorization: Basic YTpi".
		if (user != null && password != null) {
			String login = user + ":" + password;
			String encodedLogin = Base64.getEncoder().encodeToString(login.getBytes());
			connection.setRequestProperty("Proxy-Authorization", "Basic " + encodedLogin);
		}
	}

	/**
	 * Probes by reading one byte: success means no login is needed. On failure the answer is true
	 * only for an HttpURLConnection whose response code is 407, and any other error counts as no
	 * authentication needed.
	 */
	private boolean proxyNeedsAuthentication(URLConnection connection) {
		boolean result = false;

		try {

			//
			// Could success, try something simple
			//
			DataInputStream di = new DataInputStream(connection.getInputStream());
			byte b[] = new byte[1];
			di.read(b, 0, 1);
			result = false;
		} catch (Exception e) {
			//
			// Attempt failed , check if needs authenticationn
			//
			try {
				if (connection instanceof HttpURLConnection) {
					result = ((HttpURLConnection) connection).getResponseCode() == HttpURLConnection.HTTP_PROXY_AUTH;
				} else {
					result = false;
				}
			} catch (Exception ee) {
				result = false;
			}
		}

		return result;
	}

	private URLConnection authenticateProxy(Component parent, URL url, Proxy proxy) throws Exception {

		//
		// Set appropiate user password
		//
		URLConnection connection = url.openConnection(proxy);
		// The AND keeps the flag false once cleared, so this probe runs only while authentication
		// is still thought needed.
		proxyNeedsAuthentication = (proxyNeedsAuthentication && proxyNeedsAuthentication(connection));
		if (proxyNeedsAuthentication) {
			// A login already stored is applied again without asking the user.
			if (proxyUser != null || proxyPassword != null) {
				authenicateProxy(connection, proxyUser, proxyPassword);
			} else if (proxyNeedsAuthentication) {
				PasswordAuthentication p = getUserPassword();
				if (p != null) {
					// The typed login goes on a new connection, which is then probed again to
					// check that the proxy accepts it.
					connection = url.openConnection(proxy);
					authenicateProxy(connection, p.getUserName(), new String(p.getPassword()));

					boolean verified = !proxyNeedsAuthentication(connection);
					if (!verified) {
						// A rejected login reopens the dialog by recursion; this repeats until a
						// login passes or the user cancels.
						return authenticateProxy(parent, url, proxy);
					}
					proxyUser = p.getUserName();
					proxyPassword = new String(p.getPassword());
					proxyNeedsAuthentication = false;

				} else {
					// Cancelling clears the flag, so the dialog is not shown again and later
					// connections go out without a stored login.
					proxyNeedsAuthentication = false;
				}
			}
		}

		// The probes above have sent their requests and read a byte, so the caller gets a new
		// connection, carrying the stored login when there is one.
		connection = url.openConnection(proxy);
		authenicateProxy(connection, proxyUser, proxyPassword);
		return connection;
	}

	/**
	 * Returns an unopened connection: through the found proxy, with authentication first while
	 * still needed, or without an explicit proxy when the proxy is off or none is found.
	 */
	public URLConnection getConnection(Component parent, String address) throws Exception {

		URL url = new URL(address);
		URLConnection connection;
		if (shouldUseProxy(address)) {
			Proxy proxy = getProxy(address);
			if (proxy != null) {
				if (proxyNeedsAuthentication) {

					connection = authenticateProxy(parent, url, proxy);
				} else {
					connection = url.openConnection(proxy);
				}
			} else {
				connection = url.openConnection();
			}
		} else {
			connection = url.openConnection();
		}
		return connection;
	}

	// /////////////////////////////////////////////////////////////////////////////////////
	// find proxies
	// /////////////////////////////////////////////////////////////////////////////////////

	private boolean isProxyNeed(String address) {
		// True when a connection without an explicit proxy cannot open or read one byte; any
		// exception counts, including a malformed address.
		boolean result = false;
		try {
			URL url = new URL(address);
			URLConnection connection = url.openConnection();
			InputStream stream = connection.getInputStream();
			byte buf[] = new byte[1];
			stream.read(buf);
			result = false;
		} catch (Exception e) {
			result = true;
		}

		return result;
	}

	private boolean verifyProxyNeed(String[] address) {
		// Stops at the first address that cannot be read directly. An empty array returns false.
		for (int i = 0; i < address.length; i++) {
			if (isProxyNeed(address[i])) {
				return true;
			}
		}
		return false;
	}

	private boolean verifyProxyNeed(String address) {
		// True only when the target cannot be read directly and at least one verifier address
		// cannot either. In every other case the proxy is cached as ignored.
		return (isProxyNeed(address) && verifyProxyNeed(proxyVerifiers));
	}

	// /////////////////////////////////////////////////////////////////////////////////////
	// New Authentication Proxy
	// /////////////////////////////////////////////////////////////////////////////////////
	public Proxy getAuthenticatedProxy(Component parent, String address) {
		// Same cache lookup as getProxy; on a miss it resolves the proxy and, if authentication is
		// still needed, runs it, discarding the returned connection. Any error gives null.
		if (shouldUseProxy(address)) {
			try {
				URL url = new URL(address);
				String protocolID = url.getProtocol();
				if (protocolID != null) {
					proxyInfo info = proxies.get(protocolID);
					if (info != null)
						return info.ignoreProxy() ? null : info.getProxy();
				}

				Proxy proxy = getProxy(address);

				//
				// Server found, verify user / password
				//
				if (proxy != null && proxyNeedsAuthentication) {
					authenticateProxy(parent, url, proxy);
				}
				return proxy;
			} catch (Exception ee) {
				return null;
			}
		}
		return null;
	}

	public Proxy getProxy(String address) {
		// A cached decision for the protocol wins; otherwise the selector's list is scanned and
		// the first proxy with an address is used.
		if (shouldUseProxy(address)) {
			try {
				URL url = new URL(address);

				//
				// saved values
				//
				String protocolID = url.getProtocol();
				if (protocolID != null) {
					proxyInfo info = proxies.get(protocolID);
					if (info != null)
						return info.ignoreProxy() ? null : info.getProxy();
				}
				
				List<Proxy> l = ProxySelector.getDefault().select(new URI(address));
				if (l != null && l.size() > 0) {
					for (Iterator<Proxy> iter = l.iterator(); iter.hasNext();) {
						Proxy proxy = iter.next();
						// A DIRECT entry reports a null address, so it is skipped rather than
						// chosen.
						InetSocketAddress addr = (InetSocketAddress) proxy.address();

						//
						// select one
						//
						if (addr == null) {
							continue;
						}

						// Only the first proxy with an address is tested; the result, used or
						// ignored, is cached so the probes run once per protocol.
						boolean ignoreProxy = !verifyProxyNeed(address);
						proxies.put(protocolID, new proxyInfo(proxy, ignoreProxy));
						return (ignoreProxy ? null : proxy);

					}
				}

				//
				// No proxy really needed
				//
				proxies.put(protocolID, new proxyInfo(null, false));

			} catch (Exception ee) {
				return null;
			}
		}

		return null;
	}

	//
	// used only for testing
	//
	private void networktest(String url, boolean hasResult, boolean useProxy, boolean doGet) {
		// Sends one GET with the Apache client, routed through the proxy from getProxy when
		// useProxy is set, and logs up to 64 characters of the body; doGet only changes the logged
		// label.
		Debug.debug("\n-----------------------Apache Http Client----------------------------------");
		Debug.debug("networktest (" + (doGet ? "GET" : "POST") + " : " + url + "      proxy used: " + useProxy + "    hasResult: " + hasResult);

		HttpClient httpclient = new DefaultHttpClient();

		try {
			if (useProxy) {
				Proxy proxy = getProxy(url);
				if (proxy != null) {
					InetSocketAddress addr = (InetSocketAddress) proxy.address();
					// The proxy host is given as the resolved numeric IP with scheme http.
					HttpHost prox = new HttpHost(addr.getAddress().getHostAddress(), addr.getPort(), "http");
					httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, prox);
				}
			}
			HttpGet httpget = new HttpGet(url);

			// Create a response handler
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			String responseBody = httpclient.execute(httpget, responseHandler);

			Debug.debug("Apache Http Client test: succses,      proxy used: " + useProxy + ",    hasResult: " + hasResult);
			if (responseBody != null) {
				Debug.debug("\nRespose:\n----------");
				Debug.debug(responseBody.substring(0, Math.min(64, responseBody.length())));
			}
		} catch (Exception e) {
			Debug.debug("Apache Http Client test: fali,      proxy used: " + useProxy + ",    hasResult: " + hasResult);
			Debug.debug(e);
		} finally {
			// When HttpClient instance is no longer needed,
			// shut down the connection manager to ensure
			// immediate deallocation of all system resources
			httpclient.getConnectionManager().shutdown();
		}

	}

	//
	// used only for testing
	//
	private void networktest(String url, boolean hasResult, boolean useProxy) {
		Debug.debug("\n-----------------------URL Connection----------------------------------");
		Debug.debug("networktest: " + url + "      proxy used: " + useProxy + "    hasResult: " + hasResult);

		// Reads up to 512 bytes with 10-second connect and read timeouts, through the looked-up
		// proxy only when useProxy is set and one is found.
		try {
			URL theURL = new URL(url);
			Proxy proxy = null;
			if (useProxy) {
				proxy = getProxy(url);
			}

			HttpURLConnection httpcon;
			if (proxy != null) {
				httpcon = (HttpURLConnection) theURL.openConnection(proxy);
			} else {
				httpcon = (HttpURLConnection) theURL.openConnection();
			}

			// add the headder
			String userAgent = "Mozilla/4.76";
			httpcon.addRequestProperty("User-Agent", userAgent);
			httpcon.setConnectTimeout(10 * 1000);
			httpcon.setReadTimeout(10 * 1000);

			// data
			InputStream stream = httpcon.getInputStream();
			Debug.debug("URL.openConnection() test: succses,      proxy used: " + useProxy + ",    hasResult: " + hasResult);
			if (hasResult && stream != null) {
				byte buf[] = new byte[512];
				int length = stream.read(buf);
				Debug.debug("\nResult (" + length + "):  \n-------------");
				Debug.debug(new String(buf));

			}

		} catch (Exception e0) {
			Debug.debug("URL.openConnection() test: failed,      proxy used: " + useProxy + ",    hasResult: " + hasResult);
			Debug.debug(e0);
		}
	}

	/**
	 * Runs both clients against two addresses with and without the proxy, then sets the JVM-wide
	 * http.proxyHost and http.proxyPort from the found proxy and repeats the URL test.
	 */
	public void networkTest() {

		Debug.debug("Network Test");
		Debug.debug("------------");
		Debug.debug("Apachee With or without oroxy");

		String url;

		url = "http://www.google.com";
		networktest(url, false, false, true);
		networktest(url, true, false, true);
		networktest(url, false, true, true);
		networktest(url, true, true, true);

		url = "http://www.photoservice.example/Transaction/GetNewBookSharingHost.asp?ID=546";
		networktest(url, true, true, true);
		networktest(url, true, false, true);

		Debug.debug("URL Cpnection - With or without oroxy");

		url = "http://www.google.com";
		networktest(url, false, false);
		networktest(url, true, false);
		networktest(url, false, true);
		networktest(url, true, true);

		url = "http://www.photoservice.example/Transaction/GetNewBookSharingHost.asp?ID=546";
		networktest(url, true, true);
		networktest(url, true, false);

		Debug.debug("--------------------------------");
		Debug.debug("Set system to use provided proxy");
		Debug.debug("Current proxy: " + System.getProperty("http.proxyHost") + "    Port: " + System.getProperty("http.proxyPort"));
		Proxy proxy = getProxy("http://www.google.com");
		if (proxy != null) {
			InetSocketAddress addr = (InetSocketAddress) proxy.address();
			// These system properties stay set for the rest of the process and so affect later
			// connections too.
			System.setProperty("http.proxyHost", addr.getAddress().getHostAddress());
			System.setProperty("http.proxyPort", "" + addr.getPort());
			Debug.debug("Use proxy: " + System.getProperty("http.proxyHost") + "    Port: " + System.getProperty("http.proxyPort"));
			url = "http://www.google.com";
			networktest(url, false, true);
			networktest(url, false, false);
			Debug.debug("URL.openConnection(System.setProperty(http.proxyHostproxyHost) test: fail");
		} else {
			Debug.debug("No default proxy server detected");
		}
	}

	public static void reportProxies() {
	}

	// /////////////////////////////////////////////////////////////////////////////////////
	// Proxy Information
	// /////////////////////////////////////////////////////////////////////////////////////
	public class proxyInfo {
		/**
		 * Cached per protocol: proxy is null when none was selected, and ignoreProxy is true when
		 * one was found but a verifier could still be reached without it.
		 */
		Proxy proxy;
		boolean ignoreProxy = false;

		public proxyInfo(Proxy proxy, boolean ignoreProxy) {
			this.proxy = proxy;
			this.ignoreProxy = ignoreProxy;
		}

		public boolean ignoreProxy() {
			return ignoreProxy;
		}

		public Proxy getProxy() {
			return proxy;
		}
	}

	// /////////////////////////////////////////////////////////////////////////////////////
	// Set & Get
	// /////////////////////////////////////////////////////////////////////////////////////

	public String getProxyPassword() {
		return proxyPassword;
	}

	public String getProxyUser() {
		return proxyUser;
	}

	@SuppressWarnings("unused")
	private void setProxyPassword(String pass) {
		proxyPassword = pass;
	}

	@SuppressWarnings("unused")
	private void setProxyUser(String user) {
		proxyUser = user;
	}

	public static String[] getProxyVerifiers() {
		return proxyVerifiers;
	}

	/**
	 * Must be called before the first getInstance to affect the constructor; verifyProxyNeed also
	 * reads the array on every uncached lookup.
	 */
	public static void setProxyVerifiers(String[] proxyVerifiers) {
		ProxyManager.proxyVerifiers = proxyVerifiers;
	}

}
