/*
 * Keeps objects in a Hashtable under HashKey keys and evicts the least recently used ones. The
 * Vector cache_order holds the keys in order of use, oldest first. Reads through getFromCacheByKey
 * and writes through addToCacheByKey move a key to the end, and removeEllement evicts the key at
 * index 0. After each add, cleanCache() trims entries to max_cache_size. Subclasses can override
 * cleanCache(int) to add further limits, since that call dispatches to the override.
 */
package com.dordefen.shared.image.cache;

import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.Shutdown;

import java.util.Hashtable;
import java.util.Vector;

/**
 * General utility for caching objects by key.
 */
public abstract class GenericCache
    implements Shutdown.Listener {

  /**
   * Counter shared by every cache instance; getKey appends it and increments it, so each key
   * string it builds differs from the ones before.
   */
  public static long numerator = 0;

  public static class HashKey {
    private final String value;

    public HashKey(String v) {
      value = v;
    }

    public String toString() {
      return value;
    }

    public boolean equals(Object o) {
      boolean result = false;
      // Compares by string content; the reference check is only a shortcut before equals. hashCode
      // uses the same string, so equal keys share a bucket.
      if (o != null && o instanceof HashKey) {
        result = (value == ( (HashKey) o).value) ||
            value.equals( ( (HashKey) o).value);
      }
      return result;
    }

    public int hashCode() {
      return value.hashCode();
    }
  }

  /**
   * Recency list for eviction: index 0 is the least recently used key. Removals loop with while so
   * that any duplicate entries of a key are all dropped.
   */
  protected Vector cache_order = new Vector(500);

  protected Hashtable cache = new Hashtable();

  public GenericCache() {
    Shutdown.add(this);
  }

  public GenericCache(int max_cache_size) {
    // 75% is the default load factor.
    cache = new Hashtable( (max_cache_size + max_cache_size) / 3, 0.75f);

    setCacheSize(max_cache_size);
    Shutdown.add(this);
  }

  public GenericCache(int max_cache_size, Hashtable cache) {
    this.cache = cache;

    setCacheSize(max_cache_size);
    Shutdown.add(this);
  }

  private boolean debug = false;

  public void setDebug(boolean yn) {
    debug = yn;
  }

  public HashKey getKey() {
    return new HashKey("key_8643590_" + (numerator++));
  }

  public Object getFromCacheByKey(HashKey key) {
    Object item = cache.get(key);
    if (item != null) {
      if (debug) {
        Debug.debug("cache hit key", key);
      }
      while (cache_order.removeElement(key));
      cache_order.addElement(key);
    }
    else {
      if (debug) {
        Debug.debug("cache missed key", key);
        Vector keys = new Vector(cache.keySet());
        Debug.debug("cache missed cache", keys);
      }
    }

    return item;
  }

  private int max_cache_size = DEFAULT_CACHE_SIZE;
  public final static int DEFAULT_CACHE_SIZE = 100;

  protected void setCacheSize(int size) {
    // Min cache size is 20
    max_cache_size = Math.max(20, size);
  }

  public int getCacheSize() {
    return max_cache_size;
  }

  public void removeFromCacheByKey(HashKey key) {
    cache.remove(key);
    while (cache_order.removeElement(key));
  }

  public void clear(float percent) {
    // percent is the fraction of tracked entries to drop, oldest first. Example: 40 entries and
    // percent 0.25 give a target of (int)(40 * 0.75) = 30, so the 10 least recently used are
    // evicted.
    cleanCache( (int) (cache_order.size() * (1f - percent)));
  }

  protected void cleanCache() {
    cleanCache(max_cache_size);
  }

  protected void cleanCache(int desiredSize) {
    // Evicts from the front of cache_order one entry at a time until at most desiredSize keys
    // remain; does nothing when already within the limit.
    if (cache_order.size() > desiredSize) {
      while (cache_order.size() > desiredSize) {
        removeEllement();
      }
    }
  }

  /**
   * @return true of an elemnt was removed, false if not.
   */
  protected boolean removeEllement() {
    boolean result = false;

    try {
      // Returns false on an empty order list, which lets callers that loop on the result stop.
      if (cache_order.size() > 0) {
        Object remove = cache_order.elementAt(0);

        while (cache_order.removeElement(remove));
        // The table entry goes after its key leaves the order list, so both structures drop it
        // together.
        cache.remove(remove);
        result = true;
      }
    }
    catch (Exception ex) {
      Debug.debug("HANDLED!!!   cache_order.size() = " +
                  cache_order.size());
      Debug.debug(ex);
    }
    return result;
  }

  public int debugCacheSize(String msg) {
    System.out.println(msg
                       + " cache_order.size(): " +
                       cache_order.size()
                       + " cache.values.size(): " +
                       cache.values().size()
                       + " cache.keySet().size(): " +
                       cache.keySet().size() + " max_cache_size: "
                       + max_cache_size);

    return cache.values().size();
  }

  public void addToCacheByKey(HashKey key, Object item) {
    // A null item deletes the key instead of storing it, since Hashtable rejects null values.
    if (item == null) {
      while (cache_order.removeElement(key));
      cache.remove(key);
    }
    else {
      cache.put(key, item);
      while (cache_order.removeElement(key));
      cache_order.addElement(key);
    }
    // Runs after every add, so the newest entry is in place before the oldest are evicted down to
    // the limit.
    cleanCache();
  }

  public void clear() {
    cache_order.removeAllElements();
    cache.clear();
  }
}
