/*
 * Lists background image files grouped by category, with a combo box in the toolbar that picks
 * which category is shown. loadBackgrounds reads the category-to-files map and the category order
 * from a PageBackgroundDAO, fills the combo in ascending order key and lists the first category's
 * files. filter(String) then replaces the list contents with a named category's files from that
 * cached map, so loadBackgrounds must have run before any filtering. Most of the FilterableDisplay
 * methods have empty bodies or return constants.
 */
package com.bridevik.photobook.ui;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.photobook.dao.PageBackgroundDAO;
import com.bridevik.photobook.ui.common.BackgroundBrowseListCellRenderer;
import com.bridevik.swing.imagebrowse.BrowsePanel;
import com.bridevik.ui.BackgroundDAO;
import com.bridevik.ui.CategoryFilterCombo;
import com.bridevik.ui.Defaults;
import com.bridevik.ui.FilterCategories;
import com.bridevik.ui.FilterableDisplay;
import com.bridevik.utils.BridevikUtils;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class BrowseCategorizedBackgroundsPanel extends BrowsePanel implements FilterableDisplay {

    private static final long serialVersionUID = 1L;

    BackgroundDAO backgroundprovider;

    protected CategoryFilterCombo filterCombo = null;

    /**
     * Category name to its background files, filled by loadBackgrounds and read by filter(String).
     */
    protected HashMap<String, File[]> _categoriesMap;

    public BrowseCategorizedBackgroundsPanel(BackgroundDAO backgroundprovider, int orinetationType) {
        super(true, orinetationType);
        this.backgroundprovider = backgroundprovider;
        // A fixed preferred size of 165 by 1800 for the list, set before the renderer and filter
        // combo are added.
        getList().setPreferredSize(new Dimension(165, 1800));

        setupDnD();

        setRenderer(new BackgroundBrowseListCellRenderer());

        getList().setSelectionBackground(Defaults.getDefaultElementBorderColor());

        // setup the Filterable feature
        setupFilterableDisplay();

        showToolBar(); // for the filterable combo display
    }

    public void loadBackgrounds() {

        // Both the list and the combo are emptied first, so calling this again rebuilds everything
        // instead of appending.
        listModel.clear();
        filterCombo.removeAllItems();

        String activeCategory = "";
        PageBackgroundDAO dao = new PageBackgroundDAO();

        _categoriesMap = dao.getCategoriesMap();
        HashMap<Integer, String> categoriesOrder = dao.getCategoriesOrder();

        // Iterate the keys in the catgories order
        int i = 0;
        String propttypeValue = "";
        // Sorting the order keys puts the combo in numeric order; for example, keys 3, 1 and 2
        // insert their categories as 1, 2, 3.
        List<Integer> list = new ArrayList<Integer>(categoriesOrder.keySet());
        Collections.sort(list);
        for (Integer catOrder : list) {

            String category = categoriesOrder.get(catOrder);

            // Check if general is empty
            if ((category == Messages.getString(PageBackgroundDAO.BG_CAT_GENERAL))
                    && ((_categoriesMap.get(Messages.getString(PageBackgroundDAO.BG_CAT_GENERAL)) == null) || (_categoriesMap
                            .get(Messages.getString(PageBackgroundDAO.BG_CAT_GENERAL)).length <= 0))) {
                continue;
            }

            filterCombo.insertItemAt(category, i);
            // The longest name, padded with two spaces, becomes the prototype value, so the combo
            // is wide enough for every entry.
            if (propttypeValue.length() < category.length())
                propttypeValue = category;// cache the longest category name

            // The first category inserted into the combo becomes the one whose files are listed.
            if (i == 0)
                activeCategory = category;

            i++;
        }
        // set the longer prototype
        filterCombo.setPrototypeDisplayValue("  " + propttypeValue);

        // active category
        File[] backgrounds = _categoriesMap.get(activeCategory);

        // A category with no file array leaves the list empty.
        if (backgrounds != null) {
            for (File thumbFile : backgrounds) {
                listModel.addElement(thumbFile);
            }
        }

        // select the first category and the first background
        if (filterCombo.getItemCount() > 0)
            filterCombo.setSelectedIndex(0);
        getList().setSelectedIndex(0);

    }

    protected void setupFilterableDisplay() {
        filterCombo = new CategoryFilterCombo(this);

        // Styles the combo through the shared UI settings before it is capped at 20 visible rows
        // and wrapped with a 3-pixel inset in the toolbar.
        BridevikUtils.getUISettings().fixComboBox(filterCombo, null, null);

        filterCombo.setMaximumRowCount(20);
        getToolBar().add(SwingTools.wrapWithInset(filterCombo, 3));
    }

    public void filter(Vector<FilterCategories.FilterCategory> filters) {
    }

    public void filter(FilterCategories.FilterCategory filter) {
    }

    public FilterCategories getFilters() {
        return null;
    }

    public int getMode() {
        return 0;
    }

    public int getVisibleRowCount() {
        return 0;
    }

    public void setCategoryNameDisplay(String categoryName) {
    }

    /**
     * Values that are not strings are ignored, and nothing is shown or changed for them.
     */
    public void filter(Object filter) {
        if (filter instanceof String)
            filter((String) filter);
    }

    public void filter(String filter) {
        listModel.clear();

        // active category
        File[] backgrounds = _categoriesMap.get(filter);

        // An unknown category leaves the list cleared, and its size and selection are not reset.
        if (backgrounds != null) {
            for (int i = 0; i < backgrounds.length; i++) {
                listModel.addElement(backgrounds[i]);
            }
            resetListSize();
            getList().setSelectedIndex(0);
        }
    }

}
