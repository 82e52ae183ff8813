package com.bridevik.photobook.output;

import static org.junit.Assert.assertTrue;

import com.bridevik.Messages;
import com.bridevik.browser.ShoppingCartPanel;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.photobook.PhotoBookTestEnv;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.wizard.EasyBookWizardTest;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import localserver.StandInServer;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Test;

/**
 * Sharing a book online from the window's command. Servers in this JVM on 127.0.0.1: the
 * transaction stand-in on a free port (the user's pl.xml is pointed at it), which names 127.0.0.1 as the sharing host; a
 * second stand-in on port 80 for the share scripts there; Apache FtpServer on port 21 with pl.xml's
 * sharing user, serving the stand-ins' ftp folder (ports under 1024: run as root, as CI does).
 */
public class ShareOnlineTest {

	@Test
	public void shareUploadsThePagesAndOpensTheShareURL() throws Exception {
		MainWindow window = (MainWindow) PhotoBookTestEnv.plugin().getUI();
		EasyBookWizardTest.createBook(window, PhotoBookTestEnv.makePictures(3), 1);

		File serverRoot = Files.createTempDirectory("standin").toFile();
		StandInServer[] standIns = startStandIns(serverRoot);
		// the FTP server serves the stand-in's ftp folder, where the share host makes a folder per
		// book, id % 100 / id; the first book id is 1
		File bookDir = new File(serverRoot, "ftp/1/1");
		FtpServer ftp = startFtp(new File(serverRoot, "ftp"), "orders", "orders", true);
		try {
			SwingUtilities.invokeLater(() -> window.getCommandContext().getBookShareCommand()
					.actionPerformed(new ActionEvent(window, 0, "")));
			final File config = new File(bookDir, "config.xml");
			assertTrue("config.xml uploaded", PhotoBookTestEnv.waitFor(() -> config.exists() && config.length() > 0, 120000));
			assertTrue("the stand-in issued the book id", new File(serverRoot, "books/1").exists());
			String xml = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
			assertTrue(xml, xml.contains("<page>../../data/web_book_share/user/1/1/front_cover.jpg</page>"));
			assertTrue(new File(bookDir, "front_cover.jpg").length() > 0);
			assertTrue(new File(bookDir, "empty.jpg").length() > 0);
			// the share URL is handed to the program's browser window (the embedded engine itself
			// stays off: its own licence check fails here), as the program's log records
			assertTrue("share page window", PhotoBookTestEnv.waitFor(() -> sharePage() != null, 30000));
			final File log = new File(ApplicationSupport.getUserAppRootFolder(), "logs/app.log");
			assertTrue("share URL opened", PhotoBookTestEnv.waitFor(() -> log.exists() && Pattern.compile(
					"openURL: http://127\\.0\\.0\\.1/transaction/BookShareSetText\\.php\\?book_hash=[0-9a-f]{40}\\s")
					.matcher(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8)).find(), 10000));
		} finally {
			ftp.stop();
			standIns[0].stop();
			standIns[1].stop();
		}
	}

	/**
	 * The FTP server refuses the upload (the sharing user may not write there): the program tells
	 * the user with its share error message.
	 */
	@Test
	public void refusedUploadShowsTheShareError() throws Exception {
		MainWindow window = (MainWindow) PhotoBookTestEnv.plugin().getUI();
		EasyBookWizardTest.createBook(window, PhotoBookTestEnv.makePictures(1), 1);

		File serverRoot = Files.createTempDirectory("standin").toFile();
		StandInServer[] standIns = startStandIns(serverRoot);
		FtpServer ftp = startFtp(new File(serverRoot, "ftp"), "orders", "orders", false);
		try {
			SwingUtilities.invokeLater(() -> window.getCommandContext().getBookShareCommand()
					.actionPerformed(new ActionEvent(window, 0, "")));
			// the upload's progress shows first; the message comes once the server refused
			assertTrue("share error shown", PhotoBookTestEnv.waitFor(() -> shareErrorShown(), 120000));
			PhotoBookTestEnv.answerNextDialog(null, 10000).get();
		} finally {
			ftp.stop();
			standIns[0].stop();
			standIns[1].stop();
		}
	}

	/**
	 * The share host does not answer, so the program gets no book id: it tells the user with its
	 * share error message.
	 */
	@Test
	public void noBookIdShowsTheShareError() throws Exception {
		MainWindow window = (MainWindow) PhotoBookTestEnv.plugin().getUI();
		EasyBookWizardTest.createBook(window, PhotoBookTestEnv.makePictures(1), 1);

		StandInServer[] standIns = startStandIns(Files.createTempDirectory("standin").toFile());
		standIns[1].stop();
		try {
			SwingUtilities.invokeLater(() -> window.getCommandContext().getBookShareCommand()
					.actionPerformed(new ActionEvent(window, 0, "")));
			assertTrue("share error shown", PhotoBookTestEnv.waitFor(() -> shareErrorShown(), 120000));
			PhotoBookTestEnv.answerNextDialog(null, 10000).get();
		} finally {
			standIns[0].stop();
		}
	}

	private static boolean shareErrorShown() {
		for (Window w : Window.getWindows()) {
			JOptionPane pane = w instanceof JDialog && w.isShowing() ? PhotoBookTestEnv.findPane(((JDialog) w).getContentPane()) : null;
			if (pane != null && String.valueOf(pane.getMessage()).startsWith(Messages.getString("BOOK_SHARE_ERROR")))
				return true;
		}
		return false;
	}

	private static String plainSettings;

	/**
	 * The transaction stand-in on a free port (the user's pl.xml is pointed at it) and a second one
	 * on port 80 for the share scripts, both over the same folder.
	 */
	private static StandInServer[] startStandIns(File serverRoot) throws Exception {
		StandInServer transactions = new StandInServer(0, serverRoot, "127.0.0.1");
		transactions.start();
		// the user's copy of pl.xml points at this stand-in's port
		File pl = ApplicationSupport.getUserPLFile();
		if (plainSettings == null)
			plainSettings = new String(Files.readAllBytes(pl.toPath()), StandardCharsets.UTF_8);
		Files.write(pl.toPath(), plainSettings.replace("127.0.0.1:8765", "127.0.0.1:" + transactions.getPort()).getBytes(StandardCharsets.UTF_8));
		assertTrue(PrivateLabelManager.readPrivateLabelInfo(pl));
		// the browser's connection probe goes to this machine
		System.setProperty("bridevik.connectioncheck1", "http://127.0.0.1:" + transactions.getPort() + "/content/remote.toc");
		StandInServer shareHost = new StandInServer(80, serverRoot, "127.0.0.1");
		shareHost.start();
		return new StandInServer[] {transactions, shareHost};
	}

	/** The browser panel of a showing window. */
	private static ShoppingCartPanel sharePage() {
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && f instanceof JFrame) {
				ShoppingCartPanel p = find(((JFrame) f).getContentPane());
				if (p != null)
					return p;
			}
		return null;
	}

	private static ShoppingCartPanel find(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof ShoppingCartPanel)
				return (ShoppingCartPanel) child;
			if (child instanceof Container && find((Container) child) != null)
				return find((Container) child);
		}
		return null;
	}

	private static FtpServer startFtp(File home, String name, String password, boolean mayWrite) throws Exception {
		home.mkdirs();
		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(21);
		DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
		data.setPassiveAddress("127.0.0.1");
		data.setPassiveExternalAddress("127.0.0.1");
		listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
		serverFactory.addListener("default", listener.createListener());
		PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
		users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
		UserManager userManager = users.createUserManager();
		BaseUser user = new BaseUser();
		user.setName(name);
		user.setPassword(password);
		user.setHomeDirectory(home.getAbsolutePath());
		List<Authority> authorities = new ArrayList<Authority>();
		if (mayWrite)
			authorities.add(new WritePermission());
		user.setAuthorities(authorities);
		userManager.save(user);
		serverFactory.setUserManager(userManager);
		FtpServer server = serverFactory.createServer();
		server.start();
		return server;
	}
}
