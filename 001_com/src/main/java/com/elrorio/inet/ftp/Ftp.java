/*
 * Wraps one Commons Net FTPClient as an FTP session. Settings live in fields: connect copies them
 * onto a new client, and some setters also push a change onto a live client. Each remote operation
 * first gets the client from ready(), which can connect on demand. A refused reply then becomes an
 * FtpException carrying the server's text through failure(), and an IOException drops the session
 * through lost(). Uploads and downloads copy blocks themselves, so they can send progress events
 * to listeners and be stopped from another thread by interrupt(), which shares a volatile flag and
 * the stream fields with the copy loops.
 */
package com.elrorio.inet.ftp;

import org.apache.commons.net.PrintCommandListener;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPHTTPClient;
import org.apache.commons.net.ftp.FTPReply;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Enumeration;
import java.util.TimeZone;
import java.util.Vector;

/**
 * An FTP client session: one control connection to a server with its login, current directory,
 * transfer settings and listeners. The protocol work is done by the Apache Commons Net FTP client.
 */
public class Ftp {

    /** getMode() values. */
    public static final int AUTO = 0;
    /**
     * AUTO and BINARY both lead applyMode to the binary file type. Only ASCII selects the ASCII
     * type.
     */
    public static final int ASCII = 1;
    public static final int BINARY = 2;

    private final String hostname;
    private final String username;
    private final String password;
    /**
     * Read only by connect, so setPort affects the next connection, not an open one.
     */
    private int port = FTP.DEFAULT_PORT;

    /**
     * The live client, null while no session is open. It is set only after login succeeds and
     * cleared by disconnect and lost(). isConnected() also checks its socket.
     */
    private FTPClient client;
    /**
     * The directory the server reports right after login. reset() changes back to it.
     */
    private String loginDir;
    /**
     * Set by interrupt(), possibly from another thread, and polled by the copy loops. Only reset()
     * clears it, so until then every later upload or download stops before its first block and
     * fails as interrupted.
     */
    private volatile boolean interrupted = false;
    /**
     * The data stream of the running download or upload. It is published so interrupt() can close
     * it and unblock a waiting read or write, and it is null between transfers.
     */
    private volatile InputStream activeIn;
    private volatile OutputStream activeOut;

    private int mode = BINARY;
    private boolean passive = true;
    private boolean keepAlive = false;
    /**
     * In milliseconds. connect applies it only when it is above 0, so 0 leaves the client's own
     * defaults.
     */
    private int timeout = 0;
    /**
     * Used both as the client's buffer size and as the block size of the upload and download
     * loops.
     */
    private int blockTransferSize = 16 * 1024;
    private boolean compression = false;
    private boolean connectBeforeCommand = false;
    /**
     * connect applies the range only when start is above 0 and end is not below start, so 0 and 0
     * apply nothing.
     */
    private int dataPortStart = 0;
    private int dataPortEnd = 0;
    private boolean errorOnSizeCommand = false;
    private String ftpFileParser = null;
    /**
     * Starts as the process's working directory at the time of construction.
     */
    private File localDir = new File(System.getProperty("user.dir"));
    /**
     * Negative leaves SO_LINGER alone. A value of 0 or more turns it on with that value at
     * connect.
     */
    private int linger = -1;
    private boolean debug = false;
    private PrintStream debugStream = System.out;
    private String natAddress = null;
    private String portAddress = null;
    /**
     * Given to the listing parser as the server's time zone. null leaves the parser's default.
     */
    private TimeZone timeZone = TimeZone.getDefault();
    private boolean preserveDownloadTimestamp = false;
    private boolean preserveUploadTimestamp = false;
    private boolean useEPRT = false;
    private boolean useEPSV = false;

    /**
     * Read by connect to choose between an HTTP tunnel and a SOCKS proxy, depending on proxyType.
     */
    private String proxyHostname = null;
    private int proxyPort = -1;
    private String proxyType = null;
    private String proxyUsername = null;
    private String proxyPassword = null;

    /**
     * This class never changes the Vector in place. Writers swap in a changed copy, so fire() can
     * iterate the one it read without a lock.
     */
    private Vector listeners = new Vector();

    /**
     * Only stores the login values. No network traffic happens until connect.
     */
    public Ftp(String hostname, String username, String password) {
        this.hostname = hostname;
        this.username = username;
        this.password = password;
    }

    /** The session that holds the proxy settings and listeners of the given one. */
    static Ftp implOf(Ftp ftp) {
        // Returns the very instance it was given.
        return ftp;
    }

    // ---------------------------------------------------------------- connection

    public void connect() throws FtpException {
        // An open session is kept as it is. Settings changed since it opened, such as proxy,
        // parser, linger or compression, take effect only after a disconnect and a new connect.
        if (isConnected()) {
            return;
        }
        FTPClient c;
        // The HTTP tunnel needs a host, a port above 0 and a type whose upper-case form starts
        // with HTTP, so "https" also matches. With a host and port but another type or none, the
        // plain client goes through SOCKS.
        if (proxyHostname != null && proxyPort > 0 && proxyType != null && proxyType.toUpperCase().startsWith("HTTP")) {
            c = new FTPHTTPClient(proxyHostname, proxyPort, proxyUsername, proxyPassword);
        } else {
            c = new FTPClient();
            if (proxyHostname != null && proxyPort > 0) {
                c.setProxy(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(proxyHostname, proxyPort)));
            }
        }
        if (debug && debugStream != null) {
            // The true argument makes the listener hide the password sent at login.
            c.addProtocolCommandListener(new PrintCommandListener(new PrintWriter(debugStream, true), true));
        }
        if (timeout > 0) {
            // The same millisecond value serves as the default, connect and data timeout.
            c.setDefaultTimeout(timeout);
            c.setConnectTimeout(timeout);
            c.setDataTimeout(Duration.ofMillis(timeout));
        }
        if (keepAlive) {
            // Makes the client send keep-alive commands on the control connection every 60 seconds
            // while a transfer runs.
            c.setControlKeepAliveTimeout(Duration.ofSeconds(60));
        }
        FTPClientConfig config = new FTPClientConfig(ftpFileParser != null ? ftpFileParser : "");
        if (timeZone != null) {
            config.setServerTimeZoneId(timeZone.getID());
        }
        c.configure(config);
        c.setBufferSize(blockTransferSize);
        if (dataPortStart > 0 && dataPortEnd >= dataPortStart) {
            c.setActivePortRange(dataPortStart, dataPortEnd);
        }
        c.setUseEPSVwithIPv4(useEPSV);
        try {
            // Both address overrides throw for unknown host names. The catch below handles that
            // like any failed connect.
            if (natAddress != null) {
                c.setActiveExternalIPAddress(natAddress);
            }
            if (portAddress != null) {
                c.setReportActiveExternalIPAddress(portAddress);
            }
            c.connect(hostname, port);
            // A greeting that is not a positive completion, such as a 4xx or 5xx welcome, ends the
            // attempt with the server's reply text.
            if (!FTPReply.isPositiveCompletion(c.getReplyCode())) {
                String reply = c.getReplyString();
                c.disconnect();
                throw new FtpException(reply.trim());
            }
            // Linger and the socket timeout are set only now because they need the open socket.
            if (linger >= 0) {
                c.setSoLinger(true, linger);
            }
            if (timeout > 0) {
                c.setSoTimeout(timeout);
            }
            // A refused login closes the connection before throwing, and client is still null.
            if (!c.login(username, password)) {
                String reply = c.getReplyString();
                c.disconnect();
                throw new FtpException(reply.trim());
            }
            // client is assigned only here, after login. It must be set before applyPassive and
            // applyMode, which do nothing while it is null.
            client = c;
            applyPassive();
            applyMode();
            // Compression is requested only here, so setCompression on an open session changes
            // nothing until the next connect.
            if (compression) {
                client.setFileTransferMode(FTP.DEFLATE_TRANSFER_MODE);
            }
            loginDir = client.printWorkingDirectory();
        } catch (IOException e) {
            // Any I/O failure during setup leaves no session: client is cleared and the socket
            // closed, with close errors ignored.
            client = null;
            try {
                c.disconnect();
            } catch (IOException ignored) {
            }
            throw new FtpException(e);
        }
        // Fired outside the try, so only a fully set-up session is reported.
        fire(new FtpConnectedEvent(this, hostname));
    }

    public void disconnect() {
        FTPClient c = client;
        // client is cleared before logging out, so isConnected() answers false at once even if
        // logout or close fails.
        client = null;
        if (c == null) {
            return;
        }
        try {
            if (c.isConnected()) {
                c.logout();
            }
        } catch (IOException ignored) {
        }
        try {
            c.disconnect();
        } catch (IOException ignored) {
        }
    }

    public boolean isConnected() {
        return client != null && client.isConnected();
    }

    /** Back to the login directory, clearing an earlier interrupt. */
    public void reset() throws FtpException {
        // The flag is cleared even when no session is open.
        interrupted = false;
        if (isConnected() && loginDir != null) {
            setDir(loginDir);
        }
    }

    public void noop() throws FtpException {
        try {
            if (!ready().sendNoOp()) {
                throw failure();
            }
        } catch (IOException e) {
            throw lost(e);
        }
    }

    /** Sends a raw command; returns the reply, or throws when the server answers with an error. */
    public String issueCommand(String command) throws FtpException {
        try {
            FTPClient c = ready();
            int code = c.sendCommand(command);
            String reply = c.getReplyString();
            // Only codes of 400 and above count as errors, so 1xx to 3xx replies come back as
            // text. A 550 reply, for example, throws with its trimmed text.
            if (code >= 400) {
                throw new FtpException(reply.trim());
            }
            return reply.trim();
        } catch (IOException e) {
            throw lost(e);
        }
    }

    public boolean isFeatureSupported(String feature) throws FtpException {
        try {
            return ready().hasFeature(feature);
        } catch (IOException e) {
            throw lost(e);
        }
    }

    // ---------------------------------------------------------------- directories

    public void setDir(String dir) throws FtpException {
        try {
            // A refused change throws with the reply. The change event is fired only after
            // success.
            if (!ready().changeWorkingDirectory(dir)) {
                throw failure();
            }
        } catch (IOException e) {
            throw lost(e);
        }
        fire(new FtpChangeDirEvent(this, dir));
    }

    public String getDir() throws FtpException {
        try {
            String dir = ready().printWorkingDirectory();
            // null means no directory could be read from the reply.
            if (dir == null) {
                throw failure();
            }
            return dir;
        } catch (IOException e) {
            throw lost(e);
        }
    }

    public void makeDir(String dir) throws FtpException {
        try {
            if (!ready().makeDirectory(dir)) {
                throw failure();
            }
        } catch (IOException e) {
            throw lost(e);
        }
        // The event looks up the current directory with one more command. An error from that
        // lookup is thrown after the directory already exists.
        fire(new FtpCreateDirEvent(this, dir, getDir()));
    }

    public void deleteDir(String dir) throws FtpException {
        try {
            if (!ready().removeDirectory(dir)) {
                throw failure();
            }
        } catch (IOException e) {
            throw lost(e);
        }
        // Uses the same extra lookup of the current directory as makeDir.
        fire(new FtpDeleteDirEvent(this, dir, getDir()));
    }

    /** Enters each folder of the relative path in turn, creating the ones that do not exist. */
    static void enterSubdir(Ftp ftp, String path) throws FtpException {
        // Backslashes count as separators. Empty parts from leading, doubled or trailing
        // separators are skipped, so "\a//b/" enters a, then b.
        String[] parts = path.replace('\\', '/').split("/");
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].length() == 0) {
                continue;
            }
            try {
                // Any failure to enter is taken to mean the folder is missing, so it is created
                // and then entered. An error at that point passes up. The session is left in the
                // deepest folder.
                ftp.setDir(parts[i]);
            } catch (FtpException e) {
                ftp.makeDir(parts[i]);
                ftp.setDir(parts[i]);
            }
        }
    }

    /** The entries of the current remote directory, as FtpFile objects. */
    public Enumeration getDirListing() throws FtpException {
        try {
            FTPClient c = ready();
            FTPFile[] files = c.listFiles();
            // The reply code is checked after the listing so that a failed listing is told apart
            // from an empty directory.
            if (!FTPReply.isPositiveCompletion(c.getReplyCode())) {
                throw failure();
            }
            Vector result = new Vector();
            for (int i = 0; i < files.length; i++) {
                FTPFile f = files[i];
                // Skips null entries and the self and parent entries.
                if (f == null || ".".equals(f.getName()) || "..".equals(f.getName())) {
                    continue;
                }
                // A missing timestamp becomes null instead of failing the listing.
                result.addElement(new FtpFile(f.getName(), f.getSize(), f.isDirectory(), f.isSymbolicLink(),
                        f.getTimestamp() != null ? f.getTimestamp().getTime() : null));
            }
            return result.elements();
        } catch (IOException e) {
            throw lost(e);
        }
    }

    // ---------------------------------------------------------------- files

    public void deleteFile(String file) throws FtpException {
        try {
            if (!ready().deleteFile(file)) {
                throw failure();
            }
        } catch (IOException e) {
            throw lost(e);
        }
    }

    public void renameFile(String from, String to) throws FtpException {
        try {
            if (!ready().rename(from, to)) {
                throw failure();
            }
        } catch (IOException e) {
            throw lost(e);
        }
    }

    /**
     * The size of a remote file from SIZE; when the server refuses SIZE and errorOnSizeCommand is
     * off, the size is taken from the listing of the file.
     */
    public long getFilesize(String file) throws FtpException {
        try {
            FTPClient c = ready();
            String size = c.getSize(file);
            // getSize answers null when the server refuses SIZE.
            if (size != null) {
                return Long.parseLong(size.trim());
            }
            if (errorOnSizeCommand) {
                throw failure();
            }
            FTPFile[] files = c.listFiles(file);
            // The listing is used only when it holds exactly one entry and that entry is a regular
            // file. A directory or several entries end in an exception with the last reply.
            if (files.length == 1 && files[0] != null && files[0].isFile()) {
                return files[0].getSize();
            }
            throw new FtpException(c.getReplyString().trim());
        } catch (NumberFormatException e) {
            throw new FtpException(e);
        } catch (IOException e) {
            throw lost(e);
        }
    }

    public void upload(BufferedInputStream in, String remoteFile, boolean append) throws FtpException {
        // The caller's stream is read to its end but not closed here.
        store(in, remoteFile, append, null);
    }

    public void upload(byte[] data, String remoteFile) throws FtpException {
        store(new ByteArrayInputStream(data), remoteFile, false, null);
    }

    /** Uploads a local file; remoteName null keeps the local name. */
    public void upload(String remoteName, File file) throws FtpException {
        String name = remoteName != null ? remoteName : file.getName();
        try {
            // This stream is opened here and closed in the finally, even when storing fails.
            InputStream in = new FileInputStream(file);
            try {
                store(in, name, false, file.getAbsolutePath());
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new FtpException(e);
        }
        // After the upload, the remote time is set from the local file's last change, written as
        // GMT yyyyMMddHHmmss.
        if (preserveUploadTimestamp) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                ready().setModificationTime(name, format.format(new Date(file.lastModified())));
            } catch (IOException e) {
                throw lost(e);
            }
        }
    }

    private void store(InputStream in, String remoteFile, boolean append, String localPath) throws FtpException {
        long start = System.currentTimeMillis();
        long total = 0;
        try {
            FTPClient c = ready();
            // Append mode sends APPE, otherwise STOR. A null stream means the server refused to
            // open the transfer, which failure() reports.
            OutputStream out = append ? c.appendFileStream(remoteFile) : c.storeFileStream(remoteFile);
            if (out == null) {
                throw failure();
            }
            // Published before copying so interrupt() can close it.
            activeOut = out;
            byte[] buffer = new byte[blockTransferSize];
            try {
                int n;
                // interrupted is checked before every read, and a progress event with the running
                // total follows each block. A 40000-byte file read in full 16384-byte blocks gives
                // totals of 16384, 32768 and 40000.
                while (!interrupted && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    total += n;
                    fire(new FtpProgressEvent(this, remoteFile, total));
                }
            } finally {
                // Closing the data stream ends the transfer on the wire. It must happen before
                // completePendingCommand, which waits for the server's final reply.
                activeOut = null;
                out.close();
            }
            // An interrupt takes precedence over a refused reply, so a stopped transfer reports
            // "transfer interrupted".
            if (!c.completePendingCommand() || interrupted) {
                throw interrupted ? new FtpException("transfer interrupted") : failure();
            }
        } catch (IOException e) {
            // A read or write that fails because interrupt() closed the stream counts as an
            // interruption and keeps the session. Other I/O errors drop it through lost().
            throw interrupted ? new FtpException("transfer interrupted") : lost(e);
        }
        // Fired only after success. getDir() costs one more command, and the time covers opening,
        // copying and the final reply.
        fire(new FtpUploadEvent(this, remoteFile, getDir(), localPath, total, System.currentTimeMillis() - start));
    }

    /** Downloads a remote file of the current directory into the local directory. */
    public void download(String remoteFile) throws FtpException {
        // Only the last path element of the remote name is used locally, so pub/a.txt is saved as
        // a.txt in localDir. An existing file there is overwritten.
        File target = new File(localDir, new File(remoteFile).getName());
        try {
            FTPClient c = ready();
            InputStream in = c.retrieveFileStream(remoteFile);
            if (in == null) {
                throw failure();
            }
            activeIn = in;
            OutputStream out;
            try {
                out = new FileOutputStream(target);
            } catch (IOException e) {
                activeIn = null;
                in.close();
                c.completePendingCommand();
                throw new FtpException(e);
            }
            long total = 0;
            try {
                byte[] buffer = new byte[blockTransferSize];
                int n;
                while (!interrupted && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    total += n;
                    fire(new FtpProgressEvent(this, remoteFile, total));
                }
            } finally {
                // Both streams are closed whether or not copying finished.
                activeIn = null;
                out.close();
                in.close();
            }
            if (!c.completePendingCommand() || interrupted) {
                throw interrupted ? new FtpException("transfer interrupted") : failure();
            }
            if (preserveDownloadTimestamp) {
                String time = c.getModificationTime(remoteFile);
                if (time != null) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                    format.setTimeZone(TimeZone.getTimeZone("GMT"));
                    // Takes the 14 characters after the last space, or from the start when there
                    // is no space. A reply with or without the leading code therefore parses the
                    // same, and any fraction after the seconds is dropped.
                    target.setLastModified(format.parse(time.substring(time.lastIndexOf(' ') + 1, time.lastIndexOf(' ') + 15)).getTime());
                }
            }
        } catch (java.text.ParseException e) {
            // A time that does not parse fails without dropping the session.
            throw new FtpException(e);
        } catch (IOException e) {
            throw interrupted ? new FtpException("transfer interrupted") : lost(e);
        }
    }

    /**
     * Compares the MD5 of a local file with the one the server computes for the remote file (MD5
     * or XMD5 command). Throws when the server offers neither.
     */
    public boolean checksum(File localFile, String remoteFile) throws FtpException {
        String command;
        // MD5 is preferred. XMD5 is tried only when MD5 is not advertised.
        if (isFeatureSupported("MD5")) {
            command = "MD5 ";
        } else if (isFeatureSupported("XMD5")) {
            command = "XMD5 ";
        } else {
            throw new FtpException("server offers no checksum command");
        }
        String reply = issueCommand(command + remoteFile);
        // The hash is taken as the last whitespace-separated word of the reply. It is compared
        // ignoring case, so an upper-case server answer matches the lower-case local one.
        String[] tokens = reply.split("\\s+");
        String remote = tokens[tokens.length - 1];
        return remote.equalsIgnoreCase(md5(localFile));
    }

    /** the MD5 of the file as lower-case hex, as the servers' MD5 and XMD5 commands answer */
    public static String md5(File file) throws FtpException {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                // The whole file is read in 8 KiB blocks.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder hex = new StringBuilder();
            byte[] sum = digest.digest();
            for (int i = 0; i < sum.length; i++) {
                // Each byte is masked to 0 through 255 and printed as two lower-case hex digits,
                // so -1 becomes ff. MD5's 16 bytes give 32 characters.
                hex.append(String.format("%02x", sum[i] & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, including a missing file or algorithm, becomes an FtpException.
            throw new FtpException(e);
        }
    }

    /** Stops the transfer in progress; the transfer then fails and interrupted() answers true. */
    public void interrupt() throws FtpException {
        // The flag is set before the streams are closed, so the copy loop and its error handling
        // already see it when the blocked read or write fails.
        interrupted = true;
        try {
            InputStream in = activeIn;
            if (in != null) {
                in.close();
            }
            OutputStream out = activeOut;
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
            throw new FtpException(e);
        }
    }

    public boolean interrupted() {
        // Stays true until reset() is called.
        return interrupted;
    }

    // ---------------------------------------------------------------- transfer settings

    public void setBinary() {
        // The mode is stored even without a session, and connect applies it after login.
        mode = BINARY;
        applyMode();
    }

    public void setAscii() {
        mode = ASCII;
        applyMode();
    }

    /** Auto mode picks the transfer type per file; binary is used for the data connection. */
    public void setAuto(boolean auto) {
        // Turning auto off selects binary, not the mode used before auto was on.
        mode = auto ? AUTO : BINARY;
        applyMode();
    }

    public int getMode() {
        return mode;
    }

    private void applyMode() {
        if (client != null) {
            try {
                client.setFileType(mode == ASCII ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE);
            } catch (IOException ignored) {
                // the next transfer reports the lost connection
            }
        }
    }

    public void setPassive(boolean passive) {
        this.passive = passive;
        applyPassive();
    }

    public boolean getPassive() {
        return passive;
    }

    private void applyPassive() {
        if (client != null) {
            if (passive) {
                // Only changes how the client opens its next data connections. No command is sent
                // here.
                client.enterLocalPassiveMode();
            } else {
                client.enterLocalActiveMode();
            }
        }
    }

    public void setTimeout(int timeout) {
        // Pushed to a live client at once, including 0, while connect uses only values above 0.
        this.timeout = timeout;
        if (client != null) {
            client.setDefaultTimeout(timeout);
            client.setDataTimeout(Duration.ofMillis(timeout));
            try {
                if (client.isConnected()) {
                    client.setSoTimeout(timeout);
                }
            } catch (IOException ignored) {
            }
        }
    }

    public int getTimeout() {
        return timeout;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
        if (client != null) {
            // A zero duration turns the keep-alive messages off.
            client.setControlKeepAliveTimeout(keepAlive ? Duration.ofSeconds(60) : Duration.ZERO);
        }
    }

    public void setBlockTransferSize(int size) {
        // Also sets the block size of the next upload or download loop.
        this.blockTransferSize = size;
        if (client != null) {
            client.setBufferSize(size);
        }
    }

    public int getBlockTransferSize() {
        return blockTransferSize;
    }

    public void setCompression(boolean compression) {
        // Only stored here. connect reads it at the next login.
        this.compression = compression;
    }

    public boolean getCompression() {
        return compression;
    }

    /** When on, a command on a closed session first connects it. */
    public void setConnectBeforeCommand(boolean connect) {
        this.connectBeforeCommand = connect;
    }

    public boolean getConnectBeforeCommand() {
        return connectBeforeCommand;
    }

    public void setDataPortRange(int start, int end) {
        // Not checked here. connect leaves a range unapplied unless start is above 0 and end is
        // not below start.
        this.dataPortStart = start;
        this.dataPortEnd = end;
    }

    public int getDataPortStart() {
        return dataPortStart;
    }

    public int getDataPortEnd() {
        return dataPortEnd;
    }

    public void setErrorOnSizeCommand(boolean error) {
        this.errorOnSizeCommand = error;
    }

    public boolean getErrorOnSizeCommand() {
        return errorOnSizeCommand;
    }

    /** Listing parser key (system type such as "UNIX" or "WINDOWS"); null detects it. */
    public void setFtpFileParser(String parser) {
        this.ftpFileParser = parser;
    }

    public String getFtpFileParser() {
        return ftpFileParser;
    }

    public void setLocalDir(File dir) {
        this.localDir = dir;
    }

    public void setLocalDir(String dir) {
        this.localDir = new File(dir);
    }

    /** The local directory, ending with the path separator. */
    public String getLocalDir() {
        String path = localDir.getAbsolutePath();
        // For example, /data becomes /data/, while /data/ is returned as it is.
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    /** Creates the relative path below the local directory and returns it. */
    public File makeLocalDir(String relativePath) {
        File dir = new File(localDir, relativePath);
        // The result of mkdirs is ignored, and the File is returned whether or not the directory
        // exists.
        dir.mkdirs();
        return dir;
    }

    public void setLinger(int linger) {
        // Applied only at the next connect.
        this.linger = linger;
    }

    public int getLinger() {
        return linger;
    }

    public void setDebug(boolean debug) {
        // Read only at connect, which is when the tracing listener is added.
        this.debug = debug;
    }

    public boolean getDebug() {
        return debug;
    }

    public void setDebugStream(PrintStream stream) {
        this.debugStream = stream;
    }

    public PrintStream getDebugStream() {
        return debugStream;
    }

    /** External address announced for active-mode data connections. */
    public void setNATAddress(String address) throws FtpException {
        if (address != null) {
            try {
                // The name is resolved at once, so an unknown host fails here rather than at
                // connect. null clears the setting.
                InetAddress.getByName(address);
            } catch (IOException e) {
                throw new FtpException(e);
            }
        }
        this.natAddress = address;
    }

    public String getNATAddress() {
        return natAddress;
    }

    public void setPortAddress(String address) {
        // Stored without the lookup that the NAT address gets.
        this.portAddress = address;
    }

    public String getPortAddress() {
        return portAddress;
    }

    public void setTimezone(TimeZone zone) {
        // Takes effect at the next connect.
        this.timeZone = zone;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setPreserveDownloadTimestamp(boolean preserve) {
        this.preserveDownloadTimestamp = preserve;
    }

    public boolean getPreserveDownloadTimestamp() {
        return preserveDownloadTimestamp;
    }

    public void setPreserveUploadTimestamp(boolean preserve) {
        this.preserveUploadTimestamp = preserve;
    }

    public boolean getPreserveUploadTimestamp() {
        return preserveUploadTimestamp;
    }

    public void setUseEPRT(boolean use) {
        this.useEPRT = use;
    }

    public boolean getUseEPRT() {
        return useEPRT;
    }

    public void setUseEPSV(boolean use) {
        this.useEPSV = use;
    }

    public boolean getUseEPSV() {
        return useEPSV;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getPort() {
        return port;
    }

    public String getHostname() {
        return hostname;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    // ---------------------------------------------------------------- proxy

    public void setProxyHost(String host, int port) {
        // connect uses the proxy only when a host is set and the port is above 0.
        this.proxyHostname = host;
        this.proxyPort = port;
    }

    /** "HTTP" tunnels through an HTTP proxy; any other type (SOCKS4/SOCKS5) uses a SOCKS proxy. */
    public void setProxyType(String type) {
        this.proxyType = type;
    }

    public void setProxyAuthentication(String username, String password) {
        this.proxyUsername = username;
        this.proxyPassword = password;
    }

    String getProxyHostname() {
        return proxyHostname;
    }

    int getProxyPort() {
        return proxyPort;
    }

    String getProxyType() {
        return proxyType;
    }

    String getProxyUsername() {
        return proxyUsername;
    }

    String getProxyPassword() {
        return proxyPassword;
    }

    // ---------------------------------------------------------------- listeners

    public synchronized void addFtpListener(FtpListener listener) {
        // Copy-on-write: a changed clone replaces the field under the lock, so writers run one at
        // a time while fire() keeps iterating the old copy.
        Vector updated = (Vector) listeners.clone();
        updated.addElement(listener);
        listeners = updated;
    }

    public synchronized void removeFtpListener(FtpListener listener) {
        Vector updated = (Vector) listeners.clone();
        // Removing a listener that is not registered leaves the copied list unchanged.
        updated.removeElement(listener);
        listeners = updated;
    }

    Vector getListeners() {
        // Returns the Vector itself, not a copy.
        return listeners;
    }

    synchronized void setListeners(Vector listeners) {
        // Copies the given Vector, so later changes to it do not reach this session.
        this.listeners = (Vector) listeners.clone();
    }

    protected void fire(FtpEvent event) {
        // The field is read once, so a listener added during firing first receives the next event.
        Vector current = listeners;
        for (int i = 0; i < current.size(); i++) {
            event.accept((FtpListener) current.elementAt(i));
        }
    }

    // ---------------------------------------------------------------- helpers

    private FTPClient ready() throws FtpException {
        // With auto-connect on, a closed session is connected here and its errors pass through.
        // Otherwise the call fails with "not connected".
        if (!isConnected()) {
            if (connectBeforeCommand) {
                connect();
            } else {
                throw new FtpException("not connected");
            }
        }
        return client;
    }

    private FtpException failure() {
        // Uses the reply of the last command. Callers reach it only after ready() has returned a
        // client.
        return new FtpException(client.getReplyString().trim());
    }

    private FtpException lost(IOException e) {
        // The session is dropped before the error is wrapped, so the next command needs a connect
        // or auto-connect.
        disconnect();
        return new FtpException(e);
    }
}
