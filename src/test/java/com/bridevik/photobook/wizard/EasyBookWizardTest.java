package com.bridevik.photobook.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bridevik.photobook.PhotoBookMPCPlugin;
import com.bridevik.photobook.PhotoBookTestEnv;
import com.bridevik.photobook.dao.BookThemeDAO;
import com.bridevik.photobook.dao.BookTypesDAO;
import com.bridevik.photobook.domain.BookProduct;
import com.bridevik.photobook.domain.BookProject;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.spi.ProjectItem;

import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Creates a photo book the way the wizard's last screen does (product, theme, pictures, the layout
 * map the arrange screen shows, then finish), then saves it, closes it, reopens it through the
 * plug-in and deletes it through the plug-in.
 */
public class EasyBookWizardTest {

	@Test
	public void createSaveReopenAndDeleteABook() throws Exception {
		final PhotoBookMPCPlugin plugin = PhotoBookTestEnv.plugin();
		final MainWindow window = (MainWindow) plugin.getUI();
		final Vector<File> pictures = PhotoBookTestEnv.makePictures(6);

		List<BookProduct> products = new BookTypesDAO().retrieveProducts(0, false);
		assertTrue("two book products shipped", products.size() >= 2);
		final BookProduct product = products.get(0);
		Vector<BookTheme> themes = new BookThemeDAO().retrieveThemes(0);
		assertTrue("a theme shipped", !themes.isEmpty());
		final BookTheme theme = themes.get(0);

		final EasyBookWizard[] wizard = new EasyBookWizard[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				wizard[0] = new EasyBookWizard(null, window, false);
				wizard[0].setBookProduct(product);
				wizard[0].setBookFormattingSource(theme);
				wizard[0].setPictures(pictures);
				wizard[0].setLayoutMap(wizard[0].getBookBuilder(theme, product, pictures).makeLayoutMap());
				wizard[0].finish();
			}
		});
		long end = System.currentTimeMillis() + 60000;
		while ((wizard[0].getProject() == null || window.getProject() == null) && System.currentTimeMillis() < end) {
			Thread.sleep(200);
		}
		// the editor loads the book's pages, then autofill places the pictures
		final com.bridevik.photobook.editor.book.BookEditor editor = window.getUIContext().getBookEditor();
		while (!(editor.isBookLoaded() && editor.getPageCount() > 2 && editor.getBookPictures(false).size() == pictures.size())
				&& System.currentTimeMillis() < end) {
			Thread.sleep(200);
		}
		assertEquals("autofill placed every picture", pictures.size(), editor.getBookPictures(false).size());
		BookProject project = window.getProject();
		assertNotNull("the wizard opened the new book", project);
		assertEquals(product.getProductID(), project.getBook().getProduct().getProductID());
		assertTrue(project.getBook().getPages().size() >= product.getMinPages());

		// save under a name, close, reopen through the plug-in
		project.setName("Holiday book");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				plugin.saveProjectItem(null);
			}
		});
		ProjectItem item = plugin.retrieveProjectItem("Holiday book");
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
		assertEquals("Holiday book", window.getProject().getName());
		assertEquals(project.getBook().getPages().size(), window.getProject().getBook().getPages().size());

		// delete through the plug-in: the book leaves the list
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				plugin.closeProjectItem(null);
			}
		});
		assertTrue(plugin.deleteProjectItem(item, true));
		for (ProjectItem left : plugin.getProjectsList()) {
			assertTrue(!"Holiday book".equals(left.getName()));
		}
	}
}
