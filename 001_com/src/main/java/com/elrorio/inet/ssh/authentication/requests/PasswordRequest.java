/*
 * Authenticates with the user's password in one round trip. execute sends a request whose payload
 * is a false flag followed by the password bytes in the configured encoding, then reads a single
 * reply. Number 60 is registered as a password-change request. The overridden assertSuccess turns
 * that reply into a PasswordExpiredException with the server's prompt before deferring to the base
 * checks for success and failure.
 */
package com.elrorio.inet.ssh.authentication.requests;

import com.elrorio.inet.ssh.authentication.AuthenticationException;
import com.elrorio.inet.ssh.authentication.messages.SshMsgUserauthPasswdChangeReq;
import com.elrorio.inet.ssh.authentication.messages.SshMsgUserauthRequest;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshBoolean;
import com.elrorio.inet.ssh.types.SshString;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PasswordRequest extends AbstractAuthenticationRequest {


    public static final String NAME;
    private static final String encoding;

    public PasswordRequest() {
    }

    public PasswordRequest(PasswordRequest source) {
        super(source);
    }

    @Override
    public Object clone() {
        return new PasswordRequest(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Other requests in this package map number 60 to different message classes, so each one
        // registers its own mapping when its run starts.
        session.registerMessage(60, SshMsgUserauthPasswdChangeReq.class);
    }

    @Override
    protected void execute() throws Exception {
        Message request = buildRequest();
        session.sendMessage(request);

        Message response = receiveResponse();
        assertSuccess(response);
    }

    @Override
    protected void assertSuccess(Message response) throws AuthenticationException {
        // A password-change request is checked before the base logic, which would otherwise report
        // it as an unexpected reply.
        if (response instanceof SshMsgUserauthPasswdChangeReq) {
            SshMsgUserauthPasswdChangeReq passwordChangeReq = (SshMsgUserauthPasswdChangeReq) response;
            String message = passwordChangeReq.getPromt();
            throw new PasswordExpiredException(message);
        }

        super.assertSuccess(response);
    }

    private Message buildRequest() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // The false flag must precede the password string. getBytes(encoding) throws
        // UnsupportedEncodingException, an IOException, if the encoding name is unknown.
        SshBoolean.FALSE.writeTo(out);
        // user.getPassword() must be non-null here.
        SshString.writeValue(user.getPassword().getBytes(encoding), out);

        return new SshMsgUserauthRequest(user.getName(), serviceName, NAME, out.toByteArray());
    }

    static {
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
                    key = 127;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 124;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
