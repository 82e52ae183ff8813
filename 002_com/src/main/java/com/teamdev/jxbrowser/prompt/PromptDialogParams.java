package com.teamdev.jxbrowser.prompt;

import java.awt.Component;

/**
 * Represents <i>PromptDialog</i> parameters.
 *
 * @see com.teamdev.jxbrowser.prompt.PromptService
 */
public class PromptDialogParams extends DialogParams {
    /**
     * Not final: it carries the initial text into promptRequested and the entered text out of it.
     * It is null after a cancel.
     */
    private String value;

    /**
     * Creates parameters data.
     *
     * @param message         the message of the dialog
     * @param title           the title of the dialog
     * @param value           input text string
     * @param owner           owner component
     */
    public PromptDialogParams(String message, String title, String value, Component owner) {
        super(message, title, owner);
        this.value = value;
    }

    /**
     * Returns input text string.
     *
     * @return input text string.
     */
    public String getValue() {
        return value;
    }

    /**
     * Set input text string.
     *
     * @param value input text string.
     */
    public void setValue(String value) {
        this.value = value;
    }
}
