/*
 * Holds an image's complete bytes in memory, read once from a file or stream when it is built. A
 * read failure becomes a RuntimeException whose cause is the IOException. getInputStream and
 * getThumbnailInputStream each return a fresh stream over the same bytes, so every caller reads
 * from the start. Width and height come from decoding those bytes with ImageIO on first use, and
 * the decoded result is cached. Title and description start null.
 */
package com.bridevik.imagegalleries.photobucket;

import com.bridevik.imagegalleries.WebImage;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * An image built locally from a file or stream, held in memory until it is added to an album.
 */
public class PhotobucketImage implements WebImage {
    private final byte[] imgBytes;
    private final String contentType;
    private String title;
    private String description;
    private BufferedImage decoded;

    public PhotobucketImage(File source, String contentType) {
        try {
            this.imgBytes = FileUtils.readFileToByteArray(source);
            this.contentType = contentType;
        } catch (IOException e) {
            throw new RuntimeException("Cannot read file.", e);
        }
    }

    public PhotobucketImage(InputStream source, String contentType) {
        try {
            this.imgBytes = IOUtils.toByteArray(source);
            this.contentType = contentType;
        } catch (IOException e) {
            throw new RuntimeException("Cannot read input stream.", e);
        }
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

    public String getContentType() {
        return contentType;
    }

    /**
     * ImageIO.read returns null when no installed reader knows the format; decoded then stays
     * null, so each later call decodes again.
     */
    private BufferedImage getDecoded() {
        if (decoded == null) {
            try {
                decoded = ImageIO.read(new ByteArrayInputStream(imgBytes));
            } catch (IOException e) {
                throw new RuntimeException("Cannot decode image.", e);
            }
        }
        return decoded;
    }

    public int getWidth() {
        // An undecodable format gives 0 instead of an exception.
        return getDecoded() == null ? 0 : getDecoded().getWidth();
    }

    public int getHeight() {
        return getDecoded() == null ? 0 : getDecoded().getHeight();
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(imgBytes);
    }

    public InputStream getThumbnailInputStream() {
        return new ByteArrayInputStream(imgBytes);
    }

    public Map<String, String> getExifInfo() {
        // No EXIF data is extracted; the result is always empty.
        return Collections.emptyMap();
    }
}
