/*
 * Holds the process-wide host that starts an application, registers its plugins, hands out windows
 * and shuts the process down. getInstance builds the one instance and runs init for look and feel,
 * private-label data and temp cleanup. installApplication then runs bootstrap for logging, proxies
 * and the content updater, before it starts the application and its plugins. Until
 * installApplication has run, logger and contentUpdater stay null, so logHeader, systemExit and
 * the splash error path depend on that call. Window requests for registered plugin IDs go to the
 * host application as a PluginHost, and all others go to a WindowTracker that is created on first
 * use. When the tracker reports no windows left, systemExit saves preferences, cleans up and ends
 * the JVM.
 */
package com.bridevik.platform;

import com.dordefen.shared.http.ProxyManager;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.StringUtils;
import com.bridevik.content.ContentUpdater;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.framework.utils.SplashWindow;
import com.bridevik.framework.utils.SysInfo;
import com.bridevik.imaging.Imaging;
import com.bridevik.porting.Porting;
import com.bridevik.utils.LoggingOutputStream;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.MenuElement;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * ApplicationHost is a singleton that aids in the bootstrapping of a hosted
 * application and its plugins.
 */

public class ApplicationHost implements ClipboardOwner {

	/**
	 * The single host, created by getInstance while holding the class lock.
	 */
	private static ApplicationHost instance = null;

	private HostedApplication application = null;

	private WindowTracker windowTracker = null;

	private ApplicationEnvironment sharedContext = null;

	/**
	 * Maps descriptor ID to plugin and stays null until the first installPlugin, so every lookup
	 * checks for null first; a second plugin with the same ID replaces the first.
	 */
	private HashMap<String, HostedApplication> plugins = null;

	/**
	 * Set by initLogger during bootstrap.
	 */
	private Logger logger = null;

	/**
	 * Points to the splash that is showing; showSplashScreen replaces it and hideSplashScreen
	 * clears it.
	 */
	private SplashWindow splash = null;

	private ContentUpdater contentUpdater = null;

	private ApplicationHost() {

	}

	/**
	 * Synchronized so that concurrent first calls build and init only one host; init finishes
	 * before any caller gets the instance.
	 */
	public static synchronized ApplicationHost getInstance() {
		if (instance == null) {
			instance = new ApplicationHost();
			instance.init();
		}
		return instance;
	}

	/**
	 * The message bundle is registered before hookup and init run, and plugins are installed only
	 * after the application's own init. The application field is set only after plugin
	 * installation, so getApplication still returns the earlier value, or null on the first call,
	 * while plugins install.
	 */
	public void installApplication(HostedApplication app) {
		bootstrap();
		ApplicationEnvironment.addMessageBundle(app.getDescriptor());
		app.hookup();
		app.init();
		if (app instanceof PluginHost) {
			((PluginHost) app).installPlugins();
		}
		instance.application = app;
		logHeader(app.getDescriptor().getName());
	}

	/**
	 * Builds an untracked frame that nearly fills the screen. For example, maximum bounds of
	 * 1920x1040 give a preferred size of 1776x968 at (72,36), which leaves 72 px at each side and
	 * 36 px above and below. Closing the frame disposes it and does not pass through windowClosed.
	 */
	public JFrame allocateStandAloneWindow() {
		JFrame frame = new JFrame();
		frame.setLayout(new BorderLayout());
		frame.setMinimumSize(new Dimension(144, 144));
		GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment
				.getLocalGraphicsEnvironment();

		Rectangle maxBounds = graphicsEnvironment.getMaximumWindowBounds();
		frame.setPreferredSize(new Dimension(maxBounds.width - 144,
				maxBounds.height - 72));
		frame.setLocation(new Point(72, 36));
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// Any failure while loading the icon is passed to Debug.debug, and the frame is returned
		// without an icon.
		try {
			// platform 1 gets no window icon
			if (Porting.getPorting().getPlatform() != Porting.kMac)
			{
				frame.setIconImage(Imaging.getBufferedImage(ApplicationSupport
						.getWindowBrandingFile()));
			}
		} catch (Throwable e) {
			Debug.debug(e);
		}

		return frame;
	}

	/**
	 * A registered plugin ID is forwarded to the host application and returns null, because the
	 * PluginHost owns that window. It throws if the host is not a PluginHost. Any other ID goes to
	 * the WindowTracker, which is created here if it does not exist yet.
	 */
	public synchronized ApplicationWindow allocateApplicationWindow(
			String appID) {
		ApplicationWindow result = null;
		if (isPlugin(appID)) {
			if (instance.application instanceof PluginHost) {
				((PluginHost) instance.application).pluginRequestsWindow(appID);
			} else {
				throw new RuntimeException(
						"Host application doesn't support plugins.");
			}
		} else {
			if (instance.windowTracker == null) {
				instance.windowTracker = new WindowTracker();
			}
			result = instance.windowTracker.allocateApplicationWindow(appID);
		}
		return result;
	}

	/**
	 * Routes the same way as the single-argument form, but passes the UI component and the menu
	 * lists through to the PluginHost or the tracker.
	 */
	public synchronized ApplicationWindow allocateApplicationWindow(
			String appID, JComponent ui, List<MenuElement> menus,
			List<MenuElement> toolsMenus, List<Action> menuActions) {
		ApplicationWindow
		result = null;
		if (isPlugin(appID)) {
			if (instance.application instanceof PluginHost) {
				((PluginHost) instance.application).pluginRequestsWindow(appID,
						ui, menus, toolsMenus, menuActions);
			} else {
				throw new RuntimeException(
						"Host application doesn't support plugins.");
			}
		} else {
			if (instance.windowTracker == null) {
				instance.windowTracker = new WindowTracker();
			}
			result = instance.windowTracker.allocateApplicationWindow(appID, ui,
					menus, toolsMenus, menuActions);
		}
		return result;
	}

	/**
	 * Unlike installApplication, this does not bootstrap. The plugin is entered in the map only
	 * after initProducts, hookup and init have all returned, so a plugin that throws is never
	 * registered.
	 */
	public void installPlugin(HostedApplication plugin) {

		ApplicationEnvironment.addMessageBundles(plugin.getDescriptor());
		plugin.initProducts();
		plugin.hookup();
		plugin.init();
		if (instance.plugins == null) {
			instance.plugins = new HashMap<String, HostedApplication>();
		}
		instance.plugins.put(plugin.getDescriptor().getID(), plugin);

	}

	/**
	 * Runs once, from getInstance. The user's pl.xml is used when it exists, and otherwise the
	 * installed copy. The temp folder under the user root is emptied at every start.
	 */
	private void init() {
		System.setProperty("sun.awt.font.advancecache", "off");

		Imaging.getController().setSkipImageLoader(true);

		Dimension screen = new Dimension();
		File plFile = ApplicationSupport.getUserPLFile().exists() ? ApplicationSupport
				.getUserPLFile() : ApplicationSupport.getInstalledPLFile();
		PrivateLabelManager.readPrivateLabelInfo(plFile);
		Porting.getPorting().installLookAndFeel();

		instance.sharedContext = new ApplicationEnvironment();

		ApplicationSupport.clearTempFolder();
	}

	/**
	 * Logging is set up first, so output from the later steps reaches the log files. Proxy
	 * verifiers come from private-label data before the JRE proxy default is applied. A
	 * "networktest" file in the working directory triggers a network test both before and after
	 * that default is set.
	 */
	private void bootstrap() {

		initLogger();
		Porting.getPorting().platformStart();
		ProxyManager.setProxyVerifiers(PrivateLabelManager.getProxyVerifierURLs());

		if (new File(System.getProperty("user.dir"), "networktest").exists()) {
			ProxyManager.getInstance().networkTest();
		}

		ProxyManager.setJREProxyDefaullt();

		if (new File(System.getProperty("user.dir"), "networktest").exists()) {
			ProxyManager.getInstance().networkTest();
		}
		contentUpdater = new ContentUpdater();
	}

    /**
     * On the first run, this copies the installed logConfig.xml into the user root and replaces
     * the temp.log and debug.log tokens with absolute paths under that root. Later runs use the
     * user copy unchanged. If the copy fails, the installed config is used.
     */
    private void initLogger() {

	// Configure the log4j.
	// if log config file does not exist, customize the path
	String configFile = ApplicationSupport.getInstalledLogConfig().toString(); // get
	// default
	// log
	// config
	// file
	// path
	File safeConfigFile = ApplicationSupport.getLogConfig();
	if (!safeConfigFile.exists()) {
	    try {
		File source = new File(configFile);
		FileInputStream input = new FileInputStream(source);
		InputStreamReader reader = new InputStreamReader(input,
			"UTF8");
		// The buffer length is the file's byte count. A UTF-8 file never decodes to more chars
		// than bytes, so the buffer is large enough.
		char[] chars = new char[(int) source.length()];
		reader.read(chars, 0, (int) source.length());
		reader.close(); // read in logConfig.xml doc

		String s = new String(chars);
		String name = new File(
			ApplicationSupport.getUserAppRootFolder(), "temp.log")
			.getPath(); // get temp log path maybe replaced
		// The path goes into XML text, so "&" must be escaped and backslashes turned into slashes.
		// For example, C:\Users\a&b becomes C:/Users/a&amp;b.
		name = StringUtils.replaceAll(name, "&", "&amp;");
		name = StringUtils.replaceAll(name, "\\", "/");
		// This is a plain text replace, so every "temp.log" anywhere in the XML changes, not only
		// inside appender paths.
		s = StringUtils.replaceAll(s, "temp.log", name); // replace
		// name
		name = new File(
			ApplicationSupport.getUserAppRootFolder(), "debug.log")
			.getPath();
		name = StringUtils.replaceAll(name, "&", "&amp;");
		name = StringUtils.replaceAll(name, "\\", "/");
		s = StringUtils.replaceAll(s, "debug.log", name);

		// Creates any missing folders on the way to the user root before the copy is written.
		createDirectory(safeConfigFile.getParentFile());
		FileOutputStream output = new FileOutputStream(safeConfigFile);
		Writer writer = new OutputStreamWriter(output, "UTF8");
		writer.write(s);
		writer.close();
		configFile = safeConfigFile.getAbsolutePath();
	    } catch (Exception e) {

		Debug.debug(e);
		safeConfigFile = new File(configFile);
	    }
	} else {
	    // Existing user copies are never rewritten, so later edits to the installed config do not
	    // reach them.
	    configFile = safeConfigFile.getAbsolutePath();
	}

	DOMConfigurator.configure(configFile);
	instance.logger = Logger.getLogger("Bridevik");

	// After configuring, the "FILE" and "DEBUGFILE" appenders are moved to logs/app.log and
	// logs/debug.log. activateOptions reopens each one at its new path, and the files they had
	// first opened are deleted.
	FileAppender appender = (FileAppender) logger.getAppender("FILE");
	File oldFile = new File(appender.getFile());
	appender.setFile(ApplicationSupport.getLogFile().toString());
	appender.activateOptions();

	if (oldFile.getParentFile() != null) {
	    oldFile.delete();
	}

	appender = (FileAppender) logger.getAppender("DEBUGFILE");
	oldFile = new File(appender.getFile());
	appender.setFile(ApplicationSupport.getDebugFile().toString());
	appender.activateOptions();

	oldFile.delete();

	// Autoflush is on, so each println reaches the logger at once: standard output at INFO and
	// standard error at ERROR. This step runs last, after the appenders point at their final
	// files.
	System.setOut(new PrintStream(new LoggingOutputStream(logger,
		Level.INFO), true));

	System.setErr(new PrintStream(new LoggingOutputStream(logger,
		Level.ERROR), true));
    }

	private void logHeader(String appName) {
		logger.info("***********************************");
		logger.info("Starting " + appName);
		logger.info("Version: " + ApplicationEnvironment.getIntVersion());
		logger.info("Partner ID: " + PrivateLabelManager.getPartnerID());
		logger.info("User directory: "
				+ ApplicationSupport.getUserAppRootFolder());
		SysInfo sysInfo = new SysInfo();
		sysInfo.log(logger);
		logger.info("***********************************");
	}

	public Logger getLogger() {
		return instance.logger;
	}

	/**
	 * Uses mode 1 and the language from the user preferences.
	 */
	public void showSplashScreen(JFrame frame) {
		showSplashScreen(frame, 1);
	}

	public void showSplashScreen(JFrame frame, int mode) {
		showSplashScreen(frame, mode, ApplicationEnvironment.getUserPreferences().getUserLang());
	}

	public void showSplashScreen(JFrame frame, String langCode) {
		showSplashScreen(frame, 1, langCode);
	}

	/**
	 * With mode 2 and no frame, the first tracked window becomes the parent. getFirstWindow throws
	 * when no tracker exists, and that error, like any other here, is logged and not rethrown.
	 */
	public void showSplashScreen(JFrame frame, int mode, String langCode) {
		try {
			JFrame parent = frame;
			if (mode == 2 && frame == null) {
				parent = getFirstWindow();
			}
			splash = com.bridevik.framework.utils.SplashWindow.factoryMethod(parent,
					ApplicationEnvironment.getStrVersion(), mode, langCode);
		} catch (Exception e) {
			getLogger().error("Problem with the splash screen", e);
		}
	}

	/**
	 * Clearing the field makes repeated calls do nothing.
	 */
	public void hideSplashScreen() {
		if (splash != null) {
			splash.setVisible(false);
			splash.dispose();
			splash = null;
		}
	}

	public SplashWindow getSplashScreen() {
		return splash;
	}

	public ContentUpdater getContentUpdater() {
		return contentUpdater;
	}

	public HostedApplication getApplication() {
		return application;
	}

	/**
	 * Throws until a non-plugin window has been allocated, because stand-alone frames and plugin
	 * windows never create the tracker.
	 */
	public ApplicationWindow getFirstWindow() {
		ApplicationWindow result = null;
		if (windowTracker != null) {
			result = windowTracker.getFirstWindow();
		} else {
			throw new RuntimeException("No window is  yet allocated.");
		}
		return result;
	}

	/**
	 * Returns the live map, which is null while no plugin is installed.
	 */
	public HashMap<String, HostedApplication> getPlugins() {
		return plugins;
	}

	public HostedApplication getPlugin(String pluginID) {
		return instance.plugins == null ? null : instance.plugins
				.get(pluginID);
	}

	/**
	 * Scans the map in HashMap order and returns the first plugin whose project type matches, or
	 * null. If several plugins share a type, which one is returned is not defined.
	 */
	public HostedApplication getPlugin(int projectType) {
		HostedApplication result = null;
		if (instance.plugins != null) {
			Set<String> keys = instance.plugins.keySet();
			Iterator<String> iterator = keys.iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				HostedApplication plugin = getPlugin(key);
				if (plugin != null
						&& plugin.getDescriptor().getProjectType() == projectType) {
					result = plugin;
					break;
				}
			}
		}

		return result;
	}

	public boolean isPlugin(String appID) {
		return instance.plugins == null ? false : instance.plugins
				.containsKey(appID);
	}

	/**
	 * The process ends as soon as the tracker holds no windows.
	 */
	public void windowClosed(Window window) {
		windowTracker.windowClosed(window);
		if (!windowTracker.hasWindows()) {
			systemExit();
		}
	}

	/**
	 * Any throwable during cleanup is logged, and the process still exits with status 0.
	 */
	public void systemExit() {
		try {
			ApplicationEnvironment.getUserPreferences().save();
			contentUpdater.systemAboutToExit();
			ApplicationSupport.clearTempFolder();
			logger.info("Application closed");
			logger.info("***********************************");
		} catch (Throwable e) {
			logger.info("had some exception when exiting, will force exit");
		}
		System.exit(0);
	}

	@Override
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}

	/**
	 * Creates missing ancestors from the top down. For a/b/c where only a exists, the recursion
	 * first makes b and then c.
	 */
	private void createDirectory(File file) {
		if (!file.exists()) {
			createDirectory(file.getParentFile());
			file.mkdir();
		}
	}
}
/* end ApplicationHost */
