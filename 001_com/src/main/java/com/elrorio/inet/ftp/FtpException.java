package com.elrorio.inet.ftp;

/**
 * Thrown when an FTP command fails or the connection to the server is lost.
 */
public class FtpException extends Exception {

    public FtpException(String message) {
        super(message);
    }

    public FtpException(Exception cause) {
        super(cause.getMessage(), cause);
    }
}
