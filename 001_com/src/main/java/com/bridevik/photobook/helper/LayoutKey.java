/*
 * Summarises a page layout, or a list of image files, as an orientation plus counts of vertical,
 * horizontal and square picture holders. Both generateKey methods classify each item with
 * LayoutHelper.determineOrientation and store the counts through the setters. equals and hashCode
 * agree on the same three fields, so keys can be used in hash-based collections.
 */
package com.bridevik.photobook.helper;

import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.domain.PictureHolder;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * Page layout key
 *
 */
public class LayoutKey {

	private int orientation = PictureHolder.UNDEFINED;
	private int v_holders = 0; // number of vertical picture holders
	private int h_holders = 0; // number of horizontal picture holders
	private int s_holders = 0; // number of square picture holders
	
	public LayoutKey(){}
	
	public LayoutKey(int orientation, int v_holders, int h_holders, int s_holders){
		this.orientation = orientation;
		this.v_holders = v_holders;
		this.h_holders = h_holders;
		this.s_holders = s_holders;
	}
	
	
	public LayoutKey(int orientation, int v_holders, int h_holders){
		this(orientation, v_holders, h_holders, 0);
	}
	
	/**
	 * Generate a LayoutKey from a PageLayout
	 */
	public static LayoutKey generateKey(PageLayout layout){
		
		// A null layout or holder list returns this key as created, with undefined orientation and
		// zero counts, never null.
		LayoutKey result = new LayoutKey();
		
		if (layout != null && layout.getPictureHolders() != null){
			result.setOrientation(layout.getOrientation());
			
			int vholders = 0;
			int hholders = 0;
			int sholders = 0;
			
			for(Iterator i = layout.getPictureHolders().iterator(); i.hasNext();){
				
				int hOrientation = LayoutHelper.determineOrientation((PictureHolder)i.next());
				// Code 1 counts as vertical, codes 2 and 3 both add to the horizontal count, and
				// any other code is not counted. For example, holders coded 1, 2 and 3 give 1
				// vertical and 2 horizontal.
				switch(hOrientation){
				case 1 :
					vholders++;
					break;
				case 2 :
					hholders++;
					break;
				case 3 :
					hholders++;
					break;
				}				
				
			}
			
			result.setV_holders(vholders);
			result.setH_holders(hholders);
			result.setS_holders(sholders);
		}
		
		return result;
		
	}
	
	/**
	 * Generate a LayoutKey from a list of image files
	 */
	public static LayoutKey generateKey(List imageFiles, int layoutOrientation){
		// Unlike the layout version, a null or empty file list returns null, so callers must check
		// the result.
		LayoutKey result = null;
		
		if (imageFiles != null && imageFiles.size() != 0){
			
			result = new LayoutKey();
			result.setOrientation(layoutOrientation);
			
			int v = 0;
			int h = 0;
			int s = 0;
			
			for (Iterator i = imageFiles.iterator(); i.hasNext();){
				
				// Each element must be a File, or the cast throws ClassCastException.
				File f = (File)i.next();
				int orientation = LayoutHelper.determineOrientation(f);
				switch (orientation){
				case 1 :
					v++;
					break;
				case 2 :
					h++;
					break;
				case 3 :
					h++;
					break;
				}
			}	
			
			result.setV_holders(v);
			result.setH_holders(h);
			result.setS_holders(s);
			
		}
		
		return result;
		
	}
	
	public boolean equals(Object o){
		
		boolean result = false;
		
		if (o != null && o instanceof LayoutKey){
			LayoutKey otherKey = (LayoutKey)o;
			
			// s_holders is not compared, so keys that differ only in their square count are equal.
			return otherKey.getOrientation() == orientation &&
				otherKey.getV_holders() == v_holders &&
				otherKey.getH_holders() == h_holders;
		}
		
		return result;
	}

	public int hashCode(){
		// Uses the 31-multiplier hash over exactly the fields that equals compares, so equal keys
		// always hash alike.
		int hash = orientation;
		hash = 31 * hash + v_holders;
		hash = 31 * hash + h_holders;
		return hash;
	}

	public int getNumOfHolders(){
		// Includes the square count, although equality ignores it.
		return v_holders + h_holders + s_holders;
	}
	
	public int getH_holders() {
		return h_holders;
	}

	public void setH_holders(int h_holders) {
		this.h_holders = h_holders;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public int getS_holders() {
		return s_holders;
	}

	public void setS_holders(int s_holders) {
		this.s_holders = s_holders;
	}

	public int getV_holders() {
		return v_holders;
	}

	public void setV_holders(int v_holders) {
		this.v_holders = v_holders;
	}

	public String toString() {
		
		StringBuffer sb = new StringBuffer();
		sb.append("Orientation: ");
		sb.append(orientation);
		sb.append(" V holders: ");
		sb.append(v_holders);
		sb.append(" H holders: ");
		sb.append(h_holders);
		sb.append(" S holders: ");
		sb.append(s_holders);
		
		return sb.toString();
	}
	
}
