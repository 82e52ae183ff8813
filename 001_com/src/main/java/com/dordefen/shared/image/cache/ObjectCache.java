package com.dordefen.shared.image.cache;

/**
 * Bounded cache of any objects under string keys, evicting the least recently used entry once
 * it holds more than its size (at least 20, as for every GenericCache).
 */
public class ObjectCache
    extends GenericCache {

  public ObjectCache(int max_cache_size) {
    super(max_cache_size);
  }

  public void addToCache(String key, Object item) {
    addToCacheByKey(new HashKey(key), item);
  }

  /** The object stored under key, or null. */
  public Object getCached(String key) {
    return getFromCacheByKey(new HashKey(key));
  }

  public void shutdownEvent() {
    clear();
  }
}
