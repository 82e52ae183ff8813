package com.bridevik.utils;

import com.dordefen.shared.mail.MyEmail;
import com.dordefen.shared.mail.MyEmailJavaMail;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.platform.ApplicationSupport;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Sends the feedback form by mail to the private label's support address: the body, the files the
 * user attached and, when asked, the log files of the user's logs folder. The mail server is the
 * private label's (mailhost, mailport, mailuser, mailpwd).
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
			File[] logs = ApplicationSupport.getLogFolder().listFiles();
			if (logs != null) {
				for (File f : logs) {
					if (f.isFile() && f.length() > 0) {
						files.add(new MyEmail.AttachmentFile(f));
					}
				}
			}
		}
		String to = PrivateLabelManager.getSupportEmail();
		Map<String, String> server = new HashMap<String, String>();
		server.put("mail.smtp.host", PrivateLabelManager.getMailHost());
		if (PrivateLabelManager.getMailPort() != null) {
			server.put("mail.smtp.port", PrivateLabelManager.getMailPort());
		}
		server.put("mail.smtp.user", PrivateLabelManager.getMailUser());
		server.put(MyEmailJavaMail.kOPTION_SMTP_PASSWORD, PrivateLabelManager.getMailPwd());
		return MyEmail.factoryMethod().sendEmail(to, to, null, "Feedback", body, false,
				files.isEmpty() ? null : files, server);
	}
}
