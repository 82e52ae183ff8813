package com.teamdev.jxbrowser.prompt;

import java.awt.Component;

/**
 * Represents parameters object of a <code>PromptService</code> methods.
 *
 * @see com.teamdev.jxbrowser.prompt.PromptService
 */
public class DialogParams {

    /**
     * All fields are final and no argument is checked, so any of them may be null.
     */
    private final String title;
    private final String message;
    private final Component owner;

    /**
     * Creates from three separated parameters, represents dialog message,
     * dialog title and dialog's owner component.
     *
     * @param message message text string
     * @param title   dialog title string
     * @param owner   owner Component of the dialog
     */
    public DialogParams(String message, String title, Component owner) {
        this.message = message;
        this.title = title;
        this.owner = owner;
    }

    /**
     * Returns the message of the dialog.
     *
     * @return  the message of the dialog.
     */
    public String getMessage() {
        return message;
    }

    /**
     * Returns the title of the dialog.
     *
     * @return  the title of the dialog.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Returns the owner Swing component for created dialogs.
     *
     * @return the owner Swing component for created dialogs.
     */
    public Component getOwner() {
        return owner;
    }
}
