/*
 * Orders friends by name, ignoring case, so sorting gives an alphabetical list; the id plays no
 * part.
 */
package com.bridevik.swing.JFolderChooser.onlinesources;

final class FriendInfo implements Comparable<FriendInfo>{
	String id	 = null;
	String name  = null;
		
	public int compareTo(FriendInfo o) {
		if (name.compareToIgnoreCase(o.name)<0)
			return -1;
		
		if (name.compareToIgnoreCase(o.name)>0)
			return 1;
		
		return 0;
	}
}
