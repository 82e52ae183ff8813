/*
 * Declares an empty interface with no methods, so implementing it adds no obligations.
 */
package com.bridevik.ui;

public interface Bordeprovider {
}
