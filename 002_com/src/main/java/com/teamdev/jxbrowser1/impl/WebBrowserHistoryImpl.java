/*
 * Exposes the browser's session history through WebBrowserHistory and touches nsISHistory and
 * nsIWebNavigation only inside tasks run on the XPCOM thread. clear queues its task and returns at
 * once. The getters block with invokeAndWait and pass the result back through an atomic holder.
 * The constructor must run on the XPCOM event thread, where it reads the session history from the
 * navigation object once and keeps it.
 */
package com.teamdev.jxbrowser1.impl;

import com.teamdev.jxbrowser1.WebBrowserHistory;
import com.teamdev.xpcom.AsyncHandlerFactory;
import com.teamdev.xpcom.Xpcom;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.mozilla.interfaces.nsIHistoryEntry;
import org.mozilla.interfaces.nsISHistory;
import org.mozilla.interfaces.nsISimpleEnumerator;
import org.mozilla.interfaces.nsIWebNavigation;

public class WebBrowserHistoryImpl implements WebBrowserHistory {

    private final nsISHistory       sessionHistory;
    private final nsIWebNavigation  navigation;
    private final AsyncHandlerFactory handlerFactory;

    WebBrowserHistoryImpl(nsIWebNavigation navigation, AsyncHandlerFactory handlerFactory) {
        assert Xpcom.isEventDispatchThread();
        this.navigation = navigation;
        this.sessionHistory = navigation.getSessionHistory();
        this.handlerFactory = handlerFactory;
    }

    /**
     * With a handler factory the task is queued through that factory's invokeLater overload; with
     * null the default invokeLater is used.
     */
    private void runOnXpcomThread(Runnable runnable) {
        if (handlerFactory != null) {
            Xpcom.invokeLater(runnable, handlerFactory);
        } else {
            Xpcom.invokeLater(runnable);
        }
    }

    @Override
    public void clear() {
        runOnXpcomThread(new Runnable() {
            public void run() {
                int count = sessionHistory.getCount();
                // Purging with the full count removes all entries; an empty history skips the
                // call.
                if (count > 0) {
                    sessionHistory.purgeHistory(count);
                }
            }
        });

    }
    @Override
    public List<Entry> getEntries() {
        final AtomicReference<List<Entry>> entries = new AtomicReference<List<Entry>>(null);
        // Entries are collected on the XPCOM thread, and every caller waits for the list.
        Xpcom.invokeAndWait(new Runnable() {
            public void run() {
                List<Entry> historyEntries = new ArrayList<Entry>();
                nsISimpleEnumerator e = sessionHistory.getSHistoryEnumerator();
                while (e.hasMoreElements()) {
                    nsIHistoryEntry entry = (nsIHistoryEntry)e.getNext();
                    // Each entry keeps the title and the URI spec, in the order the enumerator
                    // returns them.
                    historyEntries.add(new Entry(entry.getTitle(), entry.getURI().getSpec()));
                }
                entries.set(historyEntries);
            }
        });
        return entries.get();
    }

    @Override
    public int getCurrentPosition() {
        // The holders start at -1, false or null; each getter returns whatever its task stored.
        final AtomicInteger index = new AtomicInteger(-1);
        Xpcom.invokeAndWait(new Runnable() {
            public void run() {
                index.set(sessionHistory.getIndex());
            }
        });
        return index.get();
    }

    @Override
    public boolean getCanGoBack() {
        final AtomicBoolean result = new AtomicBoolean(false);
        Xpcom.invokeAndWait(new Runnable() {
            public void run() {
                result.set(navigation.getCanGoBack());
            }
        });
        return result.get();
    }

    @Override
    public boolean getCanGoForward() {
        final AtomicBoolean result = new AtomicBoolean(false);
        Xpcom.invokeAndWait(new Runnable() {
            public void run() {
                result.set(navigation.getCanGoForward());
            }
        });
        return result.get();
    }

}
