package com.dordefen.shared.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXPanel;

/**
 * Static Swing helpers: wrapping panels, running work on the Swing thread, option-pane dialogs
 * shown from the Swing thread, and window placement.
 */
public final class SwingTools
{
    private static Logger _logger = Logger.getLogger(SwingTools.class);

    private SwingTools()
    {
    }

    // ------------------------------------------------------------------ threads

    /**
     * Runs the runnable on the Swing thread and waits for it. Already on the Swing thread it runs
     * inline, so the caller can read a SwingRunnable's result right after this returns. An
     * exception from the runnable is logged, not passed on.
     */
    public static void safeInvokeAndWait(Runnable runnable)
    {
      if (SwingUtilities.isEventDispatchThread())
      { try
        { runnable.run();
        }
        catch (RuntimeException e)
        { _logger.error("Error running on the Swing thread", e);
        }
        return;
      }
      try
      { SwingUtilities.invokeAndWait(runnable);
      }
      catch (InvocationTargetException e)
      { _logger.error("Error running on the Swing thread", e.getCause());
      }
      catch (InterruptedException e)
      { _logger.error("Interrupted while waiting for the Swing thread", e);
        Thread.currentThread().interrupt();
      }
    }

    /** Queues the runnable on the Swing thread; an exception from it is logged. */
    public static void safeInvokeLater(final Runnable runnable)
    {
      SwingUtilities.invokeLater(new Runnable()
      { public void run()
        { try
          { runnable.run();
          }
          catch (RuntimeException e)
          { _logger.error("Error running on the Swing thread", e);
          }
        }
      });
    }

    /** Builds an object of the class with its no-argument constructor on the Swing thread. */
    public static Object newInstance(Class theClass)
    {
      return newInstance(theClass, new Class[0], new Object[0]);
    }

    /**
     * Builds an object of the class on the Swing thread with the constructor of the given
     * parameter types. A failure is logged and thrown on as a RuntimeException.
     */
    public static Object newInstance(final Class theClass, final Class[] paramTypes, final Object[] params)
    {
      final Throwable[] failure = new Throwable[1];
      SwingRunnable creator = new SwingRunnable()
      { public void run()
        { try
          { Constructor constructor = theClass.getConstructor(paramTypes);
            setResult(constructor.newInstance(params));
          }
          catch (InvocationTargetException e)
          { failure[0] = e.getCause();
          }
          catch (Exception e)
          { failure[0] = e;
          }
        }
      };
      safeInvokeAndWait(creator);
      if (failure[0] != null)
      { _logger.error("Could not create " + theClass.getName(), failure[0]);
        throw new RuntimeException("Could not create " + theClass.getName(), failure[0]);
      }
      return creator.getResult();
    }

    // ------------------------------------------------------------------ dialogs

    public static void showMessageDialog(Component parent, Object message)
    {
      showMessageDialog(parent, message, defaultTitle("OptionPane.messageDialogTitle"), JOptionPane.INFORMATION_MESSAGE);
    }

    public static void showMessageDialog(Component parent, Object message, String title, int messageType)
    {
      showMessageDialog(parent, message, title, messageType, null);
    }

    public static void showMessageDialog(final Component parent, final Object message, final String title, final int messageType, final Icon icon)
    {
      safeInvokeAndWait(new Runnable()
      { public void run()
        { JOptionPane.showMessageDialog(parent, message, title, messageType, icon);
        }
      });
    }

    public static int showConfirmDialog(Component parent, Object message)
    {
      return showConfirmDialog(parent, message, defaultTitle("OptionPane.titleText"), JOptionPane.YES_NO_CANCEL_OPTION);
    }

    public static int showConfirmDialog(Component parent, Object message, String title, int optionType)
    {
      return showConfirmDialog(parent, message, title, optionType, JOptionPane.QUESTION_MESSAGE);
    }

    public static int showConfirmDialog(final Component parent, final Object message, final String title, final int optionType, final int messageType)
    {
      SwingRunnable runnable = new SwingRunnable()
      { public void run()
        { setResult(Integer.valueOf(JOptionPane.showConfirmDialog(parent, message, title, optionType, messageType)));
        }
      };
      safeInvokeAndWait(runnable);
      return runnable.getResult() == null ? JOptionPane.CLOSED_OPTION : ((Integer) runnable.getResult()).intValue();
    }

    public static int showOptionDialog(final Component parent, final Object message, final String title, final int optionType,
                                       final int messageType, final Icon icon, final Object[] options, final Object initialValue)
    {
      SwingRunnable runnable = new SwingRunnable()
      { public void run()
        { setResult(Integer.valueOf(JOptionPane.showOptionDialog(parent, message, title, optionType, messageType, icon, options, initialValue)));
        }
      };
      safeInvokeAndWait(runnable);
      return runnable.getResult() == null ? JOptionPane.CLOSED_OPTION : ((Integer) runnable.getResult()).intValue();
    }

    public static String showInputDialog(Component parent, Object message)
    {
      return showInputDialog(parent, message, null);
    }

    /** The third argument is the text the input field starts with. */
    public static String showInputDialog(final Component parent, final Object message, final Object initialSelectionValue)
    {
      SwingRunnable runnable = new SwingRunnable()
      { public void run()
        { setResult(JOptionPane.showInputDialog(parent, message, initialSelectionValue));
        }
      };
      safeInvokeAndWait(runnable);
      return (String) runnable.getResult();
    }

    public static Object showInputDialog(final Component parent, final Object message, final String title, final int messageType,
                                         final Icon icon, final Object[] selectionValues, final Object initialSelectionValue)
    {
      SwingRunnable runnable = new SwingRunnable()
      { public void run()
        { setResult(JOptionPane.showInputDialog(parent, message, title, messageType, icon, selectionValues, initialSelectionValue));
        }
      };
      safeInvokeAndWait(runnable);
      return runnable.getResult();
    }

    private static String defaultTitle(String key)
    {
      String title = javax.swing.UIManager.getString(key);
      return title == null ? "" : title;
    }

    /** Makes the progress monitor pop up at once instead of after its usual delay. */
    public static void showProgressMonitorNow(final ProgressMonitor monitor)
    {
      safeInvokeAndWait(new Runnable()
      { public void run()
        { monitor.setMillisToDecideToPopup(0);
          monitor.setMillisToPopup(0);
          // At the minimum value ProgressMonitor predicts exactly millisToPopup, which now pops up.
          monitor.setProgress(monitor.getMinimum());
        }
      });
    }

    // ------------------------------------------------------------------ windows

    private static Rectangle screenBounds()
    {
      return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
    }

    /**
     * Centers the window on the screen. A window bigger than the screen less margin on every side
     * is first shrunk to fit.
     */
    public static void centerOnScreen(Window window, int margin)
    {
      Rectangle screen = screenBounds();
      screen.grow(-margin, -margin);
      Dimension size = window.getSize();
      size.width = Math.min(size.width, screen.width);
      size.height = Math.min(size.height, screen.height);
      window.setSize(size);
      centerOnRect(window, screen);
    }

    public static void centerOnRect(Window window, Rectangle rect)
    {
      Dimension size = window.getSize();
      window.setLocation(rect.x + (rect.width - size.width) / 2, rect.y + (rect.height - size.height) / 2);
    }

    /** Centers the window over the parent; with no parent shown, on the screen. */
    public static void centerOnParent(Window window, Component parent)
    {
      if (parent == null || !parent.isShowing())
      { centerOnRect(window, screenBounds());
        return;
      }
      centerOnRect(window, new Rectangle(parent.getLocationOnScreen(), parent.getSize()));
    }

    /** Sizes the window to the usable screen less border on every side. */
    public static void maximizeWindow(Window window, int border)
    {
      Rectangle screen = screenBounds();
      screen.grow(-border, -border);
      window.setBounds(screen);
    }

    /** The window holding the component, or the component itself when it is a window. */
    public static Window getWindow(Component component)
    {
      if (component == null) return null;
      if (component instanceof Window) return (Window) component;
      return SwingUtilities.getWindowAncestor(component);
    }

    // ------------------------------------------------------------------ wrapping panels

    private static JPanel newPanel(java.awt.LayoutManager layout)
    {
      JPanel panel = new JPanel(layout);
      panel.setOpaque(false);
      return panel;
    }

    /** Holds the component at its preferred size, centred, however large the wrapper gets. */
    public static JComponent wrapAtNaturalSize(Component component)
    {
      return wrapAtNaturalSize(component, FlowLayout.CENTER, 0);
    }

    public static JComponent wrapAtNaturalSize(Component component, int align)
    {
      return wrapAtNaturalSize(component, align, 0);
    }

    public static JComponent wrapAtNaturalSize(Component component, int align, int gap)
    {
      JPanel panel = newPanel(new FlowLayout(align, gap, gap));
      panel.add(component);
      return panel;
    }

    /** The component in a FlowLayout with FlowLayout's default gaps. */
    public static JComponent wrapInFlowLayout(Component component)
    {
      JPanel panel = newPanel(new FlowLayout());
      panel.add(component);
      return panel;
    }

    public static JComponent wrapInFlowLayout(Component component, int align)
    {
      JPanel panel = newPanel(new FlowLayout(align));
      panel.add(component);
      return panel;
    }

    public static JComponent wrapInFlowLayout(Component component, int align, int gap)
    {
      JPanel panel = newPanel(new FlowLayout(align, gap, gap));
      panel.add(component);
      return panel;
    }

    /** The component filling a panel with an empty border of inset pixels. */
    public static JComponent wrapWithInset(Component component, int inset)
    {
      return wrapWithBorder(component, BorderFactory.createEmptyBorder(inset, inset, inset, inset));
    }

    public static JComponent wrapWithBorder(Component component, Border border)
    {
      JPanel panel = newPanel(new BorderLayout());
      panel.setBorder(border);
      panel.add(component, BorderLayout.CENTER);
      return panel;
    }

    /** Inset, etched line, inset: the component framed with space on both sides of the line. */
    public static JComponent wrapWithTripleBorder(Component component, int inset)
    {
      return wrapWithInset(wrapWithBorder(wrapWithInset(component, inset), BorderFactory.createEtchedBorder()), inset);
    }

    /** A header label above the component, both inside the border. */
    public static JComponent wrapWithBorderAndHeader(Component component, Border border, String header)
    {
      JPanel panel = newPanel(new BorderLayout());
      panel.setBorder(border);
      panel.add(new JLabel(header), BorderLayout.NORTH);
      panel.add(component, BorderLayout.CENTER);
      return panel;
    }

    public static JComponent wrapWithBorderAndHeaderAndInset(Component component, Border border, String header, int inset)
    {
      return wrapWithBorderAndHeaderAndInset(component, border, header, null, inset);
    }

    /** As wrapWithBorderAndHeader, with inset pixels inside the border and the header in headerColor (if not null). */
    public static JComponent wrapWithBorderAndHeaderAndInset(Component component, Border border, String header, Color headerColor, int inset)
    {
      JPanel panel = newPanel(new BorderLayout());
      panel.setBorder(BorderFactory.createCompoundBorder(border, BorderFactory.createEmptyBorder(inset, inset, inset, inset)));
      JLabel label = new JLabel(header);
      if (headerColor != null) label.setForeground(headerColor);
      panel.add(label, BorderLayout.NORTH);
      panel.add(component, BorderLayout.CENTER);
      return panel;
    }

    /**
     * A panel laying the items out left to right. An item is a Component or an Integer, which
     * stands for a gap of that many pixels.
     */
    public static JXPanel getHorizontalLayedOutPanel(Object[] items)
    {
      return layOut(items, BoxLayout.X_AXIS);
    }

    /** As getHorizontalLayedOutPanel, top to bottom. */
    public static JXPanel getVerticalLayedOutPanel(Object[] items)
    {
      return layOut(items, BoxLayout.Y_AXIS);
    }

    private static JXPanel layOut(Object[] items, int axis)
    {
      JXPanel panel = new JXPanel();
      panel.setOpaque(false);
      panel.setLayout(new BoxLayout(panel, axis));
      for (Object item : items)
      { if (item instanceof Integer)
        { int gap = ((Integer) item).intValue();
          panel.add(axis == BoxLayout.X_AXIS ? Box.createHorizontalStrut(gap) : Box.createVerticalStrut(gap));
        }
        else if (item instanceof Component)
        { panel.add((Component) item);
        }
      }
      return panel;
    }
}
