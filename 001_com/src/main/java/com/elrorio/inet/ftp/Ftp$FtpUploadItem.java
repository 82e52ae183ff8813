/*
 * Uploads a list of local files on its own thread through a second Ftp connection configured from
 * the source connection's host, credentials, transfer, proxy and listener settings. run connects
 * and picks the transfer mode. Then, for each path, it resets to remoteDir, enters the server
 * subdirectory matching the file's place under localDir, uploads regular files under remoteName
 * and, when asked and supported, compares checksums. cancelTransfer sets a flag checked before
 * each file and interrupts the current transfer; interruptTransfer only interrupts, so the loop
 * carries on with the next file. connected is cleared after the connection is closed in the
 * finally block.
 */
package com.elrorio.inet.ftp;

import com.elrorio.util.PathUtil;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

class Ftp$FtpUploadItem extends Thread {

    private Ftp sourceFtp = null;
    private Ftp transferFtp = null;
    /**
     * Passed as the remote name on the upload call for every file in the list.
     */
    private String remoteName = null;
    /**
     * Local paths read back as Strings in run; entries that are not regular files, such as
     * directories, are passed over without an upload.
     */
    private Vector files = null;
    private String remoteDir = null;
    /**
     * Starts true, so getConnected reports true before run has connected; run sets it true after
     * connect and false after disconnect.
     */
    private boolean connected = true;
    /**
     * The file handled by the current loop pass, replaced on each pass.
     */
    private File currentFile = null;
    /**
     * Base directory from which each file's relative subdirectory on the server is worked out.
     */
    private File localDir = null;
    private boolean verifyChecksum = false;
    private boolean cancelled = false;
    final Ftp outer;

    private static final String[] strings = new String[]{"".intern(), "".intern()};

    public Ftp$FtpUploadItem(Ftp outer, Ftp sourceFtp, String remoteName, Vector files, String remoteDir, File localDir, boolean verifyChecksum) {
        this.outer = outer;
        this.sourceFtp = sourceFtp;
        this.remoteName = remoteName;
        this.files = files;
        this.remoteDir = remoteDir;
        this.localDir = localDir;
        this.verifyChecksum = verifyChecksum;
        // The worker gets its own connection with the same host and credentials, and the setters
        // below copy each setting so it talks to the server the way the source does.
        this.transferFtp = new Ftp(sourceFtp.getHostname(), sourceFtp.getUsername(), sourceFtp.getPassword());

        this.transferFtp.setTimezone(sourceFtp.getTimeZone());
        this.transferFtp.setPreserveUploadTimestamp(sourceFtp.getPreserveUploadTimestamp());
        this.transferFtp.setPreserveDownloadTimestamp(sourceFtp.getPreserveDownloadTimestamp());
        this.transferFtp.setPassive(sourceFtp.getPassive());
        this.transferFtp.setPort(sourceFtp.getPort());
        this.transferFtp.setConnectBeforeCommand(sourceFtp.getConnectBeforeCommand());
        this.transferFtp.setBlockTransferSize(sourceFtp.getBlockTransferSize());
        this.transferFtp.setCompression(sourceFtp.getCompression());
        this.transferFtp.setDataPortRange(sourceFtp.getDataPortStart(),
                sourceFtp.getDataPortEnd());
        this.transferFtp.setErrorOnSizeCommand(sourceFtp.getErrorOnSizeCommand());
        this.transferFtp.setFtpFileParser(sourceFtp.getFtpFileParser());
        this.transferFtp.setLocalDir(sourceFtp.getLocalDir());
        this.transferFtp.setLinger(sourceFtp.getLinger());

        // A failure copying the NAT address is ignored and leaves the worker's default in place,
        // so it cannot stop construction.
        try {
            this.transferFtp.setNATAddress(sourceFtp.getNATAddress());
        } catch (Exception e) {
        }
        ;
        this.transferFtp.setPortAddress(sourceFtp.getPortAddress());
        // Proxy settings are read through Ftp.implOf rather than from the source's own getters.
        this.transferFtp.setProxyAuthentication(Ftp.implOf(sourceFtp).getProxyUsername(), Ftp
                .implOf(sourceFtp).getProxyPassword());
        this.transferFtp.setProxyHost(Ftp.implOf(sourceFtp).getProxyHostname(), Ftp
                .implOf(sourceFtp).getProxyPort());
        this.transferFtp.setProxyType(Ftp.implOf(sourceFtp).getProxyType());
        this.transferFtp.setTimeout(sourceFtp.getTimeout());
        this.transferFtp.setUseEPRT(sourceFtp.getUseEPRT());
        this.transferFtp.setUseEPSV(sourceFtp.getUseEPSV());
        // Gives the worker the source's listeners, so listeners registered on the source also see
        // this worker's events.
        Ftp.implOf(this.transferFtp).setListeners(Ftp.implOf(sourceFtp).getListeners());
    }

    public boolean getConnected() {
        return connected;
    }

    /**
     * Interrupts only the current transfer and leaves cancelled false, so run catches the
     * resulting failure and moves on to the next file; exceptions from interrupt are dropped.
     */
    public void interruptTransfer() {

        try {
            this.transferFtp.interrupt();
        } catch (Exception e) {
        }
    }

    /**
     * The flag is set before the interrupt so that, when run's catch skips to the next pass, the
     * loop-top check breaks out; connected is left for run's finally block to clear.
     */
    public void cancelTransfer() {
        try {
            this.cancelled = true; // ensure no further files are uploaded
            this.transferFtp.interrupt();
        } catch (Exception e) {
        }
    }

    @Override
    public void run() {
        try {
            this.transferFtp.connect();

            // Marked connected only after connect returns; the mode step below maps 1 to ASCII, 2
            // to binary and 0 to automatic, and leaves any other value unchanged.
            this.connected = true;

            // set mode
            if (this.transferFtp.getMode() == 1) {
                this.transferFtp.setAscii();
            } else if (this.transferFtp.getMode() == 2) {
                this.transferFtp.setBinary();
            } else if (this.transferFtp.getMode() == 0) {
                this.transferFtp.setAuto(true);
            }

            // loop through each file and upload it
            Enumeration dirsToUpload = this.files.elements();

            while (dirsToUpload.hasMoreElements()) {
                if (this.cancelled) {
                    break;
                }
                // default to the root on the server - do this for every file - so that
                // the dir is reset to root after an interrupt before continuing on
                // to the remaining files
                this.transferFtp.reset();
                this.transferFtp.setDir(this.remoteDir);

                // Each element must be a String; any other type fails this cast and ends the batch
                // through the outer catch.
                String newFilename = (String) dirsToUpload.nextElement();
                currentFile = new File(newFilename);

                // keep a record of the remaining path
                String remainingPath = "";
                // The file's directory is taken relative to localDir, so its position under
                // localDir decides the server subdirectory.
                remainingPath = PathUtil.getRelativeDir(localDir,
                            currentFile);

                // A null or empty relative path means the file sits directly under localDir and
                // goes into remoteDir itself; otherwise Ftp.enterSubdir moves the worker into the
                // matching server subdirectory.
                if (remainingPath != null) {
                    if (!remainingPath.equals("")) {
                        // move into the file's subdirectory on the server
                        Ftp.enterSubdir(this.transferFtp, remainingPath);
                    }
                }

                // isFile is false for directories and missing paths, which get no upload and no
                // checksum.
                if (currentFile.isFile()) {
                    try {
                        // Every file is sent under remoteName into the server directory entered
                        // above.
                        this.transferFtp.upload(remoteName, currentFile);
                    } catch (FtpException e) {
                        // an interrupted transfer skips to the next file
                        if (this.transferFtp.interrupted()) {
                            continue;
                        }
                        // Any other FtpException reaches the outer catch and ends the whole batch,
                        // so the files after it are not uploaded.
                        throw e;
                    }

                    // A zero-length file is uploaded but never verified; verification also needs
                    // verifyChecksum to have been requested.
                    long length = currentFile.length();
                    if (length > 0) {
                        if (this.verifyChecksum) {
                            // Support is asked of the source connection; when the feature is
                            // absent the check is skipped without error.
                            if (this.sourceFtp.isFeatureSupported(strings[1])) { // detect support
                                // The remote path for the checksum is built from the transfer's
                                // current directory followed by the local file's name.
                                String serverWorkingDir = this.transferFtp.getDir();
                                boolean result = serverWorkingDir.endsWith("");
                                if (!result) {
                                    result = serverWorkingDir.endsWith("");
                                    if (!result) {
                                        serverWorkingDir = serverWorkingDir + "";
                                    }
                                }

                                // Compares the local file with the remote file at that path; a
                                // mismatch throws and, through the outer catch, stops the batch.
                                result = this.transferFtp.checksum(currentFile, serverWorkingDir + currentFile.getName());

                                if (!result) // fail if the local and remote checksums don't match
                                    throw new FtpException(strings[0]);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // a failed upload ends the thread through its uncaught exception handler
            throw new RuntimeException(e);
        } finally {
            // Runs after success, cancellation or failure alike; connected is cleared only once
            // disconnect returns.
            this.transferFtp.disconnect();
            this.connected = false;
        }
    }
}
