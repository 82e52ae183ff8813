/*
 * Picks a concrete factory from the gallery type, and that factory creates a gallery, albums and
 * images of the same service. The AuthParams given to newInstance stay on the factory for its
 * createGallery.
 */
package com.bridevik.imagegalleries.factories;

import com.bridevik.imagegalleries.AuthParams;
import com.bridevik.imagegalleries.WebAlbum;
import com.bridevik.imagegalleries.WebGallery;
import com.bridevik.imagegalleries.WebImage;

import java.io.File;
import java.io.InputStream;

public abstract class WebGalleryFactory {

    /**
     * Shared with the subclasses, which may hand it to the gallery they create.
     */
    protected AuthParams params;

    protected WebGalleryFactory(AuthParams params) {
        this.params = params;
    }

    public static WebGalleryFactory newInstance(WebGalleryType galleryType, AuthParams params) {
        // A null galleryType makes this switch throw NullPointerException. A constant with no case
        // reaches the default and gets IllegalArgumentException.
        switch (galleryType) {
            case PICASA:
                return new PicasaFactory(params);
            case PHOTOBUCKET:
                return new PhotobucketFactory(params);
            case FLICKR:
                return new FlickrFactory(params);
            default:
                throw new IllegalArgumentException();
        }
    }

    public abstract WebGallery createGallery();

    public abstract WebAlbum createAlbum(String title, String description);

    public abstract WebImage createImage(File source, String contentType);

    public abstract WebImage createImage(InputStream source, String contentType);
}
