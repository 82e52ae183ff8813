/*
 * Services a WebGalleryFactory can be created for.
 */
package com.bridevik.imagegalleries.factories;

public enum WebGalleryType {
    PICASA,
    PHOTOBUCKET,
    FLICKR
}
