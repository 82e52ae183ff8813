package com.bridevik.plugins.webgalleries;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bridevik.Messages;
import com.bridevik.framework.utils.FileProvider;
import com.bridevik.mpc.main.AppTestSupport;
import com.bridevik.mpc.main.Launcher;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.plugins.BaseProductProjectItem;
import com.bridevik.plugins.FreeVersionAnswer;
import com.bridevik.plugins.webgalleries.galleryInfo.Gallery;
import com.bridevik.plugins.webgalleries.ui.GalleryPanel;
import com.bridevik.spi.ProjectItem;
import com.bridevik.swing.imagelist.JImageList;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Creating a web gallery from the program: the galleries plug-in asks NewGaleryWizard for a name
 * and a folder of pictures, builds the gallery from the folder and adds it to its table of
 * contents.
 */
public class NewGalleryTest {
	private static void collect(Container c, Class<?> type, List<Component> out) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) out.add(child);
			if (child instanceof Container) collect((Container) child, type, out);
		}
	}

	private static JDialog findWizard() throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					List<Component> fields = new ArrayList<Component>();
					collect((JDialog) w, JTextField.class, fields);
					if (fields.size() == 2) return (JDialog) w;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("the new gallery wizard did not open");
	}

	private static boolean hasWindow() {
		try {
			return ApplicationHost.getInstance().getFirstWindow().isVisible();
		} catch (RuntimeException notYet) {
			return false;
		}
	}

	/**
	 * A new folder that stays for the whole test JVM, next to the program's user folder: every
	 * gallery the program lists is read again (and its pictures looked for) whenever galleries are
	 * loaded, so a gallery's pictures must outlive the test that made it.
	 */
	static File folder(String name) throws Exception {
		AppTestSupport.boot();
		File f = new File(AppTestSupport.serverRoot().getParentFile(), "files/" + name);
		assertTrue(f.mkdirs());
		return f;
	}

	/**
	 * Starts the program (once per test JVM) and creates a gallery from a folder of pictures with
	 * the galleries plug-in's New wizard, as the program's New menu does.
	 */
	static ProjectItem createGallery(String name, File pictures) throws Exception {
		AppTestSupport.boot();
		FreeVersionAnswer.start();
		// the program's start (once per test JVM): the main window with the installed plug-ins
		if (!hasWindow()) {
			Launcher.main(new String[0]);
			for (int i = 0; i < 600 && !hasWindow(); i++) Thread.sleep(100);
		}

		GalleriesPlugIn installed = null;
		for (Object p : ApplicationHost.getInstance().getPlugins().values()) {
			if (p instanceof GalleriesPlugIn) installed = (GalleriesPlugIn) p;
		}
		assertNotNull("web galleries not installed", installed);
		final GalleriesPlugIn plugin = installed;
		// an upload account is known, so no "learn more" question comes first
		File prefs = new File(GalleriesPlugIn.getGaleriesBase(), "webpref.xml");
		prefs.getParentFile().mkdirs();
		Files.write(prefs.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Preferences use_content_not_value=\"false\">"
				+ "<accountID Type=\"String\" Value=\"A100\"/></Preferences>").getBytes("UTF-8"));

		// as the program's New menu does: on the event thread, where the wizard shows modally
		final FutureTask<ProjectItem> created = new FutureTask<ProjectItem>(new Callable<ProjectItem>() {
			public ProjectItem call() {
				return plugin.newProjectItem();
			}
		});
		SwingUtilities.invokeLater(created);
		final JDialog wizard = findWizard();
		final String folder = pictures.getPath();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				List<Component> fields = new ArrayList<Component>();
				collect(wizard, JTextField.class, fields);
				((JTextField) fields.get(0)).setText(name);
				((JTextField) fields.get(1)).setText(folder);
				List<Component> buttons = new ArrayList<Component>();
				collect(wizard, AbstractButton.class, buttons);
				for (Component b : buttons) {
					if (Messages.getString("Finish").equals(((AbstractButton) b).getText())) {
						((AbstractButton) b).doClick();
						return;
					}
				}
				throw new AssertionError("no Finish button");
			}
		});
		return created.get(60, TimeUnit.SECONDS);
	}

	@Test(timeout = 180000)
	public void createsGalleryFromAFolderOfPictures() throws Exception {
		File pictures = folder("summer pictures");
		ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "jpg", new File(pictures, "one.jpg"));
		ImageIO.write(new BufferedImage(80, 120, BufferedImage.TYPE_INT_RGB), "jpg", new File(pictures, "two.jpg"));
		ProjectItem item = createGallery("Summer", pictures);

		assertNotNull(item);
		assertEquals("Summer", ((BaseProductProjectItem) item).getName());
		assertTrue(GalleriesPlugIn.getGalleryFile("Summer").isFile());
		Gallery gallery = Gallery.getGalery("Summer");
		assertEquals(2, gallery.getAllGalleryFiles().size());
	}

	@Test(timeout = 180000)
	public void renamingAPictureToAnotherOnesNameKeepsThatPicture() throws Exception {
		final File pictures = folder("rename pictures");
		ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "jpg", new File(pictures, "one.jpg"));
		ImageIO.write(new BufferedImage(80, 120, BufferedImage.TYPE_INT_RGB), "jpg", new File(pictures, "two.jpg"));
		byte[] two = Files.readAllBytes(new File(pictures, "two.jpg").toPath());
		ProjectItem item = createGallery("Rename", pictures);
		final GalleryPanel panel = (GalleryPanel) ((BaseProductProjectItem) item).getUI();
		// the panel's Rename on one.jpg, answered with the name of two.jpg
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				List<Component> lists = new ArrayList<Component>();
				collect(panel, JImageList.class, lists);
				JImageList list = (JImageList) lists.get(0);
				for (int i = 0; i < list.getModel().getSize(); i++)
					if ("one.jpg".equals(((FileProvider) list.getModel().getElementAt(i)).getFile().getName())) list.setSelectedIndex(i);
			}
		});
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				panel.fileRenameActionPerformed();
			}
		});
		JOptionPane question = null;
		for (int i = 0; i < 200 && question == null; i++) {
			for (Window w : Window.getWindows()) {
				List<Component> panes = new ArrayList<Component>();
				if (w.isShowing()) collect(w, JOptionPane.class, panes);
				for (Component p : panes)
					if (((JOptionPane) p).getWantsInput()) question = (JOptionPane) p;
			}
			Thread.sleep(100);
		}
		assertNotNull("no rename question", question);
		final JOptionPane answer = question;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				answer.setInputValue("two");
				answer.setValue(JOptionPane.OK_OPTION);
			}
		});
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertTrue(new File(pictures, "one.jpg").isFile());
		assertArrayEquals(two, Files.readAllBytes(new File(pictures, "two.jpg").toPath()));
	}
}
