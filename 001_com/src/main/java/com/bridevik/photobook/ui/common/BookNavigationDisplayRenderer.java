/*
 * Produces the page label shown by a navigation controller. Stepping one page at a time shows the
 * page index, or front, back or spine at the two ends. Stepping by spreads shows "a - b" pairs,
 * and the pairing depends on bookStart. setWindow must be called first, because the end labels
 * check whether the editor's spine is selected.
 */
package com.bridevik.photobook.ui.common;

import com.bridevik.Messages;
import com.bridevik.photobook.helper.BookHelper;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.ui.NavigationController;

import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;

public class BookNavigationDisplayRenderer extends NavigationController.BasicDisplayRenderer {
	private MainWindow window;
	private int bookStart = 0;
	public BookNavigationDisplayRenderer(){
		super();
		init();
	}
	private void init(){
		// Registers sample strings in the same forms that render produces: a spread pair and the
		// two cover labels.
		Vector<String> prototypes = new Vector();
		prototypes.add("998 - 999");
		prototypes.add(Messages.getString("FRONT"));
		prototypes.add(Messages.getString("BACK"));
		this.setPrototypeValues(prototypes);
	}
	
	/**
	 * A step of 1 means single pages; any other step is treated as spreads.
	 */
	public void render(JList list, JLabel display, int index, int step){
		if(step == 1){
			renderSinglePageDisplay( list, display, index);
		}else{
			renderSpreadPageDisplay( list, display, index);
		}
	}

	private void renderSinglePageDisplay(JList list, JLabel display, int index) {
		
		String s = "";
		if(index==0){
			// Both list ends read "spine" while the spine is selected, so it takes priority over
			// front and back.
			if(window.getUIContext().getBookEditor().isSpineSelected()){
				s = Messages.getString("SPINE");
			}else{
				s = Messages.getString("FRONT");
			}
		}else if (index == list.getModel().getSize()-1){ 
			if(window.getUIContext().getBookEditor().isSpineSelected()){
				s = Messages.getString("SPINE");
			}else{
				s = Messages.getString("BACK");
			}
		}else{
			s = Integer.toString(index );
		} 
		display.setText(s);
	}
	
	private void renderSpreadPageDisplay(JList list, JLabel display, int index){
		// Covers and, when the book starts at 0, the first and last inner pages stand alone, so
		// they use the single-page label.
		if (index == 0 || 
			(index == 1 && getBookStart() == 0)
		    || index == list.getModel().getSize()-1
		    || (index == list.getModel().getSize()-2 && getBookStart() == 0)) 
		{
			renderSinglePageDisplay( list, display, index);
			return;
		}
		MessageFormat mf = new MessageFormat("{0} - {1}");
		Object[] args= new Object[2];
		// A left page pairs with the next page, otherwise with the previous one; for example, a
		// left page at index 4 shows "4 - 5".
		if(BookHelper.isLeftPage(index, bookStart)){
			args[0] = new Integer(index);
			args[1] = new Integer(index+1);
		}else { 
			args[0] =index-1;
			args[1] = index;
		}
		display.setText(mf.format(args));
	}
	
	/**
	 * Simpler form that shows an empty label for index 0 and the bare index otherwise.
	 */
	public void _render(JLabel display, int index, int step){
		String s = "";
		if(index!=0){
			s = Integer.toString(index );
		}
		display.setText(s);
		
	}
	public void setWindow(MainWindow window) {
		this.window = window;
	}
	public int getBookStart() {
		return bookStart;
	}
	public void setBookStart(int bookStart) {
		this.bookStart = bookStart;
	}
	
}
