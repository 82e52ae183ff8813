package com.elrorio.inet.ftp;

/**
 * Sent to notify FTP listeners that the current directory has been changed.
 */
public class FtpChangeDirEvent extends FtpEvent {
    private String directory;

    private static final String strings = ""
            .intern();

    /**
     * Constructor of the event that takes the new current directory.
     *
     * @param source    The object that fired the event (e.g., the com.elrorio.inet.ftp.Ftp object
     *                  that caused this event to be fired).
     * @param directory The new current directory for the Ftp connection that fired
     *                  the event.
     */
    public FtpChangeDirEvent(Object source, String directory) {
        super(source);
        this.directory = directory;
    }

    /**
     * Directs this event to be dispatched to an FtpListener.
     *
     * @param aListener The FtpListener to which this event should be dispatched.
     */
    @Override
    public void accept(FtpListener aListener) {
        if (null == aListener) return;
        aListener.changeDir(this);
    }

    /**
     * Returns the new current directory for the Ftp connection that fired
     * the event.
     * @return String
     */
    public String getDirectory() {
        return directory;
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer(strings);
        buf.append(this.directory);
        return buf.toString();
    }
}
