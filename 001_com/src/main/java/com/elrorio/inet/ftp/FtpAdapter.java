package com.elrorio.inet.ftp;

/**
 * FtpListener with empty methods, to be subclassed for the events of interest.
 */
public abstract class FtpAdapter implements FtpListener {

    public void connected(FtpConnectedEvent event) {
    }

    public void changeDir(FtpChangeDirEvent event) {
    }

    public void createDir(FtpCreateDirEvent event) {
    }

    public void deleteDir(FtpDeleteDirEvent event) {
    }

    public void upload(FtpUploadEvent event) {
    }

    public void progress(FtpProgressEvent event) {
    }
}
