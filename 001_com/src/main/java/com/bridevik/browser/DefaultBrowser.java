/*
 * Embeds a JxBrowser engine in a Swing panel, or shows a fallback image panel when no engine can
 * be used. Building the panel with a URL runs firstTimeInitilization. That checks marker files,
 * probes the network, creates the engine, routes its prompts to the Swing thread, and sets cookies
 * and proxies. It then calls init, which wires listeners and the popup policy and starts the first
 * navigation. Building the panel around an existing engine, as popups do, goes straight to init.
 * The engine reference, the disposed flag and the inherited hasBrowser and exception flags are
 * shared, and paintComponent reads them to retry startup lazily.
 */
package com.bridevik.browser;

import com.dordefen.shared.http.ProxyManager;
import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.imaging.Imaging;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.porting.Porting;
import com.bridevik.swing.ImageView;
import com.bridevik.swing.glassPanes.GlassPaneManager;
import com.bridevik.swing.glassPanes.LoadingGlassPane;
import com.bridevik.utils.BridevikUtils;
import com.teamdev.jxbrowser.BrowserFactory;
import com.teamdev.jxbrowser.BrowserServices;
import com.teamdev.jxbrowser.BrowserType;
import com.teamdev.jxbrowser.NewWindowContainer;
import com.teamdev.jxbrowser.NewWindowManager;
import com.teamdev.jxbrowser.NewWindowParams;
import com.teamdev.jxbrowser.cookie.HttpCookie;
import com.teamdev.jxbrowser.cookie.HttpCookieStorage;
import com.teamdev.jxbrowser.events.DisposeEvent;
import com.teamdev.jxbrowser.events.DisposeListener;
import com.teamdev.jxbrowser.events.NavigationEvent;
import com.teamdev.jxbrowser.events.NavigationFinishedEvent;
import com.teamdev.jxbrowser.events.NavigationListener;
import com.teamdev.jxbrowser.print.PrintSettings;
import com.teamdev.jxbrowser.prompt.CloseStatus;
import com.teamdev.jxbrowser.prompt.DefaultPromptService;
import com.teamdev.jxbrowser.prompt.DialogParams;
import com.teamdev.jxbrowser.prompt.LoginParams;
import com.teamdev.jxbrowser.prompt.PromptDialogParams;
import com.teamdev.jxbrowser.prompt.ScriptErrorParams;
import com.teamdev.jxbrowser.proxy.AuthenticationHandler;
import com.teamdev.jxbrowser.proxy.ProxyConfig;
import com.teamdev.jxbrowser.proxy.ProxyServer;
import com.teamdev.jxbrowser.proxy.ProxyServerLogin;
import com.teamdev.jxbrowser.proxy.ServerType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URLConnection;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * This default browser uses JxBrowser.
 */
public class DefaultBrowser extends Browser {

	/**
	 * The wrapped engine; null before startup succeeds, after dispose, or when the fallback panel
	 * is shown. getContent, getViewPageSource and both cookie methods check it for null first.
	 */
	com.teamdev.jxbrowser.Browser browser = null;

	/**
	 * Swing component taken from the engine in init and placed in the centre of this panel.
	 */
	Component browserComponent = null;

	String initialURL = "";

	/**
	 * Engine type to create; a null value falls back to the porting layer's preference, and null
	 * again gives the fallback panel.
	 */
	protected BrowserType _browserType = Porting.getPorting().getPreferedWebBrowser();

	/**
	 * When true, startup clears the engine's cookies, as it also does in store systems.
	 */
	private boolean _deleteAllCookies = false;

	/**
	 * Set by dispose so that paintComponent cannot restart the engine on a disposed panel.
	 */
	private boolean _disposed = false;

	/**
	 * Wraps an engine created elsewhere, as for popup windows. No marker-file check, connection
	 * probe, prompt service or proxy setup runs, and init(null) adds listeners and the component
	 * but starts no navigation.
	 */
	public DefaultBrowser(com.teamdev.jxbrowser.Browser b) {
		super();
		browser = b;
		init(null);
	}

	public DefaultBrowser(String initialURL) {
		this(initialURL, Porting.getPorting().getPreferedWebBrowser());
	}

	public DefaultBrowser(String initialURL, BrowserType BrowserType) {
		this(initialURL, BrowserType, false);
	}

	/**
	 * Each other URL constructor ends here, and startup runs at once on the calling thread.
	 */
	public DefaultBrowser(String initialURL, BrowserType BrowserType, boolean deleteAllCookies) {
		super();

		_browserType = BrowserType;
		this.initialURL = initialURL;
		_deleteAllCookies = deleteAllCookies;

		firstTimeInitilization();
	}

	@Override
	public void dispose() {
		// Loading is stopped before the engine is disposed, then the reference is dropped so later
		// null checks see no engine.
		if (browser != null) {
			browser.stop();
			browser.dispose();
			browser = null;
		}
		// Since hasBrowser is set true here, it is this flag that keeps paintComponent from
		// recreating the engine.
		_disposed = true;
		setHasBrowser(true);
	}

	private void firstTimeInitilization() {

		// Any of the four marker files, nobrowser or nobrowser.txt in the user app folder or the
		// app root folder, turns the engine off. It also records an exception, which blocks later
		// lazy retries in paintComponent.
		File browserException = new File(BridevikUtils.getUserAppFolder(),"nobrowser");
		File browserException1 = new File(BridevikUtils.getAppRootFolder(),"nobrowser");
		File browserException2 = new File(BridevikUtils.getUserAppFolder(),"nobrowser.txt");
		File browserException3 = new File(BridevikUtils.getAppRootFolder(),"nobrowser.txt");
		
		if ((browserException.exists()) || (browserException1.exists()) || (browserException2.exists() || (browserException3.exists()))) {
			setBrowserHadExceptions(true);
			setNoBrowser();
			return;
		}
		
		
		try {

			// First we check to see if we have an internet connection. If there is
			// an internet connection then we load the initial url, otherwise
			// we run in local mode on a local html file.
			boolean hasConnection = false;
			try {

				// File URLs and the "default" markers count as connected without any probe, so
				// they never wait on the network; an exception from the probe counts as no
				// connection.
				if(initialURL!=null && (initialURL.toLowerCase().startsWith("file") || initialURL.equalsIgnoreCase("default") || initialURL.equalsIgnoreCase("http://default")))
					hasConnection=true;
				else
					hasConnection = checkConnection();

			}
			catch (Throwable t) {
				hasConnection = false;
			}

			Porting.getPortingUI().disableLookAndFeel();
			BrowserType useBrowser = _browserType;
			if (useBrowser == null)
				useBrowser = Porting.getPorting().getPreferedWebBrowser();
			if (useBrowser == null) {
				// then --- no browser -----
				setNoBrowser();
				return;
			}

			// The look and feel is switched off around engine creation and back on right after;
			// the finally block also turns it on at every exit, including the early returns.
			Porting.getPortingUI().disableLookAndFeel();
			browser = BrowserFactory.createBrowser(useBrowser);
			Porting.getPortingUI().enableLookAndFeel();

			// The prompt service is set on the BrowserServices instance rather than on this engine
			// alone.
			setSwingSafeAllertRequsters();

			if (PrivateLabelManager.inStoreSystem() || _deleteAllCookies)
			{
				// Store systems start every session without old cookies.
				deleteAllCookies();
			}
			// Proxies are written into the proxy config from BrowserServices each time an engine
			// starts here.
			registerProxies();
			
			String useURL;
			if((hasConnection==true) && (initialURL!=null) && (initialURL.equalsIgnoreCase("default")==false) && (initialURL.equalsIgnoreCase("http://default")==false))
				useURL=initialURL;
			else
			{
				// Use a local file instead.
				File localFile = new File(new File(BridevikUtils.getDataFolder(),"pl"),"defaultpage.html");
				if(localFile.exists()==false)
					localFile = new File(new File(BridevikUtils.getAppDataFolder(),"pl"),"defaultpage.html");
				useURL="file:///"+localFile.getPath();
			}
			init(useURL);
			// hasBrowser follows the connection result, so an offline start that shows the local
			// page records false; the engine is non-null by now, so paintComponent does not retry.
			setHasBrowser(hasConnection);

		}
		catch (Throwable ex) {
			// Any failure, including errors thrown while creating the engine, records an exception
			// and switches to the fallback panel; the exception flag stops paintComponent from
			// trying again.
			Debug.debug("Had Exception in DefaultBrowser.firstTimeInitilization");
			Debug.debug(ex);
			setBrowserHadExceptions(true);
			setNoBrowser();
		}
		finally {
			Porting.getPortingUI().enableLookAndFeel();
		}
	}

	private void registerProxies() {
		// The HTTP proxy is found through the authenticated lookup with a probe URL, while the SSL
		// proxy below uses the plain lookup and gets no authentication handler.
		java.net.Proxy proxy = ProxyManager.getInstance().getAuthenticatedProxy(this, "http://www.google.com");

		// The handler reads the user and password from ProxyManager when the engine asks for them,
		// not at registration, so credentials set later are used.
		AuthenticationHandler proxyAutheticationHandler = new AuthenticationHandler() {
			public ProxyServerLogin authenticationRequired(ServerType arg0) {
				return new ProxyServerLogin(ProxyManager.getInstance().getProxyUser(), ProxyManager.getInstance().getProxyPassword());
			}
		};

		if (proxy != null) {
			// Proxy.NO_PROXY has a null address, which the check below skips.
			InetSocketAddress addr = (InetSocketAddress) proxy.address();
			if (addr != null) {
				try {
					ProxyConfig proxyConfig = BrowserServices.getInstance().getProxyConfig();
					ProxyServer ps = new ProxyServer(addr.getHostName(), addr.getPort());
					proxyConfig.setAuthenticationHandler(ServerType.HTTP, proxyAutheticationHandler);
					proxyConfig.setProxy(ServerType.HTTP, ps);
				}
				catch (Exception ex) {
					// A registration failure is only logged, and the engine then runs without that
					// proxy.
					Debug.debug("Failed to register HTTP proxy: " + ex.getMessage());
				}
			}
		}

		proxy = ProxyManager.getInstance().getProxy("https://www.google.com");
		if (proxy != null) {
			InetSocketAddress addr = (InetSocketAddress) proxy.address();
			if (addr != null) {
				try {
					ProxyConfig proxyConfig = BrowserServices.getInstance().getProxyConfig();
					ProxyServer ps = new ProxyServer(addr.getHostName(), addr.getPort());
					proxyConfig.setProxy(ServerType.SSL, ps);
				}
				catch (Exception ex) {
					Debug.debug("Failed to register SSL proxy: " + ex.getMessage());
				}
			}
		}
	}

	private void setNoBrowser() {

		setHasBrowser(false);

		// Shows the first existing image among defaultpagenotfound.png, nobrowserimage.png and
		// splash.jpg in the data folder's pl directory. splash.jpg is chosen without an existence
		// check.
		setLayout(new BorderLayout());

		JPanel pnl = JFactory.newJPanel();
		pnl.setLayout(new BorderLayout(16, 16));
		try {
			File pl = new File(BridevikUtils.getDataFolder(), "pl");
			File spalsh;
			if (new File(pl, "defaultpagenotfound.png").exists())
				spalsh = new File(pl, "defaultpagenotfound.png");
			else if (new File(pl, "nobrowserimage.png").exists())
				spalsh = new File(pl, "nobrowserimage.png");
			else
				spalsh = new File(pl, "splash.jpg");
			Dimension size = Imaging.getImageSize(spalsh);

			ImageView img = new ImageView(size, spalsh);
			img.setOpaque(true);
			pnl.add(SwingTools.wrapAtNaturalSize(img), BorderLayout.CENTER);
			pnl.setBackground(Porting.getPortingUI().getUISettings().getDarkColor());
		}
		catch (Exception ex) {
			// An image-loading exception is logged and leaves an empty panel, without the dark
			// background, since that is set after the image.
			Debug.debug(ex);
		}

		// removeAll drops any engine component that init had added, so the fallback replaces it
		// rather than stacking on top.
		removeAll();
		add(pnl, BorderLayout.CENTER);

		invalidate();
		validate();
		revalidate();
		repaint();
	}

	private void setSwingSafeAllertRequsters() {
		// The engine calls these prompt hooks, and each override runs the default dialog on the
		// Swing thread. Alerts use invokeLater and return at once. The other prompts block with
		// invokeAndWait so that the dialog's CloseStatus can go back to the engine.
		class myDefaultPromptService extends DefaultPromptService {

			public myDefaultPromptService() {
				super();
			}

			/*
			 * Each superXXXX method gives the Swing thread access to the
			 * default implementation of the matching prompt.
			 */

			@Override
			public void alertRequested(DialogParams params) {
				SwingTools.safeInvokeLater(new Runnable() {
					public void run() {
						superSlertRequested(params);
					}
				});
			}

			/**
			 * These super-calls are needed because super inside the anonymous Runnable refers to
			 * that Runnable's own superclass, not to DefaultPromptService.
			 */
			public void superSlertRequested(DialogParams params) {
				super.alertRequested(params);
			}

			@Override
			public CloseStatus badCertificateRequested(final DialogParams params) {

				SwingRunnable swingRunnable = new SwingRunnable() {
					@Override
					public void run() {
						setResult(superBadCertificateRequested(params));
					}
				};
				// Blocks the engine's calling thread until the dialog closes; the SwingRunnable
				// holds the result set inside run, and it is read back here.
				SwingTools.safeInvokeAndWait(swingRunnable);
				return (CloseStatus) swingRunnable.getResult();
			}

			public CloseStatus superBadCertificateRequested(DialogParams params) {
				return super.badCertificateRequested(params);
			}

			@Override
			public CloseStatus confirmationRequested(final DialogParams params) {

				SwingRunnable swingRunnable = new SwingRunnable() {
					@Override
					public void run() {
						setResult(superConfirmationRequested(params));
					}
				};
				SwingTools.safeInvokeAndWait(swingRunnable);
				return (CloseStatus) swingRunnable.getResult();
			}

			public CloseStatus superConfirmationRequested(DialogParams params) {
				return super.confirmationRequested(params);
			}

			@Override
			public CloseStatus loginRequested(final LoginParams params) {
				SwingRunnable swingRunnable = new SwingRunnable() {
					@Override
					public void run() {
						setResult(superLoginRequested(params));
					}
				};
				SwingTools.safeInvokeAndWait(swingRunnable);
				return (CloseStatus) swingRunnable.getResult();
			}

			public CloseStatus superLoginRequested(LoginParams params) {
				return super.loginRequested(params);
			}

			@Override
			public CloseStatus promptRequested(final PromptDialogParams params) {
				SwingRunnable swingRunnable = new SwingRunnable() {
					@Override
					public void run() {
						setResult(superPromptRequested(params));
					}
				};
				SwingTools.safeInvokeAndWait(swingRunnable);
				return (CloseStatus) swingRunnable.getResult();
			}

			public CloseStatus superPromptRequested(PromptDialogParams params) {
				return super.promptRequested(params);
			}

			@Override
			public CloseStatus scriptErrorRequested(final ScriptErrorParams params) {
				SwingRunnable swingRunnable = new SwingRunnable() {
					@Override
					public void run() {
						setResult(superScriptErrorRequested(params));
					}
				};
				SwingTools.safeInvokeAndWait(swingRunnable);
				return (CloseStatus) swingRunnable.getResult();
			}

			public CloseStatus superScriptErrorRequested(ScriptErrorParams params) {
				return super.scriptErrorRequested(params);
			}
		}

		BrowserServices.getInstance().setPromptService(new myDefaultPromptService());
	}

	@Override
	protected void paintComponent(Graphics g) {

		// Lazy start: this runs only while no browser exists, the panel is not disposed, the last
		// attempt reported a browser, and no exception was recorded.
		if (browser == null && !_disposed && isHasBrowser() && (isBrowserHadExceptions() == false)) {
			// This is where we put the delayed start.
			firstTimeInitilization();
		}
		super.paintComponent(g);
		return;
	}

	/**
	 * Returns true for a null or file: URL without opening anything. Otherwise it opens the URL
	 * through ProxyManager with 10-second connect and read timeouts and closes the stream as soon
	 * as it is open. On failure, an HTTP response code other than 404 still counts as reachable,
	 * so a 500 gives true and a 404 gives false. No code at all gives false.
	 */
	private boolean canConnect(String urlString) {
		boolean rval = false;

		URLConnection con = null;

		try {
			if ((urlString == null) || (new String(urlString).toLowerCase().startsWith("file:"))) {
				// No network check is needed for file urls.
			}
			else {
				con = ProxyManager.getInstance().getConnection(this, urlString);
				con.addRequestProperty("User-Agent", "Mozilla/4.76");
				con.setConnectTimeout(10000);
				con.setReadTimeout(10000);
				con.getInputStream().close();
			}
			rval = true;
		}
		catch (Exception e) {
			if (con instanceof HttpURLConnection) {
				try {
					rval = (((HttpURLConnection) con).getResponseCode() != 404);
				}
				catch (Exception ex) {
					rval = false;
					Debug.debug("No Conection to " + urlString);
					Debug.debug("Error: " + e.getMessage());
				}
			}
			else {
				rval = false;
				Debug.debug("No Conection to " + urlString);
				Debug.debug("Error: " + e.getMessage());
			}
		}
		finally {
			// The HTTP connection is disconnected in every outcome, success or failure.
			if (con instanceof HttpURLConnection)
				((HttpURLConnection) con).disconnect();
		}

		return rval;
	}

	private boolean checkConnection() {
		// The probe addresses are settings (system properties), so a run can point them at this machine.
		if (canConnect(System.getProperty("bridevik.connectioncheck1", "http://www.google.com")))
			return true;
		if (canConnect(System.getProperty("bridevik.connectioncheck2", "http://www.amazon.com")))
			return true;
		// Both probes are tried in order, and one success is enough; offline, each probe can wait
		// out its connect and read timeouts before the next is tried.
		return false;
	}

	private boolean checkConnection(String urlString) {
		if (canConnect(urlString))
			return true;

		return false;
	}

	/**
	 * Needs a non-null engine, and both the wrapping constructor and startup call it. The
	 * navigation listener is added before the first navigation so that page's start and finish
	 * events reach the progress indicator. The popup policy and component are also in place before
	 * navigating.
	 */
	private void init(String URL) {
		setLayout(new BorderLayout());
		// Add a navigation listener to watch pages when they finish loading.
		browser.addNavigationListener(new NavigationListener() {
			public void navigationFinished(NavigationFinishedEvent event) {
				// Finish hides the indicator, then posts the relayout to the Swing thread through
				// safeInvokeLater.
				showProgressIndicator(false);
				SwingTools.safeInvokeLater(new Runnable() {
					public void run() {
						invalidate();
						revalidate();
						validate();
						repaint();
					}
				});
			}

			public void navigationStarted(NavigationEvent event) {
				showProgressIndicator(true);
			}
		});

		// Make sure that any links (<a>) that have target="_blank"
		// and any javascript window.open()'s open up a new window.
		setPopupPolicy(browser);

		browserComponent = browser.getComponent();

		add(browserComponent, BorderLayout.CENTER);

		Debug.brief_pause(50);

		navigateWebBrowser(browser, URL);

		invalidate();
		validate();
		revalidate();

		// Remember the title of the initially loaded page.
		m_strInitLoadedTitle = browser.getTitle();

		// Disposal of the engine, from here or elsewhere, is reported as a "browserdisposed"
		// property change from false to true.
		browser.addDisposeListener(new DisposeListener() {
			public void browserDisposed(DisposeEvent arg0) {
				firePropertyChange("browserdisposed", false, true);
			}
		});
	}

	/**
	 * Sets a browser policy to make sure that any links (<a>) that have target=
	 * "_blank", and any javascript window.open()'s open up a new window.
	 * 
	 * @param theBrowser  the browser to set the policy on.
	 */
	private void setPopupPolicy(com.teamdev.jxbrowser.Browser theBrowser) {
		NewWindowManager newWindowManager = new NewWindowManager() {
			public NewWindowContainer evaluateWindow(NewWindowParams params) {
				// Creating and returning new NewWindowContainer object. The
				// new browser will be inserted into the container.
				return new NewWindowContainer() {

					@Override
					public void insertBrowser(com.teamdev.jxbrowser.Browser b) {

						// Example: a first window at (0,0) sized 1024x768 gives bounds
						// (16,16,992,736). The later pack sets the size to the preferred size, so
						// what surely remains of these bounds is the location.
						Rectangle r = ApplicationHost.getInstance().getFirstWindow().getBounds();
						r.grow(-16, -16);

						// The wrapping constructor's init installs this same popup policy on the
						// popup engine, so its own popups are handled the same way.
						Browser browser = new DefaultBrowser(b);

						SwingRunnable swingRunnable = new SwingRunnable() {
							@Override
							public void run() {
								JFrame popupFrame = ApplicationHost.getInstance().allocateStandAloneWindow();
								setResult(popupFrame);
							}
						};
						// The frame is allocated on the Swing thread, and this waits so the frame
						// exists before it is filled.
						SwingTools.safeInvokeAndWait(swingRunnable);
						JFrame popupFrame = (JFrame) swingRunnable.getResult();

						Porting.getPortingUI().disableLookAndFeel();
						ShoppingCartPanel browserFrame = new ShoppingCartPanel(browser);
						browserFrame.setParent(popupFrame);
						popupFrame.getContentPane().add(browserFrame, BorderLayout.CENTER);
						popupFrame.setBounds(r);
						popupFrame.addWindowListener(new WindowAdapter() {
							@Override
							public void windowClosing(WindowEvent e) {
							}
						});
						// When the popup engine is disposed, its frame is disposed with it.
						b.addDisposeListener(new DisposeListener() {
							public void browserDisposed(DisposeEvent arg0) {
								popupFrame.dispose();
							}
						});
						Porting.getPortingUI().enableLookAndFeel();
						SwingTools.safeInvokeLater(new Runnable() {
							public void run() {
								popupFrame.pack();
								popupFrame.setVisible(true);
							}
						});
					}
				};
			}
		};
		theBrowser.getServices().setNewWindowManager(newWindowManager);
	}

	public void showProgressIndicator(final boolean show) {
		// The owning NewsPanel listens for kLoading to run its header's loading overlay.
		SwingTools.safeInvokeLater(new Runnable() {
			public void run() {
				firePropertyChange(kLoading, !show, show);
			}
		});
		// Only a JFrame ancestor gets the glass-pane indicator.
		final JFrame window = SwingUtilities.getRoot(this) instanceof JFrame ? (JFrame) SwingUtilities.getRoot(this) : null;
		if (window != null) {
			SwingTools.safeInvokeLater(new Runnable() {
				public void run() {
					if (show) {
						// Each navigation start builds a fresh LoadingGlassPane; finish asks
						// GlassPaneManager to hide the window's pane.
						LoadingGlassPane gp = new LoadingGlassPane(window);
						GlassPaneManager.showGlassPane(window, gp);
						window.repaint();
					}
					else {
						GlassPaneManager.hideGlassPane(window);
						window.repaint();
					}
					window.repaint();
				}
			});
		}
	}

	/**
	 * Navigation uses the browser field; each caller passes that same engine as webBrowser. A null
	 * URL does nothing.
	 */
	private void navigateWebBrowser(com.teamdev.jxbrowser.Browser webBrowser, String URL) {
		try {
			String useUrl = URL;
			if (URL != null) {
				browser.navigate(useUrl);
				this.repaint(1000);
			}
		}
		catch (Throwable t) {
			// If navigation fails, open the url in the system's default browser.
			ShoppingCartPanel.openURL(URL);
		}
	}

	@Override
	public void handlePrint() {
		// Prints with default settings; on failure the engine's current location is opened through
		// the porting layer.
		try {
			browser.print(new PrintSettings(), null);
		}
		catch (Exception e) {
			Debug.debug("error printing from browser: " + e.getMessage());
			Porting.getPorting().openURL(browser.getCurrentLocation());
		}
	}

	@Override
	public void refresh() {
		browser.refresh();
	}

	@Override
	public void back() {
		browser.goBack();
	}

	@Override
	public void load(String URL) {
		navigateWebBrowser(browser, URL);
	}

	@Override
	public String getContent() {
		// Returns the engine's current location, not page HTML, or null when there is no engine.
		String strHTML = null;
		if (browser != null)
			strHTML = browser.getCurrentLocation();
		return strHTML;
	}

	@Override
	public String getViewPageSource() {
		// The page source comes from the engine's getContent; null when there is no engine.
		String strPageSrc = null;
		if (browser != null)
			strPageSrc = browser.getContent();
		return strPageSrc;
	}

	/**
	 * Deletes each cookie in the list from getCookies, one at a time; with no engine nothing
	 * happens. Startup calls it before the proxies are set.
	 */
	public void deleteAllCookies() {
		if (browser != null) {
			HttpCookieStorage httpCookieStorage = browser.getCookieStorage();
			
			List<HttpCookie> cookies = httpCookieStorage.getCookies();
			for (int i = 0; i < cookies.size(); i++) {
				httpCookieStorage.deleteCookie(cookies.get(i));
			}
		}
	}

	@Override
	public void deleteCookies() {
		if (browser != null) {
			HttpCookieStorage httpCookieStorage = browser.getCookieStorage();
			
			List<HttpCookie> cookies = httpCookieStorage.getCookies();
			for (int i = 0; i < cookies.size(); i++) {
				HttpCookie cookie = cookies.get(i);
				httpCookieStorage.deleteCookie(cookie);
			}
		}
	}
}
