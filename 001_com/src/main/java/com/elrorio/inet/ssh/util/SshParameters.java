/*
 * Bundles what is needed to open an SSH session. Connection settings (host, port, timeouts, socket
 * options, proxy) live in a ConnectionParameters, login data and key pair in a User, plus an
 * optional private key file with its passphrase and a HostKeyVerifier. Most getters and setters
 * forward straight to the held ConnectionParameters or User, so a change made through either path
 * is seen by both. Every constructor chain ends in the five-argument constructor, which
 * null-checks connection, user and verifier and then loads the key file into the User when one is
 * set. The shorter constructors fill defaults: port 22, connection timeout 30000, empty password
 * or passphrase, and a NullHostKeyVerifier.
 */
package com.elrorio.inet.ssh.util;

import com.elrorio.inet.ssh.transport.NullHostKeyVerifier;
import com.elrorio.inet.util.ConnectionParameters;
import com.elrorio.util.Checks;

import java.io.File;
import java.io.Serializable;
import java.security.KeyPair;

public class SshParameters implements Serializable {
    /**
     * Order matters here. user, privateKey and passphrase must all be set before loadPrivateKey,
     * which reads them and stores the parsed key pair in user. privateKeyFile and passphrase may
     * be null, and an unreadable key surfaces as IllegalArgumentException.
     */
    public SshParameters(ConnectionParameters connectionParameters, User user, File privateKeyFile, String passphrase, HostKeyVerifier hostKeyVerifier) {
      Checks.requireNotNull(connectionParameters);
      this.connectionParameters = connectionParameters;

      Checks.requireNotNull(user);
      this.user = user;

      privateKey = privateKeyFile;
      this.passphrase = passphrase;

      Checks.requireNotNull(hostKeyVerifier);
      this.hostKeyVerifier = hostKeyVerifier;

      loadPrivateKey();
    }

    /**
     * Every string-based constructor ends here, so each of them gets DEFAULT_CONNECTION_TIMEOUT
     * and a NullHostKeyVerifier.
     */
    public SshParameters(String sshHostname, int sshPort, String sshUsername, String sshPassword, File privateKeyFile, String passphrase) {
        this(new ConnectionParameters(sshHostname, sshPort, DEFAULT_CONNECTION_TIMEOUT), new User(sshUsername, sshPassword), privateKeyFile, passphrase, new NullHostKeyVerifier());
    }

    /**
     * Here the passphrase comes before the file, unlike in the six-argument constructor, and the
     * login password is set to the empty string. So ("h", 22, "u", "pw", file) uses "pw" as the
     * key passphrase, not as a password.
     */
    public SshParameters(String sshHostname, int sshPort, String sshUsername, String passphrase, File privateKeyFile) {
        this(sshHostname, sshPort, sshUsername, "", privateKeyFile, passphrase);
    }

    public SshParameters(String sshHostname, String sshUsername, String passphrase, File privateKeyFile) {
        this(sshHostname, DEFAULT_PORT, sshUsername, passphrase, privateKeyFile);
    }

    /**
     * A key file given without a passphrase is opened with the empty string as its passphrase.
     */
    public SshParameters(String sshHostname, int sshPort, String sshUsername, File privateKeyFile) {
        this(sshHostname, sshPort, sshUsername, "", privateKeyFile);
    }

    public SshParameters(String sshHostname, String sshUsername, File privateKeyFile) {
        this(sshHostname, DEFAULT_PORT, sshUsername, privateKeyFile);
    }

    /**
     * Password login: the key file is null, so the constructor skips key loading, and the
     * passphrase is empty.
     */
    public SshParameters(String sshHostname, int sshPort, String sshUsername, String sshPassword) {
        this(sshHostname, sshPort, sshUsername, sshPassword, null, "");
    }

    public SshParameters(String sshHostname, String sshUsername, String sshPassword) {
        this(sshHostname, DEFAULT_PORT, sshUsername, sshPassword);
    }

    /**
     * Connection settings and user are copied through their own copy constructors. The key file,
     * passphrase and host key verifier are shared with the source, and the key file, if any, is
     * loaded again into the new User.
     */
    public SshParameters(SshParameters parameters) {
        this(
            new ConnectionParameters(parameters.connectionParameters), new User(parameters.user),
            parameters.privateKey, parameters.passphrase, parameters.hostKeyVerifier
        );
    }

    public ConnectionParameters getConnectionParameters() {
        return connectionParameters;
    }

    /**
     * Replaces the whole object, so every forwarding setter after this acts on the new parameters.
     */
    public void setConnectionParameters(ConnectionParameters parameters) {
        Checks.requireNotNull(parameters);
        this.connectionParameters = parameters;
    }

    public int getSocketTrafficClass() {
        return connectionParameters.getTrafficClass();
    }

    public void setSocketTrafficClass(int trafficClass) {
        connectionParameters.setTrafficClass(trafficClass);
    }

    public boolean getTcpNoDelay() {
        return connectionParameters.getTcpNoDelay();
    }

    public void setTcpNoDelay(boolean tcpNoDelay) {
        connectionParameters.setTcpNoDelay(tcpNoDelay);
    }

    public String getSshHostname() {
        return connectionParameters.getHost();
    }

    public void setSshHostname(String sshHostname) {
        connectionParameters.setHost(sshHostname);
    }

    public int getSshPort() {
        return connectionParameters.getPort();
    }

    public void setSshPort(int sshPort) {
        connectionParameters.setPort(sshPort);
    }

    public long getConnectionTimeout() {
        return connectionParameters.getConnectionTimeout();
    }

    /**
     * The timeout must lie between 0 and Integer.MAX_VALUE inclusive; it is checked here before
     * forwarding, and slot 5 holds the error message.
     */
    public void setConnectionTimeout(long timeout) {
        Checks.requireInRange(timeout, 0L, 2147483647L, decodedStrings[5]);
        connectionParameters.setConnectionTimeout(timeout);
    }

    public long getReadingTimeout() {
        return connectionParameters.getSoTimeout();
    }

    /**
     * Same range and message as the connection timeout.
     */
    public void setReadingTimeout(long timeout) {
        Checks.requireInRange(timeout, 0L, 2147483647L, decodedStrings[5]);
        connectionParameters.setSoTimeout(timeout);
    }

    public String getProxyHost() {
        return connectionParameters.getProxyHost();
    }

    public void setProxyHost(String proxyHost) {
        connectionParameters.setProxyHost(proxyHost);
    }

    public int getProxyPort() {
        return connectionParameters.getProxyPort();
    }

    public void setProxyPort(int proxyPort) {
        connectionParameters.setProxyPort(proxyPort);
    }

    public String getProxyUserId() {
        return connectionParameters.getProxyUserId();
    }

    public void setProxyUserId(String proxyUserId) {
        connectionParameters.setProxyUserId(proxyUserId);
    }

    public String getProxyPassword() {
        return connectionParameters.getProxyPassword();
    }

    public void setProxyPassword(String proxyPassword) {
        connectionParameters.setProxyPassword(proxyPassword);
    }

    public String getProxyType() {
        return connectionParameters.getProxyType();
    }

    public void setProxyType(String proxyType) {
        connectionParameters.setProxyType(proxyType);
    }

    public User getUser() {
        return user;
    }

    /**
     * A key pair loaded into the old User stays with it. The privateKey and passphrase fields are
     * not applied to the new User.
     */
    public void setUser(User user) {
        Checks.requireNotNull(user);
        this.user = user;
    }

    public String getSshUsername() {
        return user.getName();
    }

    public void setSshUsername(String sshUsername) {
        user.setName(sshUsername);
    }

    public String getSshPassword() {
        return user.getPassword();
    }

    public void setSshPassword(String sshPassword) {
        user.setPassword(sshPassword);
    }

    public File getPrivateKey() {
        return privateKey;
    }

    /**
     * No passphrase means the empty string is used.
     */
    public void setPrivateKey(File privateKeyFile) {
        setPrivateKey(privateKeyFile, "");
    }

    /**
     * Both fields change before loading, so they keep the new values even when loading then throws
     * IllegalArgumentException. A null file clears privateKey but leaves the User's key pair as it
     * was.
     */
    public void setPrivateKey(File privateKeyFile, String passphrase) {
        privateKey = privateKeyFile;
        this.passphrase = passphrase;
        loadPrivateKey();
    }

    /**
     * The key text goes straight to User without touching privateKey or passphrase, so
     * getPrivateKey still reports any earlier file. Any failure is rethrown as
     * IllegalArgumentException.
     */
    public void setPrivateKey(String base64Content) {
        try {
            user.setKeyPair(base64Content, "");
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setPrivateKey(String base64Content, String passphrase) {
        try {
            user.setKeyPair(base64Content, passphrase);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Reads from user, so it reflects whichever key setter or constructor set the pair last.
     */
    public KeyPair getKeyPair() {
        return user.getKeyPair();
    }

    public void setKeyPair(KeyPair keyPair) {
        user.setKeyPair(keyPair);
    }

    public HostKeyVerifier getHostKeyVerifier() {
        return hostKeyVerifier;
    }

    public void setHostKeyVerifier(HostKeyVerifier verifier) {
        Checks.requireNotNull(verifier);
        hostKeyVerifier = verifier;
    }

    /**
     * The passphrase is masked: it prints as four asterisks when set and as null when absent. The
     * key file, user and verifier print through their own toString.
     */
    @Override public String toString() {
        boolean flag = ReadUtil.flag;
        final StringBuilder sb = new StringBuilder();
        sb.append(decodedStrings[1]);
        sb.append(connectionParameters);
        sb.append(decodedStrings[3]);
        sb.append(user);
        sb.append(decodedStrings[0]);
        sb.append(privateKey);
        sb.append(decodedStrings[4]);
        sb.append(passphrase == null ? null : "****").append('\'');
        sb.append(decodedStrings[2]);
        sb.append(hostKeyVerifier);
        sb.append('}');
        if ((flag)) {
            int counter = Checks.counter;
            ++counter;
            Checks.counter = counter;
        }

        return sb.toString();
    }

    /**
     * Only a set key file is parsed. Any exception, checked or not, is wrapped in
     * IllegalArgumentException with the original kept as its cause.
     */
    private void loadPrivateKey() {
        try {
            if (ReadUtil.flag || privateKey != null) {
                user.setKeyPair(privateKey, passphrase);
            } 
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Used by the constructors that take no port.
     */
    private static final int DEFAULT_PORT = 22;
    /**
     * Passed unchanged to the ConnectionParameters built by the string-based constructors.
     */
    private static final int DEFAULT_CONNECTION_TIMEOUT = 30000;

    private ConnectionParameters connectionParameters;
    private User user;
    /**
     * Only the file is kept here; the parsed key pair lives in user.
     */
    private File privateKey;
    private String passphrase;
    private HostKeyVerifier hostKeyVerifier;

    private static final String[] decodedStrings;

    // decodes the XOR-masked string constants
    static {
        // Slot 1 opens toString, and slots 3, 0, 4 and 2 go before the user, key file, passphrase
        // and verifier. Slot 5 is the timeout range message.
        String[] strings = new String[6];

        char[] chars = "".toCharArray();
        for (int n = 0, charsLength = chars.length; n < charsLength; ++n) {
            switch (n % 5) {
                case 0: chars[n] = (char) (chars[n] ^ '\r'); break;
                case 1: chars[n] = (char) (chars[n] ^ '$'); break;
                case 2: chars[n] = (char) (chars[n] ^ '#'); break;
                case 3: chars[n] = (char) (chars[n] ^ '#'); break;
                default: chars[n] = (char) (chars[n] ^ 'h'); break;
            }
        }
        strings[0] = new String(chars).intern();
        chars = "".toCharArray();
        for (int n = 0, charsLength = chars.length; n < charsLength; ++n) {
            switch (n % 5) {
                case 0: chars[n] = (char) (chars[n] ^ '\r'); break;
                case 1: chars[n] = (char) (chars[n] ^ '$'); break;
                case 2: chars[n] = (char) (chars[n] ^ '#'); break;
                case 3: chars[n] = (char) (chars[n] ^ '#'); break;
                default: chars[n] = (char) (chars[n] ^ 'h'); break;
            }
        }
        strings[1] = new String(chars).intern();
        chars = "".toCharArray();
        for (int n = 0, charsLength = chars.length; n < charsLength; ++n) {
            switch (n % 5) {
                case 0: chars[n] = (char) (chars[n] ^ '\r'); break;
                case 1: chars[n] = (char) (chars[n] ^ '$'); break;
                case 2: chars[n] = (char) (chars[n] ^ '#'); break;
                case 3: chars[n] = (char) (chars[n] ^ '#'); break;
                default: chars[n] = (char) (chars[n] ^ 'h'); break;
            }
        }
        strings[2] = new String(chars).intern();
        chars = "".toCharArray();
        for (int n = 0, charsLength = chars.length; n < charsLength; ++n) {
            switch (n % 5) {
                case 0: chars[n] = (char) (chars[n] ^ '\r'); break;
                case 1: chars[n] = (char) (chars[n] ^ '$'); break;
                case 2: chars[n] = (char) (chars[n] ^ '#'); break;
                case 3: chars[n] = (char) (chars[n] ^ '#'); break;
                default: chars[n] = (char) (chars[n] ^ 'h'); break;
            }
        }
        strings[3] = new String(chars).intern();
        chars = "".toCharArray();
        for (int n = 0, charsLength = chars.length; n < charsLength; ++n) {
            switch (n % 5) {
                case 0: chars[n] = (char) (chars[n] ^ '\r'); break;
                case 1: chars[n] = (char) (chars[n] ^ '$'); break;
                case 2: chars[n] = (char) (chars[n] ^ '#'); break;
                case 3: chars[n] = (char) (chars[n] ^ '#'); break;
                default: chars[n] = (char) (chars[n] ^ 'h'); break;
            }
        }
        strings[4] = new String(chars).intern();
        chars = "".toCharArray();
        for (int n = 0, charsLength = chars.length; n < charsLength; ++n) {
            switch (n % 5) {
                case 0: chars[n] = (char) (chars[n] ^ '\r'); break;
                case 1: chars[n] = (char) (chars[n] ^ '$'); break;
                case 2: chars[n] = (char) (chars[n] ^ '#'); break;
                case 3: chars[n] = (char) (chars[n] ^ '#'); break;
                default: chars[n] = (char) (chars[n] ^ 'h'); break;
            }
        }
        strings[5] = new String(chars).intern();

        decodedStrings = strings;
    }
}
