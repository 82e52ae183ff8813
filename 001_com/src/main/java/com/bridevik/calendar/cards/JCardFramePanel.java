/*
 * Browse panel that lists card frame thumbnails as FrameInfo items read from a CardFrameDao. A
 * category combo on the toolbar picks which front frames to show. switchFrames picks the card
 * side, and each filter callback reloads the list with the last orientation. loadFrames refills
 * the combo from the DAO, and reload replaces the list contents.
 */
package com.bridevik.calendar.cards;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.calendar.commands.CardFrameDao;
import com.bridevik.swing.imagebrowse.BrowsePanel;
import com.bridevik.swing.imagebrowse.ImageListCellRenderer;
import com.bridevik.swing.imagebrowse.ListCellValueProvider;
import com.bridevik.ui.CategoryFilterCombo;
import com.bridevik.ui.FilterCategories;
import com.bridevik.ui.FilterableDisplay;
import com.bridevik.utils.BridevikUtils;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.Set;
import java.util.Vector;

public class JCardFramePanel extends BrowsePanel implements FilterableDisplay{
	/**
	 * Display card frames
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Side values for switchFrames. Only front and back produce frames; the center side leaves the
	 * list empty.
	 */
	public static final int kCardFront = 0;
	public static final int kCardBack= 1;
	public static final int kCardCenter = 2;
	
	int curentCardSide = kCardFront;
	CardFrameDao dao;
	
	/**
	 * Create the panel from the folder as the frame bucket
	 * and the background folder as the root name
	 * 
	 * @param frameFolder
	 * @param tabPlacement
	 * @param layoutOrienjtation
	 * @param isLandscape
	 */
	public JCardFramePanel(File frameFolder, int tabPlacement, int layoutOrienjtation, boolean isLandscape) {
		this(frameFolder,null,tabPlacement,layoutOrienjtation, isLandscape);
	}

	/**
	 * The steps run in a fixed order. screenSize is set before setRenderer reads it, and the combo
	 * is created before loadFrames fills it. The orientation is stored before loadFrames reloads
	 * with it.
	 */
	public JCardFramePanel(File frameFolder, File backFolder, int tabPlacement, int layoutOrienjtation, boolean isLandscape) {
		super(true, layoutOrienjtation);
		dao = new CardFrameDao(frameFolder, backFolder);
		screenSize = new Dimension(72,72);
		setupDnD();
		setRenderer();
		setupFilterableDisplay();
		lastIssLandscape = isLandscape;
		loadFrames();
		showToolBar();
	}
	
	/**
	 * Clears the list and combo, reloads the DAO, then refills the combo with the categories in
	 * the order the DAO's set returns them.
	 */
	public void loadFrames(){
		listModel.clear();
		filterCombo.removeAllItems();
		dao.loadFrames();
		Set<String> categories = dao.getClipartCategories(true);
		int i = 0;
		// Tracks the longest category name. For example, with "Borders" and "Holiday Frames", the
		// combo is sized for "  Holiday Frames".
		String propttypeValue = "";
		for(String category : categories) {
			filterCombo.insertItemAt(category, i++);
			if (propttypeValue.length()< category.length())
				propttypeValue = category;
		}
		
		filterCombo.setPrototypeDisplayValue("  "  + propttypeValue);
		// Selecting the first category gives reload a category to filter by.
		if (filterCombo != null && filterCombo.getModel().getSize() > 0)
			filterCombo.setSelectedIndex(0);
		// Load with the last orientation.
		reload(lastIssLandscape);
	}

	CategoryFilterCombo filterCombo = null;
	private void setupFilterableDisplay() {
		filterCombo = new CategoryFilterCombo(this);
		filterCombo.setMaximumRowCount(20);
		BridevikUtils.getUISettings().fixComboBox(filterCombo,null,null);
		getToolBar().add(SwingTools.wrapWithInset(filterCombo, 3));
	}

	/**
	 * A null list only clears and repaints. Otherwise the first frame is selected and the list is
	 * resized.
	 */
	private void setFrames(ArrayList<FrameInfo> currentFrames) {
		listModel.removeAllElements();
		if (currentFrames != null){
			for (FrameInfo frameInfo : currentFrames){
				listModel.addElement(frameInfo);
			}
			getList().setSelectedIndex(0);
			resetListSize();
		}
		
	    this.repaint();
		
	}
	
	boolean lastIssLandscape = true;

	/**
	 * Back frames come from the DAO's card-back name whatever the combo shows. Front frames use
	 * the selected category, or the first one. The center side gives null and so an empty list.
	 */
	public void reload( boolean isLandscape ) {
		lastIssLandscape = isLandscape;
		ArrayList<FrameInfo> currentFrames = null;
		if (curentCardSide == kCardBack){
			currentFrames = dao.getFrames(isLandscape, dao.getCardBackName());
		}else{
			if (curentCardSide == kCardFront && filterCombo != null){
				// Filter by category
				String category = (String) filterCombo.getSelectedItem();
				// Fall back to the first category
				if (category == null)
					category = (String) filterCombo.getItemAt(0);
				// If the combo is empty, no category is found and the list is cleared.
				if (category != null)
					currentFrames = dao.getFrames(isLandscape, category);
			}
		}
		setFrames(currentFrames);
	}

	/**
	 * Stores the side before reloading, because reload reads it.
	 */
	public void switchFrames(boolean isLandscape, int side) {
		curentCardSide = side;
		reload(isLandscape);
	}
	protected void setRenderer() {
        // Cells show each FrameInfo's thumbnail file; any other value yields no image.
        ImageListCellRenderer renderer = new ImageListCellRenderer(new ListCellValueProvider() {
			public File getDisplayFile(Object value) {
				if (value != null && value instanceof FrameInfo)
					return ((FrameInfo)value).getThumbnail();
				return null;
			}
        });
        renderer.setScreenSize(screenSize);
        dataList.setCellRenderer(renderer);
	}
	/**
	 * No filter categories are offered; category choice goes through the combo only.
	 */
	@Override
	public FilterCategories getFilters() {
		return null;
	}
	/**
	 * Each filter overload ignores its argument and rebuilds from the combo selection.
	 */
	@Override
	public void filter(Vector<FilterCategories.FilterCategory> filters) {
		reload(lastIssLandscape);
		
	}
	@Override
	public void filter(FilterCategories.FilterCategory filter) {
		reload(lastIssLandscape);
		
	}
	@Override
	public void filter(String filter) {
		reload(lastIssLandscape);
		
	}
	@Override
	public void filter(Object filter) {
		reload(lastIssLandscape);
		
	}
	@Override
	public int getMode() {
		return 0;
	}
	@Override
	public int getVisibleRowCount() {
		return  0;
	}
	@Override
	public void setCategoryNameDisplay( String categoryName ) {
		
	}

	public File getBaseFolder() {
		return dao.getFramesFolder();
	}

}
