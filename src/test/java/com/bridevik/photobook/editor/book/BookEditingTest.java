package com.bridevik.photobook.editor.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bridevik.photobook.PhotoBookTestEnv;
import com.bridevik.photobook.command.CommandContext;
import com.bridevik.photobook.command.event.ImageAddEvent;
import com.bridevik.photobook.command.event.PageLayoutEvent;
import com.bridevik.photobook.command.event.PageMoveEvent;
import com.bridevik.photobook.dao.PageLayoutDAO;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.wizard.EasyBookWizardTest;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * Page and item editing on a book the wizard made, through the commands of the plug-in's window
 * as its menus and drag-and-drop fire them (duplicate, cut, delete, caption text and clear page
 * through the menu bar's entries).
 */
public class BookEditingTest {

	private static void onSwing(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	@Test
	public void insertAppendDeleteMovePagesApplyALayoutAndUndoRedo() throws Exception {
		final MainWindow window = (MainWindow) PhotoBookTestEnv.plugin().getUI();
		EasyBookWizardTest.createBook(window, PhotoBookTestEnv.makePictures(4), 1);
		final BookEditor editor = window.getUIContext().getBookEditor();
		final CommandContext commands = window.getCommandContext();
		int pages = editor.getPageCount();

		// insert after the current page and append at the end: pages come in pairs
		onSwing(() -> window.getTopPanel().getBrowseBookPanel().setSelectedPage(3));
		onSwing(() -> commands.getPageInsertCommand().actionPerformed(new ActionEvent(this, 0, "")));
		assertEquals(pages + 2, editor.getPageCount());
		onSwing(() -> commands.getPageAppendCommand().actionPerformed(new ActionEvent(this, 0, "")));
		assertEquals(pages + 4, editor.getPageCount());

		// undo takes the appended pair away, redo brings it back
		onSwing(() -> commands.getUndoCommand().actionPerformed(new ActionEvent(this, 0, "")));
		assertEquals(pages + 2, editor.getPageCount());
		onSwing(() -> commands.getRedoCommand().actionPerformed(new ActionEvent(this, 0, "")));
		assertEquals(pages + 4, editor.getPageCount());

		// delete asks first; the first answer deletes
		onSwing(() -> window.getTopPanel().getBrowseBookPanel().setSelectedPage(4));
		Future<String> question = PhotoBookTestEnv.answerNextDialog(Integer.valueOf(0), 10000);
		SwingUtilities.invokeLater(() -> commands.getPageDeleteCommand().actionPerformed(new ActionEvent(this, 0, "")));
		assertNotNull("delete asks", question.get(20, TimeUnit.SECONDS));
		assertTrue(PhotoBookTestEnv.waitFor(() -> editor.getPageCount() < pages + 4, 10000));

		// move page 3 behind page 5, as the page strip's drag does
		Thread.sleep(600); // the delete's page-strip update and the editor's delayed zoom run first
		final EditorPage[] moved = new EditorPage[1];
		onSwing(() -> moved[0] = editor.getPages().get(3));
		onSwing(() -> commands.getPageMoveCommand().actionPerformed(new PageMoveEvent(editor, 3, 5)));
		assertTrue(editor.getPages().indexOf(moved[0]) > 3);

		// apply a two-picture layout of the book's orientation to page 2
		Vector<PageLayout> layouts = new PageLayoutDAO().retrieveLayouts(editor.getBook().getType());
		PageLayout two = null;
		for (PageLayout l : layouts)
			if (two == null && l.getPictureHolders() != null && l.getPictureHolders().size() == 2)
				two = l;
		assertNotNull("a two-picture layout shipped", two);
		final PageLayout layout = two;
		final EditorPage page = editor.getPages().get(2);
		onSwing(() -> commands.getPageLayoutCommand().actionPerformed(new PageLayoutEvent(page, layout)));
		assertEquals(2, page.getEditablePictures().size());
	}

	@Test
	public void addFramesAndCaptionsDropAnImageCopyPasteAndUndo() throws Exception {
		final MainWindow window = (MainWindow) PhotoBookTestEnv.plugin().getUI();
		final Vector<File> pictures = PhotoBookTestEnv.makePictures(3);
		EasyBookWizardTest.createBook(window, pictures, 1);
		final BookEditor editor = window.getUIContext().getBookEditor();
		final CommandContext commands = window.getCommandContext();
		onSwing(() -> window.getTopPanel().getBrowseBookPanel().setSelectedPage(5));
		final EditorPage page = editor.getCurrentPage();
		int frames = page.getEditablePictures().size();
		int captions = page.getCaptions().size();

		onSwing(() -> commands.getPictureAddHorizontalCommand().actionPerformed(new ActionEvent(this, 0, "")));
		assertEquals(frames + 1, page.getEditablePictures().size());
		onSwing(() -> commands.getCaptionAddCommand().actionPerformed(new ActionEvent(this, 0, "")));
		assertEquals(captions + 1, page.getCaptions().size());

		// drop a picture into the new frame
		final com.bridevik.photobook.ui.impl.PictureImage frame = page.getEditablePictures().lastElement();
		onSwing(() -> commands.getImageAddCommand().actionPerformed(new ImageAddEvent(frame, pictures.get(2), false)));
		assertTrue(editor.getBookPictures(false).contains(pictures.get(2)));

		// picture editor: black and white on the dropped picture
		final com.bridevik.photobook.editor.PictureEditor pictureEditor = window.getUIContext().getPictureEditor();
		final int filter = frame.getFilterType();
		final javax.swing.Action source = new javax.swing.AbstractAction() {
			public void actionPerformed(ActionEvent e) {
			}
		};
		source.putValue("filterOp", 2); // as the controller's black-and-white entry carries it
		onSwing(() -> pictureEditor.setItem(frame.getParent())); // the frame panel holding the picture
		onSwing(() -> pictureEditor.actionPerformed(new ActionEvent(source, 0, "filterBW")));
		assertTrue("black and white applied", PhotoBookTestEnv.waitFor(() -> frame.getFilterType() != filter, 10000));

		// select everything on the page, copy it and paste it on the same page
		onSwing(() -> page.selectItems(new java.awt.Rectangle(-100000, -100000, 200000, 200000)));
		onSwing(() -> commands.getItemCopyCommand().actionPerformed(new ActionEvent(this, 0, "")));
		onSwing(() -> commands.getItemPasteCommand().actionPerformed(new ActionEvent(this, 0, "")));
		assertEquals(2 * (frames + 1), page.getEditablePictures().size());

		// undo the paste, redo it
		onSwing(() -> commands.getUndoCommand().actionPerformed(new ActionEvent(this, 0, "")));
		assertEquals(frames + 1, page.getEditablePictures().size());
		onSwing(() -> commands.getRedoCommand().actionPerformed(new ActionEvent(this, 0, "")));
		assertEquals(2 * (frames + 1), page.getEditablePictures().size());
	}

	@AfterClass
	public static void closeWindow() throws Exception {
		BookItemsTest.closeWindow();
	}

	@Test
	public void duplicateCutDeleteEditACaptionsTextAndClearThePageFromTheMenus() throws Exception {
		final MainWindow window = (MainWindow) PhotoBookTestEnv.plugin().getUI();
		EasyBookWizardTest.createBook(window, PhotoBookTestEnv.makePictures(2), 1);
		BookItemsTest.show(window);
		final CommandContext commands = window.getCommandContext();
		final EditorPage page = BookItemsTest.pageWithTwoPictures(window, 5);
		final int frames = page.getEditablePictures().size();
		final com.bridevik.photobook.ui.impl.PictureImage portrait = page.getEditablePictures().lastElement();

		// Edit > Duplicate copies the selected frame and selects the copy
		BookItemsTest.select(page, portrait);
		BookItemsTest.click(null, commands.getDuplicateObjectCommand(), true);
		assertEquals(frames + 1, page.getEditablePictures().size());
		final com.bridevik.photobook.ui.impl.PictureImage copy = page.getEditablePictures().lastElement();
		assertTrue(copy != portrait && copy.getImagePath().equals(portrait.getImagePath()));

		// Edit > Cut takes the selected copy off the page; undo puts it back
		BookItemsTest.select(page, copy);
		BookItemsTest.click(null, commands.getItemCutCommand(), true);
		assertEquals(frames, page.getEditablePictures().size());
		assertTrue(!page.getEditablePictures().contains(copy));
		BookItemsTest.click(null, commands.getUndoCommand(), true);
		assertTrue(page.getEditablePictures().contains(copy));

		// Edit > Delete item removes the selected frame
		BookItemsTest.select(page, copy);
		BookItemsTest.click(null, commands.getItemRemoveCommand(), true);
		assertEquals(frames, page.getEditablePictures().size());
		assertTrue(!page.getEditablePictures().contains(copy));

		// a new caption's text through Edit text's dialog; undo brings the old text back
		BookItemsTest.click(null, commands.getCaptionAddCommand(), true);
		final com.bridevik.photobook.ui.impl.CaptionText caption = page.getCaptions().lastElement();
		final String before = caption.getData().getDocument().getPlainText();
		final com.bridevik.framework.dialogs.TextEditDialog dialog = editText(commands, page, caption);
		onSwing(() -> dialog.getTextEditingPanel().getTextPane().setText("Summer at the lake"));
		assertTrue(PhotoBookTestEnv.pressButton(com.bridevik.Messages.getString("OK"), 10000));
		assertTrue("the caption takes the text", PhotoBookTestEnv.waitFor(
				() -> caption.getData().getDocument().getPlainText().trim().equals("Summer at the lake"), 10000));
		BookItemsTest.click(null, commands.getUndoCommand(), true);
		// the command keeps its copy through an RTF round trip, which may change the closing line break
		assertEquals(before.trim(), caption.getData().getDocument().getPlainText().trim());

		// Page > Clear page removes every item; undo brings them back
		final int items = page.getItems().size();
		assertTrue(items > 0);
		BookItemsTest.click(null, commands.getPageClearCommand(), true);
		assertTrue(page.getItems() == null || page.getItems().isEmpty());
		BookItemsTest.click(null, commands.getUndoCommand(), true);
		assertEquals(items, page.getItems().size());
	}

	@Test
	public void cutAndDeleteOfSeveralItemsUndoToTheirStackingOrder() throws Exception {
		final MainWindow window = (MainWindow) PhotoBookTestEnv.plugin().getUI();
		EasyBookWizardTest.createBook(window, PhotoBookTestEnv.makePictures(2), 1);
		BookItemsTest.show(window);
		final CommandContext commands = window.getCommandContext();
		final EditorPage page = BookItemsTest.pageWithTwoPictures(window, 5);
		for (int i = 0; i < 4; i++)
			onSwing(() -> commands.getPictureAddHorizontalCommand().actionPerformed(new ActionEvent(page, 0, "")));
		final java.util.List<java.awt.Component> order = java.util.Arrays.asList(page.getComponents());

		// Edit > Cut and Edit > Delete on every item of the page; each undo gives back the same order
		for (javax.swing.Action action : new javax.swing.Action[] { commands.getItemCutCommand(), commands.getItemRemoveCommand() }) {
			onSwing(() -> { page.selectItems(new java.awt.Rectangle(-100000, -100000, 200000, 200000)); page.fireBookItemEvent(); });
			BookItemsTest.click(null, action, true);
			assertTrue(page.getEditablePictures().isEmpty());
			BookItemsTest.click(null, commands.getUndoCommand(), true);
			assertEquals(order, java.util.Arrays.asList(page.getComponents()));
		}
	}

	/** Selects the caption and opens Edit text's dialog on it from the menu bar. */
	private static com.bridevik.framework.dialogs.TextEditDialog editText(CommandContext commands, EditorPage page,
			com.bridevik.photobook.ui.impl.CaptionText caption) throws Exception {
		BookItemsTest.select(page, caption);
		BookItemsTest.click(null, commands.getInvokeEditText(), false);
		final com.bridevik.framework.dialogs.TextEditDialog[] dialog = new com.bridevik.framework.dialogs.TextEditDialog[1];
		assertTrue("the text dialog shows", PhotoBookTestEnv.waitFor(() -> {
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (w instanceof com.bridevik.framework.dialogs.TextEditDialog && w.isShowing())
					dialog[0] = (com.bridevik.framework.dialogs.TextEditDialog) w;
			return dialog[0] != null;
		}, 20000));
		return dialog[0];
	}

	@Test
	public void spellingChangeKeepsTheCaptionsFontAndCapital() throws Exception {
		final MainWindow window = (MainWindow) PhotoBookTestEnv.plugin().getUI();
		EasyBookWizardTest.createBook(window, PhotoBookTestEnv.makePictures(1), 1);
		BookItemsTest.show(window);
		final CommandContext commands = window.getCommandContext();
		final EditorPage page = window.getUIContext().getBookEditor().getCurrentPage();
		BookItemsTest.click(null, commands.getCaptionAddCommand(), true);
		final com.bridevik.framework.dialogs.TextEditDialog dialog = editText(commands, page, page.getCaptions().lastElement());
		// the caption's text typed over, its first word misspelt
		final javax.swing.JTextPane text = dialog.getTextEditingPanel().getTextPane();
		final javax.swing.text.StyledDocument document = (javax.swing.text.StyledDocument) text.getDocument();
		onSwing(() -> { text.selectAll(); text.replaceSelection("Beautifull day at the lake"); });
		final javax.swing.text.AttributeSet style = document.getCharacterElement(0).getAttributes().copyAttributes();

		// the dialog's spelling button; Change takes the first suggestion, then the check is complete
		SwingUtilities.invokeLater(() -> com.bridevik.calendar.commands.EditingCommandsTest.buttonWithTip(
				dialog, com.bridevik.Messages.getString("Text.Spelling")).doClick());
		assertTrue(PhotoBookTestEnv.pressButton("Change", 20000));
		assertEquals("The spelling check is complete.", PhotoBookTestEnv.answerNextDialog(null, 20000).get(30, TimeUnit.SECONDS));
		assertEquals("Beautiful day at the lake", text.getText());
		assertEquals(style, document.getCharacterElement(0).getAttributes().copyAttributes());
		assertTrue(PhotoBookTestEnv.pressButton(com.bridevik.Messages.getString("OK"), 10000));
	}

	@Test
	public void aPressAndDragBesideTheZoomedOutPageDoesNothing() throws Exception {
		final MainWindow window = (MainWindow) PhotoBookTestEnv.plugin().getUI();
		EasyBookWizardTest.createBook(window, PhotoBookTestEnv.makePictures(2), 1);
		BookItemsTest.show(window);
		final EditorPage page = window.getUIContext().getBookEditor().getCurrentPage();
		onSwing(() -> window.getUIContext().getEditorsPanel().zoom(0.5));
		assertTrue("the page is drawn below 100%", page.getTransform() != null && page.getTransform().getScaleX() < 1);
		// below 100% the page keeps its unzoomed size, so its lower right corner lies beyond the scaled page
		final java.awt.Dimension size = page.getSize();
		onSwing(() -> {
			long t = System.currentTimeMillis();
			int x = size.width - 2, y = size.height - 2;
			page.mouseMoved(new java.awt.event.MouseEvent(page, java.awt.event.MouseEvent.MOUSE_MOVED, t, 0, x, y, 0, false));
			page.mousePressed(new java.awt.event.MouseEvent(page, java.awt.event.MouseEvent.MOUSE_PRESSED, t, 0, x, y, 1, false, java.awt.event.MouseEvent.BUTTON1));
			page.mouseDragged(new java.awt.event.MouseEvent(page, java.awt.event.MouseEvent.MOUSE_DRAGGED, t, 0, x - 1, y - 1, 1, false, java.awt.event.MouseEvent.BUTTON1));
			page.mouseReleased(new java.awt.event.MouseEvent(page, java.awt.event.MouseEvent.MOUSE_RELEASED, t, 0, x - 1, y - 1, 1, false, java.awt.event.MouseEvent.BUTTON1));
		});
		assertTrue(page.getSelectedItems().isEmpty());
	}

	@Test
	public void switchPageAndSpreadViewZoomAndShowTheGrid() throws Exception {
		final MainWindow window = (MainWindow) PhotoBookTestEnv.plugin().getUI();
		EasyBookWizardTest.createBook(window, PhotoBookTestEnv.makePictures(2), 1);
		final BookEditor editor = window.getUIContext().getBookEditor();
		final CommandContext commands = window.getCommandContext();

		// the view menu's page and spread entries carry the view type as their command
		onSwing(() -> commands.getSinglePageDisplay().actionPerformed(new ActionEvent(this, 0, "" + BookView.SINGLE_PAGE_VIEW)));
		assertEquals(BookView.SINGLE_PAGE_VIEW, editor.getView().getViewType());
		onSwing(() -> commands.getSpreadPageDisplay().actionPerformed(new ActionEvent(this, 0, "" + BookView.SPREAD_PAGE_VIEW)));
		assertEquals(BookView.SPREAD_PAGE_VIEW, editor.getView().getViewType());

		// zoom scales the editors panel from its start size
		final com.bridevik.photobook.ui.EditorsPanel panel = window.getUIContext().getEditorsPanel();
		final int[] widths = new int[2];
		onSwing(() -> { panel.zoom(1.0); widths[0] = panel.getWidth(); panel.zoom(2.0); widths[1] = panel.getWidth(); });
		assertTrue(widths[0] > 0);
		assertEquals(2 * widths[0], widths[1], 1);

		// show grid toggles the grid of every page and the user preference
		final com.bridevik.photobook.ui.GridController grid = window.getUIContext().getGridController();
		final boolean shown = grid.getGrid().getShowGrid();
		onSwing(() -> ((javax.swing.Action) grid.getShowGrid()).actionPerformed(new ActionEvent(this, 0, "")));
		assertEquals(!shown, grid.getGrid().getShowGrid());
		assertEquals(!shown, com.bridevik.photobook.Environment.getUserPreferences().getShowGrid());
		onSwing(() -> ((javax.swing.Action) grid.getShowGrid()).actionPerformed(new ActionEvent(this, 0, "")));
		assertEquals(shown, grid.getGrid().getShowGrid());
	}

	@Test
	public void theFrontCoverKeepsItsPlaceInTheSinglePageViewWhenTheViewIsResized() throws Exception {
		final MainWindow window = (MainWindow) PhotoBookTestEnv.plugin().getUI();
		EasyBookWizardTest.createBook(window, PhotoBookTestEnv.makePictures(2), 1);
		BookItemsTest.show(window);
		final BookEditor editor = window.getUIContext().getBookEditor();
		final CommandContext commands = window.getCommandContext();
		onSwing(() -> commands.getSinglePageDisplay().actionPerformed(new ActionEvent(this, 0, "" + BookView.SINGLE_PAGE_VIEW)));
		onSwing(() -> window.getTopPanel().getBrowseBookPanel().setSelectedPage(0));
		final EditorPage cover = editor.getCurrentPage();
		final Point[] at = new Point[2];
		onSwing(() -> {
			editor.getView().viewDisplay.showPage(0);
			at[0] = cover.getLocation();
			// a resize of the editor's view lays the display out again
			editor.getView().viewDisplay.adjustDisplay();
			at[1] = cover.getLocation();
		});
		onSwing(() -> commands.getSpreadPageDisplay().actionPerformed(new ActionEvent(this, 0, "" + BookView.SPREAD_PAGE_VIEW)));
		assertEquals(at[0], at[1]);
	}

	@Test
	public void theCursorToolBarGivesTheImageOfEachOfItsTools() throws Exception {
		final MainWindow window = (MainWindow) PhotoBookTestEnv.plugin().getUI();
		EasyBookWizardTest.createBook(window, PhotoBookTestEnv.makePictures(2), 1);
		// the move, add picture and add caption tools, in the order of the toolbar's buttons
		for (int tool = 0; tool < 3; tool++)
			assertNotNull("image of tool " + tool, com.bridevik.photobook.ui.CursorToolBar.getCursoeImage(tool));
	}
}
