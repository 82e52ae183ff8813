package com.elrorio.inet.util;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Base64;

/**
 * Socket helpers of the proxy connections.
 */
public class SocketConnector {

    /** Opens a socket to host:port, waiting at most timeout ms for the connection (0 = no limit). */
    public static Socket openSocket(String host, int port, long timeout) throws IOException {
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(host, port), (int) Math.max(0, timeout));
        return socket;
    }

    /** Base64 of length bytes of data from offset, as for HTTP basic authentication. */
    public static byte[] encode(byte[] data, int offset, int length) {
        byte[] part = new byte[length];
        System.arraycopy(data, offset, part, 0, length);
        return Base64.getEncoder().encode(part);
    }
}
