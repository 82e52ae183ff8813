/*
 * A Swing panel that lists the book templates of one product as thumbnails with captions, drawn by
 * the themes panel's cell renderer. loadTemplates stores the product, sets the renderer and the
 * DAO thumbnail size from the chosen or default dimension, and fills the list from the DAO's table
 * of contents. reloadTemplates runs the same load again for the stored product.
 */
package com.bridevik.photobook.ui;

import com.bridevik.photobook.dao.BookTemplateDAO;
import com.bridevik.photobook.domain.BookProduct;
import com.bridevik.swing.IconLabelListCellRenderer;
import com.bridevik.swing.imagebrowse.BrowsePanel;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.Vector;

public class BrowseTemplatesPanel extends BrowsePanel {
 
	private static final long serialVersionUID = 1L;
	
	 /**
	  * Used whenever setDimension has not supplied a size, both for the renderer and for the DAO's
	  * thumbnail size.
	  */
	 private Dimension defaultDimension = new Dimension(157, 131);
	 private Dimension dimension = null;
     private BookProduct product = null;
	 
	 public BrowseTemplatesPanel() {
	     this(1);
	 }
	 
	 public BrowseTemplatesPanel(int orinetationType) {
		 super(true, orinetationType);
		 setupDnD();
	 }

	/**
	 * Load templates given browse panel window size 
	 *
	 */
	 public void loadTemplates(BookProduct product) {
		 // reset template data
		 listModel.clear();
		 // Kept so that reloadTemplates can load the same product again.
		 this.product = product;
		 IconLabelListCellRenderer renderer = 
			   new BrowseThemesPanel.ThemeIconLabelListCellRenderer();
		 renderer.setIconBorder();
		 renderer.setDimension((dimension != null) ? dimension : defaultDimension);
		 setRenderer(renderer);
		 
		 BookTemplateDAO dao = new BookTemplateDAO();
		 dao.setThumbnailSize((dimension != null)? dimension : defaultDimension);
		 
		 Vector templates = dao.retrieveTOC(product);
		 // A null result leaves the list empty; setSelectedIndex(0) and resetListSize still run.
		 if (templates != null) {
			 for (Iterator iter = templates.iterator(); iter.hasNext(); ) {
				 listModel.addElement(iter.next());
			 }
		 }
		 getList().setSelectedIndex(0);
		 resetListSize();
     }
	 
	// override superclass method
	 
    @Override
    protected void resetListSize() {
 		Dimension dim = (dimension != null) ? dimension : defaultDimension;
 		getList().setFixedCellWidth(dim.width);
 		getList().setFixedCellHeight(dim.height + fontHeight);
 		// Vertical mode is one column, n × (cell height + fontHeight) tall; horizontal mode is one
 		// row, n × cell width wide and as tall as the screen.
 		if(orientationType == 1) {
 			int height = (listModel.getSize() * (dim.height + fontHeight));
 			getList().setPreferredSize(new Dimension(165, height)); //TODO magic number
 		} else{
 			int width = (listModel.getSize() * dim.width);
 			getList().setPreferredSize(new Dimension(width, screenSize.height));
 		}
    }
			 
	 
	/**
	 * Reload the thumbnails of the current product
	 */
	public void reloadTemplates() {
		// Reuses the product from the last loadTemplates call.
		listModel.clear();
		loadTemplates(product);
	}
	
	/**
	 * Takes effect at the next load or resize; it does not redraw the current list.
	 */
	public void setDimension(Dimension d) {
		this.dimension = d;
	}
}
