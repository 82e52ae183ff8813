package com.bridevik.photobook;

import static org.junit.Assert.assertTrue;

import com.bridevik.photobook.ui.MainWindow;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class BookProductAndAlbumTest {

	static void dump(Component c, String indent) {
		String t = c instanceof javax.swing.AbstractButton ? ((javax.swing.AbstractButton) c).getText()
				: c instanceof javax.swing.JLabel ? ((javax.swing.JLabel) c).getText() : "";
		if (c.isShowing())
			out.println(indent + c.getClass().getName() + " [" + t + "] " + c.isEnabled());
		if (c instanceof Container)
			for (Component k : ((Container) k(c)).getComponents())
				dump(k, indent + " ");
	}
	static JDialog showing() {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				return (JDialog) w;
		return null;
	}

	static Component find(Component c, Class<?> type, String text) {
		if (type.isInstance(c) && c.isShowing() && (text == null || text.equals(((javax.swing.AbstractButton) c).getText())))
			return c;
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents()) {
				Component f = find(k, type, text);
				if (f != null)
					return f;
			}
		return null;
	}

	static java.io.PrintStream out;
	static Component k(Component c) { return c; }

	@Test
	public void explore() throws Exception {
		out = new java.io.PrintStream(new java.io.FileOutputStream("/tmp/pb7h/dump.txt"), true);
		final MainWindow window = (MainWindow) PhotoBookTestEnv.plugin().getUI();
		SwingUtilities.invokeLater(() -> new com.bridevik.photobook.command.InvokeAlbumWizardCommand("", window).actionPerformed(new ActionEvent(this, 0, "")));
		assertTrue(PhotoBookTestEnv.waitFor(() -> { for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing()) return true; return false; }, 20000));
		Thread.sleep(1500);
		final JDialog d = showing();
		SwingUtilities.invokeAndWait(() -> ((javax.swing.JList) find(d, javax.swing.JList.class, null)).setSelectedIndex(0));
		Thread.sleep(500);
		out.println("list size " + ((javax.swing.JList) find(d, javax.swing.JList.class, null)).getModel().getSize());
		for (int step = 0; step < 10 && d.isShowing(); step++) {
			out.println("STEP " + step);
			dump(d, "S" + step + " ");
			final javax.swing.JButton next = (javax.swing.JButton) ((Container) find(d, javax.swing.JButton.class, "!Back!").getParent()).getComponent(1);
			out.println("next " + next.getText() + " " + next.isEnabled());
			SwingUtilities.invokeAndWait(() -> next.doClick());
			Thread.sleep(1500);
		}
		out.println("project " + window.getProject());
	}
}
