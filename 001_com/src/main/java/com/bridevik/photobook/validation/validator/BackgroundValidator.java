/*
 * Reports an ERROR for a page whose background picture has no file path or whose file no longer
 * exists; a page without a background picture gives an empty result.
 */
package com.bridevik.photobook.validation.validator;

import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.validation.PageValidationStruct;

import java.io.File;
import java.util.Vector;

/**
 * Checks that the background picture of a page (an EditorPage) can still be found on disk.
 */
public class BackgroundValidator extends Validator
{
	public Vector<PageValidationStruct> validate (Object data, int pageNumber)
	{
		Vector<PageValidationStruct> result = new Vector<PageValidationStruct>();
		EditorPage page = (EditorPage)data;
		PictureImage background = page.getPictureBackground();
		if ( background != null ) {
			File file = background.getImagePath();
			// A null path counts as missing too, and the struct then carries a null file.
			if ( file == null || !file.exists() ) {
				result.add(new PageValidationStruct(pageNumber, MISSING_BACKGROUND, ERROR, file));
			}
		}
		return result;
	}
}
