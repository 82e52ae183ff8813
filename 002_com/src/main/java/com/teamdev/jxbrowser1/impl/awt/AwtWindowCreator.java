/*
 * Hosts each child browser in a new JDialog owned by the window that contains the parent
 * component. DialogBrowserWindow puts the browser component in the dialog and copies page title
 * changes into the dialog title. On window close it either disposes the whole browser or only
 * detaches it, depending on a chrome flag. Size, visibility and title changes are queued to the
 * Swing event thread.
 */
package com.teamdev.jxbrowser1.impl.awt;

import com.teamdev.jxbrowser1.WebBrowser;
import com.teamdev.jxbrowser1.WebBrowserWindow;
import com.teamdev.jxbrowser1.WindowCreator;
import com.teamdev.jxbrowser1.event.TitleChangeEvent;
import com.teamdev.jxbrowser1.event.TitleChangeListener;
import com.teamdev.jxbrowser1.mozilla.MozillaWebBrowser;
import com.teamdev.xpcom.mozilla.FlagUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class AwtWindowCreator implements WindowCreator {

  /**
   * contextFlags is not used; each call returns a new, not yet visible dialog window.
   */
  public WebBrowserWindow createChildWindow(Component parentComponent, long contextFlags) {
    return new DialogBrowserWindow(parentComponent);
  }

  private static class DialogTitleListener implements TitleChangeListener {
    private final JDialog dialog;

    DialogTitleListener(JDialog dialog) {
      this.dialog = dialog;
    }

    /**
     * setTitle is queued to the Swing event thread, whichever thread reports the change.
     */
    public void titleChanged(final TitleChangeEvent event) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          dialog.setTitle(event.getTitle());
        }
      });
    }
  }

  public class DialogBrowserWindow implements WebBrowserWindow {
    private JDialog dialog;
    private WebBrowser browser;
    private volatile boolean closed;

    /**
     * A Frame ancestor becomes the dialog's owner; any other ancestor is cast to Dialog. A window
     * ancestor that is neither therefore throws ClassCastException.
     */
    DialogBrowserWindow(Component component) {
      Window window = SwingUtilities.getWindowAncestor(component);
      if (window instanceof Frame) {
        dialog = new JDialog((Frame)window);
      } else {
        dialog = new JDialog((Dialog)window);
      }
      dialog.setLocationRelativeTo(window);
    }

    /**
     * True before a dialog exists and after close or the non-disposing windowClosing handler has
     * run.
     */
    public boolean isClosed() {
      return null == dialog || closed;
    }

    public boolean isResizable() {
      return dialog.isResizable();
    }

    public synchronized void setModal(boolean modal) {
      dialog.setModal(modal);
    }

    public synchronized void setResizable(boolean resizable) {
      dialog.setResizable(resizable);
    }

    /**
     * The lock covers only queuing; the actual resize runs later on the Swing thread.
     */
    public synchronized void setSize(final int width, final int height) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          dialog.setSize(width, height);
        }
      });
    }

    public void setVisible(final boolean visible) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          dialog.setVisible(visible);
        }
      });
    }

    /**
     * Expects a MozillaWebBrowser, since it is cast below, and should be called once per window.
     * When FlagUtil reports bit 32768 set in the container window's chrome flags, closing the
     * dialog calls close(), which disposes the browser. Otherwise closing removes the component
     * and title listener and disposes only the dialog.
     */
    public void setWebBrowser(WebBrowser webBrowser) {
      this.browser = webBrowser;
      dialog.getContentPane().add(this.browser.getComponent(), BorderLayout.CENTER);
      final DialogTitleListener titleListener = new DialogTitleListener(dialog);

      browser.addTitleChangeListener(titleListener);

      MozillaWebBrowser mozillaWebBrowser = (MozillaWebBrowser)webBrowser;
      final long flags = mozillaWebBrowser.getWebBrowser().getContainerWindow().getChromeFlags();

      if (FlagUtil.checkFlag(flags, 32768L)) {
        WindowAdapter windowListener = new WindowAdapter() {
          @Override
          public void windowClosing(WindowEvent e) {
            close();
          }
        };
        dialog.addWindowListener(windowListener);
      } else {
        dialog.addWindowListener(new WindowAdapter() {
          @Override
          public void windowClosing(WindowEvent e) {
            dialog.getContentPane().remove(browser.getComponent());
            browser.removeTitleChangeListener(titleListener);
            dialog.dispose();
            closed = true;
          }
        });
      }
    }

    /**
     * The browser is disposed before the dialog, and setWebBrowser must have run first because
     * browser is otherwise null.
     */
    public void close() {
      browser.dispose();
      dialog.dispose();
      closed = true;
    }
  }
}
