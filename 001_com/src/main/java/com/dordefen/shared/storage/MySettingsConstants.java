package com.dordefen.shared.storage;

/**
 * Constants of the settings layer, implemented by MySettings.
 */
public interface MySettingsConstants {
}
