package com.bridevik.utils;

import com.dordefen.shared.mail.MyEmail;

import java.io.File;
import java.util.List;
import java.util.Vector;

/**
 * Sends the feedback form by mail: the body, the files the user attached and, when asked, the
 * log files of the logs folder. The addresses are settings (system properties
 * bridevik.feedback.to / bridevik.feedback.from).
 */
public class FeedbackMailer {
	private String body = "";
	private List<File> attachments = null;
	private boolean sendLogs = false;

	public FeedbackMailer() {
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setAttachments(List<File> attachments) {
		this.attachments = attachments;
	}

	public void setSendLogs(boolean sendLogs) {
		this.sendLogs = sendLogs;
	}

	public boolean sendReport() {
		Vector<MyEmail.AttachmentFile> files = new Vector<MyEmail.AttachmentFile>();
		if (attachments != null) {
			for (File f : attachments) {
				files.add(new MyEmail.AttachmentFile(f));
			}
		}
		if (sendLogs) {
			File[] logs = new File("logs").listFiles();
			if (logs != null) {
				for (File f : logs) {
					if (f.isFile() && f.length() > 0) {
						files.add(new MyEmail.AttachmentFile(f));
					}
				}
			}
		}
		String to = System.getProperty("bridevik.feedback.to", "feedback@localhost");
		String from = System.getProperty("bridevik.feedback.from", to);
		return MyEmail.factoryMethod().sendEmail(from, to, null, "Feedback", body, false,
				files.isEmpty() ? null : files);
	}
}
