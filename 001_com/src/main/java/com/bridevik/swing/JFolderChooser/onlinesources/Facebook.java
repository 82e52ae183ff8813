package com.bridevik.swing.JFolderChooser.onlinesources;

import com.dordefen.shared.util.Debug;

import java.io.File;

/**
 * The Facebook photo gallery source of the folder chooser. Signing in to the service is not
 * available in this build: authentication always fails, so no friends or albums are listed.
 */
public class Facebook extends OnlineGalleryEntity {
	private final MyShellFolder m_parentShellFolder;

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
		}
	}

	void startAuth() {
		if (m_parentShellFolder instanceof OnlineShellFolder) {
			((OnlineShellFolder) m_parentShellFolder).showBusy(false);
		}
		Debug.debug("Facebook: sign-in service not available");
		m_isAuthorizFailed = true;
	}

	void CompleteAuthentication(MyShellFolder parentShellFolder, String url) {
		m_isAuthorizFailed = true;
	}

	void getImagesForAlbum(OnlineShellAlbum myShellAlbum) {
	}

	public String getImgPath(Object album, String strFileDesiredName) {
		return null;
	}

	public boolean getThumbnailFile(File file, Object albumPhoto) {
		return false;
	}

	public boolean getImgFile(File file, Object albumPhoto) {
		return false;
	}
}
