/*
 * Connects a Flickr gallery to the online folder tree. The constructor builds the gallery from the
 * key and secret and starts manual authentication. CompleteAuthentication must run once the user
 * has authorized; it loads the root album's images, creates a child folder for each nested album
 * and starts a LoadImgThread. Image and thumbnail bytes are later written to local files named by
 * getImgPath. The factory, the parent path and the retry counter are static, so all Flicker
 * instances share them and a newer instance overwrites the older values.
 */
package com.bridevik.swing.JFolderChooser.onlinesources;

import com.bridevik.Messages;
import com.bridevik.imagegalleries.AuthParams;
import com.bridevik.imagegalleries.AuthenticationException;
import com.bridevik.imagegalleries.WebAlbum;
import com.bridevik.imagegalleries.WebGallery;
import com.bridevik.imagegalleries.WebImage;
import com.bridevik.imagegalleries.factories.WebGalleryFactory;
import com.bridevik.imagegalleries.factories.WebGalleryType;
import com.bridevik.imagegalleries.flickr.FlickrCommunicationException;
import com.bridevik.imagegalleries.flickr.FlickrImage;
import com.bridevik.imagegalleries.support.AuthenticationHelper;
import com.bridevik.swing.JFolderChooser.LoadImgThread;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class Flicker extends OnlineGalleryEntity {
	protected	static WebGalleryFactory factory;
	public		WebAlbum				 rootAlbum	= null;
	/**
	 * Gallery path of the parent folder when the last Flicker was built; nested album paths are
	 * this path, the login name and the album title joined by the file separator.
	 */
	static		String					 m_parentPath = null;
	
	protected static String key		= "YOUR_FLICKR_API_KEY";
	protected static String secret  = "YOUR_FLICKR_API_SECRET";
	
	WebGallery		   gallery;
	JDialog 		   dlg = null;
	
	MyShellFolder m_parentShellFolder;
		
	/**
	 * Any failure here is reported as lost authentication communication and marks authorization as
	 * failed instead of propagating; this includes a parent that is not an OnlineShellFolder and
	 * so fails the cast.
	 */
	Flicker(MyShellFolder parentShellFolder){
		super(Flicker);
		try{
			m_parentShellFolder = parentShellFolder;
			OnlineShellFolder onlineShellFolder = (OnlineShellFolder)m_parentShellFolder;
			m_parentPath = onlineShellFolder.getGalleryPath();
			factory = WebGalleryFactory.newInstance(WebGalleryType.FLICKR, new AuthParams(key, secret));
			gallery = factory.createGallery();
			startAuth();
		}
		catch(Exception e){
			showExceptionMsg(e, "OnlineGalleries.ErrFlickr", "OnlineGalleries.AuthCommunicationLost");
			m_isAuthorizFailed = true;
		}
	}
	
	/**
	 * Deletes depth-first, visiting children in reverse listing order. The directory itself is
	 * removed only if a second listing finds it empty, so a child that could not be deleted leaves
	 * its parent in place.
	 */
	private void deleteFolder(File file) {
	      if (!file.isDirectory()) {
	         file.delete();
	      } 
	      else {
	         String[] files = file.list();
	     
	         int start 	 = files.length-1;
	         for (int i=start; i>=0; i--) {
	            File del = new File(file,files[i]);
	            deleteFolder(del);
	         }

	         files = file.list();
	         if (files.length == 0) {
	            file.delete();
	        }
	      }
	} 
	
	private void deleteHostFolder(){
		if (m_parentShellFolder instanceof OnlineShellFolder){
			OnlineShellFolder onlineShellFolder = (OnlineShellFolder)m_parentShellFolder;
			onlineShellFolder.getAlbumStoragePath();
			File filePath = onlineShellFolder.m_fileDirectory;
			if (filePath.exists())
				deleteFolder(filePath);
		}
	}
	
	/**
	 * Marks the parent busy, then passes the gallery's manual authorization URL to the inherited
	 * UI flow; the busy state is cleared at the end of CompleteAuthentication.
	 */
	public void startAuth()
	{
		if (m_parentShellFolder instanceof OnlineShellFolder){
			OnlineShellFolder onlineShellFolder = (OnlineShellFolder)m_parentShellFolder;
			onlineShellFolder.showBusy(true);
		}
		
		String url = AuthenticationHelper.getManualAuthenticationURL(gallery);
		startUIAuthentication(url, m_parentShellFolder, null);
	}	
	
	/**
	 * The extension comes from the content-type subtype and the name from the title and the photo's
	 * id. For example, "image/jpeg", title "a/b" and id "7" give path + separator + "a_b_7.jpeg". A
	 * null title becomes "null". A content type without "/" is used whole.
	 */
	public String getImgPath(Object image, String path){
		String retPath = null;
		String ct = ((WebImage)image).getContentType();
		String ext = "." + toFileNamePart(ct.substring(ct.indexOf("/") + 1));
		retPath = path + MyShellFolder.m_strFolderSep + toFileNamePart(((WebImage)image).getTitle() + "_" + ((FlickrImage)image).getId()) + ext;
		return retPath;
	}
	
	/**
	 * Replaces both slash kinds so that a title or subtype cannot add directory levels to the
	 * path.
	 */
	private static String toFileNamePart(String name) {
		return name.replace('/', '_').replace('\\', '_');
	}
	
	/**
	 * Attempt counter for getImgFile, shared by all instances; a success in either download method
	 * resets it to 1.
	 */
	static int count = 1;
	/**
	 * Unlike getImgFile, this reports a failed thumbnail download at once, without retrying, and
	 * returns false.
	 */
	public boolean getThumbnailFile(File file, Object image) {
		boolean ret = false;
		try {
			InputStream in = ((WebImage)image).getThumbnailInputStream();
			try {
				FileUtils.writeByteArrayToFile(file, IOUtils.toByteArray(in));
			} finally {
				IOUtils.closeQuietly(in);
			}
			ret = true;
			count = 1;
		} catch (IOException e) {
			showExceptionMsg(e, "OnlineGalleries.Error", "OnlineGalleries.CommunicationLost");
		} catch (FlickrCommunicationException e) {
			 showExceptionMsg(e, "OnlineGalleries.Error", "OnlineGalleries.CommunicationLost");
		}
		return ret;
	}
	
	/**
	 * Retries by recursion: each failure raises count and calls the method again while count stays
	 * below n_numOfTrials. With n_numOfTrials of 3, the first failure makes count 2 and retries;
	 * the second makes it 3 and shows the error, so there are at most two attempts. That final
	 * failure resets count to 1 and returns false.
	 */
	public boolean getImgFile(File file, Object image) {
		boolean ret = false;
		try {
			InputStream in = ((WebImage)image).getInputStream();
			try {
				FileUtils.writeByteArrayToFile(file, IOUtils.toByteArray(in));
			} finally {
				IOUtils.closeQuietly(in);
			}
			ret = true;
			count = 1;
		} catch (IOException e) {
			count++; 
			if (count<n_numOfTrials){
				ret = getImgFile(file, image);
			}
			else{
				 count = 1;
				 showExceptionMsg(e, "OnlineGalleries.Error", "OnlineGalleries.CommunicationLost");
			}
		} catch (FlickrCommunicationException e) {
			count++; 
			if (count<n_numOfTrials){
				ret = getImgFile(file, image);
			}
			else{
				count = 1;
				showExceptionMsg(e, "OnlineGalleries.Error", "OnlineGalleries.CommunicationLost");				
			}
		}
		return ret;
	}
	
	/**
	 * Must follow the user's authorization from startAuth. If listing the root images fails, the
	 * error is reported but the nested albums and the loader thread are still set up. A failed
	 * authentication only sets m_isAuthorizFailed. In both cases the busy indicator is turned off
	 * at the end.
	 */
	protected void CompleteAuthentication(final 	MyShellFolder parentShellFolder,
																	String			       endURL) 
	{
	   	try {
	   		AuthenticationHelper.completeManualAuthentication(gallery);
	   		rootAlbum = gallery.getRootAlbum();
	   		String currUserName = gallery.getLoginName();
			((OnlineShellFolder)parentShellFolder).setGalleryPath(currUserName, false);
	   		
	   		parentShellFolder.m_onlineGalleryEntity = this;
	   		if (rootAlbum != null){
	   			parentShellFolder.m_albumWebGallery = rootAlbum;
	   			try{
	   				List<WebImage> images = rootAlbum.getImages();
	   				// A fresh list replaces any earlier one, so the parent's images are not
	   				// duplicated.
	   				parentShellFolder.m_webImages = new ArrayList<Object>();
	   				for (WebImage image : images){
	   					parentShellFolder.m_webImages.add(image);
	   				}
	   			}catch (Exception e) {
					showExceptionMsg(e, "OnlineGalleries.Error", "OnlineGalleries.CommunicationLost");
				}
	   			List<WebAlbum> lstAlbum = rootAlbum.getNestedAlbums();
				for (WebAlbum album : lstAlbum){
					nestedAlbums.add(album);
					String title = album.getTitle();
					// Reuses the album folder already registered under this path and album, or
					// creates one.
					MyShellFolder.getMyShellFolder(title, parentShellFolder, album, m_parentPath + MyShellFolder.m_strFolderSep + currUserName + MyShellFolder.m_strFolderSep + title);
				}
				// A running loader is stopped unless its album name equals the localized Flickr
				// name; in both cases the shared reference is replaced by a new thread for this
				// parent.
				if (MyShellFolder.m_loadImgThread != null && (MyShellFolder.m_loadImgThread.m_onlineShellAlbum.m_name.compareTo(Messages.getString("OnlineGalleries.Flicker")) != 0))
					MyShellFolder.m_loadImgThread.stopWork();
				MyShellFolder.m_loadImgThread = new LoadImgThread(parentShellFolder);
				MyShellFolder.m_loadImgThread.execute();	
	   		}
	  	 	m_isAuthorizFailed = false;
	  	 	if (parentShellFolder instanceof OnlineShellFolder)
	  	 		((OnlineShellFolder)parentShellFolder).expandTree();
		} catch (AuthenticationException e1) {
			showExceptionMsg(e1, "OnlineGalleries.ErrFlickr", "OnlineGalleries.AuthCompletion");
			m_isAuthorizFailed = true;
		}
		if (parentShellFolder instanceof OnlineShellFolder)
  	 		((OnlineShellFolder)parentShellFolder).showBusy(false);
	}
	
	public static final String MD5_ALGORITHM = "MD5";
    /**
     * Returns the MD5 digest of the input's bytes, encoded in the platform default charset, as 32
     * uppercase hex digits. Negative bytes become their unsigned value: -1 gives 0xff ^ 0 = 255,
     * written "FF", and -128 gives 0xff ^ 127 = 128, written "80".
     */
    public static final String compute_MD5_Sum(String input)
									            throws NoSuchAlgorithmException {
		if (input == null) {
		    throw new IllegalArgumentException("Input cannot be null!");
		}
		
		StringBuffer sbuf = new StringBuffer();
		MessageDigest md = MessageDigest.getInstance(MD5_ALGORITHM);
		
		byte[] raw = md.digest(input.getBytes());
		
		for (int i = 0; i < raw.length; i++) {
		    int c = (int) raw[i];
		    if (c < 0) {
		    	c = (0xff ^ (Math.abs(c) - 1));
		    }
		    final String block = toHex(c >>> 4) + toHex(c & 0x0f);  
		    sbuf.append(block);
		}
		
		return sbuf.toString();
	}

	/**
	 * Maps a nibble from 0 to 15 to a digit or an uppercase letter; for example, 11 gives 'A' + 1
	 * = 'B'.
	 */
	private static final String toHex(int s) {
		if (s < 10) {
		    return new StringBuffer().append((char) ('0' + s)).toString();
		}

		return new StringBuffer().append((char) ('A' + (s - 10))).toString();
	}
	
	/**
	 * Fetches the album's images into the folder's m_webImages while the parent shows as busy.
	 */
	void getImagesForAlbum(OnlineShellAlbum myShellFolder){
		if (m_parentShellFolder instanceof OnlineShellFolder){
			OnlineShellFolder onlineShellFolder = (OnlineShellFolder)m_parentShellFolder;
			onlineShellFolder.showBusy(true);
		}
		WebAlbum album = (WebAlbum)myShellFolder.m_albumWebGallery;  
		List<WebImage> images = null;
		try {
			// If getImages itself throws, m_webImages is not replaced and keeps its previous
			// value.
			images = album.getImages();
			myShellFolder.m_webImages = new ArrayList<Object>();
			for (WebImage image : images){
				myShellFolder.m_webImages.add(image);
			}
		} catch (Exception e) {
			// failures are ignored; the album keeps whatever images were loaded
		}
		// Reached even after a fetch error, because the error is caught above, so the busy state
		// is always cleared.
		if (m_parentShellFolder instanceof OnlineShellFolder){
			OnlineShellFolder onlineShellFolder = (OnlineShellFolder)m_parentShellFolder;
			onlineShellFolder.showBusy(false);
		}
	}
}
