package com.bridevik.photobook.ui;

import com.bridevik.photobook.dao.PageBackgroundDAO;
import com.bridevik.photobook.ui.common.BackgroundBrowseListCellRenderer;
import com.bridevik.swing.imagebrowse.BrowsePanel;
import com.bridevik.ui.Defaults;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.Vector;

/**
 * Component to capture background image selection.
 */
public class BrowseBackgroundsPanel extends BrowsePanel {
	
	private static final long serialVersionUID = 1L;
	static final int _width=165;
	public BrowseBackgroundsPanel() {
		this(1);
	}
	
	public BrowseBackgroundsPanel(int orientation) {
		super(true,orientation);
		// The width is fixed at 165. The preferred height is as large as a short allows.
		getList().setPreferredSize(new Dimension(_width, Short.MAX_VALUE));
		setupDnD();
		getList().setSelectionBackground(Defaults.getDefaultElementBorderColor());
		
		getList().setCellRenderer(new BackgroundBrowseListCellRenderer());
	}
	
	/**
	 * Replaces all entries with thumbnails from a new PageBackgroundDAO. The cast needs the
	 * BackgroundBrowseListCellRenderer from the constructor to still be installed. Selecting index
	 * 0 is ignored when no backgrounds load.
	 */
	public void loadBackgrounds() {

		//clear the existing vector data
		listModel.clear();
		
		// Make a PageBackgroundDAO, then pass that to the list so it can use
		// it to load the images
		PageBackgroundDAO dao = new PageBackgroundDAO();
		((BackgroundBrowseListCellRenderer)getList().getCellRenderer()).setBackgroundsDAO(dao);
		
		Vector backgrounds = dao.loadThumbnails();
		for (Iterator iter = backgrounds.iterator(); iter.hasNext();) {
			listModel.addElement(iter.next());
		}
		
		// Select the first background
		getList().setSelectedIndex(0);
		
		resetListSize();
	}
}
