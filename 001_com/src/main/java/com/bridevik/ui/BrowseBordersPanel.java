/*
 * Browse panel that lists picture borders from a PictureBorderDAO, one category at a time. The
 * constructor sets up the list, the renderer and a category combo in the toolbar, so loadBorders
 * can refill them afterwards. When the combo fires, CategoryFilterCombo passes the selected item
 * to filter(Object). Only String items reach filter(String), which reloads the list for that
 * category.
 */
package com.bridevik.ui;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.swing.dlborders.PictureBorder;
import com.bridevik.swing.imagebrowse.BrowsePanel;
import com.bridevik.utils.BridevikUtils;

import java.awt.Dimension;
import java.util.List;
import java.util.Vector;

@SuppressWarnings("unchecked")
public class BrowseBordersPanel extends BrowsePanel implements FilterableDisplay {


	private static final long serialVersionUID = 1L;

	PictureBorderDAO bordeprovider;
    
    protected CategoryFilterCombo filterCombo = null;
    
    public BrowseBordersPanel(PictureBorderDAO bordeprovider) {
    	this(bordeprovider,1);
	}


    public BrowseBordersPanel(PictureBorderDAO bordeprovider,int orinetationType) {
        super(true,orinetationType);
        this.bordeprovider = bordeprovider;
		
		getList().setPreferredSize(new Dimension(165,1800));
		
		setupDnD();
        setRenderer(new ThumbnailListCellRenderer());
		getList().setSelectionBackground(Defaults.getDefaultElementBorderColor());
        setupFilterableDisplay();
        showToolBar();
    }



	/**
	 * Rebuilds the combo from the given categories in order, keeping only those with at least one
	 * border. The first kept category becomes active, and the longest kept name, padded with two
	 * spaces, sizes the combo. For example, if Classic and Holiday Frames both have borders,
	 * Classic is shown and the width fits "  Holiday Frames". If no category is kept, the list
	 * stays empty and nothing is selected.
	 */
	public void loadBorders(List<String> categories){
        listModel.clear();
        filterCombo.removeAllItems();
        bordeprovider.retrieveBorders();
        
        int i = 0;
        String activeCategory = "";
        String propttypeValue = "";
        for ( String category : categories) {
            if(bordeprovider.getBordersCount(category)>0 ){
            	filterCombo.insertItemAt(category, i);
            	if(propttypeValue.length() < category.length())propttypeValue = category;
            	if(i==0) {activeCategory = category;}
            	i++;
            }
        }
        
        filterCombo.setPrototypeDisplayValue( "  " + propttypeValue);
        
		Vector<PictureBorder> borders = bordeprovider.getBorders(activeCategory);
		if(borders!=null){
	    	for ( PictureBorder border : borders) {
	    		listModel.addElement(border);
	    	}
		}
		
		if(filterCombo.getModel().getSize() > 0) {
        	filterCombo.setSelectedIndex(0);
            getList().setSelectedIndex(0);
		}
    }
    
	/**
	 * Replaces the list with the category's borders; a null result leaves the list empty and skips
	 * resizing and selection.
	 */
	public void filter(String filter){
		listModel.clear();
		Vector<PictureBorder> borders = bordeprovider.getBorders(filter);
		if(borders!=null){
	    	for ( PictureBorder border : borders) {
	    		listModel.addElement(border);
	    	}
			resetListSize();
			getList().setSelectedIndex(0);
		}
    }
    
    
    protected void setupFilterableDisplay(){
	    filterCombo = new CategoryFilterCombo(this);
	    BridevikUtils.getUISettings().fixComboBox(filterCombo, null, null);
	    filterCombo.setMaximumRowCount(20);
	    getToolBar().add(SwingTools.wrapWithInset(filterCombo,3));
	}
	public void filter(Vector<FilterCategories.FilterCategory> filters)
	{
		
	}



	public void filter(FilterCategories.FilterCategory filter)
	{
		
	}



	public FilterCategories getFilters()
	{
		return null;
	}



	public int getMode()
	{
		return 0;
	}



	public int getVisibleRowCount()
	{
		return 0;
	}



	public void setCategoryNameDisplay(String categoryName)
	{
		
	}

	
	/**
	 * Non-String keys, including null, are ignored.
	 */
	public void filter(Object filter){
		if(filter instanceof String){
			filter((String)filter);
		}
	}


}
