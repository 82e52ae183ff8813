/*
 * Runs a multi-round authentication exchange. execute sends an initial request, then answers each
 * info-request reply (number 60, registered in onStart) with the message returned by the
 * subclass's processServerRequest. The exchange ends on the first reply that is not an info
 * request, which assertSuccess judges, or when the task state reports it is no longer active.
 */
package com.elrorio.inet.ssh.authentication.requests;

import com.elrorio.inet.ssh.authentication.AuthenticationException;
import com.elrorio.inet.ssh.authentication.messages.SshMsgUserauthInfoRequest;
import com.elrorio.inet.ssh.authentication.messages.SshMsgUserauthRequest;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshString;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class AbstractKBIRequest extends AbstractAuthenticationRequest {

    public static final String NAME;
    protected static final String CHARSET_NAME;

    protected AbstractKBIRequest() {
    }

    protected AbstractKBIRequest(AbstractKBIRequest source) {
        super(source);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Added on top of the base registrations so that number 60 replies arrive as
        // SshMsgUserauthInfoRequest for this exchange.
        session.registerMessage(60, SshMsgUserauthInfoRequest.class);
    }

    @Override
    protected void execute() throws Exception {
        Message message = getInitialRequestMessage();
        session.sendMessage(message);
        // With checksDisabled false, each answered info request leads to another read unless
        // state.isActive() is false, which ends the loop with no success check. With
        // checksDisabled true, the answered info request itself falls through to assertSuccess,
        // which throws for it because it is neither success nor failure.
        while (true) {
            message = receiveResponse();
            if (message instanceof SshMsgUserauthInfoRequest) {
                Message infoMessage = processServerRequest((SshMsgUserauthInfoRequest) message);
                session.sendMessage(infoMessage);

                if (!checksDisabled) {
                    if (!state.isActive()) {
                        break;
                    }
                    continue;
                }
            }

            assertSuccess(message);
            break;
        }
    }

    protected abstract Message processServerRequest(SshMsgUserauthInfoRequest request) throws IOException;

    /**
     * The payload is two SSH-string fields written before the request is built with the user name,
     * service name and NAME as the method; user must already be set.
     */
    protected Message getInitialRequestMessage() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SshString.writeValue(("").getBytes(), out);
        SshString.writeValue(("").getBytes(), out);
        return new SshMsgUserauthRequest(user.getName(), serviceName, NAME, out.toByteArray());
    }

    /**
     * Lets subclasses reject any reply other than an info request, using errorPrefix followed by
     * the reply's string form.
     */
    protected void assertIsInfoRequest(Message message) throws AuthenticationException {
        if (message instanceof SshMsgUserauthInfoRequest) {
            return;
        }

        throw new AuthenticationException(errorPrefix + message);
    }

    private static final String errorPrefix;

    static {
        errorPrefix = decode("");
        CHARSET_NAME = decode("");
        NAME = decode("");
    }

    // Strings are stored XOR-masked with a five-character key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 66;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
