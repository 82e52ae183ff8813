/*
 * Represents one gallery as an expandable folder whose children are the gallery's visitors. They
 * are fetched from the server on each getChildren call and not cached, and no local file stands
 * behind the folder.
 */
package com.bridevik.swing.JFolderChooser.onlinesources;

import com.bridevik.utils.HTTPUtils;

import java.io.File;
import java.util.ArrayList;

import javax.swing.filechooser.FileView;

import org.apache.commons.lang.StringUtils;

/**
 * Online shell folder.
 */
public class DLGalleryShellFolder extends OnlineShellAlbum {

	String userID;

	/**
	 * Creates a gallery folder whose children are the gallery's visitors
	 * @param	fileName
	 * @param	userID
	 * @param	parent
	 */
	public DLGalleryShellFolder(String fileName, String	userID, MyShellFolder parent) {
	    super(fileName, parent, null, fileName);
		this.userID=userID;
	}
	
	@Override
	public boolean isLeaf(FileView fv) {
		return false;
	}

	/**
	 * @return the array of children for current folder
	 */
	@Override
	public ArrayList<MyShellFolder> getChildren() {
	    ArrayList<MyShellFolder> files = new ArrayList<MyShellFolder>();

	    HTTPUtils httpUtils = new HTTPUtils();

	    // The reply holds one visitor per line as four comma fields: ID, name, phone, email.
	    String s = httpUtils.getGalleryVisitors(userID, m_name);
	    if (s != null && s.trim().length() > 0) {
	      s = StringUtils.replace(s, "\r\n", "\n");
	      String[] visitors = s.split("\n");
	      if(visitors != null)
	      {
	    	  for (int i = 0; i < visitors.length; i ++)
		      {
	    		  if(visitors[i] != null && visitors[i].trim().length() > 0)
		    	  {
		    		  // The -1 limit keeps trailing empty fields, so "7,Ann,," still yields four
		    		  // entries with an empty phone and email.
		    		  String[] visitor = visitors[i].split(",", -1);
	    			  if (visitor != null) {
	    				  files.add(MyShellFolder.getMyShellFolder(m_name, userID, visitor[0], visitor[1], visitor[2], visitor[3], this));
	    			  }
		    	  }
		      }
	      }
	    }
	    
	    return files;
	}

	/**
	 * Null storage file, file and path mark the folder as existing only online.
	 */
	@Override
	public File getStorageFile() {
		return null;
	}
	
	@Override
	public File getFile() {
		return null;
	}
	
	@Override
	public String getAlbumStoragePath() {
		return null;
	}
	
}
