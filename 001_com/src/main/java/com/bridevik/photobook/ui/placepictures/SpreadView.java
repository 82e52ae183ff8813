/*
 * Panel laying out a spread's two page views edge to edge; as a TumbnailProvider it has the spread
 * drop type and no thumbnail.
 */
package com.bridevik.photobook.ui.placepictures;

import com.bridevik.utils.BridevikUtils;

import java.awt.FlowLayout;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class SpreadView extends JPanel implements TumbnailProvider {
	private static final long serialVersionUID = 1L;
	PageImages pageImags1;
	PageImages pageImags2;	//Either page may be null on a single-page spread
	public SpreadView(PageImages pageImags1,PageImages pageImags2){
		setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
		setOpaque(false);
		this.pageImags1 = pageImags1;
		this.pageImags2 = pageImags2;
	}

	
	
	public BufferedImage getTumbnail() {
		return null;
	}

	public int getDropType() {
		return TumbnailProvider.kSpreadDropType;
	}

	public Object getDroppedItem() {
		// Returns the left page if present, otherwise the right one.
		return pageImags1 != null?pageImags1:pageImags2;
	}
	public boolean acceptsDrop() {
		return true;
	}
	/**
	 * The empty 1 pixel border used when unselected matches the line border's width, so selecting
	 * does not shift the layout.
	 */
	public void setSelected(boolean val){
		if(val)
			setBorder(BorderFactory.createLineBorder(BridevikUtils.getUISettings().getDefaultElementBorderColor()));
		else
			setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		repaint();
	}
	public int getDroppedItemsCount() {
		return 1;
	}
}
