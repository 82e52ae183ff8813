/*
 * Common album contract for every gallery: title, description, date, its images and nested albums,
 * and flags telling whether nesting and empty albums are allowed.
 */
package com.bridevik.imagegalleries;

import java.util.Date;
import java.util.List;

public interface WebAlbum {

    String getTitle();

    void setTitle(String title);

    String getDescription();

    void setDescription(String description);

    Date getDate();

    int getImagesCount();

    List<WebImage> getImages();

    List<WebAlbum> getNestedAlbums();

    void addAlbum(WebAlbum album);

    void addImage(WebImage webImage);

    boolean canContainNestedAlbums();

    boolean isEmptyAlbumAllowed();
}
