package com.dordefen.shared.mail;

/**
 * One mail read by MyEmail.readMail: sender, subject and text.
 */
public class MyReadMailParts {
	public final String from;
	public final String subject;
	public final String text;

	public MyReadMailParts(final String from, final String subject, final String text) {
		this.from = from;
		this.subject = subject;
		this.text = text;
	}
}
