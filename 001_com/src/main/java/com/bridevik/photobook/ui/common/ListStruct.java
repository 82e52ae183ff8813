package com.bridevik.photobook.ui.common;

import javax.swing.Icon;

/**
 * One entry of a browsing list: the text shown, an optional description and icon, and the object
 * the entry stands for.
 */
public class ListStruct {

	private String text = null;
	private String description = null;
	private Icon icon = null;
	private Object object = null;

	public ListStruct() {
	}

	public ListStruct(String text, String description, Icon icon, Object object) {
		this.text = text;
		this.description = description;
		this.icon = icon;
		this.object = object;
	}

	public String getText() { return text; }
	public void setText(String text) { this.text = text; }

	public String getDescription() { return description; }

	public Icon getIcon() { return icon; }

	public Object getObject() { return object; }
	public void setObject(Object object) { this.object = object; }

	@Override
	public String toString() {
		return text;
	}
}
