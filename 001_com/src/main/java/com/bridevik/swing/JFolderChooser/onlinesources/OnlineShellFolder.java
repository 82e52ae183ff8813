/*
 * Node in the online-gallery branch of the folder tree, which gets a local storage directory below
 * a static gallery root shared by every node. Each instance adds itself to MyShellFolder's shared
 * list and joins its online parent's child list. The node named OnlineGalleryEntity.galleries
 * creates that root. Later nodes build their path from the parent's storage path, or from the root
 * if that fails. Children come only from addChild, and asking for the storage file can start a
 * background image load.
 */
package com.bridevik.swing.JFolderChooser.onlinesources;

import com.bridevik.swing.JFolderChooser.JFolderList;
import com.bridevik.swing.JFolderChooser.LoadImgThread;
import com.bridevik.utils.BridevikUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.filechooser.FileView;

public class OnlineShellFolder extends MyShellFolder {
	private static final long serialVersionUID = 1L;
	private String m_galleryPath                   = null;
	public File m_fileDirectory               = null;
	/**
	 * Static root directory; it stays null until the first node named
	 * OnlineGalleryEntity.galleries is built, and until then other nodes get no storage path.
	 */
	static File m_fileGalleries                 = null;
	private JFolderList m_folderListComp           = null;
	ArrayList <MyShellFolder> m_listChildern = null;

	 OnlineShellFolder(String name, MyShellFolder parent, JFolderList folderListComp)
	{
		m_file = new File(name);
		m_name = name;
		m_parent = parent;
		MyShellFolder.m_arrayMyShellFolder.add(this);
		m_folderListComp = folderListComp;
		m_listChildern = new ArrayList <MyShellFolder>();
		// Linking to the parent happens before any path work, so the parent's child list grows
		// even if resolving the path fails.
		if (parent instanceof OnlineShellFolder ||
			parent instanceof FacebookFriendFolder) {
			((OnlineShellFolder) parent).addChild(this);
		}
	
		if (name.compareTo(OnlineGalleryEntity.galleries) == 0)
			createGalleryRoot();
		else if (m_fileGalleries != null)
		{
			try
			{
				try
				{
					m_galleryPath = m_parent.getAlbumStoragePath() + MyShellFolder.m_strFolderSep + m_name;
					m_fileDirectory = new File (m_galleryPath);
				}catch(Exception e ) // when first initialized the parent is not inited
				{
					// If the parent cannot give a storage path, the path falls back to the root
					// directory plus this node's name: root G and name Picasa give G, separator,
					// Picasa.
					m_galleryPath = m_fileGalleries.getCanonicalPath() + MyShellFolder.m_strFolderSep + m_name;
					m_fileDirectory = new File (m_fileGalleries, m_name);
				}	
			} catch (IOException e)
			{	
				e.printStackTrace();
			}
		}
	}
	 
	 /**
	  * Adds a user-name level. With parent path P, name N and user U, addBefore gives P/U/N and
	  * otherwise P/N/U (separator shown as /). Any exception leaves the previous path and
	  * directory as they were.
	  */
	 public void setGalleryPath (String currUserName, boolean addBefore)
	 {
		 try
		 {
			 if (addBefore)
				 m_galleryPath = m_parent.getAlbumStoragePath() + 
				 MyShellFolder.m_strFolderSep + currUserName + MyShellFolder.m_strFolderSep + m_name;
			 else
				 m_galleryPath = m_parent.getAlbumStoragePath() + 
				 MyShellFolder.m_strFolderSep + m_name + MyShellFolder.m_strFolderSep + currUserName;
			

			 m_fileDirectory = new File (m_galleryPath);
			 
		 } catch(Exception e ){}
	 }

	 public void addChild(MyShellFolder child)
	 {
		 m_listChildern.add(child);
	 }
	 
	 void showBusy (boolean busy)
	 {
		 m_folderListComp.showBusy(busy);
	 }
	 
	 void expandTree ()
	 {
		 m_folderListComp.expandTree(this);
	 }
	 
	private void createGalleryRoot()
	 {
		 // The body runs only while the static root is unset, so only the first node with this
		 // name records m_galleryPath.
		 if (m_fileGalleries == null)
		 {
			File userAppFolder = BridevikUtils.getUserAppFolder();
			m_fileGalleries = new File(userAppFolder, OnlineGalleryEntity.galleries);

			if (! m_fileGalleries.exists())
					m_fileGalleries.mkdir();
						try {
							m_galleryPath = m_fileGalleries.getCanonicalPath();
						} catch (IOException e) {
							e.printStackTrace();
						}
		 }
	 }
	 
	protected File getShellFolder() {
		return null;
		
	}

	/**
	 * Returns the name-based file, but the Flicker and Facebook nodes return their storage
	 * directory instead. When the node carries an album and a gallery entity, any running load
	 * thread is stopped before a new one starts, so the newer request replaces the earlier one.
	 */
	private File loadImgFromOnlineGalleries ()
	{
		File ret = getFile ();
		
		if (m_name.compareToIgnoreCase(OnlineGalleryEntity.Flicker) == 0 ||
			m_name.compareToIgnoreCase(OnlineGalleryEntity.Facebook) == 0)
			ret = m_fileDirectory;
		
		OnlineGalleryEntity.resetLogin(this);
		if (m_albumWebGallery != null // selected leaf
			&& m_onlineGalleryEntity != null)
		{
			if (m_loadImgThread != null)
				m_loadImgThread.stopWork();
			m_loadImgThread = new LoadImgThread(this);	
			m_loadImgThread.execute();
		}
		return ret;
	}

	@Override
	public String getAlbumStoragePath ()
	{
		// Prefers the storage directory's absolute path; falls back to m_galleryPath, which can be
		// null.
		String path = m_galleryPath;
		if (m_fileDirectory != null)
			path = m_fileDirectory.getAbsolutePath();
		return path;
	}
	
	@Override
	public ArrayList<MyShellFolder> convert(FileFilter filter) {
		// Ignores the filter and returns the internal child list itself, so a caller that changes
		// it changes this node's children.
		return getAlbums();
	}

	protected ArrayList<MyShellFolder> getAlbums() {
		return m_listChildern;
	}

	@Override
	public boolean isLeaf(FileView fv) {
		// The node is a leaf exactly when no child has been added.
		boolean ret = true;
		if (m_listChildern != null && m_listChildern.size() > 0)
			ret = false;
		return ret;
	}

	@Override
	public Icon getIcon(FileView fv) {
		return getDemiIcon();
	}

	@Override
	public String getName(FileView fv) {
		return m_name;
	}

	@Override
	public File getStorageFile() {
		return loadImgFromOnlineGalleries ();
	}

	@Override
	public File getFile() {
		return m_file;
	}

	@Override
	public boolean renameTo(String newValue) {
		return false;
	}

	@Override
	public ArrayList<MyShellFolder> getChildren() {
		return getAlbums();
	}

	@Override
	public boolean accept(FileFilter acceptFilter, boolean acceptFilterOnly) {
		return true;
	}
	@Override
	public boolean isPartOfList(ArrayList<MyShellFolder> listMyShellFolder) {
		return false;
	}

	public String getGalleryPath ()
	{
		return m_galleryPath;
	}
	public JFolderList getFolderList ()
	{
		return m_folderListComp;
	}
}
