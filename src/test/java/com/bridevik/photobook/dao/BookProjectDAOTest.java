/*
 * Builds a book the same way the wizard does, saves it as a project, reads it back and deletes it,
 * all through BookProjectDAO rooted at the books table of contents. The project's name, "Trip", is
 * the key the test uses to find it again, both after saving and after deleting. A new DAO is made
 * for each read, so each check goes through a separate instance. The second test writes a page
 * background to a temporary XML file with MySettings1 and loads it back.
 */
package com.bridevik.photobook.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.PhotoBookMPCPlugin;
import com.bridevik.photobook.PhotoBookTestEnv;
import com.bridevik.photobook.builder.BookBuilder;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookProduct;
import com.bridevik.photobook.domain.BookProject;
import com.bridevik.photobook.domain.BookProjectSummary;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.domain.PageBackground;
import com.bridevik.photobook.ui.MainWindow;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.storage.MySettings1;

import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A book built from a product, a theme and pictures (as the wizard builds it) is saved as a book
 * project, listed in the table of contents, read back whole and deleted.
 */
public class BookProjectDAOTest {

	@Test
	public void saveListReopenAndDeleteABookProject() throws Exception {
		PhotoBookMPCPlugin plugin = PhotoBookTestEnv.plugin();
		final MainWindow window = (MainWindow) plugin.getUI();
		// The builder below is handed the window, so the window is made ready first. Its init runs
		// through invokeAndWait, which blocks until init has finished on the event thread.
		if (!window.isReady()) {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					window.init();
				}
			});
		}
		Vector<File> pictures = PhotoBookTestEnv.makePictures(5);
		// The element at index 1 is used, so at least two products must be returned, or get
		// throws.
		BookProduct product = new BookTypesDAO().retrieveProducts(0, false).get(1);
		BookTheme theme = new BookThemeDAO().retrieveThemes(0).get(0);

		BookBuilder builder = new BookBuilder(theme, product, pictures, window);
		ArrayList<Integer> layoutMap = builder.makeLayoutMap();
		Book book = builder.makeBook(layoutMap);
		// The product is set on the book itself, so the product-ID check after reopening tests
		// what was stored with the book.
		book.setProduct(product);
		BookProject project = new BookProject();
		project.setBook(book);
		project.setName("Trip");
		project.setDescription(product.getShortDescription());
		project.setImages(pictures);

		BookProjectDAO dao = new BookProjectDAO(PhotoBookApp.getBooksTOC());
		// The location must be set before save, because save keeps the project under the DAO's
		// project directory.
		project.setLocation(dao.getProjectDirectory().toString());
		dao.save(project);

		// The summary is looked up by the name the project was saved under. A null result means
		// the save never reached the table of contents.
		BookProjectSummary summary = dao.getSummariesAsMap(false).get("Trip");
		assertNotNull("listed in the table of contents", summary);
		assertFalse("the TOC holds summaries, not whole projects", summary instanceof BookProject);

		// A new DAO reopens the project from its summary, so the checks below do not read back
		// through the instance that saved it.
		BookProject loaded = new BookProjectDAO(PhotoBookApp.getBooksTOC()).retrieveProject(summary);
		assertEquals("Trip", loaded.getName());
		assertEquals(book.getPages().size(), loaded.getBook().getPages().size());
		assertEquals(product.getProductID(), loaded.getBook().getProduct().getProductID());
		assertEquals(book.getType().getFirstPageType(), loaded.getBook().getType().getFirstPageType());
		assertEquals(pictures, loaded.getImages());

		assertTrue(dao.delete(summary));
		// After the delete, a new DAO lists the summaries again, and "Trip" must no longer be a
		// key.
		assertFalse(new BookProjectDAO(PhotoBookApp.getBooksTOC()).getSummariesAsMap(false).containsKey("Trip"));
	}

	/** A page background placed at the left edge (x 0) keeps its placement when a book is saved and read back. */
	@Test
	public void aBackgroundAtTheLeftEdgeKeepsItsPlacement() throws Exception {
		PhotoBookTestEnv.init();
		PageBackground background = new PageBackground(new File("dot.jpg"));
		// The rectangle has x 0 and a negative y of -20. Equality after loading needs both values
		// to survive the write exactly.
		background.setImageLocation(new Rectangle(0, -20, 700, 900));
		MySettings props = new MySettings1();
		props.put("background", background);
		File file = File.createTempFile("background", ".xml");
		props.save(file);
		MySettings read = new MySettings1();
		read.load(file);
		assertEquals(new Rectangle(0, -20, 700, 900), ((PageBackground) read.get("background")).getImageLocation());
	}
}
