/*
 * Boots the program, points the private label's mail port at a free local port by rewriting the
 * test's pl.xml, and drives the feedback dialog through components found by walking its component
 * tree. One test runs a GreenMail SMTP server at that port, fills the four visible text fields,
 * picks the problem option and sends. It then checks the recipient, the body and that the log file
 * is attached. The other test leaves the port unserved and waits for the dialog's final label to
 * be the contact-support message. The test thread polls with 200 ms sleeps and reads Swing state
 * only through invokeAndWait.
 */
package com.bridevik.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.mpc.main.AppTestSupport;
import com.bridevik.mpc.main.HostedMPCApp;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.platform.ApplicationSupport;
import com.elrorio.ftcl.TestServers;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Help > Feedback: the filled-in problem report is mailed to the private label's support address
 * through the private label's mail server (GreenMail in this JVM on 127.0.0.1, at the port the
 * test's copy of pl.xml names), with the log files of the user folder attached.
 */
public class FeedbackDialogTest {

	@Test(timeout = 60000)
	public void sendsTheFormByMail() throws Exception {
		AppTestSupport.boot();
		// the program's application, installed as its start installs it (this starts its logs)
		SwingUtilities.invokeAndWait(() -> ApplicationHost.getInstance().installApplication(new HostedMPCApp()));
		// The port is picked and the server started before pl.xml is rewritten and reread, so the
		// dialog sends to a port that is already listening.
		int port = TestServers.freePort();
		GreenMail smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"));
		smtp.start();
		mailPort(port);
		try {
			final FeedbackDialog[] dialog = { showDialog() };
			SwingUtilities.invokeAndWait(() -> {
				List<JTextComponent> texts = new ArrayList<JTextComponent>();
				collect(dialog[0], texts);
				// The fields are filled by their position among showing text components in tree
				// order. A change in the dialog's layout order shifts these indexes.
				texts.get(0).setText("Tester");
				texts.get(1).setText("tester@localhost");
				texts.get(2).setText("Menu");
				texts.get(3).setText("The help menu works.");
				button(dialog[0], Messages.getString("PROBLEM")).doClick();
				button(dialog[0], Messages.getString("FEEDBACK_SEND")).doClick();
			});
			// Polls until the server holds a message; the 60 second test timeout ends the loop if
			// none arrives.
			while (smtp.getReceivedMessages().length == 0)
				Thread.sleep(200);
			MimeMessage mail = smtp.getReceivedMessages()[0];
			assertEquals(PrivateLabelManager.getSupportEmail(), mail.getAllRecipients()[0].toString());
			String body = GreenMailUtil.getBody(mail);
			assertTrue(body, body.contains("The help menu works.") && body.contains("tester@localhost"));
			List<String> attached = new ArrayList<String>();
			// Only body parts that carry a file name are counted as attachments; the rest are
			// skipped.
			Multipart parts = (Multipart) mail.getContent();
			for (int i = 0; i < parts.getCount(); i++)
				if (parts.getBodyPart(i).getFileName() != null)
					attached.add(parts.getBodyPart(i).getFileName());
			assertTrue("logs attached: " + attached, attached.contains(ApplicationSupport.getLogFile().getName()));
			SwingUtilities.invokeAndWait(() -> dialog[0].dispose());
		} finally {
			// Stopping the server here frees the port even when an assertion fails.
			smtp.stop();
		}
	}

	/** No mail server listens at the private label's port: the dialog must not end with its message for a sent report. */
	@Test(timeout = 60000)
	public void failedSendIsNotShownAsSent() throws Exception {
		AppTestSupport.boot();
		mailPort(TestServers.freePort());
		FeedbackDialog dialog = showDialog();
		SwingUtilities.invokeAndWait(() -> button(dialog, Messages.getString("FEEDBACK_SEND")).doClick());
		final String[] shown = new String[1];
		while (shown[0] == null) {
			Thread.sleep(200);
			SwingUtilities.invokeAndWait(() -> shown[0] = finalMessage(dialog));
		}
		assertEquals(Messages.getString("CONTACT_SUPPORT"), shown[0]);
		SwingUtilities.invokeAndWait(() -> dialog.dispose());
	}

	/** Points the test's private label at the mail server port. */
	private static void mailPort(int port) throws Exception {
		// replaceAll swaps only the digits of a mailport element written exactly as in the
		// pattern, with Type before Value; an element written any other way is left as it was. The
		// file is then reread so that PrivateLabelManager takes up the new port.
		File pl = AppTestSupport.testPLFile();
		String xml = new String(Files.readAllBytes(pl.toPath()), StandardCharsets.UTF_8);
		Files.write(pl.toPath(), xml.replaceAll("<mailport Type=\"String\" Value=\"[0-9]+\"/>", "<mailport Type=\"String\" Value=\"" + port + "\"/>")
				.getBytes(StandardCharsets.UTF_8));
		PrivateLabelManager.readPrivateLabelInfo(pl);
	}

	private static FeedbackDialog showDialog() throws Exception {
		// invokeLater keeps this thread free while show runs; the loop then polls the window list
		// until a showing FeedbackDialog appears.
		SwingUtilities.invokeLater(() -> new FeedbackDialog(null).show());
		final FeedbackDialog[] dialog = new FeedbackDialog[1];
		while (dialog[0] == null) {
			Thread.sleep(200);
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
					if (w instanceof FeedbackDialog && w.isShowing())
						dialog[0] = (FeedbackDialog) w;
			});
		}
		return dialog[0];
	}

	/** The last message of this dialog or the error report dialog, once the sending's progress gave way to it. */
	public static String finalMessage(Container c) {
		for (Component k : c.getComponents()) {
			if (k instanceof JLabel && (Messages.getString("ERROR_REPORT_MSG5").equals(((JLabel) k).getText())
					|| Messages.getString("CONTACT_SUPPORT").equals(((JLabel) k).getText())))
				return ((JLabel) k).getText();
			String text = k instanceof Container ? finalMessage((Container) k) : null;
			if (text != null)
				return text;
		}
		return null;
	}

	/**
	 * Collects only showing text components, depth-first, so the list follows the order of the
	 * component tree.
	 */
	private static void collect(Container c, List<JTextComponent> texts) {
		for (Component k : c.getComponents()) {
			if (k instanceof JTextComponent && k.isShowing())
				texts.add((JTextComponent) k);
			if (k instanceof Container)
				collect((Container) k, texts);
		}
	}

	/**
	 * Returns the first button, depth-first, whose text equals the given text exactly, or null if
	 * there is none.
	 */
	private static AbstractButton button(Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))
				return (AbstractButton) k;
			if (k instanceof Container) {
				AbstractButton b = button((Container) k, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}
}
