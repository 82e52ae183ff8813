/*
 * Common image contract: editable title and description, content type, pixel size, full and
 * thumbnail streams, and EXIF data as a string map.
 */
package com.bridevik.imagegalleries;

import java.io.InputStream;
import java.util.Map;

public interface WebImage {

    String getTitle();

    void setTitle(String title);

    String getDescription();

    void setDescription(String description);

    String getContentType();

    int getWidth();

    int getHeight();

    InputStream getInputStream();

    InputStream getThumbnailInputStream();

    Map<String, String> getExifInfo();
}
