package com.teamdev.xpcom;

import com.jniwrapper.JNIWrapperException;
import com.jniwrapper.PlatformContext;
import com.jniwrapper.UInt32;
import com.teamdev.jxbrowser1.impl.promptservice.PromptServiceAdapter;
import com.teamdev.jxbrowser1.impl.promptservice.PromptServiceFactory;
import com.teamdev.jxbrowser1.impl.promptservice.SilentPromptHandler;
import com.teamdev.xpcom.impl.XpcMessageLoop;
import com.teamdev.xpcom.impl.XpcPlatform;
import com.teamdev.xpcom.impl.xulrunner.XulrunnerLoader;
import com.teamdev.xpcom.mozilla.ProfileManager;
import com.teamdev.xpcom.mozilla.XPCOMRegisterManager;
import com.teamdev.xpcom.promptservice.PromptHandler;
import com.teamdev.xpcom.promptservice.SwingPromptHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.mozilla.xpcom.GREVersionRange;
import org.mozilla.xpcom.IAppFileLocProvider;
import org.mozilla.xpcom.Mozilla;

/**
 * Allows to initialize and use XPCOM infrastructure.
 */
public final class Xpcom {
    /**
     * Kept only for source compatibility. The toolkit passed to initialize(Toolkit) is ignored.
     */
    @Deprecated
    public static final Toolkit AWT = new Toolkit();
    private static AtomicBoolean initialized = new AtomicBoolean(false);
    private static final Object initLock = new Object();
    private static final PromptServiceFactory promptServiceFactory = new PromptServiceFactory();

    /**
     * The handler lookup has three levels: the next call, then the calling thread, then global.
     * The global level starts as DefaultAsyncHandler and setGlobalAsyncHandler never stores null
     * in it.
     */
    private static AtomicReference<AsyncHandlerFactory> globalAsyncHandler = new AtomicReference<AsyncHandlerFactory>(new DefaultAsyncHandler());
    private static ThreadLocal<AsyncHandlerFactory> threadAsyncHandler = new ThreadLocal<AsyncHandlerFactory>();
    private static ThreadLocal<AsyncHandlerFactory> nextCallAsyncHandler = new ThreadLocal<AsyncHandlerFactory>();

    @Deprecated
    public static void initialize(final Toolkit toolkit) {
        initialize();
    }

    /**
     * Initializes XPCOM infrastructure.
     * <p/>
     * Calling this method frees you from the need to load corresponding
     * native libraries manually, ensures that XPCOM system is
     * initialized no more then one time joins underlying message loop.<p/>
     *
     * @see #invokeLater(Runnable)
     * @see #invokeLater(Runnable, AsyncHandlerFactory)
     * @see #invokeAndWait(Runnable)
     * @see #isEventDispatchThread()
     * @see #runOneMessageLoopIteration()
     */
    public static void initialize() {
        initialize((IAppFileLocProvider) null);
    }

    /**
     * Initializes Xpcom subsystem.
     *
     * @param locationProvider External Xulrunner location provider.
     */
    public static void initialize(final IAppFileLocProvider locationProvider) {
        // This runs before the already-initialized check, so it executes on every call, including
        // repeated ones. Only the Java Plug-in's sandbox manager is removed (as in the 003 Xpcom);
        // a manager the host application installed stays.
        SecurityManager securityManager = System.getSecurityManager();
        if (securityManager != null && ("sun.plugin2.applet.Applet2SecurityManager".equals(securityManager.getClass().getName())
                || "sun.plugin.security.ActivatorSecurityManager".equals(securityManager.getClass().getName()))) {
            System.setSecurityManager(null);
        }
        synchronized (initLock) {
        if (isInitialized()) {
            return;
        }

        if (!isJVMValid()) {
            throw new Error("You cannot initialize Xpcom in this palatform. " +
                    "Supported only: Intel 32 bit mode (x86 arch)," +
                    "Sun(1.5 - 1.6) or Apple(1.5) Java");
        }

        XulrunnerLoader xulrunnerLoader = new XulrunnerLoader();
        xulrunnerLoader.installIfMissing();

        // On macOS the AWT default toolkit is created before any native embedding starts.
        if (PlatformContext.isMacOS()) {
            java.awt.Toolkit.getDefaultToolkit();
        }
        // This property is only set on Linux with a 1.6 JVM, and it must be set before embedding
        // begins.
        if (PlatformContext.isLinux() && isJDK6()) {
            System.setProperty("sun.awt.xembedserver", "true");
        }
        if (!PlatformContext.isMacOS()) {

            // The semaphore starts with one permit. The first acquire returns at once, the loop
            // re-checks the flag, and the second acquire blocks until the loop thread releases in
            // finally.
            final Semaphore semaphore = new Semaphore(1);
            final AtomicReference<Throwable> error = new AtomicReference<Throwable>(null);
            Thread messageLoopThread = new Thread("XpcMessageLoop") {
                public void run() {
                    try {
                        initializeEmbedding(locationProvider);
                        XpcMessageLoop.setInstance(XpcPlatform.getInstance().getMessageLoop());
                        initialized.set(true);
                    } catch (Throwable e) {
                        error.set(e);
                    } finally {
                        // The waiting caller is released whether initialization succeeded or
                        // failed. isInitialized() reports true only after success.
                        semaphore.release();
                    }
                    if (!initialized.get()) {
                        return;
                    }
                    // This runs only after the caller has been released. termEmbedding follows
                    // only once XpcPlatform.initialize() returns on this thread.
                    XpcPlatform.initialize();
                    Mozilla.getInstance().termEmbedding();
                }
            };
            // A daemon thread, so the message loop does not keep the JVM alive.
            messageLoopThread.setDaemon(true);
            messageLoopThread.start();
            while (!initialized.get() && null == error.get()) {
                try {
                    semaphore.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }
            }
            // A failure captured on the loop thread reaches the caller wrapped in a
            // RuntimeException.
            if (null != error.get()) {
                messageLoopThread.interrupt();
                throw new RuntimeException(error.get());
            }
        } else {
            // The loop instance has to exist first, because invokeAndWait goes through
            // XpcMessageLoop.getInstance().
            XpcMessageLoop.setInstance(XpcPlatform.getInstance().getMessageLoop());
            invokeAndWait(
                    new Runnable() {
                        public void run() {
                            initializeEmbedding(locationProvider);
                            initialized.set(true);

                        }
                    }
            );
        }
        }
    }

    public static boolean isInitialized() {
        return initialized.get();
    }

    private static void initializeEmbedding(IAppFileLocProvider locationProvider) {
        // Accepts GRE versions from 1.8 to 1.9+, with both bounds inclusive.
        GREVersionRange range = new GREVersionRange("1.8", true, "1.9+", true);

        Mozilla mozilla = Mozilla.getInstance();

        File browserLibraryDir;
        try {
            browserLibraryDir = Mozilla.getGREPathWithProperties(new GREVersionRange[]{range}, null);
            // If the GRE lookup returns a file rather than a folder, its parent folder is used
            // instead.
            if (!browserLibraryDir.isDirectory()) {
                browserLibraryDir = new File(browserLibraryDir.getParentFile().getCanonicalPath());
            }
        } catch (Exception e) {
            // The loop is torn down before rethrowing. On non-Mac platforms the loop thread stores
            // this failure as the error.
            XpcMessageLoop.destroy();
            throw new RuntimeException(e);
        }
        // A default provider is built only when the caller supplies none.
        if (null == locationProvider) {
            File userHomeDir = new File(System.getProperty("user.home"));

            // Check system property if set by user
            String xulrunnerDir = System.getProperty("jxbrowser.xulrunner.dir");
            if (null == xulrunnerDir) {
                // For example, user.home "/home/u" gives "/home/u/.JxBrowser" unless
                // jxbrowser.xulrunner.dir is set.
                xulrunnerDir = userHomeDir.getAbsolutePath() + File.separator + ".JxBrowser";
            }

            // Create profile folder in the Xpcom directory
            XulrunnerLoader loader = new XulrunnerLoader();
            String version = loader.readVersion();
            File xulrunnerDirFile = new File(xulrunnerDir);
            // For example, a version read as "1.9" gives the folder "<xulrunnerDir>/1.9-profile".
            File profileDir = new File(xulrunnerDirFile, version + "-profile");

            if (!profileDir.exists()) {
                profileDir.mkdirs();
            }

            String environmentTempDir = System.getProperty("java.io.tmpdir");
            File tempDir = new File(environmentTempDir);

            try {
                locationProvider = new DefaultLocationProvider(browserLibraryDir, profileDir, userHomeDir, tempDir);
            } catch (FileNotFoundException e) {
                throw new RuntimeException(e);
            }
        }

        try {
            // The provider's "GreD" location serves as both the GRE folder and the application
            // folder below.
            File platformRoot = locationProvider.getFile("GreD", new boolean[1]);
            IAppFileLocProvider provider = locationProvider;
            mozilla.initialize(platformRoot);
            mozilla.initEmbedding(platformRoot, platformRoot, provider);
            mozilla.notifyProfile();
        } catch (Throwable e) {
            e.printStackTrace();
            XpcMessageLoop.destroy();
            throw new RuntimeException(e);
        }
        // On macOS the platform setup happens here, inside the invokeAndWait call. Elsewhere the
        // loop thread calls it after initialization.
        if (PlatformContext.isMacOS()) {
            XpcPlatform.initialize();
        }
        ProfileManager.getInstance().initializeDefault();

        registerComponents();
    }

    private static void registerComponents() {
        XPCOMRegisterManager manager = new XPCOMRegisterManager();
        // The id returned by unregistering the stock dialog is passed as the first argument of the
        // replacement registration.
        manager.registerObject(manager.unregisterComponent("@mozilla.org/helperapplauncherdialog;1"),
                "@mozilla.org/helperapplauncherdialog;1", "nsUnknownContentTypeDialog", new HelperAppDialogFactory());

        manager.unregisterComponent("@mozilla.org/embedcomp/prompt-service;1");
        // The prompt service is registered with a fixed class id and the shared
        // promptServiceFactory.
        manager.registerObject("{A2112D6A-0E28-421f-B46A-25C0B308CBD0}", "@mozilla.org/embedcomp/prompt-service;1",
                "nsPromptService", promptServiceFactory);
    }

    private static void doNothing() {
    }

    /**
     * Any nonzero result throws. For example, a value of 255 produces the message "0xff".
     */
    static void checkResult(UInt32 result) {
        if (result.getValue() != 0) {
            throw new JNIWrapperException("0x" + Long.toHexString(result.getValue()));
        }
    }

    /**
     * Retrns <code>true</code> if this application runs on MS Windows platform.
     *
     * @return <code>true</code> if this application runs on MS Windows platform.
     */
    public static boolean isWindows() {
        return System.getProperty("os.name").toLowerCase().startsWith("windows");
    }

    /**
     * Retrns <code>true</code> if this application runs on MacOS X platform.
     *
     * @return <code>true</code> if this application runs on MacOS X platform.
     */
    public static boolean isMacOSX() {
        return System.getProperty("os.name").toLowerCase().startsWith("mac os x");
    }

    /**
     * Retrns <code>true</code> if this application runs on Linux platform.
     *
     * @return <code>true</code> if this application runs on Linux platform.
     */
    public static boolean isLinux() {
        return System.getProperty("os.name").toLowerCase().startsWith("linux");
    }

    /**
     * Returns <code>true</code> if this application runs on JDK5 platform.
     *
     * @return <code>true</code> if JDK Version is 1.5.*
     */
    public static boolean isJDK5() {
        return System.getProperty("java.version").startsWith("1.5");
    }

    /**
     * Returns <code>true</code> if this application runs on JDK6 platform.
     *
     * @return <code>true</code> if JDK Version is 1.6.*
     */
    public static boolean isJDK6() {
        return System.getProperty("java.version").startsWith("1.6");
    }

    /**
     * Returns <code>true</code> if the JVM vendor is supported.
     *
     * @return <code>true</code> if JVM is Sun(Oracle) or Apple
     */
    public static boolean isJVMValid() {
        String property = System.getProperty("java.vendor");
        // Matches the exact Sun vendor string, or any vendor string containing "Oracle" or
        // "Apple".
        return property.equals("Sun Microsystems Inc.") || property.contains("Oracle") || property.contains("Apple");
    }

    /**
     * Executes runnable code on native thread.
     * <p/>
     * Internally, <code>runnable</code> is posted to the message queue.
     * <p>Note that this method should be used
     * instead of built-in <code>java.awt.EventQueue.invokeLater</code>.</p>
     * <p/>
     * If an handler factory was set earlier by methods
     * {@link #setGlobalAsyncHandler(AsyncHandlerFactory)}
     * {@link #setThreadAsyncHandler(AsyncHandlerFactory)} and
     * {@link #setNextCallAsyncHandler(AsyncHandlerFactory)} the created
     * handler will wrap the <code>runnable</code>.
     * </p>
     *
     * @param runnable the code/task to execute
     * @see #invokeLater(Runnable, AsyncHandlerFactory)
     * @see #setGlobalAsyncHandler(AsyncHandlerFactory)
     * @see #setThreadAsyncHandler(AsyncHandlerFactory)
     * @see #setNextCallAsyncHandler(AsyncHandlerFactory)
     */
    public static void invokeLater(Runnable runnable) {
        // The handler is resolved and created on the calling thread, because the ThreadLocal
        // levels belong to the caller.
        XpcMessageLoop.getInstance().invokeLater(wrapRunnable(runnable, resolveAsyncHandler()));
    }

    /**
     * Executes runnable code on native thread using the specified handler.
     * <p/>
     * Internally, <code>runnable</code> is posted to the message queue.
     * </p>
     * The specified handler factory will wrap the specified <code>runnable</code>.
     *
     * @param runnable the code/task to execute
     * @param factory  the handler factory which callbacks will be called before
     *                 and afer the execution of the <code>runnable</code>.
     *                 Note that if exception is thrown during the task
     *                 execution it will be passed to the callback of the
     *                 handler.
     * @see #invokeLater(Runnable)
     */
    public static void invokeLater(Runnable runnable, AsyncHandlerFactory factory) {
        XpcMessageLoop.getInstance().invokeLater(wrapRunnable(runnable, factory));
    }

    /**
     * createHandler is called once, at posting time. before() and after() run on the loop thread.
     * after() receives null on success or the thrown exception, which is not rethrown. If before()
     * throws, neither the task nor after() runs.
     */
    private static Runnable wrapRunnable(final Runnable runnable, final AsyncHandlerFactory handlerFactory) {
        if (handlerFactory == null) {
            throw new IllegalArgumentException("Null async handler factory");
        }
        final AsyncHandler handler = handlerFactory.createHandler();
        if (handler == null) {
            throw new IllegalArgumentException("Null async handler factory");
        }
        return new Runnable() {
            public void run() {
                handler.before();
                Throwable exception = null;
                try {
                    runnable.run();
                } catch (Throwable e) {
                    exception = e;
                }
                handler.after(exception);
            }
        };
    }

    /**
     * Sets the global asynchronous hanlder factory for processing of the
     * {@link com.teamdev.xpcom.Xpcom#invokeLater(Runnable)} method calls.
     *
     * @param newFactory a hanlder factory to set
     * @return previously set handler factory or null if no handler factory
     *         was set previosly.
     * @see #setThreadAsyncHandler(AsyncHandlerFactory)
     * @see #setNextCallAsyncHandler(AsyncHandlerFactory)
     */
    public static synchronized AsyncHandlerFactory setGlobalAsyncHandler(AsyncHandlerFactory newFactory) {
        AsyncHandlerFactory factory = globalAsyncHandler.get();
        // Passing null restores a fresh DefaultAsyncHandler.
        globalAsyncHandler.set(newFactory != null ? newFactory : new DefaultAsyncHandler());
        return factory;
    }

    /**
     * Sets the thread local asynchronous hanlder factory for processing
     * of the {@link #invokeLater(Runnable)} method calls.
     *
     * @param newFactory a hanlder factory to set
     * @return previously set handler factory or null if no handler factory
     *         was set previosly.
     * @see #setThreadAsyncHandler(AsyncHandlerFactory)
     * @see #setNextCallAsyncHandler(AsyncHandlerFactory)
     */
    public static AsyncHandlerFactory setThreadAsyncHandler(AsyncHandlerFactory newFactory) {
        AsyncHandlerFactory factory = threadAsyncHandler.get();
        // Passing null clears this thread's level, so lookup falls back to the global factory.
        threadAsyncHandler.set(newFactory);
        return factory;
    }

    /**
     * Sets the asynchronous hanlder factory which will be used for the next
     * {@link #invokeLater(Runnable)} method call.
     *
     * @param newFactory a hanlder factory to set
     * @see #setGlobalAsyncHandler(AsyncHandlerFactory)
     * @see #setThreadAsyncHandler(AsyncHandlerFactory)
     */
    public static void setNextCallAsyncHandler(AsyncHandlerFactory newFactory) {
        nextCallAsyncHandler.set(newFactory);
    }

    /**
     * Resoves a handler factory for the method {@link #invokeLater(Runnable)}
     * if any. The following order is used:
     * 1. Next call hanlder factory, if set by {@link #setNextCallAsyncHandler(AsyncHandlerFactory)}
     * 2. Thread dedicated hanlder factory, if set by {@link #setThreadAsyncHandler(AsyncHandlerFactory)}
     * 3. Global hanlder factory (that should be always set)
     *
     * @return a handler factory that can be used
     */
    private static synchronized AsyncHandlerFactory resolveAsyncHandler() {
        // The first non-null level wins: next call, then this thread, then global.
        AsyncHandlerFactory handler = nextCallAsyncHandler.get();
        nextCallAsyncHandler.remove();
        if (handler == null) {
            handler = threadAsyncHandler.get();
        }
        if (handler == null) {
            handler = globalAsyncHandler.get();
        }
        return handler;
    }

    /**
     * Executes runnable code on native thread.
     * <p/>
     * <code>runnable</code> is posted to the message queue and
     * executed synchronously.
     *
     * @param runnable the code/task to execute
     * @see #invokeLater(Runnable)
     */
    public static void invokeAndWait(Runnable runnable) {
        XpcMessageLoop.getInstance().invokeAndWait(runnable);
    }

    /**
     * Runs single iteration of native message loop.
     * <p/>
     * Required to update stuff if you're using your own native message loop.
     *
     * @return <code>true</code> if the message should quit
     */
    public static boolean runOneMessageLoopIteration() {
        return XpcMessageLoop.getInstance().runOneIteration();
    }

    /**
     * Detects whether the caller is native platform message loop.
     * <p/>
     * Is useful to check whether certain native API call should be executed
     * in sync or async (posted to the message queue).
     *
     * @return <code>true</code> is the caller is native platform message loop.
     * @see #invokeLater(Runnable)
     */
    public static boolean isEventDispatchThread() {
        return XpcMessageLoop.getInstance().isEventDispatchThread();
    }

    /**
     * Obtains the lock
     */
    public static void lock() {
        XpcMessageLoop.getInstance().lock();
    }

    /**
     * Releases the locks
     */
    public static void unlock() {
        XpcMessageLoop.getInstance().unlock();
    }

    /**
     * @param value <code>true</code> to activate the silent mode.
     */
    public static void setSilentMode(boolean value) {
        // Silent mode swaps the factory adapter's prompt handler between SilentPromptHandler and
        // SwingPromptHandler.
        PromptServiceAdapter serviceAdapter = (PromptServiceAdapter) promptServiceFactory.createInstance(null, "");

        if (value) {
            serviceAdapter.setPromptHandler(new SilentPromptHandler());
        } else {
            serviceAdapter.setPromptHandler(new SwingPromptHandler());
        }
    }

    /**
     * Sets custom prompt handler.
     *
     * @param promptHandler prompt handler instance.
     */
    public static void setPromptHandler(PromptHandler promptHandler) {
        ((PromptServiceAdapter) promptServiceFactory.createInstance(null, "")).setPromptHandler(promptHandler);
    }

    /**
     * @return <code>ture</code> when the JxBrowser should work in silent mode,
     *         and <code>false</code> otherwise.
     */
    public static boolean isSilentMode() {
        PromptServiceAdapter serviceAdapter = (PromptServiceAdapter) promptServiceFactory.createInstance(null, "");

        // A custom handler set through setPromptHandler also reports false here.
        return serviceAdapter.getPromptHandler() instanceof SilentPromptHandler;
    }

    /**
     * Marker type of the deprecated {@link #AWT} constant.
     */
    @Deprecated
    public static class Toolkit {
        /**
         * A private constructor, so AWT stays the only instance.
         */
        private Toolkit() {
        }
    }
}
