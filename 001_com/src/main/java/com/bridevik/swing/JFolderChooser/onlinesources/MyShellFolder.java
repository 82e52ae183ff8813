/*
 * Base of the folder chooser's tree nodes, which are either local shell folders or online gallery,
 * album, visitor and friend folders. Nodes are found in the static m_arrayMyShellFolder list
 * through getFromList or OnlineShellAlbum.getFromList. Each getMyShellFolder overload returns a
 * match when one exists and otherwise builds the matching subclass, so callers reuse one node per
 * path or key. Online nodes hold their gallery album object and its image list, and all nodes
 * share one LoadImgThread through a static field.
 */
package com.bridevik.swing.JFolderChooser.onlinesources;

import com.bridevik.swing.JFolderChooser.JFolderList;
import com.bridevik.swing.JFolderChooser.LoadImgThread;
import com.bridevik.swing.JFolderChooser.SystemFileView;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

import sun.awt.shell.ShellFolder;

public abstract class MyShellFolder
													  implements Serializable{

	private static final long serialVersionUID		   = 5719088031371374535L;
	/**
	 * Registry searched by getFromList, scanned from the start so that the first match wins.
	 */
	public  static ArrayList<MyShellFolder> 	m_arrayMyShellFolder = new ArrayList<MyShellFolder>();
	public  static FileView		   m_fileView   		 = new SystemFileView();
	/**
	 * Platform separator used to join album paths, such as "/" on Unix-like systems.
	 */
	public  static String		   m_strFolderSep		 = System.getProperty("file.separator");
	
	protected ShellFolder 		   m_shellFolder		 = null;
	protected boolean	  		   m_bIsShellFolder		 = false;
	
	String 							m_name				 = null;
	
	File	   						m_fakeFile			 = null;
	protected File	   					m_file				 = null;
	
	MyShellFolder			   		m_parent			 = null;
	public  OnlineGalleryEntity   	m_onlineGalleryEntity= null;
	
	/**
	 * One loader thread shared by all folders; Flicker replaces it after authenticating.
	 */
	protected static LoadImgThread	m_loadImgThread		 = null;	
	public Object					m_albumWebGallery	 = null; // gallery album object backing this folder
	public ArrayList<Object>		m_webImages			 = null; // images of this album
	
	public abstract ArrayList<MyShellFolder> convert(FileFilter ff);
	public abstract boolean isLeaf(FileView fv);
	public abstract Icon	getIcon	(FileView fv);
	public abstract String	getName	(FileView fv);
	public abstract File	getStorageFile();
	public abstract File	getFile();
	public abstract String  getAlbumStoragePath();
	
	protected MyShellFolder(){
	}
	
	protected abstract File getShellFolder();
	
	public MyShellFolder getParentFile(){
		return m_parent;
	}
	
	/**
	 * Looks up the node by the file's path string and falls back to a new RealShellFolder.
	 */
	public static MyShellFolder getMyShellFolder(File file){
		String path = file.getPath();
		MyShellFolder ret = getFromList(path);
		if (ret == null)
			ret = new RealShellFolder(file);
		return ret;
	}
	
	/**
	 * Looks up by album path and album object. A new album gets an empty image list, while a found
	 * one keeps its current list. A non-null icon produces an anonymous subclass whose getIcon
	 * always returns that icon.
	 */
	public static MyShellFolder getMyShellFolder(String					fileName, 
												 MyShellFolder			parent, 
												 Object     		    album,
												 String 				pathAlbum,
												 final Icon				icon     ){
		
		MyShellFolder ret = OnlineShellAlbum.getFromList(pathAlbum, album);
	
		if (ret == null) {
			 ret = icon == null ? new OnlineShellAlbum(fileName, parent, album, pathAlbum)
					 			:
					 			 new OnlineShellAlbum(fileName, parent, album, pathAlbum) {
									public Icon getIcon(FileView fv) {return icon;}
			     				};
			ret.m_webImages = new ArrayList<Object>();
		}
		return ret;
	}
	
	public static MyShellFolder getMyShellFolder(String  fileName,
			  									 String  userID, 
			  									 MyShellFolder parent){
													
		MyShellFolder ret = OnlineShellAlbum.getFromList(fileName, userID);
		
		if (ret == null) {
			ret = new DLGalleryShellFolder(fileName, userID, parent);
		}
		
		return ret;
	}
	
	/**
	 * The lookup key is the visitor's name and id, not fileName.
	 */
	public static MyShellFolder getMyShellFolder(String  fileName,
			  									 String  userID, 
			  									 String  visitorID,
			  									 String  visitorName,
			  									 String  visitorPhone,
			  									 String  visitorEmail,
			  									 MyShellFolder parent){
		
													
		MyShellFolder ret = OnlineShellAlbum.getFromList(visitorName, visitorID);
		
		if (ret == null) {
			ret = new DlVisitorShellFolder(fileName, userID, visitorID, visitorName, visitorPhone, visitorEmail, parent);
		}
		
		return ret;
	}
	
	public static MyShellFolder getMyShellFolder(String  	 listName,
			   	   								 String 	 galleryname, 
			   	   								 List<String>fileNames,
			   	   								 MyShellFolder parent){
		
		MyShellFolder ret = OnlineShellAlbum.getFromList(listName, galleryname);
		
		if (ret == null) {
			ret = new DLProFavoritsShellFolder(listName, galleryname, fileNames, parent);
		}
		
		return ret;
	}
	
	public static MyShellFolder getMyShellFolder(String		   fileName, 
												 MyShellFolder parent,
												 JFolderList   folderList,
												 final Icon    icon     ,
												 int		   demiParam){
		
		MyShellFolder ret = getFromList(fileName);
		if (ret == null)
			ret = icon == null ? new OnlineShellFolder(fileName, 
													   parent, 
													   folderList)
					  		  :
					  		  new OnlineShellFolder(fileName, 
												 	parent, 
												 	folderList) {
					  									public Icon getIcon(FileView fv) {return icon;}
																					};
		return ret;
	}
	
	/**
	 * Delegates to the five-argument overload, passing 0, once its own lookup misses.
	 */
	public static MyShellFolder getMyShellFolder(String		   fileName, 
												 MyShellFolder parent,
												 JFolderList   folderList,
												 Icon    	   icon     ){
		
		MyShellFolder ret = getFromList(fileName);
		if (ret == null)
			ret = getMyShellFolder(fileName, 
								   parent,
								   folderList,
								   icon,
								   0);
		return ret;
	}
	
	public static MyShellFolder getMyShellFolder(String					fileName, 
												 MyShellFolder			parent, 
												 Object					album,
												 String					pathAlbum){
		return getMyShellFolder(fileName, parent, album, pathAlbum, null);
	}
								
	/**
	 * Unlike the other overloads, this applies the getIcon override even when icon is null, in
	 * which case the folder reports a null icon.
	 */
	public static MyShellFolder getMyShellFolder(String		   fileName, 
			 									 MyShellFolder parent,
			 									 JFolderList   folderList,
			 									 Icon    	   icon,
			 									 String		   friendID,
			 									 Facebook      facebook){
		
		MyShellFolder ret = getFromList(fileName);
		if (ret == null)
			ret = new FacebookFriendFolder(fileName, 
									  	   parent,
									  	   folderList,
									  	   friendID,
									  	   facebook) {
								  					public Icon getIcon(FileView fv) {return icon;}
								  					};
		return ret;
	}
	
	/**
	 * Uses an exact, case-sensitive comparison. Shell folder nodes are compared by the path of
	 * their ShellFolder, or of m_file when that is null. All other nodes, and shell folders with
	 * neither set, are compared by m_name. Returns null for an empty list or when nothing matches.
	 */
	protected static MyShellFolder getFromList(String path){
		MyShellFolder tmp = null;
		MyShellFolder ret = null;
		
		for (int i = 0; i < m_arrayMyShellFolder.size(); i++){
			tmp = m_arrayMyShellFolder.get(i);
				String existedPath = tmp.m_name;
				
				if (tmp.m_bIsShellFolder){
					if (tmp.m_shellFolder != null){
						existedPath = tmp.m_shellFolder.getPath();
					}
					else if (tmp.m_file != null){
						existedPath = tmp.m_file.getPath();
					}
				}
				
				if (existedPath.compareTo(path) == 0)
				{
					ret = tmp;
					break;
				}
		}
		return ret;
	}
	
	/**
	 * Standard directory icon of the current look and feel.
	 */
	public Icon getDemiIcon(){
		return UIManager.getIcon("FileView.directoryIcon");
	}
	
	public abstract boolean			renameTo	  (String newName);
	
	public abstract ArrayList<MyShellFolder> 
						getChildren   ();
	
	public abstract boolean	   accept         (FileFilter filter,
											   boolean  bObtainChildren);
	
	/**
	 * For a shell folder, asks the FileSystemView to create a new folder inside getFile() and
	 * returns the node for it. Otherwise no folder is created, and the node for getFile() itself
	 * is returned. An IOException from either step propagates.
	 */
	public MyShellFolder createNewFolder(FileSystemView fsv) throws IOException{
		MyShellFolder myNewFolder = null;
		File file = getFile();
		
		if (m_bIsShellFolder){
			File newFile   = fsv.createNewFolder(file);
			myNewFolder    = getMyShellFolder(ShellFolder.getShellFolder(newFile));
		}
		else{
			myNewFolder = getMyShellFolder(file);
		}
		return myNewFolder;
	}
	
	public abstract boolean  isPartOfList(ArrayList<MyShellFolder> list);
	
	/**
	 * Shell folders show the file name of getShellFolder() when it is non-null; otherwise, and for
	 * all other nodes, m_name is shown.
	 */
	public String getDisplayedName(){
		String ret = m_name;
		if (m_bIsShellFolder){
			File file = getShellFolder();
			if (file != null)
				ret = file.getName();
		}
		return ret;
	}
	
	public Object getOwnAlbum(){
		return m_albumWebGallery;
	}
}
