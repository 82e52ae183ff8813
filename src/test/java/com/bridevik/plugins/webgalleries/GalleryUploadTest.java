package com.bridevik.plugins.webgalleries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.mpc.main.AppTestSupport;
import com.bridevik.plugins.BaseProductProjectItem;
import com.bridevik.plugins.FreeVersionAnswer;
import com.bridevik.plugins.webgalleries.ui.GalleryPanel;
import com.bridevik.spi.ProjectItem;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Test;

/**
 * Uploading a web gallery from its panel: the upload wizard takes the account, e-mail and event
 * ID, the account is checked and the event reserved on the stand-in server (in this JVM), the
 * host is resolved there, the gallery goes to an FTP server in this JVM on 127.0.0.1 (port 21, the
 * port the uploader uses; the user and password of pl.xml's FTPJOBS) into the stand-in's ftp
 * folder, and the stand-in unpacks the uploaded archive and records the gallery's info.
 */
public class GalleryUploadTest {
	private static <T> List<T> collect(Container c, Class<T> type, List<T> out) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) out.add(type.cast(child));
			if (child instanceof Container) collect((Container) child, type, out);
		}
		return out;
	}

	private static <T> T showing(Class<T> type, Class<?> window) {
		for (Window w : Window.getWindows()) {
			if (!w.isShowing() || !window.isInstance(w)) continue;
			if (type.isInstance(w)) return type.cast(w);
			for (T t : collect(w, type, new ArrayList<T>()))
				if (((Component) t).isShowing()) return t;
		}
		return null;
	}

	private static void click(Container in, String text) {
		for (AbstractButton b : collect(in, AbstractButton.class, new ArrayList<AbstractButton>())) {
			if (text.equals(b.getText()) && b.isShowing()) {
				b.doClick();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	private static FtpServer startFtp(File home, int port, String name, String password) throws Exception {
		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(port);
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
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		userManager.save(user);
		serverFactory.setUserManager(userManager);
		FtpServer server = serverFactory.createServer();
		server.start();
		return server;
	}

	@Test(timeout = 300000)
	public void uploadsAGalleryToTheLocalFtpServer() throws Exception {
		File pictures = NewGalleryTest.folder("upload pictures");
		ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", new File(pictures, "one.jpg"));
		ImageIO.write(new BufferedImage(480, 640, BufferedImage.TYPE_INT_RGB), "jpg", new File(pictures, "two.jpg"));
		ProjectItem item = NewGalleryTest.createGallery("Upload", pictures);
		final GalleryPanel panel = (GalleryPanel) ((BaseProductProjectItem) item).getUI();

		// the lab has issued the account id the wizard is given
		Files.write(new File(AppTestSupport.serverRoot(), "coupons.txt").toPath(), "A100\n".getBytes("UTF-8"));
		File home = new File(AppTestSupport.serverRoot(), "ftp");
		// the galleries' drop folder on the server
		new File(home, "ProofBookWebSite/ProofBook").mkdirs();
		FtpServer ftp = startFtp(home, 21, PrivateLabelManager.getFTPUser(), PrivateLabelManager.getFTPPassowrd());
		try {
			// the panel's Upload button
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					panel.uploadGallery();
				}
			});
			// the upload wizard (WebUploadWizard, titled as the panel names it)
			javax.swing.JDialog wizard = null;
			for (int i = 0; i < 300 && wizard == null; i++) {
				for (Window win : Window.getWindows())
					if (win.isShowing() && win instanceof javax.swing.JDialog && "Upload Gallery".equals(((javax.swing.JDialog) win).getTitle()))
						wizard = (javax.swing.JDialog) win;
				if (wizard == null) Thread.sleep(100);
			}
			assertNotNull("the upload wizard did not open", wizard);
			final javax.swing.JDialog w = wizard;
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					List<JTextField> fields = collect(w, JTextField.class, new ArrayList<JTextField>());
					fields.get(0).setText("A100");
					fields.get(1).setText("owner@localhost");
					fields.get(2).setText("summer-upload");
					click(w, Messages.getString("Next"));
				}
			});
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					click(w, Messages.getString("Finish"));
				}
			});

			// the uploader's last word: uploaded (or the error it met)
			String uploaded = Messages.getString("GALLERY_UPLOADING_UPLOADED");
			JOptionPane end = null;
			for (int i = 0; i < 1800 && end == null; i++) {
				JOptionPane shown = showing(JOptionPane.class, javax.swing.JDialog.class);
				// not a progress monitor, nor the purchase question
				if (shown != null && shown.getMessage() instanceof String && !FreeVersionAnswer.isPurchaseQuestion(shown)) end = shown;
				else Thread.sleep(100);
			}
			assertNotNull("the upload did not end", end);
			final JOptionPane message = end;
			Window dialog = SwingUtilities.getWindowAncestor(message);
			String title = dialog instanceof javax.swing.JDialog ? ((javax.swing.JDialog) dialog).getTitle() : "";
			assertEquals(String.valueOf(message.getMessage()), uploaded, title);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					click(message, Messages.getString("GALLERY_UPLOADING_OKAY"));
				}
			});
		} finally {
			ftp.stop();
		}

		// the gallery's archive is on the FTP server, and the stand-in unpacked its sized pictures
		File event = new File(home, "ProofBookWebSite/ProofBook/summer-upload");
		assertTrue(new File(event, "project.zip").isFile());
		for (String size : new String[] {"or", "ts", "ls"}) {
			String[] sized = new File(event, "gallery_images/" + size).list();
			assertNotNull(size, sized);
			assertEquals(size, 2, sized.length);
		}
		// and the stand-in recorded the gallery
		Properties recorded = new Properties();
		try (InputStream in = Files.newInputStream(new File(AppTestSupport.serverRoot(), "galleries/summer-upload/gallery.properties").toPath())) {
			recorded.load(in);
		}
		assertEquals("A100", recorded.getProperty("account_id"));
		assertEquals("2", recorded.getProperty("updategalleryinfo.ImageCount"));
		assertNotNull(recorded.getProperty("loaded"));
	}
}
