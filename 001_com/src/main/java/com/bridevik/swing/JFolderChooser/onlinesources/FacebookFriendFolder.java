package com.bridevik.swing.JFolderChooser.onlinesources;

import com.bridevik.swing.JFolderChooser.JFolderList;

import java.io.File;

/**
 * Folder node of one friend on the Facebook source; the friend's albums are its children.
 */
public class FacebookFriendFolder extends OnlineShellFolder {
	private static final long serialVersionUID = 1L;

	final String m_friendID;
	final Facebook m_facebook;

	FacebookFriendFolder(String name, MyShellFolder parent, JFolderList folderList, String friendID, Facebook facebook) {
		super(name, parent, folderList);
		m_friendID = friendID;
		m_facebook = facebook;
		m_onlineGalleryEntity = facebook;
	}

	/** Opening the friend's folder lists the friend's albums, the first time. */
	@Override
	public File getStorageFile() {
		if (m_listChildern.isEmpty())
			m_facebook.getAlbumsForFriend(this);
		return m_fileDirectory;
	}
}
