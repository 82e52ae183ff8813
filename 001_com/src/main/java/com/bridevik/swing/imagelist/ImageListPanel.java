/*
 * Hosts one JImageList, filling the centre of a transparent panel. One constructor builds the list
 * from a plain list of files; the other builds it from a shared DefaultListModel, with
 * drag-and-drop switched by allowDnD. In both, sortOrder and the change listener go straight to
 * the list.
 */
package com.bridevik.swing.imagelist;

import java.awt.BorderLayout;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;

public class ImageListPanel extends JPanel {

	JImageList list;

	public ImageListPanel(List files, int sortOrder, PropertyChangeListener changeListner) {
		setOpaque(false);
		list = new JImageList(files, sortOrder, changeListner);
		list.setOpaque(false);
		setLayout(new BorderLayout());
		add(list, BorderLayout.CENTER);
	}

	public ImageListPanel(DefaultListModel listModel, int sortOrder, PropertyChangeListener changeListner, boolean allowDnD) {
		setOpaque(false);
		list = new JImageList(listModel, sortOrder, changeListner, allowDnD);
		list.setOpaque(false);
		setLayout(new BorderLayout());
		add(list, BorderLayout.CENTER);
	}

	public JImageList getList() {
		return list;
	}

	public void setList(JImageList list) {
		this.list = list;
	}
}
