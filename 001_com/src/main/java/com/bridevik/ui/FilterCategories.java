package com.bridevik.ui;

import java.util.Vector;

/**
 * Container for all filter catetegories.
 * The current structure allows flat
 * categories for now.
 *
 */
public class FilterCategories {

	/**
	 * Categories are kept in insertion order, except that an ALL category always goes to index 0.
	 */
	private Vector<FilterCategory> filters = null;

	public FilterCategories() {
		filters = new Vector<FilterCategory>();
	};

	public void addFilter(FilterCategory newFilter) {

		if (newFilter != null) {
			// ALL is matched ignoring case and moved to the front so it is listed first. A null
			// argument is ignored, and duplicate names are not checked.
			if (newFilter.getCategory().equalsIgnoreCase(FilterableDisplay.ALL))
				filters.add(0, newFilter);
			else
				filters.add(newFilter);
		}

	}

	/**
	 * Follows the same ordering rule as the other overload. A category created from a name alone
	 * gets the UNDEFINED group.
	 */
	public void addFilter(String newCategoryName, boolean state) {

		if (newCategoryName != null) {
			FilterCategory newFilter = new FilterCategory(newCategoryName,
					state, FilterableDisplay.UNDEFINED);

			if (newCategoryName.equalsIgnoreCase(FilterableDisplay.ALL))
				filters.add(0, newFilter);
			else
				filters.add(newFilter);
		}

	}

	/**
	 * Return all the filters that are currently active
	 *
	 * @return
	 */
	public Vector<FilterCategory> getActiveFilters() {
		// Builds a new vector on each call, so callers may change the list. The category objects
		// inside it are shared.
		Vector<FilterCategory> result = new Vector<FilterCategory>();

		for (FilterCategory filter : filters) {
			if (filter.isActive())
				result.add(filter);
		}

		return result;
	}

	/**
	 * Mark one or more of the filters as active
	 * 
	 * @param filter
	 *            - which filter to set the flag to
	 * @param active
	 *            - true or false
	 * @param exclusive
	 *            - true if unselecting all other filters first
	 */
	public void setActive(String filter, boolean active, boolean exclusive) {

		if (filter != null) {
			// When activating exclusively, every category is cleared before the match is set, so
			// only matching names stay active. Deactivating never touches other categories. Names
			// match ignoring case.
			for (FilterCategory f : filters) {

				// if unselecting all other filters first
				if (active && exclusive)
					f.setActive(false);

				if (f.getCategory().equalsIgnoreCase(filter))
					f.setActive(active);

			}
		}

	}

	/**
	 * Returns the live vector, not a copy.
	 */
	public Vector<FilterCategory> getFilters() {
		return filters;
	}

	public int size() {
		return filters.size();
	}

	public class FilterCategory {
		private String category = null;
		private boolean state;
		private String group = null;

		public FilterCategory(String category, boolean state, String group) {

			super();
			this.category = category;
			this.state = state;
			this.group = group;
		}

		public String getCategory() {
			return category;
		}

		public void setCategory(String category) {
			this.category = category;
		}

		public boolean isActive() {
			// Boolean.TRUE is unboxed here, so this is a plain boolean comparison.
			return (state == Boolean.TRUE);
		}

		public void setActive(boolean state) {
			this.state = state;
		}

		public String getGroup() {
			return group;
		}

		public void setGroup(String group) {
			this.group = group;
		}

		/**
		 * Only names are compared, ignoring case. Group and state play no part.
		 */
		public boolean equals(Object otherCategory) {

			return otherCategory != null
					&& (otherCategory instanceof FilterCategory)
					&& this.category.equalsIgnoreCase(((FilterCategory) otherCategory)
							.getCategory());
		}

		/**
		 * Orders by name with case taken into account, unlike equals.
		 */
		public int compareTo(Object otherCategory) {
			return this.category
					.compareTo(((FilterCategory) otherCategory).getCategory());
		}

	}// // FilterCategory

}// // FilterCategories
