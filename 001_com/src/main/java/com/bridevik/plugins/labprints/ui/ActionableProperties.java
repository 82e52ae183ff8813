/*
 * Property names that lab prints UI controls pass to firePropertyChange, such as the per-page grid
 * buttons and the print holder's delete and quantity controls.
 */
package com.bridevik.plugins.labprints.ui;

public class ActionableProperties {
	public static final String NUMBER_OF_SETS_PROPERTY = "numberofsets";
	public static final String PER_PAGE_DIPLAY_PROPERTY = "perpagedisplay";
	public static final String DELETE_ORDER_ITEM = "deleteorderitem";
	public static final String ORDER_ITEM_QTY_CHANGE = "orderitemqtychanged";
	public static final String ORDER_ITEM_RESOLUTION_CHANGE = "resolution";
}
