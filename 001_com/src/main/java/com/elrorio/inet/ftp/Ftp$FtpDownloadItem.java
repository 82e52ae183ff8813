/*
 * Downloads a list of remote files on its own thread through a second Ftp connection that the
 * constructor builds from the source connection's host, credentials, transfer, proxy and listener
 * settings. run connects and picks the transfer mode. Then, for each path, it resets the
 * connection, points it at the remote directory and the matching local directory, downloads the
 * file and, when asked and supported, compares local and remote checksums. cancelTransfer sets a
 * flag the loop checks before each file and interrupts the current transfer, while
 * interruptTransfer only interrupts, so the loop moves on to the next file.
 */
package com.elrorio.inet.ftp;

import com.elrorio.util.PathUtil;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

class Ftp$FtpDownloadItem extends Thread {
    private Ftp sourceFtp = null;
    private Ftp transferFtp = null;
    /**
     * Paths of the files to fetch, each read back as a String in run; the base name is downloaded
     * and the directory part is worked out against remoteDir.
     */
    private Vector files = null;
    private boolean verifyChecksum = false;
    private String remoteDir = null;
    private File localDir = null;
    /**
     * Starts true, so getConnected reports true before run has connected; run sets it true again
     * after connect and false after disconnect.
     */
    private boolean connected = true;
    /**
     * Set only by cancelTransfer and checked at the top of each loop pass, so a cancel takes
     * effect between files rather than inside one.
     */
    private boolean cancelled = false;
    final Ftp outer;

    private static final String[] strings = new String[]{"".intern(), "".intern()};

    public Ftp$FtpDownloadItem(Ftp outer, Ftp sourceFtp, Vector files, boolean verifyChecksum, String remoteDir, File localDir) {
        this.outer = outer;
        this.sourceFtp = sourceFtp;
        this.files = files;
        this.verifyChecksum = verifyChecksum;
        this.remoteDir = remoteDir;
        this.localDir = localDir;

        // The worker gets its own connection with the same host and credentials, and the setters
        // below copy each setting so it talks to the server the way the source does.
        this.transferFtp = new Ftp(sourceFtp.getHostname(), sourceFtp.getUsername(), sourceFtp.getPassword());

        this.transferFtp.setTimezone(sourceFtp.getTimeZone());
        this.transferFtp.setPreserveDownloadTimestamp(sourceFtp.getPreserveDownloadTimestamp());
        this.transferFtp.setPreserveUploadTimestamp(sourceFtp.getPreserveUploadTimestamp());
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
        this.transferFtp.setDebug(sourceFtp.getDebug());
        this.transferFtp.setDebugStream(sourceFtp.getDebugStream());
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
     * resulting failure and continues with the next file; exceptions from interrupt are dropped.
     */
    public void interruptTransfer() {
        try {
            this.transferFtp.interrupt();
        } catch (Exception e) {
        }
    }

    /**
     * cancelled is set before the interrupt so that, when run's catch skips to the next pass, the
     * check at the loop top breaks out; connected is cleared even if interrupt throws.
     */
    public void cancelTransfer() {
        try {
            this.cancelled = true;
            this.transferFtp.interrupt();
        } catch (Exception e) {
        } finally {
            this.connected = false;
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

            // loop through each file and download it
            Enumeration dirsToUpload = this.files.elements();

            while (dirsToUpload.hasMoreElements()) {
                if (this.cancelled) {
                    break;
                }
                // Resetting and re-applying both directories on every pass undoes the subdirectory
                // change made for the previous file, so each path is resolved from remoteDir and
                // localDir again.
                this.transferFtp.reset();
                this.transferFtp.setDir(this.remoteDir);
                this.transferFtp.setLocalDir(this.localDir);

                // Each element must be a String; any other type fails this cast and ends the batch
                // through the outer catch.
                String newFilename = (String) dirsToUpload.nextElement();
                File fileToUpload = new File(newFilename);

                String remainingPath = PathUtil.getRelativeDir(new File(this.remoteDir),
                        fileToUpload);

                // add the subdir to the dir e.g. /aa/bb/cc + /dd/file
                // gives /aa/bb/cc/dd/file
                if (remainingPath != null && !remainingPath.equals("")) {
                    // Only a non-null, non-empty relative path moves the server directory and
                    // swaps the local directory for what makeLocalDir returns for that path;
                    // otherwise the file goes straight from remoteDir into localDir.
                    this.transferFtp.setDir(remainingPath);
                    this.transferFtp.setLocalDir(this.transferFtp.makeLocalDir(remainingPath));
                }

                try {
                    // Only the base name is sent, so the file is fetched from the server directory
                    // set above.
                    this.transferFtp.download(fileToUpload.getName());
                } catch (FtpException e) {
                    // an interrupted transfer skips to the next file
                    if (this.transferFtp.interrupted()) {
                        continue;
                    }
                    // Any other FtpException reaches the outer catch and ends the whole batch, so
                    // the files after it are not fetched.
                    throw e;
                }

                // The downloaded copy is located by joining the transfer's local directory and the
                // file name.
                File newFile = new File(this.transferFtp.getLocalDir() + "" + fileToUpload.getName());

                // File.length returns 0 for a missing or empty file, so verification runs only for
                // a non-empty local copy and only when verifyChecksum was requested.
                if (newFile.length() > 0 && this.verifyChecksum) {
                    // Support is asked of the source connection; when the feature is absent the
                    // check is skipped without error.
                    if (this.sourceFtp.isFeatureSupported(strings[0])) { // detect server-side support
                        // The remote path for the checksum is built from the transfer's current
                        // directory followed by the file name.
                        String serverWorkingDir = this.transferFtp.getDir();
                        boolean result = serverWorkingDir.endsWith("");
                        if (!result) {
                            result = serverWorkingDir.endsWith("");
                            if (!result) {
                                serverWorkingDir = serverWorkingDir + "";
                            }
                        }

                        // Compares the downloaded file with the remote file at that path; a
                        // mismatch throws and, through the outer catch, stops the batch.
                        result = this.transferFtp.checksum(newFile, serverWorkingDir + fileToUpload.getName());

                        if (!result) // fail if the local and remote checksums don't match
                            throw new FtpException(strings[1]);
                    }
                }
            }
        } catch (Exception e) {
            // a failed download ends the thread through its uncaught exception handler
            throw new RuntimeException(e);
        } finally {
            // Runs after success, cancellation or failure alike; connected is cleared only once
            // disconnect returns.
            this.transferFtp.disconnect();
            this.connected = false;
        }
    }
}
