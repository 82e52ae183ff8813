/*
 * Keeps an album's title, description, creation time, images and nested albums in memory. Callers
 * fill it through addImage and addAlbum and read the lists back as read-only views, so those two
 * methods are the only way to change the contents. Both capability checks return true.
 */
package com.bridevik.imagegalleries.photobucket;

import com.bridevik.imagegalleries.WebAlbum;
import com.bridevik.imagegalleries.WebImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * An album built locally; it holds its images and sub-albums in memory.
 */
public class PhotobucketAlbum implements WebAlbum {
    private String title;
    private String description;
    /**
     * Set once at construction, so it records when this object was created.
     */
    private final Date date = new Date();
    private final List<WebImage> images = new ArrayList<WebImage>();
    private final List<WebAlbum> albums = new ArrayList<WebAlbum>();

    public PhotobucketAlbum(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getDate() {
        return date;
    }

    public int getImagesCount() {
        return images.size();
    }

    /**
     * The view is live: images added later show up in it, but callers cannot add through it.
     */
    public List<WebImage> getImages() {
        return Collections.unmodifiableList(images);
    }

    public List<WebAlbum> getNestedAlbums() {
        return Collections.unmodifiableList(albums);
    }

    /**
     * Duplicates and nulls are not checked; the same album can be added more than once.
     */
    public void addAlbum(WebAlbum album) {
        albums.add(album);
    }

    public void addImage(WebImage webImage) {
        images.add(webImage);
    }

    public boolean canContainNestedAlbums() {
        return true;
    }

    public boolean isEmptyAlbumAllowed() {
        return true;
    }
}
