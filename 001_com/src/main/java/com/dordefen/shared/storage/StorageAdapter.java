package com.dordefen.shared.storage;

/**
 * Where a settings file lives (MySettings.save/load(StorageAdapter, StorageFile)).
 */
public interface StorageAdapter {
	boolean canWrite();

	String readFile(StorageFile file) throws Exception;

	void writeToFile(StorageFile file, String contents) throws Exception;
}
