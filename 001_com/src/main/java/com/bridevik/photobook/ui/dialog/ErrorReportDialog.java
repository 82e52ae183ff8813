/*
 * Asks the user whether to send an error report, showing the given problem description or a
 * fallback telling them to contact support. Declining logs that no report was sent, adding the
 * reason if one is set, and closes the dialog. Sending swaps the center for an indeterminate
 * progress bar, disables both buttons and runs a SwingWorker that pauses and then sends through
 * ErrorReportMailer off the event thread. Its done() then shows a success or support message with
 * a single Close button, and logs a successful send. setReason must be called before the user
 * acts, since the listeners and sendReport read reason at that time.
 */
package com.bridevik.photobook.ui.dialog;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.dialogs.MyBaseDialog;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.util.ErrorReportMailer;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

import org.jdesktop.swingworker.SwingWorker;

public class ErrorReportDialog extends MyBaseDialog {

    public static final int CANCEL = 0;
    public static final int PROCEED = 1;

    /**
     * Status reported to the base dialog on close, in place of the one it supplies.
     */
    private int action = CANCEL;

    private static final String CANCEL_MESSAGE = Messages.getString("ACTION_DONT_SEND");
    private static final String PROCEED_MESSAGE = Messages.getString("ACTION_REPORT_SEND");
    private static final String CLOSE_MESSAGE = Messages.getString("ACTION_CLOSE");

    /**
     * Optional context that is appended to the log lines and passed to the mailer; when it is
     * null, neither gets it.
     */
    private String reason = null;
    private String problemDesc = null;

    private JPanel buttonPanel = null;
    private JPanel centerPanel = null;

    /**
     * Built in init but shown only when the user chooses to send; it later also holds the final
     * message.
     */
    private JPanel progressPanel = null;

    private JButton cancel = null;
    private JButton ok = null;

    public ErrorReportDialog(Frame parent, String problemDesc) {
        super(parent);
        this.problemDesc = problemDesc;
        init();
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    private void init() {

        PortingUI.UISettings us = Porting.getPortingUI().getUISettings();

        JPanel bgP = JFactory.newJPanel();
        bgP.setLayout(new BorderLayout());
        bgP.setOpaque(true);
        bgP.setBackground(us.getLightestBgColor());
        getContentPane().add(bgP, BorderLayout.NORTH);

        bgP.add(makeHeader(), BorderLayout.NORTH);
        centerPanel = JFactory.newJPanel();
        centerPanel.setLayout(new BorderLayout());
        centerPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, us.getMidColor()));
        // The instructions sit in centerPanel so displayProgress can swap them for the progress
        // panel without touching the header or the buttons.
        centerPanel.add(makeInstructions(), BorderLayout.CENTER);
        bgP.add(centerPanel, BorderLayout.CENTER);
        buttonPanel = makeButtons();
        bgP.add(buttonPanel, BorderLayout.SOUTH);
        // Built now but not added to any container until displayProgress.
        progressPanel = makeProgressPanel();
        boolean modal = true;
        boolean resizable = false;
        setDialogInfo(Messages.getString("ERROR_REPORT_MSG1"), modal, resizable);
    }

    private JPanel makeHeader() {
        JPanel result = JFactory.newJPanel();
        result.setLayout(new BorderLayout());
        result.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 0));
        result.add(new JLabel(Environment.getWarningIcon()), BorderLayout.WEST);
        StringBuffer sb = new StringBuffer();
        sb.append(Messages.getString("ERROR_REPORT_MSG2"));
        sb.append(Environment.NEWLINE);
        // The send button's own label is put into the header text, so the wording matches the
        // button.
        sb.append(MessageFormat.format(Messages.getString("ERROR_REPORT_MSG3"), PROCEED_MESSAGE));
        JTextArea message = JFactory.newStaticJTextArea();
        message.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
        message.setText(sb.toString());
        result.add(SwingTools.wrapAtNaturalSize(message), BorderLayout.CENTER);
        return result;
    }

    private JPanel makeInstructions() {
        JPanel result = JFactory.newJPanel();
        result.setLayout(new BorderLayout());
        result.setBorder(BorderFactory.createEmptyBorder(20, 10, 20, 20));
        String s = null;
        // Null and empty descriptions both fall back to the localized support-contact text.
        if (problemDesc != null && problemDesc.length() != 0) {
            s = problemDesc;
        } else {
            s = Messages.getString("CONTACT_SUPPORT");
        }
        JTextArea message = JFactory.newStaticJTextArea();
        message.setText(s);
        result.add(message, BorderLayout.CENTER);
        return result;
    }

    private JPanel makeProgressPanel() {
        JPanel result = JFactory.newJPanel();
        result.setBorder(BorderFactory.createEmptyBorder(20, 10, 20, 20));

        JLabel label = new JLabel(Messages.getString("ERROR_REPORT_MSG4"));
        label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 20));

        result.add(SwingTools.wrapAtNaturalSize(label));

        JProgressBar progress = new JProgressBar();
        // Indeterminate, so the bar animates without a value while the worker runs.
        progress.setIndeterminate(true);
        result.add(progress);

        return result;
    }

    private JPanel makeButtons() {
        JPanel result = JFactory.newJPanel();
        result.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
        cancel = JFactory.newJButton(CANCEL_MESSAGE, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                StringBuffer sb = new StringBuffer();
                // Logs the decline, adding " on " and the reason when one was set, before closing.
                sb.append("User has not send an error report");
                if (reason != null) {
                    sb.append(" on ");
                    sb.append(reason);
                }
                PhotoBookApp.getLogger().info(sb.toString());
                doCancel();
            }
        });
        ok = JFactory.newJButton(PROCEED_MESSAGE, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                displayProgress();
            }
        });
        // button order depends on the platform
        if (Porting.getPorting().getPlatform() == 1) {
            // Same platform-dependent order as the theme dialog: code 1 puts the decline button
            // first.
            result.add(cancel);
            result.add(ok);
        } else {
            result.add(ok);
            result.add(cancel);
        }
        // Enter sends the report by default, unlike the theme dialog, whose default is Cancel.
        getRootPane().setDefaultButton(ok);

        return result;
    }

    private void displayProgress() {
        // After swapping the children of a visible container, the validate and repaint calls below
        // are needed for the new layout to appear.
        centerPanel.removeAll();
        centerPanel.add(progressPanel, BorderLayout.CENTER);
        // Both buttons are disabled so the report cannot be sent twice, and these buttons cannot
        // dismiss the dialog mid-send.
        ok.setEnabled(false);
        cancel.setEnabled(false);
        validate();
        repaint();
        // A new Worker is made on each call, since a SwingWorker instance runs only once.
        Worker worker = new Worker();
        worker.execute();
    }

    private void displayFinalMessage(boolean sent) {
        // Resets the close status to CANCEL whatever the outcome.
        action = CANCEL;
        // A successful send shows the ERROR_REPORT_MSG5 text; a failed send shows the
        // support-contact text instead.
        JLabel label = new JLabel(Messages.getString(sent ? "ERROR_REPORT_MSG5" : "CONTACT_SUPPORT"));
        JButton close = JFactory.newJButton(CLOSE_MESSAGE, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                doCancel();
            }
        });
        // progressPanel is still inside centerPanel, so clearing its bar and label puts the
        // message where the progress was; the button row keeps only Close, which becomes the
        // default button.
        progressPanel.removeAll();
        progressPanel.add(SwingTools.wrapAtNaturalSize(label));
        buttonPanel.removeAll();
        buttonPanel.add(close);
        getRootPane().setDefaultButton(close);
        validate();
        repaint();
    }

    /**
     * Runs on the worker's background thread and returns the mailer's result; the reason is passed
     * only when it is set.
     */
    private boolean sendReport() {
        ErrorReportMailer reporter = new ErrorReportMailer();
        if (reason != null) {
            reporter.setReason(reason);
        }
        return reporter.sendErrorReport();
    }

    private class Worker extends SwingWorker {

        Worker() {
        }

        @Override
        protected Object doInBackground() throws Exception {
            // Pauses three seconds before sending, so the progress panel stays up for at least
            // that long.
            Debug.brief_pause(3000);
            return sendReport();
        }

        @Override
        protected void done() {
            boolean sent = false;
            try {
                // done() runs on the event thread after doInBackground; get() rethrows any failure
                // from it as an exception, which is logged through Debug and counted as not sent,
                // and Boolean.TRUE.equals also treats a null result as not sent.
                sent = Boolean.TRUE.equals(get());
            } catch (Exception e) {
                Debug.debug(e);
            }
            displayFinalMessage(sent);
            // Logging happens only after a confirmed send; a failed send has already shown the
            // support text.
            if (!sent) {
                return;
            }
            StringBuffer sb = new StringBuffer();
            sb.append("User has send an error report");
            if (reason != null) {
                sb.append(" on ");
                sb.append(reason);
            }
            PhotoBookApp.getLogger().info(sb.toString());
        }
    }

    @Override
    protected void closeActionPerformed(int status) {
        // Ignores status and passes the stored action, so every way of closing reports the same
        // value.
        super.closeActionPerformed(action);
    }
}
