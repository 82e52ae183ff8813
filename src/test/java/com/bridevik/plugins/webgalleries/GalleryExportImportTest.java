package com.bridevik.plugins.webgalleries;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bridevik.Messages;
import com.bridevik.framework.utils.FileProvider;
import com.bridevik.mpc.ui.MainWindow;
import com.bridevik.mpc.ui.actions.ImportProjectAction;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.plugins.BaseProductApplicationUI;
import com.bridevik.plugins.BaseProductProjectItem;
import com.bridevik.plugins.FreeVersionAnswer;
import com.bridevik.plugins.webgalleries.galleryInfo.Gallery;
import com.bridevik.spi.ProjectItem;
import com.bridevik.swing.AbstractMinimizingButton;
import com.bridevik.swing.JMinimizingButton;
import com.bridevik.swing.imagelist.JImageList;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Exporting a web gallery to a .dlp package (the program's Export: the plug-in's export wizard)
 * and importing the package again with the program's Import button (the import wizard, which
 * asks for a new name since the gallery still exists and copies the pictures to a chosen folder);
 * the imported gallery is listed under that name with its own list picture, leaving the
 * original's, and opens with its pictures.
 */
public class GalleryExportImportTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static <T> List<T> collect(Container c, Class<T> type, List<T> out) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) out.add(type.cast(child));
			if (child instanceof Container) collect((Container) child, type, out);
		}
		return out;
	}

	private static JDialog dialog(String title) throws Exception {
		for (int i = 0; i < 600; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle())) return (JDialog) w;
			Thread.sleep(100);
		}
		throw new AssertionError(title + " did not open");
	}

	/** the next message box (progress monitors and the program's purchase question aside) */
	private static JOptionPane message() throws Exception {
		for (int i = 0; i < 600; i++) {
			for (Window w : Window.getWindows()) {
				if (!w.isShowing() || !(w instanceof JDialog)) continue;
				for (JOptionPane p : collect((JDialog) w, JOptionPane.class, new ArrayList<JOptionPane>()))
					if (p.getMessage() instanceof String && !FreeVersionAnswer.isPurchaseQuestion(p)) return p;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no message");
	}

	private static void click(Container in, String text) {
		for (AbstractButton b : collect(in, AbstractButton.class, new ArrayList<AbstractButton>())) {
			if (text.equals(b.getText()) && b.isShowing() && b.isEnabled()) {
				b.doClick();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	private static void onEventThread(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** the installed web-galleries plug-in */
	private static GalleriesPlugIn galleries() {
		GalleriesPlugIn installed = null;
		for (Object p : ApplicationHost.getInstance().getPlugins().values())
			if (p instanceof GalleriesPlugIn) installed = (GalleriesPlugIn) p;
		return installed;
	}

	/** exports the gallery with the program's Export wizard into a new folder, which it returns */
	private File export(final GalleriesPlugIn plugin, final ProjectItem item) throws Exception {
		final File out = tmp.newFolder("export");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				plugin.exportProjectItem(item);
			}
		});
		final JDialog export = dialog(Messages.getString("EXPORT_WIZARD_NAME"));
		onEventThread(new Runnable() {
			public void run() {
				collect(export, JFileChooser.class, new ArrayList<JFileChooser>()).get(0).setCurrentDirectory(out);
				click(export, Messages.getString("Next"));
			}
		});
		onEventThread(new Runnable() {
			public void run() {
				click(export, Messages.getString("Finish"));
			}
		});
		final JOptionPane exported = message();
		assertEquals(Messages.getString("EXPORT_SUCCESS"), exported.getMessage());
		onEventThread(new Runnable() {
			public void run() {
				SwingUtilities.getWindowAncestor(exported).dispose();
			}
		});
		return out;
	}

	/**
	 * imports the package with the Import button of the galleries' project screen, its pictures
	 * into the given folder, up to and including Finish; returns the import wizard
	 */
	private static JDialog importUpToFinish(final GalleriesPlugIn plugin, final File dlp, final File images) throws Exception {
		onEventThread(new Runnable() {
			public void run() {
				List<String> seen = new ArrayList<String>();
				for (AbstractMinimizingButton b : collect(MainWindow.getProjectBrowser(), AbstractMinimizingButton.class,
						new ArrayList<AbstractMinimizingButton>())) {
					String label;
					try {
						java.lang.reflect.Field text = JMinimizingButton.class.getDeclaredField("text");
						text.setAccessible(true);
						label = ((javax.swing.JLabel) text.get(b)).getText();
					} catch (Exception e) {
						throw new AssertionError(e);
					}
					seen.add(label);
					if (plugin.getProjectTypeName().equals(label)) {
						b.performButtonSelected();
						return;
					}
				}
				throw new AssertionError("no " + plugin.getProjectTypeName() + " button in " + seen);
			}
		});
		AbstractButton importButton = null;
		for (Window w : Window.getWindows())
			for (AbstractButton b : collect(w, AbstractButton.class, new ArrayList<AbstractButton>()))
				for (ActionListener l : b.getActionListeners())
					if (l instanceof ImportProjectAction) importButton = b;
		assertNotNull("no Import button", importButton);
		final AbstractButton importIt = importButton;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				importIt.doClick();
			}
		});
		final JDialog wizard = dialog(Messages.getString("IMPORT_WIZARD_NAME"));
		onEventThread(new Runnable() {
			public void run() {
				JFileChooser chooser = collect(wizard, JFileChooser.class, new ArrayList<JFileChooser>()).get(0);
				chooser.setCurrentDirectory(dlp.getParentFile());
				chooser.setSelectedFile(dlp);
				click(wizard, Messages.getString("Next"));
			}
		});
		onEventThread(new Runnable() {
			public void run() {
				JFileChooser chooser = null;
				for (JFileChooser c : collect(wizard, JFileChooser.class, new ArrayList<JFileChooser>()))
					if (c.isShowing()) chooser = c;
				chooser.setCurrentDirectory(images.getParentFile());
				chooser.setSelectedFile(images);
				click(wizard, Messages.getString("Next"));
			}
		});
		onEventThread(new Runnable() {
			public void run() {
				click(wizard, Messages.getString("Finish"));
			}
		});
		return wizard;
	}

	@Test(timeout = 300000)
	public void exportsAndImportsAGallery() throws Exception {
		File pictures = NewGalleryTest.folder("trip pictures");
		ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", new File(pictures, "one.jpg"));
		ImageIO.write(new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB), "jpg", new File(pictures, "two.jpg"));
		final ProjectItem item = NewGalleryTest.createGallery("Trip", pictures);
		final GalleriesPlugIn plugin = galleries();
		// export, as the program's Export button does for the selected gallery
		final File out = export(plugin, item);
		final File dlp = new File(out, "Trip.dlp");
		assertTrue(dlp.isFile());
		// the original's list picture changes after the export; the import must leave it alone
		File originalTN = GalleriesPlugIn.getGaleryTNFile("Trip");
		byte[] exportedTN = Files.readAllBytes(originalTN.toPath());
		byte[] laterTN = "the original's own picture".getBytes("UTF-8");
		Files.write(originalTN.toPath(), laterTN);

		// import with the program's Import button, on the galleries' project screen
		final File images = NewGalleryTest.folder("imported pictures");
		final JDialog wizard = importUpToFinish(plugin, dlp, images);
		// "Trip" still exists: the import asks for another name
		final JOptionPane rename = message();
		onEventThread(new Runnable() {
			public void run() {
				collect(rename, JTextField.class, new ArrayList<JTextField>()).get(0).setText("Trip 2");
				click(rename, javax.swing.UIManager.getString("OptionPane.okButtonText"));
			}
		});
		for (int i = 0; i < 300 && !GalleriesPlugIn.getGalleryFile("Trip 2").isFile(); i++) Thread.sleep(100);
		assertTrue(GalleriesPlugIn.getGalleryFile("Trip 2").isFile());
		for (int i = 0; i < 300 && wizard.isShowing(); i++) Thread.sleep(100);

		Gallery gallery = Gallery.getGalery("Trip 2");
		List<String> names = new ArrayList<String>();
		for (File f : gallery.getAllGalleryFiles()) {
			assertEquals(images, f.getParentFile());
			assertTrue(f.getPath(), f.isFile());
			names.add(f.getName());
		}
		assertTrue(names.toString(), names.contains("one.jpg") && names.contains("two.jpg"));
		// listed under the name it was given, capital and all, it opens through the plug-in (off the
		// event thread, as the project list opens) with its pictures
		ProjectItem listed = null;
		for (int i = 0; i < 300 && listed == null; i++) {
			for (ProjectItem p : plugin.getProjectsList())
				if ("Trip 2".equals(p.getName())) listed = p;
			if (listed == null) Thread.sleep(100);
		}
		assertNotNull("the imported gallery is not listed as Trip 2", listed);
		// listed with its own picture, the exported one, under its new name
		assertEquals(GalleriesPlugIn.getGaleryTNFile("Trip 2"), listed.getThumbnail());
		assertArrayEquals(exportedTN, Files.readAllBytes(listed.getThumbnail().toPath()));
		assertArrayEquals(laterTN, Files.readAllBytes(originalTN.toPath()));
		assertTrue(plugin.openProjectItem(listed));
		BaseProductApplicationUI opened = ((BaseProductProjectItem) listed).getUI();
		assertNotNull("the gallery did not open", opened);
		List<String> shown = new ArrayList<String>();
		JImageList list = collect(opened, JImageList.class, new ArrayList<JImageList>()).get(0);
		for (int i = 0; i < list.getModel().getSize(); i++)
			shown.add(((FileProvider) list.getModel().getElementAt(i)).getFile().getName());
		assertTrue(shown.toString(), shown.contains("one.jpg") && shown.contains("two.jpg"));
	}

	/** Cancelling the new name the import asks for imports nothing: no gallery named "null". */
	@Test(timeout = 300000)
	public void cancellingTheNewNameImportsNothing() throws Exception {
		File pictures = NewGalleryTest.folder("lake pictures");
		ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", new File(pictures, "one.jpg"));
		final ProjectItem item = NewGalleryTest.createGallery("Lake", pictures);
		final GalleriesPlugIn galleries = galleries();
		final File out = export(galleries, item);
		final JDialog wizard = importUpToFinish(galleries, new File(out, "Lake.dlp"), NewGalleryTest.folder("lake imported"));
		// "Lake" still exists: the import asks for another name, and the user cancels
		final JOptionPane rename = message();
		onEventThread(() -> click(rename, javax.swing.UIManager.getString("OptionPane.cancelButtonText")));
		for (int i = 0; i < 300 && wizard.isShowing(); i++) Thread.sleep(100);
		assertFalse(wizard.isShowing());
		assertFalse(GalleriesPlugIn.getGalleryFile("null").exists());
		for (ProjectItem p : galleries.getProjectsList())
			assertFalse("listed as null", "null".equals(p.getName()));
	}

	@Test(timeout = 300000)
	public void aPictureDroppedFromTheDesktopLandsWhereItIsDroppedAndSorts() throws Exception {
		File pictures = NewGalleryTest.folder("drop pictures");
		ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", new File(pictures, "one.jpg"));
		ImageIO.write(new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB), "jpg", new File(pictures, "two.jpg"));
		final File dropped = new File(tmp.getRoot(), "three.jpg");
		ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", dropped);
		ProjectItem item = NewGalleryTest.createGallery("Drop", pictures);
		assertTrue(galleries().openProjectItem(item));
		final JImageList list = collect(((BaseProductProjectItem) item).getUI(), JImageList.class, new ArrayList<JImageList>()).get(0);
		final Object[] second = new Object[1];
		onEventThread(new Runnable() {
			public void run() {
				// a file from the desktop's file manager, dropped on the left half of the second picture
				Rectangle cell = list.getCellBounds(1, 1);
				list.addDroped(Collections.singletonList(dropped), new Point(cell.x + 1, cell.y + 1), null);
				second[0] = list.getModel().getElementAt(1);
				list.setComparator(JImageList.kortByFileName);
			}
		});
		assertEquals(dropped, ((FileProvider) second[0]).getFile());
		assertEquals(3, list.getModel().getSize());
	}
}
