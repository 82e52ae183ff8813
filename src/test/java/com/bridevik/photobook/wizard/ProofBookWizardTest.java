package com.bridevik.photobook.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bridevik.Messages;
import com.bridevik.photobook.BookProductAndAlbumTest;
import com.bridevik.photobook.PhotoBookTestEnv;
import com.bridevik.photobook.command.InvokeProofBookWizardCommand;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.editor.book.ProofBookEditor;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.swing.multifilechooser.JMultiFileChooser;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

import org.junit.Test;

/**
 * A proof book made with the proof-book wizard as the proof-book plug-in opens it (its new-project
 * command), driven through the wizard's screens as a user does: the product of the proof-book
 * family, the theme, the pictures picked in the chooser, the preview, the grid screen's first
 * option, then finish.
 */
public class ProofBookWizardTest {

	@Test
	public void createsAProofBookWithThePictureGrid() throws Exception {
		final MainWindow window = (MainWindow) PhotoBookTestEnv.plugin().getUI();
		final Vector<File> pictures = PhotoBookTestEnv.makePictures(9);
		BookProductAndAlbumTest.closeBook(window);
		SwingUtilities.invokeLater(() -> new InvokeProofBookWizardCommand("", window).actionPerformed(new ActionEvent(this, 0, "")));
		final JDialog wizard = BookProductAndAlbumTest.waitForDialog();
		final JList<?> products = (JList<?>) BookProductAndAlbumTest.find(wizard, JList.class, null);
		assertEquals("the proof-book family lists its product", 1, products.getModel().getSize());
		BookProductAndAlbumTest.select(products, "Proof Book 8.5x11");
		BookProductAndAlbumTest.press(wizard, Messages.getString("PROOFBOOK_WIZARD_NAME"));
		BookProductAndAlbumTest.press(wizard, Messages.getString("Next")); // the theme shown first

		// the pictures screen's button opens the chooser (modal): the pictures are picked there
		final AbstractButton choose = (AbstractButton) BookProductAndAlbumTest.find(wizard, AbstractButton.class, Messages.getString("WIZARD_SELECT_PICS1"));
		SwingUtilities.invokeLater(() -> choose.doClick());
		final JMultiFileChooser[] chooser = new JMultiFileChooser[1];
		assertTrue("the picture chooser shows", PhotoBookTestEnv.waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JMultiFileChooser && w.isShowing())
					chooser[0] = (JMultiFileChooser) w;
			return chooser[0] != null;
		}, 20000));
		SwingUtilities.invokeAndWait(() -> {
			chooser[0].setSelectedFileList(pictures.toArray(new File[0]));
			chooser[0].doOk();
		});
		assertTrue(PhotoBookTestEnv.waitFor(() -> !chooser[0].isShowing(), 10000));

		BookProductAndAlbumTest.press(wizard, Messages.getString("Next")); // to the preview
		BookProductAndAlbumTest.press(wizard, Messages.getString("Next")); // to the grid screen
		BookProductAndAlbumTest.press(wizard, Messages.getString("Next")); // its first option, to the summary
		BookProductAndAlbumTest.press(wizard, Messages.getString("Finish"));

		// the proof editor loads the pages: they carry the grid, and the pictures fill it
		assertTrue("the proof book loads", PhotoBookTestEnv.waitForBook(window, pictures.size()));
		assertEquals(301, window.getProject().getBook().getProduct().getProductID());
		BookEditor editor = window.getUIContext().getBookEditor();
		assertTrue(editor instanceof ProofBookEditor);
		assertTrue("pages with the proof grid", !((ProofBookEditor) editor).getProofPages().isEmpty());
		assertTrue(editor.getBookPictures(true).containsAll(pictures));
	}

	@Test
	public void autofillOfTheProofBookListsItsPicturesOnTheEventThread() throws Exception {
		createsAProofBookWithThePictureGrid();
		final MainWindow window = (MainWindow) PhotoBookTestEnv.plugin().getUI();
		// the wizard's own autofill is done once it has marked the book for save
		assertTrue(PhotoBookTestEnv.waitFor(() -> window.needsSave(), 30000));
		final JProgressBar progress = window.getUIContext().getStatusBar().getProgressBar();
		final Vector<String> offThread = new Vector<String>();
		// added last, this listener hears a change of the bar's range before the look and feel does
		ChangeListener listener = e -> {
			if (!SwingUtilities.isEventDispatchThread())
				offThread.add(Thread.currentThread().getName());
		};
		SwingUtilities.invokeAndWait(() -> {
			window.markForSave(false);
			progress.getModel().addChangeListener(listener);
		});
		try {
			// the Layout menu's autofill, which marks the book for save when it is done
			SwingUtilities.invokeLater(() -> window.getCommandContext().getBookAutofillCommand().actionPerformed(null));
			assertTrue(PhotoBookTestEnv.waitFor(() -> window.needsSave(), 30000));
		} finally {
			progress.getModel().removeChangeListener(listener);
		}
		assertEquals("the progress bar changed off the event thread", new Vector<String>(), offThread);
	}
}
