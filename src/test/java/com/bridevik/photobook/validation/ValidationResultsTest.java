/*
 * Checks that per-page updates of the book's validation problems replace only that page's entries,
 * and that the results count as valid only when no problem remains.
 */
package com.bridevik.photobook.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bridevik.photobook.validation.validator.Validator;

import java.util.Vector;

import org.junit.Test;

/**
 * The book validator's problem set: revalidating one page replaces only that page's problems, and
 * the book is valid only with no problem left.
 */
public class ValidationResultsTest {

	/**
	 * Builds one WARNING entry for the page per code given; with no codes it returns an empty
	 * vector.
	 */
	private static Vector<PageValidationStruct> problems(int page, int... codes) {
		Vector<PageValidationStruct> v = new Vector<PageValidationStruct>();
		for (int code : codes) {
			v.add(new PageValidationStruct(page, code, Validator.WARNING, null));
		}
		return v;
	}

	@Test
	public void updateReplacesOnlyThatPagesProblems() {
		ValidationResults results = new ValidationResults();
		assertTrue(results.isValid());
		results.add(problems(1, Validator.EMPTY_FRAME, Validator.DEFAULT_CAPTION));
		results.add(problems(2, Validator.EMPTY_PAGE));
		assertFalse(results.isValid());

		// Updating page 1 with an empty vector drops its two problems, leaving only page 2's
		// single entry.
		results.update(1, problems(1));
		assertEquals(1, results.getAll().size());
		assertEquals(2, results.getAll().get(0).getPageNumber());

		results.update(2, problems(2, Validator.LOW_RES_PICTURE));
		assertEquals(Validator.LOW_RES_PICTURE, results.getAll().get(0).getProblem());

		results.clear();
		assertTrue(results.isValid());
	}
}
