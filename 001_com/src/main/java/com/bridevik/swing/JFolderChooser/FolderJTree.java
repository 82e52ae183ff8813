package com.bridevik.swing.JFolderChooser;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * The folder tree of JFolderList.
 */
public class FolderJTree extends JTree {
	private static final long serialVersionUID = 1L;

	public FolderJTree() {
		super(new Object[0]);
	}

	/** Selects the path after the pending events (once the tree has been laid out). */
	public void setSelectionPathLater(final TreePath path, final boolean expand) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setSelectionPath(path);
				if (expand) {
					expandPath(path);
				}
				scrollPathToVisible(path);
			}
		});
	}
}
