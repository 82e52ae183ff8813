package com.bridevik.swing.JFolderChooser.onlinesources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.mpc.main.AppTestSupport;
import com.bridevik.mpc.main.Launcher;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.plugins.FreeVersionAnswer;
import com.bridevik.plugins.galleryWrap.GalleryWrapPlugIn;
import com.bridevik.spi.ProjectItem;
import com.bridevik.swing.multifilechooser.JMultiFileChooser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import photosites.PhotoSitesServer;

/**
 * Pictures from an online photo site brought into a project: a gallery wrap is started from the
 * program, and in its picture chooser the folder tree's online sources open Flickr (the photo-site
 * stand-in in this JVM on 127.0.0.1, reached through the JVM's proxy settings). The sign-in page
 * shows in the embedded browser's dialog, which the user closes when signed in; the albums then
 * appear in the tree, an album's pictures are loaded into the chooser, and the chosen picture is
 * downloaded in full resolution and becomes the wrap's image. The same for a Facebook friend's album.
 */
public class OnlineSourcesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static <T> List<T> collect(Container c, Class<T> type, List<T> out) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) out.add(type.cast(child));
			if (child instanceof Container) collect((Container) child, type, out);
		}
		return out;
	}

	private static boolean hasWindow() {
		try {
			return ApplicationHost.getInstance().getFirstWindow().isVisible();
		} catch (RuntimeException notYet) {
			return false;
		}
	}

	/** the path of the tree's nodes with these names (online folders and albums) */
	private static TreePath path(JTree tree, String... names) {
		TreeModel model = tree.getModel();
		Object node = model.getRoot();
		TreePath path = new TreePath(node);
		for (String name : names) {
			Object found = null;
			for (int i = 0; i < model.getChildCount(node) && found == null; i++) {
				Object child = model.getChild(node, i);
				if (child instanceof MyShellFolder && name.equals(((MyShellFolder) child).m_name)) found = child;
			}
			if (found == null) return null;
			node = found;
			path = path.pathByAddingChild(node);
		}
		return path;
	}

	private static void select(final JTree tree, final TreePath path) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				tree.setSelectionPath(path);
			}
		});
	}

	private static JDialog waitForDialog(String title) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle())) return (JDialog) w;
			Thread.sleep(100);
		}
		return null;
	}

	private static TreePath waitForPath(JTree tree, String... names) throws InterruptedException {
		TreePath found = null;
		for (int i = 0; i < 300 && found == null; i++) {
			found = path(tree, names);
			if (found == null) Thread.sleep(100);
		}
		return found;
	}

	/** The program started, the photo-site stand-in on a picture folder, and a gallery wrap started. */
	private PhotoSitesServer site;
	private FutureTask<ProjectItem> created;
	private JMultiFileChooser chooser;
	private JTree tree;

	@Before
	public void startWrapWithPhotoSite() throws Exception {
		AppTestSupport.boot();
		FreeVersionAnswer.start();
		if (!hasWindow()) {
			Launcher.main(new String[0]);
			for (int i = 0; i < 600 && !hasWindow(); i++) Thread.sleep(100);
		}
		File pictures = tmp.newFolder("site");
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File(pictures, "garden.jpg"));
		new File(pictures, "Holiday").mkdir();
		ImageIO.write(new BufferedImage(900, 600, BufferedImage.TYPE_INT_RGB), "jpg", new File(pictures, "Holiday/beach.jpg"));
		site = new PhotoSitesServer(pictures);
		site.start(0);
		site.useAsProxy();

		GalleryWrapPlugIn installed = null;
		for (Object p : ApplicationHost.getInstance().getPlugins().values())
			if (p instanceof GalleryWrapPlugIn) installed = (GalleryWrapPlugIn) p;
		final GalleryWrapPlugIn plugin = installed;
		created = new FutureTask<ProjectItem>(new Callable<ProjectItem>() {
			public ProjectItem call() {
				return plugin.newProjectItem();
			}
		});
		SwingUtilities.invokeLater(created);
		for (int i = 0; i < 300 && chooser == null; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JMultiFileChooser) chooser = (JMultiFileChooser) w;
			if (chooser == null) Thread.sleep(100);
		}
		assertNotNull("the picture chooser did not open", chooser);
		tree = collect(chooser, JTree.class, new ArrayList<JTree>()).get(0);
	}

	@After
	public void stopPhotoSite() throws Exception {
		site.stop();
		PhotoSitesServer.clearProxy();
	}

	@Test(timeout = 300000)
	public void picturesFromFlickrBecomeAWrap() throws Exception {
		// the online sources: Flickr asks for the sign-in in the browser dialog; signed in on the
		// page, the user closes the dialog
		closeSignIn(OnlineGalleryEntity.Flicker, "no online sources in the folder tree");

		// the albums appear under Flickr
		TreePath holiday = waitForPath(tree, OnlineGalleryEntity.galleries, OnlineGalleryEntity.Flicker, "Holiday");
		assertNotNull("the Holiday album is not in the tree", holiday);
		albumPictureBecomesTheWrap(holiday);
	}

	/**
	 * Facebook's sign-in page shows in the embedded browser, whose licence check refuses every
	 * browser here: the dialog shows the library's placeholder and, closed, leaves Facebook signed
	 * out. The test goes on behind that check: it follows the login page as the browser would (the
	 * stand-in signs anyone in and sends it on to the login-successful page with the token) and
	 * hands that address to the sign-in's completion, as the dialog does with the browser's address.
	 */
	@Test(timeout = 300000)
	public void picturesFromAFacebookFriendsAlbumBecomeAWrap() throws Exception {
		final TreePath facebookPath = path(tree, OnlineGalleryEntity.galleries, OnlineGalleryEntity.Facebook);
		final JDialog signIn = closeSignIn(OnlineGalleryEntity.Facebook, "no Facebook in the folder tree");
		for (int i = 0; i < 300 && signIn.isDisplayable(); i++) Thread.sleep(100);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertNull("signed in without the browser", path(tree, OnlineGalleryEntity.galleries, OnlineGalleryEntity.Facebook,
				PhotoSitesServer.FB_FRIEND));

		// behind the licence check: the browser's way through the login page
		final Facebook facebook = (Facebook) OnlineGalleryEntity.getFactoryByName(OnlineGalleryEntity.Facebook);
		HttpURLConnection login = (HttpURLConnection) new URL(facebook.getLoginURL()).openConnection();
		login.setInstanceFollowRedirects(false);
		final String reached = login.getHeaderField("Location");
		assertTrue(reached, reached.startsWith(PrivateLabelManager.getFacebookLoginSuccessfulURL() + "#access_token="));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				facebook.CompleteAuthentication((MyShellFolder) facebookPath.getLastPathComponent(), reached);
			}
		});

		// the user and the friend appear under Facebook; the friend's folder lists the albums
		TreePath friend = waitForPath(tree, OnlineGalleryEntity.galleries, OnlineGalleryEntity.Facebook, PhotoSitesServer.FB_FRIEND);
		assertNotNull("the friend is not in the tree", friend);
		assertNotNull(path(tree, OnlineGalleryEntity.galleries, OnlineGalleryEntity.Facebook, PhotoSitesServer.USER));
		select(tree, friend);
		TreePath holiday = waitForPath(tree, OnlineGalleryEntity.galleries, OnlineGalleryEntity.Facebook,
				PhotoSitesServer.FB_FRIEND, "Holiday");
		assertNotNull("the friend's Holiday album is not in the tree", holiday);
		albumPictureBecomesTheWrap(holiday);
	}

	/** A lab gallery lists its visitors, also one who left no phone or email. */
	@Test(timeout = 300000)
	public void aGalleryListsAVisitorWithoutPhoneOrEmail() throws Exception {
		File gallery = new File(AppTestSupport.serverRoot(), "galleries/EV1");
		gallery.mkdirs();
		Files.write(new File(gallery, "gallery.properties").toPath(), "account_id=A100\n".getBytes());
		Files.write(new File(gallery, "visitors.txt").toPath(), "V1,Ann Lee,555-1234,ann@example.com\nV2,Bob Ray,,\n".getBytes());
		TreePath myGalleries = path(tree, OnlineGalleryEntity.galleries, OnlineGalleryEntity.bridevikGalleries);
		assertNotNull("no lab galleries in the folder tree", myGalleries);
		MyShellFolder event = MyShellFolder.getMyShellFolder("EV1", "A100", (MyShellFolder) myGalleries.getLastPathComponent());
		try {
			assertEquals(2, event.getChildren().size());
		} finally {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					for (AbstractButton b : collect(chooser, AbstractButton.class, new ArrayList<AbstractButton>()))
						if (Messages.getString("Cancel").equals(b.getText())) {
							b.doClick();
							return;
						}
				}
			});
		}
	}

	/** selects the source in the tree; its sign-in dialog opens and the user closes it */
	private JDialog closeSignIn(String source, String missing) throws Exception {
		TreePath sourcePath = path(tree, OnlineGalleryEntity.galleries, source);
		assertNotNull(missing, sourcePath);
		select(tree, sourcePath);
		final JDialog signIn = waitForDialog(Messages.getString("OnlineGalleries.Auth", source));
		assertNotNull("the sign-in dialog did not open", signIn);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				signIn.dispose();
			}
		});
		return signIn;
	}

	/**
	 * The album's pictures are loaded into its folder (and the chooser's list); the beach picture
	 * chosen becomes the wrap's image in full resolution.
	 */
	private void albumPictureBecomesTheWrap(TreePath albumPath) throws Exception {
		OnlineShellAlbum album = (OnlineShellAlbum) albumPath.getLastPathComponent();
		select(tree, albumPath);
		File storage = new File(album.getAlbumStoragePath());
		File[] loaded = null;
		for (int i = 0; i < 300 && (loaded == null || loaded.length == 0); i++) {
			loaded = storage.listFiles();
			if (loaded == null || loaded.length == 0) Thread.sleep(100);
		}
		assertNotNull("no pictures loaded from the album", loaded);
		File picture = null;
		for (File f : loaded)
			if (f.getName().startsWith("beach")) picture = f;
		assertNotNull(java.util.Arrays.toString(loaded), picture);
		final File beach = picture;

		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				chooser.setSelectedFileList(new File[] {beach});
				for (AbstractButton b : collect(chooser, AbstractButton.class, new ArrayList<AbstractButton>()))
					if (Messages.getString("OK").equals(b.getText())) {
						b.doClick();
						return;
					}
				throw new AssertionError("no OK button");
			}
		});
		ProjectItem item = created.get(60, TimeUnit.SECONDS);
		assertNotNull(item);
		// the picture the project got is the full-resolution one
		BufferedImage image = null;
		for (int i = 0; i < 300 && (image == null || image.getWidth() != 900); i++) {
			try {
				image = ImageIO.read(beach);
			} catch (Exception stillWriting) {
			}
			if (image == null || image.getWidth() != 900) Thread.sleep(100);
		}
		assertEquals(900, image.getWidth());
		assertEquals(600, image.getHeight());
	}
}
