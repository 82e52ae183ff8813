/*
 * Keeps one listener list per event kind for a browser engine and supplies the parts shared by
 * every engine: services, the new-window manager, cookie storage for its type, and a polling wait
 * for the end of navigation. Subclasses supply the engine calls these methods rely on, such as
 * getType, isDisposed and isNavigationFinished, and they raise events through notifyListeners. The
 * lists are copy-on-write, so a listener may be added or removed from another thread, or from
 * inside a callback, while a notification loops over a snapshot.
 */
package com.teamdev.jxbrowser;

import com.teamdev.jxbrowser.cookie.HttpCookieStorage;
import com.teamdev.jxbrowser.events.BrowserEvent;
import com.teamdev.jxbrowser.events.DisposeEvent;
import com.teamdev.jxbrowser.events.DisposeListener;
import com.teamdev.jxbrowser.events.HistoryChangeListener;
import com.teamdev.jxbrowser.events.NavigationListener;
import com.teamdev.jxbrowser.events.ProgressListener;
import com.teamdev.jxbrowser.events.StatusListener;
import com.teamdev.jxbrowser.events.TitleListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listener lists and the shared services common to the engine browsers.
 */
public abstract class AbstractBrowser implements Browser {
    /**
     * The getters below return these live lists, so a caller that adds to a returned list changes
     * who is notified.
     */
    private final List<DisposeListener> disposeListeners = new CopyOnWriteArrayList<DisposeListener>();
    private final List<HistoryChangeListener> historyChangeListeners = new CopyOnWriteArrayList<HistoryChangeListener>();
    private final List<NavigationListener> navigationListeners = new CopyOnWriteArrayList<NavigationListener>();
    private final List<ProgressListener> progressListeners = new CopyOnWriteArrayList<ProgressListener>();
    private final List<StatusListener> statusListeners = new CopyOnWriteArrayList<StatusListener>();
    private final List<TitleListener> titleListeners = new CopyOnWriteArrayList<TitleListener>();

    protected AbstractBrowser() {
    }

    /**
     * Tells the dispose listeners about a dispose event.
     */
    protected void notifyListeners(BrowserEvent event) {
        // Only DisposeEvent instances are delivered here; events of any other kind reach no
        // listener in this method.
        if (event instanceof DisposeEvent) {
            for (DisposeListener listener : disposeListeners) {
                // If a listener throws, the listeners after it are not called and the exception
                // reaches the caller.
                listener.browserDisposed((DisposeEvent) event);
            }
        }
    }

    public void addDisposeListener(DisposeListener listener) {
        disposeListeners.add(listener);
    }

    public void removeDisposeListener(DisposeListener listener) {
        disposeListeners.remove(listener);
    }

    public List<DisposeListener> getDisposeListeners() {
        return disposeListeners;
    }

    public void addHistoryChangeListener(HistoryChangeListener listener) {
        historyChangeListeners.add(listener);
    }

    public void removeHistoryChangeListener(HistoryChangeListener listener) {
        historyChangeListeners.remove(listener);
    }

    public List<HistoryChangeListener> getHistoryChangeListeners() {
        return historyChangeListeners;
    }

    public void addNavigationListener(NavigationListener listener) {
        navigationListeners.add(listener);
    }

    public void removeNavigationListener(NavigationListener listener) {
        navigationListeners.remove(listener);
    }

    public List<NavigationListener> getNavigationListeners() {
        return navigationListeners;
    }

    public void addProgressListener(ProgressListener listener) {
        progressListeners.add(listener);
    }

    public void removeProgressListener(ProgressListener listener) {
        progressListeners.remove(listener);
    }

    public List<ProgressListener> getProgressListeners() {
        return progressListeners;
    }

    public void addStatusListener(StatusListener listener) {
        statusListeners.add(listener);
    }

    public void removeStatusListener(StatusListener listener) {
        statusListeners.remove(listener);
    }

    public List<StatusListener> getStatusListeners() {
        return statusListeners;
    }

    public void addTitleListener(TitleListener listener) {
        titleListeners.add(listener);
    }

    public void removeTitleListener(TitleListener listener) {
        titleListeners.remove(listener);
    }

    public List<TitleListener> getTitleListeners() {
        return titleListeners;
    }

    /**
     * Services come from BrowserServices.getInstance; the two methods below look them up again on
     * each call instead of keeping a reference.
     */
    public BrowserServices getServices() {
        return BrowserServices.getInstance();
    }

    public NewWindowManager getNewWindowManager() {
        return getServices().getNewWindowManager();
    }

    public HttpCookieStorage getCookieStorage() {
        // The storage is looked up by this browser's engine type, as given by getType.
        return getServices().getCookieStorage(getType());
    }

    /**
     * Checks every 50 ms until navigation has finished or the browser is disposed, and returns at
     * once if either is already true. There is no time limit, so a navigation that never finishes
     * keeps the caller waiting.
     */
    public void waitReady() {
        while (!isDisposed() && !isNavigationFinished()) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Setting the interrupt flag again keeps the interrupt visible to the caller.
                // Because the method then returns early, the return alone does not show that
                // navigation finished; check isNavigationFinished afterwards.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
