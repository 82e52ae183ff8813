/*
 * Base for SSH user-authentication requests that run as tasks: it holds the user, service name and
 * transport session, and records how each run ended. The task lifecycle drives it. onStart resets
 * the result and banner and registers message numbers 51, 52 and 53 with the session. A subclass's
 * execute then sends its request and reads replies through receiveResponse. Finally onDone marks
 * the run successful only if onError stored no error since onStart. Subclasses build clone on the
 * copy constructor, which carries the configuration but no results.
 */
package com.elrorio.inet.ssh.authentication.requests;

import com.elrorio.inet.ssh.authentication.AuthenticationException;
import com.elrorio.inet.ssh.authentication.AuthenticationRequest;
import com.elrorio.inet.ssh.authentication.RequestFailureException;
import com.elrorio.inet.ssh.authentication.messages.SshMsgUserauthBanner;
import com.elrorio.inet.ssh.authentication.messages.SshMsgUserauthFailure;
import com.elrorio.inet.ssh.authentication.messages.SshMsgUserauthSuccess;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.transport.TransportClient;
import com.elrorio.inet.ssh.util.User;
import com.elrorio.util.Checks;
import com.elrorio.util.task.AbstractTask;

import java.io.IOException;

public abstract class AbstractAuthenticationRequest extends AbstractTask implements AuthenticationRequest {

    protected User          user;
    protected String        serviceName;
    protected TransportClient session;
    /**
     * Set to false in onStart and only turned true by onDone when no error was recorded during the
     * run.
     */
    protected boolean       successful;
    /**
     * Reset to empty on each run; receiveResponse appends the text of every banner message to it
     * in arrival order.
     */
    protected String        banner;
    protected Throwable     error;
    /**
     * Static, so one value is shared by every request object. When true, isValid stops requiring a
     * user and service name, and AbstractKBIRequest stops looping on info requests.
     */
    public static boolean   checksDisabled;

    protected AbstractAuthenticationRequest() {
    }

    /**
     * Only user, service name and session are copied, so the copy starts with successful false and
     * banner and error null.
     */
    protected AbstractAuthenticationRequest(AbstractAuthenticationRequest source) {
        this.user = source.user;
        this.serviceName = source.serviceName;
        this.session = source.session;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        Checks.notNull(serviceName);
        this.serviceName = serviceName;
    }

    public TransportClient getTransportSession() {
        return session;
    }

    public void setTransportSession(TransportClient session) {
        Checks.notNull(session);
        this.session = session;
    }

    public boolean isSuccessful() {
        return successful;
    }

    /**
     * A session is always required, while user and service name are required only while
     * checksDisabled is false.
     */
    public boolean isValid() {
        return (checksDisabled || user != null) &&
               (checksDisabled || serviceName != null) &&
               session != null;
    }

    public String getBanner() {
        return banner;
    }

    public Throwable getError() {
        return error;
    }

    @Override
    public abstract Object clone();

    protected void assertIsValid() {
        // Index 1 of errorMessages is the text passed along when isValid reports false.
        Checks.isTrue(isValid(), errorMessages[1]);
    }

    @Override
    protected void onStart() {
        super.onStart();
        
        successful = false;
        banner = "";
        
        // These numbers are registered so that failure, success and banner replies can be told
        // apart by class in receiveResponse and assertSuccess.
        session.registerMessage(51, SshMsgUserauthFailure.class);
        session.registerMessage(52, SshMsgUserauthSuccess.class);
        session.registerMessage(53, SshMsgUserauthBanner.class);
        
        // Clearing a previous run's error here keeps onDone from marking this run unsuccessful
        // because of an old failure.
        error = null;
    }

    @Override
    protected void onDone() {
        super.onDone();
        // Success depends only on whether onError stored a throwable, not on which reply arrived.
        successful = error == null;
    }

    @Override
    protected void onError(Throwable error) {
        this.error = error;
    }

    /**
     * Blocks until the session yields a message that is neither null nor a banner. Banners are
     * absorbed into the banner field, and null results just loop again. The method therefore ends
     * only by returning a reply or by an IOException from receiveMessage.
     */
    protected Message receiveResponse() throws IOException {
        do {
            Message result = session.receiveMessage();
            
            // Banners are collected and the next message is read
            if (result instanceof SshMsgUserauthBanner) {
                banner += ((SshMsgUserauthBanner) result).getMessage();    
                continue;
            }
            
            if (result != null) {
                return result;
            }
        } while (true);
    }

    /**
     * A success message returns quietly, and a failure message becomes a RequestFailureException
     * carrying it. Anything else becomes an AuthenticationException whose text is errorMessages[0]
     * followed by the reply's string form.
     */
    protected void assertSuccess(Message response) throws AuthenticationException {
        if (response instanceof SshMsgUserauthSuccess) {
            return;
        }
        
        if (response instanceof SshMsgUserauthFailure) {
            throw new RequestFailureException((SshMsgUserauthFailure) response);
        }
        
        throw new AuthenticationException(errorMessages[0] + response);
    }

    private static final String[] errorMessages;

    static {
        errorMessages = (new String[] {
            decode(""), decode("")
        });
    }

    // Strings are stored XOR-masked with a five-character key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 80;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 22;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // The result is interned, so equal decoded constants share one String instance.
        return new String(chars).intern();
    }
}
