/*
 * Represents the account root: its images are the photos in no set, and its nested albums are the
 * user's photosets. It is built with an authenticated session and a placeholder "Root" photoset
 * that none of its Flickr calls use. Adding an album creates a photoset on Flickr around that
 * album's primary photo. That photo must already be uploaded, for instance through this root
 * album's addImage.
 */
package com.bridevik.imagegalleries.flickr;

import com.aetrion.flickr.FlickrException;
import com.aetrion.flickr.photos.PhotoList;
import com.aetrion.flickr.photos.PhotosInterface;
import com.aetrion.flickr.photosets.Photoset;
import com.aetrion.flickr.photosets.Photosets;
import com.aetrion.flickr.photosets.PhotosetsInterface;
import com.bridevik.imagegalleries.WebAlbum;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

class FlickrRootAlbum extends FlickrAlbum {

    private static Logger logger = Logger.getLogger(FlickrAlbum.class);

    FlickrRootAlbum(FlickrSession session) {
        // The title-and-description constructor leaves the session null, so the session is set
        // only after the authentication check passes.
        super("Root", "");
        session.checkAuthentification("Authentication is required to get root album.",
                "Cannot create root album.",
                logger);
        flickr = session;
    }

    @Override
    public int getImagesCount() {
        // Counts by loading every page of photos that are in no set, rather than reading the
        // placeholder photoset.
        return getImages().size();
    }

    @Override
    public void addAlbum(WebAlbum album) {
        flickr.checkAuthentification("Authentication is required to upload album.",
                "Cannot upload album. Authentication is required to upload album.",
                logger);
        FlickrAlbum newAlbum = (FlickrAlbum) album;
        // Both checks run before any Flickr call: the album needs a primary photo, and that photo
        // needs a Flickr id.
        assertPrimaryPhotoSpecified(newAlbum);
        assertPrimaryPhotoLoaded(newAlbum);
        try {
            uploadAlbum(newAlbum);
        } catch (Exception e) {
            RuntimeException re = new FlickrCommunicationException(e);
            logger.error("Cannot add new album.", re);
            throw re;
        }
    }

    public List<WebAlbum> getNestedAlbums() {
        try {
            PhotosetsInterface pi = flickr.getFlickrService().getPhotosetsInterface();
            // Lists the photosets of the user found in the session's auth data.
            Photosets ps = pi.getList(flickr.getAuth().getUser().getId());
            List<WebAlbum> result = new ArrayList<WebAlbum>(ps.getPhotosets().size());
            for (Object obj : ps.getPhotosets()) {
                result.add(new FlickrAlbum((Photoset) obj, flickr));
            }
            return Collections.unmodifiableList(result);
        } catch (Exception e) {
            // Unlike getImages, a failure here is logged and yields an empty list instead of an
            // exception.
            logger.warn("Cannot load albums from flickr", e);
            return Collections.emptyList();
        }
    }

    @Override
    protected PhotoList getPhotos(int fetchSize, int pageNum) throws Exception {
        PhotosInterface photosInterface = flickr.getFlickrService().getPhotosInterface();
        // Fetches one page of the user's photos that belong to no photoset.
        return photosInterface.getNotInSet(fetchSize, pageNum);
    }

    @Override
    protected void addImageToAlbum(String imageId) throws Exception {
        //images of the root album belong to no photoset
    }

    private void assertPrimaryPhotoSpecified(FlickrAlbum newAlbum) {
        if (newAlbum.primaryPhoto == null) {
            String msg = "Cannot add new album. Primary photo should be set first.";
            RuntimeException e = new IllegalStateException(msg);
            logger.error(msg, e);
            throw e;
        }
    }

    private void assertPrimaryPhotoLoaded(FlickrAlbum newAlbum) {
        // An image built from a file or stream has a Photo without an id until it is uploaded.
        if (newAlbum.primaryPhoto.getPhoto() == null || newAlbum.primaryPhoto.getPhoto().getId() == null) {
            String msg = "Cannot add new album. Primary photo should be uploaded first.";
            RuntimeException e = new IllegalStateException(msg);
            logger.error(msg, e);
            throw e;
        }
    }

    private void uploadAlbum(FlickrAlbum newAlbum) throws IOException, SAXException, FlickrException {
        PhotosetsInterface psi = flickr.getFlickrService().getPhotosetsInterface();
        Photoset newPs = psi.create(newAlbum.getTitle(), newAlbum.getDescription(), newAlbum.primaryPhoto.getPhoto().getId());
        // Title and description are set again on the returned photoset before it replaces the
        // album's placeholder.
        newPs.setTitle(newAlbum.getTitle());
        newPs.setDescription(newAlbum.getDescription());
        newAlbum.photoSet = newPs;
        // Attaching the session makes later addImage calls on this album upload the image and add
        // it to the new set.
        newAlbum.flickr = flickr;
    }
}
