/*
 * Creates an XPCOM string input stream through a component proxy and loads it with the given text,
 * so Java text can be passed to XPCOM code as an nsIInputStream.
 */
package com.teamdev.xpcom.mozilla.inputstream;

import com.teamdev.xpcom.ProxyManager;

import org.mozilla.interfaces.nsIInputStream;
import org.mozilla.interfaces.nsIStringInputStream;

public class StringInputStreamFactory {
    private static final String STRING_INPUT_STREAM_CONTRACT_ID = "@mozilla.org/io/string-input-stream;1";

    public nsIInputStream newInputStream(String data) {
        nsIStringInputStream istream = ProxyManager.getInstance().createComponetProxy(STRING_INPUT_STREAM_CONTRACT_ID, nsIStringInputStream.class, true);
        istream.setData(data, data.length());
        return istream;
    }
}
