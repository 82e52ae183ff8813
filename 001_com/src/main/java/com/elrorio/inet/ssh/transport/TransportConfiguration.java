/*
 * Holds the settings an SSH transport is built from: logging level and output stream, whether MAC
 * and server key signature checks run, the parts of the identification string, a key map, the
 * algorithm factory and the host key verifier. createLogger and createProtocolVersion read the
 * fields when they are called, so setters only affect objects created afterwards. The default
 * protocol and software versions come from the static string table, which class initialization
 * fills before any constructor runs.
 */
package com.elrorio.inet.ssh.transport;

import com.elrorio.inet.ssh.util.HostKeyVerifier;
import com.elrorio.util.Checks;
import com.elrorio.util.LogLevel;

import java.io.PrintStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TransportConfiguration {
    private LogLevel loggerLevel = LogLevel.DEFAULT;
    private PrintStream loggerStream = System.out;
    private boolean macCheck = true;
    private boolean serverKeySignatureCheck = true;
    private String banner = "";
    /**
     * Reads the table filled by the static block; static initialization finishes before instance
     * field initializers run, so the entry is always assigned here.
     */
    private String protocolVersion = strings[1];
    private String softVersion = strings[0];
    private String comments = "";
    /**
     * Wrapped in a synchronized map, and no method here stores into it; getKeys hands out a copy,
     * so changes callers make to the result never reach this map.
     */
    private final Map keys = Collections.synchronizedMap(new HashMap());
    private AlgorithmFactory algorithmFactory;
    private HostKeyVerifier hostKeyVerifier;
    private static final String[] strings;

    public TransportConfiguration() {
        this.algorithmFactory = null;
        // Both constructors start with NullHostKeyVerifier as the default, and setHostKeyVerifier
        // replaces it.
        this.hostKeyVerifier = new NullHostKeyVerifier();
        this.algorithmFactory = new AlgorithmFactory();
    }

    public TransportConfiguration(String type, String provider, int size) {
        this.algorithmFactory = null;
        this.hostKeyVerifier = new NullHostKeyVerifier();
        // The type, provider and size arguments pass unchanged to AlgorithmFactory; the
        // no-argument constructor uses its no-argument form instead.
        this.algorithmFactory = new AlgorithmFactory(type, provider, size);
    }

    public LogLevel getLoggerLevel() {
        return this.loggerLevel;
    }

    public void setLoggerLevel(LogLevel logLevel) {
        Checks.checkNotNull(logLevel);
        this.loggerLevel = logLevel;
    }

    public PrintStream getLoggerStream() {
        return this.loggerStream;
    }

    public void setLoggerStream(PrintStream logStream) {
        Checks.checkNotNull(logStream);
        this.loggerStream = logStream;
    }

    /**
     * Builds a new logger from the level and stream held at the moment of the call; later setter
     * calls do not change loggers already created.
     */
    public SshLogger createLogger() {
        return new SshLogger(this.loggerLevel, this.loggerStream);
    }

    public boolean checkMac() {
        return this.macCheck;
    }

    /**
     * Overloaded with the getter of the same name: the boolean parameter stores the flag, the
     * no-argument form reads it.
     */
    public void checkMac(boolean val) {
        this.macCheck = val;
    }

    public boolean checkServerKeySignature() {
        return this.serverKeySignatureCheck;
    }

    public void checkServerKeySignature(boolean val) {
        this.serverKeySignatureCheck = val;
    }

    public String getBanner() {
        return this.banner;
    }

    /**
     * Unlike the logger, factory and verifier setters, the banner, version and comment setters do
     * not pass their argument through Checks.checkNotNull, so null can be stored and reach
     * createProtocolVersion.
     */
    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getProtocolVersion() {
        return this.protocolVersion;
    }

    public void setProtocolVersion(String version) {
        this.protocolVersion = version;
    }

    public String getSoftVersion() {
        return this.softVersion;
    }

    public void setSoftVersion(String version) {
        this.softVersion = version;
    }

    public String getComments() {
        return this.comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public ProtocolVersion createProtocolVersion() {
        // Arguments go in the order banner, protocol version, software version, comments, using
        // the current field values.
        return new ProtocolVersion(this.banner, this.protocolVersion, this.softVersion, this.comments);
    }

    public Map getKeys() {
        // The copy is a plain HashMap.
        return new HashMap(this.keys);
    }

    public AlgorithmFactory getAlgorithmFactory() {
        return this.algorithmFactory;
    }

    public void setAlgorithmFactory(AlgorithmFactory factory) {
        Checks.checkNotNull(factory);
        this.algorithmFactory = factory;
    }

    public HostKeyVerifier getHostKeyVerifier() {
        return this.hostKeyVerifier;
    }

    public void setHostKeyVerifier(HostKeyVerifier verifier) {
        Checks.checkNotNull(verifier);
        this.hostKeyVerifier = verifier;
    }

    // Decodes the obfuscated string constants.
    static {
        // Each character of a literal is XORed with one of five keys chosen by its position modulo
        // 5, and the result is interned; slot 0 becomes the default software version and slot 1
        // the default protocol version.
        String[] decoded = new String[2];
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 49;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        decoded[0] = new String(chars).intern();

        chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 49;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        decoded[1] = new String(chars).intern();
        strings = decoded;
    }
}
