package com.bridevik.photobook;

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
 * while one is open asks to close the first, and after OK the first book is closed and the second
 * one opens.
 */
public class BookOpenConfirmTest {

	@Test(timeout = 300000)
	public void aConfirmedOpenClosesTheOtherBookAndOpensThisOne() throws Exception {
		LauncherTest.boot();
		FreeVersionAnswer.start();
		final PhotoBookMPCPlugin plugin = PhotoBookTestEnv.plugin();
		final MainWindow window = (MainWindow) plugin.getUI();
		for (final String name : new String[] { "Dock Book", "Mole Book" }) {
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
					if ("Dock Book".equals(item.getName())) { books[0] = item; list[0] = l; }
					if ("Mole Book".equals(item.getName())) books[1] = item;
				}
			for (AbstractButton b : BookOpenFromListTest.showing(AbstractButton.class))
				for (ActionListener l : b.getActionListeners())
					if (l instanceof OpenProjectAction) open[0] = b;
		});
		assertNotNull("Dock Book is not listed", books[0]);
		assertNotNull("Mole Book is not listed", books[1]);
		assertNotNull("no Open button", open[0]);

		SwingUtilities.invokeAndWait(() -> { list[0].setSelectedValue(books[0], false); open[0].doClick(); });
		assertTrue("Dock Book does not open", PhotoBookTestEnv.waitFor(() -> ScreenTracker.getInstance().isProjectOpen(books[0]), 60000));
		// and has finished loading (the open command lets go of the window), as a user sees it
		assertTrue("Dock Book does not load", PhotoBookTestEnv.waitForBook(window, 2)
				&& PhotoBookTestEnv.waitFor(() -> window.getCommandContext().getBookOpenCommand().getWindow() == null, 30000));
		// Open on the second book, and OK when asked to close the first
		Future<String> asked = PhotoBookTestEnv.answerNextDialog(Integer.valueOf(0), 30000);
		SwingUtilities.invokeAndWait(() -> { list[0].setSelectedValue(books[1], false); open[0].doClick(); });
		assertNotNull("no question before opening Mole Book", asked.get());

		assertTrue("Mole Book does not open", PhotoBookTestEnv.waitFor(() -> ScreenTracker.getInstance().isProjectOpen(books[1]), 60000));
		assertTrue("Mole Book is not in the editor", PhotoBookTestEnv.waitFor(() -> window.getProject() != null && "Mole Book".equals(window.getProject().getName()), 30000));
		assertFalse("Dock Book is still open", ScreenTracker.getInstance().isProjectOpen(books[0]));
	}
}
