package com.bridevik.photobook.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.bridevik.photobook.PhotoBookTestEnv;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.domain.BookTemplateSummary;
import com.bridevik.photobook.editor.book.BookItemsTest;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.wizard.EasyBookWizardTest;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.storage.MySettings1;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * A book saved as a template through the program's Save as template command joins the templates'
 * table of contents, whose descriptions are keys of the template descriptions bundle.
 */
public class BookTemplateDAOTest {

	@AfterClass
	public static void closeWindow() throws Exception {
		BookItemsTest.closeWindow();
	}

	@Test
	public void templatesOfAGivenTOCFileAreListedWithTheirThumbnails() throws Exception {
		PhotoBookTestEnv.init();
		File dir = Files.createTempDirectory("templates").toFile();
		File toc = new File(dir, "templates.toc");
		saveTravelTOC(toc, null);
		Files.copy(PhotoBookTestEnv.makePictures(1).get(0).toPath(), new File(dir, "Travel_tn.jpg").toPath());

		assertNotNull("no thumbnail", new BookTemplateDAO(toc.getPath()).retrieveTOC().get(0).getThumbnail());
	}

	@Test
	public void savingATemplateKeepsTheDescriptionKeysOfTheOthers() throws Exception {
		final MainWindow window = (MainWindow) PhotoBookTestEnv.plugin().getUI();
		File toc = ContentManager.getInstance().getTemplatesTOC();
		File bundle = new File(BookTemplateDAO.getBundleName());
		byte[] oldToc = toc.exists() ? Files.readAllBytes(toc.toPath()) : null;
		byte[] oldBundle = bundle.exists() ? Files.readAllBytes(bundle.toPath()) : null;
		try {
			// a shipped template listed with its description key, and the bundle text of that key
			toc.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(bundle, true);
			out.write("\nTEMPLATE_TRAVEL_DESC=Travel book\n".getBytes("UTF8"));
			out.close();
			saveTravelTOC(toc, "TEMPLATE_TRAVEL_DESC");
			assertEquals("Travel book", new BookTemplateDAO().retrieveTOC().get(0).getDescription());

			// the open book is saved as a template under its project's name
			EasyBookWizardTest.createBook(window, PhotoBookTestEnv.makePictures(2), 0);
			BookItemsTest.show(window);
			window.getProject().setName("My template");
			SwingUtilities.invokeAndWait(() -> window.getCommandContext().getTemplateSaveCommand().doIt());

			BookTemplateSummary listed = null;
			for (BookTemplateSummary s : new BookTemplateDAO().retrieveTOC())
				if ("Travel".equals(s.getName()))
					listed = s;
			assertNotNull(listed);
			assertEquals("Travel book", listed.getDescription());

			// a second one is listed with its thumbnail, after the first, which has no description
			window.getProject().setName("My second template");
			SwingUtilities.invokeAndWait(() -> window.getCommandContext().getTemplateSaveCommand().doIt());
			listed = null;
			for (BookTemplateSummary s : new BookTemplateDAO().retrieveTOC())
				if ("My second template".equals(s.getName()))
					listed = s;
			assertNotNull(listed);
			assertNotNull("no thumbnail", listed.getThumbnail());
		} finally {
			if (oldToc != null)
				Files.write(toc.toPath(), oldToc);
			else
				toc.delete();
			if (oldBundle != null)
				Files.write(bundle.toPath(), oldBundle);
			else
				bundle.delete();
			new File(ContentManager.getInstance().getTemplatesDir(), "My template.pht").delete();
			new File(ContentManager.getInstance().getTemplatesDir(), "My template_tn.jpg").delete();
			new File(ContentManager.getInstance().getTemplatesDir(), "My second template.pht").delete();
			new File(ContentManager.getInstance().getTemplatesDir(), "My second template_tn.jpg").delete();
		}
	}

	/** Saves a table of contents that lists one template, Travel, with the given description. */
	private static void saveTravelTOC(File toc, String description) throws Exception {
		BookTemplateSummary travel = new BookTemplateSummary();
		travel.setName("Travel");
		travel.setThumbnailName("Travel");
		travel.setDescription(description);
		Vector<BookTemplateSummary> summaries = new Vector<BookTemplateSummary>();
		summaries.add(travel);
		MySettings props = new MySettings1();
		props.put("BookTemplates", summaries);
		props.save(toc);
	}
}
