package com.teamdev.jxbrowser1;

import com.teamdev.jxbrowser1.impl.awt.AwtWindowCreator;
import com.teamdev.jxbrowser1.impl.EntryFactory;

/**
 * <p>
 * WebBrowserFactory is a singleton used to create new instances of WebBrowser.
 * Here is a sample, showing how to create a WebBrowser instance:
 * <code>
 * <p/>
 * (new Thread(new Runnable()
 * { public void run()
 * { WebBrowser web = WebBrowserFactory.getInstance().createBrowser();
 * JFrame frame = new JFrame("JxBrowser is embedded here!");
 * frame.add((Component) web.getComponent());
 * frame.setSize(800, 600);
 * frame.setLocationRelativeTo(null);
 * frame.setVisible(true);
 * <p/>
 * web.navigate("http://www.google.com");
 * }
 * }
 * )).start();
 * </code>
 * </p>
 *
 * @see WebBrowser
 */

public class WebBrowserFactory {

    /**
     * Instance of WebBrowserFactory is a singleton.
     */
    private static WebBrowserFactory instance = new WebBrowserFactory();

    /**
     * Default window creator.
     */
    private WindowCreator defaultWindowCreator = new AwtWindowCreator();

    /**
     * Browser provider object.
     */
    private final EntryFactory browserProvider;

    /**
     * Private constructor to prevent instantiating.
     */
    private WebBrowserFactory() {
        browserProvider = new EntryFactory();
    }

    /**
     * @return Singleton instance of WebBrowserFactory.
     */
    public static WebBrowserFactory getInstance() {
        // The instance is built eagerly when the class loads, so this needs no null check or
        // locking.
        return instance;
    }

    /**
     * Create a WebBrowser.
     *
     * @return new WebBrowser object.
     * @see WebBrowser
     */
    public WebBrowser createBrowser() {
        // All browsers come from the single EntryFactory created in the constructor.
        return browserProvider.createEntry();
    }

    /**
     * Returns default WindowCreator.
     *
     * @return Default WindowCreator.
     */
    public WindowCreator getDefaultWindowCreator() {
        return defaultWindowCreator;
    }

    /**
     * Set new default window creator. If you want to get rid of default AwtWindowCreator you can
     * setup here your own implementation of WindowCreator.
     *
     * @param windowCreator New window creator.
     */
    public void setDefaultWindowCreator(final WindowCreator windowCreator) {
        // Null is rejected so that getDefaultWindowCreator() never returns null: the field starts
        // as an AwtWindowCreator and is only ever replaced here by a non-null creator.
        if (null == windowCreator) {
            throw new NullPointerException("WindowCreator is null");
        }
        defaultWindowCreator = windowCreator;
    }
}
