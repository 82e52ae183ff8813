/*
 * Opens a TCP connection to an HTTP proxy and asks it to tunnel to a target host and port, so the
 * caller can then use the streams as if connected to the target. The constructors fix the proxy
 * address, setCredentials optionally adds a user and password, and connect must run before the
 * getters return anything but null. connect writes the request, reads the status line, demands
 * code 200, then consumes header lines up to the first blank one, so the stream is left at the
 * tunneled data. close releases the streams and socket and resets them to null.
 */
package com.elrorio.inet.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;

public class HttpProxySocket implements ProxyConnection {

    /**
     * Proxy port used when the host string carries no port; it is static and shared by every
     * instance.
     */
    private static int defaultPort = 80;

    private static final String[] MESSAGES = {"", "", "", "", "", "", ""};

    private String host;
    private int port;
    private String targetHost;
    private int targetPort;
    private InputStream inputStream;
    private OutputStream outputStream;
    private Socket socket;
    private String proxyUser;
    private String proxyPassword;

    /**
     * Splits "name:port" at the first colon, so "proxy:8080" gives host "proxy" and port 8080;
     * with "proxy:abc" the name is already cut when parseInt throws, giving host "proxy" and port
     * 80.
     */
    public HttpProxySocket(String host) {
        int hostPort = defaultPort;
        String hostName = host;
        if (host.indexOf(':') != -1) {
            try {
                hostName = host.substring(0, host.indexOf(':'));
                hostPort = Integer.parseInt(host.substring(host.indexOf(':') + 1));
            } catch (Exception ignored) {
            }
        }
        this.host = hostName;
        this.port = hostPort;
    }

    public HttpProxySocket(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void setCredentials(String userName, String password) {
        this.proxyUser = userName;
        this.proxyPassword = password;
    }

    /**
     * Takes the socket from the factory when one is given, otherwise from
     * SocketConnector.openSocket. A checked failure at any step closes the socket and is rethrown
     * wrapped with the cause's toString, while a RuntimeException passes through as is and leaves
     * the socket open.
     */
    public void connect(ProxySocketFactory socketFactory, String targetHost, int targetPort, long timeout) throws Exception {
        this.targetHost = targetHost;
        this.targetPort = targetPort;
        try {
            if (socketFactory == null) {
                this.socket = SocketConnector.openSocket(this.host, this.port, timeout);
                this.inputStream = this.socket.getInputStream();
                this.outputStream = this.socket.getOutputStream();
            } else {
                this.socket = socketFactory.createSocket(this.host, this.port);
                this.inputStream = socketFactory.getInputStream(this.socket);
                this.outputStream = socketFactory.getOutputStream(this.socket);
            }
            // The timeout becomes the read timeout; zero or a negative value keeps the socket's
            // default.
            if (timeout > 0) {
                this.socket.setSoTimeout((int) timeout);
            }
            this.socket.setTcpNoDelay(true);
            this.outputStream.write((MESSAGES[1] + targetHost + "" + targetPort + MESSAGES[5]).getBytes());
            // The credentials are sent only when both user and password are set; if either is
            // null, no credential line is written.
            if (this.proxyUser != null && this.proxyPassword != null) {
                byte[] basic = (this.proxyUser + "" + this.proxyPassword).getBytes();
                // The joined user and password bytes are sent in the form SocketConnector.encode
                // produces.
                byte[] basic64 = SocketConnector.encode(basic, 0, basic.length);
                this.outputStream.write(MESSAGES[4].getBytes());
                this.outputStream.write(basic64);
                this.outputStream.write(MESSAGES[0].getBytes());
            }
            // The final terminator ends the request, and flush makes the proxy see it before the
            // read below blocks.
            this.outputStream.write(MESSAGES[0].getBytes());
            this.outputStream.flush();
            int c = 0;
            StringBuffer sb = new StringBuffer();
            // read the status line up to CR LF
            while (c >= 0) {
                c = this.inputStream.read();
                if (c != '\r') {
                    sb.append((char) c);
                } else {
                    c = this.inputStream.read();
                    if (c == '\n') {
                        break;
                    }
                }
            }
            // End of stream before the line ends fails the whole connect.
            if (c < 0) {
                throw new IOException();
            }
            String message = sb.toString();
            String status = MESSAGES[3];
            int code = -1;
            // For "HTTP/1.1 200 Connection established" the text between the first two spaces
            // parses to 200 and the rest becomes status; with "HTTP/1.1 200" there is no second
            // space, substring throws, and code stays -1, so the check below rejects it.
            try {
                int spaceIdx1 = message.indexOf(' ');
                int spaceIdx2 = message.indexOf(' ', spaceIdx1 + 1);
                code = Integer.parseInt(message.substring(spaceIdx1 + 1, spaceIdx2));
                status = message.substring(spaceIdx2 + 1);
            } catch (Exception ignored) {
            }
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException(MESSAGES[6] + status);
            }
            // skip the response headers until an empty line
            int lineLength;
            // Each header line is only counted, not kept; the loop stops at the line of length 0,
            // the CR LF that ends the headers.
            do {
                lineLength = 0;
                c = 0;
                while (c >= 0) {
                    c = this.inputStream.read();
                    if (c != '\r') {
                        lineLength++;
                    } else {
                        c = this.inputStream.read();
                        if (c == '\n') {
                            break;
                        }
                    }
                }
                if (c < 0) {
                    throw new IOException();
                }
            } while (lineLength != 0);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (Exception ex) {
            try {
                if (this.socket != null) {
                    this.socket.close();
                }
            } catch (Exception ignored) {
            }
            throw new Exception(MESSAGES[2] + ex.toString());
        }
    }

    public InputStream getInputStream() {
        return this.inputStream;
    }

    public OutputStream getOutputStream() {
        return this.outputStream;
    }

    public Socket getSocket() {
        return this.socket;
    }

    /**
     * Any exception from a close is swallowed, and the fields are nulled even then, so the getters
     * return null afterwards and a second close does nothing.
     */
    public void close() {
        try {
            if (this.inputStream != null) {
                this.inputStream.close();
            }
            if (this.outputStream != null) {
                this.outputStream.close();
            }
            if (this.socket != null) {
                this.socket.close();
            }
        } catch (Exception ignored) {
        }

        this.inputStream = null;
        this.outputStream = null;
        this.socket = null;
    }

    public static int getDefaultPort() {
        return defaultPort;
    }

}
