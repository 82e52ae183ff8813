package com.teamdev.xpcom.promptservice.impl;

import com.teamdev.jxbrowser1.WebBrowser;
import com.teamdev.jxbrowser1.input.BrowserWindowChrome;
import com.teamdev.xpcom.PoxyAuthenticationHandler;
import com.teamdev.xpcom.ProxyServerAuthInfo;
import com.teamdev.xpcom.ProxyServerType;
import com.teamdev.xpcom.Services;
import com.teamdev.xpcom.promptservice.DefaultPromptHandler;
import com.teamdev.xpcom.promptservice.PromptHandler;
import com.teamdev.xpcom.util.XPCOMManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.mozilla.interfaces.nsIAuthInformation;
import org.mozilla.interfaces.nsIAuthPromptCallback;
import org.mozilla.interfaces.nsICancelable;
import org.mozilla.interfaces.nsIChannel;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIDialogParamBlock;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIWindowWatcher;
import org.mozilla.xpcom.Mozilla;
import org.mozilla.xpcom.XPCOMException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is responsible for processing of various prompt requests and redirecting them to the prompt handler.
 */
public class nsPromptService implements PromptService {

    private static final Logger log = LoggerFactory.getLogger(nsPromptService.class);

    private static final String windowWatcherContractId =
            "@mozilla.org/embedcomp/window-watcher;1";

    private static final String alertPrefix = "Alert ";
    private static final String confirmationPrefix = "Confirmation ";
    private static final String promptPrefix = "Prompt ";
    private static final String authenticationTitle = "Authentication required ";
    private static final String selectPrefix = "Select ";

    /**
     * Starts as DefaultPromptHandler. setPromptHandler replaces it and does not check for null.
     */
    private PromptHandler promptHandler = new DefaultPromptHandler();

    /**
     * Package-private, so instances are created only from within this package.
     */
    nsPromptService() {
    }

    public void setPromptHandler(PromptHandler promptHandler) {
        this.promptHandler = promptHandler;
    }

    /**
     * Async authentication handler. Asynchronous authentication is not supported.
     *
     * @param parent         nsIDOMWindow window who's content requested authentication
     * @param channel        requested authentication
     * @param callback       Callback interface for {@link #asyncPromptAuth} to use to notify remote listeners
     *                       of canceling of a pending asynchronous authentication prompt
     * @param context        The context under which this prompt is being requested.
     * @param level          The level that this auth request is being attempted, ie., what attempt is this?
     *                       One can use this in creating a timeout etc.
     * @param authInfo       The authentication information that the prompter needs to create a prompt.
     * @param checkboxLabel  If the caller needs to set a check box, the label for the check box here
     * @param checkboxValue  The value of the check box if there is one. Non-Null value passed in.
     * @throws UnsupportedOperationException always
     */
    public nsICancelable asyncPromptAuth(nsIDOMWindow parent,
                                         nsIChannel channel,
                                         nsIAuthPromptCallback callback,
                                         nsISupports context,
                                         long level,
                                         nsIAuthInformation authInfo,
                                         String checkboxLabel,
                                         boolean[] checkboxValue) {
        // Always throws, so callers must use promptAuth.
        throw new UnsupportedOperationException();
    }

    /**
     * Synchronous authentication handler.
     *
     * @param parent         nsIDOMWindow window who's content requested authentication
     * @param channel        requested authentication
     * @param level          The level that this auth request is being attempted, ie., what attempt is this?
     *                       One can use this in creating a timeout etc.
     * @param authInfo       The authentication information that the prompter needs to create a prompt.
     * @param checkboxLabel  If the caller needs to set a check box, the label for the check box here
     * @param checkboxValue  The value of the check box if there is one. Non-Null value passed in.
     * @return true if credentials were obtained.
     */
    public boolean promptAuth(nsIDOMWindow parent,
                              nsIChannel channel,
                              long level,
                              nsIAuthInformation authInfo,
                              String checkboxLabel,
                              boolean[] checkboxValue) {

        // Whatever these hold at the end is written to authInfo. In the password-only branch the
        // username stays null and is still written.
        String username = null;
        String password = null;
        boolean authenticated = false;
        boolean needUpdateAuthenticationInfo = true;
        // If proxy authentication required.

        if ((authInfo.getFlags() & nsIAuthInformation.AUTH_PROXY) != 0) {
            // A scheme with no matching ProxyServerType constant makes valueOf throw
            // IllegalArgumentException here.
            final ProxyServerType proxyServerType =
                    parseProxyServerType(channel.getURI().getScheme());
            final PoxyAuthenticationHandler authenticationHandler =
                    Services.getProxyConfiguration().
                            getProxyAuthenticationHandler(proxyServerType);
            // If appropriate authentication handler exists.
            if (authenticationHandler != null) {
                final ProxyServerAuthInfo proxyServerAuthInfo =
                        authenticationHandler.authenticationRequired();
                // If appropriate authentication information is returned.
                if (proxyServerAuthInfo != null) {
                    // Once a proxy handler returns info, the user is not prompted, even if both
                    // fields are null.
                    needUpdateAuthenticationInfo = false;
                    username = proxyServerAuthInfo.getUserName();
                    password = proxyServerAuthInfo.getPassword();
                    // Either a user name or a password alone counts as obtained credentials.
                    authenticated = username != null || password != null;
                }
            }
        }

        if (needUpdateAuthenticationInfo) {

            // Getting credentials for replacing them in authInfo.
            final String[] userBuffer = {authInfo.getUsername()};
            final String[] pwdBuffer = {authInfo.getPassword()};
            
            boolean pwOnly = (authInfo.getFlags() & nsIAuthInformation.ONLY_PASSWORD) != 0;

            // Prepare message for a prompt.
            StringBuilder signMsgBuilder = new StringBuilder("");
            // Example messages: "http proxy server is requesting a user name and password", or for
            // a direct request "EXAMPLE.COM is requesting password". Locale.US keeps the
            // upper-casing independent of the default locale.
            if ((authInfo.getFlags() & nsIAuthInformation.AUTH_PROXY) != 0) {
                signMsgBuilder.append(channel.getURI().getScheme())
                        .append(" proxy server ");
            } else {
                signMsgBuilder.append(channel.getURI().getHost().toUpperCase(Locale.US));
            }
            if (pwOnly) {
                signMsgBuilder.append(" is requesting password");
                authenticated = this.promptPassword(parent, authenticationTitle, signMsgBuilder.toString(),
                        pwdBuffer, checkboxLabel, checkboxValue);
                password = pwdBuffer[0];
            } else {
                signMsgBuilder.append(" is requesting a user name and password");
                authenticated = this.promptUsernameAndPassword(parent, authenticationTitle, signMsgBuilder.toString(),
                        userBuffer, pwdBuffer, checkboxLabel, checkboxValue);
                username = userBuffer[0];
                password = pwdBuffer[0];
            }
        }
        // This runs on every path. Values from a prompt replace the originals even when the prompt
        // returned false.
        authInfo.setUsername(username);
        authInfo.setPassword(password);
        return authenticated;
    }

    /**
     * This method is used by nsIPromptService to show standard alert box.
     *
     * @param parent nsIDomWindow This parameter holds the window that caused the prompt to
     *               be called. May be null.
     * @param title  A caption for the dialog.
     * @param text   The message or text in the dialog.
     */
    public void alert(nsIDOMWindow parent, String title, String text) {
        // getParentBrowser returns null when parent is null or cannot be resolved, and the handler
        // then gets a null browser.
        promptHandler.alertRequested(getParentBrowser(parent), text, prefixIfNonNull(title, alertPrefix));
    }

    /**
     * This method is used by nsIPromptService to show standard alert box with checkbox.
     *
     * @param parent        nsIDomWindow This parameter holds the window that caused the prompt to
     *                      be called. May be null.
     * @param title         A caption for the dialog.
     * @param text          The message or text in the dialog.
     * @param checkBoxMsg   text to appear with checkbox. Not used.
     * @param checkBoxValue receives the value of the checkbox, which is always false.
     */
    public void alertCheck(nsIDOMWindow parent,
                           String title,
                           String text,
                           String checkBoxMsg,
                           boolean[] checkBoxValue) {
        promptHandler.alertRequested(getParentBrowser(parent), text, prefixIfNonNull(title, alertPrefix));
        // The check box is always reported as unchecked, whatever checkBoxMsg says.
        checkBoxValue[0] = false; // Checkbox alert is not used.
    }

    /**
     * Open a modal OK/Cancel dialog with the specified message and title. Returns when the user
     * clicks a button.
     *
     * @param parent  nsIDomWindow This parameter holds the window that caused the prompt to
     *                be called. May be null.
     * @param title   A caption for the dialog.
     * @param message The message or text in the dialog.
     * @return true if confirmation was received from user.
     */
    public boolean confirm(nsIDOMWindow parent, String title, String message) {
        return promptHandler.confirmationRequested(getParentBrowser(parent), message,
                prefixIfNonNull(title, confirmationPrefix));
    }

    /**
     * Open a modal OK/Cancel dialog with the specified message and title.
     * Returns when the user clicks a button.
     *
     * @param parent        nsIDomWindow This parameter holds the window that caused the prompt to
     *                      be called. May be null.
     * @param title         A caption for the dialog.
     * @param message       The message or text in the dialog.
     * @param checkBoxMsg   The localized label for the check box. Not used.
     * @param checkBoxValue The value of the check box. Not used.
     * @return true if confirmation was received from user.
     */
    public boolean confirmCheck(nsIDOMWindow parent,
                                String title,
                                String message,
                                String checkBoxMsg,
                                boolean[] checkBoxValue) {
        // checkBoxValue is left as the caller passed it.
        return promptHandler.confirmationRequested(getParentBrowser(parent), message,
                prefixIfNonNull(title, confirmationPrefix));
    }

    /**
     * This method can be used to get a inter-button prompt- confirm dialog.
     *
     * @param parent        nsIDomWindow This parameter holds the window that caused the prompt to
     *                      be called. May be null.
     * @param title         A caption for the dialog.
     * @param text          The message or text in the dialog.
     * @param buttonFlags   The buttons for the dialog. Each of the 3 button positions takes
     *                      8 bits of this parameter, starting from the lowest: 0 means no button,
     *                      127 means the title is given by the matching button string, other
     *                      values select a standard title. Bits 24-25 hold the index of the
     *                      default button.
     * @param button1       set specified if corresponding value in buttonFlags is BUTTON_TITLE_IS_STRING
     * @param button2       set specified if corresponding value in buttonFlags is BUTTON_TITLE_IS_STRING
     * @param button3       set specified if corresponding value in buttonFlags is BUTTON_TITLE_IS_STRING
     * @param checkMsg      The text for a check box. Not used.
     * @param checkValue    The state of the check box. Not used.
     * @return the button number pressed
     */
    public int confirmEx(nsIDOMWindow parent,
                         String title,
                         String text,
                         long buttonFlags,
                         String button1,
                         String button2,
                         String button3,
                         String checkMsg,
                         boolean[] checkValue) {
        // defaultButton is read here because the loop below shifts buttonFlags. Example: flags
        // 0x01000201 gives default 1 and the buttons ["OK", "Cancel"]. The third byte is 0, so
        // that position adds no button.
        String[] buttons = {button1, button2, button3};
        List<String> availButtons = new ArrayList<String>();
        // Bits 24-25 hold the index of the default button.
        int defaultButton = (int) ((buttonFlags & 0x3000000L) >> 24);

        // Map of standard button titles.
        Map<Long, String> btnText = new TreeMap<Long, String>();
        // Codes 1 to 7 select a standard title. 0 means no button, and 127 means the caller
        // supplies the title.
        btnText.put(1L, "OK");
        btnText.put(2L, "Cancel");
        btnText.put(3L, "Yes");
        btnText.put(4L, "No");
        btnText.put(5L, "Save");
        btnText.put(6L, "Don't Save");
        btnText.put(7L, "Revert");

        // Filling buttons from params; each button takes 8 bits of the flags.
        for (int i = 0; i < buttons.length; i++) {
            long btnTitle = buttonFlags & 0xffL;
            if (0 != btnTitle) {
                // 127 means the title is given as a string.
                if (127L == (buttonFlags & 0xffL)) {
                    availButtons.add(buttons[i]);
                } else {
                    // A code outside 1 to 7, other than 127, finds no entry in the map and adds
                    // null.
                    availButtons.add(btnText.get(buttonFlags & 0xffL));//add standard title
                }
            }
            buttonFlags = buttonFlags >> 8;
        }

        // The returned value is the index the handler reports.
        return promptHandler.confirmationBoxRequested(getParentBrowser(parent), text,
                prefixIfNonNull(title, confirmationPrefix), availButtons, defaultButton);
    }

    /**
     * Open a modal dialog containing a message, a single edit field and OK/Cancel buttons.
     *
     * @param parent      nsIDomWindow This parameter holds the window that caused the prompt to
     *                    be called. May be null.
     * @param title       A caption for the dialog.
     * @param text        Descriptive text.
     * @param data        Default value for the field; receives the entered value.
     * @param checkBoxMsg Text for a check box. Not used.
     * @param checked     The state of the check box. Not used.
     * @return true if OK was pressed; false if cancel.
     */
    public boolean prompt(nsIDOMWindow parent,
                          String title,
                          String text,
                          String[] data,
                          String checkBoxMsg,
                          boolean[] checked) {
        // AtomicReference serves as an in/out holder. The handler's value is copied back into
        // data[0] whether or not OK was pressed.
        AtomicReference<String> input = new AtomicReference<String>(data[0]);

        boolean returnValue = promptHandler.promptRequested(getParentBrowser(parent), text,
                prefixIfNonNull(title, promptPrefix), input);
        data[0] = input.get();
        return returnValue;
    }

    /**
     * Open a modal dialog containing a message, a single edit field and OK/Cancel buttons.
     * The text in the edit field is masked by asterixes.
     *
     * @param parent      nsIDomWindow This parameter holds the window that caused the prompt to
     *                    be called. May be null.
     * @param title       A caption for the dialog.
     * @param text        A prompt for the info to be entered.
     * @param password    Initial value of the dialog and return value from the user if OK is pressed.
     * @param checkBoxMsg If non-null, then this text appears with a check box in the dialog;
     *                    If null, then no check box is shown.
     * @param isChecked   Specify the state of the check box when the dialog is displayed;
     *                    on return, specifies the state of the check box when the user accepted
     *                    the dialog. Ignored if checkMsg is null.
     * @return true if OK was pressed.
     */
    public boolean promptPassword(nsIDOMWindow parent,
                                  String title,
                                  String text,
                                  String[] password,
                                  String checkBoxMsg,
                                  boolean[] isChecked) {
        // Same holder pattern. The password and the check box state are copied back even on
        // cancel.
        AtomicReference<String> input = new AtomicReference<String>(password[0]);
        AtomicBoolean checked = new AtomicBoolean(isChecked[0]);

        boolean returnValue = promptHandler.passwordRequested(getParentBrowser(parent), text,
                prefixIfNonNull(title, authenticationTitle), input, checkBoxMsg, checked);

        password[0] = input.get();
        isChecked[0] = checked.get();

        return returnValue;
    }

    /**
     * Open a modal dialog containing a message, two edit fields for user name and password,
     * and OK/Cancel buttons. The text in the password field is masked by asterixes.
     *
     * @param parent        nsIDomWindow This parameter holds the window that caused the prompt to
     *                      be called. May be null.
     * @param title         A caption for the dialog.
     * @param text          A prompt for the info to be entered.
     * @param username      Initial value of the username field and return value from the user
     *                      if OK is pressed.
     * @param password      Initial value of the password field and return value from the user
     *                      if OK is pressed.
     * @param checkBoxMsg   If non-null, then this text appears with a check box in the dialog;
     *                      If null, then no check box is shown.
     * @param checkBoxValue Specify the state of the check box when the dialog is displayed;
     *                      on return, specifies the state of the check box when the user accepted
     *                      the dialog. Ignored if checkMsg is null.
     * @return true if OK was pressed.
     */
    public boolean promptUsernameAndPassword(nsIDOMWindow parent,
                                             String title,
                                             String text,
                                             String[] username,
                                             String[] password,
                                             String checkBoxMsg,
                                             boolean[] checkBoxValue) {
        // Same holder pattern for user name, password and check box. All three are copied back
        // regardless of the result.
        AtomicReference<String> user = new AtomicReference<String>(username[0]);
        AtomicReference<String> pass = new AtomicReference<String>(password[0]);
        AtomicBoolean check = new AtomicBoolean(checkBoxValue[0]);

        boolean returnValue = promptHandler.loginRequested(getParentBrowser(parent), text,
                prefixIfNonNull(title, authenticationTitle), user, pass, checkBoxMsg, check);

        username[0] = user.get();
        password[0] = pass.get();
        checkBoxValue[0] = check.get();

        return returnValue;
    }

    /**
     * Open a modal dialog displaying a list of items for the user to select.
     *
     * @param parent    nsIDomWindow This parameter holds the window that caused the prompt to
     *                  be called. May be null.
     * @param title     A caption for the dialog.
     * @param text      An introductory phrase.
     * @param selectFrm Not used.
     * @param selectAry Specifies the strings to appear in the list.
     * @param selectIdx Receives the index of the selected string.
     * @return true if a string was selected.
     */
    public boolean select(nsIDOMWindow parent,
                          String title,
                          String text,
                          long selectFrm,
                          String[] selectAry,
                          int[] selectIdx) {
        // The HashSet drops duplicates and the order of selectAry. The index is recovered
        // afterwards by searching the original array.
        String result = promptHandler.selectRequested(getParentBrowser(parent),
                text, prefixIfNonNull(title, selectPrefix), new HashSet<String>(Arrays.asList(selectAry)));

        // indexOf gives the first matching position. It gives -1 when result is null or not in the
        // array.
        selectIdx[0] = Arrays.asList(selectAry).indexOf(result);
        return null != result;
    }

    /**
     * Interface lookup is delegated to Mozilla's generic helper.
     */
    public nsISupports queryInterface(String aIID) {
        return Mozilla.queryInterface(this, aIID);
    }

    public void showNonBlockingAlert(nsIDOMWindow parent, String title, String text) {
        throw new UnsupportedOperationException();
    }

    /**
     * Not implemented; does nothing.
     */
    public void doDialog(nsIDOMWindow parent, nsIDialogParamBlock params, String chromeURL) {
    }

    /**
     * Resolves the browser through the chrome of the top window. If the chrome is not a
     * BrowserWindowChrome, the cast throws ClassCastException. An XPCOMException is logged and
     * turned into null.
     */
    private WebBrowser getParentBrowser(nsIDOMWindow window) {
        if (window == null) {
            return null;
        }
        try {
            final BrowserWindowChrome windowChrome =
                    (BrowserWindowChrome) XPCOMManager.getInstance()
                            .getService(windowWatcherContractId, nsIWindowWatcher.class)
                            .getChromeForWindow(window.getTop());
            return windowChrome.getBrowser();
            //CHECKSTYLE:OFF
        } catch (XPCOMException e) {
            //CHECKSTYLE:ON
            log.debug("Parent component was not find because parent " +
                    "dom window was not valid.");
            return null;
        }
    }

    private String prefixIfNonNull(String title, String prefix) {
        return null == title ? title : prefix + title;
    }

    /**
     * "https" (any case) maps to SSL. Any other scheme is upper-cased and must name a
     * ProxyServerType constant, otherwise valueOf throws.
     */
    private ProxyServerType parseProxyServerType(final String scheme) {
        if (scheme.toUpperCase(Locale.US).equals("HTTPS")) {
            return ProxyServerType.SSL;
        } else {
            return ProxyServerType.valueOf(scheme.toUpperCase(Locale.US));
        }
    }
}
