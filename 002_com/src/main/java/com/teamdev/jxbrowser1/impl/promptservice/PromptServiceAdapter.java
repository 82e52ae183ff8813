/*
 * Implements Mozilla's prompt service by passing each callback on to the current PromptHandler,
 * which starts as the Swing handler. Mozilla out-parameters arrive as one-element arrays. They are
 * wrapped in AtomicReference or AtomicBoolean holders for the handler, and the holders' values are
 * copied back after the call. promptAuth first tries a proxy authentication handler from the proxy
 * configuration, falls back to a password or login prompt, and stores the result in
 * nsIAuthInformation. confirmEx decodes packed button flags into a list of labels and maps the
 * handler's chosen list index back to a Mozilla button position.
 */
package com.teamdev.jxbrowser1.impl.promptservice;

import com.teamdev.xpcom.PoxyAuthenticationHandler;
import com.teamdev.xpcom.ProxyServerAuthInfo;
import com.teamdev.xpcom.ProxyServerType;
import com.teamdev.xpcom.Services;
import com.teamdev.xpcom.promptservice.PromptHandler;
import com.teamdev.xpcom.promptservice.SwingPromptHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.naming.OperationNotSupportedException;

import org.mozilla.interfaces.nsIAuthInformation;
import org.mozilla.interfaces.nsIAuthPromptCallback;
import org.mozilla.interfaces.nsICancelable;
import org.mozilla.interfaces.nsIChannel;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIDialogParamBlock;
import org.mozilla.interfaces.nsIPromptService;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;

public class PromptServiceAdapter implements PromptServiceApi {
  /**
   * Volatile, so a handler set on one thread is seen by prompt calls on another. Until it is
   * replaced, for example by SilentPromptHandler, the Swing handler shows real dialogs.
   */
  private volatile PromptHandler promptHandler = new SwingPromptHandler();

  /**
   * Package-private, so instances come from PromptServiceFactory in this package.
   */
  PromptServiceAdapter() {
  }

  public void setPromptHandler(PromptHandler promptHandler) {
    synchronized (this) {
      this.promptHandler = promptHandler;
    }
  }

  public PromptHandler getPromptHandler() {
    return promptHandler;
  }

  public nsICancelable asyncPromptAuth(nsIDOMWindow parent, nsIChannel nsiChannel, nsIAuthPromptCallback nsIAuthPromptCallback, nsISupports nsISupports, long l, nsIAuthInformation nsIAuthInformation, String string, boolean[] b) {
    // Asynchronous authentication is not offered, and any call fails with a RuntimeException that
    // wraps OperationNotSupportedException.
    throw new RuntimeException(new OperationNotSupportedException());
  }

  public boolean promptAuth(nsIDOMWindow parent, nsIChannel nsiChannel, long l, nsIAuthInformation authInfo, String string, boolean[] b) {
    String userName = null;
    String password = null;
    boolean ok = false;

    boolean needCall = true;

    // Proxy challenges try the configured proxy handler first. ProxyServerType.valueOf throws
    // IllegalArgumentException when the uppercased URI scheme matches no constant.
    if ((authInfo.getFlags() & nsIAuthInformation.AUTH_PROXY) != 0) {
      ProxyServerType proxyServerType = ProxyServerType.valueOf(nsiChannel.getURI().getScheme().toUpperCase());
      PoxyAuthenticationHandler authenticationHandler = Services.getProxyConfiguration().getAuthenticationHandler(proxyServerType);
      // When a handler is registered, no dialog is shown and ok becomes true whatever credentials
      // the handler returns.
      if (authenticationHandler != null) {
        needCall = false;
        ProxyServerAuthInfo authentication = authenticationHandler.authenticationRequired();
        userName = authentication.getUserName();
        password = authentication.getPassword();
        ok = true;
      }
    }


    if (needCall) {
      // One-element arrays are pre-filled with the credentials authInfo already holds, so the
      // dialog opens with them and the prompt methods write the edited values back.
      String[] userNameRef = new String[]{authInfo.getUsername()};
      String[] passwordRef = new String[]{authInfo.getPassword()};
      boolean passwordOnly = (authInfo.getFlags() & nsIAuthInformation.ONLY_PASSWORD) != 0;
      String infoPart = null;
      String hostName;
      // The dialog text names a proxy by its scheme, and any other host by its uppercased name, so
      // host "a.b" gives "A.B is requesting a username and password".
      if ((authInfo.getFlags() & nsIAuthInformation.AUTH_PROXY) != 0) {
        String scheme = nsiChannel.getURI().getScheme();
        hostName = scheme + " proxy server ";
      } else {
        hostName = nsiChannel.getURI().getHost().toUpperCase();
      }
      // With the ONLY_PASSWORD flag only a password is asked for, and userName stays null.
      if (passwordOnly) {
        ok = promptPassword(parent, "Authentication required", hostName + " is requesting password", passwordRef, string, b);
        password = passwordRef[0];
      } else {
        ok = promptUsernameAndPassword(parent, "Authentication required", hostName + " is requesting a username and password",
                                       userNameRef, passwordRef, string, b);
        userName = userNameRef[0];
        password = passwordRef[0];
      }
    }
    // These lines run on every path, cancel included, so authInfo receives whatever the arrays
    // hold after the dialog, including a null user name in password-only mode.
    authInfo.setUsername(userName);
    authInfo.setPassword(password);

    return ok;
  }

  public void alert(nsIDOMWindow parent, String dialogTitle, String text) {
    String title = null == dialogTitle ? "Alert " : dialogTitle;
    promptHandler.alertRequested(text, title);
  }

  public void alertCheck(nsIDOMWindow parent, String dialogTitle, String text, String checkboxMessage, boolean[] checkValue) {
    String title = null == dialogTitle ? "Alert " : dialogTitle;
    promptHandler.alertRequested(text, title);
    // No checkbox is shown, and its value is always reported as unchecked.
    checkValue[0] = false;
  }

  public boolean confirm(nsIDOMWindow parent, String dialogTitle, String text) {
    String title = null == dialogTitle ? "Confirmation " : dialogTitle;
    return promptHandler.confirmationRequested(text, title);
  }

  public boolean confirmCheck(nsIDOMWindow parent, String dialogTitle, String text, String checkboxMessage, boolean[] checkValue) {
    String title = null == dialogTitle ? "Confirmation " : dialogTitle;
    // Unlike alertCheck, this leaves checkValue exactly as the caller passed it.
    return promptHandler.confirmationRequested(text, title);
  }

  public int confirmEx(nsIDOMWindow parent, String dialogTitle, String text, long buttonFlags, String button0Title, String button1Title,
      String button2Title, String checkboxMessage, boolean[] checkValue) {
    // Titles the caller supplies, indexed by button position, used when a button's flags say its
    // title is a string.
    String[] buttonTitles = new String[]{button0Title, button1Title, button2Title};

    List<String> buttons = new ArrayList<String>();
    List<Integer> positions = new ArrayList<Integer>();
    long mask;
    int defaultButton;
    // The default-button bits sit from bit 24 upward, and shifting them down gives a position
    // number that is looked up in positions below.
    defaultButton = (int)((buttonFlags & (nsIPromptService.BUTTON_POS_0_DEFAULT
                                          + nsIPromptService.BUTTON_POS_1_DEFAULT
                                          + nsIPromptService.BUTTON_POS_2_DEFAULT)) >> 24);

    // Labels for the predefined title codes; a code not listed here produces a null label in
    // buttons.
    Map<Long, String> buttonDescriptions = new TreeMap<Long, String>();
    buttonDescriptions.put(nsIPromptService.BUTTON_TITLE_OK, "OK");
    buttonDescriptions.put(nsIPromptService.BUTTON_TITLE_CANCEL, "Cancel");
    buttonDescriptions.put(nsIPromptService.BUTTON_TITLE_YES, "Yes");
    buttonDescriptions.put(nsIPromptService.BUTTON_TITLE_NO, "No");
    buttonDescriptions.put(nsIPromptService.BUTTON_TITLE_SAVE, "Save");
    buttonDescriptions.put(nsIPromptService.BUTTON_TITLE_DONT_SAVE, "Dont Save");
    buttonDescriptions.put(nsIPromptService.BUTTON_TITLE_REVERT, "Revert");

    // masks marking a button with a caller-supplied title
    long[] flagsToCheck = {
        nsIPromptService.BUTTON_POS_0 * nsIPromptService.BUTTON_TITLE_IS_STRING,
        nsIPromptService.BUTTON_POS_1 * nsIPromptService.BUTTON_TITLE_IS_STRING,
        nsIPromptService.BUTTON_POS_2 * nsIPromptService.BUTTON_TITLE_IS_STRING};

    // Each byte of buttonFlags describes one button, with position 0 in the lowest byte. Every
    // path shifts right by 8, which brings the next button's byte into the low byte, so
    // flagsToCheck[0] is the correct mask on every pass.
    for (int i = 0; i < 3; i++) {
      int index = i;
      String descr = null;
      // A zero byte means there is no button at this position, and it is left out of both lists.
      if (0 == (buttonFlags & (buttonFlags & 0xFF))) {
         buttonFlags >>= 8;
         continue;
      } else {
        mask = flagsToCheck[0];
        // A title marked as a string takes the caller's title for this position.
        if (mask == (buttonFlags & mask)) {
          buttons.add(buttonTitles[index]);
          positions.add(index);
          buttonFlags >>= 8;
          continue;
        } else {
          String buttonDescription = buttonDescriptions.get(buttonFlags & 0xFF);
          buttonFlags >>= 8;
          buttons.add(buttonDescription);
          positions.add(index);
        }

      }

    }

    String title = null == dialogTitle ? "Confirmation " : dialogTitle;
    // The handler works on indexes into the list; the chosen index is mapped back to its position.
    int chosen = promptHandler.confirmationBoxRequested(text, title, buttons, Math.max(0, positions.indexOf(defaultButton)));
    // For example, button 0 as standard OK, button 1 absent and button 2 as a custom string give
    // buttons ["OK", button2Title] and positions [0, 2]; a handler answer of 1 returns 2. A
    // default missing from positions falls back to list index 0, and out-of-range answers such as
    // -1 pass through unchanged.
    return (chosen < 0 || chosen >= positions.size()) ? chosen : positions.get(chosen);
  }

  public boolean prompt(nsIDOMWindow parent, String dialogTitle, String text, String[] value, String checkboxMessage, boolean[] checkValue) {
    String title = null == dialogTitle ? "Promt " : dialogTitle;
    // The AtomicReference only serves as a mutable holder, and value[0] is overwritten even when
    // the handler returns false.
    AtomicReference<String> valueRef = new AtomicReference<String>(value[0]);
    boolean result = promptHandler.promptRequested(text, title, valueRef);
    value[0] = valueRef.get();
    return result;
  }

  public boolean promptPassword(nsIDOMWindow parent, String dialogTitle, String text, String[] pass, String checkboxMessage, boolean[] checkValue) {
    String title = null == dialogTitle ? "Authentication required" : dialogTitle;
    AtomicReference<String> passRef = new AtomicReference<String>(pass[0]);
    // The checkbox state goes both ways: the handler sees the caller's value, and its final state
    // is written back.
    AtomicBoolean checkValueRef = new AtomicBoolean(checkValue[0]);
    boolean result = promptHandler.passwordRequested(text, title, passRef, checkboxMessage, checkValueRef);
    pass[0] = passRef.get();
    checkValue[0] = checkValueRef.get();
    return result;
  }

  public boolean promptUsernameAndPassword(nsIDOMWindow parent, String dialogTitle, String text, String[] user, String[] pass, String checkboxMessage, boolean[] checkValue) {
    String title = null == dialogTitle ? "Authentication required" : dialogTitle;
    AtomicReference<String> userRef = new AtomicReference<String>(user[0]);
    AtomicReference<String> passRef = new AtomicReference<String>(pass[0]);
    AtomicBoolean checkValueRef = new AtomicBoolean(checkValue[0]);
    // The handler receives the caller's checkbox message as given, which may be null.
    boolean result = promptHandler.loginRequested(text, title, userRef, passRef, checkboxMessage, checkValueRef);
    user[0] = userRef.get();
    pass[0] = passRef.get();
    checkValue[0] = checkValueRef.get();
    return result;
  }

  public boolean select(nsIDOMWindow parent, String dialogTitle, String text, long count, String[] selectList, int[] outSelection) {
    String title = null == dialogTitle ? "Select " : dialogTitle;
    // The handler gets a HashSet, so duplicates merge and order is lost. The choice maps back to
    // the first matching index in selectList. A null choice returns false, and outSelection then
    // holds -1 unless selectList has a null entry.
    String select = promptHandler.selectRequested(text, title, new HashSet<String>(Arrays.asList(selectList)));
    outSelection[0] = Arrays.asList(selectList).indexOf(select);
    return null != select;
  }

  public nsISupports queryInterface(String uuid) {
    // XPCOM interface lookup is delegated to Mozilla's helper for this object.
    return Mozilla.queryInterface(this, uuid);
  }


  /* nsINonBlockingAlertService methods */
  public void showNonBlockingAlert(nsIDOMWindow parent, String dialogTitle, String text) {
    // This rejects every call, as asyncPromptAuth does.
    throw new RuntimeException(new OperationNotSupportedException());
  }
  // nsPIPromptService
  public void doDialog(nsIDOMWindow parent, nsIDialogParamBlock dialogParams, String chromeURL) {}
}
