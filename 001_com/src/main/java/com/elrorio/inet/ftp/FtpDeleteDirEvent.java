package com.elrorio.inet.ftp;

/**
 * Sent to notify FTP listeners that a directory has been deleted.
 */
public class FtpDeleteDirEvent extends FtpEvent {
    private String directory;
    private String path;

    private static final String[] strings = new String[]{"".intern(), "".intern()};

    /**
     * Constructor of the event that takes the directory
     * and the path of the directory that was deleted.
     *
     * @param source    The object that fired the event (e.g, the com.elrorio.inet.ftp.Ftp object
     *                  that caused this event to be fired).
     * @param directory The directory on which this event occurred.
     * @param path      The full path of the directory that was deleted.
     */
    public FtpDeleteDirEvent(Object source, String directory, String path) {
        super(source);
        this.directory = directory;
        this.path = path;
    }

    /**
     * Directs this event to be dispatched to an FtpListener.
     *
     * @param aListener The FtpListener to which this event should be dispatched.
     */
    @Override
    public void accept(FtpListener aListener) {
        if (null == aListener) return;
        aListener.deleteDir(this);
    }

    /**
     * Returns the directory that is being deleted.
     *
     * @return The full path of the directory that is being deleted.
     */
    public String getPath() {
        return path;
    }

    /**
     * Returns the directory on which this event occurred.
     *
     * @return The directory on which this event occurred.
     */
    public String getDirectory() {
        return directory;
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer(strings[1]);
        buf.append(this.directory).append(strings[0]).append(this.path);
        return buf.toString();
    }
}
