package com.bridevik.photobook.command.event;

import com.bridevik.photobook.domain.BookTemplateSummary;
import com.bridevik.photobook.ui.common.BookTemplateHandler;

import java.awt.event.ActionEvent;

/**
 * Applies a book template; the template handler (the book editor) is the event source.
 */
public class TemplateApplyEvent extends ActionEvent {

	private static final long serialVersionUID = 1L;

	private BookTemplateSummary template = null;

	public TemplateApplyEvent(BookTemplateHandler handler, BookTemplateSummary template) {
		super(handler, 0, "templateApply");
		this.template = template;
	}

	public BookTemplateSummary getTemplate() {
		return template;
	}
}
