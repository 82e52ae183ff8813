/*
 * Lets a SafariBrowser send its engine's new-window requests through the application's
 * NewWindowManager. register installs a SafariWindowCreator on the browser's engine object. When a
 * window is requested, the creator asks the manager for a container, passing the opener's bounds,
 * and wraps that container in a PopupWindow. The engine then gives the new WebBrowser to
 * PopupWindow.createWindow, which wraps it in a SafariBrowser and inserts it into the container.
 * Returning null from the creator means no popup window is supplied.
 */
package com.teamdev.jxbrowser.safari;

import com.teamdev.jxbrowser.BrowserServices;
import com.teamdev.jxbrowser.NewWindowContainer;
import com.teamdev.jxbrowser.NewWindowManager;
import com.teamdev.jxbrowser.NewWindowParams;
import com.teamdev.jxbrowser.webkit.Safari;
import com.teamdev.jxbrowser.webkit.WebBrowser;
import com.teamdev.jxbrowser.webkit.WebBrowserWindow;
import com.teamdev.jxbrowser.webkit.WindowCreator;

import java.awt.Rectangle;

/**
 * Registers a <code>SafariWindowCreator</code> in the <code>WebBrowser</code>.
 * This enables <code>NewWindowManager</code> strategy.
 *
 */
class SafariNewWindowManager {

    /**
     * Registers WebBrowser in SafariNewWindowManager strategy.
     *
     * @param browser the browser to use for window manager strategy.
     */
    public static void register(SafariBrowser browser) {
        WindowCreator creator = new SafariWindowCreator(browser);
        browser.a().setWindowCreator(creator);
    }

    private static class PopupWindow implements WebBrowserWindow {
        private NewWindowContainer container;
        private SafariBrowser browser;

        private PopupWindow(NewWindowContainer container) {
            this.container = container;
        }

        public void createWindow(WebBrowser webBrowser) {
            Safari webBrowser2 = (Safari) (Object) webBrowser;
            browser = new SafariBrowser(webBrowser2);

            container.insertBrowser(browser);
        }

        public void disposeWindow() {
            // Relies on createWindow having run first, because browser is only assigned there.
            browser.dispose();
        }

        public void setVisible(boolean visible) {

        }

        public void setBounds(Rectangle rect) {

        }
    }

    private static class SafariWindowCreator implements WindowCreator {
        private SafariBrowser browser;

        private SafariWindowCreator(SafariBrowser browser) {
            this.browser = browser;
        }

        public WebBrowserWindow createWindow() {
            BrowserServices services = BrowserServices.getInstance();
            NewWindowManager manager = services.getNewWindowManager();

            if (manager != null) {
                // The opener's bounds become the suggested geometry for the new window, and the
                // other two parameters are passed as empty strings.
                Rectangle rect = browser.a().getBounds();
                NewWindowContainer container = manager.evaluateWindow(
                        new NewWindowParams(rect, "", ""));

                if (container != null) {
                    return new PopupWindow(container);
                }
            }
            // Reached when no manager is registered, or when the manager declines by returning no
            // container.
            return null;
        }
    }
}
