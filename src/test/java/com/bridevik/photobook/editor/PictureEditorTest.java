package com.bridevik.photobook.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.photobook.PhotoBookTestEnv;
import com.bridevik.photobook.command.CommandContext;
import com.bridevik.photobook.command.event.ImageAddEvent;
import com.bridevik.photobook.domain.PagePicture;
import com.bridevik.photobook.editor.book.BookItemsTest;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.wizard.EasyBookWizardTest;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * The picture editor's operations on a picture made by the test, dropped into a frame of a book
 * the wizard made: rotate, zoom, black and white, sepia, colour, fade, red-eye (on a picture with a
 * red eye) and enhance (one picture and all), each through the entry the program offers (menu bar,
 * the frame's popup, the editor's toolbar action) and checked on the frame and on the page model
 * the editor saves.
 */
public class PictureEditorTest {

	@AfterClass
	public static void closeWindow() throws Exception {
		BookItemsTest.closeWindow();
	}

	private static int rotation(PictureImage frame) {
		return ((BaseDrawingPanel) frame.getParent()).getRotation() % 360;
	}

	/** How many pixels of the frame show strongly red (the frame painted as on screen). */
	private static int redShown(final PictureImage frame) throws Exception {
		final BufferedImage shown = new BufferedImage(frame.getWidth(), frame.getHeight(), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> {
			Graphics2D g = shown.createGraphics();
			frame.paintComponent(g);
			g.dispose();
		});
		int red = 0;
		for (int y = 0; y < shown.getHeight(); y++)
			for (int x = 0; x < shown.getWidth(); x++) {
				Color c = new Color(shown.getRGB(x, y));
				if (c.getRed() > c.getGreen() + 60 && c.getRed() > c.getBlue() + 60)
					red++;
			}
		return red;
	}

	@Test
	public void rotateZoomFiltersFadeRedEyeAndEnhance() throws Exception {
		final MainWindow window = (MainWindow) PhotoBookTestEnv.plugin().getUI();
		EasyBookWizardTest.createBook(window, PhotoBookTestEnv.makePictures(2), 1);
		BookItemsTest.show(window);
		final CommandContext commands = window.getCommandContext();
		final EditorPage page = BookItemsTest.pageWithTwoPictures(window, 5);
		final PictureImage frame = page.getEditablePictures().get(0);
		BookItemsTest.select(page, frame);
		final HashMap<?, ?> actions = commands.getPictureController().getCommands();

		// Layout > Rotate: clockwise (undo, redo), back, clockwise and cancel (the turn is animated)
		BookItemsTest.click(null, (Action) actions.get("rotateCW"), true);
		assertTrue(PhotoBookTestEnv.waitFor(() -> rotation(frame) == 90, 10000));
		assertEquals(90, BookItemsTest.model(page, frame).getRotation() % 360);
		BookItemsTest.click(null, commands.getUndoCommand(), true);
		assertTrue(PhotoBookTestEnv.waitFor(() -> rotation(frame) == 0, 10000));
		BookItemsTest.click(null, commands.getRedoCommand(), true);
		assertTrue(PhotoBookTestEnv.waitFor(() -> rotation(frame) == 90, 10000));
		BookItemsTest.click(null, (Action) actions.get("rotateCCW"), true);
		assertTrue(PhotoBookTestEnv.waitFor(() -> rotation(frame) == 0, 10000));
		BookItemsTest.click(null, (Action) actions.get("rotateCW"), true);
		assertTrue(PhotoBookTestEnv.waitFor(() -> rotation(frame) == 90, 10000));
		BookItemsTest.click(null, (Action) actions.get("rotateCancel"), true);
		assertTrue(PhotoBookTestEnv.waitFor(() -> rotation(frame) == 0, 10000));

		// the editor's zoom buttons: in twice, out once (never below covering the frame), undo
		final Rectangle start = frame.getImageLocation();
		final Action zoomIn = (Action) actions.get("zoomIn"), zoomOut = (Action) actions.get("zoomOut");
		SwingUtilities.invokeAndWait(() -> zoomIn.actionPerformed(new ActionEvent(this, 0, "")));
		SwingUtilities.invokeAndWait(() -> zoomIn.actionPerformed(new ActionEvent(this, 0, "")));
		final int twice = frame.getImageLocation().width;
		assertTrue(twice > start.width);
		SwingUtilities.invokeAndWait(() -> zoomOut.actionPerformed(new ActionEvent(this, 0, "")));
		assertTrue(frame.getImageLocation().width < twice && frame.getImageLocation().width > start.width);
		assertEquals(frame.getImageLocation().width, (int) BookItemsTest.model(page, frame).getImageLocation().width);
		BookItemsTest.click(null, commands.getUndoCommand(), true);
		assertEquals(twice, frame.getImageLocation().width);

		// Format > Filter: black and white, sepia, back to colour; Format > Fade 50 %
		BookItemsTest.click(null, (Action) actions.get("filterBW"), true);
		assertTrue(PhotoBookTestEnv.waitFor(() -> frame.getFilterType() == 2, 10000));
		assertEquals(2, ImageColorOpsVector.getFilterType(BookItemsTest.model(page, frame).getColorOps()));
		BookItemsTest.click(null, (Action) actions.get("filterSepia"), true);
		assertTrue(PhotoBookTestEnv.waitFor(() -> frame.getFilterType() == 3, 10000));
		BookItemsTest.click(null, (Action) actions.get("filterColor"), true);
		assertTrue(PhotoBookTestEnv.waitFor(() -> frame.getFilterType() == 1, 10000));
		BookItemsTest.click(null, (Action) actions.get("filterFade50"), true);
		assertTrue(PhotoBookTestEnv.waitFor(() -> frame.getFadeLevel() == 50, 10000));

		// the frame's popup: red-eye reduction on a picture with a red eye in its middle (the eye is
		// no longer red on screen), and the same entry then removes it
		BufferedImage eye = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = eye.createGraphics();
		g.setColor(new Color(120, 120, 120));
		g.fillRect(0, 0, 600, 400);
		g.setColor(new Color(220, 30, 30));
		g.fillOval(276, 176, 48, 48);
		g.dispose();
		final File redEyePicture = new File(Files.createTempDirectory("pbredeye").toFile(), "redeye.jpg");
		ImageIO.write(eye, "jpg", redEyePicture);
		SwingUtilities.invokeAndWait(() -> commands.getImageAddCommand().actionPerformed(new ImageAddEvent(frame, redEyePicture, false)));
		assertTrue("the eye shows red", PhotoBookTestEnv.waitFor(() -> redShown(frame) > 0, 10000));
		final JPopupMenu[] popup = new JPopupMenu[1];
		SwingUtilities.invokeAndWait(() -> popup[0] = window.getMenuFactory().getPopup(frame));
		final Action redEye = (Action) actions.get("redEyeReduction");
		BookItemsTest.click(popup[0], redEye, true);
		assertTrue(PhotoBookTestEnv.waitFor(() -> ImageColorOpsVector.getRedEyeReductionState(frame.getColorOps()), 10000));
		assertTrue("the eye is no longer red", PhotoBookTestEnv.waitFor(() -> redShown(frame) == 0, 10000));
		PagePicture saved = BookItemsTest.model(page, frame);
		assertTrue(ImageColorOpsVector.getRedEyeReductionState(saved.getColorOps()));
		assertEquals("redEyeReductionRemove", redEye.getValue(Action.ACTION_COMMAND_KEY));
		BookItemsTest.click(popup[0], redEye, true);
		assertTrue(PhotoBookTestEnv.waitFor(() -> !ImageColorOpsVector.getRedEyeReductionState(frame.getColorOps()), 10000));

		// Format > Enhancement: enhance the picture, undo takes it away; fade and colour stay
		BookItemsTest.click(null, (Action) actions.get("imageEnhancement"), true);
		assertTrue(PhotoBookTestEnv.waitFor(() -> frame.hasImageEnhancment(), 10000));
		assertEquals("imageEnhancementRemove", ((Action) actions.get("imageEnhancement")).getValue(Action.ACTION_COMMAND_KEY));
		BookItemsTest.click(null, commands.getUndoCommand(), true);
		assertTrue(PhotoBookTestEnv.waitFor(() -> !frame.hasImageEnhancment(), 10000));
		assertEquals(50, frame.getFadeLevel());
		assertEquals(1, frame.getFilterType());

		// Format > Enhancement > all pictures of the book, and remove from all
		final PictureImage other = page.getEditablePictures().get(1);
		BookItemsTest.click(null, commands.getEnhanceAllImages(), true);
		assertTrue(PhotoBookTestEnv.waitFor(() -> frame.hasImageEnhancment() && other.hasImageEnhancment(), 10000));
		BookItemsTest.click(null, commands.getEnhanceRemoveAllImages(), true);
		assertTrue(PhotoBookTestEnv.waitFor(() -> !frame.hasImageEnhancment() && !other.hasImageEnhancment(), 10000));
	}

	@Test
	public void thePictureToolbarComesBackWhenTheControlsAreShownAgain() throws Exception {
		final MainWindow window = (MainWindow) PhotoBookTestEnv.plugin().getUI();
		EasyBookWizardTest.createBook(window, PhotoBookTestEnv.makePictures(2), 1);
		BookItemsTest.show(window);
		final EditorPage page = BookItemsTest.pageWithTwoPictures(window, 5);
		final JToolBar toolbar = window.getCommandContext().getPictureController().getUI().toolbar;
		BookItemsTest.select(page, page.getEditablePictures().get(0));
		assertTrue("a selected picture shows the picture toolbar", SwingUtilities.isDescendingFrom(toolbar, window.getUIContext().getDesktop()));

		// leaving the book editor hides the controls, coming back shows them, the selection unchanged
		final PictureEditor editor = window.getUIContext().getPictureEditor();
		SwingUtilities.invokeAndWait(() -> editor.hideControls());
		assertFalse(SwingUtilities.isDescendingFrom(toolbar, window.getUIContext().getDesktop()));
		SwingUtilities.invokeAndWait(() -> editor.showControls());
		assertTrue("the picture toolbar is back", SwingUtilities.isDescendingFrom(toolbar, window.getUIContext().getDesktop()));
	}
}
