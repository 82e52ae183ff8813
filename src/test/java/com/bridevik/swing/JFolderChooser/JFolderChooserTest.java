/*
 * Tests JFolderChooser's tree model and MyJFileChooser's save and open dialogs on folders made in
 * a temporary folder. The tree tests build a chooser inside invokeAndWait and read child names
 * through childNames; names are copied out and asserted on the test thread. The dialog tests run
 * the blocking chooser call on a thread of their own and find the JFileChooser by walking the
 * showing windows. They then select, approve or cancel on the event thread, so the blocking call
 * returns and its thread ends.
 */
package com.bridevik.swing.JFolderChooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.photobook.PhotoBookTestEnv;
import com.bridevik.swing.ImagePreview;
import com.bridevik.swing.MyJFileChooser;
import com.bridevik.swing.JFolderChooser.onlinesources.MyShellFolder;
import com.dordefen.shared.storage.MyFileFilter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The folder chooser and the file chooser with image preview show a folder made for the test.
 */
public class JFolderChooserTest {
	/**
	 * JUnit gives each test a fresh temporary folder and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void readPrivateLabel() {
		// As the program does at start: the partner settings decide e.g. whether online galleries
		// are listed.
		PrivateLabelManager.readPrivateLabelInfo(new File("run/data/pl/pl.xml"));
	}

	@Test
	public void folderChooserListsTheFolders() throws Exception {
		final File root = tmp.newFolder("pictures");
		new File(root, "holiday").mkdir();
		new File(root, "garden").mkdir();
		// A plain file sits beside the two folders, and the chooser's tree must leave it out.
		new File(root, "notes.txt").createNewFile();
		final List<String> names = new ArrayList<String>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JFolderChooser chooser = new JFolderChooser();
				chooser.setCurrentDirectory(new File(root, "holiday"));
				// Called as when the chooser first shows, before its model is asked for paths and
				// children.
				chooser.firstTimeShowing();
				MyShellFolder folder = MyShellFolder.getMyShellFolder(root);
				TreePath path = chooser.model.getTreePath(folder);
				// The path built for the root's folder must end at that same folder.
				assertEquals(folder, path.getLastPathComponent());
				names.addAll(childNames(chooser, folder));
			}
		});
		assertTrue(names.toString(), names.contains("holiday"));
		assertTrue(names.toString(), names.contains("garden"));
		assertTrue(names.toString(), !names.contains("notes.txt"));
	}

	@Test
	public void aFolderRenamedInTheTreeIsListedUnderItsNewName() throws Exception {
		final File root = tmp.newFolder("trips");
		new File(root, "holiday").mkdir();
		final List<String> names = new ArrayList<String>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JFolderChooser chooser = new JFolderChooser();
				chooser.setCurrentDirectory(root);
				chooser.firstTimeShowing();
				MyShellFolder folder = MyShellFolder.getMyShellFolder(root);
				// Child 0 is holiday, the only subfolder.
				MyShellFolder holiday = (MyShellFolder) chooser.model.getChild(folder, 0);
				// Commits a tree edit renaming holiday to beach. The listing must then hold only
				// the new name.
				chooser.model.valueForPathChanged(chooser.model.getTreePath(holiday), "beach");
				names.addAll(childNames(chooser, folder));
			}
		});
		assertEquals("[beach]", names.toString());
	}

	/**
	 * A folder asked for after it was gone (renamed or deleted while the chooser shows it) keeps its
	 * path, so the folders looked up after it are still found and listed.
	 */
	@Test
	public void aFolderThatIsGoneDoesNotStopTheListing() throws Exception {
		final File root = tmp.newFolder("albums");
		new File(root, "kept").mkdir();
		final List<String> names = new ArrayList<String>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// A folder object is asked for a path that does not exist, before the chooser is
				// built. The listing of root must still give exactly "[kept]".
				MyShellFolder.getMyShellFolder(new File(root, "gone"));
				JFolderChooser chooser = new JFolderChooser();
				chooser.setCurrentDirectory(root);
				chooser.firstTimeShowing();
				MyShellFolder folder = MyShellFolder.getMyShellFolder(root);
				names.addAll(childNames(chooser, folder));
			}
		});
		assertEquals("[kept]", names.toString());
	}

	@Test
	public void aFolderTheFilterRejectsCannotBeChosen() throws Exception {
		final File root = tmp.newFolder("chosen");
		final File garden = new File(root, "garden");
		garden.mkdir();
		// The flag starts true, so the assertion also fails if run never sets it.
		final boolean[] accepted = { true };
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JFolderChooser chooser = new JFolderChooser();
				// The filter rejects only the name garden, so accept must answer false for that
				// folder.
				chooser.setAcceptFilter(f -> !f.getName().equals("garden"));
				accepted[0] = chooser.accept(MyShellFolder.getMyShellFolder(garden));
			}
		});
		assertFalse(accepted[0]);
	}

	/** The names the chooser's tree lists under the folder, in its order. */
	private static List<String> childNames(JFolderChooser chooser, MyShellFolder folder) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < chooser.model.getChildCount(folder); i++) {
			// Each name is taken through the chooser's fileView, so it is the name the tree would
			// display.
			names.add(((MyShellFolder) chooser.model.getChild(folder, i)).getName(chooser.fileView));
		}
		return names;
	}

	@Test
	public void aNameSavedWithoutExtensionDoesNotOverwriteTheFileWithIt() throws Exception {
		final File root = tmp.newFolder("cards");
		final File existing = new File(root, "card.jpg");
		existing.createNewFile();
		// The result starts as root, not null, so assertNull proves saveFile itself returned null.
		final File[] saved = { root };
		Thread saver = new Thread(new Runnable() {
			public void run() {
				// saveFile blocks until its dialog closes, hence the separate thread.
				saved[0] = MyJFileChooser.saveFile(null, root, "Save", "Save", null, new MyFileFilter("jpg", "JPEG"));
			}
		});
		saver.start();
		final JFileChooser[] chooser = new JFileChooser[1];
		// Polls, for up to 10000 ms, until a showing dialog contains a JFileChooser.
		assertTrue("the save dialog shows", PhotoBookTestEnv.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) chooser[0] = find(w);
				}
				return Boolean.valueOf(chooser[0] != null);
			}
		}, 10000));
		// The answer for the next dialog is registered before approving. The returned future
		// yields that dialog's message.
		Future<String> message = PhotoBookTestEnv.answerNextDialog(Integer.valueOf(JOptionPane.OK_OPTION), 10000);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The name card has no extension, and the folder already holds card.jpg. With the
				// jpg filter the expected result is the file-name-exists message.
				chooser[0].setSelectedFile(new File(root, "card"));
				chooser[0].approveSelection();
			}
		});
		assertEquals(Messages.getString("MyJFileChooser.FileNameExists"), message.get(20, TimeUnit.SECONDS));
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// After the message is answered the chooser is still open; cancelling makes
				// saveFile return null.
				chooser[0].cancelSelection();
			}
		});
		saver.join(10000);
		assertNull(saved[0]);
	}

	@Test
	public void fileChooserShowsTheFolderAndPreviewsAPicture() throws Exception {
		final File root = tmp.newFolder("album");
		final File picture = new File(root, "red.png");
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = image.getGraphics();
		g.setColor(Color.red);
		g.fillRect(0, 0, 40, 30);
		// A 40 by 30 picture filled red, written as PNG.
		ImageIO.write(image, "png", picture);
		// The preview is passed to openFile and is painted directly by the test later.
		final ImagePreview preview = new ImagePreview();

		Thread opener = new Thread(new Runnable() {
			public void run() {
				MyJFileChooser.openFile(null, root, "Open", null, null, preview);
			}
		});
		opener.start();
		JFileChooser chooser = null;
		for (int i = 0; i < 100 && chooser == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) chooser = find(w);
			}
		}
		assertNotNull("the file chooser opened", chooser);
		final JFileChooser fc = chooser;
		// Both sides are made canonical, so different spellings of the same path still compare
		// equal.
		assertEquals(root.getCanonicalFile(), fc.getCurrentDirectory().getCanonicalFile());
		boolean listed = false;
		// The list may fill after the dialog shows, so it is checked up to 50 times, 100 ms apart.
		// Once set, listed stays true.
		for (int i = 0; i < 50 && !listed; i++) {
			Thread.sleep(100);
			JList list = findList(fc);
			for (int j = 0; list != null && j < list.getModel().getSize(); j++) {
				listed |= picture.getName().equals(((File) list.getModel().getElementAt(j)).getName());
			}
		}
		assertTrue("the picture is listed", listed);
		final BufferedImage shown = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				fc.setSelectedFile(picture);
				preview.setSize(160, 160);
				// Selecting the file feeds the preview, which is sized to 160 by 160 and painted
				// into an off-screen image. The centre pixel at 80,80 must then be red.
				preview.paint(shown.getGraphics());
			}
		});
		assertEquals(Color.red.getRGB(), shown.getRGB(80, 80));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Cancelling lets openFile return, so the opener thread can end before the join.
				fc.cancelSelection();
			}
		});
		opener.join(5000);
	}

	/**
	 * Depth-first search that returns the first JList found, or null if none.
	 */
	private static JList findList(Component c) {
		if (c instanceof JList) return (JList) c;
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				JList found = findList(child);
				if (found != null) return found;
			}
		}
		return null;
	}

	/**
	 * Depth-first search that returns the first JFileChooser found, or null if none.
	 */
	private static JFileChooser find(Component c) {
		if (c instanceof JFileChooser) return (JFileChooser) c;
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				JFileChooser found = find(child);
				if (found != null) return found;
			}
		}
		return null;
	}
}
