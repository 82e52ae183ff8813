/*
 * Drives the photo book editor's view features through the same menus, buttons and tabs a user
 * would click, all on one book the wizard builds once before the tests. The window and editor are
 * held in static fields, so every test shares that book, the grid and bleed preferences, and
 * whichever page the last test left selected. Tests that depend on a page select it first. Changes
 * are pushed onto the Swing thread with `invokeAndWait`, so the checks after them see their
 * effect. Dialogs are opened with `invokeLater` and then found by polling the open windows from
 * the test thread.
 */
package com.bridevik.photobook.editor.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bridevik.Messages;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.framework.uipanel.Grid;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.PhotoBookTestEnv;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.wizard.EasyBookWizardTest;
import com.bridevik.swing.imagebrowse.BrowsePanel;
import com.bridevik.ui.ContentTabs;
import com.bridevik.ui.NavigationController;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The editor's view jobs on a book the wizard made, through the View menu of the plug-in's menu
 * bar, the navigation buttons and the content browser's tabs: grid setup and snapping a frame
 * moved with the arrow key to the grid, the bleed display, page navigation, and the content each tab lists.
 */
public class BookViewTest {

	/**
	 * Set once in `makeBook` and shared by all tests.
	 */
	private static MainWindow window;
	private static BookEditor editor;

	/**
	 * Runs once before any test, so the tests share this book and any state an earlier test leaves
	 * behind.
	 */
	@BeforeClass
	public static void makeBook() throws Exception {
		window = (MainWindow) PhotoBookTestEnv.plugin().getUI();
		EasyBookWizardTest.createBook(window, PhotoBookTestEnv.makePictures(2), 1);
		editor = window.getUIContext().getBookEditor();
	}

	/**
	 * `invokeAndWait` blocks until the runnable has finished on the Swing thread; it must not be
	 * called from that thread itself.
	 */
	private static void onSwing(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** The View menu's entry named by the bundle key, from the menu bar the shell asks the plug-in for. */
	private static JMenuItem viewMenuItem(String key) throws Exception {
		// Only the direct entries of each top-level menu are searched, so items inside submenus
		// are never found; each menu element is cast to `JMenu`. Matching on the bundle text keeps
		// the lookup independent of the locale.
		for (MenuElement menu : PhotoBookTestEnv.plugin().getMainMenus())
			for (Component item : ((JMenu) menu).getMenuComponents())
				if (item instanceof JMenuItem && Messages.getString(key).equals(((JMenuItem) item).getText()))
					return (JMenuItem) item;
		// Returns null when nothing matches; the callers assert on it.
		return null;
	}

	/** The View menu's entry driven by the action, from the menu bar the shell asks the plug-in for. */
	private static JMenuItem viewMenuItem(final Action action) throws Exception {
		// Matches by action identity, not by text.
		for (MenuElement menu : PhotoBookTestEnv.plugin().getMainMenus())
			for (Component item : ((JMenu) menu).getMenuComponents())
				if (item instanceof JMenuItem && ((JMenuItem) item).getAction() == action)
					return (JMenuItem) item;
		return null;
	}

	/**
	 * Searches depth-first and appends every match to `found`, returning that same list; a
	 * matching container is searched inside as well.
	 */
	private static <T extends Component> List<T> collect(Container c, Class<T> type, List<T> found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				collect((Container) child, type, found);
		}
		return found;
	}

	/**
	 * Checks the open windows every 100 ms until the deadline. Returns the first showing dialog
	 * whose content holds a component of the given type, or null on timeout.
	 */
	private static <T extends Component> JDialog showingDialogWith(Class<T> type, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && !collect(((JDialog) w).getContentPane(), type, new ArrayList<T>()).isEmpty())
					return (JDialog) w;
			Thread.sleep(100);
		}
		return null;
	}

	@Test
	public void gridSetupDialogThenANudgedFrameSnapsToTheGrid() throws Exception {
		final Grid grid = window.getUIContext().getGridController().getGrid();
		final JMenuItem setup = viewMenuItem(window.getUIContext().getGridController().getSetupGrid());
		assertNotNull("the View menu has Grid setup", setup);
		// `invokeLater` leaves the test thread free while the dialog is up, so `showingDialogWith`
		// can find it.
		SwingUtilities.invokeLater(() -> setup.doClick());
		final JDialog dialog = showingDialogWith(JSpinner.class, 20000);
		assertNotNull("the grid setup dialog shows", dialog);
		onSwing(() -> {
			// Takes the first spinner in the dialog as the grid spacing and sets it to 20.
			collect(dialog.getContentPane(), JSpinner.class, new ArrayList<JSpinner>()).get(0).setValue(Integer.valueOf(20));
			// The snap box is clicked only when it is unticked, so it ends up ticked whatever
			// state an earlier run left.
			for (JCheckBox box : collect(dialog.getContentPane(), JCheckBox.class, new ArrayList<JCheckBox>()))
				if (box.getText().equals(Messages.getString("GridDialog.SnapToGrid")) && !box.isSelected())
					box.doClick();
		});
		assertTrue(PhotoBookTestEnv.pressButton(Messages.getString("OK"), 10000));
		// Polls until the dialog's values reach both the live grid and the stored user
		// preferences.
		assertTrue("the dialog's values reach the grid and the user's preferences", PhotoBookTestEnv.waitFor(() -> grid.getGridValue() == 20
				&& grid.getSnapToGrid() && Environment.getUserPreferences().getGridValue() == 20 && Environment.getUserPreferences().getSnapToGrid(), 10000));

		// a new empty frame on page 3, nudged one pixel right with the arrow key, lands on a grid point
		onSwing(() -> window.getTopPanel().getBrowseBookPanel().setSelectedPage(3));
		final EditorPage page = editor.getCurrentPage();
		// The new picture is the last editable picture on the page, and its parent is the frame
		// panel that moves.
		onSwing(() -> window.getCommandContext().getPictureAddHorizontalCommand().actionPerformed(new ActionEvent(this, 0, "")));
		final BaseDrawingPanel frame = (BaseDrawingPanel) page.getEditablePictures().lastElement().getParent();
		final Point before = frame.getLocation();
		onSwing(() -> {
			// Other selections are cleared so that the arrow key moves only this frame.
			page.deselectItems();
			frame.setSelect(true);
			// Runs the action bound to the unmodified right arrow directly, so no keyboard focus
			// or real key event is needed.
			Object key = page.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0));
			page.getActionMap().get(key).actionPerformed(new ActionEvent(page, ActionEvent.ACTION_PERFORMED, ""));
		});
		final Point after = frame.getLocation();
		assertNotEquals("the frame moved", before, after);
		// The grid origin is offset by the extra bleed space. For example, with an offset of 10, x
		// = 30 gives (30 − 10) % 20 = 0 and passes, while x = 31 fails.
		assertEquals(0, (after.x - grid.getExtraBleedSpace()) % 20);
		assertEquals(0, (after.y - grid.getExtraBleedSpace()) % 20);
	}

	@Test
	public void bleedDisplayFollowsTheViewMenu() throws Exception {
		final JMenuItem bleed = viewMenuItem("MENU_BLEED_SHOW");
		assertNotNull("the View menu has Show bleed", bleed);
		onSwing(() -> window.getTopPanel().getBrowseBookPanel().setSelectedPage(3));
		final EditorPage page = editor.getCurrentPage();
		// The starting state is recorded and the item is clicked twice, so the test ends with the
		// bleed display as it found it.
		final boolean shown = window.getUIContext().isShowBleed();
		onSwing(() -> bleed.doClick());
		assertEquals(!shown, window.getUIContext().isShowBleed());
		assertEquals(!shown, Environment.getUserPreferences().isShowBleed());
		Insets first = page.getBleedInsets(false);
		onSwing(() -> bleed.doClick());
		assertEquals(shown, window.getUIContext().isShowBleed());
		Insets second = page.getBleedInsets(false);
		// the page shows its bleed margin only while the bleed is on
		Insets on = shown ? second : first, off = shown ? first : second;
		// The off state must give zero insets; the on state needs a positive top margin.
		assertEquals(new Insets(0, 0, 0, 0), off);
		assertTrue("the page has a bleed margin: " + on, on.top > 0);
	}

	@Test
	public void nextAndPreviousButtonsMoveThroughThePagesAndThePageStripFollows() throws Exception {
		final NavigationController navigation = window.getUIContext().getCommonUIContext().getNavigationController();
		final List<JComponent> controls = navigation.getControls(); // start, previous, page label, next, end
		final AbstractButton start = (AbstractButton) controls.get(0), previous = (AbstractButton) controls.get(1),
				next = (AbstractButton) controls.get(3), end = (AbstractButton) controls.get(4);
		final JList strip = window.getTopPanel().getBrowseBookPanel().getList();
		// `start` jumps to the front cover, page 0, where `previous` is disabled.
		onSwing(() -> start.doClick());
		assertEquals(0, editor.getCurrentPageNumber());
		assertFalse("no previous page before the front cover", previous.isEnabled());
		onSwing(() -> next.doClick());
		final int second = editor.getCurrentPageNumber();
		onSwing(() -> next.doClick());
		final int third = editor.getCurrentPageNumber();
		// A click on `next` may advance by more than one page, so only the order of the pages is
		// checked.
		assertTrue(second > 0);
		assertTrue(third > second);
		// The strip's selected index is taken to equal the editor's page number.
		assertEquals("the page strip shows the page", third, strip.getSelectedIndex());
		onSwing(() -> previous.doClick());
		assertEquals(second, editor.getCurrentPageNumber());
		onSwing(() -> end.doClick());
		// `end` selects the last entry in the strip, after which `next` must be disabled.
		assertEquals(strip.getModel().getSize() - 1, strip.getSelectedIndex());
		assertFalse("no next page after the back cover", next.isEnabled());
		assertTrue(previous.isEnabled());

		// a click on a page in the strip sets the editor's page and the buttons
		onSwing(() -> strip.setSelectedIndex(2));
		// Selecting in the strip alone has to move the editor to page 2 and re-enable `next`.
		assertEquals(2, editor.getCurrentPageNumber());
		assertTrue(next.isEnabled());
	}

	@Test
	public void contentBrowserTabsListTheirContent() throws Exception {
		final ContentTabs tabs = window.getUIContext().getBottomPanel().getTabs();
		final com.bridevik.photobook.util.UIContext ui = window.getUIContext();
		// Each row pairs a tab index with the browser panel that tab should show.
		final Object[][] expected = { { ContentTabs.LAYOUTS_BROWSER, ui.getLayoutsPanel() }, { ContentTabs.BACKGROUNDS_BROWSER, ui.getBackgroundsPanel() },
				{ ContentTabs.THEMES_BROWSER, ui.getThemesPanel() }, { ContentTabs.CLIPARTS_BROWSER, ui.getClipartPanel() } };
		for (final Object[] tab : expected) {
			// The tab constants are `Integer` values, unboxed for `setSelectedTab`.
			onSwing(() -> tabs.setSelectedTab(((Integer) tab[0]).intValue()));
			// Compared by identity: the tab must show that exact panel, not an equal one.
			assertTrue("tab " + tab[0] + " shows its browser", tabs.getSelectedComponent() == tab[1]);
			// Passes only when each browser lists at least one entry from the installed content.
			assertTrue("tab " + tab[0] + " lists the shipped content", ((BrowsePanel) tab[1]).getList().getModel().getSize() > 0);
		}
	}
}
