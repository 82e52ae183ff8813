/*
 * Represents one online album as a leaf folder whose images are cached in a local storage folder
 * derived from the album name. The constructor registers the album in the static
 * m_arrayMyShellFolder list, trims trailing punctuation from the storage path and appends a number
 * until no other web album uses the same path. Image loading goes through the gallery handler
 * found by walking up the parent chain and through m_loadImgThread, which static code here uses,
 * so one worker is shared by every album and starting a load for one album stops or retargets the
 * previous one. chkImgeListFullRes maps chosen local files back to their albums and downloads them
 * at full resolution in the background.
 */
package com.bridevik.swing.JFolderChooser.onlinesources;

import com.bridevik.swing.JFolderChooser.LoadImgThread;

import java.awt.Component;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ProgressMonitor;
import javax.swing.filechooser.FileView;

import org.jdesktop.swingworker.SwingWorker;

/**
 * 
 * This class represents an album on an online gallery.
 */
public class OnlineShellAlbum extends MyShellFolder {

	private static final long serialVersionUID = 1L;

	/**
	 * local path where the album is stored
	 */
	private String m_pathAlbum = null;
	/**
	 * Storage folder for m_pathAlbum after it is made unique; ChkImgesFullRes creates it on disk
	 * if it is missing.
	 */
	private File m_fileStorageLocation = null;

	public OnlineShellAlbum(String fileName, MyShellFolder parent, Object album, String pathAlbum) {
		
		// Set up object
		m_file = new File( fileName );
		m_name = fileName;
		m_parent = parent;
		// Added before the uniqueness check; isUniquePath does not count this entry because it
		// holds the same web album object.
		m_arrayMyShellFolder.add(this);
		m_albumWebGallery = album;

		// Path
		m_pathAlbum = pathAlbum;
		// Trimming comes first, so any numeric suffix below is appended to the trimmed path.
		trimSpecialCharachtersFromEnd();
		
		m_bIsShellFolder = true;

		if (parent instanceof OnlineShellFolder || 
				parent instanceof FacebookFriendFolder) {
			((OnlineShellFolder) parent).addChild(this);
		}
		
		// Make unique
		int i = 1;
		String path = m_pathAlbum;
		// Suffixes go on the trimmed base, not on the last try: "Trip", then "Trip1", "Trip2" and
		// so on.
		while (!isUniquePath(path)) {
			path = m_pathAlbum + Integer.toString(i);
			i++;
		}
		m_pathAlbum = path;
		
		// Make storage
		m_fileStorageLocation = new File(m_pathAlbum);
	}
	
	/**
	 * Drops trailing space and the ASCII punctuation in the three ranges below, keeping at least
	 * one character; "Trip 2010!." becomes "Trip 2010", and a trailing '/' or '\' is removed,
	 * while '_' and '~' stay.
	 */
	private void trimSpecialCharachtersFromEnd(){
		while (m_pathAlbum.length() > 1) {
			int len = m_pathAlbum.length();
			char ch = m_pathAlbum.charAt(len - 1);
			if ((ch >= (char) 0x20 && ch <= '/')
					|| (ch >= ':' && ch <= '@')
					|| (ch >= '[' && ch <= '^')) {
				m_pathAlbum = m_pathAlbum.substring(0, m_pathAlbum.length() - 1);
			} else {
				break;
			}
				
		}
	}

	public String getAlbumStoragePath(){
		return m_pathAlbum;
	}
	
	/**
	 * Fetches the album's image list if it is still empty,
	 * starts loading the images and returns the local
	 * storage folder of the album
	 */
	public File getStorageFile() {
		// The image list is fetched only when it exists and is empty, so repeated calls do not
		// fetch it again; loading then starts even if the folder does not exist on disk yet.
		if (m_albumWebGallery != null) {
			if (m_webImages != null && m_webImages.size() == 0) {
				m_onlineGalleryEntity = getOnlineGalleryEntity(this);
				if (m_onlineGalleryEntity != null)
				    m_onlineGalleryEntity.getImagesForAlbum(this);
			}
		}
		loadImgFromOnlineGalleries();
		return m_fileStorageLocation;	
	}
	
	/**
	 * Walks up the parent chain until an OnlineShellFolder yields a handler, caching the result on
	 * every folder visited; returns null at the root when nothing matches.
	 */
	private OnlineGalleryEntity getOnlineGalleryEntity(MyShellFolder myShellFolder) {
		if (myShellFolder.m_onlineGalleryEntity == null) {
			if (myShellFolder instanceof OnlineShellFolder) {
				myShellFolder.m_onlineGalleryEntity = OnlineGalleryEntity.getFactory(myShellFolder);
			}
			if (myShellFolder.m_onlineGalleryEntity == null && myShellFolder.m_parent != null) {
				myShellFolder.m_onlineGalleryEntity = getOnlineGalleryEntity(myShellFolder.m_parent);
			}
		}
		return myShellFolder.m_onlineGalleryEntity;
	}
	
	private void loadImgFromOnlineGalleries() {
		if (m_albumWebGallery != null) {
			m_onlineGalleryEntity = getOnlineGalleryEntity(this);
			if (m_onlineGalleryEntity != null) {
				// Stops whatever album the shared worker was loading before replacing it.
				if (m_loadImgThread != null) {
					m_loadImgThread.stopWork();
				}
				m_loadImgThread = new LoadImgThread(this);
				m_loadImgThread.execute();
			}
		}
	}

	/* This function loads the full resolution images of this online album
	 */
	public void ChkImgesFullRes() {
		if (m_albumWebGallery != null) {
			OnlineShellAlbum shellAlbum = this;
			if (!m_fileStorageLocation.exists()) {
				m_fileStorageLocation.mkdirs();
			}
			try {
				m_onlineGalleryEntity = getOnlineGalleryEntity(shellAlbum);
				if (m_onlineGalleryEntity != null) {
					// Reuses or creates the shared worker, cancels any background run, points it
					// at this album and calls the full-resolution load directly instead of through
					// execute.
					if (m_loadImgThread == null) {
						m_loadImgThread = new LoadImgThread(shellAlbum);
					}
					m_loadImgThread.m_stopped = true;
					m_loadImgThread.cancel(true);
					m_loadImgThread.setImgThread(shellAlbum);
					m_loadImgThread.loadFullResFolderFromAlbum();
				}
				
			} catch (Exception e) {
				// Failures are printed and otherwise ignored.
				System.out.println(e.getMessage());
			}
		}
	}
	
	/**
	 * Returns true once any file lies inside any album's storage folder; the break ends only the
	 * inner loop, and the result stays true.
	 */
	private static boolean anyOnlineFile(List<File> files) {
		boolean ret = false;

		for (int i = 0; i < files.size(); i++) {
			File file = files.get(i);
			String strFilePath = file.getAbsolutePath();
			for (int j = 0; j < m_arrayMyShellFolder.size(); j++) {
				MyShellFolder shellFolder = m_arrayMyShellFolder.get(j);
				if (shellFolder instanceof OnlineShellAlbum) {
					OnlineShellAlbum onlineShellAlbum = (OnlineShellAlbum) shellFolder;
					String strOnlinePath = onlineShellAlbum.m_pathAlbum;
					// An index of 0 followed by a separator or the end places the file under the
					// album's storage path.
					int idx = strFilePath.indexOf(strOnlinePath);
					if (idx == 0 && isUnderAlbumPath(strFilePath, strOnlinePath)) {
						ret = true;
						break;
					}
				}
			}
			
		}
		
		return ret;
	}

	/**
	 * Precondition: filePath starts with albumPath, so charAt is in range. With album
	 * "/pics/Trip", "/pics/Trip/a.jpg" passes and "/pics/Trip2/a.jpg" fails because the next
	 * character is '2'.
	 */
	private static boolean isUnderAlbumPath(String filePath, String albumPath) {
		return filePath.length() == albumPath.length()
				|| filePath.charAt(albumPath.length()) == File.separatorChar;
	}
	/**
	 * Does nothing for an empty list or when no file belongs to an album; otherwise the progress
	 * range is 0 to the file count and the monitor may appear after 1 ms.
	 */
	public static void chkImgeListFullRes(Component parent, final List<File> files) {
		int fsize = files.size();
		if (fsize > 0 && anyOnlineFile(files)) {
			final ProgressMonitor pm = new ProgressMonitor(parent, "Download Full Resolution Images", "", 0, fsize);
			pm.setMillisToPopup(1);
			pm.setMillisToDecideToPopup(1);
			class Task extends SwingWorker<Void, ProgressUnit>{
				@Override
				public Void doInBackground() {
					try {
						for (int i = 0; i < files.size(); i++) {
							File file = files.get(i);
							String strFilePath = file.getAbsolutePath();
							// Progress is published before the file is handled, so the last index
							// shown is the size minus one; done closes the monitor anyway.
							publish(new ProgressUnit[] {new ProgressUnit(i, file.getName())});
							
							// An interrupt during the 50 ms sleep ends the task quietly through
							// the catch below; a cancelled worker or monitor is checked right
							// after it.
							Thread.sleep(50);
							if (isCancelled() || pm.isCanceled())
								return null;
							for (int j = 0; j < m_arrayMyShellFolder.size(); j++) {
								MyShellFolder shellFolder = m_arrayMyShellFolder.get(j);
								if (shellFolder instanceof OnlineShellAlbum) {
									OnlineShellAlbum onlineShellAlbum = (OnlineShellAlbum) shellFolder;
									String strOnlinePath = onlineShellAlbum.m_pathAlbum;
									int idx = strFilePath.indexOf(strOnlinePath);
									// Every matching album is handled, not only the first; the
									// shared worker is retargeted to that album before one image
									// is loaded by its full path.
									if (idx == 0 && isUnderAlbumPath(strFilePath, strOnlinePath)) {
										if (m_loadImgThread != null) {
											m_loadImgThread.m_stopped = true;
											m_loadImgThread.setImgThread(onlineShellAlbum);
										} else {
											m_loadImgThread = new LoadImgThread(onlineShellAlbum);
										}
										m_loadImgThread.loadOneImgFromAlbum(strFilePath);
									}
								}
							}
						}
						return null;
					} catch (InterruptedException ignore) {
					}
					return null;
				} // End of Task do in background
				@Override
				public void done(){
					pm.close();
				}
				@Override
				protected void process(List<ProgressUnit> fileList)
				{
					// Several units can arrive together; each is applied in order, so the monitor
					// ends on the latest index and name.
					Iterator<ProgressUnit> it = fileList.iterator();
					while (it.hasNext()) {
						ProgressUnit pUnit = it.next();
						pm.setProgress(pUnit.idx);
						pm.setNote(pUnit.fname);
					}
				}
			}
			Task task = new Task();
			task.execute();
		}
	}

	/**
	 * This function checks if the path of an album
	 * is unique and returns its result
	 * 
	 * @param path
	 *            path of this specific album
	 * @return unique or not
	 */
	boolean isUniquePath(String path) {
		// A path clashes only with another album holding a different web album object; albums with
		// the same object may share a path.
		boolean ret = true;
		MyShellFolder tmp = null;
		for (int i = 0; i < m_arrayMyShellFolder.size(); i++) {
			tmp = m_arrayMyShellFolder.get(i);
			if (tmp instanceof OnlineShellAlbum) {
				OnlineShellAlbum tmpOnlineShellAlbum = (OnlineShellAlbum) tmp;
				String existedPath = tmpOnlineShellAlbum.m_pathAlbum;
				if (existedPath.compareTo(path) == 0
						&& m_albumWebGallery != tmpOnlineShellAlbum.m_albumWebGallery) {
					ret = false;
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Albums are leaves: no backing shell folder, no children, no conversion, and renaming is
	 * refused.
	 */
	protected File getShellFolder() {
		return null;
	}

	public ArrayList<MyShellFolder> convert(FileFilter filter) { return null; }
	
	public boolean isLeaf(FileView fv) {
		return true;
	}
	
	public Icon getIcon(FileView fv) {
		return getDemiIcon();
	}
	
	public String getName(FileView fv) {
		return m_name;
	}
	
	public File getFile() {
		return m_file;
	}
	
	public boolean renameTo(String newValue){
		return false;
	}

	public ArrayList<MyShellFolder> getChildren() {
		return null;
	}
	
	/**
	 * Every filter accepts an album, and it never reports itself as part of a list.
	 */
	public boolean accept(FileFilter acceptFilter, boolean acceptFilterOnly) {
		return true;
	}
	
	public boolean isPartOfList(ArrayList<MyShellFolder> listMyShellFolder) {
		return false;
	}

	/**
	 * Matches by display name, not storage path, and by the identical web album object; returns
	 * null when none matches.
	 */
	protected static MyShellFolder getFromList(String path, Object album) {
		MyShellFolder tmp = null;
		MyShellFolder ret = null;
		for (int i = 0; i < m_arrayMyShellFolder.size(); i++) {
			tmp = m_arrayMyShellFolder.get(i);
			if (tmp instanceof OnlineShellAlbum) {
				OnlineShellAlbum tmpOnlineShellAlbum = (OnlineShellAlbum) tmp;
				String existedPath = tmpOnlineShellAlbum.m_name;
				if (existedPath.compareTo(path) == 0
					&& album == tmpOnlineShellAlbum.m_albumWebGallery) {
						ret = tmp;
						break;
				}
			}
		}
		return ret;
	}

}
