/*
 * Keeps a running estimate of the bytes held by its values, updated in put, putAll, remove and
 * clear, so callers can read the total in megabytes without walking the table. Sizes come from
 * getItemMemUsage. Removing or clearing entries also flushes the images of ImageCacheElement
 * values.
 */
package com.dordefen.shared.image.cache;

import com.dordefen.shared.util.Debug;

import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SizeAwareHashtable extends Hashtable {

	long cacheSize = 0;

	public SizeAwareHashtable(int initialCapacity, float loadFactor) {
		super(initialCapacity, loadFactor);
	}

	public int getCacheSizeMB() {
		// Truncates to whole megabytes: 15,728,639 bytes reads as 14.
		return (int) (cacheSize / (1024 * 1024));
	}

	/**
	 * Call to debug cache size comparinng with actual calculated on the fly size
	 * @param callName
	 */
	public void reportSize(String callName) {
		// Passes false, so the calls from put, remove and clear log nothing.
		reportSize(callName, false);
	}

	/**
	 * Call to debug cache size comparinng with actual calculated on the fly size
	 * @param callName
	 * @param debug
	 */
	public void reportSize(String callName, boolean debug) {
		if (debug) {
			Debug.debug("SizeAwareHashtable: " + callName + ":  " + (cacheSize / (1024 * 1024)) + "MB" + " ("
					+ values().size() + " images)" + " -- calculated size = "
					+ (calculateCacheSize() / (1024 * 1024)) + "MB");
		}
	}

	private long calculateCacheSize() {
		long result = 0;
		Collection values = values();
		Iterator it = values.iterator();
		while (it.hasNext()) {
			Object value = it.next();
			result += getItemMemUsage(value);
		}
		return result;
	}

	public Object put(Object key, Object value) {
		Object oldObj = null;
		// When a value is replaced, its old size is subtracted before the new size is added, so
		// each key is counted once; the old value is not flushed.
		if (containsKey(key)) {
			oldObj = get(key);
			cacheSize -= getItemMemUsage(oldObj);
		}
		cacheSize += getItemMemUsage(value);
		reportSize("put");
		return super.put(key, value);
	}

	public void putAll(Map t) {
		Set keys = t.keySet();
		Iterator it = keys.iterator();
		while (it.hasNext()) {
			Object key = it.next();
			Object value = t.get(key);
			Object oldObj = null;
			if (containsKey(key)) {
				oldObj = get(key);
				cacheSize -= getItemMemUsage(oldObj);
			}
			cacheSize += getItemMemUsage(value);
			super.put(key, value);
		}
		reportSize("putAll");
	}

	public void clear() {
		cacheSize = 0;
		reportSize("clear");
		// The counter is reset first, then each element is flushed before the table is emptied, so
		// their images are released.
		Enumeration e = this.elements();
		while (e.hasMoreElements()) {
			Object nextElement = e.nextElement();
			clearCacheElemnts(nextElement);
		}
		super.clear();
	}

	private void clearCacheElemnts(Object ellemnt) {
		if (ellemnt instanceof ImageCacheElement) {
			ImageCacheElement cacheElement = (ImageCacheElement) ellemnt;
			cacheElement.clear();
		}
	}

	public Object remove(Object key) {
		Object value = get(key);
		// A missing key yields a null value, which counts as zero and changes nothing. A removed
		// ImageCacheElement has its image flushed and nulled, so anyone still holding it gets null
		// from getImage.
		cacheSize -= getItemMemUsage(value);

		clearCacheElemnts(value);

		reportSize("remove");
		return super.remove(key);
	}

	private long getItemMemUsage(Object value) {
		long result = 0;

		if (value != null) {
			// MemoryUsageProvider values report their own estimate, bare images use the same five
			// bytes per pixel, strings count two bytes per char, and anything else counts as zero.
			if (value instanceof MemoryUsageProvider) {
				result = ((MemoryUsageProvider) value).getMemUsage();
			} else if (value instanceof BufferedImage) {
				result = ImageCacheElement.getMemUsage((BufferedImage) value);
			} else if (value instanceof String) {
				result = ((String) value).length() * 2;
			}
		}
		return result;
	}

}
