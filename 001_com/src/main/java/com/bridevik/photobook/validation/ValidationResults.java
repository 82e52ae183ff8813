package com.bridevik.photobook.validation;

import java.util.Iterator;
import java.util.Vector;

/**
 * The problem set of a book: every problem found on its pages, in page order of validation.
 */
public class ValidationResults {

	private Vector<PageValidationStruct> problems = new Vector<PageValidationStruct>();

	public ValidationResults() {
	}

	public synchronized void add(Vector<PageValidationStruct> pageProblems) {
		if (pageProblems != null) {
			problems.addAll(pageProblems);
		}
	}

	/**
	 * Replaces the problems recorded for one page number by the given ones.
	 */
	public synchronized void update(int pageNumber, Vector<PageValidationStruct> pageProblems) {
		for (Iterator<PageValidationStruct> i = problems.iterator(); i.hasNext();) {
			if (i.next().getPageNumber() == pageNumber) {
				i.remove();
			}
		}
		add(pageProblems);
	}

	public synchronized void clear() {
		problems.clear();
	}

	/** A copy of all problems. */
	public synchronized Vector<PageValidationStruct> getAll() {
		return new Vector<PageValidationStruct>(problems);
	}

	/** true when no problem at all is recorded. */
	public synchronized boolean isValid() {
		return problems.isEmpty();
	}
}
