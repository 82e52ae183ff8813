/*
 * Watches the embedded browser's security changes and, when the request's host and port have a
 * recent bad certificate, asks what to do at most once per endpoint. The certificate problems go
 * to the binder's handler on the Swing thread. Its answer either records an override, or trusts
 * the certificate and reloads the page, or, for DEFAULT, falls back to a Swing approve/reject
 * dialog. Calls to the Swing thread go through swingSafeInvokation, which blocks the calling
 * thread in the XPCOM modal event loop until the task ends.
 */
package com.teamdev.jxbrowser.mozilla.ssl;

import com.teamdev.jxbrowser.security.HttpSecurityAction;
import com.teamdev.jxbrowser.security.SecurityProblem;
import com.teamdev.jxbrowser1.impl.event.NsIWebProgressAdapter;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.impl.XpcMessageLoop;

import java.net.URI;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.mozilla.interfaces.nsIRecentBadCertsService;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsISSLStatus;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIX509Cert;

class BadCertificateListener extends NsIWebProgressAdapter {

    /**
     * Endpoints already handled, shared by every listener because the set is static; an endpoint
     * is added before the user is asked and is never removed here, so a rejected host is not
     * offered again.
     */
    private static final Set<HostPortHolder> handledHosts;

    static {
        handledHosts = new HashSet<HostPortHolder>();
    }

    /**
     * getRecentBadCert is keyed by the "host:port" text of HostPortHolder; this class treats a
     * null result as no bad certificate for that endpoint.
     */
    private final nsIRecentBadCertsService recentBadCertsService;
    private final MozillaHttpSecurityBinder binder;

    public BadCertificateListener(MozillaHttpSecurityBinder binder) {
        recentBadCertsService =
                XPCOMManager.getInstance().
                        getService("@mozilla.org/security/recentbadcerts;1",
                                nsIRecentBadCertsService.class);
        this.binder = binder;
    }

    public void onSecurityChange(nsIWebProgress webProgress, final nsIRequest request, long state) {
        URI uri = URI.create(request.getName());
        int port = 443;
        if (-1 != uri.getPort()) {
            port = uri.getPort();
        }

        final HostPortHolder hostPort = new HostPortHolder(uri.getHost(), port);

        // Go on only when a bad certificate is recorded, the host text does not start with "null"
        // and the endpoint is new; marking it handled at once stops later security changes for the
        // same page from prompting again.
        boolean changeHandled = null != recentBadCertsService.getRecentBadCert(hostPort.toString()) &&
                !hostPort.host.startsWith("null") && !handledHosts.contains(hostPort);
        if (changeHandled) handledHosts.add(hostPort);

        if (!changeHandled) return;

        final Set<SecurityProblem> problems = EnumSet.noneOf(SecurityProblem.class);

        final nsISSLStatus sslStatus = recentBadCertsService.getRecentBadCert(hostPort.toString());
        if (sslStatus.getIsUntrusted()) {
            problems.add(SecurityProblem.NOT_TRUSTED_CERTIFICATE);
        }
        if (sslStatus.getIsDomainMismatch()) {
            problems.add(SecurityProblem.INVALID_CERTIFICATE_NAME);
        }
        if (sslStatus.getIsNotValidAtThisTime()) {
            problems.add(SecurityProblem.INVALID_CERTIFICATE_DATE);
        }

        // The handler runs on the Swing thread while this thread waits, and its answer selects a
        // branch below.
        HttpSecurityAction action = swingSafeInvokation(new Callable<HttpSecurityAction>() {
            public HttpSecurityAction call() {
                return binder.getHandler().onSecurityProblem(problems);
            }
        });

        final nsIX509Cert certificate =
                recentBadCertsService.getRecentBadCert(hostPort.toString()).getServerCert();

        switch (action) {
            case ABORT:
                (new SSLCertificateManager()).validityOverride(SSLCertificateManager.Trust.UNTRUSTED,
                        hostPort.host, hostPort.port, certificate);
                break;

            case CONTINUE:
                trustCertificate(request, hostPort, certificate);
                break;

            case DEFAULT:
                int option = swingSafeInvokation(new Callable<Integer>() {
                    public Integer call() {
                        StringBuilder message = new StringBuilder();
                        message.append("<html><body>");
                        message.append("<strong>");
                        message.append("This page may not be secure!<br/><br/>");
                        message.append("</strong>");
                        message.append("Certificate errors:");
                        message.append("<ol>");
                        for (SecurityProblem problem : problems) {
                            message.append("<li>");
                            message.append(problem.getDefaultDescription());
                            message.append("</li>");
                        }
                        message.append("</ol>");
                        message.append("<strong>You need to approve or reject loading of this page?</strong>");
                        message.append("</body></html>");
                        Object[] options = {
                                "Approve",
                                "Reject"
                        };

                        return JOptionPane.showOptionDialog(null,
                                message.toString(),
                                "Security Issue",
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.WARNING_MESSAGE,
                                null,
                                options,
                                options[1]);
                    }
                });

                // showOptionDialog returns the chosen option's index, so Reject gives 1 and
                // closing the dialog gives -1; both leave the certificate untrusted.
                if (0 == option) {
                    // User clicked approve button.
                    trustCertificate(request, hostPort, certificate);
                }
                break;
        }
    }

    /**
     * The override is stored before the reload is queued, so the repeated navigation finds it in
     * place.
     */
    private void trustCertificate(
            final nsIRequest request,
            final HostPortHolder hostPort,
            nsIX509Cert certificate) {

        (new SSLCertificateManager()).validityOverride(
                SSLCertificateManager.Trust.TRUSTED, hostPort.host, hostPort.port, certificate);

        // Reload the page in the UI thread now that the certificate is trusted.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                binder.navigate(request.getName());
            }
        });
    }

    /**
     * Runs task on the Swing event thread and hands its result back to the caller, which stays in
     * the XPCOM modal event loop until done is set; the while loop re-enters the loop if it
     * returns early. If task throws, the wrapped exception is thrown on the Swing thread, done is
     * still set, and null is returned.
     */
    public <T> T swingSafeInvokation(final Callable<T> task) {

        final AtomicReference<T> result = new AtomicReference<T>(null);
        final AtomicBoolean done = new AtomicBoolean(false);

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    result.set(task.call());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                } finally {
                    // In finally so the waiting thread is released even when task fails; the flag
                    // is set before the loop is left, so the waiter sees it on return.
                    done.getAndSet(true);
                    XpcMessageLoop.getInstance().leaveModalEventLoop();
                }
            }
        });

        while (!done.get()) {
            XpcMessageLoop.getInstance().enterModalEventLoop();
        }

        return result.get();
    }

    /**
     * Endpoint key whose equals and hashCode compare host (null-aware) and port, so it works as a
     * HashSet entry.
     */
    private static class HostPortHolder {
        public final String host;
        public final int port;

        private HostPortHolder(String host, int port) {
            this.host = host;
            this.port = port;
        }

        public String toString() {
            return host + ':' + port;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((host == null) ? 0 : host.hashCode());
            result = prime * result + port;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            HostPortHolder other = (HostPortHolder) obj;
            if (host == null) {
                if (other.host != null)
                    return false;
            }
            else if (!host.equals(other.host))
                return false;
            if (port != other.port)
                return false;
            return true;
        }
    }
}
