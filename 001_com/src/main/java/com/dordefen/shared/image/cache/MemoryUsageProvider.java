/*
 * Cached values report estimated bytes, summed by SizeAwareHashtable.
 */
package com.dordefen.shared.image.cache;

public interface MemoryUsageProvider {
	public long getMemUsage();
}
