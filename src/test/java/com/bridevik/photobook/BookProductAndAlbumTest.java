package com.bridevik.photobook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bridevik.Messages;
import com.bridevik.photobook.command.InvokeAlbumWizardCommand;
import com.bridevik.photobook.dao.BookProjectDAO;
import com.bridevik.photobook.domain.BookProject;
import com.bridevik.photobook.editor.book.BookItemsTest;
import com.bridevik.photobook.ui.MainWindow;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * The album wizard and the change-product wizard, driven through their dialogs as a user does:
 * pick the product in the list, press the wizard's buttons (found by the texts the program gives them).
 * The album and its 24-page variant are the two products of the shipped album family.
 */
public class BookProductAndAlbumTest {

	@AfterClass
	public static void closeWindow() throws Exception {
		BookItemsTest.closeWindow();
	}

	@Test
	public void albumWizardCreatesAnEmptyAlbum() throws Exception {
		final MainWindow window = (MainWindow) PhotoBookTestEnv.plugin().getUI();
		closeBook(window);
		// the album plug-in gives its window this command as its new-project wizard
		SwingUtilities.invokeLater(() -> new InvokeAlbumWizardCommand("", window).actionPerformed(new ActionEvent(this, 0, "")));
		final JDialog wizard = waitForDialog();
		final JList<?> products = (JList<?>) find(wizard, JList.class, null);
		assertEquals("the album family lists its products", 2, products.getModel().getSize());
		select(products, "Album 8x8");
		press(wizard, Messages.getString("PHOTOALBUM_WIZARD_START_EMPTY_BOOK"));
		assertTrue("the album opens in the editor", PhotoBookTestEnv.waitForBook(window, 0));
		assertEquals("an album", 1, window.getProject().getCategory());
		assertEquals(201, window.getProject().getBook().getType().getProductID());
	}

	@Test
	public void changeTheProductToOneWithMorePages() throws Exception {
		final PhotoBookMPCPlugin plugin = PhotoBookTestEnv.plugin();
		final MainWindow window = (MainWindow) plugin.getUI();
		albumWizardCreatesAnEmptyAlbum();
		// a saved album, in the program's window with its menus showing
		window.getProject().setName("Changed album");
		SwingUtilities.invokeAndWait(() -> plugin.saveProjectItem(null));
		BookItemsTest.show(window);
		final int pages = window.getUIContext().getBookEditor().getRegularPages().size();
		changeProduct(window, "Album 8x8, 24 pages");
		assertTrue("the product changed", PhotoBookTestEnv.waitFor(() -> window.getBook().getType().getProductID() == 202, 30000));
		assertTrue("pages added up to the new minimum", PhotoBookTestEnv.waitFor(
				() -> window.getUIContext().getBookEditor().getRegularPages().size() >= 24, 30000));
		assertTrue(pages < 24);
		assertEquals("Album 8x8, 24 pages", window.getProject().getDescription());
		// the Layouts tab still lists the layouts of the album's size
		final JList<?> layouts = window.getUIContext().getLayoutsPanel().getList();
		assertTrue("layouts listed", PhotoBookTestEnv.waitFor(() -> layouts.getModel().getSize() > 0, 10000));

		// saved again, the album file holds the new product
		SwingUtilities.invokeAndWait(() -> plugin.saveProjectItem(null));
		BookProjectDAO dao = new BookProjectDAO(PhotoBookApp.getAlbumsTOC());
		BookProject saved = dao.retrieveProject(dao.getSummariesAsMap(false).get("Changed album"));
		assertEquals(202, saved.getBook().getProduct().getProductID());
		assertEquals(window.getBook().getPages().size(), saved.getBook().getPages().size());
	}

	@Test
	public void aChangeWhoseStepFailsLeavesTheSavedAlbumUnmarked() throws Exception {
		final PhotoBookMPCPlugin plugin = PhotoBookTestEnv.plugin();
		final MainWindow window = (MainWindow) plugin.getUI();
		albumWizardCreatesAnEmptyAlbum();
		window.getProject().setName("Album whose change fails");
		SwingUtilities.invokeAndWait(() -> plugin.saveProjectItem(null));
		BookItemsTest.show(window);
		// setting up the first page that the change adds fails
		PropertyChangeListener failing = e -> {
			if ("preferredSize".equals(e.getPropertyName()) && !SwingUtilities.isEventDispatchThread())
				throw new IllegalStateException("the new page could not be set up");
		};
		window.getUIContext().getBookEditor().addPropertyChangeListener(failing);
		try {
			changeProduct(window, "Album 8x8, 24 pages");
			// the window is refreshed at the end of the change, the title last
			assertTrue(PhotoBookTestEnv.waitFor(() -> window.getWindow().getTitle().endsWith("24 pages"), 30000));
		} finally {
			window.getUIContext().getBookEditor().removePropertyChangeListener(failing);
		}
		SwingUtilities.invokeAndWait(() -> {});
		assertFalse("a failed change is not marked for save", window.needsSave());
	}

	/** Picks the product in the change-product wizard opened from the window, then finishes it. */
	public static void changeProduct(final MainWindow window, String product) throws Exception {
		SwingUtilities.invokeLater(() -> window.getCommandContext().getBookChangeCommand().actionPerformed(new ActionEvent(window, 0, "")));
		final JDialog wizard = waitForDialog();
		select((JList<?>) find(wizard, JList.class, null), product);
		press(wizard, Messages.getString("Next"));
		// the last screen turns Next into Finish
		assertTrue(PhotoBookTestEnv.waitFor(() -> find(wizard, AbstractButton.class, Messages.getString("Finish")) != null, 10000));
		press(wizard, Messages.getString("Finish"));
	}

	public static void select(final JList<?> list, String name) throws Exception {
		int index = -1;
		for (int i = 0; i < list.getModel().getSize(); i++)
			if (name.equals(String.valueOf(list.getModel().getElementAt(i))))
				index = i;
		assertTrue(name, index >= 0);
		final int at = index;
		SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(at));
	}

	public static void closeBook(final MainWindow window) throws Exception {
		final PhotoBookMPCPlugin plugin = PhotoBookTestEnv.plugin();
		SwingUtilities.invokeAndWait(() -> {
			if (window.getProject() != null) {
				window.markForSave(false);
				plugin.closeProjectItem(null);
			}
		});
	}

	public static JDialog waitForDialog() throws Exception {
		final JDialog[] found = new JDialog[1];
		// the wizard's first screen shows its product list filled in
		assertTrue("a wizard shows", PhotoBookTestEnv.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				JList<?> list = w instanceof JDialog ? (JList<?>) find(w, JList.class, null) : null;
				if (list != null && list.getModel().getSize() > 0)
					found[0] = (JDialog) w;
			}
			return found[0] != null;
		}, 20000));
		return found[0];
	}

	public static void press(JDialog dialog, String text) throws Exception {
		final AbstractButton b = (AbstractButton) find(dialog, AbstractButton.class, text);
		assertNotNull(text, b);
		SwingUtilities.invokeAndWait(() -> b.doClick());
	}

	public static Component find(Component c, Class<?> type, String text) {
		if (type.isInstance(c) && c.isShowing() && (text == null || text.equals(((AbstractButton) c).getText())))
			return c;
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents()) {
				Component f = find(k, type, text);
				if (f != null)
					return f;
			}
		return null;
	}
}
