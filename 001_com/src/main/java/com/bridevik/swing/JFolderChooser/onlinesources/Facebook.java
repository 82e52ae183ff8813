package com.bridevik.swing.JFolderChooser.onlinesources;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.restfb.AccessToken;
import com.restfb.DefaultFacebookClient;
import com.restfb.FacebookClient;
import com.restfb.Parameter;
import com.restfb.Version;
import com.restfb.exception.FacebookException;
import com.restfb.scope.FacebookPermissions;
import com.restfb.scope.ScopeBuilder;
import com.restfb.types.Album;
import com.restfb.types.Photo;
import com.restfb.types.User;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * The Facebook photo gallery source of the folder chooser, over the Graph API (restfb). Sign-in
 * shows Facebook's login dialog in the browser panel; the dialog sends the browser on to the
 * private label's login-successful page with the access token after the "#", and the panel's
 * address when the user closes it completes the sign-in. The user and the friends then become
 * folders (FacebookFriendFolder); a friend's folder lists the friend's albums when it is opened.
 */
public class Facebook extends OnlineGalleryEntity {
	protected static String appId = "YOUR_FACEBOOK_APP_ID";

	private final MyShellFolder m_parentShellFolder;
	private FacebookClient m_client = null;

	Facebook(MyShellFolder parentShellFolder) {
		super(Facebook);
		m_parentShellFolder = parentShellFolder;
		startAuth();
	}

	/** Ends the session shown in the browser page: the next use asks to sign in again. */
	public static void logOut(String displayedPage) {
		OnlineGalleryEntity entity = getFactoryByName(Facebook);
		if (entity != null) {
			entity.m_isAuthorizFailed = true;
			entity.nestedAlbums.clear();
			((Facebook) entity).m_client = null;
		}
	}

	/** Facebook's login dialog, asking for the photos of the user and the friends. */
	String getLoginURL() {
		ScopeBuilder scope = new ScopeBuilder();
		scope.addPermission(FacebookPermissions.USER_PHOTOS);
		scope.addPermission(FacebookPermissions.USER_FRIENDS);
		return new DefaultFacebookClient(Version.LATEST).getLoginDialogUrl(appId,
				PrivateLabelManager.getFacebookLoginSuccessfulURL(), scope, Parameter.with("response_type", "token"));
	}

	/**
	 * The busy indicator switched on here is switched off at the end of CompleteAuthentication.
	 */
	void startAuth() {
		if (m_parentShellFolder instanceof OnlineShellFolder) {
			((OnlineShellFolder) m_parentShellFolder).showBusy(true);
		}
		startUIAuthentication(getLoginURL(), m_parentShellFolder, null);
	}

	/**
	 * endURL is the browser's address when the dialog closed: signed in only when it is the
	 * login-successful page carrying the access token; otherwise the sign-in stays undone.
	 */
	void CompleteAuthentication(MyShellFolder parentShellFolder, String endURL) {
		int hash = endURL == null ? -1 : endURL.indexOf('#');
		m_isAuthorizFailed = true;
		if (hash > 0 && endURL.startsWith(PrivateLabelManager.getFacebookLoginSuccessfulURL())) {
			try {
				String token = AccessToken.fromQueryString(endURL.substring(hash + 1)).getAccessToken();
				m_client = new DefaultFacebookClient(token, Version.LATEST);
				User me = m_client.fetchObject("me", User.class);
				OnlineShellFolder folder = (OnlineShellFolder) parentShellFolder;
				folder.setGalleryPath(me.getName(), false);

				List<FriendInfo> friends = new ArrayList<FriendInfo>();
				for (List<User> page : m_client.fetchConnection("me/friends", User.class))
					for (User friend : page)
						friends.add(friendInfo(friend));
				Collections.sort(friends);
				// the user's own albums come first
				friends.add(0, friendInfo(me));
				for (FriendInfo friend : friends)
					MyShellFolder.getMyShellFolder(friend.name, folder, folder.getFolderList(), folder.getDemiIcon(), friend.id, this);
				m_isAuthorizFailed = false;
				folder.expandTree();
			} catch (FacebookException e) {
				showExceptionMsg(e, "OnlineGalleries.Error", "OnlineGalleries.AuthCompletion");
			}
		}
		if (parentShellFolder instanceof OnlineShellFolder)
			((OnlineShellFolder) parentShellFolder).showBusy(false);
	}

	private static FriendInfo friendInfo(User user) {
		FriendInfo info = new FriendInfo();
		info.id = user.getId();
		info.name = user.getName();
		return info;
	}

	/** Adds a folder under the friend's folder for each of the friend's albums. */
	void getAlbumsForFriend(FacebookFriendFolder friendFolder) {
		if (m_client == null)
			return;
		friendFolder.showBusy(true);
		try {
			for (List<Album> page : m_client.fetchConnection(friendFolder.m_friendID + "/albums", Album.class))
				for (Album album : page) {
					nestedAlbums.add(album);
					MyShellFolder.getMyShellFolder(album.getName(), friendFolder, album, friendFolder.getAlbumStoragePath()
							+ MyShellFolder.m_strFolderSep + toFileNamePart(album.getName()));
				}
			friendFolder.expandTree();
		} catch (FacebookException e) {
			showExceptionMsg(e, "OnlineGalleries.Error", "OnlineGalleries.CommunicationLost");
		}
		friendFolder.showBusy(false);
	}

	void getImagesForAlbum(OnlineShellAlbum myShellAlbum) {
		if (m_client == null)
			return;
		Album album = (Album) myShellAlbum.m_albumWebGallery;
		try {
			for (List<Photo> page : m_client.fetchConnection(album.getId() + "/photos", Photo.class,
					Parameter.with("fields", "id,name,picture,images")))
				myShellAlbum.m_webImages.addAll(page);
		} catch (FacebookException e) {
			showExceptionMsg(e, "OnlineGalleries.Error", "OnlineGalleries.CommunicationLost");
		}
	}

	/** The photo's caption and its id, or its id alone when it has no caption, as a JPEG file name in the folder. */
	public String getImgPath(Object image, String path) {
		Photo photo = (Photo) image;
		String name = photo.getName() != null ? photo.getName() + "_" + photo.getId() : photo.getId();
		return path + MyShellFolder.m_strFolderSep + toFileNamePart(name) + ".jpg";
	}

	private static String toFileNamePart(String name) {
		return String.valueOf(name).replace('/', '_').replace('\\', '_');
	}

	public boolean getThumbnailFile(File file, Object albumPhoto) {
		return download(((Photo) albumPhoto).getPicture(), file);
	}

	/** The largest of the photo's sizes. */
	public boolean getImgFile(File file, Object albumPhoto) {
		Photo.Image largest = null;
		for (Photo.Image image : ((Photo) albumPhoto).getImages())
			if (largest == null || image.getWidth() > largest.getWidth())
				largest = image;
		return largest != null && download(largest.getSource(), file);
	}

	private boolean download(String url, File file) {
		try {
			FileUtils.copyURLToFile(new URL(url), file);
			return true;
		} catch (IOException e) {
			showExceptionMsg(e, "OnlineGalleries.Error", "OnlineGalleries.CommunicationLost");
			return false;
		}
	}
}
