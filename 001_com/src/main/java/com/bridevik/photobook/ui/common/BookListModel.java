/*
 * List model for book pages using DefaultListModel storage; movePage and insertPage leave the
 * model unchanged.
 */
package com.bridevik.photobook.ui.common;

import com.bridevik.photobook.editor.book.EditorPage;

import javax.swing.DefaultListModel;

public class BookListModel extends DefaultListModel {
	public void movePage(int oldIndex, int newIndex){
		
	}
	
	public void insertPage(int index, EditorPage page) {
		
	};

}
