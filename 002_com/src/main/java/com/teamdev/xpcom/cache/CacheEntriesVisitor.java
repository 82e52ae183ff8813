package com.teamdev.xpcom.cache;

/**
 * The callback that is used to process cache entries while visiting the the cache service.
 */
public interface CacheEntriesVisitor {
    /**
     * Called by the cache service whenever it visits next cache entry.
     *
     * @param entryInfo the entry info.
     * @return <code>true</code> to continue visiting of cache entries and
     *         <code>false</code> to stop.
     */
    boolean visitEntries(CacheEntryInfo entryInfo);
}
