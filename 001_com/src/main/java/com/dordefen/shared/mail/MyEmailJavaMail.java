/*
 * Sends mail through JavaMail and reads a mailbox's INBOX. sendEmail builds a session from the
 * system properties overlaid with mail.* options, assembles a multipart message whose first part
 * is the body text (for HTML, prefixed by getBodyText) followed by one part per recognised
 * attachment, and hands it to Transport; any exception is logged and reported as false. readMail
 * opens the store's INBOX read-only, turns each message into a MyReadMailParts holding its first
 * sender and the first text part found by getText, and returns what it gathered before any
 * failure.
 */
package com.dordefen.shared.mail;

import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import com.dordefen.shared.util.Debug;

/**
 * JavaMail implementation of MyEmail. The mail server settings are the standard JavaMail
 * properties taken from the system properties (mail.smtp.host, mail.smtp.port, mail.user,
 * mail.host, mail.store.protocol ...); without them JavaMail uses localhost. Options of sendEmail
 * named mail.* replace them; with mail.smtp.user and the kOPTION_SMTP_PASSWORD option the session
 * logs in to the SMTP server.
 */
public class MyEmailJavaMail extends MyEmail {

	/** sendEmail option: the SMTP password of mail.smtp.user */
	public static final String kOPTION_SMTP_PASSWORD = "smtp.password";

	public MyEmailJavaMail() {
	}

	/**
	 * Works on a copy of the system properties, so options and the store class put in later change
	 * only this session's settings, not the JVM-wide ones.
	 */
	private static Properties getMailProperties() {
		final Properties props = new Properties();
		props.putAll(System.getProperties());
		return props;
	}

	private static Session getSession(final Map options) {
		final Properties props = getMailProperties();
		if (options != null) {
			for (Object key : options.keySet()) {
				// Non-string keys, keys outside the mail. namespace and null values are skipped;
				// other values are stored as strings, e.g. an Integer 587 under mail.smtp.port
				// becomes "587".
				if (key instanceof String && ((String) key).startsWith("mail.") && options.get(key) != null) {
					props.put(key, String.valueOf(options.get(key)));
				}
			}
		}
		final String user = props.getProperty("mail.smtp.user");
		final Object password = options == null ? null : options.get(kOPTION_SMTP_PASSWORD);
		// The user may come from a system property or from an option, but login is turned on only
		// when both a user and the password option are present; otherwise the session has no
		// Authenticator.
		if (user == null || password == null) {
			return Session.getInstance(props);
		}
		// mail.smtp.auth makes the SMTP transport log in, and the Authenticator supplies the
		// captured user and password when JavaMail asks for them.
		props.put("mail.smtp.auth", "true");
		return Session.getInstance(props, new Authenticator() {
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(user, String.valueOf(password));
			}
		});
	}

	/** The body as sent: for HTML the header and the css option go in front of it. */
	private String getBodyText(final String body, final boolean html, final Map options) {
		// Plain text goes out unchanged; the header and css apply only to HTML bodies.
		if (!html) {
			return body;
		}
		final StringBuffer result = new StringBuffer();
		if (getHTMLHeader() != null) {
			result.append(getHTMLHeader());
		}
		final Object css = options == null ? null : options.get(kOPTION_CSS);
		if (css != null) {
			// The css is wrapped in a style element and lands after the header and before the
			// body.
			result.append("<style type=\"text/css\">").append(css).append("</style>");
		}
		result.append(body);
		return result.toString();
	}

	public boolean sendEmail(final String from, final String replyTo, final String to, final String cc,
			final String subject, final String body, final boolean html, final Vector attachments,
			final boolean debug, final Map options) {
		try {
			final Session session = getSession(options);
			// Turns JavaMail's protocol trace on or off for this session only.
			session.setDebug(debug);
			final MimeMessage msg = new MimeMessage(session);
			msg.setFrom(new InternetAddress(from));
			if (replyTo != null) {
				msg.setReplyTo(InternetAddress.parse(replyTo));
			}
			// InternetAddress.parse takes a comma-separated list, so to, cc and replyTo may each
			// name several addresses; a malformed address throws and sendEmail returns false.
			msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
			if (cc != null) {
				msg.setRecipients(Message.RecipientType.CC, InternetAddress.parse(cc));
			}
			// The subject is encoded as UTF-8 so non-ASCII text survives the headers.
			msg.setSubject(subject, "UTF-8");
			msg.setSentDate(new Date());

			final MimeBodyPart text = new MimeBodyPart();
			if (html) {
				text.setContent(getBodyText(body, html, options), "text/html; charset=UTF-8");
			}
			else {
				text.setText(body, "UTF-8");
			}
			// The body text is added first so mail readers show it as the message; attachments
			// follow in list order.
			final Multipart multipart = new MimeMultipart();
			multipart.addBodyPart(text);
			if (attachments != null) {
				for (int i = 0; i < attachments.size(); i++) {
					final Object attachment = attachments.get(i);
					final MimeBodyPart part = new MimeBodyPart();
					if (attachment instanceof AttachmentFile) {
						// The attachment's file name in the mail is the name FileDataSource gives,
						// the last part of the file's path.
						final FileDataSource source = new FileDataSource(((AttachmentFile) attachment).file);
						part.setDataHandler(new DataHandler(source));
						part.setFileName(source.getName());
					}
					else if (attachment instanceof AttachmentBytes) {
						final AttachmentBytes bytes = (AttachmentBytes) attachment;
						// Byte attachments are sent as generic binary data under the given file
						// name; the optional header pair is set on this part only.
						part.setDataHandler(new DataHandler(new ByteArrayDataSource(bytes.bytes, "application/octet-stream")));
						part.setFileName(bytes.filename);
						if (bytes.header_key != null) {
							part.setHeader(bytes.header_key, bytes.header_value);
						}
					}
					else {
						// Attachments of any other type are logged and skipped; the message is
						// still sent without them.
						Debug.debug("sendEmail: unknown attachment", attachment);
						continue;
					}
					multipart.addBodyPart(part);
				}
			}
			msg.setContent(multipart);
			// Transport.send connects with the session's properties and Authenticator, sends, and
			// closes the connection.
			Transport.send(msg);
			return true;
		}
		catch (Exception e) {
			// Callers see only false; the cause goes to the debug log.
			Debug.debug("sendEmail", e);
			return false;
		}
	}

	/**
	 * Reads the INBOX of the store named by mail.store.protocol (pop3 when unset) as mail.user at
	 * mail.host. storeClassName, when given, is the Store class JavaMail uses for that protocol.
	 */
	public Vector<MyReadMailParts> readMail(final String password, final String storeClassName) {
		final Vector<MyReadMailParts> result = new Vector<MyReadMailParts>();
		final Properties props = getMailProperties();
		// pop3 is used when mail.store.protocol is not set.
		final String protocol = props.getProperty("mail.store.protocol", "pop3");
		if (storeClassName != null) {
			// E.g. protocol imap with a class name sets mail.imap.class, which JavaMail uses in
			// place of its registered provider for that protocol.
			props.put("mail." + protocol + ".class", storeClassName);
		}
		try {
			final Session session = Session.getInstance(props);
			final Store store = session.getStore(protocol);
			// Host and user come only from the system properties, since readMail takes no options
			// map.
			store.connect(props.getProperty("mail.host"), props.getProperty("mail.user"), password);
			try {
				final Folder inbox = store.getFolder("INBOX");
				inbox.open(Folder.READ_ONLY);
				try {
					final Message[] messages = inbox.getMessages();
					for (int i = 0; i < messages.length; i++) {
						final Message message = messages[i];
						// A message with a null or empty From list gets a null sender; otherwise
						// only the first address is kept, in its toString form.
						final String from = message.getFrom() == null || message.getFrom().length == 0 ? null
								: message.getFrom()[0].toString();
						result.add(new MyReadMailParts(from, message.getSubject(), getText(message)));
					}
				}
				finally {
					// close(false) does not expunge; the nested finally blocks close the folder
					// before the store even when reading a message fails.
					inbox.close(false);
				}
			}
			finally {
				store.close();
			}
		}
		catch (Exception e) {
			// On failure the messages already collected are still returned, so an empty result can
			// also mean the connection failed.
			Debug.debug("readMail", e);
		}
		return result;
	}

	/** The first text part of the message. */
	private static String getText(final Part part) throws Exception {
		// Searches depth first in part order: a text part returns its content as a string, a
		// multipart returns its first non-null child text, and any other type gives null; e.g.
		// text/plain followed by text/html yields the plain text.
		if (part.isMimeType("text/*")) {
			return String.valueOf(part.getContent());
		}
		if (part.isMimeType("multipart/*")) {
			final Multipart multipart = (Multipart) part.getContent();
			for (int i = 0; i < multipart.getCount(); i++) {
				final String text = getText(multipart.getBodyPart(i));
				if (text != null) {
					return text;
				}
			}
		}
		return null;
	}
}
