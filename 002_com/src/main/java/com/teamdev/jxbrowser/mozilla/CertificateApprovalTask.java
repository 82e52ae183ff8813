/*
 * Shows a modal Approve/Reject dialog for a host whose server certificate is invalid and passes
 * the answer back through a shared AtomicLong. After storing the answer, it calls
 * leaveModalEventLoop on the XpcMessageLoop singleton so that the code waiting in that loop can
 * resume and read the result.
 */
package com.teamdev.jxbrowser.mozilla;

import com.teamdev.xpcom.impl.XpcMessageLoop;

import java.awt.Container;
import java.net.URI;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.JOptionPane;

/**
 * Asks the user whether an invalid server certificate should be accepted.
 */
class CertificateApprovalTask implements Runnable {
    private final URI uri;
    private final MozillaBrowser browser;
    private final AtomicLong result;

    CertificateApprovalTask(final URI uri, final MozillaBrowser browser, final AtomicLong result) {
        this.uri = uri;
        this.browser = browser;
        this.result = result;
    }

    /**
     * Shows the approval dialog, stores the answer and leaves the modal event loop.
     */
    public void run() {
        final String title = "Security issue";
        String message = "The server's " + uri.getHost() + " certificate is invalid. Accept?";
        final String[] options = new String[]{"Approve", "Reject"};
        final Container parentFrame = browser.getComponent().getParent();
        // The default button is the last option, "Reject".
        final int response =
        JOptionPane.showOptionDialog(parentFrame, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
                                     null, options, options[options.length - 1]);
        // With custom options the dialog returns the chosen index: Approve (0) equals YES_OPTION
        // and stores 1, while Reject (1) or closing the dialog (-1) stores 0.
        result.set(response == JOptionPane.YES_OPTION ? 1 : 0);
        final XpcMessageLoop postMessageLoop = XpcMessageLoop.getInstance();
        // This runs after result.set so that the waiting side sees the stored answer once the
        // modal loop ends.
        postMessageLoop.leaveModalEventLoop();
    }
}
