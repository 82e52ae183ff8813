/*
 * Access levels a caller can request when asking a gallery for its authentication URL.
 */
package com.bridevik.imagegalleries;

public enum AccessPermission {
    READ_ONLY,
    READ_AND_WRITE
}
