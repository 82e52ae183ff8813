/*
 * Opens each requested new browser window as its own JFrame: evaluateWindow wraps the
 * NewWindowParams in a container, and insertBrowser later places the browser in a frame sized to
 * those bounds and ties the frame's title and lifetime to the browser.
 */
package com.teamdev.jxbrowser;

import com.teamdev.jxbrowser.events.DisposeEvent;
import com.teamdev.jxbrowser.events.DisposeListener;
import com.teamdev.jxbrowser.events.TitleChangedEvent;
import com.teamdev.jxbrowser.events.TitleListener;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Default {@code NewWindowManager} implementation that just opens a new window containing browser instance.
 * If you want to change window looks define own class overriding
 * {@link com.teamdev.jxbrowser.DefaultNewWindowManager#evaluateWindow(NewWindowParams)} method.
 *
 */
public class DefaultNewWindowManager implements NewWindowManager {
    /**
     * Returns a fresh container per request, so nothing is shared between windows.
     */
    public NewWindowContainer evaluateWindow(NewWindowParams params) {
        return new DefaultNewWindowContainer(params);
    }

    final class DefaultNewWindowContainer implements NewWindowContainer {

        private NewWindowParams params;

        private DefaultNewWindowContainer(NewWindowParams params) {
            this.params = params;
        }

        public final void insertBrowser(final Browser browser) {
            final JFrame frame = new JFrame();

            frame.getContentPane().add(browser.getComponent(), BorderLayout.CENTER);
            // The bounds come unchanged from the params given to evaluateWindow.
            frame.setBounds(params.getBounds());
            frame.setVisible(true);
            // Closing the frame disposes the browser, and the dispose listener below then disposes
            // the frame, so either side shuts down the other.
            frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    browser.dispose();
                }
            });
            // Keeps the frame title in step with the page title.
            browser.addTitleListener(new TitleListener() {
                public void titleChanged(TitleChangedEvent event) {
                    frame.setTitle(event.getTitle());
                }
            });

            browser.addDisposeListener(new DisposeListener() {
                private JFrame window;

                {
                    this.window = frame;
                }

                public void browserDisposed(DisposeEvent event) {
                    this.window.dispose();
                }
            });
        }
    }
}
