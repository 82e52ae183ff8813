package com.bridevik.plugins.galleryWrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.mpc.main.AppTestSupport;
import com.bridevik.mpc.main.Launcher;
import com.bridevik.output.printControlers.progress.PrintProgressDialog;
import com.bridevik.photobook.PhotoBookTestEnv;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.plugins.BaseProductProjectItem;
import com.bridevik.plugins.FreeVersionAnswer;
import com.bridevik.spi.ProjectItem;
import com.bridevik.swing.MyJFileChooser;
import com.bridevik.swing.multifilechooser.JMultiFileChooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Gallery wrap from the program: a wrap is made from one picture chosen in the multi-file chooser,
 * its stretcher depth and side type are changed, and the order goes through the proof approval to
 * the delivery chain, which stops at the registration check (no key, the licence stand-in
 * refuses). The wrap sizes come from the lab's wrapdef.xml (run/data/labs), whose products are in
 * pl.xml's PRODUCTS list. The chooser, a non-opaque dialog, shows a folder's picture in its tile
 * on the screen.
 */
public class GalleryWrapOrderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static <T> List<T> collect(Container c, Class<T> type, List<T> out) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) out.add(type.cast(child));
			if (child instanceof Container) collect((Container) child, type, out);
		}
		return out;
	}

	/** the showing components of a type in the showing dialogs of a type */
	private static <T> List<T> showing(Class<T> type, Class<?> window) {
		List<T> result = new ArrayList<T>();
		for (Window w : Window.getWindows()) {
			if (!w.isShowing() || !window.isInstance(w)) continue;
			if (type.isInstance(w)) result.add(type.cast(w));
			for (T t : collect(w, type, new ArrayList<T>()))
				if (((Component) t).isShowing()) result.add(t);
		}
		return result;
	}

	private static <T> T showing(Class<T> type) {
		List<T> all = showing(type, java.awt.Dialog.class);
		return all.isEmpty() ? null : all.get(0);
	}

	private static <T> T waitFor(Class<T> type, String what) throws Exception {
		for (int i = 0; i < 600; i++) {
			T t = showing(type);
			if (t != null) return t;
			Thread.sleep(100);
		}
		throw new AssertionError(what + " did not show");
	}

	private static void click(Container in, String text) {
		for (AbstractButton b : collect(in, AbstractButton.class, new ArrayList<AbstractButton>())) {
			if (text.equals(b.getText())) {
				b.doClick();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	private static boolean hasWindow() {
		try {
			return ApplicationHost.getInstance().getFirstWindow().isVisible();
		} catch (RuntimeException notYet) {
			return false;
		}
	}

	/**
	 * The program started as the README says, the picture written as a JPEG into its own folder,
	 * and a new wrap begun as the program's New menu does: on the event thread, where the chooser
	 * shows modally on that folder.
	 */
	private static FutureTask<ProjectItem> newWrap(File picture, BufferedImage content) throws Exception {
		AppTestSupport.boot();
		FreeVersionAnswer.start();
		if (!hasWindow()) {
			Launcher.main(new String[0]);
			for (int i = 0; i < 600 && !hasWindow(); i++) Thread.sleep(100);
		}
		GalleryWrapPlugIn installed = null;
		for (Object p : ApplicationHost.getInstance().getPlugins().values()) {
			if (p instanceof GalleryWrapPlugIn) installed = (GalleryWrapPlugIn) p;
		}
		assertNotNull("gallery wraps not installed", installed);
		final GalleryWrapPlugIn plugin = installed;
		assertTrue("no wraps in " + WrapUtils.getLabFolder(), plugin.hasSupportedProjects());

		ImageIO.write(content, "jpg", picture);
		MyJFileChooser.setDefautDirectory(picture.getParentFile());
		FutureTask<ProjectItem> created = new FutureTask<ProjectItem>(new Callable<ProjectItem>() {
			public ProjectItem call() {
				return plugin.newProjectItem();
			}
		});
		SwingUtilities.invokeLater(created);
		return created;
	}

	/**
	 * The chooser is a non-opaque dialog (every SafeJDialog is): on the screen, within its
	 * bounds, the folder's picture shows in its tile in the picture's colour.
	 */
	@Test(timeout = 120000)
	public void theChoosersTileShowsThePicture() throws Exception {
		final Color orange = new Color(230, 120, 20);
		BufferedImage content = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = content.createGraphics();
		g.setColor(orange);
		g.fillRect(0, 0, 600, 400);
		g.dispose();
		FutureTask<ProjectItem> created = newWrap(new File(tmp.newFolder("orange"), "orange.jpg"), content);
		final JMultiFileChooser chooser = waitFor(JMultiFileChooser.class, "the picture chooser");

		// the tile's picture is some thousands of pixels of the picture's colour
		Robot robot = new Robot();
		int shown = 0;
		for (int i = 0; i < 300 && shown < 1000; i++) {
			BufferedImage screen = robot.createScreenCapture(new Rectangle(chooser.getLocationOnScreen(), chooser.getSize()));
			shown = 0;
			for (int x = 0; x < screen.getWidth(); x++) {
				for (int y = 0; y < screen.getHeight(); y++) {
					Color c = new Color(screen.getRGB(x, y));
					if (Math.abs(c.getRed() - orange.getRed()) + Math.abs(c.getGreen() - orange.getGreen())
							+ Math.abs(c.getBlue() - orange.getBlue()) < 30) shown++;
				}
			}
			if (shown < 1000) Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				click(chooser, Messages.getString("Cancel"));
			}
		});
		created.get(60, TimeUnit.SECONDS);
		assertTrue("the tile shows " + shown + " pixels of the picture's colour", shown >= 1000);
	}

	@Test(timeout = 240000)
	public void createEditAndOrderAWrap() throws Exception {
		File pictures = tmp.newFolder("pictures");
		final File picture = new File(pictures, "beach.jpg");
		final FutureTask<ProjectItem> created = newWrap(picture, new BufferedImage(2400, 2000, BufferedImage.TYPE_INT_RGB));
		final JMultiFileChooser chooser = waitFor(JMultiFileChooser.class, "the picture chooser");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				chooser.setSelectedFileList(new File[] {picture});
				click(chooser, Messages.getString("OK"));
			}
		});
		ProjectItem item = created.get(60, TimeUnit.SECONDS);
		assertNotNull(item);
		final GalleryWrapPanel panel = ((WrapApplicationUI) ((BaseProductProjectItem) item).getUI()).getMainUIPanel();
		assertEquals(picture, panel.wrapPanel.getWrapDrawingPanel().getFile());

		// edit: the deeper stretcher and mirrored sides
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				panel.stretchSize.setSelectedIndex(1);
				panel.wrapType.setSelectedItem(Messages.getString("WRAP.TYPE.Mirror"));
			}
		});
		assertEquals(202, panel.wrapPanel.getProductID());
		assertEquals("Mirror", panel.wrapPanel.getWrapDrawingPanel().getWrapType());

		// online ordering only, so the delivery chain asks no question before its check
		File pl = tmp.newFile("pl.xml");
		String text = new String(Files.readAllBytes(AppTestSupport.testPLFile().toPath()), StandardCharsets.UTF_8);
		Files.write(pl.toPath(), text.replace("<hasofflineordering Type=\"Boolean\" Value=\"true\"/>",
				"<hasofflineordering Type=\"Boolean\" Value=\"false\"/>").getBytes(StandardCharsets.UTF_8));
		PrivateLabelManager.readPrivateLabelInfo(pl);
		File wrapImage = new File(com.bridevik.utils.BridevikUtils.getTempFolder(), "wrap.jpg");
		wrapImage.delete();
		try {
			// the order button
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					panel.order();
				}
			});
			// the proof: approved, then OK
			JCheckBox approval = null;
			for (int i = 0; i < 600 && approval == null; i++) {
				List<JCheckBox> boxes = showing(JCheckBox.class, PrintProgressDialog.class);
				if (boxes.isEmpty()) Thread.sleep(100);
				else approval = boxes.get(0);
			}
			assertNotNull("the proof approval did not show", approval);
			final JCheckBox approve = approval;
			assertTrue(wrapImage.isFile());
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					approve.doClick();
					click(SwingUtilities.getWindowAncestor(approve), Messages.getString("OK"));
				}
			});
			// the order ends at the registration check with the code's "not registered" message
			String notRegistered = Messages.getString("ERR_NOT_REGSITERED_1");
			JOptionPane end = null;
			for (int i = 0; i < 600 && end == null; i++) {
				for (JOptionPane shown : showing(JOptionPane.class, java.awt.Dialog.class))
					if (String.valueOf(shown.getMessage()).contains(notRegistered)) end = shown;
				if (end == null) Thread.sleep(100);
			}
			assertNotNull("the order's end message did not show", end);
			final JOptionPane message = end;
			String shown = String.valueOf(message.getMessage());
			assertTrue(shown, shown.contains(Messages.getString("ERR_NOT_REGSITERED_1")));
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					SwingUtilities.getWindowAncestor(message).dispose();
				}
			});
		} finally {
			PrivateLabelManager.readPrivateLabelInfo(AppTestSupport.testPLFile());
		}
	}

	/**
	 * A wrap saved with mirrored sides (the program stores the option's key, "Mirror") opens again
	 * with "Mirror Edge" chosen in the sides list, not the list's first entry.
	 */
	@Test(timeout = 240000)
	public void aSavedWrapOpensWithItsSides() throws Exception {
		final File picture = new File(tmp.newFolder("lake"), "lake.jpg");
		final FutureTask<ProjectItem> created = newWrap(picture, new BufferedImage(2400, 2000, BufferedImage.TYPE_INT_RGB));
		final JMultiFileChooser chooser = waitFor(JMultiFileChooser.class, "the picture chooser");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				chooser.setSelectedFileList(new File[] {picture});
				click(chooser, Messages.getString("OK"));
			}
		});
		final WrapApplicationUI ui = (WrapApplicationUI) ((BaseProductProjectItem) created.get(60, TimeUnit.SECONDS)).getUI();
		final String mirror = Messages.getString("WRAP.TYPE.Mirror");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ui.getMainUIPanel().wrapType.setSelectedItem(mirror);
			}
		});

		// File > Save, the name typed into the program's question
		String name = "lake" + System.nanoTime();
		FutureTask<Boolean> saved = new FutureTask<Boolean>(new Callable<Boolean>() {
			public Boolean call() {
				return ui.save();
			}
		});
		SwingUtilities.invokeLater(saved);
		PhotoBookTestEnv.answerNextDialog(name, 60000);
		assertTrue(saved.get(60, TimeUnit.SECONDS));

		// opened again from the project list
		GalleryWrapPlugIn plugin = null;
		for (Object p : ApplicationHost.getInstance().getPlugins().values()) {
			if (p instanceof GalleryWrapPlugIn) plugin = (GalleryWrapPlugIn) p;
		}
		ProjectItem item = plugin.retrieveProjectItem(name);
		plugin.openProjectItem(item);
		final GalleryWrapPanel reopened = ((WrapApplicationUI) ((BaseProductProjectItem) item).getUI()).getMainUIPanel();
		assertTrue("the wrap did not load", PhotoBookTestEnv.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return picture.equals(reopened.wrapPanel.getWrapDrawingPanel().getFile());
			}
		}, 60000));
		FutureTask<Object> shown = new FutureTask<Object>(new Callable<Object>() {
			public Object call() {
				return reopened.wrapType.getSelectedItem();
			}
		});
		SwingUtilities.invokeAndWait(shown);
		assertEquals(mirror, shown.get());
	}
}
