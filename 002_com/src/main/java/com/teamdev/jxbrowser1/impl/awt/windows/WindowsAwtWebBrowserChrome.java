/*
 * Hosts the browser inside an AWTNativeWidget whose factory hands back embedWindow, a native child
 * window created under the message-only parent. When the widget is added to a container, it
 * reparents embedWindow into the AWT window and attaches a DeactivationListener to the ancestor
 * window. On removal, it detaches that listener, parks the native window under the message-only
 * parent again and shrinks to zero size. Canvas resizes are forwarded to both embedWindow and the
 * base window, clicks activate browser focus, and the focus navigation methods move AWT focus to
 * the neighbouring components.
 */
package com.teamdev.jxbrowser1.impl.awt.windows;

import com.jniwrapper.win32.Handle;
import com.jniwrapper.win32.system.Module;
import com.jniwrapper.win32.ui.Wnd;
import com.teamdev.jxbrowser1.impl.awt.AwtWebBrowserChrome;
import com.teamdev.xpcom.Xpcom;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

import org.mozilla.interfaces.nsISupports;

/**
 * Windows specific extension of the AwtWebBrowserChrome class.
 *
 */
public class WindowsAwtWebBrowserChrome extends AwtWebBrowserChrome {
    /**
     * Stub handle
     */
    private static final Handle NULL = new Handle();

    /**
     * HWND_MESSAGE window identifier
     */
    private static final Wnd MSG_ONLY_WINDOW = new Wnd(-3);
    /**
     * Set by createNativeWindow. The factory returns whatever this holds when the widget is first
     * added, so createNativeWindow must run before the canvas becomes displayable.
     */
    private Wnd embedWindow;
    /**
     * Non-null only while a listener is attached, so repeated add and remove calls attach and
     * detach at most one listener.
     */
    private DeactivationListener windowListener;
    public WindowsAwtWebBrowserChrome() {
        // Returns the existing window instead of creating one; AWTNativeWidget calls this only
        // while its widget is null and reuses the result afterwards.
        AWTNativeWidget.WidgetFactory2 factory = new AWTNativeWidget.WidgetFactory2() {
            public Wnd createWidget() {
                return embedWindow;
            }
        };
        _canvas = new AWTNativeWidget(factory) {
            public void addNotify() {
                super.addNotify();
                WindowsAwtWebBrowserChrome.this.addWindowListenerForFirstAncestorOfCanvas();
            }
            public void removeNotify() {
                removeWindowListenerForFirstAncestorOfCanvas();
                super.removeNotify();
                // The size is reset after removal, so a later layout to a real size changes the
                // size again and fires componentResized, which resizes the native windows.
                setSize(0, 0);
            }
        };
        _canvas.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                Xpcom.invokeLater(new Runnable() {
                    public void run() {
                        getWebBrowserFocus().activate();
                    }
                });
            }
        });
        _canvas.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                // The size is read when the event arrives and passed by value, so the queued
                // resize uses this event's size.
                Component alias = e.getComponent();
                Dimension size = alias.getSize();
                resizeNativeWindow(size.width, size.height);
            }
        });
    }
    private void removeWindowListenerForFirstAncestorOfCanvas() {
        if (windowListener != null) {
            Window w = SwingUtilities.getWindowAncestor(_canvas);
            w.removeWindowListener(windowListener);
            windowListener = null;
        }
    }
    private void addWindowListenerForFirstAncestorOfCanvas() {
        // The null check keeps a repeated addNotify from attaching a second listener.
        if (windowListener == null) {
            Window w = SwingUtilities.getWindowAncestor(_canvas);
            windowListener = new DeactivationListener();
            w.addWindowListener(windowListener);
        }
    }
    /**
     * Resize window to the given dimensions.
     * @param width  window width
     * @param height window Height
     */
    protected void resizeNativeWindow(final int width, final int height) {
        Xpcom.invokeLater(new Runnable() {
            public void run() {
                // The native child and the base window are both placed at the origin with the
                // canvas size; for example, an 800x600 canvas gives moveWindow(0, 0, 800, 600) and
                // setPositionAndSize(0, 0, 800, 600, true).
                embedWindow.moveWindow(0, 0, width, height);
                getBaseWindow().setPositionAndSize(0, 0, width, height, true);
            }
        });
    }
    protected void createNativeWindow() {
        final String windowClassName = "JxBrowserWindowClassName";
        // WS_CHILD | WS_CLIPSIBLINGS | WS_CLIPCHILDREN
        int style = 1174405120;
        Module module = Module.getCurrent();
        // Created with the message-only window as parent, so it stays detached until
        // AWTNativeWidget.addNotify reparents it.
        embedWindow = Wnd.createWindow(windowClassName, "JxBrowser", style, 0L, 0L, 16777216L, 16777216L, MSG_ONLY_WINDOW, NULL, module, NULL);
    }
    
    @Override
    protected void insertNativeWindow() {
    }

    @Override
    protected void removeNativeWindow() {
    }
    public long getSiteWindow() {
        // Returns 0 before createNativeWindow has run, otherwise the window's handle value.
        return embedWindow == null ? 0 : embedWindow.getValue();
    }

    public void focusNextElement() {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                // Skipped when the canvas is not displayable. The canvas takes focus first so that
                // transferFocus moves on from it to the next component in traversal order.
                if (_canvas.isDisplayable()) {
                    _canvas.requestFocus();
                    _canvas.transferFocus();
                }
            }
        });
    }

    public void focusPrevElement() {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                if (_canvas.isDisplayable()) {
                    _canvas.requestFocus();
                    _canvas.transferFocusBackward();
                }
            }
        });
    }
    /**
     * The destroy is queued through Xpcom.invokeLater, while the canvas's removeNotify is called
     * directly on the calling thread.
     */
    public void dispose() {
        Xpcom.invokeLater(new Runnable() {
            public void run() {
                getBaseWindow().destroy();
            }
        });
        _canvas.removeNotify();
    }
    public void observe(nsISupports aSubject, String aTopic, String aData) {
    }

    public void setFocus() {
        _canvas.requestFocus();
    }
    /*
     * Deactivates the browser focus when the ancestor AWT window
     * is deactivated.
     */
    private class DeactivationListener extends WindowAdapter {
        /**
         * Deactivating the ancestor window clears browser focus. There is no matching activation
         * handler here; the canvas mouse listener reactivates browser focus on a click.
         */
        public void windowDeactivated(WindowEvent e) {
            Xpcom.invokeLater(new Runnable() {
                public void run() {
                    getWebBrowserFocus().deactivate();
                }
            });
        }
    }
}
