/*
 * Asks the user in a Swing option dialog whether to accept a server certificate the browser
 * reported as bad. If the user approves, it trusts the certificate for that host and port and
 * navigates to the URI again. The calling thread waits in a nested XPCOM modal event loop while
 * the dialog runs on the Swing thread, and the dialog task leaves that loop once a choice is made.
 */
package com.teamdev.jxbrowser1.impl;

import com.teamdev.jxbrowser1.WebBrowser;
import com.teamdev.jxbrowser1.ssl.BadCertificateHandler;
import com.teamdev.jxbrowser1.ssl.Certificate;
import com.teamdev.jxbrowser1.ssl.CertificateManager;
import com.teamdev.jxbrowser1.ssl.CertificateManagerFactory;
import com.teamdev.xpcom.impl.XpcMessageLoop;

import java.net.URI;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class CertificateErrorHandler implements BadCertificateHandler {

    private final CertificateManager certificateManager = new CertificateManagerFactory().createCertificateManager();

    CertificateErrorHandler() {
    }

    public void badCertificateSended(final WebBrowser browser, final URI uri, final Certificate certificate) {

        // -1 means undecided; the dialog sets 1 for Approve and 0 for any other result, including
        // closing the dialog.
        final AtomicLong decision = new AtomicLong(-1);

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                String message = "The server's " + uri.getHost() + " . Accept?";
                String[] options = new String[] {" Approve ", " Reject "};
                int approve = JOptionPane.showOptionDialog(browser.getComponent().getParent(), message, "Security issue",
                                                           JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
                                                           null, options, "Reject");
                if (0 == approve) {
                    decision.set(1);
                } else {
                    decision.set(0);
                }
                XpcMessageLoop.getInstance().leaveModalEventLoop();
            }
        });

        // Returns only after the Swing task calls leaveModalEventLoop, so decision has been set by
        // then.
        XpcMessageLoop.getInstance().enterModalEventLoop();

        if (1 == decision.get()) {
            certificateManager.trustCertificate(uri.getHost(), uri.getPort(), certificate, decision.get(), false);
            browser.navigate(uri.toString());
        }
    }
}
