/*
 * Browse panel that shows clipart images from a ClipartDAO grouped by category, with a category
 * combo in its toolbar. setClipartDirectory hands the DAO a directory. loadClipart asks the DAO to
 * load, fills the combo with every category and shows the first category's files as ClipArt items.
 * A selection in the combo goes through CategoryFilterCombo to filter(Object) and then to
 * filter(String). Cells are drawn at a fixed 72x72 screen size, and each cell prefers a thumbnail
 * in a tn folder beside its image.
 */
package com.bridevik.ui;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.swing.imagebrowse.BrowsePanel;
import com.bridevik.swing.imagebrowse.ClipArt;
import com.bridevik.swing.imagebrowse.ImageListCellRenderer;
import com.bridevik.swing.imagebrowse.ListCellValueProvider;
import com.bridevik.utils.BridevikUtils;

import java.awt.Dimension;
import java.io.File;
import java.util.Vector;

public class BrowseClipartPanel extends BrowsePanel implements FilterableDisplay {
	
	private static final long serialVersionUID = 1L;

	ClipartDAO dao = new ClipartDAO();
    CategoryFilterCombo filterCombo = null;

    public BrowseClipartPanel() {
    	this(1);
	}


    public BrowseClipartPanel(int orinetationType) {
        super(true,orinetationType);
        // The screen size must be set before setRenderer runs, because setRenderer passes it to
        // the renderer and derives the fixed cell size from it.
        screenSize = new Dimension(72,72);
        setupDnD();
        setRenderer();
        setupFilterableDisplay();
        showToolBar();
    }



	/**
	 * Every category the DAO reports is listed, without checking whether it has files. If the
	 * first category's file vector is null, nothing is selected and the list is not resized.
	 */
	public void loadClipart(){
        listModel.clear();
        filterCombo.removeAllItems();
        dao.loadClipart();
        
        int i = 0;
        String activeCategory = "";
        for ( String category : dao.getClipartCategories()) {
        	filterCombo.insertItemAt(category, i);
        	if(i==0) {activeCategory = category;}
        	i++;
        }
        
        Vector<File> currentClipart = dao.getClipartFiles(activeCategory);
        
        if ( currentClipart != null) {
           for (File file : currentClipart ) {
              listModel.addElement(new ClipArt(dao.getClipArtFile(file),file));
           }
           filterCombo.setSelectedIndex(0);
           getList().setSelectedIndex(0);
           resetListSize();
        }
    }
    
    @Override
    protected void setRenderer() {
        ImageListCellRenderer renderer = new ImageListCellRenderer(
        		new ListCellValueProvider() {
        			// For a ClipArt whose thumbnail file is /clip/animals/cat.png, returns
        			// /clip/animals/tn/cat.png when that file exists and the original file
        			// otherwise. Non-ClipArt values give null, and any exception while building
        			// the path falls back to the original file.
        			public File getDisplayFile(Object value) {
        				if (value != null && value instanceof ClipArt) {
        					File displayFile =  ((ClipArt) value).getTNFile();
        					if ( displayFile != null) {
        						try {
        							File thumbDir = new File(displayFile.getParent(),"tn");
        							File thumbFile = new File(thumbDir.getAbsolutePath(),displayFile.getName());
        							if ( thumbFile != null && thumbFile.exists()) {
        								displayFile = thumbFile;
        							}
        						} catch (Exception e) {
        							// just return the original file
        						}
        					}
        					return displayFile;
        				}
        				return null;
        			}
        		}
        );
        renderer.setScreenSize(screenSize);
        getList().setCellRenderer(renderer);
        Dimension cellSize = renderer.getScreenSize();
        // Fixed cell dimensions are applied only when the renderer reports a positive width;
        // otherwise the list measures each cell.
        if ( cellSize.width > 0 ) {
        	dataList.setFixedCellHeight(cellSize.height);
        	dataList.setFixedCellWidth(cellSize.width);
        }
     }
    
    public void setClipartDirectory(File file) {
       dao.setClipartDir(file);
    }

    private void setupFilterableDisplay(){
       filterCombo = new CategoryFilterCombo(this);
       filterCombo.setMaximumRowCount(20);
	   BridevikUtils.getUISettings().fixComboBox(filterCombo, null, null);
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
	 * Does the same refill as loadClipart for one category; a null vector leaves the list empty
	 * and unselected.
	 */
	public void filter(String filter){
		listModel.clear();
		Vector<File> currentClipart = dao.getClipartFiles(filter);
		if(currentClipart!=null){
			for ( File file : currentClipart ) {
				listModel.addElement(new ClipArt(dao.getClipArtFile(file),file));
			}
			
			getList().setSelectedIndex(0);
			resetListSize();
		}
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
