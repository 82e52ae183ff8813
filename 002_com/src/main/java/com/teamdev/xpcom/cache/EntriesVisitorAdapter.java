/*
 * Adapts a CacheEntriesVisitor to the native nsICacheVisitor callback. Every device is accepted,
 * each entry is copied into a CacheEntryInfo, and the wrapped visitor's boolean decides whether
 * visiting goes on.
 */
package com.teamdev.xpcom.cache;

import java.util.Date;

import org.mozilla.interfaces.nsICacheDeviceInfo;
import org.mozilla.interfaces.nsICacheEntryInfo;
import org.mozilla.interfaces.nsICacheVisitor;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;

class EntriesVisitorAdapter implements nsICacheVisitor {
    private final CacheEntriesVisitor visitor;

    EntriesVisitorAdapter(CacheEntriesVisitor visitor) {
        this.visitor = visitor;
    }

    public boolean visitDevice(String deviceID, nsICacheDeviceInfo info) {
        return true;
    }

    public boolean visitEntry(String deviceID, nsICacheEntryInfo info) {
        // Times are multiplied by 1000 because Date takes milliseconds, so a value of 5 becomes a
        // Date 5000 ms after the epoch.
        CacheEntryInfo entryInfo = new CacheEntryInfo(
                info.getClientID(),
                info.getDeviceID(),
                info.getKey(),
                info.getFetchCount(),
                new Date(info.getLastFetched() * 1000L),
                new Date(info.getLastModified() * 1000L),
                new Date(info.getExpirationTime() * 1000L),
                info.getDataSize(),
                info.isStreamBased()
        );
        // Returning false here stops the traversal.
        return visitor.visitEntries(entryInfo);
    }

    public nsISupports queryInterface(String uuid) {
        return Mozilla.queryInterface(this, uuid);
    }
}
