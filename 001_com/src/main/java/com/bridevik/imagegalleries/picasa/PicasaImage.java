package com.bridevik.imagegalleries.picasa;

import com.bridevik.imagegalleries.WebImage;
import com.google.gdata.data.Content;
import com.google.gdata.data.MediaContent;
import com.google.gdata.data.PlainTextConstruct;
import com.google.gdata.data.media.MediaByteArraySource;
import com.google.gdata.data.media.MediaSource;
import com.google.gdata.data.media.MediaStreamSource;
import com.google.gdata.data.media.mediarss.MediaThumbnail;
import com.google.gdata.data.photos.ExifTags;
import com.google.gdata.data.photos.PhotoEntry;
import com.google.gdata.data.photos.impl.ExifTag;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class PicasaImage implements WebImage {

    private static Logger logger = Logger.getLogger(PicasaImage.class);

    /** Picasa low level object that represents image */
    private PhotoEntry imageEntry;

    /** contains cached exif tags info. May be null if no exif info was loaded. */
    private Map<String, String> exifInfo;


    /**
     * Creates PicasaImage object specified by image bytes.
     * Set info object data from parameters.
     * @param imageBytes image bytes.
     * @param contentType content type.
     */
    public PicasaImage(InputStream imageBytes, String contentType) {
        // The stream is kept in the media source and read when the image is uploaded, so the
        // caller must keep it open until addImage runs.
        this.imageEntry = new PhotoEntry();

        /* add image data to PicasaEntry */
        MediaSource mediaSource = new MediaStreamSource(imageBytes, contentType);
        this.imageEntry.setMediaSource(mediaSource);
    }

    /**
     * Creates PicasaImage object backed by the specified PhotoEntry.
     * @param photoEntry entry that represents info object
     */
    PicasaImage(PhotoEntry photoEntry) {
        imageEntry = photoEntry;
    }

    public PicasaImage(File imgFile, String contentType) {
        this.imageEntry = new PhotoEntry();
        try {
            // Reads the whole file into memory now, so later changes to the file do not affect the
            // upload. An IOException is rethrown unchecked.
            byte[] imageBytes = FileUtils.readFileToByteArray(imgFile);

            /* add image data to PicasaEntry */
            MediaSource mediaSource = new MediaByteArraySource(imageBytes, contentType);
            this.imageEntry.setMediaSource(mediaSource);
        } catch (IOException ie) {
            RuntimeException re = new RuntimeException(ie);
            logger.error("Cannot read file.", re);
            throw re;
        }
    }


    PhotoEntry getPhotoEntry() {
        return imageEntry;
    }

    /**
     * Synchronizes PicasaImage with remote PhotoEntry.<br/>
     * Used after inserting image into remote picassa server - remote entry contains fresh data.
     *
     * @param entry photo entry, that was updated on remote server.
     */
    void setPhotoEntry(PhotoEntry entry) {
        imageEntry = entry;
    }


    public String getTitle() {
        return imageEntry.getTitle().getPlainText();
    }

    /**
     * Sets image title.<br/>
     * Can be used when creating image for transmission to remote server.
     * Not visible unless {@link PicasaAlbum#addImage(WebImage)} is called.
     *
     * @param title new image title
     */
    public void setTitle(String title) {
        imageEntry.setTitle(new PlainTextConstruct(title));
    }

    /**
     * Returns image description (from remote picasa server).
     *
     * @return image description
     */
    public String getDescription() {
        return imageEntry.getDescription().getPlainText();
    }

    /**
     * Sets image description.
     * Can be used when creating image for transmission to remote server.
     * Not visible unless {@link PicasaAlbum#addImage(WebImage)} is called.
     *
     * @param description image description
     */
    public void setDescription(String description) {
        imageEntry.setDescription(new PlainTextConstruct(description));
    }

    /**
     * Returns content type of image.
     *
     * @return image content type.
     */
    public String getContentType() {
        return getImageContentType(imageEntry);
    }

    /**
     * Returns image width.
     *
     * @return image width
     * @throws PicasaCommunicationException if image width cannot be obtained from picasaweb.
     */
    public int getWidth() {
        try {
            // Any failure, including a missing width, surfaces as PicasaCommunicationException.
            return imageEntry.getWidth().intValue();
        } catch (Exception e) {
            PicasaCommunicationException ce = new PicasaCommunicationException(e);
            logger.error("Cannot get image width.", ce);
            throw ce;
        }
    }

    /**
     * Returns image height.
     *
     * @return image height
     * @throws PicasaCommunicationException if image height cannot be obtained from picasaweb.
     */
    public int getHeight() {
        try {
            // Same as getWidth: any failure becomes PicasaCommunicationException.
            return imageEntry.getHeight().intValue();
        } catch (Exception e) {
            PicasaCommunicationException ce = new PicasaCommunicationException(e);
            logger.error("Cannot get image height.", ce);
            throw ce;
        }
    }

    public InputStream getInputStream() {
        return getImageInputStream(imageEntry);
    }

    public InputStream getThumbnailInputStream() {
        return getThumbnailStream(imageEntry);
    }

    /**
     * Returns collection of exif tags.
     */
    public Map<String, String> getExifInfo() {
        // Built once and then cached; later calls do not read the entry again.
        if (exifInfo == null) {
            exifInfo = Collections.unmodifiableMap(formExifTagsMap(imageEntry.getExifTags()));
        }
        return exifInfo;
    }


    @Override
    public String toString() {

        StringBuilder exifSummary = new StringBuilder();
        for (String tag : getExifInfo().keySet()) {
            // exifInfo is already set here, because getExifInfo ran in the loop header.
            exifSummary.append("(").append(tag).append(": ").append(exifInfo.get(tag)).append(") ");
        }

        // getWidth and getHeight throw when the entry has no size, so toString can throw for an
        // image not yet uploaded.
        return "PicasaImage{" +
                "title='" + getTitle() + '\'' +
                ", contentType='" + getContentType() + '\'' +
                ", description='" + getDescription() + '\'' +
                ", imageSize=" + getWidth() + "x" + getHeight() +
                ", ExifInfo={ " + exifSummary + "}" +
                '}';
    }

    //  *********************Transport logic*********************

    /**
     * Returns content type of this image.<br/>
     *
     * @return content type
     */
    private String getImageContentType(PhotoEntry photo) {
        Content content = photo.getContent();
        // Only MediaContent carries a MIME type; other content yields null.
        if (content instanceof MediaContent) {
            MediaContent mediaContent = (MediaContent) content;
            return mediaContent.getMimeType().getMediaType();
        } else {
            if (logger.isDebugEnabled()) logger.debug("Cannot find out content type. Correspondent media content is not found.");
            return null;
        }
    }

    /**
     * Return InputStream of image.<br/>
     * Using returned InputStream responsibility of its closing is transferred to requester.
     *
     * @return image InputStream
     */
    private InputStream getImageInputStream(PhotoEntry image) {
        try {
            Content content = image.getContent();
            if (content instanceof MediaContent) {
                MediaContent mediaContent = (MediaContent) content;
                // Opens a new connection to the full image on each call. The caller must close the
                // stream; the result is null without media content.
                URL imageURL = new URL(mediaContent.getUri());
                return getInputStreamFromUrl(imageURL);
            } else {
                if (logger.isDebugEnabled()) logger.debug("Cannot find input stream. Correspondent media content is not found.");
                return null;
            }
        } catch (IOException e) {
            PicasaCommunicationException ce = new PicasaCommunicationException(e);
            logger.error("Cannot get input stream.", ce);
            throw ce;
        }
    }

    /**
     * Return InputStream of the first thumbnail of image.<br/>
     * Using returned InputStream responsibility of its closing is transferred to requester.
     *
     * @return thumbnail InputStream
     */
    private InputStream getThumbnailStream(PhotoEntry image) {
        try {
            List<MediaThumbnail> mediaThumbnails = image.getMediaThumbnails();
            // Only the first thumbnail is used; with no thumbnails the result is null.
            if (!mediaThumbnails.isEmpty()) {
                String str = image.getMediaThumbnails().get(0).getUrl();
                URL thumbnailUrl = new URL(str);
                return getInputStreamFromUrl(thumbnailUrl);
            } else {
                if (logger.isDebugEnabled()) logger.debug("Cannot find thumbnail input stream. Image doesn't have any thumbnails.");
                return null;
            }
        } catch (IOException e) {
            PicasaCommunicationException ce = new PicasaCommunicationException(e);
            logger.error("Cannot get thumbnail input stream.", ce);
            throw ce;
        }
    }

    private InputStream getInputStreamFromUrl(URL imageUrl) throws IOException {
        return imageUrl.openStream();
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> formExifTagsMap(ExifTags exifTags) {
        Map<String, String> exifInfo = new HashMap<String, String>();
        if (exifTags == null) {
            return exifInfo;
        }
        // When tag names repeat, the later value overwrites the earlier one.
        for (ExifTag tag : (List<ExifTag>) exifTags.getExifTags()) {
            exifInfo.put(tag.getName(), tag.getValue());
        }
        return exifInfo;
    }


}
