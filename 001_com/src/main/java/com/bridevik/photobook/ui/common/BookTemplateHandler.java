package com.bridevik.photobook.ui.common;

import com.bridevik.photobook.domain.BookTemplateSummary;

import java.beans.PropertyChangeListener;

/**
 * Applies a book template to the open book and reports progress to property change listeners.
 */
public interface BookTemplateHandler {

	void handleBookTemplate(BookTemplateSummary template);

	void addPropertyChangeListener(PropertyChangeListener listener);

	void removePropertyChangeListener(PropertyChangeListener listener);
}
