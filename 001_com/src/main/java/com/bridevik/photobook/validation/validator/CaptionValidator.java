/*
 * Flags a caption whose plain text still equals the default caption text, ignoring case, as one
 * warning for the page. Any other caption yields an empty vector.
 */
package com.bridevik.photobook.validation.validator;

import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.photobook.validation.PageValidationStruct;

import java.util.Vector;

public class CaptionValidator extends Validator
{
	public Vector<PageValidationStruct> validate (Object data, int pageNumber)
	{
		Vector<PageValidationStruct> result = new Vector<PageValidationStruct>();
		// The cast throws ClassCastException if data is not a CaptionText.
		CaptionText caption    = (CaptionText)data;
		String      capString = caption.getData().getDocument().getPlainText();
		if (  capString.equalsIgnoreCase(CaptionText.DEFAULT_TEXT)   )
		{
			PageValidationStruct struct = new PageValidationStruct(pageNumber, Validator.DEFAULT_CAPTION, Validator.WARNING, null);
			result.add (struct);
		}

		return result;
	}
}
