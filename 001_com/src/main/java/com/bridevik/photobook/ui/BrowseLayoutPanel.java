/*
 * A Swing side panel that lists page layouts for the current book type as thumbnails, with a
 * filter combo and edit, copy, delete and save buttons in its toolbar. loadLayouts reads the
 * layouts from PageLayoutDAO, picks the cell size for the book orientation and fills the combo
 * with one entry per picture-holder count plus two fixed codes. Picking a combo entry calls back
 * into filter(Object), which reads the layouts again and keeps only the matching ones. The buttons
 * pass the selected layout to the LayoutBrowserController actions wrapped in a PageLayoutEvent.
 */
package com.bridevik.photobook.ui;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.photobook.command.event.PageLayoutEvent;
import com.bridevik.photobook.dao.PageLayoutDAO;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.editor.layout.LayoutBrowserController;
import com.bridevik.photobook.editor.layout.LayoutEditorPage;
import com.bridevik.porting.Porting;
import com.bridevik.swing.imagebrowse.BrowsePanel;
import com.bridevik.ui.CategoryFilterCombo;
import com.bridevik.ui.Defaults;
import com.bridevik.ui.FilterCategories;
import com.bridevik.ui.FilterableDisplay;
import com.bridevik.ui.ThumbnailListCellRenderer;
import com.bridevik.utils.BridevikUtils;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class BrowseLayoutPanel extends BrowsePanel implements FilterableDisplay {
	/**
	 * Set from the book type: 1 gives portrait cells, 2 landscape, any other value square; filter
	 * and reloadLayouts() also query the DAO with it.
	 */
	private int orientation = 0;
	private static final long serialVersionUID = 1L;
	
	/**
	 * Only its width is used, in reloadLayouts, where the window's size calculator turns it into a
	 * row height.
	 */
	protected Dimension defaultDimension = new Dimension(82, 82);
	/**
	 * Added under every cell in resetListSize to leave room for a caption.
	 */
	protected int fontHeight = 0;
	protected LayoutBrowserController controller = null;
	
	private PageLayout lastSourceLayout = null;
	
	protected MainWindow window = null;
	
	/**
	 * Built in setupFilterableDisplay and refilled by loadLayouts; its items are Integer codes
	 * that filter(Object) reads back.
	 */
	CategoryFilterCombo filterCombo = null;
	
	public BrowseLayoutPanel(MainWindow window) {
		this(window, 1);
	}

	public BrowseLayoutPanel(MainWindow window, int orinetationType) {
		super(true, orinetationType);
		this.window = window;
		this.controller = new LayoutBrowserController(window);
		// The controller and this panel share one data list, so the controller's actions work on
		// what the panel shows.
		controller.setList(dataList);
		// Must run before configToolBar, which places filterCombo in the toolbar.
		setupFilterableDisplay();
		configToolBar();
		setupDnD();
		
		this.getList().setSelectionBackground(Defaults.getDefaultElementBorderColor());
	}

	/**
	 * Load all layouts at initial stage
	 *
	 */
	public void loadLayouts(BookType type) {
		// reset template data
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
		// The orientation has to be stored before setupView, because setupView picks the cell size
		// from it.
		orientation = type.getOrientation();
		setupView();
		
		listModel.clear();
		PageLayoutDAO pdao = new PageLayoutDAO();

		Vector<PageLayout> layouts = pdao.retrieveLayouts(type);
		for (Iterator<PageLayout> iter = layouts.iterator(); iter.hasNext(); ) {
			PageLayout layout = iter.next();
			listModel.addElement(layout);
			// Key and value are both the picture-holder count, so the map keeps each distinct
			// count once.
			map.put(new Integer(layout.getPictureHolders().size()), new Integer(layout.getPictureHolders().size()));
		}
		
		filterCombo.removeAllItems();
		
		// -1 comes first; filter(Object) treats any negative value as "show every layout".
		filterCombo.addItem(new Integer(-1));
		// Scanning 0 to 99 in order lists the counts in ascending order; a count of 100 or more
		// gets no entry. For layouts with 2, 1, 2 and 4 holders the combo holds -1, 1, 2, 4, 8888,
		// 8887.
		for (int i = 0; i < 100; i++) {
			Integer val = map.get(new Integer(i));
			if (val != null) {
				filterCombo.addItem(val);
			} 
		}

		// user-designed layouts
		filterCombo.addItem(new Integer(8888));
		// built-in layouts
		filterCombo.addItem(new Integer(8887));
		
		getList().setSelectedIndex(0);
		resetListSize();
		// Runs last, after the list is filled, and selects the -1 "all" entry.
		filterCombo.setSelectedIndex(0);
	}
	
	/**
	 * Reloads by the stored orientation, not by book type, and keeps the renderer that the last
	 * setupView installed.
	 */
	public void reloadLayouts() {
		listModel.clear();
		PageLayoutDAO pdao = new PageLayoutDAO();
		Vector layouts = pdao.retrieveLayouts(orientation);
		for (Iterator iter = layouts.iterator(); iter.hasNext(); ) {
			listModel.addElement(iter.next());
		}
		
		// Two thumbnails per row, rounded up, each row 12 pixels taller than the calculated
		// thumbnail: 5 layouts give (5+1)/2 = 3 rows.
		int height = (((listModel.getSize() + 1)/2) * 
        		  (window.getSizeCalculator().calcSizeByWidth(defaultDimension.width).height + 12)); //TODO define constants
        getList().setPreferredSize(new Dimension(165, height)); //TODO magic number
		filterCombo.setSelectedIndex(0);
	}
	
	/**
	 * Like loadLayouts but without setupView or a combo refill, so the cell size and filter
	 * entries stay as they were set before.
	 */
	public void reloadLayouts(BookType type) {
		// reset template data
		orientation = type.getOrientation();
		
		listModel.clear();
		PageLayoutDAO pdao = new PageLayoutDAO();

		Vector layouts = pdao.retrieveLayouts(type);
		for (Iterator iter = layouts.iterator(); iter.hasNext(); ) {
			listModel.addElement(iter.next());
		}
		
		int height = (((listModel.getSize() + 1)/2) * 
        		  (window.getSizeCalculator().calcSizeByWidth(defaultDimension.width).height + 12)); //TODO define constants
        getList().setPreferredSize(new Dimension(165, height)); //TODO magic number
		filterCombo.setSelectedIndex(0);
	}
	
	private void setupView() {
	    // setup thumbnail and border
	    ThumbnailListCellRenderer renderer = new ThumbnailListCellRenderer();
	    Dimension dimension = (orientation == 1) ? PORTRAIT_DIM :
	    	                  (orientation == 2) ? LANDSCAPE_DIM : SQUARE_DIM;
	    // The fixed height set here leaves out fontHeight; resetListSize sets it again with
	    // fontHeight added.
	    getList().setFixedCellHeight(dimension.height);
	    getList().setFixedCellWidth(dimension.width);
	    renderer.setDimension(dimension);
	    renderer.setBorder();
	    setRenderer(renderer);
	}
	
	protected void configToolBar() {
		// The toolbar stacks vertically: the filter combo on top, the button row below it.
		getToolBar().setLayout(new BoxLayout(getToolBar(), BoxLayout.PAGE_AXIS));
		getToolBar().add(SwingTools.wrapWithInset(this.filterCombo, 3));
		
		JPanel bPanel = new JPanel();
		bPanel.setLayout(new BoxLayout(bPanel, BoxLayout.LINE_AXIS));
		bPanel.setOpaque(false);
		
		final JButton edit = makeButton(controller.edit,
		                                "edit_menu.png",
		                                "layout_edit_dis.png",
		                                Messages.getString("LAYOUT_EDIT"));
		// Calls the button's own action a second time with a PageLayoutEvent that carries the
		// selected layout and a new LayoutEditorPage.
		edit.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	        	PageLayout layout = (PageLayout) getList().getSelectedValue();
	        	PageLayoutEvent ev = new PageLayoutEvent(new LayoutEditorPage(window), layout);
	    		edit.getAction().actionPerformed(ev);
	        }
	    });
		bPanel.add(edit);
	
		final JButton editCopy = makeButton(controller.editCopy,
		                                    "layout_edit_copy.png",
		                                    "layout_edit_copy_dis.png",
		                                    Messages.getString("LAYOUT_EDIT_COPY"));
		editCopy.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	        	PageLayout layout = (PageLayout) getList().getSelectedValue();
	        	PageLayoutEvent ev = new PageLayoutEvent(new LayoutEditorPage(window), layout);
	    		editCopy.getAction().actionPerformed(ev);
	        }
	    });
		bPanel.add(editCopy);
		    
		final JButton delete = makeButton(controller.delete,
		                                  "layout_delete.png",
		                                  "layout_delete_dis.png",
		                                  Messages.getString("LAYOUT_DELETE"));
		delete.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	        	// The index and the value are read before the row is removed, so the event still
	        	// carries the layout being deleted.
	        	int idx = getList().getSelectedIndex();
	        	PageLayout layout = (PageLayout) getList().getSelectedValue();
	        	getData().remove(idx);
	    		PageLayoutEvent ev = new PageLayoutEvent(new LayoutEditorPage(window), layout);
	    		delete.getAction().actionPerformed(ev);
	        }
	    });
		bPanel.add(delete);
		    
		// Save gets no extra listener; its action only receives the button's plain ActionEvent.
		JButton save = makeButton(controller.save,
		                          "save.png",
		                          "save_dis.png",
		                          Messages.getString("LAYOUT_SAVE"));
		bPanel.add(save);
		
		getToolBar().add(bPanel);
		showToolBar();
	}
	
	protected JButton makeButton(javax.swing.Action action, String iconName, String disabledIconName, String tooltip) {
		JButton button = new JButton();
		// setAction copies the action's name into the button text, which is cleared afterwards so
		// only the icon shows.
		button.setAction(action);
		button.setIcon(new ImageIcon(new File(BridevikUtils.getResourceDir(), iconName).getAbsolutePath()));
		// A null disabledIconName leaves Swing's default disabled look.
		if (disabledIconName != null) {
			File disFile = new File(BridevikUtils.getResourceDir(), disabledIconName);
			button.setDisabledIcon(new ImageIcon(disFile.getAbsolutePath()));
		}
		button.setMargin(new Insets(1, 2, 1, 2));
		button.setText("");
		button.setToolTipText(tooltip);		
		Porting.getPorting().setToolbarButtonsRollOver(button);			
		return button;
	}

	public LayoutBrowserController getController() {
		return controller;
	}

	public void setController(LayoutBrowserController controller) {
		this.controller = controller;
	}

	public PageLayout getLastSourceLayout() {
		return lastSourceLayout;
	}

	public void setLastSourceLayout(PageLayout lastSourceLayout) {
		this.lastSourceLayout = lastSourceLayout;
	}
	
	//
	// support FilterableDisplay
	//
	
	protected void setupFilterableDisplay() {
		// The combo gets this panel so that choosing an entry can call back into filter.
		filterCombo = new CategoryFilterCombo(this);
		filterCombo.setMaximumRowCount(20);
		filterCombo.setRenderer(Porting.getPortingUI().getLayoutPanelListCellRenderer(filterCombo));
	}
	

	/**
	 * Of the FilterableDisplay methods, only filter(Object) does any work; the others return null,
	 * 0 or nothing.
	 */
	public FilterCategories getFilters() {
		return null; 
	}

	public void filter(Vector<FilterCategories.FilterCategory> filters) {
	}
	
	public void filter(FilterCategories.FilterCategory filter) {
	}

	public void filter(String filter) {
	}
	
	/**
	 * Values that are not Integer are ignored and the list is left as it was.
	 */
	public void filter(Object filter) {
		if (filter instanceof Integer) {
			int val = ((Integer) filter).intValue();
			listModel.clear();
			
			PageLayoutDAO pdao = new PageLayoutDAO();
			// Each call reads the layouts again, so filters replace one another and never narrow
			// an earlier result.
			Vector<PageLayout> layouts = pdao.retrieveLayouts(orientation);
			
			switch (val) {
				case 8887: // built-in layouts
					for (Iterator<PageLayout> iter = layouts.iterator(); iter.hasNext(); ) {
						PageLayout layout = iter.next();
						if (layout.getType() != PageLayout.TYPE_SYSTEM) {
							listModel.addElement(layout);
						}
					}
					break;
				case 8888: // user-designed layouts
					for (Iterator<PageLayout> iter = layouts.iterator(); iter.hasNext(); ) {
						PageLayout layout = iter.next();
						if (layout.getType() == PageLayout.TYPE_SYSTEM) {
							listModel.addElement(layout);
						}
					}
					break;
				default:
					for (Iterator<PageLayout> iter = layouts.iterator(); iter.hasNext(); ) {
						PageLayout layout = iter.next();
						// For example, val 3 keeps only layouts with exactly three picture
						// holders, and -1 keeps them all.
						if (val < 0 || val == layout.getPictureHolders().size()) {
							listModel.addElement(layout);
						}
					}
					break;
			}
			
			getList().setSelectedIndex(0);
			resetListSize();
			
		}
	}
	
	@Override
	protected void resetListSize() {
		// Uses the same orientation-to-size mapping as setupView.
		Dimension dim = (orientation == 1) ? PORTRAIT_DIM :
	                    (orientation == 2) ? LANDSCAPE_DIM : SQUARE_DIM;
		getList().setFixedCellWidth(dim.width);
		getList().setFixedCellHeight(dim.height + fontHeight);
		// Vertical mode shows two columns and always adds a spare row: 4 or 5 layouts both give
		// 4/2+1 = 5/2+1 = 3 rows.
		if(orientationType == 1) {
			int height = ((listModel.getSize()/2 + 1) * (dim.height + fontHeight));
			getList().setPreferredSize(new Dimension(165, height)); //TODO magic number
		} else{
			// Horizontal mode lays every layout out in one row, as wide as all the cells together.
			int width = listModel.getSize() * dim.width;
			getList().setPreferredSize(new Dimension(width, dim.height));
		}
	}
	
	public int getMode() {
		return 0;
	}
	
	public void setCategoryNameDisplay(String categoryName) {
	}

	public int getVisibleRowCount() {
		return 0;
	}

	
	// hard-coded dimension information
	
	public final static Dimension PORTRAIT_DIM = new Dimension(72, 94);
	public final static Dimension LANDSCAPE_DIM = new Dimension(80, 61);
	public final static Dimension SQUARE_DIM = new Dimension(72, 72);
}
