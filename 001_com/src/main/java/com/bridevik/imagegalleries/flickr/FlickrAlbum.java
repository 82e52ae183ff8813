/*
 * Presents a Flickr photoset as an album. An album built from a title and description has a fresh
 * Photoset and no session. On such an album, addImage only records a single primary photo, which
 * FlickrRootAlbum needs in order to create the photoset on Flickr and attach the session. With a
 * session, addImage uploads the image bytes, fetches the resulting Photo and adds it to the set,
 * while getImages reads the set page by page. Library failures are logged and rethrown as
 * FlickrCommunicationException.
 */
package com.bridevik.imagegalleries.flickr;

import com.aetrion.flickr.photos.Photo;
import com.aetrion.flickr.photos.PhotoList;
import com.aetrion.flickr.photos.PhotosInterface;
import com.aetrion.flickr.photosets.Photoset;
import com.aetrion.flickr.photosets.PhotosetsInterface;
import com.aetrion.flickr.uploader.UploadMetaData;
import com.aetrion.flickr.uploader.Uploader;
import com.bridevik.imagegalleries.WebAlbum;
import com.bridevik.imagegalleries.WebImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class FlickrAlbum implements WebAlbum {

    private static Logger logger = Logger.getLogger(FlickrAlbum.class);

    /**
     * Carries the title, description, id and count. It is replaced by the created photoset when
     * the root album uploads this album.
     */
    Photoset photoSet;
    /**
     * Null until the album is attached, and whether it is set decides if addImage uploads or
     * records a primary photo.
     */
    protected FlickrSession flickr;

    /**
     * The image the photoset is created around, set once on an album that has no session yet.
     */
    FlickrImage primaryPhoto;

    private FlickrAlbum() {
        photoSet = new Photoset();
    }

    /**
     * Used for photosets listed from Flickr, which are already attached to the session.
     */
    FlickrAlbum(Photoset ps, FlickrSession flickr) {
        this.photoSet = ps;
        this.flickr = flickr;
    }

    public FlickrAlbum(String title, String description) {
        this();
        setTitle(title);
        setDescription(description);
    }

    void setFlickrSession(FlickrSession session) {
        this.flickr = session;
    }

    public String getTitle() {
        return photoSet.getTitle();
    }

    public void setTitle(String title) {
        photoSet.setTitle(title);
    }

    public String getDescription() {
        return photoSet.getDescription();
    }

    public void setDescription(String description) {
        photoSet.setDescription(description);
    }

    public Date getDate() {
        // Flickr photosets carry no date, so callers get null and the log gets a warning.
        logger.warn("Flickr album doesn't have a date field.");
        return null;
    }

    public int getImagesCount() {
        // Read from the photoset data without any Flickr call; FlickrRootAlbum overrides this.
        return  photoSet.getPhotoCount();
    }

    public List<WebImage> getImages() {
        // Reads the photoset 50 photos per page, and a page shorter than that ends the loop. For
        // example, 120 photos come as pages of 50, 50 and 20, and exactly 100 need a third, empty
        // page. A failed page throws, so an error never returns a partial list.
        int fetchSize = 50;
        List<Photo> photos = new LinkedList<Photo>();
        int pageNum = 1;
        do {
            PhotoList pl = getPhotosQuietly(fetchSize, pageNum);
            photos.addAll(pl);
            if (pl.size() < fetchSize) {
                List<WebImage> result = new ArrayList<WebImage>(photos.size());
                for (Photo photo : photos) {
                    result.add(new FlickrImage(photo, flickr));
                }
                return Collections.unmodifiableList(result);
            }
            pageNum++;
        } while (true);
    }

    public List<WebAlbum> getNestedAlbums() {
        // Photosets do not nest, so this list is always empty, and addAlbum refuses new albums.
        return Collections.emptyList();
    }

    public void addAlbum(WebAlbum album) {
        String msg = "Flickr gallery doesn't support hierarchical albums";
        UnsupportedOperationException e = new UnsupportedOperationException(msg);
        logger.error(msg, e);
        throw e;
    }

    public void addImage(WebImage image) {
        if (flickr == null) {
            // Without a session nothing is uploaded; the image is kept for when the root album
            // creates the photoset.
            setPrimaryPhoto(image);
            return;
        }
        // Hands the messages and logger to the session's authentication check before any upload
        // starts.
        flickr.checkAuthentification("Authentication is required to upload new image.",
                "Cannot add image. Authentication is required.",
                logger);
        try {
            // The upload comes first so its photo id exists before the set is changed. Any
            // failure, including a ClassCastException for a non-Flickr image, becomes a
            // FlickrCommunicationException.
            String pId = uploadImage((FlickrImage) image);
            addImageToAlbum(pId);
        } catch (Exception e) {
            RuntimeException re = new FlickrCommunicationException(e);
            logger.error("Cannot add new image.", re);
            throw re;
        }
    }

    public boolean canContainNestedAlbums() {
        return false;
    }

    public boolean isEmptyAlbumAllowed() {
        return false;
    }

    /**
     * Overridable so that the root album can skip adding to a set.
     */
    protected void addImageToAlbum(String imageId) throws Exception {
        PhotosetsInterface psi = flickr.getFlickrService().getPhotosetsInterface();
        psi.addPhoto(photoSet.getId(), imageId);
    }

    /**
     * Overridable so that the root album can list the photos outside any set instead.
     */
    protected PhotoList getPhotos(int fetchSize, int pageNum) throws Exception {
        PhotosetsInterface pi = flickr.getFlickrService().getPhotosetsInterface();
        return pi.getPhotos(photoSet.getId(), fetchSize, pageNum);
    }

    private String uploadImage(FlickrImage image) throws Exception {
        Uploader uploader = flickr.getFlickrService().getUploader();
        PhotosInterface pi = flickr.getFlickrService().getPhotosInterface();

        UploadMetaData photoData = new UploadMetaData();
        // Content type, title and description go with the upload as metadata.
        photoData.setContentType(image.getContentType());
        photoData.setTitle(image.getTitle());
        photoData.setDescription(image.getDescription());
        String pId = uploader.upload(image.getBytes(), photoData);

        // Fetches the uploaded photo by the returned id with the session's secret and stores it on
        // the image, so the image gains its id and URLs.
        Photo photo = pi.getPhoto(pId, flickr.getSecret());
        image.setPhoto(photo);
        return pId;
    }

    /**
     * Turns checked library errors into a logged unchecked exception, so getImages declares no
     * checked exceptions.
     */
    private PhotoList getPhotosQuietly(int fetchSize, int pageNum) {
        try {
            return getPhotos(fetchSize, pageNum);
        } catch (Exception e) {
            RuntimeException re = new FlickrCommunicationException(e);
            logger.error("Cannot load photos from Flickr.", re);
            throw re;
        }
    }

    private void setPrimaryPhoto(WebImage image) {
        // A second image on an album without a session throws IllegalStateException, and the first
        // image stays primary.
        if (primaryPhoto != null) {
            String msg = "Ambiguous primary photos. Primary photo is already specified for current album.";
            IllegalStateException e = new IllegalStateException(msg);
            logger.warn(msg, e);
            throw e;
        }
        // A non-Flickr image fails here with a ClassCastException.
        primaryPhoto = (FlickrImage) image;
    }
}
