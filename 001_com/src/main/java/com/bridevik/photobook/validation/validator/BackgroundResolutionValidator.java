package com.bridevik.photobook.validation.validator;

import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.validation.PageValidationStruct;

import java.io.File;
import java.util.Vector;

/**
 * Checks the print resolution of a page's (user) background picture: below VERY_LOW_DPI is an
 * error, below LOW_DPI a warning. Backgrounds the program made itself are not checked.
 */
public class BackgroundResolutionValidator extends Validator
{
	public Vector<PageValidationStruct> validate (Object data, int pageNumber)
	{
		Vector<PageValidationStruct> result = new Vector<PageValidationStruct>();
		EditorPage page = (EditorPage)data;
		PictureImage background = page.getPictureBackground();
		if ( background != null && !page.pageHasInternalBackground() ) {
			int  dpi  = background.getDPI();
			File file = background.getImagePath();
			if ( dpi < VERY_LOW_DPI ) {
				result.add(new PageValidationStruct(pageNumber, VERY_LOW_RES_BACKGROUND, ERROR, file, Integer.valueOf(dpi)));
			} else if ( dpi < LOW_DPI ) {
				result.add(new PageValidationStruct(pageNumber, LOW_RES_BACKGROUND, WARNING, file, Integer.valueOf(dpi)));
			}
		}
		return result;
	}
}
