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

import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Creates a photo book the way the wizard's last screen does (product, theme, pictures, the layout
 * map the arrange screen shows, then finish): the wizard builds the book for the product and
 * hands it to the open command of the plug-in's window. (Saving, reopening and deleting a book
 * project are covered by BookProjectDAOTest.)
 */
public class EasyBookWizardTest {

	@Test
	public void createsABookFromProductThemeAndPictures() throws Exception {
		final PhotoBookMPCPlugin plugin = PhotoBookTestEnv.plugin();
		assertTrue("the shell lists photo books: products exist", plugin.hasSupportedProjects());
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
		BookProject project = window.getProject();
		assertNotNull("the wizard opened the new book", project);
		assertEquals(product.getProductID(), project.getBook().getProduct().getProductID());
		assertTrue(project.getBook().getPages().size() >= product.getMinPages());

	}
}
