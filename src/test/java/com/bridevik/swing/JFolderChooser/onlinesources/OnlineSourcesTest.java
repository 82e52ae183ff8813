package com.bridevik.swing.JFolderChooser.onlinesources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bridevik.Messages;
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
 * downloaded in full resolution and becomes the wrap's image.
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

	@Test(timeout = 300000)
	public void picturesFromFlickrBecomeAWrap() throws Exception {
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
		PhotoSitesServer site = new PhotoSitesServer(pictures);
		site.start(0);
		site.useAsProxy();
		try {
			GalleryWrapPlugIn installed = null;
			for (Object p : ApplicationHost.getInstance().getPlugins().values())
				if (p instanceof GalleryWrapPlugIn) installed = (GalleryWrapPlugIn) p;
			final GalleryWrapPlugIn plugin = installed;
			final FutureTask<ProjectItem> created = new FutureTask<ProjectItem>(new Callable<ProjectItem>() {
				public ProjectItem call() {
					return plugin.newProjectItem();
				}
			});
			SwingUtilities.invokeLater(created);
			JMultiFileChooser found = null;
			for (int i = 0; i < 300 && found == null; i++) {
				for (Window w : Window.getWindows())
					if (w.isShowing() && w instanceof JMultiFileChooser) found = (JMultiFileChooser) w;
				if (found == null) Thread.sleep(100);
			}
			assertNotNull("the picture chooser did not open", found);
			final JMultiFileChooser chooser = found;
			final JTree tree = collect(chooser, JTree.class, new ArrayList<JTree>()).get(0);

			// the online sources: Flickr asks for the sign-in in the browser dialog
			TreePath flickr = path(tree, OnlineGalleryEntity.galleries, OnlineGalleryEntity.Flicker);
			assertNotNull("no online sources in the folder tree", flickr);
			select(tree, flickr);
			String title = Messages.getString("OnlineGalleries.Auth", OnlineGalleryEntity.Flicker);
			JDialog signIn = null;
			for (int i = 0; i < 300 && signIn == null; i++) {
				for (Window w : Window.getWindows())
					if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle())) signIn = (JDialog) w;
				if (signIn == null) Thread.sleep(100);
			}
			assertNotNull("the sign-in dialog did not open", signIn);
			final JDialog signedIn = signIn;
			// signed in on the page: the user closes the dialog
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					signedIn.dispose();
				}
			});

			// the albums appear under Flickr
			TreePath holiday = null;
			for (int i = 0; i < 300 && holiday == null; i++) {
				holiday = path(tree, OnlineGalleryEntity.galleries, OnlineGalleryEntity.Flicker, "Holiday");
				if (holiday == null) Thread.sleep(100);
			}
			assertNotNull("the Holiday album is not in the tree", holiday);
			OnlineShellAlbum album = (OnlineShellAlbum) holiday.getLastPathComponent();
			select(tree, holiday);
			// its pictures are loaded into the album's folder (and the chooser's list)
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
		} finally {
			site.stop();
			PhotoSitesServer.clearProxy();
		}
	}
}
