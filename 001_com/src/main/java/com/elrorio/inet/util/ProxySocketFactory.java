package com.elrorio.inet.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Makes the socket to the proxy server and its streams, for callers that need their own kind of
 * socket (e.g. TLS) under a proxy connection.
 */
public interface ProxySocketFactory {

    Socket createSocket(String host, int port) throws IOException;

    InputStream getInputStream(Socket socket) throws IOException;

    OutputStream getOutputStream(Socket socket) throws IOException;
}
