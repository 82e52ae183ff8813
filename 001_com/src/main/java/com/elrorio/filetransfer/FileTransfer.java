package com.elrorio.filetransfer;

import java.io.File;
import java.util.Date;

/**
 * A session with a file server, the same for every protocol: connection, remote and local
 * directory, listings, file and directory operations and transfers. Operations a protocol does
 * not have throw FileTransferException.
 */
public abstract class FileTransfer {

    protected String host;
    protected int port;
    protected final String username;
    protected final String password;
    protected File localDir = new File(System.getProperty("user.dir")).getAbsoluteFile();
    protected long restartOffset = 0;

    protected FileTransfer(Protocol protocol, String host, int port, String username, String password) {
        this.host = host;
        this.port = port > 0 ? port : protocol.defaultPort;
        this.username = username;
        this.password = password;
    }

    public abstract Protocol getProtocol();

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    /** Server to use on the next connect. */
    public void setHost(String host, int port) {
        this.host = host;
        if (port > 0) {
            this.port = port;
        }
    }

    public abstract void connect() throws FileTransferException;

    public abstract void disconnect() throws FileTransferException;

    public abstract boolean isConnected();

    // ------------------------------------------------------------ directories

    public abstract String getDir() throws FileTransferException;

    public abstract void setDir(String dir) throws FileTransferException;

    public abstract void makeDir(String dir) throws FileTransferException;

    /** Removes a directory; recursive removes its content first. */
    public abstract void deleteDir(String dir, boolean recursive) throws FileTransferException;

    /** The long listing of the current remote directory, one entry a line. */
    public String getDirListingAsString() throws FileTransferException {
        return getDirListingAsString(null);
    }

    /** The long listing of path (null = current directory), one entry a line. */
    public abstract String getDirListingAsString(String path) throws FileTransferException;

    /** The names in path (null = current directory), one a line. */
    public abstract String getNameListing(String path) throws FileTransferException;

    // ------------------------------------------------------------ files

    public abstract void deleteFile(String file) throws FileTransferException;

    public abstract void renameFile(String from, String to) throws FileTransferException;

    public abstract long getFilesize(String file) throws FileTransferException;

    public abstract Date getModificationTime(String file) throws FileTransferException;

    public void setModificationTime(String file, Date time) throws FileTransferException {
        throw unsupported("setting the modification time");
    }

    /** Changes the permissions of a remote file; mode is octal, e.g. "644". */
    public abstract void chmod(String mode, String file) throws FileTransferException;

    /** Downloads a remote file into the local directory under its own name. */
    public void download(String remoteFile) throws FileTransferException {
        download(remoteFile, new File(remoteFile).getName());
    }

    /** Downloads a remote file to a local path (relative paths are in the local directory). */
    public abstract void download(String remoteFile, String localFile) throws FileTransferException;

    /** Uploads a local file (relative paths are in the local directory) under its own name. */
    public void upload(String localFile, boolean append) throws FileTransferException {
        upload(localFile, new File(localFile).getName(), append);
    }

    /** Uploads a local file to remoteFile; append adds it to the end of an existing remote file. */
    public abstract void upload(String localFile, String remoteFile, boolean append) throws FileTransferException;

    /**
     * Completes a partial upload: the part of the local file beyond the remote file's size is
     * appended to it.
     */
    public void resumeUpload(String localFile, String remoteFile) throws FileTransferException {
        long remoteSize;
        try {
            remoteSize = getFilesize(remoteFile);
        } catch (FileTransferException e) {
            remoteSize = 0;
        }
        setRestartOffset(remoteSize);
        upload(localFile, remoteFile, remoteSize > 0);
    }

    /**
     * Offset at which the next get or put starts (FTP REST); it applies to one transfer only.
     */
    public void setRestartOffset(long offset) {
        this.restartOffset = offset;
    }

    /** Whether the local file and the remote one have the same checksum. */
    public boolean checksum(File localFile, String remoteFile) throws FileTransferException {
        throw unsupported("checksum");
    }

    // ------------------------------------------------------------ settings and server

    public void setLocalDir(File dir) throws FileTransferException {
        File target = dir.isAbsolute() ? dir : new File(localDir, dir.getPath());
        try {
            target = target.getCanonicalFile();
        } catch (java.io.IOException e) {
            throw new FileTransferException(e);
        }
        if (!target.isDirectory()) {
            throw new FileTransferException("no such local directory: " + dir);
        }
        this.localDir = target;
    }

    public File getLocalDir() {
        return localDir;
    }

    protected File localFile(String name) {
        File f = new File(name);
        return f.isAbsolute() ? f : new File(localDir, name);
    }

    public void setPassive(boolean passive) throws FileTransferException {
        throw unsupported("passive mode");
    }

    public boolean getPassive() {
        return false;
    }

    public abstract void setAscii() throws FileTransferException;

    public abstract void setBinary() throws FileTransferException;

    public abstract boolean isAscii();

    public String site(String arguments) throws FileTransferException {
        throw unsupported("SITE");
    }

    public String getFeatures() throws FileTransferException {
        throw unsupported("FEAT");
    }

    public abstract String getStatus() throws FileTransferException;

    public abstract String getSystemType() throws FileTransferException;

    /** Sends a command to the server as it is and returns the answer. */
    public abstract String issueCommand(String command) throws FileTransferException;

    protected FileTransferException unsupported(String what) {
        return new FileTransferException(what + " is not supported by " + getProtocol());
    }

    protected FileTransferException notConnected() {
        return new FileTransferException("not connected");
    }
}
