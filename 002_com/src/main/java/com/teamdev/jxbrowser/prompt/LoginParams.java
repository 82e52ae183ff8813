package com.teamdev.jxbrowser.prompt;

import java.awt.Component;

/**
 * Represents <i>LoginDialog</i> parameters.
 *
 * @see com.teamdev.jxbrowser.prompt.PromptService
 */
public class LoginParams extends DialogParams {

    /**
     * Represents type of a <i>LoginDialog</i>.
     */
    public enum Type {
        /**
         * Represents password dialog type.
         */
        PASSWORD,

        /**
         * Represents user name and password dialog type.
         */
        USERNAME_AND_PASSWORD
    }

    /**
     * Every field is final with no setter. Unlike PromptDialogParams, this object cannot carry
     * user-entered credentials back to the caller; the getters return exactly what the constructor
     * received, and null is not rejected. The password is kept as a plain String.
     */
    private final Type type;
    private final String userName;
    private final String password;
    private final boolean checkBoxRequired;
    private final String checkBoxMessage;
    private final boolean checkBoxSelected;

    /**
     * Creates parameters data.
     *
     * @param message         the message of the dialog
     * @param title           the title of the dialog
     * @param type            the type of the dialog
     * @param userName        user name
     * @param password        password
     * @param checkBoxRequired <code>true</code> if check box is required,
     *                        <code>false</code> otherwise
     * @param checkBoxMessage the message of the check box
     * @param checkBoxSelected <code>true</code> if check box is checked,
     *                         <code>false</code> otherwise
     * @param owner           owner component
     */
    public LoginParams(String message, String title, Type type, String userName,
                       String password, boolean checkBoxRequired,
                       String checkBoxMessage, boolean checkBoxSelected,
                       Component owner) {
        // DefaultPromptService.loginRequested throws before reading any of these values.
        super(message, title, owner);
        this.type = type;
        this.userName = userName;
        this.password = password;
        this.checkBoxRequired = checkBoxRequired;
        this.checkBoxMessage = checkBoxMessage;
        this.checkBoxSelected = checkBoxSelected;
    }

    /**
     * Creates parameters data for a login asked for by the given browser.
     */
    public LoginParams(com.teamdev.jxbrowser.Browser browser, String message, String title, Type type, String userName,
                       String password, boolean checkBoxRequired, String checkBoxMessage, boolean checkBoxSelected,
                       Component owner) {
        this(message, title, type, userName, password, checkBoxRequired, checkBoxMessage, checkBoxSelected, owner);
    }

    /**
     * Returns the type of the dialog.
     *
     * @return the type of the dialog
     */
    public Type getType() {
        return type;
    }

    /**
     * Returns user name.
     *
     * @return user name
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Returns password.
     *
     * @return password
     */
    public String getPassword() {
        return password;
    }

    /**
     * Checks if represented dialog requires check box.
     *
     * @return <code>true</code> if check box required, <code>false</code>
     *         otherwise
     */
    public boolean isCheckBoxRequired() {
        return checkBoxRequired;
    }

    /**
     * Returns check box message string.
     *
     * @return check box message string
     */
    public String getCheckBoxMessage() {
        return checkBoxMessage;
    }

    /**
     * Returns <code>true</code> if check box is checked, <code>false</code>
     * otherwise.
     *
     * @return <code>true</code> if check box is checked, <code>false</code>
     *         otherwise.
     */
    public boolean isCheckBoxSelected() {
        return checkBoxSelected;
    }
}
