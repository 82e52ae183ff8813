package com.elrorio.inet.ftp;

/**
 * Sent to notify FTP listeners that a connection has been established.
 */
public class FtpConnectedEvent extends FtpEvent {
    private String hostname;

    private static final String strings = ""
            .intern();

    /**
     * Constructor of the event that takes the Host Name the Ftp connection.
     *
     * @param source   The object that fired the event (e.g, the com.elrorio.inet.ftp.Ftp object
     *                 that caused this event to be fired).
     * @param hostname The Host Name of the Ftp connection.
     */
    public FtpConnectedEvent(Object source, String hostname) {
        super(source);
        this.hostname = hostname;
    }

    /**
     * Returns the Host Name for the Ftp connection that fired the event.
     *
     * @return The Host Name of the Ftp connection that fired the event.
     */
    public String getHostname() {
        return hostname;
    }

    /**
     * Directs this event to be dispatched to an FtpListener.
     *
     * @param aListener The FtpListener to which this event should be dispatched.
     */
    @Override
    public void accept(FtpListener aListener) {
        if (null == aListener) return;
        aListener.connected(this);
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer(strings);
        buf.append(this.hostname);
        return buf.toString();
    }
}
