/*
 * Fixed set of transfer protocols, each with its name and the port used when none is given; the
 * private constructor keeps these three the only instances, so they can be compared with ==.
 */
package com.elrorio.filetransfer;

/**
 * The transfer protocols a FileTransfer can speak.
 */
public final class Protocol {
    public static final Protocol FTP = new Protocol("FTP", 21);
    /**
     * Explicit TLS starts on the plain FTP control port, so FTPS shares port 21.
     */
    public static final Protocol FTPS = new Protocol("FTPS", 21);
    public static final Protocol SFTP = new Protocol("SFTP", 22);

    public final String name;
    public final int defaultPort;

    private Protocol(String name, int defaultPort) {
        this.name = name;
        this.defaultPort = defaultPort;
    }

    @Override
    public String toString() {
        return name;
    }
}
