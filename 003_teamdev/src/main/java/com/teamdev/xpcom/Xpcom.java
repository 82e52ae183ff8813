package com.teamdev.xpcom;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.mozilla.xpcom.IAppFileLocProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p/>
 * Provides access to XPCOM API.
 * <p/>
 * Utility class, should not be instantiated.
 */
public class Xpcom {
    private static final Logger logger = LoggerFactory
            .getLogger(Xpcom.class);

    /**
     * One process-wide instance; null before initialize() and again after shutDown().
     */
    private static Xpcom instance;

    private final XpcomThread thread;

    /**
     * Auxiliary method to start XPCOM.
     */
    static public void initialize() {
        initialize(null);
    }

    /**
     * <p/>
     * Initializes XPCOM using the specified <code>IAppFileLocProvider</code>
     * for external application locations.
     * <p/>
     * Note that <code>null</code> can be passed as the argument value. This is
     * legal as well.
     *
     * @param appFileLocProvider application component placement.
     */
    static synchronized public void initialize(IAppFileLocProvider appFileLocProvider) {
        // A second initialize() call is ignored, so the provider passed to the first call stays in
        // effect.
        if (instance == null) {
            instance = new Xpcom(appFileLocProvider);
        }
    }

    /**
     * Returns <code>true</code> in case if XPCOM is initialized and <br/>
     * <code>false</code> else.
     *
     * @return <code>true</code> in case if XPCOM is initialized and <br/>
     *         <code>false</code> else.
     */
    static synchronized public boolean isInitialized() {
        // Also false once the loop thread reports it is no longer alive, even while the instance
        // is still set.
        return instance != null && instance.getLoopThread().isAlive();
    }

    /**
     * Invokes the specified runnable in the Mozilla Event dispatch thread and
     * waits for the task execution.
     *
     * @param runnable the runnable to invoke.
     */
    static public void invokeAndWait(Runnable runnable) {
        // This and the static delegates below dereference instance directly, so calling them
        // before initialize() or after shutDown() throws NullPointerException.
        instance.getLoopThread().invokeAndWait(runnable);
    }

    /**
     * Enqueue the specified runnable into the Mozilla Event dispatch thread.
     *
     * @param runnable the runnable to invoke.
     */
    static public void invokeLater(Runnable runnable) {
        instance.getLoopThread().invokeLater(runnable);
    }

    /**
     * The same as <code>invokeAndWait(Runnable)</code> except that this method
     * can re-enter AWT and Mozilla threads.
     *
     * @param runnable the runnable to invoke.
     */
    public static void invokeAtAWTAndWait(Runnable runnable) {
        instance.getLoopThread().invokeAtAWTAndWait(runnable);
    }

    /**
     * Returns <code>true</code> in case if current thread is Mozilla thread and
     * <code>false</code> else.
     *
     * @return <code>true</code> in case if current thread is Mozilla thread and
     *         <code>false</code> else.
     */
    static public boolean isMozillaThread() {
        return instance.getLoopThread().isMozillaThread();
    }

    /**
     * Returns Mozilla thread name.
     *
     * @return name of the thread where all Mozilla operations should be
     *         executed.
     */
    public static String getMozillaThreadName() {
        return instance.getLoopThread().getName();
    }

    /**
     * Shuts down the Xpcom.
     */
    synchronized static public void shutDown() {
        // terminate() waits for the loop thread to end and throws if called from that thread;
        // instance is cleared only after it returns.
        instance.getLoopThread().terminate();

        instance = null;
    }

    /**
     * Blocks the calling thread waiting for the MozillaThread to release the
     * lock. As soon the lock is freed, the method returns the control.
     * <p/>
     * You <b>must</b> call this method from a non-XPCOM thread, otherwise
     * exception will be thrown.
     */
    public static void lock() {
        instance.getLoopThread().lock();
    }

    /**
     * Releases the lock set by the <code>lock()</code> method.
     * <p/>
     * You <b>must</b> call this method from the Mozilla message loop only,
     * otherwise exception will be thrown.
     */
    public static void unlock() {
        instance.getLoopThread().unlock();
    }

    /**
     * Under Java Web Start or the Java Plug-in the security manager is removed before the loop
     * thread starts, so the later native setup is not subject to the sandbox's permission checks.
     * Removing it itself needs that permission, otherwise SecurityException is thrown.
     */
    private Xpcom(final IAppFileLocProvider appFileLocProvider) {
        if (isJnlpRunning()) {
            logger.debug("JxBrowser engine gecko initialize from Java Web Start");
            System.setSecurityManager(null);
        } else if (isAppletRunning()) {
            logger.debug("JxBrowser engine gecko initialize in applet");
            System.setSecurityManager(null);
        }

        // Installs XULRunner if needed and starts the message loop thread, which can take
        // noticeable time on the first run.
        thread = new XpcomThreadFactory().newXpcomThread(appFileLocProvider);
    }

    private XpcomThread getLoopThread() {
        return thread;
    }

    /**
     * Checks whether the application is started from Java Web Start.
     *
     * @return true if it is the case
     */
    private boolean isJnlpRunning() {
        // Probes the JNLP API by reflection so there is no compile-time dependency on it; only a
        // non-null BasicService lookup counts as Web Start.
        Class serviceManagerClass = null;

        try {
            //we do not want to have a compile time dependency on javaws.jar
            //but if the jar is there, we will be able to probe the classes there
            serviceManagerClass = Class.forName("javax.jnlp.ServiceManager");
            if (serviceManagerClass == null) {
                return false;
            }

            Method lookupMethod = serviceManagerClass.getMethod("lookup", String.class);
            if (lookupMethod == null) {
                return false;
            }

            // Outside Web Start, lookup throws UnavailableServiceException, which arrives wrapped
            // in InvocationTargetException and yields false.
            Object basicService = lookupMethod.invoke(null, "javax.jnlp.BasicService");
            return basicService != null;
        } catch (ClassNotFoundException e) {
            //ok, JNLP API was not found, we are not started from Java Web Start
        } catch (NoSuchMethodException e) {
            //no reflection based method was found
        } catch (IllegalAccessException e) {
            //no access to the method
        } catch (InvocationTargetException e) {
            //actual invocation exception inside the method
        }

        return false;
    }

    /**
     * Checks whether the application runs inside a Java Plug-in applet.
     *
     * @return true if the current security manager is the one of the Java Plug-in.
     */
    private boolean isAppletRunning() {
        // Matches the installed security manager's exact class name against two Java Plug-in
        // managers; no manager, or any other manager, means not an applet.
        SecurityManager securityManager = System.getSecurityManager();
        if (securityManager == null) {
            return false;
        }

        String className = securityManager.getClass().getName();
        logger.debug("SecurityManager = " + className);


        if ("sun.plugin2.applet.Applet2SecurityManager".equals(className) ||
                "sun.plugin.security.ActivatorSecurityManager".equals(className)) {
            return true;
        } else {
            return false;
        }
    }

}
