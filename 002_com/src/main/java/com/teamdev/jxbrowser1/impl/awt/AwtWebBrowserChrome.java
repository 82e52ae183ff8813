/*
 * Binds a Mozilla web browser to an AWT canvas and to a WebBrowserWindow that hosts it.
 * setWebBrowser creates and realizes the native window, registers this object as the container
 * window and adds capturing DOM key and mouse listeners on the window root. Those listeners repost
 * each event to the canvas through KeyEventPoster and MouseEventPoster. Requests for size,
 * visibility, focus and modality are applied to the base window directly and to the
 * WebBrowserWindow through SwingUtilities.invokeLater. Subclasses provide the native site window
 * and its create, insert, remove and resize steps. showAsModal blocks in an XPCOM modal event loop
 * until exitModalEventLoop leaves it.
 */
package com.teamdev.jxbrowser1.impl.awt;

import com.teamdev.jxbrowser1.WebBrowserWindow;
import com.teamdev.jxbrowser1.WindowCreator;
import com.teamdev.jxbrowser1.impl.BrowserWindowBase;
import com.teamdev.jxbrowser1.impl.awt.util.KeyEventPoster;
import com.teamdev.jxbrowser1.impl.awt.util.MouseEventPoster;
import com.teamdev.xpcom.XPCOMManager;
import com.teamdev.xpcom.Xpcom;
import com.teamdev.xpcom.impl.XpcMessageLoop;
import com.teamdev.xpcom.mozilla.JSContntextStackPerformer;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.FocusManager;
import javax.swing.SwingUtilities;

import org.mozilla.interfaces.nsIContextMenuInfo;
import org.mozilla.interfaces.nsIContextMenuListener2;
import org.mozilla.interfaces.nsIDOMEvent;
import org.mozilla.interfaces.nsIDOMEventListener;
import org.mozilla.interfaces.nsIDOMEventTarget;
import org.mozilla.interfaces.nsIDOMKeyEvent;
import org.mozilla.interfaces.nsIDOMMouseEvent;
import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIDOMWindow2;
import org.mozilla.interfaces.nsIDOMWindowInternal;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.xpcom.Mozilla;

public abstract class AwtWebBrowserChrome extends BrowserWindowBase implements nsIContextMenuListener2 {
  // Verifies the license when the class is loaded.
  static {
    // getInstance throws a RuntimeException when the check fails, so initialization of this class
    // fails and no chrome subclass can be created.
    LicenseVerifier.getInstance();
  }

  /**
   * Returned by getBrowserComponent and read by getDimensions, focus transfer,
   * onContentFinishedLoading and the DOM event listeners. Nothing in this class assigns it, so it
   * must be non-null before any of these run.
   */
  protected Component _canvas;
  /**
   * True only while showAsModal is running; it is volatile so that reads on other threads see the
   * update.
   */
  private volatile boolean _modal = false;
  private boolean _inserted = false;
  private final AtomicBoolean _modalDone = new AtomicBoolean(false);
  /**
   * Set through setWebBrowserWindow and read inside Runnables on the Swing event thread, hence
   * volatile.
   */
  private volatile WebBrowserWindow _webBrowserWindow;
  private WindowCreator _windowCreator = null;
  private ContextMenuListener2 _contextMenuListener;
  /**
   * Keeps the last requested visibility even when setVisibility returns without applying it.
   */
  private boolean _visibility = false;


  @Override
  public abstract long getSiteWindow();

  protected abstract void resizeNativeWindow(final int width, final int height);

  private void initImpl() {
  }

  protected void init() {
    initImpl();
  }

  protected abstract void insertNativeWindow();

  protected abstract void createNativeWindow();

  protected abstract void removeNativeWindow();

  /**
   * The order matters: super must store the browser before getWebBrowser works, and the native
   * window is created before the browser is realized. Event forwarding comes last because it needs
   * the content DOM window.
   */
  @Override
  public void setWebBrowser(nsIWebBrowser nsIwebBrowser) {
    super.setWebBrowser(nsIwebBrowser);
    createNativeWindow();
    realizeBrowser();
    getWebBrowser().setContainerWindow(this);
    setUpDomToAwtEventForwarding();
  }

  /**
   * Every listener is registered with useCapture true on the window root, so it sees each event
   * before page targets do. Key events map keydown to KEY_PRESSED, keypress to KEY_TYPED and keyup
   * to KEY_RELEASED. click, mousedown and mouseup pass true as the poster's capturing flag, while
   * mousemove, mouseover and mouseout pass false.
   */
  private void setUpDomToAwtEventForwarding() {
    nsIDOMWindow2 domWindow2 = (nsIDOMWindow2) getWebBrowser().getContentDOMWindow().queryInterface("{73c5fa35-3add-4c87-a303-a850ccf4d65a}");
    nsIDOMEventTarget rootTarget = domWindow2.getWindowRoot();
    rootTarget.addEventListener("keydown", new DomKeyEventListener(AwtWebBrowserChrome.AwtKeyEvent.KEY_PRESSED), true);
    rootTarget.addEventListener("keypress", new DomKeyEventListener(AwtWebBrowserChrome.AwtKeyEvent.KEY_TYPED), true);
    rootTarget.addEventListener("keyup", new DomKeyEventListener(AwtWebBrowserChrome.AwtKeyEvent.KEY_RELEASED), true);

    rootTarget.addEventListener("click", new DomMouseEventListener(MouseEvent.MOUSE_CLICKED, true), true);
    rootTarget.addEventListener("mousedown", new DomMouseEventListener(MouseEvent.MOUSE_PRESSED, true), true);
    rootTarget.addEventListener("mouseup", new DomMouseEventListener(MouseEvent.MOUSE_RELEASED, true), true);

    rootTarget.addEventListener("mousemove", new DomMouseEventListener(MouseEvent.MOUSE_MOVED, false), true);
    rootTarget.addEventListener("mouseover", new DomMouseEventListener(MouseEvent.MOUSE_ENTERED, false), true);
    rootTarget.addEventListener("mouseout", new DomMouseEventListener(MouseEvent.MOUSE_EXITED, false), true);
  }

  public boolean isWindowModal() {
    return _modal;
  }

  public void setInserted(boolean inserted) {
    _inserted = inserted;
  }

  public boolean isInserted() {
    return _inserted;
  }

  /**
   * An active modal loop is left first so that showAsModal can return. _webBrowserWindow must
   * already be set.
   */
  public void destroyBrowserWindow() {
    if (_modal) {
      exitModalEventLoop(1L);
    }

    _webBrowserWindow.close();
  }

  /**
   * Each array receives its value in element 0, and a null array makes the call a no-op; aFlags is
   * not read. Values are the canvas position within its parent and its size. For example, a canvas
   * at (10, 20) sized 800x600 yields x[0]=10, y[0]=20, cx[0]=800 and cy[0]=600. The toolkit is
   * synced before and after the reads.
   */
  public void getDimensions(final long aFlags, final int[] x, final int[] y, final int[] cx, final int[] cy) {
    if (x == null || y == null || cx == null || cy == null) {
      return;
    }

    Toolkit tk = Toolkit.getDefaultToolkit();
    tk.sync();

    x[0] = _canvas.getX();
    y[0] = _canvas.getY();
    cx[0] = _canvas.getWidth();
    cy[0] = _canvas.getHeight();

    tk.sync();
  }

  /**
   * Context menu requests are dropped while no listener is set.
   */
  public void onShowContextMenu(long aContextFlags, nsIContextMenuInfo aInfo) {
    if (_contextMenuListener != null) {
      _contextMenuListener.showContextMenu(aContextFlags, aInfo);
    }
  }

  /**
   * The resize happens later on the Swing event thread and is skipped if no window is attached by
   * then.
   */
  public void sizeBrowserTo(final int width, final int height) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (_webBrowserWindow != null) {
          _webBrowserWindow.setSize(width, height);
        }
      }
    });
  }

  public void disableCanvasFocusable() {
  }


  public Component getBrowserComponent() {
    return _canvas;
  }

  /**
   * Must run on the XPCOM event thread. A JS context stack entry is pushed for the whole call and
   * popped in finally. The dialog is made modal and shown later on the Swing thread, and browser
   * focus is activated meanwhile. The call then blocks in enterModalEventLoop until
   * exitModalEventLoop, possibly through destroyBrowserWindow, leaves it.
   */
  public void showAsModal() {
    assert Xpcom.isEventDispatchThread();
    _modal = true;
    JSContntextStackPerformer contextPerformer = new JSContntextStackPerformer();
    contextPerformer.push();
    try {
      // The check sits inside try, so a missing window still clears _modal and pops the context
      // stack.
      if (null == _webBrowserWindow) {
        throw new IllegalStateException("Fatal WebBrowserWindow not yet crated");
      }

      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          _webBrowserWindow.setModal(true);
          _webBrowserWindow.setVisible(true);
          _webBrowserWindow.setResizable(false);
        }
      });

      getBaseWindow().setFocus();
      getWebBrowserFocus().activate();

      XpcMessageLoop.getInstance().enterModalEventLoop();
    } finally {
      _modal = false;
      contextPerformer.pop();
    }
  }

  @Override
  public void exitModalEventLoop(long aStatus) {
    XpcMessageLoop.getInstance().leaveModalEventLoop();
  }

  /**
   * The native window is resized first, then the base window is positioned and sized, then the
   * WebBrowserWindow is resized on the Swing thread. _webBrowserWindow must be set before that
   * Runnable runs.
   */
  public void setDimensions(final long aFlags, final int x, final int y, final int cx, final int cy) {
    resizeNativeWindow(cx, cy);
    getBaseWindow().setPositionAndSize(x, y, cx, cy, true);
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        _webBrowserWindow.setSize(cx, cy);
      }
    });
  }

  /**
   * Runs on the Swing event thread. Neighbours come from the focus manager's default traversal
   * policy within the canvas's focus cycle root, not from a policy installed on that root.
   */
  private void transferFocus(final boolean forward) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        Container focusCycleRoot = _canvas.getFocusCycleRootAncestor();
        FocusManager focusMgr = FocusManager.getCurrentManager();
        final FocusTraversalPolicy policy = focusMgr.getDefaultFocusTraversalPolicy();
        final Component nextComp = policy.getComponentAfter(focusCycleRoot, _canvas);
        final Component prevComp = policy.getComponentBefore(focusCycleRoot, _canvas);
        // Focus is only moved when the traversal policy offers a component other than the canvas.
        if (forward) {
          if (nextComp != _canvas)
            focusMgr.focusNextComponent(_canvas);
        }
        else {
          if (prevComp != _canvas)
            focusMgr.focusPreviousComponent(_canvas);
        }
      }
    });
  }

  public void focusNextElement() {
    transferFocus(true);
  }

  public void focusPrevElement() {
    transferFocus(false);
  }

  public boolean getVisibility() {
    return _visibility;
  }

  /**
   * The requested value is always recorded, but it is applied only when neither early return
   * fires. A chrome window stays hidden until its chrome has loaded and ignores hide requests; for
   * example, isChrome true, loaded true and visible false returns early. While modal, visibility
   * is left to showAsModal.
   */
  public void setVisibility(final boolean visible) {
    _visibility = visible;
    if (isChrome() && (!isChromeLoaded() || !_visibility)) {
      return;
    }
    if (_modal) {
      return;
    }

    getBaseWindow().setVisibility(visible);
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (null != _webBrowserWindow) {
          _webBrowserWindow.setVisible(visible);
        }
      }
    });
  }

  @Override
  protected void onContentFinishedLoading() {
    nsIDOMWindow contentWindow = getWebBrowser().getContentDOMWindow();


    int[] x = new int[1];
    int[] y = new int[1];
    int[] cx = new int[1];
    int[] cy = new int[1];

    // A base window of 0x0 first lets the content size itself. The base window then takes the
    // canvas size. If either canvas dimension is 0, it falls back to the content's inner size.
    getBaseWindow().getPositionAndSize(x, y, cx, cy);
    if (cx[0] == 0 && cy[0] == 0) {
      contentWindow.sizeToContent();
    }

    if (_canvas.getWidth() == 0 || _canvas.getHeight() == 0) {
      nsIDOMWindowInternal contentInternal = XPCOMManager.getInstance().queryInterface(contentWindow, nsIDOMWindowInternal.class);
      getBaseWindow().setSize(contentInternal.getInnerWidth(), contentInternal.getInnerHeight(), true);
    }
    else {
      getBaseWindow().setSize(_canvas.getWidth(), _canvas.getHeight(), true);
    }

    // The window is shown once content has loaded, whatever earlier setVisibility calls requested.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (null != _webBrowserWindow) {
          _webBrowserWindow.setVisible(true);
        }
      }
    });
  }

  public void setWebBrowserWindow(WebBrowserWindow webBrowserWindow) {
    Lock lock = new ReentrantLock(true);
    lock.lock();

    try {
      this._webBrowserWindow = webBrowserWindow;
    } finally {
      lock.unlock();
    }
  }

  public WindowCreator getWindowCreator() {
    return _windowCreator;
  }

  public void setWindowCreator(WindowCreator windowCreator) {
    Lock lock = new ReentrantLock(true);
    lock.lock();

    try {
      this._windowCreator = windowCreator;
    } finally {
      lock.unlock();
    }
  }

  /**
   * Only one listener is held; a new one replaces the old, and null stops context menus from being
   * forwarded.
   */
  public void setContextMenuListener(ContextMenuListener2 listener) {
    _contextMenuListener = listener;
  }

  public static interface ContextMenuListener2 {
    public void showContextMenu(long flags, nsIContextMenuInfo info);
  }

  /**
   * Used here only for its inherited KeyEvent id constants.
   */
  protected static class AwtKeyEvent extends KeyEvent {
    public AwtKeyEvent(Component source,
                       int id,
                       long when,
                       int modifiers,
                       int keyCode,
                       char keyChar) {
      super(source, id, when, modifiers, keyCode, keyChar);
    }
  }

  /**
   * Holds the AWT event id and capturing flag chosen at registration. Each DOM event it receives
   * is queried as a mouse event and posted to the canvas with them.
   */
  private class DomMouseEventListener implements nsIDOMEventListener {
    private final int eventCode;
    private final boolean capturing;

    public DomMouseEventListener(int eventCode, boolean capturing) {
      this.eventCode = eventCode;
      this.capturing = capturing;
    }

    public void handleEvent(nsIDOMEvent event) {
      MouseEventPoster poster = MouseEventPoster.getInstance();
      nsIDOMMouseEvent mouseEvent = (nsIDOMMouseEvent) event.queryInterface("{ff751edc-8b02-aae7-0010-8301838a3123}");
      poster.postMouseEvent(_canvas, mouseEvent, eventCode, capturing);
    }

    /**
     * Interface queries on this listener are answered by Mozilla.queryInterface.
     */
    public nsISupports queryInterface(String uuid) {
      return Mozilla.queryInterface(this, uuid);
    }
  }

  private class DomKeyEventListener implements nsIDOMEventListener {
    private final int eventCode;

    public DomKeyEventListener(int eventCode) {
      this.eventCode = eventCode;
    }

    /**
     * The DOM event is narrowed through XPCOMManager's typed query before being posted to the
     * canvas with this listener's AWT id.
     */
    public void handleEvent(nsIDOMEvent event) {
      KeyEventPoster poster = KeyEventPoster.getInstance();
      nsIDOMKeyEvent keyEvent = XPCOMManager.getInstance().queryInterface(event, nsIDOMKeyEvent.class);
      poster.postKeyEvent(_canvas, keyEvent, eventCode);
    }

    public nsISupports queryInterface(String uuid) {
      return Mozilla.queryInterface(this, uuid);
    }
  }
}
