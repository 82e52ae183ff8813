/*
 * Acts as the single WindowCreator for child windows. It asks the NewWindowManager held by
 * BrowserServices for a container, then wraps that container in a PopupBrowserWindow. When the
 * native side later hands over the new WebBrowser, it is wrapped in a MozillaBrowser and inserted
 * into the container. Size, visibility and modality requests are ignored.
 */
package com.teamdev.jxbrowser.mozilla;

import com.teamdev.jxbrowser.BrowserServices;
import com.teamdev.jxbrowser.NewWindowContainer;
import com.teamdev.jxbrowser.NewWindowManager;
import com.teamdev.jxbrowser.NewWindowParams;
import com.teamdev.jxbrowser1.WebBrowser;
import com.teamdev.jxbrowser1.WebBrowserWindow;
import com.teamdev.jxbrowser1.WindowCreator;

import java.awt.Component;

/**
 * Handles new windows creation and embeds them into browser via browser navigation manager.
 */
enum MozillaNewWindowManager implements WindowCreator {
    /** A singleton for this class. */
    instance;

    public final WebBrowserWindow createChildWindow(Component parentComponent, long chromeFlags) {
        final BrowserServices controller = BrowserServices.getInstance();
        final NewWindowManager manager = controller.getNewWindowManager();
        if (manager != null) {
            // The parent component's bounds are passed, along with two empty strings.
            final NewWindowParams params = new NewWindowParams(parentComponent.getBounds(), "", "");
            final NewWindowContainer container = manager.evaluateWindow(params);
            if (container != null) {
                return new PopupBrowserWindow(container);
            }
        }
        // Null is returned both when no manager is set and when the manager returns no container.
        return null;
    }

    private static class PopupBrowserWindow implements WebBrowserWindow {
        private final NewWindowContainer container;
        private MozillaBrowser browser;

        PopupBrowserWindow(final NewWindowContainer container) {
            this.container = container;
        }

        public void setWebBrowser(WebBrowser webBrowser) {
            // The MozillaBrowser exists only after this call; until then isClosed reports true.
            browser = new MozillaBrowser(webBrowser);
            container.insertBrowser(browser);
        }

        public void setVisible(boolean visible) {
            /* do nothing */
        }

        public void close() {
            // Closing only drops the reference that isClosed checks.
            browser = null;
        }

        public boolean isClosed() {
            return browser == null;
        }

        public void setSize(int width, int height) {
            /* do nothing */
        }

        public boolean isResizable() {
            return true;
        }

        public void setResizable(boolean resizable) {
            /* do nothing */
        }

        public void setModal(boolean modal) {
            /* do nothing */
        }
    }
}
