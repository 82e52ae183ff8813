package com.elrorio.ftcl.session;

import com.elrorio.filetransfer.Protocol;
import com.elrorio.util.TimeInterval;

import java.io.File;

/**
 * The settings of one console session as read from the command line. The constructor takes the
 * full set of session values; the ones this version of the console does not set are passed as
 * null and not kept.
 */
public class SessionSettings {
    public final Protocol protocol;
    public final String username;
    public final Integer port;
    public final TimeInterval timeout;
    public final String directory;
    public final String password;
    public final boolean passive;
    public final File keyFile;

    public SessionSettings(Protocol protocol, String username, Integer port, TimeInterval timeout,
                           String directory, String password, Object unset6, Object unset7, boolean passive,
                           Object unset9, Object unset10, File keyFile, Object unset12, Object unset13,
                           Object unset14, Object unset15, Object unset16, Object unset17, Object unset18,
                           Object unset19, Object unset20, Object unset21, Object unset22) {
        this.protocol = protocol;
        this.username = username;
        this.port = port;
        this.timeout = timeout;
        this.directory = directory;
        this.password = password;
        this.passive = passive;
        this.keyFile = keyFile;
    }
}
