package com.elrorio.inet.util;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * A connection to a target host made through a proxy server (HTTP CONNECT or SOCKS).
 */
public interface ProxyConnection {

    void setCredentials(String userName, String password);

    /** Opens the proxy connection to targetHost:targetPort; socketFactory null uses plain sockets. */
    void connect(ProxySocketFactory socketFactory, String targetHost, int targetPort, long timeout) throws Exception;

    InputStream getInputStream();

    OutputStream getOutputStream();

    Socket getSocket();

    void close();
}
