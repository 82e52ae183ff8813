/*
 * Implements FileTransfer with a JSch SSH session that holds one SFTP channel: connect opens both,
 * every file operation reaches the channel through ready, and issueCommand opens a separate exec
 * channel on the same session. An SftpException becomes FileTransferException through failed
 * without touching the connection. Restart offsets from the base class are taken once per download
 * or upload, as in the FTP class. The ascii flag only changes what getStatus and isAscii report.
 */
package com.elrorio.filetransfer;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Vector;

/**
 * FileTransfer over SFTP (SSH file transfer), done by the JSch SSH library. Logs in with the
 * password and, when set, a private key file. The host key is checked against ~/.ssh/known_hosts
 * when that file exists: a host on file there is refused when it shows another key; an unknown host
 * is accepted (and added to the file).
 */
public class SftpTransfer extends FileTransfer {

    /** How long issueCommand waits for a command without a timeout set, in ms. */
    private static final int COMMAND_TIMEOUT = 15000;

    private File keyFile;
    /**
     * Shared by session setup, channel connect and issueCommand; 0 means no limit for the first
     * two and falls back to COMMAND_TIMEOUT for commands.
     */
    private int timeout = 0;
    /**
     * Both null until connect succeeds; they are set together and cleared together.
     */
    private Session session;
    private ChannelSftp channel;
    private boolean ascii = false;

    public SftpTransfer(String host, int port, String username, String password) {
        super(Protocol.SFTP, host, port, username, password);
    }

    public Protocol getProtocol() {
        return Protocol.SFTP;
    }

    /** Private key used to log in (OpenSSH format); null logs in with the password only. */
    public void setKeyFile(File keyFile) {
        this.keyFile = keyFile;
    }

    /** Connection and read timeout in ms; 0 waits without limit. */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void connect() throws FileTransferException {
        if (isConnected()) {
            throw new FileTransferException("already connected to " + host);
        }
        try {
            JSch jsch = new JSch();
            // The host key file is loaded only when it exists; otherwise the repository starts
            // empty and every host counts as unknown.
            File knownHosts = new File(System.getProperty("user.home"), ".ssh/known_hosts");
            if (knownHosts.isFile()) {
                jsch.setKnownHosts(knownHosts.getPath());
            }
            if (keyFile != null) {
                jsch.addIdentity(keyFile.getPath());
            }
            Session s = jsch.getSession(username, host, port);
            if (password != null) {
                s.setPassword(password);
            }
            // a host on file in known_hosts must show a key on file; an unknown host is accepted
            String knownName = port == 22 ? host : "[" + host + "]:" + port;
            boolean known = jsch.getHostKeyRepository().getHostKey(knownName, null).length > 0;
            // With yes, JSch refuses a key that differs from the one on file; with no, it accepts
            // the unknown key and stores it in the repository.
            s.setConfig("StrictHostKeyChecking", known ? "yes" : "no");
            // setTimeout sets the socket read timeout; the value given to connect limits the
            // handshake.
            s.setTimeout(timeout);
            s.connect(timeout);
            // The session is closed again when the channel cannot open, so a failure leaves
            // nothing open and both fields stay null.
            try {
                ChannelSftp c = (ChannelSftp) s.openChannel("sftp");
                c.connect(timeout);
                session = s;
                channel = c;
            } catch (JSchException e) {
                s.disconnect();
                throw e;
            }
        } catch (JSchException e) {
            throw new FileTransferException(e);
        }
    }

    public void disconnect() throws FileTransferException {
        if (session == null) {
            throw notConnected();
        }
        // The channel is closed before its session.
        if (channel != null) {
            channel.disconnect();
        }
        session.disconnect();
        channel = null;
        session = null;
    }

    public boolean isConnected() {
        // Session and channel can each close on their own, so all four conditions are required.
        return session != null && session.isConnected() && channel != null && channel.isConnected();
    }

    private ChannelSftp ready() throws FileTransferException {
        if (!isConnected()) {
            throw notConnected();
        }
        return channel;
    }

    /**
     * Unlike the FTP class, a failed SFTP operation leaves the session in place.
     */
    private static FileTransferException failed(SftpException e) {
        return new FileTransferException(e);
    }

    // ------------------------------------------------------------ directories

    public String getDir() throws FileTransferException {
        try {
            return ready().pwd();
        } catch (SftpException e) {
            throw failed(e);
        }
    }

    public void setDir(String dir) throws FileTransferException {
        try {
            ready().cd(dir);
        } catch (SftpException e) {
            throw failed(e);
        }
    }

    public void makeDir(String dir) throws FileTransferException {
        try {
            ready().mkdir(dir);
        } catch (SftpException e) {
            throw failed(e);
        }
    }

    public void deleteDir(String dir, boolean recursive) throws FileTransferException {
        try {
            ChannelSftp c = ready();
            if (recursive) {
                // Children are removed first because rmdir fails on a non-empty directory; ls
                // includes . and .., which must be skipped or the recursion would climb back.
                Vector entries = c.ls(dir);
                for (int i = 0; i < entries.size(); i++) {
                    ChannelSftp.LsEntry entry = (ChannelSftp.LsEntry) entries.get(i);
                    String name = entry.getFilename();
                    if (".".equals(name) || "..".equals(name)) {
                        continue;
                    }
                    // SFTP paths use slashes whatever the local system.
                    String path = dir + "/" + name;
                    if (entry.getAttrs().isDir()) {
                        deleteDir(path, true);
                    } else {
                        c.rm(path);
                    }
                }
            }
            c.rmdir(dir);
        } catch (SftpException e) {
            throw failed(e);
        }
    }

    private Vector list(String path) throws FileTransferException {
        try {
            // A null path lists the current remote directory, which SFTP names as a dot.
            return ready().ls(path == null ? "." : path);
        } catch (SftpException e) {
            throw failed(e);
        }
    }

    public String getDirListingAsString(String path) throws FileTransferException {
        Vector entries = list(path);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < entries.size(); i++) {
            ChannelSftp.LsEntry entry = (ChannelSftp.LsEntry) entries.get(i);
            // The dot entries are left out, so the listing holds only real entries, each as its ls
            // -l style long name.
            if (".".equals(entry.getFilename()) || "..".equals(entry.getFilename())) {
                continue;
            }
            sb.append(entry.getLongname()).append('\n');
        }
        return sb.toString();
    }

    public String getNameListing(String path) throws FileTransferException {
        Vector entries = list(path);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < entries.size(); i++) {
            String name = ((ChannelSftp.LsEntry) entries.get(i)).getFilename();
            if (!".".equals(name) && !"..".equals(name)) {
                sb.append(name).append('\n');
            }
        }
        return sb.toString();
    }

    // ------------------------------------------------------------ files

    public void deleteFile(String file) throws FileTransferException {
        try {
            ready().rm(file);
        } catch (SftpException e) {
            throw failed(e);
        }
    }

    public void renameFile(String from, String to) throws FileTransferException {
        try {
            ready().rename(from, to);
        } catch (SftpException e) {
            throw failed(e);
        }
    }

    private SftpATTRS stat(String file) throws FileTransferException {
        try {
            return ready().stat(file);
        } catch (SftpException e) {
            throw failed(e);
        }
    }

    public long getFilesize(String file) throws FileTransferException {
        return stat(file).getSize();
    }

    public Date getModificationTime(String file) throws FileTransferException {
        // SFTP gives seconds since the epoch; the long multiplier keeps the product from
        // overflowing int.
        return new Date(stat(file).getMTime() * 1000L);
    }

    public void setModificationTime(String file, Date time) throws FileTransferException {
        try {
            // Milliseconds are cut down to whole seconds and narrowed to int, the width the SFTP
            // attribute uses.
            ready().setMtime(file, (int) (time.getTime() / 1000L));
        } catch (SftpException e) {
            throw failed(e);
        }
    }

    public void chmod(String mode, String file) throws FileTransferException {
        int permissions;
        try {
            // The mode is read as octal: 644 becomes 420, the bits rw-r--r--.
            permissions = Integer.parseInt(mode, 8);
        } catch (NumberFormatException e) {
            throw new FileTransferException("not an octal mode: " + mode);
        }
        try {
            ready().chmod(permissions, file);
        } catch (SftpException e) {
            throw failed(e);
        }
    }

    public void download(String remoteFile, String localFile) throws FileTransferException {
        File target = localFile(localFile);
        long offset = restartOffset;
        restartOffset = 0;
        try {
            ChannelSftp c = ready();
            OutputStream out;
            // As in the FTP class, a resume cuts or pads the local file to offset bytes and
            // appends; RESUME with that offset makes JSch skip the same number of remote bytes.
            if (offset > 0) {
                RandomAccessFile raf = new RandomAccessFile(target, "rw");
                raf.setLength(offset);
                raf.close();
                out = new FileOutputStream(target, true);
            } else {
                out = new FileOutputStream(target);
            }
            try {
                c.get(remoteFile, out, null, ChannelSftp.RESUME, offset);
            } finally {
                out.close();
            }
        } catch (SftpException e) {
            // Only a fresh download removes its partial local file; a resumed one keeps its
            // earlier bytes.
            if (offset == 0) {
                target.delete();
            }
            throw failed(e);
        } catch (IOException e) {
            throw new FileTransferException(e);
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
            ChannelSftp c = ready();
            // This is the resumeUpload path: remote size 4096 and a 10000-byte local file skip
            // 4096 bytes and append the last 5904.
            if (offset > 0 && append) {
                // the remote file holds the first offset bytes: send the rest after them
                InputStream in = new java.io.FileInputStream(source);
                try {
                    long skipped = 0;
                    // skip may move fewer bytes than asked, so it repeats until offset or end of
                    // file.
                    while (skipped < offset) {
                        long n = in.skip(offset - skipped);
                        if (n <= 0) {
                            break;
                        }
                        skipped += n;
                    }
                    c.put(in, remoteFile, ChannelSftp.APPEND);
                } finally {
                    in.close();
                }
            } else {
                // Otherwise JSch reads the whole local file and either adds it to the remote end
                // or replaces the remote file.
                c.put(source.getPath(), remoteFile, append ? ChannelSftp.APPEND : ChannelSftp.OVERWRITE);
            }
        } catch (SftpException e) {
            throw failed(e);
        } catch (IOException e) {
            throw new FileTransferException(e);
        }
    }

    // ------------------------------------------------------------ settings and server

    /** SFTP moves bytes as they are; the mode is only recorded. */
    public void setAscii() {
        ascii = true;
    }

    public void setBinary() {
        ascii = false;
    }

    public boolean isAscii() {
        return ascii;
    }

    /**
     * Built locally from the session, channel and settings, since SFTP has no status command.
     */
    public String getStatus() throws FileTransferException {
        ChannelSftp c = ready();
        try {
            return "Connected to " + host + ":" + port + " as " + username + "\nSFTP protocol version "
                    + c.getServerVersion() + "\nRemote directory " + c.pwd() + "\nLocal directory " + localDir
                    + "\nMode " + (ascii ? "ascii" : "binary");
        } catch (SftpException e) {
            throw failed(e);
        }
    }

    public String getSystemType() throws FileTransferException {
        ready();
        // Returns the SSH version string the server sent during the handshake.
        return session.getServerVersion();
    }

    /** Runs the command on the server in an SSH exec channel and returns its output. */
    public String issueCommand(String command) throws FileTransferException {
        ready();
        try {
            // A separate exec channel runs the command beside the SFTP channel, on the same
            // session.
            ChannelExec exec = (ChannelExec) session.openChannel("exec");
            try {
            exec.setCommand(command);
            ByteArrayOutputStream err = new ByteArrayOutputStream();
            // Standard error is collected apart, so it can become the message when the command
            // fails.
            exec.setErrStream(err);
            InputStream in = exec.getInputStream();
            // The same limit bounds both connecting the channel and the whole run: 15000 ms when
            // no timeout is set.
            exec.connect(timeout > 0 ? timeout : COMMAND_TIMEOUT);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            long deadline = System.currentTimeMillis() + (timeout > 0 ? timeout : COMMAND_TIMEOUT);
            while (true) {
                // Reading only what available reports means the loop never blocks on read and can
                // keep checking the deadline.
                while (in.available() > 0) {
                    int n = in.read(buffer);
                    if (n < 0) {
                        break;
                    }
                    out.write(buffer, 0, n);
                }
                // The loop ends only when the channel is closed and nothing is left unread, so
                // output that arrives with the close is kept.
                if (exec.isClosed() && in.available() <= 0) {
                    break;
                }
                // Past the deadline the channel is closed and the command is reported as not run.
                if (System.currentTimeMillis() > deadline) {
                    exec.disconnect();
                    throw new FileTransferException("the server did not run the command: " + command);
                }
                // A short sleep keeps the poll from spinning.
                Thread.sleep(20);
            }
            // The exit status is known once the channel is closed; a non-zero status turns stderr
            // and the status into the message, e.g. ending in (exit 1).
            int status = exec.getExitStatus();
            exec.disconnect();
            if (status != 0) {
                throw new FileTransferException(err.toString().trim() + " (exit " + status + ")");
            }
            return out.toString().trim();
            } finally {
                // The channel is closed on every path, including the exception ones.
                exec.disconnect();
            }
        } catch (JSchException e) {
            throw new FileTransferException(e);
        } catch (IOException e) {
            throw new FileTransferException(e);
        } catch (InterruptedException e) {
            throw new FileTransferException(e);
        }
    }
}
