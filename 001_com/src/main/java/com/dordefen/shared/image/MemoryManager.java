/*
 * Holds the process-wide image loader, metadata cache and disk thumbnail store as static instances
 * created when the class loads; init only forces that loading. getPrefCacheSize picks the loader
 * cache's size in MB from the maximum heap: under 250 MB gives 50, under 500 gives 75, and
 * otherwise 100. cleanSomeMemory empties the loader's queues and cache, half of the metadata cache
 * and the thumbnail memory cache, then asks for garbage collection.
 */
package com.dordefen.shared.image;

import com.dordefen.shared.image.cache.ImageMetadataCache;

public abstract class MemoryManager {
	private static AsynchImageLoader cache = AsynchImageLoader.factoryMethod(100, getPrefCacheSize());
	private static ImageMetadataCache metaDataCache = ImageMetadataCache.factoryMethod("", 250);
	private static DiskBasedThumbnails diskBasedThumbnailsCache = DiskBasedThumbnails.factoryMethod();
	
	public static void init() {
		getImageLoader();
		getImageMetadataCache();
		getDiskBasedThumbnailsCache();
	}
	
	public static int getPrefTNCacheSize() {
		// Uses the same heap thresholds, giving 100, 200 or 250; e.g. a 512 MB heap gives 250.
		int max = (int)(Runtime.getRuntime().maxMemory()  /(1024 * 1024));	
		int result = 100;
		if (max < 250) result = 100;
		else if (max < 500) result = 200;
		else  result = 250;
		return result;
	}

	public static int getPrefCacheSize() {
		int max = (int)(Runtime.getRuntime().maxMemory()  /(1024 * 1024));	
		int result = 50;
		if (max < 250) result = 50;
   		else if (max < 500) result = 75;
   		else  result = 100;
		return result;
	}

	public static AsynchImageLoader getImageLoader() {
		return cache;
	}

	public static ImageMetadataCache getImageMetadataCache() {
		return metaDataCache ;
	}

	public static DiskBasedThumbnails getDiskBasedThumbnailsCache() {
		return diskBasedThumbnailsCache;
	}
	
	public static void cleanSomeMemory() {
		cache.clearCache();
		metaDataCache.clear(.5f);
		diskBasedThumbnailsCache.clearMemory();
		System.gc();
	}

   
}
