/*
 * Holds the facts about one browser cache entry. They are set once in the constructor and read
 * through the getters. The Date arguments are stored and returned as the same objects, so a change
 * a caller makes to one of them shows up for every reader.
 */
package com.teamdev.xpcom.cache;

import java.util.Date;

/**
 * One entry of the browser cache.
 */
public class CacheEntryInfo {
    private final String clientID;
    private final String deviceID;
    private final String key;
    private final int fetchCount;
    private final Date lastFetched;
    private final Date lastModified;
    private final Date expirationTime;
    private final long dataSize;
    private final boolean streamBased;

    /**
     * Takes the values in field order and checks none of them, so null keys or dates reach the
     * getters unchanged.
     */
    public CacheEntryInfo(String clientID, String deviceID, String key, int fetchCount, Date lastFetched,
                          Date lastModified, Date expirationTime, long dataSize, boolean streamBased) {
        this.clientID = clientID;
        this.deviceID = deviceID;
        this.key = key;
        this.fetchCount = fetchCount;
        this.lastFetched = lastFetched;
        this.lastModified = lastModified;
        this.expirationTime = expirationTime;
        this.dataSize = dataSize;
        this.streamBased = streamBased;
    }

    public String getClientID() {
        return clientID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getKey() {
        return key;
    }

    public int getFetchCount() {
        return fetchCount;
    }

    public Date getLastFetched() {
        return lastFetched;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public Date getExpirationTime() {
        return expirationTime;
    }

    public long getDataSize() {
        return dataSize;
    }

    public boolean isStreamBased() {
        return streamBased;
    }
}
