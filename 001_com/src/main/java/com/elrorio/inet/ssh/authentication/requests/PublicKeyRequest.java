/*
 * Authenticates with the user's key pair in two rounds. The first request carries a false flag,
 * the key algorithm and the encoded public key, and its reply must be the number 60 message
 * registered as SshMsgUserauthPkOk. The second request repeats those fields with a true flag plus
 * a signature, and its reply must be success. Each step gets its KeyFormat from a fresh
 * AlgorithmFactory, keyed by the public key's algorithm. After a successful second reply, a
 * nonzero Checks.flag inverts the shared checksDisabled switch.
 */
package com.elrorio.inet.ssh.authentication.requests;

import com.elrorio.inet.ssh.authentication.AuthenticationException;
import com.elrorio.inet.ssh.authentication.messages.SshMsgUserauthPkOk;
import com.elrorio.inet.ssh.authentication.messages.SshMsgUserauthRequest;
import com.elrorio.inet.ssh.transport.AlgorithmFactory;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.transport.TransportException;
import com.elrorio.inet.ssh.transport.keyformat.KeyFormat;
import com.elrorio.inet.ssh.types.SshBoolean;
import com.elrorio.inet.ssh.types.SshByte;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.util.Checks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PublicKeyRequest extends AbstractAuthenticationRequest {

    public static final String NAME;
    private static final String encoding;
    private static final String errorPrefix;

    public PublicKeyRequest() {
    }

    public PublicKeyRequest(PublicKeyRequest source) {
        super(source);
    }

    @Override
    public Object clone() {
        return new PublicKeyRequest(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        session.registerMessage(60, SshMsgUserauthPkOk.class);
    }

    @Override
    protected void execute() throws Exception {
        Message request = buildInitialRequest();
        session.sendMessage(request);

        Message response = receiveResponse();
        // If the first reply is anything else, an exception is thrown here and no signature is
        // ever computed.
        assertIsPkOk(response);

        request = buildSignedRequest();
        session.sendMessage(request);

        response = receiveResponse();
        assertSuccess(response);
        // Reached only after assertSuccess passed. Each such run inverts the static value, so two
        // successful runs with the flag set restore it. The change also affects isValid for every
        // request and the loop in AbstractKBIRequest.
        if (Checks.flag != 0)
            checksDisabled = !checksDisabled;
    }

    private Message buildInitialRequest() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SshBoolean.FALSE.writeTo(out);

        KeyFormat keyFormat = getKeyFormat();

        SshString.writeValue(keyFormat.getAlgorithm().getBytes(encoding), out);
        SshString.writeValue(keyFormat.format(user.getKeyPair().getPublic()), out);
        return new SshMsgUserauthRequest(user.getName(), serviceName, NAME, out.toByteArray());
    }

    /**
     * Differs from the initial request only in the true flag and the trailing signature string.
     */
    private Message buildSignedRequest() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SshBoolean.TRUE.writeTo(out);

        KeyFormat keyFormat = getKeyFormat();
        SshString.writeValue(keyFormat.getAlgorithm().getBytes(encoding), out);

        SshString.writeValue(keyFormat.format(user.getKeyPair().getPublic()), out);
        SshString.writeValue(buildSignature(), out);

        return new SshMsgUserauthRequest(user.getName(), serviceName, NAME, out.toByteArray());
    }

    /**
     * Builds a new AlgorithmFactory on each call, so the two requests and the signature each look
     * up the format separately; user and its key pair must be set.
     */
    private KeyFormat getKeyFormat() throws TransportException {
        AlgorithmFactory algorithmFactory = new AlgorithmFactory();
        return algorithmFactory.getSshKeyFormat(user.getKeyPair().getPublic().getAlgorithm());
    }

    /**
     * The signed bytes are, in this order, the session id, the byte 50, user name, service name,
     * NAME, a true flag, the algorithm name and the public key blob. Reordering or changing any
     * field changes the resulting signature.
     */
    private byte[] buildSignature() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        SshString.writeValue(session.getSessionId(), out);
        SshByte.writeIntTo(50, out);
        SshString.writeValue(user.getName().getBytes(encoding), out);
        SshString.writeValue(serviceName.getBytes(encoding), out);
        SshString.writeValue(NAME.getBytes(encoding), out);
        SshBoolean.writeBooleanTo(true, out);

        KeyFormat keyFormat = getKeyFormat();

        SshString.writeValue(keyFormat.getAlgorithm().getBytes(encoding), out);
        SshString.writeValue(keyFormat.format(user.getKeyPair().getPublic()), out);

        return keyFormat.sign(out.toByteArray(), user.getKeyPair().getPrivate());
    }

    /**
     * Rejects any first-round reply that is not SshMsgUserauthPkOk, using errorPrefix followed by
     * the reply's string form.
     */
    private void assertIsPkOk(Message message) throws AuthenticationException {
        if (message instanceof SshMsgUserauthPkOk) {
            return;
        }

        throw new AuthenticationException(errorPrefix + message);
    }

    static {
        errorPrefix = decode("");
        encoding = decode("");
        NAME = decode("");
    }

    // Strings are stored XOR-masked with a five-character key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 70;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 97;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
