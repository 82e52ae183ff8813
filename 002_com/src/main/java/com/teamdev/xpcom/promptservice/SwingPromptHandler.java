/*
 * Answers the prompt callbacks with Swing dialogs. Each method wraps its dialog in runModal, which
 * posts the dialog to the Swing event thread and keeps the calling thread in an XPCOM modal event
 * loop until the dialog code finishes. Because the dialog runs on another thread, answers come
 * back through atomic holders that the method reads after runModal returns.
 */
package com.teamdev.xpcom.promptservice;

import com.teamdev.jxbrowser1.impl.promptservice.swing.JAuthPane;
import com.teamdev.xpcom.impl.XpcMessageLoop;

import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class SwingPromptHandler implements PromptHandler {

  // Shows the dialog on the Swing thread while the XPCOM thread spins a modal event loop
  protected final void runModal(final Runnable runnable) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        try {
          runnable.run();
        } finally {
          // Leaving from a finally block releases the waiting loop even when the dialog code
          // throws.
          XpcMessageLoop.getInstance().leaveModalEventLoop();
        }
      }
    });

    // Callers read their result holders right after this returns, relying on the loop being left
    // only from the posted runnable's finally block.
    XpcMessageLoop.getInstance().enterModalEventLoop();
  }

  public void alertRequested(final String message, final String title) {
    runModal(new Runnable() {
      public void run() {
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
      }
    });

  }

  public boolean confirmationRequested(String message, String title) {
    // Stays false unless the dialog returns OK, so closing the dialog counts as a refusal.
    final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
    runModal(new Runnable() {
      public void run() {
        atomicBoolean.getAndSet(JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(null, message, title, JOptionPane.OK_CANCEL_OPTION));
      }
    });
    return atomicBoolean.get();
  }

  public int confirmationBoxRequested(String message, String title, List<String> options, int defaultOption) {
    // Starts at defaultOption, but showOptionDialog's result replaces it: the chosen index, or -1
    // when the dialog is closed.
    final AtomicInteger result = new AtomicInteger(defaultOption);
    runModal(new Runnable() {
      public void run() {
       // options.get(defaultOption) picks the preselected button, so defaultOption must be a valid
       // index into options.
       result.set(JOptionPane.showOptionDialog(null, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options.toArray(), options.get(defaultOption)));
      }
    });
    return result.get();
  }

  public boolean loginRequested(final String title, final String message, final AtomicReference<String> user, final AtomicReference<String> password, final String host, final AtomicBoolean remember) {
    final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
    runModal(new Runnable() {
      public void run() {
        // Single-element arrays carry the current values into the dialog and receive edited ones
        // back; these are copied into the caller's holders whether or not the user pressed OK.
        String[] u = {user.get()};
        String[] p = {password.get()};
        boolean[] r = {remember.get()};
        atomicBoolean.getAndSet(JAuthPane.OK_OPTION == JAuthPane.showAuthDialog(null, title,
                message, u, p, host, r));
        user.getAndSet(u[0]);
        password.getAndSet(p[0]);
        remember.getAndSet(r[0]);
      }
    });
    return atomicBoolean.get();

  }

  public boolean passwordRequested(final String title, final String message, final AtomicReference<String> password, final String host, final AtomicBoolean savePassword) {
    final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
    runModal(new Runnable() {
      public void run() {

        String[] p = {password.get()};
        boolean[] r = {savePassword.get()};
        atomicBoolean.getAndSet(JAuthPane.OK_OPTION == JAuthPane.showAuthDialog(null, title,
                message, null, p, host, r));
        password.getAndSet(p[0]);
        savePassword.getAndSet(r[0]);
      }
    });
    return atomicBoolean.get();

  }

  public boolean promptRequested(final String message, final String title, final AtomicReference<String> result) {
    runModal(new Runnable() {
      public void run() {
        // The holder's current value prefills the text field; cancelling stores null, which makes
        // the method return false.
        result.getAndSet((String) JOptionPane.showInputDialog(null, message, title, JOptionPane.QUESTION_MESSAGE, null, null, result.get()));
      }
    });
    return result.get() != null;
  }

  public String selectRequested(final String message, final String title, final Set<String> options) {
    final AtomicReference<String> result = new AtomicReference<String>();
    runModal(new Runnable() {
      public void run() {
        Object[] input = options.toArray();
        // With an options array the dialog offers a choice list in the set's iteration order with
        // nothing preselected; the chosen element comes back, or null on cancel.
        result.getAndSet((String) JOptionPane.showInputDialog(null, message, title, JOptionPane.QUESTION_MESSAGE, null, input, null));
      }
    });
    return result.get();
  }
}
