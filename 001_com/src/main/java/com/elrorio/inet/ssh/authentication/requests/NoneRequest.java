/*
 * Performs a single-round authentication exchange. It sends one request naming NAME as the method
 * with an empty payload, then reads one reply through receiveResponse, skipping banners.
 * assertSuccess turns anything but a success message into an exception. clone goes through the
 * copy constructor, so the copy keeps user, service and session.
 */
package com.elrorio.inet.ssh.authentication.requests;

import com.elrorio.inet.ssh.authentication.messages.SshMsgUserauthRequest;
import com.elrorio.inet.ssh.transport.Message;

public class NoneRequest extends AbstractAuthenticationRequest {

    public static final String NAME;

    public NoneRequest() {
    }

    public NoneRequest(NoneRequest source) {
        super(source);
    }

    @Override
    public Object clone() {
        return new NoneRequest(this);
    }

    @Override
    protected void execute() throws Exception {
        // user must be set before execute, since buildRequest calls user.getName() without a
        // check.
        Message request = buildRequest();
        session.sendMessage(request);

        Message response = receiveResponse();
        assertSuccess(response);
    }

    private Message buildRequest() {
        return new SshMsgUserauthRequest(user.getName(), serviceName, NAME, new byte[0]);
    }

    static {
        NAME = decode("");
    }

    // Strings are stored XOR-masked with a five-character key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 26;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
