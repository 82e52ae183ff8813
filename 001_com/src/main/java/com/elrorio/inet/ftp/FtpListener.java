/*
 * Declares one callback for each kind of Ftp session event. FtpEvent.accept routes each event to
 * its method, and FtpAdapter supplies empty defaults.
 */
package com.elrorio.inet.ftp;

import java.util.EventListener;

/**
 * Receives the events of an Ftp session.
 */
public interface FtpListener extends EventListener {

    void connected(FtpConnectedEvent event);

    void changeDir(FtpChangeDirEvent event);

    void createDir(FtpCreateDirEvent event);

    void deleteDir(FtpDeleteDirEvent event);

    void upload(FtpUploadEvent event);

    void progress(FtpProgressEvent event);
}
