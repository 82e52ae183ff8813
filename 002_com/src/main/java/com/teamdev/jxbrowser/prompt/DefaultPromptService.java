/*
 * Answers the browser's prompt requests with modal JOptionPane dialogs and maps the user's choice
 * to a CloseStatus.
 */
package com.teamdev.jxbrowser.prompt;

import javax.swing.JOptionPane;

/**
 * Default implementation of the <code>PromptService</code> interface.
 * Shows Swing-based dialogs.
 *
 * @see com.teamdev.jxbrowser.prompt.PromptService
 */
public class DefaultPromptService implements PromptService {

    /**
     * Only the alert uses the owner from params; the other dialogs pass a null parent.
     */
    public void alertRequested(DialogParams params) {
        JOptionPane.showMessageDialog(params.getOwner(),
                params.getMessage(), params.getTitle(),
                JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * The entered text is written back into params. A null result, given on Cancel or on closing
     * the dialog, returns CANCEL and also sets the value to null.
     */
    public CloseStatus promptRequested(PromptDialogParams params) {
        String input = (String) JOptionPane.showInputDialog(
                null,
                params.getMessage(),
                params.getTitle(),
                JOptionPane.QUESTION_MESSAGE, null, null, params.getValue());
        params.setValue(input);
        return null != input ? CloseStatus.OK : CloseStatus.CANCEL;
    }

    /**
     * Only the OK button gives OK; Cancel or closing the dialog gives CANCEL.
     */
    public CloseStatus confirmationRequested(DialogParams params) {
        int result = JOptionPane.showConfirmDialog(
                null,
                params.getMessage(),
                params.getTitle(),
                JOptionPane.OK_CANCEL_OPTION);

        return JOptionPane.OK_OPTION == result ? CloseStatus.OK : CloseStatus.CANCEL;
    }

    /**
     * Login prompts are not handled here, and any call throws UnsupportedOperationException.
     */
    public CloseStatus loginRequested(LoginParams params) {
        throw new UnsupportedOperationException();
    }

    /**
     * Bad certificate and script error requests use the same plain OK/Cancel confirmation as
     * confirmationRequested.
     */
    public CloseStatus badCertificateRequested(DialogParams params) {
        int result = JOptionPane.showConfirmDialog(
                null,
                params.getMessage(),
                params.getTitle(),
                JOptionPane.OK_CANCEL_OPTION);

        return JOptionPane.OK_OPTION == result ? CloseStatus.OK : CloseStatus.CANCEL;
    }

    public CloseStatus scriptErrorRequested(ScriptErrorParams params) {
        int result = JOptionPane.showConfirmDialog(
                null,
                params.getMessage(),
                params.getTitle(),
                JOptionPane.OK_CANCEL_OPTION);

        return JOptionPane.OK_OPTION == result ? CloseStatus.OK : CloseStatus.CANCEL;
    }
}
