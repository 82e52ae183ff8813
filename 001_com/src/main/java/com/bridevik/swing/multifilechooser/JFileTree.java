/*
 * A folder tree reports each chosen node as a "DirectorySelected" property change carrying the
 * MyShellFolder, and records its file as the chooser's default directory. setupFolderListDefaults
 * chooses the folder selected at start. On a store system it installs a file view that marks
 * restricted drives as not traversable. It also starts from a suitable drive root instead of the
 * given folder.
 */
package com.bridevik.swing.multifilechooser;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.swing.JFolderChooser.JFolderList;
import com.bridevik.swing.JFolderChooser.SystemFileView;
import com.bridevik.swing.JFolderChooser.onlinesources.MyShellFolder;
import com.bridevik.swing.MyJFileChooser;

import java.awt.Dimension;
import java.io.File;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.TreePath;

/**
 * A folder tree that fires a "DirectorySelected" property change whenever
 * the user selects a folder.
 * <p>
 * <code>
 * JFileTree tree = JFileTree.factoryMethod(base, dir);<br>
 * tree.addPropertyChangeListener(this);<br>
 * <code>
 */
public class JFileTree extends JFolderList {

	// ===============================================
	//                      Class Members
	// ===============================================

	public static final String kDirectorySelected = "DirectorySelected";

	public static boolean driveAccsesRestricted(File dir) {
		return PrivateLabelManager.isRestrictedDrive(dir);
	}

	public JFileTree(File base, File dir) {
		super();
		setupFolderListDefaults(this, dir);
		this.firstTimeShowing();
		// Minimum width is 48 times 3, which is 144 pixels, with a height of 96.
		this.setMinimumSize( new Dimension(48*3, 96));
	}

	/**
	 * a factory method to provide a new JFileTree.
	 */
	public static JFileTree factoryMethod(File base, File dir) {
		return new JFileTree(base, dir);
	}

	@Override
    public void valueChanged(TreeSelectionEvent e)
	{
		// Reads the tree's current selection rather than the event path; when the selection is
		// cleared the path is null and nothing is fired.
		TreePath tp = jTree1.getSelectionPath();
		boolean ok = tp != null &&
		tp.getLastPathComponent() != null;

		if (ok)
		{
			MyShellFolder f = (MyShellFolder) tp.getLastPathComponent();
			// A null old value means re-selecting the same folder still fires.
			firePropertyChange(kDirectorySelected, null, f);
			MyJFileChooser.setDefautDirectory(f.getFile());						
		}
	}

	public static void setupFolderListDefaults(JFolderList folderList, File dir) {
		File startDir = dir;

		class myFileView extends SystemFileView {
			public myFileView() {}
			@Override
			public Boolean isTraversable(File f) {
				// Restricted drives report as not traversable, so the tree does not open them.
				return driveAccsesRestricted(f) ?  Boolean.FALSE : Boolean.TRUE;
			}
		}

		if (PrivateLabelManager.inStoreSystem()) {
			myFileView fileView = new myFileView();
			folderList.setFileView(fileView);
			try {				
				File[] roots = File.listRoots();
				FileSystemView fsv = FileSystemView.getFileSystemView();
				// Scans roots from last to first and starts at the first traversable root that is
				// not described as "CD Drive" and has at least one entry. For example, with roots
				// C and D where D is a non-empty hard disk, D is chosen. If any call throws, the
				// search stops, keeping any root already chosen or else dir.
				for (int i = roots.length - 1; i >= 0; i--) {
					if (fileView.isTraversable(roots[i])) {
						if (!"CD Drive".equalsIgnoreCase(fsv.getSystemTypeDescription(roots[i]))) {
							File[] files = roots[i].listFiles();
							if (files != null && files.length > 0) {
								startDir = files[files.length - 1];
								startDir = roots[i];
								break;
							}							
						}
					}
				}
			} catch (Exception e) {}
		}
		// select the start directory in the tree
		if(startDir != null)
			folderList.setSelectedFile(startDir);
	}

	@Override
    protected boolean showFolderCheckBox() {
		return false;
	}
}
