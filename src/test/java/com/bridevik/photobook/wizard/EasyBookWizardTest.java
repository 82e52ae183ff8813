package com.bridevik.photobook.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bridevik.framework.dialogs.BaseWizard;
import com.bridevik.photobook.PhotoBookMPCPlugin;
import com.bridevik.photobook.PhotoBookTestEnv;
import com.bridevik.photobook.dao.BookThemeDAO;
import com.bridevik.photobook.dao.BookTypesDAO;
import com.bridevik.photobook.domain.BookProduct;
import com.bridevik.photobook.domain.BookProject;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.spi.ProjectItem;

import java.io.File;
import java.util.Vector;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Creates a photo book with the wizard (product, theme, pictures, the arrange screen's layout map,
 * finish; the editor loads the pages in the background and autofill places the pictures), then
 * saves it through the plug-in, closes it, reopens it through the plug-in, saves it under a new
 * name with Save As, and deletes both through the plug-in. Also autofill from the Layout menu on
 * an open book.
 */
public class EasyBookWizardTest {

	@Test
	public void createSaveReopenSaveAsAndDeleteABook() throws Exception {
		final PhotoBookMPCPlugin plugin = PhotoBookTestEnv.plugin();
		assertTrue("the shell lists photo books: products exist", plugin.hasSupportedProjects());
		final MainWindow window = (MainWindow) plugin.getUI();
		final Vector<File> pictures = PhotoBookTestEnv.makePictures(6);

		BookProject project = createBook(window, pictures, 1);
		assertNotNull("the wizard opened the new book", project);
		assertEquals("autofill placed every picture (frames or full-page backgrounds)", pictures.size(),
				window.getUIContext().getBookEditor().getBookPictures(true).size());
		int pages = project.getBook().getPages().size();
		assertTrue(pages >= project.getBook().getType().getMinPages());

		// save under a name, close, reopen through the plug-in
		project.setName("Holiday book");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				plugin.saveProjectItem(null);
			}
		});
		final ProjectItem item = plugin.retrieveProjectItem("Holiday book");
		assertNotNull(item);
		assertEquals("Holiday book", item.getName());
		final boolean[] closed = new boolean[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				closed[0] = plugin.closeProjectItem(null);
			}
		});
		assertTrue(closed[0]);
		assertEquals(null, window.getProject());
		assertTrue(plugin.openProjectItem(item));
		assertTrue("the book loads again", PhotoBookTestEnv.waitForBook(window, pictures.size()));
		assertEquals("Holiday book", window.getProject().getName());
		assertEquals(pages, window.getProject().getBook().getPages().size());

		// Save As asks for the new name
		Future<String> dialog = PhotoBookTestEnv.answerNextDialog("Holiday copy", 20000);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				window.getCommandContext().getBookSaveAsCommand().actionPerformed(null);
			}
		});
		assertNotNull("Save As asked for a name", dialog.get(30, TimeUnit.SECONDS));
		// the window takes the new name before the save writes the book; the copy is done once the
		// plug-in lists it (looked up on the Swing thread, where the save writes the list)
		final boolean[] listed = new boolean[1];
		assertTrue("the copy is listed", PhotoBookTestEnv.waitFor(() -> {
			SwingUtilities.invokeAndWait(() -> listed[0] = plugin.getProjectsList().stream().anyMatch(p -> "Holiday copy".equals(p.getName())));
			return listed[0];
		}, 60000));
		assertEquals("Holiday copy", window.getProject().getName());
		final ProjectItem copy = plugin.retrieveProjectItem("Holiday copy");

		// delete both through the plug-in: the books leave the list
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				plugin.closeProjectItem(null);
			}
		});
		assertTrue(plugin.deleteProjectItem(item, true));
		assertTrue(plugin.deleteProjectItem(copy, true));
		for (ProjectItem left : plugin.getProjectsList()) {
			assertTrue(!left.getName().startsWith("Holiday"));
		}
	}

	/**
	 * After a book was saved, a new book closed with "Save" whose name prompt is cancelled is
	 * neither saved nor closed.
	 */
	@Test
	public void closingWithSaveButCancellingTheNameKeepsTheBookOpen() throws Exception {
		final PhotoBookMPCPlugin plugin = PhotoBookTestEnv.plugin();
		final MainWindow window = (MainWindow) plugin.getUI();
		createBook(window, PhotoBookTestEnv.makePictures(2), 1).setName("Saved before");
		SwingUtilities.invokeAndWait(() -> plugin.saveProjectItem(null));
		final ProjectItem saved = plugin.retrieveProjectItem("Saved before");
		assertNotNull(saved);

		final BookProject unnamed = createBook(window, PhotoBookTestEnv.makePictures(2), 1);
		SwingUtilities.invokeAndWait(() -> window.markForSave(true));
		Future<String> unsaved = PhotoBookTestEnv.answerNextDialog(Integer.valueOf(0), 20000); // Save
		final boolean[] closed = { true };
		SwingUtilities.invokeLater(() -> closed[0] = plugin.closeProjectItem(null));
		assertNotNull("close asks to save", unsaved.get(30, TimeUnit.SECONDS));
		assertNotNull("save asks for a name", PhotoBookTestEnv.answerNextDialog(null, 20000).get(30, TimeUnit.SECONDS));
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue("the close is cancelled", !closed[0]);
		assertSame(unnamed, window.getProject());

		assertTrue(plugin.deleteProjectItem(saved, true));
	}

	/**
	 * Autofill from the Layout menu on an open book: pictures added to the project's picture list
	 * after the wizard go into the book's free frames when the user keeps the placed ones.
	 */
	@Test
	public void autofillFromTheLayoutMenuPlacesAddedPictures() throws Exception {
		final MainWindow window = (MainWindow) PhotoBookTestEnv.plugin().getUI();
		final Vector<File> pictures = PhotoBookTestEnv.makePictures(4);
		createBook(window, new Vector<File>(pictures.subList(0, 2)), 1);
		final com.bridevik.photobook.editor.book.BookEditor editor = window.getUIContext().getBookEditor();
		assertTrue(!editor.getBookPictures(true).contains(pictures.get(3)));

		// the pictures the add-pictures button's chooser returns go into the list
		SwingUtilities.invokeAndWait(() -> window.getBottomPanel().getImagePanel().addList(pictures.subList(2, 4)));
		assertTrue(PhotoBookTestEnv.waitFor(() -> window.getBottomPanel().getImagePanel().getFiles().size() == 4, 20000));

		Future<String> question = PhotoBookTestEnv.answerNextDialog(Integer.valueOf(0), 20000); // the first choice: preserve
		SwingUtilities.invokeLater(() -> window.getCommandContext().getBookAutofillCommand().actionPerformed(null));
		String asked = question.get(30, TimeUnit.SECONDS);
		assertTrue("autofill asks whether to keep the placed pictures: " + asked,
				asked != null && asked.startsWith(com.bridevik.Messages.getString("AUTOFILL_PRESERVE_OPTION")));
		assertTrue("the placed pictures stay and the added ones are placed", PhotoBookTestEnv.waitFor(
				() -> editor.getBookPictures(true).containsAll(pictures), 60000));
	}

	/**
	 * Makes a photo book the way the wizard's last screen does (first product and the given theme,
	 * the pictures, the layout map the arrange screen shows, then finish) and waits until the
	 * editor has loaded it, autofill has placed every picture and the wizard has finished: its
	 * view closes once the autofill is done, after the autofill has marked the new book unsaved.
	 */
	public static BookProject createBook(final MainWindow window,
			final Vector<File> pictures, int themeIndex) throws Exception {
		final BookProduct product = new BookTypesDAO().retrieveProducts(0, false).get(0);
		final BookTheme theme = new BookThemeDAO().retrieveThemes(0).get(themeIndex);
		// a book left open by an earlier test is closed first, unsaved, as after "don't save"
		final PhotoBookMPCPlugin plugin = PhotoBookTestEnv.plugin();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				if (window.getProject() != null) {
					window.markForSave(false);
					plugin.closeProjectItem(null);
				}

			}
		});
		final EasyBookWizard[] made = new EasyBookWizard[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				EasyBookWizard wizard = made[0] = new EasyBookWizard(null, window, false);
				wizard.setBookProduct(product);
				wizard.setBookFormattingSource(theme);
				wizard.setPictures(pictures);
				wizard.setMakeEmptyBook(false); // as the view does once pictures are chosen
				wizard.setLayoutMap(wizard.getBookBuilder(theme, product, pictures).makeLayoutMap());
				wizard.finish();
			}
		});
		PhotoBookTestEnv.waitForBook(window, pictures.size());
		final int[] status = new int[1];
		PhotoBookTestEnv.waitFor(() -> {
			SwingUtilities.invokeAndWait(() -> status[0] = made[0].getView().getStatus());
			return status[0] == BaseWizard.kCompleteedSuccsesfuly;
		}, 60000);
		// the shell gives the plug-in its application window once the wizard made the project
		SwingUtilities.invokeAndWait(() -> ApplicationHost.getInstance().allocateApplicationWindow(plugin.getDescriptor().getID()));
		return window.getProject();
	}

}
