/*
 * Zips every file in the application's log folder into one archive in the temp folder, then mails
 * it over SMTP as an attachment to a fixed recipient. sendErrorReport runs the two steps in order:
 * makeAttachment records the archive in the attachment field, and sendMail reads that field. If
 * zipping throws before the file is recorded, the field keeps its prior value (null on first use),
 * and a null field means the mail carries body text only. A reason set beforehand is appended to
 * the body. Login comes from an inner authenticator that reads this instance's constant
 * credentials, and the send result is returned as a boolean and logged.
 */
package com.bridevik.photobook.util;

import com.bridevik.photobook.Environment;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.platform.ApplicationSupport;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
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

import org.apache.log4j.Logger;

public class ErrorReportMailer
{
    //--- Constants ---//
    private final boolean DEBUG = false;
    /**
     * The mail.smtp.host system property wins over the built-in host, so the server can be changed
     * at launch without code changes.
     */
    private final String mailhost = System.getProperty("mail.smtp.host", "smtp.mail.example"); 
    private final String user = "reports@mail.example";
    private final String password = "PASSWORD_PLACEHOLDER";
    private final String to = "reports@mail.example";
    private final String from = "reports@mail.example";
    private final String cc = null;
    private final String subject = "Photo Books Error Report";
    private final String body = "Please review the attached error report.";
    private final String attachmentName = "logs.zip";
    
    //--- Internal Members ---//
    private File attachment = null;
    /**
     * Stays null unless setReason is called, and null leaves the "Last error logged" section out
     * of the body.
     */
    private String reason = null;
    
    //--- Constructors ---//
    public ErrorReportMailer() {}
    /**
     * makeAttachment must run first because sendMail only attaches what it left in the attachment
     * field. Zipping errors are printed, not returned, so the result reflects only the mail send.
     */
    public boolean sendErrorReport() {
        makeAttachment();
        return sendMail(); 
    }
    /**
     * Must be called before sendErrorReport to appear in the mail, and the value stays for any
     * later send from this instance.
     */
    public void setReason(String reason) {
        this.reason = reason;
    }
    
    //--- Internal Methods ---//
    private void makeAttachment() {
        // The same size is used for the stream buffer and for each read, so each copy step moves
        // at most 2048 bytes.
        int BUFFER = 2048;
        BufferedInputStream origin = null;
        FileOutputStream dest = null;
        ZipOutputStream out = null;
        try {
            // Always the same file name in the temp folder, so each report overwrites the archive
            // from the previous one.
            dest = new FileOutputStream(ApplicationSupport.getTempFolder().toString() + File.separator + attachmentName);
            out = new ZipOutputStream(new BufferedOutputStream(dest));
            // DEFLATED entries let ZipOutputStream compute size and CRC itself; STORED would need
            // both set on each entry before writing.
            out.setMethod(ZipOutputStream.DEFLATED);
            byte data[] = new byte[BUFFER];
            //get a list of files from logs folder
            File dir = ApplicationSupport.getLogFolder();
            // Only the folder's direct children are read, and each entry is named by the bare file
            // name, so the archive is flat.
            File files[] = dir.listFiles();
            for(int i=0; i<files.length; i++) {
                FileInputStream fi = new FileInputStream(files[i]);
                origin = new BufferedInputStream(fi, BUFFER);
                ZipEntry entry = new ZipEntry(files[i].getName());
                out.putNextEntry(entry);
                int count;
                while((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
                // Nulling after close keeps the finally block from closing the stream again.
                origin.close();
                origin = null;
            }
            // Closing the zip stream writes the archive's closing records and flushes the buffered
            // stream beneath it; the archive is only complete after this.
            out.close();
            out = null;
            dest.close();
            dest = null;
            // The attachment is recorded only after the archive is fully written, and deleteOnExit
            // removes the file when the JVM ends.
            attachment = new File(ApplicationSupport.getTempFolder().toString() + File.separator + attachmentName);
            attachment.deleteOnExit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            // Only streams still non-null here, meaning an exception cut the normal path short,
            // are closed.
            closeQuietly(origin);
            closeQuietly(out);
            closeQuietly(dest);
        }
    }

    /**
     * Tolerates null and prints, rather than throws, any close error, so cleanup never masks the
     * original failure.
     */
    private void closeQuietly(Closeable c) {
        if(c != null) {
            try {
                c.close();
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean sendMail() {
        boolean success = false;
        try {
            // Get a session and set its properties
            Properties props = new Properties();
            props.put("mail.smtp.host", mailhost);
            // Port comes from the mail.smtp.port system property, falling back to 25.
            props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "25"));
            // With auth on, the session asks the ReportAuthenticator for the login when
            // connecting.
            props.put("mail.smtp.auth", "true");
            Authenticator auth = new ReportAuthenticator();
            Session session = Session.getInstance(props, auth);
            session.setDebug(DEBUG);

            // Construct the message
            Message msg = new MimeMessage(session);
            
            msg.setFrom(new InternetAddress(from));
            
            // Strict parsing makes a malformed recipient address throw here, before anything is
            // sent.
            msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to, true));

            msg.setSubject(subject);

            // Create the message part 
            MimeBodyPart messageBodyPart = new MimeBodyPart();
            StringBuffer sb = new StringBuffer();
            sb.append(body);
            // Example: with reason "disk full" the body becomes the standard text, a newline,
            // "Last error logged:", a newline, then "disk full".
            if(reason != null) {
                sb.append(Environment.NEWLINE);
                sb.append("Last error logged:");
                sb.append(Environment.NEWLINE);
                sb.append(reason);
            }
            messageBodyPart.setText(sb.toString());
             
            // Create a multi-part to combine the parts
            Multipart multipart = new MimeMultipart();
            multipart.addBodyPart(messageBodyPart);
             
            // Create another part for the attachment
            messageBodyPart = new MimeBodyPart();
            // The attachment part is added only when an archive was recorded, so a failed zip
            // still lets the text mail go out.
            if(attachment != null) {
                FileDataSource fds = new FileDataSource(attachment);
                messageBodyPart.setDataHandler(new DataHandler(fds));
                // The part takes the file's own name, so recipients see the archive as logs.zip.
                messageBodyPart.setFileName(fds.getName());
                // Add part to multi-part
                multipart.addBodyPart(messageBodyPart);
            }
      
            // Put parts in message
            msg.setContent(multipart);
             
            msg.setHeader("X-Mailer", "ReportMailer");
            msg.setSentDate(new Date());
            // Sends synchronously; any connection, login or address failure throws and is handled
            // below.
            Transport.send(msg);
            Logger.getLogger("Bridevik").info("Error report send to " + to);
            success = true;
        }
        catch(Exception e) {
            // Every failure turns into false, with the cause logged rather than rethrown.
            success = false;
            Logger.getLogger("Bridevik").error("Error report failed to be sent",e); 
        }
        return success;
    }
    
    /**
     * Non-static, so it reads the enclosing mailer's user and password fields at login time.
     */
    private class ReportAuthenticator extends Authenticator
    {
        public ReportAuthenticator() {
            super();
        }

        @Override
        protected PasswordAuthentication getPasswordAuthentication() {
            return new PasswordAuthentication(user, password);
        }
    }
    
    /**
     * Builds the application object first, then sends a report with no reason set.
     */
    public static void main(String args[]) {
        new PhotoBookApp();
        ErrorReportMailer mailer = new ErrorReportMailer();
        mailer.sendErrorReport();
    }  
}
