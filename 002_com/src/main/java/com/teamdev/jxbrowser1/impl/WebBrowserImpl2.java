/*
 * Public browser facade that creates a WebBrowserImpl on the XPCOM thread and forwards almost
 * every call to it. Disposal is represented by setting nativeBrowser to null. Most methods call
 * ensureNotDisposed first, so they throw IllegalStateException once the object is disposed. Child
 * windows are requested through ChildWindowCreator. It reads windowCreator at the time of each
 * request, and falls back to the factory's default creator while none is set. A StubWindow is
 * attached to the native browser afterwards, on the Swing event thread.
 */
package com.teamdev.jxbrowser1.impl;

import com.teamdev.jxbrowser1.BrowserAttributes;
import com.teamdev.jxbrowser1.ClipboardSupport;
import com.teamdev.jxbrowser1.ContentHandler;
import com.teamdev.jxbrowser1.SearchParams;
import com.teamdev.jxbrowser1.WebBrowser;
import com.teamdev.jxbrowser1.WebBrowserFactory;
import com.teamdev.jxbrowser1.WebBrowserHistory;
import com.teamdev.jxbrowser1.WebBrowserWindow;
import com.teamdev.jxbrowser1.WindowCreator;
import com.teamdev.jxbrowser1.event.ContextMenuListener;
import com.teamdev.jxbrowser1.event.HistoryChangeListener;
import com.teamdev.jxbrowser1.event.RequestListener;
import com.teamdev.jxbrowser1.event.StatusChangeListener;
import com.teamdev.jxbrowser1.event.TitleChangeListener;
import com.teamdev.jxbrowser1.mozilla.MozillaWebBrowser;
import com.teamdev.jxbrowser1.printing.WebBrowserPrinting;
import com.teamdev.jxbrowser1.ssl.BadCertificateHandler;
import com.teamdev.xpcom.AsyncHandlerFactory;
import com.teamdev.xpcom.Xpcom;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import org.mozilla.interfaces.nsIWebBrowser;
import org.w3c.dom.Document;

public class WebBrowserImpl2 implements WebBrowser, MozillaWebBrowser {
    /**
     * Set once in initialize and cleared by dispose; null is the only marker this class uses for
     * the disposed state.
     */
    private WebBrowserImpl nativeBrowser;

    /**
     * Starts as null until setWindowCreator is called. ChildWindowCreator reads it on each
     * request, so a creator set after construction still applies to windows opened later.
     */
    private WindowCreator windowCreator;

    WebBrowserImpl2() {
        // Either branch has finished initialize on the XPCOM thread before the constructor
        // returns, so nativeBrowser is already set when the caller receives the object.
        if (Xpcom.isEventDispatchThread()) {
            initialize();
        } else {
            Xpcom.invokeAndWait(new Runnable() {
                public void run() {
                    initialize();
                }
            });
        }
    }

    private void initialize() {
        // The window-creator singleton is registered before the first native browser is built.
        WindowCreatorSingleton.getInstance().register();
        nativeBrowser = new WebBrowserImpl(4095L);
        // The native browser always receives the ChildWindowCreator wrapper, never the user's
        // creator directly, so later calls to setWindowCreator need no update on the native side.
        nativeBrowser.setWindowCreator(new ChildWindowCreator());
        // Queued on the Swing thread, so for a short time after construction the native browser
        // has no window set.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The local copy and the null check skip attaching the stub when dispose has
                // already run before this task.
                WebBrowserImpl browser = nativeBrowser;
                if (browser != null) {
                    browser.setWebBrowserWindow(new StubWindow());
                }
            }
        });
    }

    private void ensureNotDisposed() {
        if (nativeBrowser == null) {
            throw new IllegalStateException("This object has already been disposed");
        }
    }

    public Component getComponent() {
        ensureNotDisposed();
        return nativeBrowser.getComponent();
    }

    public void navigate(String url) {
        ensureNotDisposed();
        nativeBrowser.navigate(url);
    }

    public void navigate(String url, String postData) {
        ensureNotDisposed();
        nativeBrowser.navigate(url, postData);
    }

    public void setContent(String content) {
        ensureNotDisposed();
        nativeBrowser.setContent(content);
    }

    public void setContent(String content, String s) {
        ensureNotDisposed();
        nativeBrowser.setContent(content, s);
    }

    public void setContent(String content, String type, String location) {
        ensureNotDisposed();
        nativeBrowser.setContent(content, type, location);
    }

    public void setContentWithContext(String content, String type, String context) {
        ensureNotDisposed();
        nativeBrowser.setContentWithContext(content, type, context);
    }

    /**
     * Calling dispose again is a no-op; only the first call disposes the native browser.
     */
    public void dispose() {
        if (nativeBrowser == null) {
            return;
        }
        nativeBrowser.dispose();
        nativeBrowser = null;
    }

    public boolean isDisposed() {
        return nativeBrowser == null;
    }

    public String getLocationURL() {
        ensureNotDisposed();
        return nativeBrowser.getLocationURL();
    }

    public String getTitle() {
        ensureNotDisposed();
        return nativeBrowser.getTitle();
    }

    public void goForward() {
        ensureNotDisposed();
        nativeBrowser.goForward();
    }

    public void goBack() {
        ensureNotDisposed();
        nativeBrowser.goBack();
    }

    public void stop() {
        ensureNotDisposed();
        nativeBrowser.stop();
    }

    public void refresh() {
        ensureNotDisposed();
        nativeBrowser.refresh();
    }

    public void addRequestListener(RequestListener listener) {
        ensureNotDisposed();
        nativeBrowser.addRequestListener(listener);
    }

    public void removeRequestListener(RequestListener listener) {
        ensureNotDisposed();
        nativeBrowser.removeRequestListener(listener);
    }

    public void addStatusChangeListener(StatusChangeListener listener) {
        ensureNotDisposed();
        nativeBrowser.addStatusChangeListener(listener);
    }

    public void removeStatusChangeListener(StatusChangeListener listener) {
        ensureNotDisposed();
        nativeBrowser.removeStatusChangeListener(listener);
    }

    public void addTitleChangeListener(TitleChangeListener listener) {
        ensureNotDisposed();
        nativeBrowser.addTitleChangeListener(listener);
    }

    public void removeTitleChangeListener(TitleChangeListener listener) {
        ensureNotDisposed();
        nativeBrowser.removeTitleChangeListener(listener);
    }

    public void addContextMenuListener(ContextMenuListener listener) {
        ensureNotDisposed();
        nativeBrowser.addContextMenuListener(listener);
    }

    public void removeContextMenuListener(ContextMenuListener listener) {
        ensureNotDisposed();
        nativeBrowser.removeContextMenuListener(listener);
    }

    public void setWindowCreator(WindowCreator creator) {
        ensureNotDisposed();
        // The creator is stored here and not passed to the native browser. Passing null brings
        // back the factory's default creator for later child windows.
        windowCreator = creator;
    }

    public Document getDocument() {
        ensureNotDisposed();
        return nativeBrowser.getDocument();
    }

    public WebBrowserHistory getHistory() {
        ensureNotDisposed();
        return nativeBrowser.getHistory();
    }

    public void activate() {
        ensureNotDisposed();
        nativeBrowser.activate();
    }

    public void deactivate() {
        ensureNotDisposed();
        nativeBrowser.deactivate();
    }

    public String evaluateScript(String script) {
        ensureNotDisposed();
        return nativeBrowser.evaluateScript(script);
    }

    public void setAsyncHandler(AsyncHandlerFactory factory) {
        nativeBrowser.setAsyncHandler(factory);
    }

    public AsyncHandlerFactory getAsyncHandler() {
        return nativeBrowser.getAsyncHandler();
    }

    public nsIWebBrowser getWebBrowser() {
        ensureNotDisposed();
        return nativeBrowser.getWebBrowser();
    }

    public void saveCurrentDocument(File file, RequestListener requestListener) {
        ensureNotDisposed();
        nativeBrowser.saveCurrentDocument(file, requestListener);
    }

    public void saveURLtoFile(URL url, File destination, RequestListener requestListener) {
        ensureNotDisposed();
        nativeBrowser.saveURLtoFile(url, destination, requestListener);
    }

    public void addContentHandler(ContentHandler handler) {
        ensureNotDisposed();
        nativeBrowser.addContentHandler(handler);
    }

    public void resetBadCertificateHandler(BadCertificateHandler newHandler) {
        ensureNotDisposed();
        nativeBrowser.resetBadCertificateHandler(newHandler);
    }

    public void showOpenFileDialog() {
        ensureNotDisposed();
        nativeBrowser.showOpenFileDialog();
    }

    public void showSaveFileDialog() {
        ensureNotDisposed();
        nativeBrowser.showSaveFileDialog();
    }

    public ClipboardSupport getClipboardSupport() {
        ensureNotDisposed();
        return nativeBrowser.getClipboardSupport();
    }

    public WebBrowserPrinting getPrinting() {
        ensureNotDisposed();
        return nativeBrowser.getPrinting();
    }

    public void setFocusAtFirstElement() {
        ensureNotDisposed();
        nativeBrowser.setFocusAtFirstElement();
    }

    @Deprecated
    public boolean findString(String value) {
        return nativeBrowser.findString(value);
    }

    public boolean findNext(String value, SearchParams params) {
        ensureNotDisposed();
        return nativeBrowser.findNext(value, params);
    }

    public void setAttributes(BrowserAttributes attributes) {
        nativeBrowser.setAttributes(attributes);
    }

    public BrowserAttributes getAttributes() {
        return nativeBrowser.getAttributes();
    }

    public void displayAsSource(boolean supported) {
        nativeBrowser.displayAsSource(supported);
    }

    public String getDocumentContent(String content) {
        return nativeBrowser.getDocumentContent(content);
    }

    public BufferedImage toImage() {
        return nativeBrowser.toImage();
    }

    public void pageDown() {
        nativeBrowser.pageDown();
    }

    public void pageUp() {
        nativeBrowser.pageUp();
    }

    public void addHistoryChangeListener(HistoryChangeListener listener) {
        nativeBrowser.addHistoryChangeListener(listener);
    }

    public void removeHistoryChangeListener(HistoryChangeListener listener) {
        nativeBrowser.removeHistoryChangeListener(listener);
    }

    @Deprecated
    public boolean getCanGoBack() {
        return nativeBrowser.getCanGoBack();
    }

    @Deprecated
    public boolean getCanGoForward() {
        return nativeBrowser.getCanGoForward();
    }

    /**
     * Window placeholder that only records whether close was called. It reports itself as not
     * resizable and ignores every setter. The AtomicBoolean makes the closed flag visible across
     * threads.
     */
    private static class StubWindow implements WebBrowserWindow {
        final AtomicBoolean closed = new AtomicBoolean(false);

        public void close() {
            closed.set(true);
        }

        public boolean isClosed() {
            return closed.get();
        }

        public boolean isResizable() {
            return false;
        }

        public void setModal(boolean modal) {
        }

        public void setResizable(boolean resizable) {
        }

        public void setSize(int width, int height) {
        }

        public void setVisible(boolean visible) {
        }

        public void setWebBrowser(WebBrowser browser) {
        }
    }

    private class ChildWindowCreator implements WindowCreator {
        /**
         * The creator is chosen on each request: the one set through setWindowCreator if present,
         * otherwise the factory default.
         */
        public WebBrowserWindow createChildWindow(Component component, long flags) {
            if (windowCreator != null) {
                return windowCreator.createChildWindow(component, flags);
            } else {
                return WebBrowserFactory.getInstance().getDefaultWindowCreator().createChildWindow(
                        component, flags);
            }
        }
    }
}
