package com.bridevik.photobook;

import static org.junit.Assert.assertEquals;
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

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The all-in-one program's Photo Books list opens a saved book with its Open button: the list's
 * open action hands the book to the photo-book plug-in on a worker thread, and the book comes up
 * in the editor with its pictures and is tracked as the open project.
 */
public class BookOpenFromListTest {

	/** the showing components of a type in the showing windows */
	static <T> List<T> showing(Class<T> type) {
		List<T> result = new ArrayList<T>();
		for (Window w : Window.getWindows())
			if (w.isShowing())
				for (T t : FreeVersionAnswer.collect(w, type, new ArrayList<T>()))
					if (((Component) t).isShowing()) result.add(t);
		return result;
	}

	@Test(timeout = 300000)
	public void aSavedBookOpensFromThePhotoBooksList() throws Exception {
		LauncherTest.boot();
		FreeVersionAnswer.start();
		final PhotoBookMPCPlugin plugin = PhotoBookTestEnv.plugin();
		final MainWindow window = (MainWindow) plugin.getUI();
		EasyBookWizardTest.createBook(window, PhotoBookTestEnv.makePictures(4), 1).setName("Harbour Book");
		SwingUtilities.invokeAndWait(() -> plugin.saveProjectItem(null));
		// saved once the plug-in lists it (looked up on the Swing thread, where the save writes the list)
		final boolean[] saved = new boolean[1];
		assertTrue("the book is not saved", PhotoBookTestEnv.waitFor(() -> {
			SwingUtilities.invokeAndWait(() -> saved[0] = plugin.getProjectsList().stream().anyMatch(p -> "Harbour Book".equals(p.getName())));
			return saved[0];
		}, 60000));
		SwingUtilities.invokeAndWait(() -> plugin.closeProjectItem(null));

		// the Photo Books button of the main window's project browser (named by its label, or by its
		// tool tip while the browser is collapsed beside a project) shows the list
		SwingUtilities.invokeAndWait(() -> {
			String name = plugin.getProjectTypeName();
			for (AbstractMinimizingButton b : FreeVersionAnswer.collect(com.bridevik.mpc.ui.MainWindow.getProjectBrowser(), AbstractMinimizingButton.class,
					new ArrayList<AbstractMinimizingButton>()))
				if (name.equals(b.getToolTipText()) || FreeVersionAnswer.collect(b, JLabel.class, new ArrayList<JLabel>()).stream().anyMatch(l -> name.equals(l.getText())))
					b.performButtonSelected();
		});
		final ProjectItem[] book = new ProjectItem[1];
		final AbstractButton[] open = new AbstractButton[1];
		SwingUtilities.invokeAndWait(() -> {
			for (ProjectItemList list : showing(ProjectItemList.class))
				for (int i = 0; i < list.getData().size(); i++)
					if ("Harbour Book".equals(((ProjectItem) list.getData().get(i)).getName())) {
						book[0] = (ProjectItem) list.getData().get(i);
						list.setSelectedIndex(i);
					}
			for (AbstractButton b : showing(AbstractButton.class))
				for (ActionListener l : b.getActionListeners())
					if (l instanceof OpenProjectAction) open[0] = b;
		});
		assertNotNull("the book is not listed", book[0]);
		assertNotNull("no Open button", open[0]);

		// Open, as the user presses it
		SwingUtilities.invokeAndWait(() -> open[0].doClick());
		assertTrue("the book does not load", PhotoBookTestEnv.waitForBook(window, 4));
		assertEquals("Harbour Book", window.getProject().getName());
		assertTrue("the book is not the open project",
				PhotoBookTestEnv.waitFor(() -> ScreenTracker.getInstance().isProjectOpen(book[0]), 30000));
	}
}
