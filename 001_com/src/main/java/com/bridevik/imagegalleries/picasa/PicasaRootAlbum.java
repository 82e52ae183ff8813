/*
 * Represents the top of a Picasa account. It lists the user's albums as nested albums, uploads new
 * albums, and reads and uploads images through the account's default album. The inherited
 * getImages and addImage call the overridden getAlbumUrl and getAlbumFeed, so every request is
 * built from the session's user name. Construction and every remote operation first require an
 * authenticated session.
 */
package com.bridevik.imagegalleries.picasa;

import com.bridevik.imagegalleries.WebAlbum;
import com.google.gdata.client.photos.PicasawebService;
import com.google.gdata.data.photos.AlbumEntry;
import com.google.gdata.data.photos.AlbumFeed;
import com.google.gdata.data.photos.UserFeed;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Root album
 */
class PicasaRootAlbum extends PicasaAlbum {

    private static Logger logger = Logger.getLogger(PicasaAlbum.class);

    PicasaRootAlbum(PicasaSession session) {
        super("Root Album", "");
        this.picasa = session;

        picasa.checkAuthentification("Authentication is required to get root album.",
                "Cannot create root album.", logger);
    }

    /**
     * Returns count of images returned by {@link #getImages()}.
     *
     * @return count of images.
     */
    public int getImagesCount() {
        // Downloads the whole image feed on every call. Because getImages swallows failures, any
        // error gives a count of 0.
        return getImages().size();
    }

    /**
     * Returns list of all albums.
     *
     * @return list of all albums.
     */
    public List<WebAlbum> getNestedAlbums() {
        picasa.checkAuthentification("Authentication is required to get albums.",
                "Cannot load albums.", logger);

        try {
            // Asks the user feed for album entries only; for example, user name u1 gives
            // .../user/u1?kind=album.
            URL albumsUrl = new URL(PICASA_USER_URL + picasa.getUserName() + "?kind=album");
            UserFeed userFeed = picasa.getPicasaService().getFeed(albumsUrl, UserFeed.class);

            @SuppressWarnings("unchecked")
            List<AlbumEntry> albums = userFeed.getAlbumEntries();
            List<WebAlbum> result = new ArrayList<WebAlbum>(albums.size());

            for (AlbumEntry currentAlbum : albums) {
                // Each wrapper shares this session, so its image calls use the same login.
                result.add(new PicasaAlbum(currentAlbum, picasa));
            }

            return Collections.unmodifiableList(result);
        } catch (Exception e) {
            if (logger.isDebugEnabled()) logger.debug("Cannot load albums.", e);
            // Any failure, such as a bad URL or a network error, returns an empty list and is
            // logged only at debug level.
            return Collections.emptyList();
        }
    }

    /**
     * Uploads specified PicasaAlbum to remote Picassa server.<br/>
     * Stores upload status (remote entry) in current object.<br/>
     * Authentication is required.
     */
    public void addAlbum(WebAlbum album) {
        // An album that is not a PicasaAlbum fails this cast with ClassCastException before
        // authentication is checked.
        PicasaAlbum picasaAlbum = (PicasaAlbum) album;
        this.picasa.checkAuthentification("Authentication is required to upload album.",
                "Cannot upload album. Authentication is required to upload album.", logger);

        AlbumEntry albumEntry = picasaAlbum.albumEntry;
        try {
            URL postUrl = new URL(PICASA_USER_URL + picasa.getUserName());
            // The entry returned by the server replaces the local one. The album then carries its
            // remote feed link for later image uploads and reads.
            picasaAlbum.albumEntry = picasa.getPicasaService().insert(postUrl, albumEntry);
        } catch (Exception e) {
            PicasaCommunicationException ce = new PicasaCommunicationException(e);
            if (logger.isDebugEnabled()) logger.debug("Cannot upload album.", ce);
            throw ce;
        }
    }

    @Override
    protected URL getAlbumUrl() throws MalformedURLException {
        return new URL(PICASA_USER_URL + picasa.getUserName() + "/albumid/default");
    }

    @Override
    protected AlbumFeed getAlbumFeed() throws Exception {
        // Fetches once through the authenticated service, without the parent version's retry loop.
        URL url = getAlbumUrl();
        PicasawebService picasaService = picasa.getPicasaService();
        return picasaService.getFeed(url, AlbumFeed.class);
    }
}
