package com.bridevik.imagegalleries.picasa;

import com.bridevik.imagegalleries.WebAlbum;
import com.bridevik.imagegalleries.WebImage;
import com.google.gdata.data.PlainTextConstruct;
import com.google.gdata.data.photos.AlbumEntry;
import com.google.gdata.data.photos.AlbumFeed;
import com.google.gdata.data.photos.PhotoEntry;
import com.google.gdata.util.ServiceException;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * {@link WebAlbum} implementation for Picasa.
 * 
 * 
 */
public class PicasaAlbum implements WebAlbum {
	
	private static Logger logger = Logger.getLogger(PicasaAlbum.class);
	
	/** Picasa session object */
	protected PicasaSession picasa;
	
	/** Picasa low level album object */
	protected AlbumEntry albumEntry;
	
	protected static final String PICASA_USER_URL = "http://picasaweb.google.com/data/feed/api/user/"; 

	/**
	 * Builds a local album with no session; it reaches the server only through
	 * PicasaRootAlbum.addAlbum.
	 */
	public PicasaAlbum(String title, String description) {
		albumEntry = new AlbumEntry();
		setTitle(title);
		setDescription(description);
	}
	
	/**
	 * Wraps an entry loaded from the server, together with the session used to load it.
	 */
	PicasaAlbum(AlbumEntry albumEntry, PicasaSession session) {
		this.albumEntry = albumEntry;
		this.picasa = session;
	}

	public String getTitle() {
		return albumEntry.getTitle().getPlainText();
	}

	public void setTitle(String title) {
		albumEntry.setTitle(new PlainTextConstruct(title));
	}

	public String getDescription() {
		return albumEntry.getDescription().getPlainText();
	}

	public void setDescription(String description) {
		albumEntry.setDescription(new PlainTextConstruct(description));
	}

	public Date getDate() {
		return albumEntry.getDate();
	}

	public int getImagesCount() {
		return albumEntry.getPhotosUsed();
	}

	/**
	 * Returns the list of images stored in this album.
	 * Returns empty list if no images found or there was some error during image loading.
	 * 
	 * Authentication is required.
	 */
	public List<WebImage> getImages() {
		// Every failure, including missing authentication, yields an empty list and is logged only
		// at debug level.
		try {
			picasa.checkAuthentification("Authentication is required to load images.",
					"Cannot load images. Authentication is required.", logger);

			AlbumFeed feed = getAlbumFeed();
			return getImagesFromFeed(feed);
		} catch (Exception e) {
			if (logger.isDebugEnabled()) logger.debug("Cannot load images.", e);
			return Collections.emptyList();
		}
	}

	/**
	 * Albums in PicassaWeb gallery can't have sub-albums.
	 * @return Returns empty list.
	 */
	public List<WebAlbum> getNestedAlbums() {
		return Collections.emptyList();
	}

	/**
	 * PicassaWeb gallery doesn't support albums hierarchy.
	 * @throws UnsupportedOperationException
	 */
	public void addAlbum(WebAlbum album) {
		// Always throws; Picasa albums cannot be nested.
		String msg = "Picasa gallery doesn't support hierarchical albums";
		UnsupportedOperationException e = new UnsupportedOperationException(msg);
		logger.error(msg, e);
		throw e;
	}

	/**
	 * Adds specified image to picassa gallery.<br/>
	 * Authentication is required.
	 */
	public void addImage(WebImage image) {
		try {
			picasa.checkAuthentification("Authentication is required to upload new image.",
					"Cannot add image. Authentication is required.", logger);

			// Anything other than a PicasaImage fails here; the catch below rethrows that failure,
			// like an authentication failure, as PicasaCommunicationException.
			PicasaImage picasaImage = (PicasaImage) image;
			URL url = getAlbumUrl();
			PhotoEntry entry = picasa.getPicasaService().insert(url, picasaImage.getPhotoEntry());
			// The entry returned by the server replaces the local one, so the image reflects what
			// was stored remotely.
			picasaImage.setPhotoEntry(entry); /* Synchronize image */
		} catch (Exception e) {
			PicasaCommunicationException ce = new PicasaCommunicationException(e);
			logger.error("Cannot add image.", ce);
			throw ce;
		}
	}

	/**
	 * Always returns false, since Picasa gallery can't have nested albums.
	 */
	public boolean canContainNestedAlbums() {
		return false;
	}

	/**
	 * Always true.
	 */
	public boolean isEmptyAlbumAllowed() {
		return true;
	}

	@Override
	public String toString() {
		// getImagesCount may make a network request (the root album loads all its images), so
		// toString is not cheap.
		return "PicasaAlbum{" + "title='" + getTitle() + '\'' + ", description='" + getDescription() + '\''
				+ ", date=" + getDate() + ", imagesCount=" + getImagesCount() + "}";
	}

	/**
	 * Template method. Returns image upload URL.<br/>
	 * Subclasses can define another strategy of getting upload url.
	 * 
	 * @return image upload url
	 * @throws MalformedURLException
	 */
	protected URL getAlbumUrl() throws MalformedURLException {
		return new URL(albumEntry.getFeedLink().getHref());
	}

	/**
	 * Template method for getting album feed.<br/>
	 * Feed object contains low level album data. <br/>
	 * Subclasses can define another way of getting album feed.
	 * 
	 * @return album feed
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	protected AlbumFeed getAlbumFeed() throws Exception {
		/* Retry on service errors, then make one last attempt that may throw. */
		for (int i = 0; i < 5; i++) {
			// Up to five tries swallow ServiceException; any other exception leaves at once.
			try {
				return albumEntry.getFeed("photo");
			} catch (ServiceException exception) {
				logger.debug("Exception on uploading. Will try again.", exception);
			}
		}
		// Sixth and last try: a ServiceException now reaches the caller, which getImages turns
		// into an empty list.
		return albumEntry.getFeed("photo");
	}

	/**
	 * Template method to transform feed data to list of images.
	 * 
	 * @param feed album feed
	 * @return result list of images
	 */
	@SuppressWarnings("unchecked")
	protected List<WebImage> getImagesFromFeed(AlbumFeed feed) {
		List<PhotoEntry> images = feed.getPhotoEntries();
		List<WebImage> result = new ArrayList<WebImage>(images.size());

		for (PhotoEntry currentEntry : images) {
			WebImage currentImage = new PicasaImage(currentEntry);
			result.add(currentImage);
		}
		// Read-only, so callers cannot add images through the returned list.
		return Collections.unmodifiableList(result);
	}
}
