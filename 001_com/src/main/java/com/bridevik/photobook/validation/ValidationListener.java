package com.bridevik.photobook.validation;

/**
 * Told by a page when its content changed and it needs validating again.
 */
public interface ValidationListener {

	void validationRequired(PageValidationEvent event);
}
