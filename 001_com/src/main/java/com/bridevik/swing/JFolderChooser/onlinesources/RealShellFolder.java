/*
 * Wraps a local folder for the folder tree, using the platform ShellFolder when one can be
 * obtained and the plain File otherwise. The constructor finds its parent in MyShellFolder's
 * shared list, or builds the parent recursively, and then adds the new node to that list. Child
 * lists come from disk: convert applies the caller's filter, and getChildren keeps only
 * directories with hidden files left out. Both map each entry through
 * MyShellFolder.getMyShellFolder. Display name, icon and leaf state come from a FileView.
 */
package com.bridevik.swing.JFolderChooser.onlinesources;

import com.bridevik.swing.JFolderChooser.DirectoryFileFilter;
import com.bridevik.swing.JFolderChooser.SystemFileView;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

import sun.awt.shell.ShellFolder;

public class RealShellFolder extends MyShellFolder {
	
	 public RealShellFolder(File file)
		{
	 			try
				{
		 			// Walks up the tree: a parent already in the shared list is reused, otherwise
		 			// a new RealShellFolder is built for it, and so on until a known ancestor or
		 			// the top is reached. If no shell folder exists, the plain file is kept and
		 			// the parent stays unset.
		 			m_shellFolder = ShellFolder.getShellFolder(file);		
		 			File parent = m_shellFolder.getParentFile();
					if (parent == null)
						m_parent = null;
					else
					{
					String path = parent.getPath();			
					m_parent = MyShellFolder.getFromList(path);
					if ( m_parent == null)
						m_parent = new RealShellFolder (parent);
					}
				} catch (FileNotFoundException e)
				{
					e.printStackTrace();
					m_file = file;
				}		
			
			// Registration comes after the parent chain is resolved, so ancestors enter the shared
			// list before their children.
			m_bIsShellFolder = true;
			 MyShellFolder.m_arrayMyShellFolder.add(this);

		}
	 
	 protected File getShellFolder()
	 {
		 File ret = null;
		 if (m_bIsShellFolder)
		 {
			if (m_shellFolder != null)
				ret = m_shellFolder;
			else
				ret = m_file;
		 }
		 return ret;
	 }

	

	public ArrayList<MyShellFolder> convert(FileFilter  filter)
	{
		ArrayList<MyShellFolder> list	= new ArrayList<MyShellFolder>();
				
		if (m_shellFolder != null)
		{
			 // Without a shell folder, or when listing returns null, the result is an empty list.
			 File [] fichiers =  m_shellFolder.listFiles(filter);
		    	
		    	if (fichiers != null)    	
		    	  for (final File fic : fichiers)    
		 		 {   
		     		  MyShellFolder myShellFolder = 
		     			  MyShellFolder.getMyShellFolder(fic);
		  
		     			list.add(myShellFolder);
		    	  }
		}
		return list;
		
	}

	public boolean isLeaf (FileView fv)
	{
		boolean retour = false;
		Boolean b = true;
		// isTraversable can return null; that case counts as not a leaf, so the node stays
		// expandable.
		b = fv.isTraversable(getShellFolder());	
	   if (b != null ) 
		   retour = !b;
		   
	   return retour;
		
	}
	
	public Icon getIcon (FileView fv)
	{
		if (m_shellFolder != null)
			return fv.getIcon (m_shellFolder);
			 
			return getDemiIcon();
	}
	

	public String getName (FileView fv)
	{
		String ret = null;
		if (m_shellFolder != null)
			ret = fv.getName(m_shellFolder);
		else if (m_file != null)
			ret = m_file.getPath();
		
		return ret;
		
	}
	
	public File getStorageFile()
	{
		File ret = getFile();
		
		return ret;
	}

	public File getFile()
	{
		if ( m_shellFolder != null)
			return  m_shellFolder;
		
		return  m_file;
	}
	
	@Override
	public boolean renameTo(String newValue) {
		boolean ret = false;
		
		// The new name is placed in the parent's directory; a node without a parent cannot be
		// renamed and returns false.
		MyShellFolder parent = getParentFile();
		if (parent != null)
		{
			File newFolder;
			if (parent.m_shellFolder != null)
				newFolder = new File(parent.m_shellFolder, newValue);
			else
				newFolder = new File(parent.m_file, newValue);
			
			if ( m_shellFolder != null)
				 ret = m_shellFolder.renameTo(newFolder);
			else
				 ret = m_file.renameTo(newFolder);
		}
		return ret;
	}
	
	private ArrayList<MyShellFolder> getDirectories(File dir) 
	{
		FileSystemView fsv = SystemFileView.getFileSystemView();
		// The true argument asks the view to hide hidden files, and only directories are kept from
		// what it returns.
		File [] files = fsv.getFiles(dir, true);

		ArrayList<MyShellFolder> list = new ArrayList<MyShellFolder>();
		for (final File fic : files)
		{	
			if (DirectoryFileFilter.isDirectory(fic))
		
				list.add(MyShellFolder.getMyShellFolder(fic));
		}
		return list;
	}
	

	
	@Override
	public  ArrayList<MyShellFolder> getChildren() {
		ArrayList<MyShellFolder>  retour = null;
	
		retour = getDirectories(getShellFolder());
					
		return retour;
	}
	@Override
	public boolean accept(FileFilter acceptFilter, boolean acceptFilterOnly) {
		boolean b = true;
		// First applies the filter, if any. Unless acceptFilterOnly is set, the folder must also
		// be an existing, readable directory: an accepted but unreadable folder gives false.
		File folder = getShellFolder();
		// filter the files:
		if (acceptFilter != null)
			b =  acceptFilter.accept(folder);
		// filter the directories:
		if (! acceptFilterOnly)
			b = b && folder.isDirectory() && folder.exists() && folder.canRead();
		return b;
	}

	@Override
	public boolean isPartOfList(ArrayList<MyShellFolder> listMyShellFolder) {

		boolean ret = false;
		
		int size = listMyShellFolder.size();
		String path = m_name;
		if (m_shellFolder != null)
			path = m_shellFolder.getPath();
		else
			path = m_file.getPath();
		// Paths must match exactly, case included. If m_bIsShellFolder is false, no entry is
		// checked and the result is false.
		for (int i = 0; i < size; i++)
		{
			if ( m_bIsShellFolder)
			{
			MyShellFolder tmp = listMyShellFolder.get(i);
			String tmpPath;
			if (tmp.m_shellFolder != null)
				tmpPath = tmp.m_shellFolder.getPath();
			else
				tmpPath = tmp.m_file.getPath();
			
			if ( path != null && path.compareTo(tmpPath) == 0)
			{
				ret = true;
				break;
			}
			}
		}
		return ret;
	}

	@Override
	public String getAlbumStoragePath ()
	{			
		// Local folders have no album storage, so this is always null.
		return null;
	}

}
