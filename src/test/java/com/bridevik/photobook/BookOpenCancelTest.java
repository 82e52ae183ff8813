package com.bridevik.photobook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bridevik.mpc.main.LauncherTest;
import com.bridevik.mpc.main.ScreenTracker;
import com.bridevik.mpc.ui.actions.OpenProjectAction;
import com.bridevik.mpc.ui.common.ProjectItemList;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.wizard.EasyBookWizardTest;
import com.bridevik.plugins.FreeVersionAnswer;
import com.bridevik.spi.ProjectItem;
import com.bridevik.swing.AbstractMinimizingButton;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.concurrent.Future;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The all-in-one program's Photo Books list holds one open book at a time: Open on a second book
 * while one is open asks to close the first, and after Cancel a save of the open book leaves the
 * second book's entry as it was; after OK the first book is closed and the second one opens.
 */
public class BookOpenCancelTest {

	@Test(timeout = 300000)
	public void openingASecondBookAsksToCloseTheFirst() throws Exception {
		LauncherTest.boot();
		FreeVersionAnswer.start();
		final PhotoBookMPCPlugin plugin = PhotoBookTestEnv.plugin();
		final MainWindow window = (MainWindow) plugin.getUI();
		for (final String name : new String[] { "Pier Book", "Quay Book" }) {
			EasyBookWizardTest.createBook(window, PhotoBookTestEnv.makePictures(2), 1).setName(name);
			SwingUtilities.invokeAndWait(() -> plugin.saveProjectItem(null));
			final boolean[] saved = new boolean[1];
			assertTrue(name + " is not saved", PhotoBookTestEnv.waitFor(() -> {
				SwingUtilities.invokeAndWait(() -> saved[0] = plugin.getProjectsList().stream().anyMatch(p -> name.equals(p.getName())));
				return saved[0];
			}, 60000));
			SwingUtilities.invokeAndWait(() -> plugin.closeProjectItem(null));
		}
		// the Photo Books list, with its Open button
		SwingUtilities.invokeAndWait(() -> {
			String name = plugin.getProjectTypeName();
			for (AbstractMinimizingButton b : FreeVersionAnswer.collect(com.bridevik.mpc.ui.MainWindow.getProjectBrowser(), AbstractMinimizingButton.class,
					new ArrayList<AbstractMinimizingButton>()))
				if (name.equals(b.getToolTipText()) || FreeVersionAnswer.collect(b, JLabel.class, new ArrayList<JLabel>()).stream().anyMatch(l -> name.equals(l.getText())))
					b.performButtonSelected();
		});
		final ProjectItemList[] list = new ProjectItemList[1];
		final ProjectItem[] books = new ProjectItem[2];
		final AbstractButton[] open = new AbstractButton[1];
		SwingUtilities.invokeAndWait(() -> {
			for (ProjectItemList l : BookOpenFromListTest.showing(ProjectItemList.class))
				for (int i = 0; i < l.getData().size(); i++) {
					ProjectItem item = (ProjectItem) l.getData().get(i);
					if ("Pier Book".equals(item.getName())) { books[0] = item; list[0] = l; }
					if ("Quay Book".equals(item.getName())) books[1] = item;
				}
			for (AbstractButton b : BookOpenFromListTest.showing(AbstractButton.class))
				for (ActionListener l : b.getActionListeners())
					if (l instanceof OpenProjectAction) open[0] = b;
		});
		assertNotNull("Pier Book is not listed", books[0]);
		assertNotNull("Quay Book is not listed", books[1]);
		assertNotNull("no Open button", open[0]);

		SwingUtilities.invokeAndWait(() -> { list[0].setSelectedValue(books[0], false); open[0].doClick(); });
		assertTrue("Pier Book does not open", PhotoBookTestEnv.waitFor(() -> ScreenTracker.getInstance().isProjectOpen(books[0]), 60000));
		// Open on the second book, and Cancel when asked to close the first
		Future<String> asked = PhotoBookTestEnv.answerNextDialog(Integer.valueOf(1), 30000);
		SwingUtilities.invokeAndWait(() -> { list[0].setSelectedValue(books[1], false); open[0].doClick(); });
		assertNotNull("no question before opening Quay Book", asked.get());

		SwingUtilities.invokeAndWait(() -> plugin.saveProjectItem(null));
		assertEquals("Pier Book", books[0].getName());
		assertEquals("Quay Book", books[1].getName());

		// Once Pier Book has finished loading (the open command lets go of the window), Open on the
		// second book again, and OK this time
		assertTrue("Pier Book does not load", PhotoBookTestEnv.waitForBook(window, 2)
				&& PhotoBookTestEnv.waitFor(() -> window.getCommandContext().getBookOpenCommand().getWindow() == null, 30000));
		asked = PhotoBookTestEnv.answerNextDialog(Integer.valueOf(0), 30000);
		SwingUtilities.invokeAndWait(() -> { list[0].setSelectedValue(books[1], false); open[0].doClick(); });
		assertNotNull("no question before opening Quay Book again", asked.get());
		assertTrue("Quay Book does not open", PhotoBookTestEnv.waitFor(() -> ScreenTracker.getInstance().isProjectOpen(books[1]), 60000));
		assertTrue("Quay Book is not in the editor", PhotoBookTestEnv.waitFor(() -> window.getProject() != null && "Quay Book".equals(window.getProject().getName()), 30000));
		assertFalse("Pier Book is still open", ScreenTracker.getInstance().isProjectOpen(books[0]));
	}
}
