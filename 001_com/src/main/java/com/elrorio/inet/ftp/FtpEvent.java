package com.elrorio.inet.ftp;

import java.util.EventObject;

/**
 * Base of the events an Ftp session sends to its FtpListeners. Each event knows which listener
 * method it goes to.
 */
public abstract class FtpEvent extends EventObject {

    /** Switch read by the event and FXP code; 0 is normal operation. */
    public static int controlFlag = 0;

    public FtpEvent(Object source) {
        super(source);
    }

    /**
     * Dispatches this event to the matching method of the listener.
     */
    public abstract void accept(FtpListener listener);
}
