package com.bridevik.photobook.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bridevik.photobook.PhotoBookMPCPlugin;
import com.bridevik.photobook.PhotoBookTestEnv;
import com.bridevik.photobook.builder.BuildableBook;
import com.bridevik.photobook.builder.ProofBookLayoutBuilder;
import com.bridevik.photobook.dao.BookThemeDAO;
import com.bridevik.photobook.dao.BookTypesDAO;
import com.bridevik.photobook.domain.BookProduct;
import com.bridevik.photobook.domain.BookProject;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.ProofBookGridSelector;

import java.io.File;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A proof book made as the proof-book wizard makes it: proof product, proof theme, pictures, the
 * page/grid option chosen on the grid screen, then finish.
 */
public class ProofBookWizardTest {

	@Test
	public void createsAProofBookWithTheChosenGrid() throws Exception {
		PhotoBookMPCPlugin plugin = PhotoBookTestEnv.plugin();
		final MainWindow window = (MainWindow) plugin.getUI();
		final Vector<File> pictures = PhotoBookTestEnv.makePictures(9);
		final BookProduct product = new BookTypesDAO().retrieveProducts(2, false).get(0);
		Vector<BookTheme> themes = new BookThemeDAO().retrieveThemes(2);
		assertTrue("a proof-book theme shipped", !themes.isEmpty());
		final BookTheme theme = themes.get(0);

		final ProofBookWizard[] wizard = new ProofBookWizard[1];
		final ProofBookLayoutBuilder.PageGridOption[] option = new ProofBookLayoutBuilder.PageGridOption[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				wizard[0] = new ProofBookWizard(null, window);
				wizard[0].setBookProduct(product);
				wizard[0].setMakeEmptyBook(false); // as the product screen's Next does
				wizard[0].setBookFormattingSource(theme);
				wizard[0].setPictures(pictures);
				// the grid screen
				int exclude = BuildableBook.getProofBook(product, theme).getLayoutExclusions(1);
				ProofBookGridSelector selector = new ProofBookGridSelector();
				selector.init(product, theme, pictures, exclude);
				option[0] = selector.getSelection();
				wizard[0].setNumOfPages(option[0].numOfPages);
				wizard[0].setGrid(option[0].grid);
				wizard[0].finish();
			}
		});
		assertNotNull("the grid screen offers a choice", option[0]);
		long end = System.currentTimeMillis() + 60000;
		while (wizard[0].getProject() == null && System.currentTimeMillis() < end) {
			Thread.sleep(200);
		}
		BookProject project = wizard[0].getProject();
		assertNotNull("the wizard made the proof book", project);
		assertEquals(product.getProductID(), project.getBook().getProduct().getProductID());
		// the page count is the one of the chosen grid option
		assertTrue(project.getBook().getPages().size() >= option[0].numOfPages);
		// the proof editor loads the pages: they carry the grid, and the pictures fill it
		boolean loaded = PhotoBookTestEnv.waitForBook(window, pictures.size());
		com.bridevik.photobook.editor.book.BookEditor editor = window.getUIContext().getBookEditor();
		assertTrue("the proof book loads: " + editor.isBookLoaded() + " " + editor.getPageCount() + " " + editor.getBookPictures(true).size()
				+ " " + window.getCommandContext().getBookCloseCommand().isEnabled() + " " + editor.getClass(), loaded);
		assertTrue(editor instanceof com.bridevik.photobook.editor.book.ProofBookEditor);
		assertTrue("pages with the proof grid", !((com.bridevik.photobook.editor.book.ProofBookEditor) editor).getProofPages().isEmpty());
		assertEquals(pictures.size(), editor.getBookPictures(true).size());
	}
}
