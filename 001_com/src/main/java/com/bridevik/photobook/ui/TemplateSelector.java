package com.bridevik.photobook.ui;

/**
 * Picker of a book template (BookTemplateSummary entries); it works as the theme picker does.
 */
public class TemplateSelector extends ThemeSelector {

	private static final long serialVersionUID = 1L;

	public TemplateSelector() {
		super();
	}
}
