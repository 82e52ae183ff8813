/*
 * Builds the Flickr variants of gallery, album and image. The gallery gets the factory's key and
 * secret, while albums and images are created with no Flickr session. Such an album only records
 * its first image as primary photo until the root album attaches it, and images read their file or
 * stream fully into memory.
 */
package com.bridevik.imagegalleries.factories;

import com.bridevik.imagegalleries.AuthParams;
import com.bridevik.imagegalleries.WebAlbum;
import com.bridevik.imagegalleries.WebGallery;
import com.bridevik.imagegalleries.WebImage;
import com.bridevik.imagegalleries.flickr.FlickrAlbum;
import com.bridevik.imagegalleries.flickr.FlickrGallery;
import com.bridevik.imagegalleries.flickr.FlickrImage;

import java.io.File;
import java.io.InputStream;

public class FlickrFactory extends WebGalleryFactory {

    /**
     * Package-private, so callers obtain it through WebGalleryFactory.newInstance with FLICKR.
     */
    FlickrFactory(AuthParams params) {
        super(params);
    }

    public WebGallery createGallery() {
        return new FlickrGallery(params);
    }

    public WebAlbum createAlbum(String title, String description) {
        return new FlickrAlbum(title, description);
    }

    public WebImage createImage(File source, String contentType) {
        return new FlickrImage(source, contentType);
    }

    public WebImage createImage(InputStream source, String contentType) {
        return new FlickrImage(source, contentType);
    }
}
