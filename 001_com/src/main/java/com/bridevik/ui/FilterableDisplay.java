package com.bridevik.ui;

import java.util.Vector;

/**
 * A view that can be filtered - using FilterCategories
 *
 */
public interface FilterableDisplay {

	/**
	 * These are the values getMode returns. FilterPopup treats anything other than
	 * EXCLUSIVE_FILTER as inclusive.
	 */
	public static final int INCLUSIVE_FILTER = 0;
	public static final int EXCLUSIVE_FILTER = 1;

	/**
	 * This name is matched ignoring case. FilterCategories keeps it first, and FilterPopup shows
	 * it with a localized label and a separator.
	 */
	public static final String ALL = "all";
	/**
	 * Group given to categories created from a name alone.
	 */
	public static final String UNDEFINED = "undefined";

	/**
	 * FilterPopup reads this once in init and then changes the returned object's states in place.
	 */
	public FilterCategories getFilters();

	/**
	 * Filter the contnet based on the passed in filter objects
	 *
	 * @param filters a list of FilterCategory objects that
	 * 		need to activated in the filtering
	 */
	public void filter(Vector<FilterCategories.FilterCategory> filters);

	/**
	 * Filter the content based on the passed in filter object
	 *
	 * @param filter one FilterCategory object containing the filter
	 * 		to apply
	 */
	public void filter(FilterCategories.FilterCategory filter);

	/**
	 * Filter the content based on the category name
	 *
	 * @param category the name of the category to apply
	 */
	public void filter(String category);


	/**
	 * Filter the content based on the passed in filter object
	 *
	 * @param aCategory one FilterCategory object containing the filter
	 * 		to apply
	 */
	public void filter(Object aCategory);

	/**
	 * Get the filtering mode
	 * @return one of EXLUSIVE/INCLUSIVE_FILTER
	 */
	public int getMode();


	/**
	 * The number of rows that maximum would
	 * be displayed in the filtering popup. If
	 * there are more than these rows, will scroll
	 *
	 * @return
	 */
	public int getVisibleRowCount();

	/**
	 * The display that wants to put the category
	 * should be notified using this callback
	 *
	 * @param categoryName
	 */
	public void setCategoryNameDisplay(String categoryName);

}//// FilterableDisplay
