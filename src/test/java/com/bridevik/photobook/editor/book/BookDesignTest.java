package com.bridevik.photobook.editor.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bridevik.photobook.PhotoBookTestEnv;
import com.bridevik.photobook.command.CommandContext;
import com.bridevik.photobook.command.ThemeApplyCommand;
import com.bridevik.photobook.command.event.PageSetBackgroundEvent;
import com.bridevik.photobook.dao.BookThemeDAO;
import com.bridevik.photobook.dao.PageLayoutDAO;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.domain.PageBackground;
import com.bridevik.photobook.domain.ThemeBackground;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.mode.BookEditorMode;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.ui.mode.LayoutEditorMode;
import com.bridevik.photobook.wizard.EasyBookWizardTest;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Page design on a book the wizard made: backgrounds and overlays, a theme for the whole book,
 * saving a page as a layout and the layout editor mode, through the plug-in's commands.
 */
public class BookDesignTest {

	private static void onSwing(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	@Test
	public void backgroundsOverlaysThemeSaveAsLayoutAndLayoutEditor() throws Exception {
		final MainWindow window = (MainWindow) PhotoBookTestEnv.plugin().getUI();
		EasyBookWizardTest.createBook(window, PhotoBookTestEnv.makePictures(4), 1);
		final BookEditor editor = window.getUIContext().getBookEditor();
		final CommandContext commands = window.getCommandContext();
		onSwing(() -> window.getTopPanel().getBrowseBookPanel().setSelectedPage(3));
		final EditorPage page = editor.getCurrentPage();

		// a background, then an overlay over it, as the content browser's drop sets them
		File shared = PhotoBookTestEnv.init();
		final File bg = new File(shared, "photobook/backgrounds/dot.jpg");
		final File overlay = new File(shared, "photobook/backgrounds/candles.jpg");
		onSwing(() -> commands.getPageAddBackgroundCommand().actionPerformed(
				new PageSetBackgroundEvent(page, new PageBackground(bg), false, false)));
		assertNotNull("background set", page.getPictureBackground());
		onSwing(() -> commands.getPageAddBackgroundCommand().actionPerformed(
				new PageSetBackgroundEvent(page, new PageBackground(overlay), page.isSpread(), true)));
		assertNotNull("overlay set", page.getOverlayImage());
		onSwing(() -> commands.getPageRemoveBackgroundOverlayCommand().actionPerformed(new ActionEvent(page, 0, "")));
		assertNull("overlay removed", page.getOverlayImage());
		assertNotNull("background kept", page.getPictureBackground());

		// save the page as a layout: the layout list of the book's type gains one
		int layouts = new PageLayoutDAO().retrieveLayouts(editor.getBook().getType()).size();
		onSwing(() -> commands.getPageSaveAsLayoutCommand().actionPerformed(new ActionEvent(this, 0, "")));
		assertEquals(layouts + 1, new PageLayoutDAO().retrieveLayouts(editor.getBook().getType()).size());

		// layout editor mode, made from its class name as the layout browser's edit does
		onSwing(() -> window.getModeController().switchTo("com.bridevik.photobook.ui.mode.LayoutEditorMode"));
		assertTrue(window.getModeController().getCurrentMode() instanceof LayoutEditorMode);
		onSwing(() -> window.getModeController().restorePreviousMode());
		assertTrue(window.getModeController().getCurrentMode() instanceof BookEditorMode);

		// apply a theme to the whole book, as the theme dialog's OK does
		Vector<BookTheme> themes = new BookThemeDAO().retrieveThemes(0);
		assertTrue("a theme shipped", !themes.isEmpty());
		final BookTheme theme = themes.firstElement();
		applyTheme(window, theme);
		assertEquals(theme.getId(), editor.getBook().getThemeID());
	}

	/** applies a theme to the whole book, as the theme dialog's OK does, and waits for it to finish */
	private static void applyTheme(MainWindow window, BookTheme theme) throws Exception {
		final boolean[] finished = new boolean[1];
		final ThemeApplyCommand apply = new ThemeApplyCommand("", window);
		apply.setTheme(theme);
		apply.setReporter(new com.bridevik.swing.ProgressReporter() {
			public void setMessage(String message) {
			}
			public void setMessageDuration(long time) {
			}
			public void finish() {
				finished[0] = true;
			}
			public void finish(boolean success) {
				finished[0] = true;
			}
		});
		onSwing(() -> apply.doIt());
		assertTrue("theme applied", PhotoBookTestEnv.waitFor(() -> finished[0], 60000));
	}

	/**
	 * A theme applied to a book sets its backgrounds on the pages, and a picture that lies inside
	 * its page gets the theme's border.
	 */
	@Test
	public void themeSetsItsBackgroundsAndBordersPicturesInsideThePage() throws Exception {
		final MainWindow window = (MainWindow) PhotoBookTestEnv.plugin().getUI();
		EasyBookWizardTest.createBook(window, PhotoBookTestEnv.makePictures(12), 1);
		final BookEditor editor = window.getUIContext().getBookEditor();
		BookTheme sports = null;
		for (BookTheme t : new BookThemeDAO().retrieveThemes(0)) {
			if (t.getId().equals("THEME_DESC_SPORTS"))
				sports = t;
		}
		// the first page shown, which the editor places away from the corner of its view
		onSwing(() -> window.getTopPanel().getBrowseBookPanel().setSelectedPage(1));
		applyTheme(window, sports);

		Set<String> themeBackgrounds = new HashSet<String>();
		for (ThemeBackground b : sports.getBackgrounds())
			themeBackgrounds.add(b.getFile().getName());
		int backgrounds = 0, inside = 0, bordered = 0;
		for (EditorPage page : editor.getRegularPages()) {
			if (page.getPictureBackground() != null
					&& themeBackgrounds.contains(page.getPictureBackground().getImagePath().getName()))
				backgrounds++;
			for (PictureImage picture : page.getPictures()) {
				if (new Rectangle(page.getSize()).contains(picture.getBounds()) && picture.isBorderAllowed()
						&& picture.isAutoBorderAllowed()) {
					inside++;
					if (sports.getBorders().contains(picture.getBorder()))
						bordered++;
				}
			}
		}
		assertTrue("pages have the theme's backgrounds", backgrounds > 0);
		assertTrue("a picture lies inside its page", inside > 0);
		assertEquals("pictures inside their page have the theme's border", inside, bordered);
	}

	/** A theme that uses drop shadows gives them to the pictures of a page that has none over its edge. */
	@Test
	public void themeWithDropShadowsGivesPicturesADropShadow() throws Exception {
		final MainWindow window = (MainWindow) PhotoBookTestEnv.plugin().getUI();
		EasyBookWizardTest.createBook(window, PhotoBookTestEnv.makePictures(12), 1);
		BookTheme shadows = null;
		for (BookTheme t : new BookThemeDAO().retrieveThemes(0)) {
			if (t.isUseDropShadows())
				shadows = t;
		}
		applyTheme(window, shadows);

		int shadowed = 0;
		for (EditorPage page : window.getUIContext().getBookEditor().getRegularPages())
			for (PictureImage picture : page.getPictures())
				if (picture.isHasDropShadow())
					shadowed++;
		assertTrue("pictures have a drop shadow", shadowed > 0);
	}
}
