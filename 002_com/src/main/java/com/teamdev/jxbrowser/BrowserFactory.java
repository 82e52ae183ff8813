package com.teamdev.jxbrowser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Factory that allows for creation of new {@link com.teamdev.jxbrowser.Browser} instances
 */
public abstract class BrowserFactory {
    static {
        // Static initializers run in textual order, so this call completes before
        // defaultBrowserType is computed.
        b.a();
    }

    /**
     * This is global and mutable, and every createBrowser() call without arguments reads it.
     */
    private static BrowserType defaultBrowserType = BrowserType.getPlatformSpecificBrowser();

    /**
     * Creates browser instance of given type
     */
    protected abstract Browser create();

    /**
     * Creates new web browser instance
     *
     * @param browserType the type of the browser instance to create.
     * @return new web browser instance
     * @throws com.teamdev.jxbrowser.UnsupportedBrowserTypeException
     *
     */
    public static Browser createBrowser(BrowserType browserType) {
        BrowserFactory browserFactory;
        try {
            // Each call builds a new loader, so browsers.properties is read again for every
            // browser created.
            browserFactory = new BrowserFactoryLoader().findFactory(browserType);
        } catch (IllegalStateException e) {
            // Only IllegalStateException, which the loader throws when the factory class is not
            // found, is reported as unsupported. Reflection, cast and null failures are wrapped as
            // RuntimeException below.
            throw new UnsupportedBrowserTypeException(browserType, "This browser type is unsupported for this platfrom");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return browserFactory.create();
    }

    /**
     * Creates new web browser instance using global default type
     *
     * @return new web browser instance
     * @throws com.teamdev.jxbrowser.UnsupportedBrowserTypeException
     *
     */
    public static Browser createBrowser() {
        return createBrowser(defaultBrowserType);
    }

    /**
     * Sets global default browser type that this factory must use.
     *
     * @param browserType default browser type to set.
     */
    public static void setDefaultBrowserType(BrowserType browserType) {
        // Not checked for null. With null, a later createBrowser() fails inside findFactory and
        // surfaces as a RuntimeException.
        defaultBrowserType = browserType;
    }

    /**
     * @return default browser type
     */
    public static BrowserType getDefaultBrowserType() {
        return defaultBrowserType;
    }

    private static final class BrowserFactoryLoader {
        private final Properties properties = new Properties();

        public BrowserFactoryLoader() {
            // Resolved relative to this class's package.
            final InputStream configStream = BrowserFactory.class.getResourceAsStream("browsers.properties");
            try {
                properties.load(configStream);
            } catch (IOException e) {
                throw new RuntimeException(e);
            } finally {
                if (configStream != null) {
                    try {
                        configStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        @SuppressWarnings({"unchecked"})
        public final BrowserFactory findFactory(BrowserType browserType) throws IllegalAccessException, InstantiationException {
            Class<? extends BrowserFactory> factoryClass = null;
            // The key is the enum constant's name, for example "IE". A missing key yields null
            // here.
            final String factoryClassName = properties.getProperty(browserType.name());
            if (factoryClassName == null) {
                throw new IllegalStateException("Unable to find an appropriate factory for given browser type: " + browserType);
            }
            try {
                // asSubclass throws ClassCastException when the configured class does not extend
                // BrowserFactory.
                factoryClass = (Class<? extends BrowserFactory>) Class.forName(factoryClassName).asSubclass(BrowserFactory.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Unable to find an appropriate factory for given browser type: " + browserType);
            }
            // The factory class needs an accessible no-arg constructor.
            return factoryClass.newInstance();
        }

    }
}
