/*
 * Wraps a flickrapi Photo, either as a local image waiting for upload or as a photo already on
 * Flickr. The file and stream constructors read all bytes into memory and keep the given content
 * type, with an empty Photo and no session. FlickrAlbum uploads those bytes through getBytes and
 * then swaps in the Photo that Flickr returns via setPhoto. The session constructor serves photos
 * listed from Flickr. For these, size and EXIF data are queried from Flickr on every call, and the
 * streams are opened from the photo's URLs.
 */
package com.bridevik.imagegalleries.flickr;

import com.aetrion.flickr.photos.Exif;
import com.aetrion.flickr.photos.Photo;
import com.aetrion.flickr.photos.PhotosInterface;
import com.aetrion.flickr.photos.Size;
import com.bridevik.imagegalleries.WebImage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class FlickrImage implements WebImage {

    private static Logger logger = Logger.getLogger(FlickrImage.class);

    private Photo photo;
    private FlickrSession session;

    private byte[] imgBytes;
    private String contentType;

    public FlickrImage(InputStream source, String contentType) {
        // Reads the whole stream into memory, and closing the stream is left to the caller. A read
        // error is logged and rethrown as an unchecked exception.
        try {
            photo = new Photo();
            imgBytes = IOUtils.toByteArray(source);
            this.contentType = contentType;
        } catch (IOException e) {
            String msg = "Cannot read input stream.";
            RuntimeException re = new RuntimeException(msg, e);
            logger.error(msg, re);
            throw re;
        }
    }

    public FlickrImage(File source, String contentType) {
        // Reads the whole file into memory. A read error is logged and rethrown as an unchecked
        // exception.
        try {
            photo = new Photo();
            imgBytes = FileUtils.readFileToByteArray(source);
            this.contentType = contentType;
        } catch (IOException e) {
            String msg = "Cannot read file.";
            RuntimeException re = new RuntimeException(msg, e);
            logger.error(msg, re);
            throw re;
        }
    }

    /**
     * Used for photos listed from Flickr. contentType stays null here, so getContentType derives
     * it from the photo.
     */
    FlickrImage(Photo photo, FlickrSession session) {
        this.photo = photo;
        this.session = session;
    }

    Photo getPhoto() {
        return photo;
    }

    /**
     * Called after an upload to replace the empty Photo with the one Flickr returns, which gives
     * the image its id and URLs.
     */
    void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public String getTitle() {
        return photo.getTitle();
    }

    public String getId() {
        return photo.getId();
    }

    public void setTitle(String title) {
        photo.setTitle(title);
    }

    public String getDescription() {
        return photo.getDescription();
    }

    public void setDescription(String description) {
        photo.setDescription(description);
    }

    public String getContentType() {
        // A type given at construction wins; otherwise the type is derived once and then cached in
        // the same field.
        if (contentType != null) {
            return contentType;
        }

        // Maps the original format to a MIME type: "jpg" gives "image/jpeg", and "png" gives
        // "image/png".
        String ext = photo.getOriginalFormat();
        if (ext.equals("jpg")) {
            ext = "jpeg";
        }

        return contentType = "image/" + ext;
    }

    public int getWidth() {
        // Every call to getWidth or getHeight asks Flickr for the photo's size list again.
        return getOriginalSize().getWidth();
    }

    public int getHeight() {
        return getOriginalSize().getHeight();
    }

    /**
     * flickrapi 1.1's Photo has no getOriginalSize(): the original's size is read from the photo's
     * list of sizes.
     */
    private Size getOriginalSize() {
        try {
            Collection<Size> sizes = session.getFlickrService().getPhotosInterface().getSizes(photo.getId());
            for (Size size : sizes) {
                // The labels are compared as constants, not as strings.
                if (size.getLabel() == Size.ORIGINAL) {
                    return size;
                }
            }
            // When no size carries the original label, a default Size is returned rather than an
            // error.
            return new Size();
        } catch (Exception e) {
            FlickrCommunicationException ce = new FlickrCommunicationException(e);
            logger.error("Cannot get sizes from Flickr", ce);
            throw ce;
        }
    }

    public InputStream getInputStream() {
        try {
            // Streams the large rendition from its URL, and the caller must close the returned
            // stream.
            return new URL(photo.getLargeUrl()).openStream();
        } catch (Exception e) {
            FlickrCommunicationException ce = new FlickrCommunicationException(e);
            logger.error("Cannot get input stream from Flickr", ce);
            throw ce;
        }
    }

    public InputStream getThumbnailInputStream() {
        try {
            // Streams the thumbnail rendition, and the caller must close the returned stream.
            return new URL(photo.getThumbnailUrl()).openStream();
        } catch (Exception e) {
            FlickrCommunicationException ce = new FlickrCommunicationException(e);
            logger.error("Cannot get thumbnail input stream from Flickr", ce);
            throw ce;
        }
    }

    public Map<String, String> getExifInfo() {
        PhotosInterface pi = session.getFlickrService().getPhotosInterface();
        String secret = photo.getSecret();
        try {

            // Asks Flickr for the photo's EXIF entries using its id and the photo's own secret.
            Collection<Exif> exifs = pi.getExif(photo.getId(), secret);

            Map<String, String> result = new HashMap<String, String>();
            // Keys are EXIF labels and values are the tags, so a repeated label keeps the last tag
            // read.
            for (Exif tag : exifs) {
                result.put(tag.getLabel(), tag.getTag());
            }
            return Collections.unmodifiableMap(result);
        } catch (Exception e) {
            FlickrCommunicationException ce = new FlickrCommunicationException(e);
            logger.error("Cannot get exif tags from Flickr", ce);
            throw ce;
        }
    }

    /**
     * Raw bytes from the file or stream constructor, read by FlickrAlbum for upload. They are null
     * for photos listed from Flickr.
     */
    byte[] getBytes() {
        return imgBytes;
    }
}
