/*
 * Runs the client side of a SOCKS5 handshake so that the proxy's streams end up carrying data to a
 * target host. connect offers "no authentication" and username/password, sends the credentials if
 * the proxy picks the latter, then sends a CONNECT request naming the target as a domain name and
 * reads past the bound address in the reply. The constructors, setCredentials, getters and close
 * work as in the HTTP variant, and connect must succeed before the streams can be used.
 */
package com.elrorio.inet.util;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SocksProxySocket implements ProxyConnection {

    /**
     * Proxy port used when the host string carries no port; it is shared by every instance.
     */
    private static int defaultPort = 1080;

    private static final String[] MESSAGES = {"", "", ""};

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
     * "socks:9050" gives host "socks" and port 9050, while "socks:abc" keeps the cut name "socks"
     * and falls back to port 1080.
     */
    public SocksProxySocket(String host) {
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

    public SocksProxySocket(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void setCredentials(String userName, String password) {
        this.proxyUser = userName;
        this.proxyPassword = password;
    }

    /**
     * A checked failure closes the socket and is rethrown wrapped with the cause's toString; a
     * RuntimeException passes through unwrapped.
     */
    public void connect(ProxySocketFactory socketFactory, String targetHost, int targetPort, long timeout) throws Exception {
        this.targetHost = targetHost;
        this.targetPort = targetPort;
        // open a connection to the proxy host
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
            if (timeout > 0) {
                this.socket.setSoTimeout((int) timeout);
            }
            // disable Nagle's algorithm
            this.socket.setTcpNoDelay(true);
            // use a buffer for any incoming and outgoing messages
            byte[] buf = new byte[1024];
            int bufSize;
            // try to negotiate the SOCKS version first
            buf[0] = 5; // SOCKS version 5
            buf[1] = 2; // two methods to try
            buf[2] = 0; // we've got NO authentication
            buf[3] = 2; // we've got User/Password authentication
            bufSize = 4;
            // send
            this.outputStream.write(buf, 0, bufSize);
            // receive
            this.inputStream.read(buf, 0, 2);
            boolean authenticated = false;
            // check the authentication method chosen by the proxy
            switch (buf[1] & 0xff) {
                // no authentication required
                case 0:
                    authenticated = true;
                    break;
                case 2:
                    if (this.proxyUser != null && this.proxyPassword != null) {
                        // this is our User/Password method
                        bufSize = 0;
                        buf[bufSize++] = 1;
                        buf[bufSize++] = (byte) this.proxyUser.length();
                        System.arraycopy(this.proxyUser.getBytes(), 0, buf, bufSize, this.proxyUser.length());
                        bufSize = bufSize + this.proxyUser.length();
                        buf[bufSize++] = (byte) this.proxyPassword.length();
                        System.arraycopy(this.proxyPassword.getBytes(), 0, buf, bufSize, this.proxyPassword.length());
                        bufSize = bufSize + this.proxyPassword.length();
                        // send
                        this.outputStream.write(buf, 0, bufSize);
                        // receive
                        this.inputStream.read(buf, 0, 2);
                        // A status byte of 0 means the proxy accepted the credentials; any other
                        // value leaves authenticated false.
                        if (buf[1] == 0) {
                            authenticated = true;
                        }
                    }
                    break;
                default:
                    break;
            }
            if (!authenticated) {
                try {
                    this.socket.close();
                } catch (Exception ignored) {
                }
                throw new Exception(MESSAGES[1]);
            }
            // now we try to connect to the target host
            bufSize = 0;
            buf[bufSize++] = 5; // SOCKS version 5
            buf[bufSize++] = 1; // command code 1
            buf[bufSize++] = 0; // reserved byte
            byte[] hostBuf = targetHost.getBytes();
            int hostLength = hostBuf.length;
            buf[bufSize++] = 3; // address type 3
            buf[bufSize++] = (byte) hostLength;
            System.arraycopy(hostBuf, 0, buf, bufSize, hostLength);
            bufSize = bufSize + hostLength;
            buf[bufSize++] = (byte) (targetPort >>> 8);
            buf[bufSize++] = (byte) (targetPort & 0xff);
            // send
            this.outputStream.write(buf, 0, bufSize);
            // receive
            this.inputStream.read(buf, 0, 4);
            // A nonzero reply code fails, and the code is appended to the message as a signed
            // byte.
            if (buf[1] != 0) {
                try {
                    this.socket.close();
                } catch (Exception ignored) {
                }
                throw new Exception(MESSAGES[2] + buf[1]);
            }
            // skip the bound address according to its type
            switch (buf[3] & 0xff) {
                case 1:
                    this.inputStream.read(buf, 0, 6);
                    break;
                case 3:
                    this.inputStream.read(buf, 0, 1);
                    this.inputStream.read(buf, 0, buf[0] + 2);
                    break;
                case 4:
                    this.inputStream.read(buf, 0, 18);
                    break;
                default:
                    break;
            }
        } catch (RuntimeException ex) {
            throw ex;
        } catch (Exception ex) {
            try {
                if (this.socket != null) {
                    this.socket.close();
                }
            } catch (Exception ignored) {
            }
            throw new Exception(MESSAGES[0] + ex.toString());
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
     * Close exceptions are swallowed and the fields are always nulled, so a later close does
     * nothing and the getters return null.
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
