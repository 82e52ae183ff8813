package com.teamdev.xpcom.cache;

import com.teamdev.xpcom.ProxyManager;

import org.mozilla.interfaces.nsICacheService;

/**
 * Provides an access to entries contained in a HTTP cache.
 */
public class CacheService {
    private static CacheService instance;
    private static final String CACHE_SERVICE_CONTRACT_ID = "@mozilla.org/network/cache-service;1";

    /**
     * These numeric values are passed straight to evictEntries, so their order (0 to 4) must not
     * change.
     */
    private static final int EVICT_ALL = 0;
    private static final int EVICT_MEMORY = EVICT_ALL + 1;
    private static final int EVICT_DISK = EVICT_MEMORY + 1;
    private static final int EVICT_DOOMED = EVICT_DISK + 1;
    private static final int EVICT_INACTIVE = EVICT_DOOMED + 1;

    private final nsICacheService cacheService;

    /**
     * The instance is created on the first call, and the null check is repeated inside the class
     * lock.
     */
    public static CacheService getInstance() {
        if (null == instance) {
            synchronized (CacheService.class) {
                if (null == instance) {
                    instance = new CacheService();
                }
            }
        }
        return instance;
    }

    private CacheService() {
        // The cache service is obtained through ProxyManager as a proxied service and is not used
        // directly.
        cacheService = ProxyManager.getInstance().getProxiedService(
                CACHE_SERVICE_CONTRACT_ID, nsICacheService.class);
    }

    /**
     * Calls the specified <code>visitor</code> for each entry contained int the cache.
     * The visitor will be called for each entry only once, but you should
     * should not save <code>CacheEntryInfo</code> objects. They exists only
     * during certain <code>visitEntries</code> method call and can become invalid
     * after it.
     *
     * @param visitor The callback that will be used to process cache entries.
     * @see CacheService
     */
    public synchronized void forEachEntry(CacheEntriesVisitor visitor) {
        // A new adapter wraps the visitor on every call.
        cacheService.visitEntries(new EntriesVisitorAdapter(visitor));
    }

    /**
     * Evicts the entire cache.
     */
    public synchronized void evictAll() {
        cacheService.evictEntries(EVICT_ALL);
    }

    public synchronized void evictDisk() {
        cacheService.evictEntries(EVICT_DISK);
    }

    public synchronized void evictMemory() {
        cacheService.evictEntries(EVICT_MEMORY);        
    }

    public synchronized void evictDoomed() {
        cacheService.evictEntries(EVICT_DOOMED);
    }

    public synchronized void evictInactive() {
        cacheService.evictEntries(EVICT_INACTIVE);
    }


}
