/*
 * Represents one gallery visitor as a folder whose children are that visitor's favorites lists.
 * Each getChildren call fetches "list,image" lines over HTTP and groups the image names by list
 * name. It then makes one favorites folder per list holding that list's images. The folder label
 * combines the visitor's name with email and phone.
 */
package com.bridevik.swing.JFolderChooser.onlinesources;

import com.bridevik.utils.HTTPUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.filechooser.FileView;

import org.apache.commons.lang.StringUtils;

public class DlVisitorShellFolder extends OnlineShellAlbum {

	String galleryName;
	String userID;
	String visitorID;
	String visitorName;
	String visitorPhone;
	String visitorEmail;
	
	/**
	 * Creates a visitor folder labelled with the visitor's contact details
	 * @param	galleryName
	 * @param	userID
	 * @param	visitorID
	 * @param	visitorName
	 * @param	visitorPhone
	 * @param	visitorEmail
	 * @param	parent
	 */
	public DlVisitorShellFolder(String galleryName, String userID, String visitorID, String visitorName, String visitorPhone, String visitorEmail, MyShellFolder parent) {
	    // Null parts are dropped but the brackets stay; e.g. name "Ann" with no email and phone
	    // "555" gives "Ann (555)", and with both null gives "Ann ()".
	    super(visitorName + " (" + (visitorEmail != null ? visitorEmail + ", " : "") + (visitorPhone != null ? visitorPhone : "") + ")", parent, null, visitorName);
		this.userID = userID;
		this.galleryName = galleryName;
		this.visitorID = visitorID;
		this.visitorName = visitorName;
		this.visitorPhone = visitorPhone;
		this.visitorEmail = visitorEmail;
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
		
	    HTTPUtils httpUtils = new HTTPUtils();
		
	    String s = httpUtils.getVisitorFavourits(userID, galleryName, visitorID);
	    HashMap<String, ArrayList<String>> listsMap = new HashMap<String, ArrayList<String>>();
	
	    if (s != null && s.trim().length() > 0) {
	      s = StringUtils.replace(s, "\r\n", "\n");
	      String[] pairs = s.split("\n");
	      
	      if(pairs != null) {
	    	  for(int i = 0; i < pairs.length; i++) {
	    		  if(pairs[i] != null && pairs[i].trim().length() > 0) {
	    			  // Without a limit, split drops trailing empty fields, and each line is
	    			  // expected to carry a list name and an image name.
	    			  String[] pair = pairs[i].split(",");
	    			  if(pair != null) {
	    				  // Lines sharing a list name go into one list; e.g. "A,1", "A,2", "B,3"
	    				  // give A with [1, 2] and B with [3].
	    				  ArrayList<String> list = listsMap.get(pair[0]);
	    				  if(list == null) {
	    					  list = new ArrayList<String>();
	    					  listsMap.put(pair[0], list);
	    				  }
	    				  
	    				  list.add(pair[1]);
	    			  }
	    		  }
	    	  }
	      }
	    }
	    
	    ArrayList<MyShellFolder> files = new ArrayList<MyShellFolder>();
	    
	    // A HashMap keeps no fixed order, so the list folders may appear in any order.
	    Set keys = listsMap.keySet();
	    Iterator<String> it = keys.iterator();
	    while(it.hasNext()) {
	    	String  key = it.next();
	    	ArrayList<String> imageList = listsMap.get(key);
	    	if(imageList.size() > 0)
	    		files.add(MyShellFolder.getMyShellFolder(key, galleryName, imageList, this));
	    }
	    
	    return files;
	}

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
