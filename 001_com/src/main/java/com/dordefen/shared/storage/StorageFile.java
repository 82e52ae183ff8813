package com.dordefen.shared.storage;

/**
 * Names one file inside a StorageAdapter.
 */
public interface StorageFile {
}
