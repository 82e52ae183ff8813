package com.bridevik.plugins;

import com.bridevik.Messages;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * For tests that drive the program's windows: the program, having no key, asks once after its
 * start whether to purchase (a modal question that can come up at any moment of a test). A
 * daemon thread answers it as a user would, with the free version.
 */
public final class FreeVersionAnswer {
	private static Thread answering;

	private FreeVersionAnswer() {
	}

	/** the components of a type in c and below it, added to out */
	public static <T> List<T> collect(Container c, Class<T> type, List<T> out) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) out.add(type.cast(child));
			if (child instanceof Container) collect((Container) child, type, out);
		}
		return out;
	}

	/** whether the message box is the program's purchase question */
	public static boolean isPurchaseQuestion(JOptionPane pane) {
		return pane.getOptions() != null && java.util.Arrays.asList(pane.getOptions()).contains(Messages.getString("SoftwareRegistration.optUseFree"));
	}

	public static synchronized void start() {
		if (answering != null) return;
		answering = new Thread("answers the purchase question") {
			public void run() {
				while (true) {
					try {
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								for (Window w : Window.getWindows()) {
									if (!w.isShowing()) continue;
									for (JOptionPane p : collect(w, JOptionPane.class, new ArrayList<JOptionPane>())) {
										if (!isPurchaseQuestion(p)) continue;
										for (AbstractButton b : collect(p, AbstractButton.class, new ArrayList<AbstractButton>()))
											if (Messages.getString("SoftwareRegistration.optUseFree").equals(b.getText())) b.doClick();
									}
								}
							}
						});
						Thread.sleep(200);
					} catch (Exception e) {
						return;
					}
				}
			}
		};
		answering.setDaemon(true);
		answering.start();
	}
}
