package com.bridevik.swing.JFolderChooser;

import com.bridevik.swing.JFolderChooser.onlinesources.MyShellFolder;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.filechooser.FileView;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renames a folder in place: the editor starts with the folder's shown name; the tree hands the
 * new name to FolderTreeModel.valueForPathChanged.
 */
public class FolderTreeCellEditor extends DefaultTreeCellEditor {
	private FileView fileView;

	public FolderTreeCellEditor(FileView fileView, JTree tree, DefaultTreeCellRenderer renderer) {
		super(tree, renderer);
		this.fileView = fileView;
	}

	public void setFileView(FileView fileView) {
		this.fileView = fileView;
	}

	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected,
			boolean expanded, boolean leaf, int row) {
		Object shown = (value instanceof MyShellFolder) ? ((MyShellFolder) value).getName(fileView) : value;
		return super.getTreeCellEditorComponent(tree, shown, isSelected, expanded, leaf, row);
	}
}
