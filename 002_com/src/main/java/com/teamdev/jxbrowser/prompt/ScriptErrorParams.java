package com.teamdev.jxbrowser.prompt;

import java.awt.Component;

/**
 * Represents script error parameters object.
 *
 * @see com.teamdev.jxbrowser.prompt.PromptService
 */
public class ScriptErrorParams extends DialogParams {

    /**
     * Both values are stored as given, with no range or null check. DefaultPromptService's
     * script-error dialog shows only the message and title, not these fields.
     */
    private final int lineNumber;
    private final String sourceFile;

    /**
     * Creates parameters object for the script error dialog.
     *
     * @param message    error message
     * @param title      dialog title
     * @param sourceFile source file where error appeared
     * @param lineNumber line number of a script where error appeared
     * @param owner owner component of the dialog
     *
     * @see com.teamdev.jxbrowser.prompt.PromptService
     */
    public ScriptErrorParams(String message, String title, String sourceFile,
                             int lineNumber, Component owner) {
        super(message, title, owner);
        this.sourceFile = sourceFile;
        this.lineNumber = lineNumber;
    }

    /**
     * Returns line number of the script where error appeared.
     *
     * @return line number of the script where error appeared
     */
    public int getLineNumber() {
        return lineNumber;
    }

    /**
     * Returns source file path string where error appeared.
     *
     * @return source file path string where error appeared
     */
    public String getSourceFile() {
        return sourceFile;
    }
}
