package com.bridevik.photobook.editor.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bridevik.Messages;
import com.bridevik.framework.menus.JColorChooserPopUp;
import com.bridevik.photobook.PhotoBookMPCPlugin;
import com.bridevik.photobook.PhotoBookTestEnv;
import com.bridevik.photobook.command.CommandContext;
import com.bridevik.photobook.command.event.ImageAddEvent;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.domain.PagePicture;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.dialog.PositionAndSizeDialog;
import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.wizard.EasyBookWizardTest;
import com.bridevik.platform.ApplicationWindow;
import com.bridevik.spi.ProjectItem;
import com.bridevik.swing.dlborders.CompoundsBorder;
import com.bridevik.swing.dlborders.MaskingBorder;
import com.bridevik.swing.dlborders.PictureBorder;
import com.bridevik.swing.dlborders.ShapeBorder;
import com.bridevik.ui.PictureBorderDAO;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * Item jobs on picture frames of a book the wizard made: borders, shapes and masks dropped from
 * the content browser, the drop popup, the remove entries, apply to all and drop shadow, kept
 * through save and reopen; layer order, alignment, fit frame, the position and size dialog and a
 * caption format applied to all. Each runs through the entry the program offers for it (menu bar,
 * the item's popup, the text toolbar, the drop target) and is checked on the page and on the page
 * model the editor saves.
 */
public class BookItemsTest {

	private static ApplicationWindow frameWindow;

	static void onSwing(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Shows the plug-in's UI with its menus in an application window, as the shell's
	 * pluginRequestsWindow does (drop popups need a showing page).
	 */
	public static void show(final MainWindow window) throws Exception {
		onSwing(() -> {
			if (frameWindow == null) {
				frameWindow = new ApplicationWindow();
				frameWindow.setSize(1200, 900);
				frameWindow.setVisible(true);
			}
			// each window request of the shell puts the UI and a fresh menu bar in its window
			JMenuBar bar = new JMenuBar();
			try {
				for (MenuElement m : PhotoBookTestEnv.plugin().getMainMenus())
					bar.add((JMenu) m);
			} catch (java.io.IOException e) {
				throw new RuntimeException(e);
			}
			frameWindow.getRootPane().setJMenuBar(bar);
			window.setWindow(frameWindow);
			frameWindow.getContentPane().add(window);
			frameWindow.validate();
		});
	}

	@AfterClass
	public static void closeWindow() throws Exception {
		onSwing(() -> {
			if (frameWindow != null)
				frameWindow.dispose();
			frameWindow = null;
		});
	}

	/** Clicks the menu bar's (or the given popup's) entry for the action, on the Swing thread. */
	public static void click(MenuElement menu, Action action, boolean wait) throws Exception {
		final JMenuItem item = find(menu == null ? frameWindow.getJMenuBar() : menu, action);
		assertNotNull("a menu entry for " + action.getValue(Action.NAME), item);
		if (wait)
			onSwing(() -> item.doClick());
		else
			SwingUtilities.invokeLater(() -> item.doClick());
	}

	private static JMenuItem find(MenuElement m, Action action) {
		if (m.getComponent() instanceof JMenuItem && ((JMenuItem) m.getComponent()).getAction() == action)
			return (JMenuItem) m.getComponent();
		for (MenuElement e : m.getSubElements()) {
			JMenuItem found = find(e, action);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Adds a landscape and a portrait frame to the page and drops a made picture in each. */
	public static EditorPage pageWithTwoPictures(final MainWindow window, int index) throws Exception {
		final CommandContext commands = window.getCommandContext();
		onSwing(() -> window.getTopPanel().getBrowseBookPanel().setSelectedPage(index));
		final EditorPage page = window.getUIContext().getBookEditor().getCurrentPage();
		final Vector<File> pictures = PhotoBookTestEnv.makePictures(2);
		onSwing(() -> commands.getPictureAddHorizontalCommand().actionPerformed(new ActionEvent(page, 0, "")));
		onSwing(() -> commands.getImageAddCommand().actionPerformed(new ImageAddEvent(page.getEditablePictures().lastElement(), pictures.get(0), false)));
		onSwing(() -> commands.getPictureAddVerticalCommand().actionPerformed(new ActionEvent(page, 0, "")));
		onSwing(() -> commands.getImageAddCommand().actionPerformed(new ImageAddEvent(page.getEditablePictures().lastElement(), pictures.get(1), false)));
		return page;
	}

	/** Selects the frames as clicks on them do (the page tells the editor on mouse release). */
	public static void select(final EditorPage page, final Component... frames) throws Exception {
		onSwing(() -> {
			page.deselectItems();
			for (Component f : frames)
				page.selectItems(Collections.singletonList(f.getParent()));
			page.fireBookItemEvent();
		});
	}

	/** The frame's entry in the page model the editor saves (each test picture is its own file). */
	public static PagePicture model(EditorPage page, PictureImage frame) {
		for (Object o : page.extractPage().getPictures())
			if (frame.getImagePath().equals(((PagePicture) o).getImage()))
				return (PagePicture) o;
		return null;
	}

	/** Drops the border on the frame where the drop popup shows, and picks the popup's entry. */
	private static void dropAndPick(final PictureImage frame, final PictureBorder border, final Point at, String entry) throws Exception {
		onSwing(() -> frame.accept(border, at));
		MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
		assertTrue("the drop popup shows", path.length > 0 && path[0] instanceof JPopupMenu);
		JMenuItem pick = null;
		for (Component c : ((JPopupMenu) path[0]).getComponents())
			if (c instanceof JMenuItem && Messages.getString(entry).equals(((JMenuItem) c).getText()))
				pick = (JMenuItem) c;
		assertTrue(entry + " offered", pick != null && pick.isEnabled());
		final JMenuItem item = pick;
		onSwing(() -> item.doClick());
	}

	private static java.util.Map<?, ?> outer(PictureImage frame) {
		return ((CompoundsBorder) frame.getPictureBorder()).getOutsideBorder().getParams();
	}

	private static void undo(CommandContext commands) throws Exception {
		click(null, commands.getUndoCommand(), true);
	}

	private static PictureBorder first(Vector<PictureBorder> borders, Class<?> type) {
		for (PictureBorder b : borders)
			if (type.isInstance(b))
				return b;
		return null;
	}

	@Test
	public void bordersShapesMasksApplyToAllAndDropShadow() throws Exception {
		final MainWindow window = (MainWindow) PhotoBookTestEnv.plugin().getUI();
		EasyBookWizardTest.createBook(window, PhotoBookTestEnv.makePictures(2), 1);
		show(window);
		final CommandContext commands = window.getCommandContext();
		final EditorPage page = pageWithTwoPictures(window, 5);
		final PictureImage frame = page.getEditablePictures().get(0), other = page.getEditablePictures().get(1);

		// the content browser's border, shape and mask tabs list these borders
		PictureBorderDAO dao = new PictureBorderDAO(ContentManager.getInstance().getBordersDir());
		dao.retrieveBorders();
		final PictureBorder line = dao.getBorders(Messages.getString("BORDER_CATEGORY_LINE")).get(0);
		final PictureBorder line2 = dao.getBorders(Messages.getString("BORDER_CATEGORY_LINE")).get(1);
		final PictureBorder shape = first(dao.getBorders(Messages.getString("BORDER_CATEGORY_GEOMETRIC")), ShapeBorder.class);
		final PictureBorder mask = first(dao.getBorders(Messages.getString("BORDER_CATEGORY_GEOMETRIC")), MaskingBorder.class);
		assertNotNull("shapes shipped", shape);
		assertNotNull("masks shipped", mask);
		final Point at = new Point(frame.getParent().getX() + 10, frame.getParent().getY() + 10);

		// a shape dropped on a plain frame becomes its border; a line border dropped next keeps it
		onSwing(() -> frame.accept(shape, at));
		assertSame(shape.getClass(), frame.getPictureBorder().getClass());
		onSwing(() -> frame.accept(line, at));
		assertSame(line.getClass(), frame.getPictureBorder().getClass());
		assertSame(shape.getClass(), frame.getPictureBorder().getShape().getClass());

		// a second line border asks how to drop it; "add" wraps both around the shape
		dropAndPick(frame, line2, at, "BORDER_ADD");
		assertTrue(frame.getPictureBorder() instanceof CompoundsBorder);
		assertTrue(frame.getPictureBorder().hasShape());
		assertTrue("the page model carries the border", model(page, frame).getBorder() instanceof CompoundsBorder);
		// each drop is one step of undo and redo
		undo(commands);
		assertSame(line.getClass(), frame.getPictureBorder().getClass());
		undo(commands);
		assertSame(shape.getClass(), frame.getPictureBorder().getClass());
		click(null, commands.getRedoCommand(), true);
		assertSame(line.getClass(), frame.getPictureBorder().getClass());
		click(null, commands.getRedoCommand(), true);
		assertTrue(frame.getPictureBorder() instanceof CompoundsBorder);
		// dropped again, "replace outer" swaps only the outside border (the two differ in colour)
		assertEquals(line2.getParams().get("color"), outer(frame).get("color"));
		dropAndPick(frame, line, at, "BORDER_REPLACE_OUTER");
		assertEquals(line.getParams().get("color"), outer(frame).get("color"));
		assertEquals(line.getParams().get("color"), ((CompoundsBorder) frame.getPictureBorder()).getInsideBorder().getParams().get("color"));
		assertTrue(frame.getPictureBorder().hasShape());

		// Edit menu: remove the shape, then the outer border, then the border
		select(page, frame);
		click(null, commands.getPictureRemoveShapeCommand(), true);
		assertFalse(frame.getPictureBorder().hasShape());
		click(null, commands.getPictureRemoveOuterBorderCommand(), true);
		assertSame(line.getClass(), frame.getPictureBorder().getClass());
		click(null, commands.getPictureRemoveBorderCommand(), true);
		assertNull(frame.getPictureBorder());
		assertNull(model(page, frame).getBorder());

		// a mask replaces what is there; the frame's popup applies it to every frame
		onSwing(() -> frame.accept(mask, at));
		assertTrue(frame.getPictureBorder() instanceof MaskingBorder);
		final JPopupMenu[] popup = new JPopupMenu[1];
		onSwing(() -> popup[0] = window.getMenuFactory().getPopup(frame));
		click(popup[0], commands.getApplyToAllBorderCommand(), true);
		assertTrue(other.getPictureBorder() instanceof MaskingBorder);
		undo(commands);
		assertNull(other.getPictureBorder());
		assertTrue(frame.getPictureBorder() instanceof MaskingBorder);

		// Format > Drop shadow toggles between add and remove
		select(page, frame);
		Action shadow = (Action) commands.getPictureController().getCommands().get("dropShadow");
		click(null, shadow, true);
		assertTrue(frame.isHasDropShadow());
		assertTrue(model(page, frame).hasDropShadow());
		assertEquals("dropShadowRemove", shadow.getValue(Action.ACTION_COMMAND_KEY));
		click(null, shadow, true);
		assertFalse(frame.isHasDropShadow());

		// the popup's drop shadow for all reaches every picture of the book; undo takes it away
		click(popup[0], commands.getApplyToAllDropShadowCommand(), true);
		List<PictureImage> all = window.getUIContext().getBookEditor().getPagePictures();
		assertTrue(all.contains(other));
		for (PictureImage p : all)
			assertTrue(p.isHasDropShadow());
		undo(commands);
		for (PictureImage p : all)
			assertFalse(p.isHasDropShadow());

		// saved through the plug-in and opened again, the frames keep mask, shadow and shape
		onSwing(() -> other.accept(shape, at));
		onSwing(() -> other.accept(line, at));
		click(null, shadow, true);
		final PhotoBookMPCPlugin plugin = PhotoBookTestEnv.plugin();
		window.getProject().setName("Framed book");
		onSwing(() -> plugin.saveProjectItem(null));
		final ProjectItem item = plugin.retrieveProjectItem("Framed book");
		onSwing(() -> plugin.closeProjectItem(null));
		assertTrue(plugin.openProjectItem(item));
		assertTrue(PhotoBookTestEnv.waitForBook(window, 4));
		// the page and its pictures come in on the Swing thread: look until both frames are there
		final PictureImage[] found = new PictureImage[2];
		assertTrue("frames not back", PhotoBookTestEnv.waitFor(() -> {
			onSwing(() -> {
				window.getTopPanel().getBrowseBookPanel().setSelectedPage(5);
				for (PictureImage p : window.getUIContext().getBookEditor().getCurrentPage().getEditablePictures()) {
					if (p.getImagePath().equals(frame.getImagePath()))
						found[0] = p;
					if (p.getImagePath().equals(other.getImagePath()))
						found[1] = p;
				}
			});
			return found[0] != null && found[1] != null;
		}, 30000));
		PictureImage masked = found[0], shaped = found[1];
		assertTrue(masked.getPictureBorder() instanceof MaskingBorder);
		assertTrue(masked.isHasDropShadow());
		assertSame(line.getClass(), shaped.getPictureBorder().getClass());
		assertSame(shape.getClass(), shaped.getPictureBorder().getShape().getClass());
		assertFalse(shaped.isHasDropShadow());
		onSwing(() -> plugin.closeProjectItem(null));
		assertTrue(plugin.deleteProjectItem(item, true));
	}

	@Test
	public void layerOrderAlignFitPositionSizeAndCaptionFormatToAll() throws Exception {
		final MainWindow window = (MainWindow) PhotoBookTestEnv.plugin().getUI();
		EasyBookWizardTest.createBook(window, PhotoBookTestEnv.makePictures(2), 1);
		show(window);
		final CommandContext commands = window.getCommandContext();
		final EditorPage page = pageWithTwoPictures(window, 5);
		final PictureImage a = page.getEditablePictures().get(0), b = page.getEditablePictures().get(1);
		final Component pa = a.getParent(), pb = b.getParent();
		assertTrue("the frame added last is in front", page.getPosition(pb) < page.getPosition(pa));

		// Layout > Order: to back, undo, backward, to front; the model lists back to front
		select(page, b);
		click(null, commands.getPictureMoveSTBCommand(), true);
		assertTrue(page.getPosition(pb) > page.getPosition(pa));
		Vector<?> saved = page.extractPage().getPictures();
		assertEquals(b.getImagePath(), ((PagePicture) saved.firstElement()).getImage());
		undo(commands);
		assertTrue("undo puts the frame back in front", page.getPosition(pb) < page.getPosition(pa));
		click(null, commands.getPictureMoveSBCommand(), true);
		assertTrue(page.getPosition(pb) > page.getPosition(pa));
		click(null, commands.getPictureMoveBTFCommand(), true);
		assertTrue(page.getPosition(pb) < page.getPosition(pa));

		// Layout > Alignment on both frames: left and top edges; undo takes the top back
		final Rectangle before = pa.getBounds();
		select(page, a, b);
		click(null, commands.getItemAlignLCommand(), true);
		assertEquals(pa.getX(), pb.getX());
		click(null, commands.getItemAlignTCommand(), true);
		assertEquals(pa.getY(), pb.getY());
		assertEquals(Math.min(before.y, pb.getY()), pa.getY());
		undo(commands);
		assertEquals(before.y, pa.getY());

		// centre on the page: the usable width leaves the gutter out
		select(page, a);
		final Rectangle start = pa.getBounds();
		click(null, commands.getItemAlignToPageHCenterCommand(), true);
		int gutter = window.getUIContext().getBookEditor().getBook().getType().getGutterOffset();
		int width = page.getNonZoomSize().width - gutter;
		int left = page.getPage().isRightPage() ? gutter : 0;
		assertEquals(left + width / 2.0, pa.getX() + pa.getWidth() / 2.0, 1.0);
		assertEquals(start.y, pa.getY());
		undo(commands);
		assertEquals(start, pa.getBounds());

		// Format > Fit frame to image: a square frame holding a landscape picture turns landscape
		final Vector<File> landscape = PhotoBookTestEnv.makePictures(1);
		onSwing(() -> commands.getPictureAddSquareCommand().actionPerformed(new ActionEvent(page, 0, "")));
		final PictureImage square = page.getEditablePictures().lastElement();
		onSwing(() -> commands.getImageAddCommand().actionPerformed(new ImageAddEvent(square, landscape.get(0), false)));
		final Rectangle squareBounds = square.getParent().getBounds();
		assertEquals(squareBounds.width, squareBounds.height);
		select(page, square);
		click(null, commands.getPictureFitFrameCommand(), true);
		Rectangle fitted = square.getParent().getBounds();
		assertEquals(1.5, (fitted.width - 6) / (double) (fitted.height - 6), 0.05);
		assertEquals(squareBounds.getCenterY(), fitted.getCenterY(), 1.0);
		assertEquals(fitted.height, model(page, square).getHeight());
		undo(commands);
		assertEquals(squareBounds, square.getParent().getBounds());

		// Layout > Position and size: the dialog in pixels, OK moves and sizes the frame
		select(page, a);
		click(null, commands.getShowPositionAndSize(), false);
		PositionAndSizeDialog dialog = null;
		for (long end = System.currentTimeMillis() + 20000; dialog == null && System.currentTimeMillis() < end; Thread.sleep(100))
			for (Window w : Window.getWindows())
				if (w instanceof PositionAndSizeDialog && w.isShowing())
					dialog = (PositionAndSizeDialog) w;
		assertNotNull("the position and size dialog shows", dialog);
		final List<Component> fields = new ArrayList<Component>();
		collect(dialog.getContentPane(), fields);
		onSwing(() -> {
			for (Component c : fields)
				if (c instanceof JRadioButton && Messages.getString("ABBR_PIXEL").equals(((JRadioButton) c).getText()))
					((JRadioButton) c).doClick();
			String[] values = { "100", "120", "300", "200" }; // x, y, width, height
			int n = 0;
			for (Component c : fields)
				if (c instanceof JTextField)
					((JTextField) c).setText(values[n++]);
		});
		assertTrue(PhotoBookTestEnv.pressButton(Messages.getString("OK"), 10000));
		final PositionAndSizeDialog shown = dialog;
		assertTrue(PhotoBookTestEnv.waitFor(() -> !shown.isShowing(), 10000));
		// the frame's panel keeps the 3-pixel selection margin around the given rectangle
		assertEquals(new Rectangle(97, 117, 306, 206), pa.getBounds());
		assertEquals(306, model(page, a).getWidth());
		undo(commands);
		assertEquals(start, pa.getBounds());

		// a caption made bold on the text toolbar; its popup applies the format to every caption
		click(null, commands.getCaptionAddCommand(), true);
		click(null, commands.getCaptionAddCommand(), true);
		final CaptionText first = (CaptionText) page.getCaptions().get(0), second = (CaptionText) page.getCaptions().get(1);
		select(page, first);
		final AbstractButton bold = (AbstractButton) window.getUIContext().getPictureEditor().getTextController().getFontStyleControls().get(0);
		onSwing(() -> bold.doClick());
		assertTrue(first.getData().getDocument().getFont(0).isBold());
		assertFalse(second.getData().getDocument().getFont(0).isBold());
		// the sample's colour goes to every caption as it is, and undo gives each its own back
		final java.awt.Color sampleColor = first.getData().getDocument().getColor(0), secondColor = second.getData().getDocument().getColor(0);
		final JPopupMenu[] popup = new JPopupMenu[1];
		onSwing(() -> popup[0] = window.getMenuFactory().getPopup(first));
		click(popup[0], commands.getApplyToAllCaptionFormatCommand(), true);
		assertTrue(second.getData().getDocument().getFont(0).isBold());
		assertEquals(sampleColor, second.getData().getDocument().getColor(0));
		undo(commands);
		assertFalse(second.getData().getDocument().getFont(0).isBold());
		assertEquals(secondColor, second.getData().getDocument().getColor(0));
		assertTrue(first.getData().getDocument().getFont(0).isBold());
	}

	@Test
	public void positionAndSizeKeepTheirValuesThroughAUnitSwitch() throws Exception {
		final MainWindow window = (MainWindow) PhotoBookTestEnv.plugin().getUI();
		EasyBookWizardTest.createBook(window, PhotoBookTestEnv.makePictures(2), 1);
		show(window);
		final EditorPage page = pageWithTwoPictures(window, 5);
		final Component pa = page.getEditablePictures().get(0).getParent();
		select(page, page.getEditablePictures().get(0));
		click(null, window.getCommandContext().getShowPositionAndSize(), false);
		final PositionAndSizeDialog[] dialog = new PositionAndSizeDialog[1];
		assertTrue("the position and size dialog shows", PhotoBookTestEnv.waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof PositionAndSizeDialog && w.isShowing())
					dialog[0] = (PositionAndSizeDialog) w;
			return dialog[0] != null;
		}, 20000));
		final List<Component> fields = new ArrayList<Component>();
		collect(dialog[0].getContentPane(), fields);
		// typed in pixels (whole inches), then shown in inches and in pixels again before OK
		onSwing(() -> {
			unit(fields, "ABBR_PIXEL").doClick();
			String[] values = { "144", "72", "288", "216" }; // x, y, width, height
			int n = 0;
			for (Component c : fields)
				if (c instanceof JTextField)
					((JTextField) c).setText(values[n++]);
			unit(fields, "ABBR_INCH").doClick();
			unit(fields, "ABBR_PIXEL").doClick();
		});
		assertTrue(PhotoBookTestEnv.pressButton(Messages.getString("OK"), 10000));
		assertTrue(PhotoBookTestEnv.waitFor(() -> !dialog[0].isShowing(), 10000));
		assertEquals(new Rectangle(141, 69, 294, 222), pa.getBounds());
	}

	private static JRadioButton unit(List<Component> fields, String key) {
		for (Component c : fields)
			if (c instanceof JRadioButton && Messages.getString(key).equals(((JRadioButton) c).getText()))
				return (JRadioButton) c;
		return null;
	}

	@Test
	public void captionColourPickedFromTheTextToolbar() throws Exception {
		final MainWindow window = (MainWindow) PhotoBookTestEnv.plugin().getUI();
		EasyBookWizardTest.createBook(window, PhotoBookTestEnv.makePictures(1), 1);
		show(window);
		final CommandContext commands = window.getCommandContext();
		onSwing(() -> window.getTopPanel().getBrowseBookPanel().setSelectedPage(5));
		final EditorPage page = window.getUIContext().getBookEditor().getCurrentPage();
		click(null, commands.getCaptionAddCommand(), true);
		click(null, commands.getCaptionAddCommand(), true);
		final CaptionText first = (CaptionText) page.getCaptions().get(0), second = (CaptionText) page.getCaptions().get(1);
		// red for the first caption; then red and black for the second, which starts black
		pickColour(window, page, first, Color.red);
		assertEquals(Color.red, first.getData().getDocument().getColor(0));
		pickColour(window, page, second, Color.red);
		assertEquals(Color.red, second.getData().getDocument().getColor(0));
		pickColour(window, page, second, Color.black);
		assertEquals(Color.black, second.getData().getDocument().getColor(0));
		assertEquals(Color.red, first.getData().getDocument().getColor(0));
	}

	/** Selects the caption, opens the text toolbar's colour popup and clicks the colour's swatch. */
	private static void pickColour(MainWindow window, EditorPage page, CaptionText caption, Color colour) throws Exception {
		select(page, caption);
		final JColorChooserPopUp chooser = (JColorChooserPopUp) window.getUIContext().getPictureEditor().getTextController().getFontColorControls().get(0);
		onSwing(() -> {
			chooser.arrowMousePressed(null);
			chooser.arrowMouseReleased(null);
		});
		MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
		assertTrue("the colour popup shows", path.length > 0 && path[0] instanceof JPopupMenu);
		final List<Component> swatches = new ArrayList<Component>();
		collect(((JPopupMenu) path[0]), swatches);
		for (final Component c : swatches)
			if (c instanceof JButton && colour.equals(c.getBackground())) {
				onSwing(() -> ((JButton) c).doClick());
				return;
			}
		throw new AssertionError("no swatch for " + colour);
	}

	@Test
	public void shapeOnLineBorderAndFitFrameUndoKeepPicturePlace() throws Exception {
		final MainWindow window = (MainWindow) PhotoBookTestEnv.plugin().getUI();
		EasyBookWizardTest.createBook(window, PhotoBookTestEnv.makePictures(2), 1);
		show(window);
		final CommandContext commands = window.getCommandContext();
		final EditorPage page = pageWithTwoPictures(window, 5);
		final PictureImage frame = page.getEditablePictures().get(0);

		// a shape dropped on a frame with a line border gives that border the shape
		PictureBorderDAO dao = new PictureBorderDAO(ContentManager.getInstance().getBordersDir());
		dao.retrieveBorders();
		final PictureBorder line = dao.getBorders(Messages.getString("BORDER_CATEGORY_LINE")).get(0);
		final PictureBorder shape = first(dao.getBorders(Messages.getString("BORDER_CATEGORY_GEOMETRIC")), ShapeBorder.class);
		final Point at = new Point(frame.getParent().getX() + 10, frame.getParent().getY() + 10);
		onSwing(() -> frame.accept(line, at));
		onSwing(() -> frame.accept(shape, at));
		assertSame(line.getClass(), frame.getPictureBorder().getClass());
		assertTrue("the line border takes the shape", frame.getPictureBorder().hasShape());
		assertSame(shape.getClass(), frame.getPictureBorder().getShape().getClass());
		undo(commands);
		assertFalse(frame.getPictureBorder().hasShape());

		// Edit menu: remove shape keeps the line border; undo brings the shape back
		onSwing(() -> frame.accept(shape, at));
		select(page, frame);
		click(null, commands.getPictureRemoveShapeCommand(), true);
		assertSame(line.getClass(), frame.getPictureBorder().getClass());
		assertFalse(frame.getPictureBorder().hasShape());
		undo(commands);
		assertTrue("the shape is back", frame.getPictureBorder().hasShape());

		// a picture moved inside its square frame is back in place after fit frame and undo
		final Vector<File> landscape = PhotoBookTestEnv.makePictures(1);
		onSwing(() -> commands.getPictureAddSquareCommand().actionPerformed(new ActionEvent(page, 0, "")));
		final PictureImage square = page.getEditablePictures().lastElement();
		onSwing(() -> commands.getImageAddCommand().actionPerformed(new ImageAddEvent(square, landscape.get(0), false)));
		onSwing(() -> {
			Point d = square.canMoveImage(new Point(20, 0));
			square.moveImage(d.x, d.y);
		});
		final Rectangle placed = square.getImageLocation();
		final Rectangle squareBounds = square.getParent().getBounds();
		select(page, square);
		click(null, commands.getPictureFitFrameCommand(), true);
		assertFalse(squareBounds.equals(square.getParent().getBounds()));
		undo(commands);
		assertEquals(squareBounds, square.getParent().getBounds());
		assertEquals(placed, square.getImageLocation());
	}

	@Test
	public void aPortraitPictureFillsASquareFrameCentred() throws Exception {
		final MainWindow window = (MainWindow) PhotoBookTestEnv.plugin().getUI();
		final Vector<File> pictures = PhotoBookTestEnv.makePictures(2);
		EasyBookWizardTest.createBook(window, pictures, 1);
		final CommandContext commands = window.getCommandContext();
		onSwing(() -> window.getTopPanel().getBrowseBookPanel().setSelectedPage(5));
		final EditorPage page = window.getUIContext().getBookEditor().getCurrentPage();
		onSwing(() -> commands.getPictureAddSquareCommand().actionPerformed(new ActionEvent(page, 0, "")));
		final PictureImage square = page.getEditablePictures().lastElement();
		onSwing(() -> commands.getImageAddCommand().actionPerformed(new ImageAddEvent(square, pictures.get(1), false)));
		// as much of the picture is cut off at the top as at the bottom
		final Rectangle placed = square.getImageLocation();
		assertTrue(placed.height > square.getHeight() + 10);
		assertEquals(square.getHeight() - placed.height, 2 * placed.y, 2);
	}

	private static void collect(Container c, List<Component> into) {
		for (Component child : c.getComponents()) {
			into.add(child);
			if (child instanceof Container)
				collect((Container) child, into);
		}
	}
}
