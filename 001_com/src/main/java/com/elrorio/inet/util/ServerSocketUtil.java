/*
 * Binds a server socket to the first free port in an inclusive range, either directly or through a
 * supplied ServerSocketFactory, and throws when no port in the range can be bound.
 */
package com.elrorio.inet.util;

import java.io.IOException;
import java.net.ServerSocket;

import javax.net.ServerSocketFactory;

public class ServerSocketUtil {

    private static final String MESSAGE = "";

    /**
     * Ports are tried in order from "from" to "to" and the loop stops at the first success. A
     * backlog of 0 leaves the queue length to the implementation's default. If from is greater
     * than to, nothing is tried and the exception is thrown.
     */
    public static ServerSocket bindInRange(int from, int to) throws Exception {
        ServerSocket ss = null;
        for (int port = from; port <= to && ss == null; port++) {
            try {
                ss = new ServerSocket(port, 0);
            } catch (IOException e) {
                // port not available, try the next one
            }
        }
        if (ss == null) {
            throw new Exception(MESSAGE);
        }
        return ss;
    }

    /**
     * Only IOException moves on to the next port; any other exception from the factory propagates
     * at once.
     */
    public static ServerSocket bindInRangeWithFactory(ServerSocketFactory serverSocketFactory, int from, int to) throws Exception {
        ServerSocket ss = null;
        for (int port = from; port <= to && ss == null; port++) {
            try {
                ss = serverSocketFactory.createServerSocket(port, 0);
            } catch (IOException e) {
                // port not available, try the next one
            }
        }
        if (ss == null) {
            throw new Exception(MESSAGE);
        }
        return ss;
    }

}
