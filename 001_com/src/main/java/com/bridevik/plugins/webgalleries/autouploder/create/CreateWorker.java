/*
 * Background loop that uploads galleries the server marks with the upload status. It fetches a
 * batch of event IDs and takes them one at a time; for each it loads the gallery from the drop
 * folder, reads and validates its info.xml against the server, uploads it, cleans up and emails
 * the owner the outcome. The task queue and in-progress set are static, so every worker made by
 * start shares them, and each map is guarded by synchronizing on itself. Every pass that took an
 * ID clears its in-progress mark and sets its server status to 0, whether or not the upload
 * worked.
 */
package com.bridevik.plugins.webgalleries.autouploder.create;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyFileSystem;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.plugins.webgalleries.autouploder.AutoGaleryCreation;
import com.bridevik.plugins.webgalleries.autouploder.AutoUploderFrame;
import com.bridevik.plugins.webgalleries.galleryInfo.Gallery;
import com.bridevik.plugins.webgalleries.guplod.WebUploadInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;
import java.util.TreeMap;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.jdesktop.swingworker.SwingWorker;

public class CreateWorker extends SwingWorker<Object, Object> {

	/**
	 * Keyed by the string of each ID's position in the server reply, so order is lexicographic:
	 * keys "0","1","10","2" are taken in that order.
	 */
	private static TreeMap<String, String> taskMap = new TreeMap<String, String>();
	/**
	 * Set of IDs now being handled; value equals key.
	 */
	private static TreeMap<String, String> inProgress = new TreeMap<String, String>();

	private static AutoCreateGalleriesHTTPUtils http = new AutoCreateGalleriesHTTPUtils();

	MySettings prefs = AutoGaleryCreation.getprefrences();

	/**
	 * Instances are created only through start.
	 */
	private CreateWorker() {
	}

	/**
	 * Refills the queue from the server only when it is empty, then removes and returns its first
	 * ID. Returns null when nothing is queued, or when that ID is already in progress; in that
	 * case the ID is dropped, not requeued. Example: reply "A\n\nB" queues "0"->A and "2"->B,
	 * because the blank line is skipped but its index is still used.
	 */
	private static String checkForUplod() {
		String result = null;

		// The inProgress lock is taken while this one is held, so any code needing both must take
		// them in this order.
		synchronized (taskMap) {
			if (taskMap.isEmpty()) {
				String[] galeries = http
						.getGalleriesByStatus(AutoCreateGalleriesHTTPUtils.kUploadStatus);
				if (galeries != null && galeries.length > 0) {
					for (int i = 0; i < galeries.length; i++) {
						if (galeries[i] != null
								&& galeries[i].trim().length() > 0) {
							taskMap.put("" + i, galeries[i].trim());
						}
					}
				}
			}
			if (!taskMap.isEmpty()) {
				String key = taskMap.firstKey();
				result = taskMap.get(key);
				taskMap.remove(key);
				if (isInProgress(result)) {
					result = null;
				} else {
					markInProgress(result, true);
				}
			}
		}
		return result;
	}

	private static void markInProgress(String id, boolean add) {
		synchronized (inProgress) {
			if (add) {
				inProgress.put(id, id);
			} else {
				inProgress.remove(id);
			}
		}
	}

	private static boolean isInProgress(String id) {
		synchronized (inProgress) {
			return inProgress.containsKey(id);
		}
	}

	/**
	 * Each call starts another worker; all of them share the static queue and in-progress set.
	 */
	public static void start() {
		CreateWorker worker = new CreateWorker();
		worker.execute();
	}

	@Override
	protected Object doInBackground() throws Exception {

		// Nothing here clears working, so the loop runs for the worker's whole life.
		boolean working = true;
		while (working) {
			String galleryToUpload = null;
			String galleryOwnerEmail = null;
			try {
				// Rechecks the pause flag every five seconds before taking new work.
				while (AutoUploderFrame.isPaused()) {
					Debug.brief_pause(1000 * 5);
				}
				galleryToUpload = checkForUplod();
				if (galleryToUpload != null) {
					Gallery gallery = LoadGallery(galleryToUpload);
					WebUploadInfo info = getGalleryInfo(galleryToUpload);
					galleryOwnerEmail = info.getOwnerEmail();
					File localCoverpath = info.getCoverImageLocalPath();
					// The cover path from info.xml is resolved relative to the gallery's base
					// folder.
					gallery.setCoverImageFile(new RotatedFile(new File(gallery
							.getBaseFolder(), localCoverpath.getPath())));
					UploadGallery(gallery, info);
					deleteWhenDone(galleryToUpload);
					finalNotofication(galleryToUpload, galleryOwnerEmail, true, null);
				} else {
					// Idle wait when nothing is queued: the "interval" setting in seconds, 60 by
					// default, so 60000 ms.
					Debug.brief_pause(1000*prefs.getInteger("interval", 60));
				}
			} catch (Throwable t) {
					report("Err is CreateWorker");
					report(t.getMessage());
					finalNotofication(galleryToUpload, galleryOwnerEmail,false,t.getMessage());
			} finally {
				// The server status is set back to 0 after success and after failure alike.
				if (galleryToUpload != null) {
					markInProgress(galleryToUpload, false); // does not hurt to
															// run
															// even if was not
															// marked
					http.setGalleryUploadStatus(galleryToUpload,0);
				}
				galleryOwnerEmail = null;
				galleryToUpload = null;
			}
		}
		return null;
	}
	protected void report(String s){
		AutoUploderFrame.report(s);
	}
	@Override
	protected void done() {
	}

	/**
	 * Looks for the gallery under the drop folder by event ID and throws FileNotFoundException
	 * when that folder is missing.
	 */
	private Gallery LoadGallery(String name) throws Exception {
		Gallery gallery = null;
		report("Galley loading started: " + name);
		File galleryFolder = subFolder(prefs.getFile("dropfolder"), name);
		if (!galleryFolder.exists()) {
			report("LoadGallery - Gallery folder does not exisit: "
					+ galleryFolder.getPath());
			throw new FileNotFoundException(galleryFolder.getPath());
		}
		gallery = new Gallery(name, galleryFolder, true);
		report("Galley loaded: " + name);

		return gallery;
	}
	/**
	 * Needs info.xml in the gallery folder and throws when the server does not confirm that the
	 * file's account ID owns its event ID.
	 */
	private WebUploadInfo getGalleryInfo(String name) throws Exception {
		
		File galleryFolder = subFolder(prefs.getFile("dropfolder"), name);	
		File infoFile = new File(galleryFolder, "info.xml");

		if (!infoFile.exists()) {
			report("UploadGallery - info.xml file does not exisit for: " + name);
			throw new FileNotFoundException(infoFile.getPath());
		}

		WebUploadInfo info = null;

		info = WebUploadInfo.readInfo(infoFile);
		if (!http.validateGalleryOwnership(info.getEventID(),
				info.getAccountID())) {
			report("UploadGallery - acount ID missmatch " + info.getEventID()
					+ "   -   " + info.getAccountID());
			throw new Exception("account ID missmatch");
		}
		return info;
	}

	/**
	 * The uploader receives only info, so the gallery must be set on it first.
	 */
	private void UploadGallery(Gallery gallery, WebUploadInfo info)
			throws Exception {
		report("Galley upload started: ");
		info.setGallery(gallery);
		AutoGalleryUploader uploader = new AutoGalleryUploader(info);
		uploader.upload();
	}

	/**
	 * Always deletes the gallery's temp folder, and deletes the drop folder only when
	 * "deletewhendone" is true (default false). IO errors, including a rejected name, are only
	 * reported, so a success email is still sent.
	 */
	private void deleteWhenDone(String name) {
		try {
			// remove temp folder
			File temp = subFolder(prefs.getFile("tempfolder"), name);
			MyFileSystem fs = new MyFileSystem();
			fs.delete(temp);

			// remove gallery folder if set up
			if (prefs.getBoolean("deletewhendone", false)) {
				File galleryFolder = subFolder(prefs.getFile("dropfolder"), name);
				fs = new MyFileSystem();
				fs.delete(galleryFolder);

			}
		} catch (IOException e) {
			report("deleteWhenDone - " + e.getMessage());
		}
	}

	/**
	 * Resolves name under base and rejects, with IOException, any name whose canonical path is the
	 * base itself or lies outside it. For example "../x" or "." is rejected, while "evt42" returns
	 * base/evt42 in non-canonical form.
	 */
	private static File subFolder(File base, String name) throws IOException {
		File folder = new File(base, name);
		File root = new File(base, ".").getCanonicalFile();
		File canonical = folder.getCanonicalFile();
		if (canonical.equals(root) || !canonical.toPath().startsWith(root.toPath())) {
			throw new IOException("Gallery folder is outside of base folder: " + name);
		}
		return folder;
	}

	/**
	 * Reports the outcome and emails the owner. The failure text embeds msg as given, so a null
	 * message is printed as "null".
	 */
	private void finalNotofication(String eventID, String owner, boolean succses, String msg) {
		report("final Notofication: " + eventID + " - " + owner + " - "
				+ (succses ? "succses" : "failed"));
		if (msg != null){
			report("final Notofication: errror message - "+ msg);
		}
		
		String mail_newline = "<br>\n";
		
		String suusesMsg = 
				"The event "+eventID+" was uploaded successful." + "\n\n" +
				"Log in to the event at www.gallery-host.example" + "\n\n";
		String faliurMsg = 
				"The event "+eventID+" failed to upload." + "\n\n" +
				"Error message: " +msg+ "\n\n";

		String from = "notifier@mailer.example";
		String to = owner;
		// With cc null, sendMail sets no CC recipients.
		String cc = null;
		String subject = "PhotoLabPro Gallery Upload - " + (succses? "Successful": "Failed");	
		sendMail(from, to, cc, subject, succses ? suusesMsg : faliurMsg);

	}

	/**
	 * Connects to the SMTP host from "mailhost" with authentication from "mailuser" and "mailpwd",
	 * and sends the body as the single text part of a multipart message. Returns true once sent;
	 * any exception is reported and gives false.
	 */
	private boolean sendMail(String from, String to, String cc,
			String emailSubject, String emailBody) {
		boolean success = false;
		try {

			Properties props = new Properties();
			props.put("mail.smtp.host", prefs.getString("mailhost"));
			props.put("mail.smtp.auth", "true");

			Session session = Session.getInstance(props,
					new Authenticator() {
						protected PasswordAuthentication getPasswordAuthentication() {
							return new PasswordAuthentication(prefs
									.getString("mailuser"),prefs
								.getString("mailpwd"));
						}
					});
			
			session.setDebug(false);

			Message msg = new MimeMessage(session);
			msg.setFrom(new InternetAddress(from));

			// Non-strict parsing of the to field, which may be a comma-separated list.
			msg.setRecipients(Message.RecipientType.TO,
					InternetAddress.parse(to, false));
			if (cc != null) {
				msg.setRecipients(Message.RecipientType.CC,
						InternetAddress.parse(cc, false));
			}
			msg.setSubject(emailSubject);

			MimeBodyPart mbp1 = new MimeBodyPart();
			StringBuffer sb = new StringBuffer();

			sb.append(emailBody);
			mbp1.setText(sb.toString());
			Multipart mp = new MimeMultipart();
			mp.addBodyPart(mbp1);

			msg.setContent(mp);
			msg.setHeader("X-Mailer", "ReportMailer");
			msg.setSentDate(new Date());

			// send message
			Transport.send(msg);
			success = true;
			report("Email notifcation sent to " + to);
		} catch (Exception e) {
			success = false;
			report("Feedback report failed to be sent: " + e.getMessage());
		}

		return success;
	}

}
