package com.teamdev.jxbrowser.prompt;

/**
 * Shows the dialogs a page or the engine asks for.
 */
public interface PromptService {
    void alertRequested(DialogParams params);

    CloseStatus promptRequested(PromptDialogParams params);

    CloseStatus confirmationRequested(DialogParams params);

    CloseStatus loginRequested(LoginParams params);

    CloseStatus badCertificateRequested(DialogParams params);

    CloseStatus scriptErrorRequested(ScriptErrorParams params);
}
