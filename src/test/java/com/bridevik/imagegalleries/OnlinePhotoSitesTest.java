/*
 * Starts an in-JVM photo-site server over a temporary picture folder and routes the JVM's proxy
 * settings to it, then signs in to the Flickr and Picasa gallery clients and walks their albums.
 * The folder layout becomes the album tree: the top-level picture is the root album's image and
 * the Holiday subfolder is its one nested album. The folder and the server are shared by both
 * tests, and after the last one the server stops and the proxy settings are cleared.
 */
package com.bridevik.imagegalleries;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bridevik.imagegalleries.factories.WebGalleryFactory;
import com.bridevik.imagegalleries.factories.WebGalleryType;
import com.bridevik.imagegalleries.support.AuthenticationHelper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import photosites.PhotoSitesServer;

/**
 * Browsing the user's albums on Flickr (flickrapi) and Picasa (gdata) and bringing a picture in,
 * against the in-JVM photo-site stand-in on 127.0.0.1 (the JVM proxy settings point the clients at it).
 */
public class OnlinePhotoSitesTest {
	/**
	 * ClassRule rather than Rule so the folder exists for the static setup and lasts until
	 * stopServer has run.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static PhotoSitesServer server;
	private static File holidayPicture;

	@BeforeClass
	public static void startServer() throws Exception {
		File pictures = tmp.newFolder("pictures");
		// The sizes differ so pictures can be told apart by width and height: 64x48 at the root,
		// 300x200 and 20x30 in Holiday.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File(pictures, "garden.jpg"));
		File holiday = new File(pictures, "Holiday");
		holiday.mkdir();
		// Kept in a field so the Picasa test can compare the downloaded bytes with this file.
		holidayPicture = new File(holiday, "beach.jpg");
		ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", holidayPicture);
		ImageIO.write(new BufferedImage(20, 30, BufferedImage.TYPE_INT_RGB), "png", new File(holiday, "sea.png"));
		server = new PhotoSitesServer(pictures);
		server.start(0);
		// Points the JVM proxy settings at this server so both gallery clients' requests reach it;
		// stopServer clears them again.
		server.useAsProxy();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
		PhotoSitesServer.clearProxy();
	}

	/**
	 * Matches by title prefix, so "beach" finds the image whether the site reports the title with
	 * the extension (Picasa, "garden.jpg") or without it (Flickr, "garden"); when nothing matches
	 * it fails with the full list.
	 */
	private static WebImage find(List<WebImage> images, String title) {
		for (WebImage i : images) {
			if (i.getTitle().startsWith(title)) return i;
		}
		throw new AssertionError("no image " + title + " in " + images);
	}

	@Test
	public void browsesFlickrAfterSignIn() throws Exception {
		// Flickr is created with an AuthParams key pair, while Picasa below is created with null.
		WebGallery gallery = WebGalleryFactory.newInstance(WebGalleryType.FLICKR, new AuthParams("key", "secret")).createGallery();
		// Manual sign-in: the test opens the URL itself, as the embedded browser would, before
		// completing authentication.
		String url = AuthenticationHelper.getManualAuthenticationURL(gallery);
		// the sign-in page the embedded browser shows
		assertTrue(IOUtils.toString(new URL(url).openStream()).contains("Signed in"));
		AuthenticationHelper.completeManualAuthentication(gallery);
		assertEquals(PhotoSitesServer.USER, gallery.getLoginName());

		WebAlbum root = gallery.getRootAlbum();
		assertEquals("garden", root.getImages().get(0).getTitle());
		List<WebAlbum> albums = root.getNestedAlbums();
		assertEquals(1, albums.size());
		assertEquals("Holiday", albums.get(0).getTitle());
		WebImage beach = find(albums.get(0).getImages(), "beach");
		assertEquals(300, beach.getWidth());
		assertEquals(200, beach.getHeight());
		BufferedImage thumb = ImageIO.read(beach.getThumbnailInputStream());
		// The thumbnail is 100 pixels wide while the picture is 300, so a scaled copy is served
		// rather than the original.
		assertEquals(100, thumb.getWidth());
	}

	@Test
	public void browsesPicasaAfterSignIn() throws Exception {
		WebGallery gallery = WebGalleryFactory.newInstance(WebGalleryType.PICASA, null).createGallery();
		// Picasa signs in with a user name and password directly, without a sign-in page to visit.
		AuthenticationHelper.passAutomaticAuthentication(gallery, PhotoSitesServer.USER, "any password");
		assertTrue(gallery.isAuthenticated());

		WebAlbum root = gallery.getRootAlbum();
		assertEquals("garden.jpg", root.getImages().get(0).getTitle());
		List<WebAlbum> albums = root.getNestedAlbums();
		assertEquals("Holiday", albums.get(0).getTitle());
		List<WebImage> images = albums.get(0).getImages();
		// Both files in Holiday, the JPEG and the PNG, are listed as images.
		assertEquals(2, images.size());
		WebImage beach = find(images, "beach");
		assertEquals(300, beach.getWidth());
		assertEquals("image/jpeg", beach.getContentType());
		// the stand-in's entries carry no EXIF extension: no tags, and no failure
		assertTrue(beach.getExifInfo().isEmpty());
		InputStream in = beach.getInputStream();
		// The full-size download must equal the file on disk byte for byte, so nothing is
		// re-encoded on the way.
		assertArrayEquals(Files.readAllBytes(holidayPicture.toPath()), IOUtils.toByteArray(in));
		in.close();
	}
}
