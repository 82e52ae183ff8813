/*
 * Maps each FileTransfer operation onto one Apache Commons Net FTPClient call and turns its
 * outcome into FileTransferException. A connection lives in client. connect builds it through
 * createClient and afterLogin, so FtpsTransfer can swap in a TLS client, and every operation
 * fetches it through ready. A false result or null answer becomes failure with the server's reply
 * text. An IOException goes through lost, which drops and closes the client, so isConnected turns
 * false. The passive and ascii settings are kept here and applied again to each new client.
 */
package com.elrorio.filetransfer;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * FileTransfer over FTP, done by the Apache Commons Net FTP client.
 */
public class FtpTransfer extends FileTransfer {

    /**
     * Null while not connected; it is set only at the end of a successful connect and cleared by
     * disconnect and lost.
     */
    protected FTPClient client;
    /**
     * Data connection mode and transfer type that the next client starts with; both hold across
     * reconnects.
     */
    private boolean passive = true;
    private boolean ascii = false;

    public FtpTransfer(String host, int port, String username, String password) {
        super(Protocol.FTP, host, port, username, password);
    }

    public Protocol getProtocol() {
        return Protocol.FTP;
    }

    /** The client for one connection; FTPS gives a TLS client. */
    protected FTPClient createClient() {
        return new FTPClient();
    }

    /** Hook run after login, before anything else is sent. */
    protected void afterLogin(FTPClient c) throws IOException {
    }

    public void connect() throws FileTransferException {
        if (isConnected()) {
            throw new FileTransferException("already connected to " + host);
        }
        FTPClient c = createClient();
        try {
            c.connect(host, port);
            // The greeting after connect must be a 2xx completion; otherwise the socket is closed
            // and the server's text becomes the message.
            if (!FTPReply.isPositiveCompletion(c.getReplyCode())) {
                String reply = c.getReplyString();
                c.disconnect();
                throw new FileTransferException(reply.trim());
            }
            // A null username logs in as anonymous and a null password is sent as empty.
            if (!c.login(username != null ? username : "anonymous", password != null ? password : "")) {
                String reply = c.getReplyString();
                c.disconnect();
                throw new FileTransferException(reply.trim());
            }
            // The hook runs before mode and type are set, so FTPS protection is in place before
            // any data channel opens.
            afterLogin(c);
            // A fresh client starts with its defaults, so the stored mode and type are applied
            // again on every connect.
            if (passive) {
                c.enterLocalPassiveMode();
            } else {
                c.enterLocalActiveMode();
            }
            c.setFileType(ascii ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE);
            // Assigned last: if any step above fails, the object stays not connected.
            client = c;
        } catch (IOException e) {
            // Closing may itself fail on a broken socket; the first error is the one reported.
            try {
                c.disconnect();
            } catch (IOException ignored) {
            }
            throw new FileTransferException(e);
        }
    }

    public void disconnect() throws FileTransferException {
        FTPClient c = client;
        // Cleared before closing, so the object is not connected afterwards even when disconnect
        // throws.
        client = null;
        if (c == null) {
            throw notConnected();
        }
        try {
            c.logout();
        } catch (IOException ignored) {
            // the connection closes either way
        }
        try {
            c.disconnect();
        } catch (IOException e) {
            throw new FileTransferException(e);
        }
    }

    public boolean isConnected() {
        // The client can lose its socket on its own, so both the reference and its state are
        // checked.
        return client != null && client.isConnected();
    }

    private FTPClient ready() throws FileTransferException {
        if (!isConnected()) {
            throw notConnected();
        }
        return client;
    }

    /**
     * Reads the reply to the last command, so it must be built right after the call that failed.
     */
    private FileTransferException failure() {
        return new FileTransferException(client.getReplyString().trim());
    }

    /**
     * Any IOException is taken as a lost connection: the client is dropped and closed, so later
     * calls fail with not connected instead of using a broken socket.
     */
    private FileTransferException lost(IOException e) {
        FTPClient c = client;
        client = null;
        if (c != null) {
            try {
                c.disconnect();
            } catch (IOException ignored) {
            }
        }
        return new FileTransferException(e);
    }

    /**
     * Turns a client boolean into the trimmed server reply, or throws with that reply when the
     * call returned false.
     */
    private String reply(boolean ok) throws FileTransferException {
        if (!ok) {
            throw failure();
        }
        return client.getReplyString().trim();
    }

    // ------------------------------------------------------------ directories

    public String getDir() throws FileTransferException {
        try {
            String dir = ready().printWorkingDirectory();
            // printWorkingDirectory gives null when the PWD reply could not be read as a path.
            if (dir == null) {
                throw failure();
            }
            return dir;
        } catch (IOException e) {
            throw lost(e);
        }
    }

    public void setDir(String dir) throws FileTransferException {
        try {
            reply(ready().changeWorkingDirectory(dir));
        } catch (IOException e) {
            throw lost(e);
        }
    }

    public void makeDir(String dir) throws FileTransferException {
        try {
            reply(ready().makeDirectory(dir));
        } catch (IOException e) {
            throw lost(e);
        }
    }

    public void deleteDir(String dir, boolean recursive) throws FileTransferException {
        try {
            FTPClient c = ready();
            if (recursive) {
                // Children go first because a server refuses to remove a directory that is not
                // empty; the dot entries are skipped, or the recursion would turn back to dir or
                // its parent.
                FTPFile[] files = c.listFiles(dir);
                for (int i = 0; i < files.length; i++) {
                    String name = files[i].getName();
                    if (".".equals(name) || "..".equals(name)) {
                        continue;
                    }
                    // Paths are joined with a slash, the separator FTP servers use, whatever the
                    // local system.
                    String path = dir + "/" + name;
                    if (files[i].isDirectory()) {
                        deleteDir(path, true);
                    } else {
                        reply(c.deleteFile(path));
                    }
                }
            }
            reply(c.removeDirectory(dir));
        } catch (IOException e) {
            throw lost(e);
        }
    }

    public String getDirListingAsString(String path) throws FileTransferException {
        try {
            FTPClient c = ready();
            // An empty array alone does not tell a refused listing from an empty directory, so the
            // reply code decides.
            FTPFile[] files = path == null ? c.listFiles() : c.listFiles(path);
            if (!FTPReply.isPositiveCompletion(c.getReplyCode())) {
                throw failure();
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < files.length; i++) {
                // Null entries are skipped, so the text holds one raw server line per listed
                // entry.
                if (files[i] != null) {
                    sb.append(files[i].getRawListing()).append('\n');
                }
            }
            return sb.toString();
        } catch (IOException e) {
            throw lost(e);
        }
    }

    public String getNameListing(String path) throws FileTransferException {
        try {
            FTPClient c = ready();
            String[] names = path == null ? c.listNames() : c.listNames(path);
            // listNames returns null when the server refused the listing.
            if (names == null) {
                throw failure();
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < names.length; i++) {
                sb.append(names[i]).append('\n');
            }
            return sb.toString();
        } catch (IOException e) {
            throw lost(e);
        }
    }

    // ------------------------------------------------------------ files

    public void deleteFile(String file) throws FileTransferException {
        try {
            reply(ready().deleteFile(file));
        } catch (IOException e) {
            throw lost(e);
        }
    }

    public void renameFile(String from, String to) throws FileTransferException {
        try {
            reply(ready().rename(from, to));
        } catch (IOException e) {
            throw lost(e);
        }
    }

    public long getFilesize(String file) throws FileTransferException {
        try {
            // SIZE gives the byte count as text; null means the server refused it.
            String size = ready().getSize(file);
            if (size == null) {
                throw failure();
            }
            return Long.parseLong(size.trim());
        } catch (IOException e) {
            throw lost(e);
        }
    }

    /**
     * A new formatter is made on each call, since SimpleDateFormat is not thread-safe; MDTM times
     * are GMT, written as 14 digits from year to second.
     */
    private static SimpleDateFormat mdtmFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }

    public Date getModificationTime(String file) throws FileTransferException {
        try {
            String time = ready().getModificationTime(file);
            if (time == null) {
                throw failure();
            }
            String stamp = time.trim();
            // Only the last space-separated token is kept, which drops a reply code if one is
            // present, and only its first 14 digits are parsed, which drops a fractional part such
            // as .123.
            stamp = stamp.substring(stamp.lastIndexOf(' ') + 1);
            return mdtmFormat().parse(stamp.substring(0, 14));
        } catch (java.text.ParseException e) {
            throw new FileTransferException(e);
        } catch (IOException e) {
            throw lost(e);
        }
    }

    public void setModificationTime(String file, Date time) throws FileTransferException {
        try {
            // The time is sent in the same 14-digit GMT form that MDTM reports.
            reply(ready().setModificationTime(file, mdtmFormat().format(time)));
        } catch (IOException e) {
            throw lost(e);
        }
    }

    public void chmod(String mode, String file) throws FileTransferException {
        // FTP has no chmod of its own, so SITE CHMOD is passed on: mode 644 and file a.txt send
        // SITE CHMOD 644 a.txt, and a server without it fails through site.
        site("CHMOD " + mode + " " + file);
    }

    public void download(String remoteFile, String localFile) throws FileTransferException {
        File target = localFile(localFile);
        // The offset is taken and reset before anything else, so it applies to this one transfer
        // even when the transfer fails.
        long offset = restartOffset;
        restartOffset = 0;
        try {
            FTPClient c = ready();
            c.setRestartOffset(offset);
            OutputStream out;
            // For a resume the local file is cut or padded to exactly offset bytes and then
            // appended to: with offset 1000 and a 1500-byte local file, everything from byte 1000
            // on is replaced by what the server sends from its byte 1000.
            if (offset > 0) {
                RandomAccessFile raf = new RandomAccessFile(target, "rw");
                raf.setLength(offset);
                raf.close();
                out = new FileOutputStream(target, true);
            } else {
                out = new FileOutputStream(target);
            }
            boolean ok;
            try {
                ok = c.retrieveFile(remoteFile, out);
            } finally {
                // Closed before the result is checked, so the file can be deleted on failure.
                out.close();
            }
            if (!ok) {
                // A failed fresh download leaves no partial file; a failed resume keeps the part
                // that was already there.
                if (offset == 0) {
                    target.delete();
                }
                throw failure();
            }
        } catch (java.io.FileNotFoundException e) {
            throw new FileTransferException(e);
        } catch (IOException e) {
            throw lost(e);
        }
    }

    public void upload(String localFile, String remoteFile, boolean append) throws FileTransferException {
        File source = localFile(localFile);
        if (!source.isFile()) {
            throw new FileTransferException("no such local file: " + localFile);
        }
        long offset = restartOffset;
        restartOffset = 0;
        try {
            FTPClient c = ready();
            InputStream in = new FileInputStream(source);
            try {
                long skipped = 0;
                // skip may move fewer bytes than asked, so it is repeated; it stops at end of
                // file.
                while (skipped < offset) {
                    long n = in.skip(offset - skipped);
                    if (n <= 0) {
                        break;
                    }
                    skipped += n;
                }
                // With append the server adds to the end of its file, so REST is not sent; without
                // append, REST tells STOR to write from offset. resumeUpload takes the append
                // path: remote size 4096 and local size 10000 skip 4096 bytes and append the last
                // 5904.
                if (!append && offset > 0) {
                    c.setRestartOffset(offset);
                }
                reply(append ? c.appendFile(remoteFile, in) : c.storeFile(remoteFile, in));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw lost(e);
        }
    }

    /**
     * Compares the MD5 of the local file with the one the server computes (MD5 or XMD5 command).
     */
    public boolean checksum(File localFile, String remoteFile) throws FileTransferException {
        // A relative file is resolved against the local directory, like the other transfers.
        File source = localFile.isAbsolute() ? localFile : localFile(localFile.getPath());
        String command;
        try {
            // The feature list picks the command; MD5 is preferred over XMD5.
            if (ready().hasFeature("MD5")) {
                command = "MD5";
            } else if (client.hasFeature("XMD5")) {
                command = "XMD5";
            } else {
                throw new FileTransferException("the server has no checksum command");
            }
        } catch (IOException e) {
            throw lost(e);
        }
        String answer = issueCommand(command + " " + remoteFile);
        // The digest is taken as the last word of the reply and compared without case, since
        // servers may send hex digits in either case.
        String[] tokens = answer.split("\\s+");
        return tokens[tokens.length - 1].equalsIgnoreCase(md5(source));
    }

    private static String md5(File file) throws FileTransferException {
        try {
            return com.elrorio.inet.ftp.Ftp.md5(file);
        } catch (com.elrorio.inet.ftp.FtpException e) {
            throw new FileTransferException(e);
        }
    }

    // ------------------------------------------------------------ settings and server

    public void setPassive(boolean passive) {
        this.passive = passive;
        // Applied at once to a live client and stored for the next connect.
        if (client != null) {
            if (passive) {
                client.enterLocalPassiveMode();
            } else {
                client.enterLocalActiveMode();
            }
        }
    }

    public boolean getPassive() {
        return passive;
    }

    public void setAscii() throws FileTransferException {
        try {
            // The flag changes only after the server accepted TYPE, so it matches the server's
            // state.
            reply(ready().setFileType(FTP.ASCII_FILE_TYPE));
            ascii = true;
        } catch (IOException e) {
            throw lost(e);
        }
    }

    public void setBinary() throws FileTransferException {
        try {
            reply(ready().setFileType(FTP.BINARY_FILE_TYPE));
            ascii = false;
        } catch (IOException e) {
            throw lost(e);
        }
    }

    public boolean isAscii() {
        return ascii;
    }

    public String site(String arguments) throws FileTransferException {
        try {
            return reply(ready().sendSiteCommand(arguments));
        } catch (IOException e) {
            throw lost(e);
        }
    }

    public String getFeatures() throws FileTransferException {
        try {
            return reply(ready().features());
        } catch (IOException e) {
            throw lost(e);
        }
    }

    public String getStatus() throws FileTransferException {
        try {
            String status = ready().getStatus();
            if (status == null) {
                throw failure();
            }
            return status.trim();
        } catch (IOException e) {
            throw lost(e);
        }
    }

    public String getSystemType() throws FileTransferException {
        try {
            return ready().getSystemType();
        } catch (IOException e) {
            throw lost(e);
        }
    }

    public String issueCommand(String command) throws FileTransferException {
        try {
            FTPClient c = ready();
            // sendCommand returns the reply code; 4xx and 5xx are failures, anything lower is
            // returned with its text.
            int code = c.sendCommand(command);
            String answer = c.getReplyString().trim();
            if (code >= 400) {
                throw new FileTransferException(answer);
            }
            return answer;
        } catch (IOException e) {
            throw lost(e);
        }
    }
}
