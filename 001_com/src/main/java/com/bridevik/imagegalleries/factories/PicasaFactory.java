/*
 * Builds the Picasa variants of gallery, album and image. The gallery is constructed with no
 * arguments, albums take a title and description, and images take a file or an input stream plus
 * its content type.
 */
package com.bridevik.imagegalleries.factories;

import com.bridevik.imagegalleries.AuthParams;
import com.bridevik.imagegalleries.WebAlbum;
import com.bridevik.imagegalleries.WebGallery;
import com.bridevik.imagegalleries.WebImage;
import com.bridevik.imagegalleries.picasa.PicasaAlbum;
import com.bridevik.imagegalleries.picasa.PicasaGallery;
import com.bridevik.imagegalleries.picasa.PicasaImage;

import java.io.File;
import java.io.InputStream;

/**
 * Package-private class, normally reached through WebGalleryFactory.newInstance with PICASA.
 */
class PicasaFactory extends WebGalleryFactory {

    PicasaFactory(AuthParams params) {
        super(params);
    }

    public WebGallery createGallery() {
        return new PicasaGallery();
    }

    public WebAlbum createAlbum(String title, String description) {
        return new PicasaAlbum(title, description);
    }

    public WebImage createImage(File source, String contentType) {
        return new PicasaImage(source, contentType);
    }

    public WebImage createImage(InputStream source, String contentType) {
        return new PicasaImage(source, contentType);
    }
}
