/*
 * Runs the error report mailer against an in-process GreenMail SMTP server on a free local port,
 * then checks the received mail and its zipped logs. A second test points the port at a closed
 * socket and checks the error report dialog's final message. The before method starts the server
 * and sets the mail.smtp host and port system properties. The after method stops the server and
 * clears both properties, so later tests see no leftover settings.
 */
package com.bridevik.photobook.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bridevik.Messages;
import com.bridevik.photobook.PhotoBookTestEnv;
import com.bridevik.photobook.ui.dialog.ErrorReportDialog;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.utils.FeedbackDialogTest;

import java.awt.Window;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.ServerSocket;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * ErrorReportMailer.main zips the log folder and mails it. The SMTP server is an in-JVM GreenMail
 * on 127.0.0.1; the mail.smtp.host/mail.smtp.port settings point the mailer at it.
 */
public class ErrorReportMailerTest {

	private GreenMail greenMail;

	@Before
	public void startServer() throws Exception {
		com.bridevik.photobook.PhotoBookTestEnv.init();
		int port;
		// Binding port 0 lets the operating system pick a free port, and closing the probe frees
		// it for GreenMail to bind.
		ServerSocket probe = new ServerSocket(0);
		port = probe.getLocalPort();
		probe.close();
		greenMail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", String.valueOf(port));
	}

	@After
	public void stopServer() {
		greenMail.stop();
		System.clearProperty("mail.smtp.host");
		System.clearProperty("mail.smtp.port");
	}

	@Test
	public void mainMailsTheZippedLogFolder() throws Exception {
		File log = new File(ApplicationSupport.getLogFolder(), "report-test.log");
		FileWriter w = new FileWriter(log);
		w.write("something went wrong\n");
		w.close();

		ErrorReportMailer.main(new String[0]);

		// Waits up to 5000 ms for one message before reading what arrived.
		assertTrue(greenMail.waitForIncomingEmail(5000, 1));
		MimeMessage[] messages = greenMail.getReceivedMessages();
		assertEquals(1, messages.length);
		assertEquals("Photo Books Error Report", messages[0].getSubject());
		Multipart multipart = (Multipart) messages[0].getContent();
		// Two parts are expected, and the attachment is the second one, index 1.
		assertEquals(2, multipart.getCount());
		Part attachment = multipart.getBodyPart(1);
		assertEquals("logs.zip", attachment.getFileName());
		boolean found = false;
		ZipInputStream zip = new ZipInputStream(attachment.getInputStream());
		for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
			// The or-assignment keeps found true once the log entry matches, while the loop still
			// reads every entry.
			found |= e.getName().equals("report-test.log");
		}
		zip.close();
		assertTrue("the log file is in the zip", found);
		log.delete();
	}

	/**
	 * The error report dialog's Send while no mail server listens: the dialog must not end with
	 * its message for a sent report.
	 */
	@Test
	public void dialogDoesNotShowAFailedReportAsSent() throws Exception {
		// The port of a socket that was just closed has nothing listening on it, so the send
		// fails; the host stays as startServer set it.
		ServerSocket probe = new ServerSocket(0);
		System.setProperty("mail.smtp.port", String.valueOf(probe.getLocalPort()));
		probe.close();
		SwingUtilities.invokeLater(() -> new ErrorReportDialog(null, "test").show());
		assertTrue(PhotoBookTestEnv.pressButton(Messages.getString("ACTION_REPORT_SEND"), 10000));
		final String[] shown = new String[1];
		// Polls up to 30000 ms until a showing error report dialog has a final message.
		assertTrue("final message", PhotoBookTestEnv.waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof ErrorReportDialog && w.isShowing())
					shown[0] = FeedbackDialogTest.finalMessage(w);
			return shown[0] != null;
		}, 30000));
		// A failed send must end with the contact-support text rather than the text for a sent
		// report.
		assertEquals(Messages.getString("CONTACT_SUPPORT"), shown[0]);
		assertTrue(PhotoBookTestEnv.pressButton(Messages.getString("ACTION_CLOSE"), 10000));
	}
}
