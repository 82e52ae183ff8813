/*
 * Holds the platform line separator, read once when the interface loads.
 */
package com.dordefen.shared.util;

public interface BasicConstants {
	String newline = System.getProperty("line.separator");
}
