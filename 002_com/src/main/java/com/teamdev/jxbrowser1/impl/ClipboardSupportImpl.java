/*
 * Runs clipboard and selection commands for an embedded Mozilla browser, always on the XPCOM
 * thread through Xpcom.invokeLater or Xpcom.invokeAndWait. Browser-wide commands reach
 * nsIClipboardCommands through the browser's base window and its interface requestor. Per-element
 * commands use the nsIEditor of an editable DOM element, or of the currently focused element.
 * Action methods only queue their work and return at once. Most query methods block until the
 * XPCOM thread answers; canPasteClipboardContent instead asks the AWT system clipboard directly.
 */
package com.teamdev.jxbrowser1.impl;

import com.teamdev.jxbrowser1.ClipboardSupport;
import com.teamdev.jxbrowser1.impl.dom.DomProxy;
import com.teamdev.xpcom.Xpcom;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.mozilla.interfaces.nsIBaseWindow;
import org.mozilla.interfaces.nsIClipboardCommands;
import org.mozilla.interfaces.nsIDOMNSEditableElement;
import org.mozilla.interfaces.nsIEditor;
import org.mozilla.interfaces.nsIInterfaceRequestor;
import org.mozilla.interfaces.nsISelectionController;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebBrowserFocus;
import org.w3c.dom.Node;

public class ClipboardSupportImpl implements ClipboardSupport {

  /**
   * The only state the class keeps; every task resolves the interfaces it needs from this browser
   * again on each call, and caches nothing between calls.
   */
  private final nsIWebBrowser browser;

  public ClipboardSupportImpl(nsIWebBrowser browser) {
    this.browser = browser;
  }

  /**
   * Returns the editor of the specified editable element.
   */
  private static nsIEditor getNsEditor(Node node) {
    // The node must be a DomProxy, because the cast unwraps it to reach the underlying XPCOM
    // object; any other Node implementation throws ClassCastException on the XPCOM thread.
    return ((nsIDOMNSEditableElement) ((DomProxy) node).getImplementingEntity()
            .queryInterface("{b33eb56c-3120-418c-892b-774b00c7dde8}")).getEditor();
  }

  /**
   * Returns the editor of the element that currently has focus in the specified browser.
   */
  private static nsIEditor getNsEditor(nsIWebBrowser browser) {
    // Follows the browser's focus to the focused element, and then asks that element for its
    // editor. Commands built on this helper act on whichever element holds focus when the queued
    // task runs, not when it was queued.
    return ((nsIDOMNSEditableElement) ((nsIWebBrowserFocus) browser.queryInterface(
            "{9c5d3c58-1dd1-11b2-a1c9-f3699284657a}"))
            .getFocusedElement().queryInterface("{00000000-0000-0000-c000-000000000046}")
            .queryInterface("{b33eb56c-3120-418c-892b-774b00c7dde8}")).getEditor();
  }

  public void cutSelection() {
    // Only queued here, so the caller returns before the cut happens, and it learns of no result
    // or error from the task.
    Xpcom.invokeLater(new Runnable() {
      public void run() {
        // Base window, interface requestor, clipboard commands: the same lookup chain used by
        // every browser-wide method in this class.
        nsIBaseWindow baseWindow = (nsIBaseWindow) browser.queryInterface("{046bc8a0-8015-11d3-af70-00a024ffc08c}");
        nsIInterfaceRequestor ir = (nsIInterfaceRequestor) baseWindow.queryInterface(
                "{033a1470-8b2a-11d3-af88-00a024ffc08c}");

        final nsIClipboardCommands clipboardCommands = (nsIClipboardCommands) ir.getInterface(
                "{b8100c90-73be-11d2-92a5-00105a1b0d64}");
        // The guard turns the call into a no-op when there is nothing that can be cut.
        if (clipboardCommands.canCutSelection()) {
          clipboardCommands.cutSelection();
        }
      }
    });
  }

  public void cutSelection(final Node node) {
    Xpcom.invokeLater(new Runnable() {
      public void run() {
        nsIEditor nsEditor = getNsEditor(node);
        if (nsEditor.canCut()) {
          nsEditor.cut();
          // After the cut, the caret is turned back on in that element's selection controller.
          nsEditor.getSelectionController().setCaretEnabled(true);
        }
      }
    });
  }

  public boolean canCutSelection() {
    // The anonymous Runnable can only capture final locals, so the answer is passed back through
    // this holder. invokeAndWait returns only after run has finished, so get() then sees the value
    // that run set.
    final AtomicBoolean result = new AtomicBoolean();
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        nsIBaseWindow baseWindow = (nsIBaseWindow) browser.queryInterface("{046bc8a0-8015-11d3-af70-00a024ffc08c}");
        nsIInterfaceRequestor ir = (nsIInterfaceRequestor) baseWindow.queryInterface(
                "{033a1470-8b2a-11d3-af88-00a024ffc08c}");

        final nsIClipboardCommands clipboardCommands = (nsIClipboardCommands) ir.getInterface(
                "{b8100c90-73be-11d2-92a5-00105a1b0d64}");
        result.set(clipboardCommands.canCutSelection());
      }
    });
    return result.get();
  }

  public void copySelectionToClipboard() {
    Xpcom.invokeLater(new Runnable() {
      public void run() {
        nsIBaseWindow baseWindow = (nsIBaseWindow) browser.queryInterface("{046bc8a0-8015-11d3-af70-00a024ffc08c}");
        nsIInterfaceRequestor ir = (nsIInterfaceRequestor) baseWindow.queryInterface(
                "{033a1470-8b2a-11d3-af88-00a024ffc08c}");

        final nsIClipboardCommands clipboardCommands = (nsIClipboardCommands) ir.getInterface(
                "{b8100c90-73be-11d2-92a5-00105a1b0d64}");
        if (clipboardCommands.canCopySelection()) {
          clipboardCommands.copySelection();
        }
      }
    });
  }

  public void copySelectionToClipboard(final Node node) {
    Xpcom.invokeLater(new Runnable() {
      public void run() {
        nsIEditor nsEditor = getNsEditor(node);
        if (nsEditor.canCopy()) {
          nsEditor.copy();
          nsEditor.getSelectionController().setCaretEnabled(true);
        }
      }
    });
  }

  public boolean canCopySelection() {
    // Same hand-back pattern as canCutSelection, but with a one-element array. Unboxing at the
    // return relies on run having set result[0] before invokeAndWait returns.
    final Boolean[] result = new Boolean[1];
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        nsIBaseWindow baseWindow = (nsIBaseWindow) browser.queryInterface("{046bc8a0-8015-11d3-af70-00a024ffc08c}");
        nsIInterfaceRequestor ir = (nsIInterfaceRequestor) baseWindow.queryInterface(
                "{033a1470-8b2a-11d3-af88-00a024ffc08c}");

        final nsIClipboardCommands clipboardCommands = (nsIClipboardCommands) ir.getInterface(
                "{b8100c90-73be-11d2-92a5-00105a1b0d64}");
        result[0] = clipboardCommands.canCopySelection();
      }
    });
    return result[0];
  }

  public void pasteClipboardContent() {
    Xpcom.invokeLater(new Runnable() {
      public void run() {
      nsIBaseWindow baseWindow = (nsIBaseWindow) browser.queryInterface("{046bc8a0-8015-11d3-af70-00a024ffc08c}");
      nsIInterfaceRequestor ir = (nsIInterfaceRequestor) baseWindow.queryInterface(
          "{033a1470-8b2a-11d3-af88-00a024ffc08c}");

      final nsIClipboardCommands clipboardCommands = (nsIClipboardCommands) ir.getInterface(
          "{b8100c90-73be-11d2-92a5-00105a1b0d64}");
        // Unlike cut and copy, no availability check is made before pasting.
        clipboardCommands.paste();
      }
    });
  }

  public void pasteClipboardContent(final Node node) {
    Xpcom.invokeLater(new Runnable() {
      public void run() {
        nsIEditor nsEditor = getNsEditor(node);
        nsEditor.paste(1);
        nsEditor.getSelectionController().setCaretEnabled(true);
      }
    });
  }

  public boolean canPasteClipboardContent() {
    // Runs on the calling thread, with no XPCOM call. It reports true only when the AWT system
    // clipboard offers plain text, so content in other formats gives false. AWT throws
    // IllegalStateException if another application holds the clipboard at that moment.
    return Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(
            DataFlavor.stringFlavor);
  }

  public void deleteSelection() {
    Xpcom.invokeLater(new Runnable() {
      public void run() {
        // Acts on the focused element's editor. The canCut check is the gate, so the delete runs
        // only when the editor reports that its selection can be cut.
        nsIEditor nsEditor = getNsEditor(browser);
        if (nsEditor.canCut()) {
          nsEditor.deleteSelection((short) 0);
          nsEditor.getSelectionController().setCaretEnabled(true);
        }
      }
    });
  }

  public void deleteSelection(final Node node) {
    Xpcom.invokeLater(new Runnable() {
      public void run() {

        nsIEditor nsEditor = getNsEditor(node);
        if (nsEditor.canCut()) {
          nsEditor.deleteSelection((short) 0);
          nsEditor.getSelectionController().setCaretEnabled(true);
        }

      }
    });
  }

  /**
   * The lock is held only while the task is queued, not while selectAll runs on the XPCOM thread.
   */
  public synchronized void selectAll() {
    Xpcom.invokeLater(new Runnable() {
      public void run() {
        nsIBaseWindow baseWindow = (nsIBaseWindow) browser.queryInterface("{046bc8a0-8015-11d3-af70-00a024ffc08c}");

        nsIInterfaceRequestor ir = (nsIInterfaceRequestor) baseWindow.queryInterface(
                "{033a1470-8b2a-11d3-af88-00a024ffc08c}");

        nsIClipboardCommands clipboardCommands = (nsIClipboardCommands) ir.getInterface(
                "{b8100c90-73be-11d2-92a5-00105a1b0d64}");

        clipboardCommands.selectAll();

        // Repaints the base window right after the selection changes.
        baseWindow.repaint(true);
      }
    });
  }

  public void selectAll(final Node node) {
    Xpcom.invokeLater(new Runnable() {
      public void run() {
        nsIEditor nsEditor = getNsEditor(node);
        // Unlike the browser-wide selectAll, this variant does not repaint afterwards.
        nsEditor.selectAll();
      }
    });
  }

  public boolean canSelection() {
    final AtomicBoolean result = new AtomicBoolean();
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        nsIBaseWindow baseWindow = (nsIBaseWindow) browser.queryInterface("{046bc8a0-8015-11d3-af70-00a024ffc08c}");
        nsIInterfaceRequestor ir = (nsIInterfaceRequestor) baseWindow.queryInterface(
                "{033a1470-8b2a-11d3-af88-00a024ffc08c}");

        final nsIClipboardCommands clipboardCommands = (nsIClipboardCommands) ir.getInterface(
                "{b8100c90-73be-11d2-92a5-00105a1b0d64}");
        // The answer comes from canCopySelection, so this reports true exactly when there is a
        // selection that can be copied.
        result.set(clipboardCommands.canCopySelection());
      }
    });
    return result.get();
  }

  public void setDisplaySelection() {
    Xpcom.invokeLater(new Runnable() {
      public void run() {
        nsIEditor nsEditor = getNsEditor(browser);
        final nsISelectionController nsiSelectionController
                = nsEditor.getSelectionController();
        // The display-selection value changes only when it currently equals 1. Any other value is
        // left as it is, and caret visibility during selection is then not touched either.
        if (nsiSelectionController.getDisplaySelection() == 1) {
          nsEditor.getSelectionController().setCaretVisibilityDuringSelection(true);
          nsiSelectionController.setDisplaySelection((short) 2);

        }
      }
    });
  }

  public void setDisplaySelection(final Node node) {
    Xpcom.invokeLater(new Runnable() {
      public void run() {
        nsIEditor nsEditor = getNsEditor(node);
        final nsISelectionController nsiSelectionController
                = nsEditor.getSelectionController();
        // Same state check and transition as setDisplaySelection(), but on the given element's
        // editor instead of the focused one.
        if (nsiSelectionController.getDisplaySelection() == 1) {
          nsEditor.getSelectionController().setCaretVisibilityDuringSelection(true);
          nsiSelectionController.setDisplaySelection((short) 2);

        }
      }
    });
  }

}
