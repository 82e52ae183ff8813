/*
 * Builds the Photobucket variants of gallery, album and image. The gallery receives the factory's
 * key and secret, albums take a title and description, and images take a file or an input stream
 * plus its content type.
 */
package com.bridevik.imagegalleries.factories;

import com.bridevik.imagegalleries.AuthParams;
import com.bridevik.imagegalleries.WebAlbum;
import com.bridevik.imagegalleries.WebGallery;
import com.bridevik.imagegalleries.WebImage;
import com.bridevik.imagegalleries.photobucket.PhotobucketAlbum;
import com.bridevik.imagegalleries.photobucket.PhotobucketGallery;
import com.bridevik.imagegalleries.photobucket.PhotobucketImage;

import java.io.File;
import java.io.InputStream;

public class PhotobucketFactory extends WebGalleryFactory {

    /**
     * Package-private, so callers obtain it through WebGalleryFactory.newInstance with
     * PHOTOBUCKET.
     */
    PhotobucketFactory(AuthParams params) {
        super(params);
    }

    public WebGallery createGallery() {
        return new PhotobucketGallery(params);
    }

    public WebAlbum createAlbum(String title, String description) {
        return new PhotobucketAlbum(title, description);
    }

    public WebImage createImage(File source, String contentType) {
        return new PhotobucketImage(source, contentType);
    }

    public WebImage createImage(InputStream source, String contentType) {
        return new PhotobucketImage(source, contentType);
    }
}
