/*
 * Shows the browser engine's JavaScript-style prompts (alert, prompt, confirm, login, password)
 * through the application's PromptService on the Swing event thread. Constructing a
 * MozillaPromptWatcher registers a PromptHandlerProxy with Xpcom. Each handler method wraps its
 * work in a Runnable and passes it to invokeAndWait. invokeAndWait posts the task to Swing and
 * keeps the calling thread in the XPCOM modal event loop until the task ends. The results that the
 * dialog writes into its params object are then copied back into the caller's AtomicReference and
 * AtomicBoolean holders.
 */
package com.teamdev.jxbrowser.mozilla;

import com.jniwrapper.PlatformContext;
import com.teamdev.jxbrowser.BrowserServices;
import com.teamdev.jxbrowser.BrowserType;
import com.teamdev.jxbrowser.UnsupportedServiceException;
import com.teamdev.jxbrowser.prompt.CloseStatus;
import com.teamdev.jxbrowser.prompt.DialogParams;
import com.teamdev.jxbrowser.prompt.LoginParams;
import com.teamdev.jxbrowser.prompt.PromptDialogParams;
import com.teamdev.jxbrowser.prompt.PromptService;
import com.teamdev.xpcom.Xpcom;
import com.teamdev.xpcom.impl.XpcMessageLoop;
import com.teamdev.xpcom.promptservice.PromptHandler;

import java.awt.Component;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

class MozillaPromptWatcher {
  MozillaPromptWatcher(MozillaBrowser browser) {
    // The proxy captures the browser's component once, so every dialog raised for this browser
    // gets that component as its owner in the params.
    Xpcom.setPromptHandler(new PromptHandlerProxy(browser.getComponent()));
  }

  private class PromptHandlerProxy implements PromptHandler {
    private Component component;

    private PromptHandlerProxy(Component component) {
      this.component = component;
    }


    /**
     * Runs the task on the Swing thread, and keeps the engine's event loop pumping on the calling
     * thread until the task finishes. The task's finally block sets done before it calls
     * leaveModalEventLoop, so the wait loop finds done true when it wakes. The flag is checked
     * again after each return, so the wait ends only once the task has finished. Only the
     * non-macOS branch catches an Exception and rethrows it on the calling thread, wrapped in a
     * RuntimeException. On macOS, an exception from the task propagates on the Swing thread
     * instead.
     */
    private void invokeAndWait(final Runnable task) {
      if (PlatformContext.isMacOS()) {
        final AtomicBoolean done = new AtomicBoolean(false);
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            try {
              task.run();
            } finally {
              done.set(true);
              XpcMessageLoop.getInstance().leaveModalEventLoop();
            }
          }
        });
        while (!done.get()) {
          XpcMessageLoop.getInstance().enterModalEventLoop();
        }
      } else {
        final AtomicBoolean done = new AtomicBoolean();
        final AtomicReference reference = new AtomicReference();
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            try {
              task.run();
            } catch (Exception e) {
              reference.set(e);
            } finally {
              done.set(true);
              XpcMessageLoop.getInstance().leaveModalEventLoop();
            }
          }
        });
        while (!done.get()) {
          XpcMessageLoop.getInstance().enterModalEventLoop();
        }
        if (reference.get() != null) {
          throw new RuntimeException((Throwable) reference.get());
        }
      }
    }

    public void alertRequested(final String title, final String message) {
      invokeAndWait(new Runnable() {
        public void run() {
          final PromptService promptService = BrowserServices.getInstance().getPromptService();
          if (null != promptService) {
            promptService.alertRequested(new DialogParams(title, message, component));
          }
        }
      });
    }

    public boolean promptRequested(final String title, final String message,
                                   final AtomicReference<String> value) {
      // Defaults to true, so a missing service or a null CloseStatus reports confirmation and
      // leaves value as it was. Any non-null status copies the dialog's value back, even on
      // cancel: for example, a CANCEL status returns false but value still holds what the user
      // typed.
      final AtomicBoolean confirmed = new AtomicBoolean(true);
      invokeAndWait(new Runnable() {

        public void run() {
          final PromptService promptService = BrowserServices.getInstance().getPromptService();
          if (null != promptService) {
            final PromptDialogParams params =
                    new PromptDialogParams(title, message, value.get(), component);
            final CloseStatus status = promptService.promptRequested(params);
            if (null != status) {
              confirmed.set(CloseStatus.OK == status);
              value.getAndSet(params.getValue());
            }
          }
        }
      });
      return confirmed.get();
    }

    public boolean confirmationRequested(final String title, final String message) {
      final AtomicBoolean confirmed = new AtomicBoolean(true);
      invokeAndWait(new Runnable() {

        public void run() {
          final PromptService promptService;
          if ((promptService = BrowserServices.getInstance().getPromptService()) != null) {
            final CloseStatus status =
                    promptService.confirmationRequested(new DialogParams(title, message, component));
            // A null status counts as OK here, and when there is no service at all the result
            // stays true.
            confirmed.set(status == null || CloseStatus.OK == status);
          }
        }
      });
      return confirmed.get();
    }

    /**
     * Shows no dialog and returns the caller's defaultButton index unchanged.
     */
    public int confirmationBoxRequested(String title, String message, List buttons,
                                        int defaultButton) {
      return defaultButton;
    }

    public boolean loginRequested(final String host, final String realm,
                                  final AtomicReference<String> userName,
                                  final AtomicReference<String> password,
                                  final String checkBoxLabel,
                                  final AtomicBoolean checkBoxSelected) {
      final AtomicBoolean confirmed = new AtomicBoolean(true);
      invokeAndWait(new Runnable() {

        public void run() {
          final PromptService promptService;
          if ((promptService = BrowserServices.getInstance().getPromptService()) != null) {
            LoginParams.Type type = LoginParams.Type.USERNAME_AND_PASSWORD;
            // Calls toString() on both holders, so userName and password must hold non-null
            // strings on entry.
            String username = userName.get().toString();
            String passwordText = password.get().toString();
            // A null checkBoxLabel hides the checkbox, and the current selection is still passed
            // through.
            boolean checkBoxHidden = checkBoxLabel == null;
            boolean selected = checkBoxSelected.get();
            LoginParams params = new LoginParams(host, realm, type, username, passwordText,
                    checkBoxHidden, checkBoxLabel, selected, component);
            CloseStatus status;
            // When the status is non-null, all three holders are overwritten whether the user
            // accepted or cancelled. Only confirmed depends on the status being OK.
            if ((status = promptService.loginRequested(params)) != null) {
              userName.set(params.getUserName());
              password.set(params.getPassword());
              checkBoxSelected.set(params.isCheckBoxSelected());
              confirmed.set(CloseStatus.OK == status);
            }
          }
        }
      });

      return confirmed.get();
    }

    public boolean passwordRequested(final String host, final String realm,
                                     final AtomicReference<String> password,
                                     final String checkBoxLabel,
                                     final AtomicBoolean checkBoxSelected) {
      final AtomicBoolean confirmed = new AtomicBoolean(true);
      invokeAndWait(new Runnable() {

        public void run() {
          final PromptService promptService;
          if ((promptService = BrowserServices.getInstance().getPromptService()) != null) {
            LoginParams.Type type = LoginParams.Type.PASSWORD;
            String passwordText = password.get().toString();
            boolean checkBoxHidden = checkBoxLabel == null;
            boolean selected = checkBoxSelected.get();
            // Uses the same login dialog as loginRequested, with type PASSWORD and no user name.
            // Only the password and the checkbox state are written back.
            LoginParams params = new LoginParams(host, realm, type, null, passwordText,
                    checkBoxHidden, checkBoxLabel, selected, component);
            CloseStatus status;
            if ((status = promptService.loginRequested(params)) != null) {
              password.set(params.getPassword());
              checkBoxSelected.set(params.isCheckBoxSelected());
              confirmed.set(CloseStatus.OK == status);
            }
          }
        }
      });
      return confirmed.get();
    }

    public String selectRequested(String title, String message, Set items) {
      // Select prompts always throw UnsupportedServiceException for the Mozilla browser type.
      throw new UnsupportedServiceException("Select", BrowserType.Mozilla);
    }

  }
}
