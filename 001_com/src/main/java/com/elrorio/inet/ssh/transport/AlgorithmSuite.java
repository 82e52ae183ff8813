/*
 * Works out the negotiated SSH transport algorithms from a client and a server KEXINIT message,
 * all at construction. The constructor runs ten negotiations in a fixed order. Each one hands the
 * client's name list for a category to firstCommonName, with the server's list for the same
 * category, and stores the result in a final field. The getters return these fields unchanged. A
 * failure in key exchange, host key, cipher, compression or MAC negotiation aborts construction
 * with a TransportException. The two language negotiations instead turn a NoSuchElementException
 * into an empty string.
 */
package com.elrorio.inet.ssh.transport;

import com.elrorio.inet.ssh.transport.messages.SshMsgKexInit;
import com.elrorio.inet.ssh.types.SshNameList;
import com.elrorio.util.Checks;

import java.util.NoSuchElementException;

/**
 * Use this class in order to retrieve the negotiated algorithms.
 */
public class AlgorithmSuite {

    /**
     * Both input messages are kept so callers can read the original offers alongside the
     * negotiated results.
     */
    private final SshMsgKexInit clientInitMsg;
    private final SshMsgKexInit serverInitMsg;
    /**
     * The ten result fields are assigned only in the constructor and never change afterwards.
     */
    private final String keyExchange;
    private final String serverHostKeyFormat;
    private final String clientServerCipher;
    private final String serverClientCipher;
    private final String clientServerCompr;
    private final String serverClientCompr;
    private final String clientServerMac;
    private final String serverClientMac;
    private final String clientServerLang;
    private final String serverClientLang;

    public AlgorithmSuite(SshMsgKexInit clientInitMsg, SshMsgKexInit serverInitMsg) throws TransportException {
        Checks.checkNotNull(clientInitMsg);
        Checks.checkNotNull(serverInitMsg);
        this.clientInitMsg = clientInitMsg;
        this.serverInitMsg = serverInitMsg;
        // Every negotiation runs here, in this order. If one throws, the later ones are skipped
        // and no instance is produced.
        try {
            keyExchange = negotiateKeyExchange();
            serverHostKeyFormat = negotiateServerHostKeyFormat();
            clientServerCipher = negotiateClientServerCipher();
            serverClientCipher = negotiateServerClientCipher();
            clientServerCompr = negotiateClientServerCompr();
            serverClientCompr = negotiateServerClientCompr();
            clientServerMac = negotiateClientServerMac();
            serverClientMac = negotiateServerClientMac();
            clientServerLang = negotiateClientServerLang();
            serverClientLang = negotiateServerClientLang();
        } catch (Exception e) {
            // Wrapping every exception, including a NoSuchElementException from a required
            // category, means callers only need to handle TransportException.
            throw new TransportException(e);
        } // try/catch
    }

    public SshMsgKexInit getClientInitMsg() {
        return clientInitMsg;
    }

    public SshMsgKexInit getServerInitMsg() {
        return serverInitMsg;
    }

    public String getKeyExchange() {
        return keyExchange;
    }

    public String getServerHostKeyFormat() {
        return serverHostKeyFormat;
    }

    public String getClientServerCipher() {
        return clientServerCipher;
    }

    public String getServerClientCipher() throws TransportException {
        return serverClientCipher;
    }

    public String getClientServerCompr() {
        return clientServerCompr;
    }

    public String getServerClientCompr() {
        return serverClientCompr;
    }

    public String getClientServerMac() {
        return clientServerMac;
    }

    public String getServerClientMac() {
        return serverClientMac;
    }

    public String getClientServerLang() {
        return clientServerLang;
    }

    public String getServerClientLang() {
        return serverClientLang;
    }

    /**
     * Each value is preceded by an entry of labels, but the indices do not follow field order: key
     * exchange uses labels[3], host key labels[0], client-to-server cipher labels[4], and so on.
     * Any edit to the array must follow the index each line uses.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(labels[3]).append(keyExchange);
        buffer.append(labels[0]).append(serverHostKeyFormat);
        buffer.append(labels[4]).append(clientServerCipher);
        buffer.append(labels[5]).append(serverClientCipher);
        buffer.append(labels[2]).append(clientServerCompr);
        buffer.append(labels[1]).append(serverClientCompr);
        buffer.append(labels[9]).append(clientServerMac);
        buffer.append(labels[6]).append(serverClientMac);
        buffer.append(labels[8]).append(clientServerLang);
        buffer.append(labels[7]).append(serverClientLang);
        return buffer.toString();
    }

    private String negotiateClientServerCipher() {
        return firstCommonName(clientInitMsg.getClientServerEncryptionAlgorithms(),
            serverInitMsg.getClientServerEncryptionAlgorithms());
    }

    private String negotiateServerClientCipher() {
        return firstCommonName(clientInitMsg.getServerClientEncryptionAlgorithms(),
            serverInitMsg.getServerClientEncryptionAlgorithms());
    }

    private String negotiateClientServerCompr() {
        return firstCommonName(clientInitMsg.getClientServerCompressionAlgorithms(),
            serverInitMsg.getClientServerCompressionAlgorithms());
    }

    private String negotiateServerClientCompr() {
        return firstCommonName(clientInitMsg.getServerClientCompressionAlgorithms(),
            serverInitMsg.getServerClientCompressionAlgorithms());
    }

    private String negotiateClientServerMac() {
        return firstCommonName(clientInitMsg.getClientServerMacAlgorithms(),
            serverInitMsg.getClientServerMacAlgorithms());
    }

    private String negotiateServerClientMac() {
        return firstCommonName(clientInitMsg.getServerClientMacAlgorithms(),
            serverInitMsg.getServerClientMacAlgorithms());
    }

    private String negotiateKeyExchange() {
        return firstCommonName(clientInitMsg.getKexAlgorithms(),
            serverInitMsg.getKexAlgorithms());
    }

    private String negotiateServerHostKeyFormat() {
        return firstCommonName(clientInitMsg.getServerHostKeyAlgorithms(),
            serverInitMsg.getServerHostKeyAlgorithms());
    }

    /**
     * Only NoSuchElementException is absorbed here, so a failed language match does not stop
     * construction. Any other exception still reaches the constructor's catch.
     */
    private String negotiateClientServerLang() {
        try {
            return firstCommonName(clientInitMsg.getClientServerLnguages(),
                serverInitMsg.getClientServerLnguages());
        } catch (NoSuchElementException e) {
            return "";
        }
    }

    private String negotiateServerClientLang() {
        try {
            return firstCommonName(clientInitMsg.getServerClientLanguages(),
                serverInitMsg.getServerClientLanguages());
        } catch (NoSuchElementException e) {
            return "";
        }
    }

    /**
     * Argument order matters here: the client's list is the receiver and the server's list the
     * argument. Every negotiate method passes them that way.
     */
    private String firstCommonName(SshNameList list, SshNameList another) {
        return list.getFirstCommonNameFrom(another);
    }

    /**
     * Read only by toString, always by fixed index, so its length must stay at least ten.
     */
    private static final String[] labels = new String[]{
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
    };

}
