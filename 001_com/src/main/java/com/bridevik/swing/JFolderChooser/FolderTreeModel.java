package com.bridevik.swing.JFolderChooser;

import com.bridevik.swing.JFolderChooser.onlinesources.MyShellFolder;

import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.filechooser.FileView;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree of shell folders under a hidden root. The map gives the known children of folders (its
 * keys that are nobody's child are the top level); other folders list their children the first
 * time they are opened.
 */
public class FolderTreeModel implements TreeModel {
	private final Object root = "root";
	private final FileFilter filter;
	private FileView fileView;
	private final LinkedHashMap<MyShellFolder, ArrayList<MyShellFolder>> map;
	private final Map<MyShellFolder, ArrayList<MyShellFolder>> listed = new HashMap<MyShellFolder, ArrayList<MyShellFolder>>();
	private final EventListenerList listeners = new EventListenerList();

	public FolderTreeModel(FileFilter filter, FileView fileView, LinkedHashMap<MyShellFolder, ArrayList<MyShellFolder>> map) {
		this.filter = filter;
		this.fileView = fileView;
		this.map = map;
	}

	public void setFileView(FileView fileView) {
		this.fileView = fileView;
		fireStructureChanged();
	}

	/** Forgets the listed children and the known folders. */
	public void clear() {
		listed.clear();
		map.clear();
		fireStructureChanged();
	}

	private List<MyShellFolder> topLevel() {
		List<MyShellFolder> result = new ArrayList<MyShellFolder>();
		for (MyShellFolder key : map.keySet()) {
			boolean isChild = false;
			for (ArrayList<MyShellFolder> children : map.values()) {
				if (children.contains(key)) {
					isChild = true;
					break;
				}
			}
			if (!isChild) result.add(key);
		}
		return result;
	}

	private List<MyShellFolder> children(Object parent) {
		if (parent == root) return topLevel();
		MyShellFolder folder = (MyShellFolder) parent;
		ArrayList<MyShellFolder> known = map.get(folder);
		if (known != null && !known.isEmpty()) return known;
		ArrayList<MyShellFolder> list = listed.get(folder);
		if (list == null) {
			list = folder.convert(filter);
			// online folders that list no sub-folders by filter (a lab gallery, a visitor) give their children
			if (list == null) list = folder.getChildren();
			if (list == null) list = new ArrayList<MyShellFolder>();
			listed.put(folder, list);
		}
		return list;
	}

	public Object getRoot() {
		return root;
	}

	public Object getChild(Object parent, int index) {
		return children(parent).get(index);
	}

	public int getChildCount(Object parent) {
		return children(parent).size();
	}

	public boolean isLeaf(Object node) {
		if (node == root) return false;
		ArrayList<MyShellFolder> known = map.get(node);
		if (known != null && !known.isEmpty()) return false;
		return ((MyShellFolder) node).isLeaf(fileView);
	}

	public int getIndexOfChild(Object parent, Object child) {
		return children(parent).indexOf(child);
	}

	/** The new name typed in the tree renames the folder. */
	public void valueForPathChanged(TreePath path, Object newValue) {
		Object node = path.getLastPathComponent();
		if (node instanceof MyShellFolder && newValue != null && newValue.toString().trim().length() > 0) {
			MyShellFolder folder = (MyShellFolder) node;
			if (!newValue.toString().equals(folder.getName(fileView)) && folder.renameTo(newValue.toString().trim())) {
				listed.remove(folder.getParentFile());
				fireStructureChanged();
			}
		}
	}

	/** The path from the root to the folder, through its parent folders. */
	public TreePath getTreePath(MyShellFolder folder) {
		List<Object> chain = new ArrayList<Object>();
		MyShellFolder f = folder;
		while (f != null) {
			chain.add(0, f);
			if (topLevel().contains(f)) break;
			f = f.getParentFile();
		}
		chain.add(0, root);
		return new TreePath(chain.toArray());
	}

	public void addTreeModelListener(TreeModelListener l) {
		listeners.add(TreeModelListener.class, l);
	}

	public void removeTreeModelListener(TreeModelListener l) {
		listeners.remove(TreeModelListener.class, l);
	}

	private void fireStructureChanged() {
		TreeModelEvent e = new TreeModelEvent(this, new Object[] { root });
		for (TreeModelListener l : listeners.getListeners(TreeModelListener.class)) {
			l.treeStructureChanged(e);
		}
	}
}
