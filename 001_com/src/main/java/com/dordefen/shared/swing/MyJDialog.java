package com.dordefen.shared.swing;

import com.dordefen.shared.swing.safe.SafeJDialog;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

/**
 * The application's dialog: a SafeJDialog that can center itself over its owner and be made for
 * any component, owned by that component's window.
 */
public class MyJDialog extends SafeJDialog
{
    public static final long serialVersionUID = 1L;

    public MyJDialog()
    { super();
    }

    public MyJDialog(Dialog dialog)
    { super(dialog);
    }

    public MyJDialog(Frame frame)
    { super(frame);
    }

    /**
     * A new dialog owned by the window that holds parent (or by parent itself when it is a
     * window). Without such a Frame or Dialog the dialog gets Swing's shared hidden owner.
     */
    public static MyJDialog factoryMethod(Component parent)
    {
      Window window = SwingTools.getWindow(parent);
      if (window instanceof Dialog) return new MyJDialog((Dialog) window);
      if (window instanceof Frame) return new MyJDialog((Frame) window);
      return new MyJDialog();
    }

    /** The owning window, or null for a dialog made without one. */
    public Window getParentWindow()
    {
      return getOwner();
    }

    public void centerOnParent()
    {
      SwingTools.centerOnParent(this, getOwner());
    }
}
