package com.elrorio.inet.ftp;

/**
 * Sent while a file is transferred: the bytes moved so far in the current transfer.
 */
public class FtpProgressEvent extends FtpEvent {
    private final String filename;
    private final long bytes;

    public FtpProgressEvent(Object source, String filename, long bytes) {
        super(source);
        this.filename = filename;
        this.bytes = bytes;
    }

    public String getFilename() {
        return filename;
    }

    /** Bytes transferred so far in the current transfer. */
    public long getBytes() {
        return bytes;
    }

    @Override
    public void accept(FtpListener listener) {
        if (null == listener) return;
        listener.progress(this);
    }

    @Override
    public String toString() {
        return filename + " " + bytes;
    }
}
