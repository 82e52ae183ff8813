package com.bridevik.photobook.validation.validator;

import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.util.ImageUtil;
import com.bridevik.photobook.validation.PageValidationStruct;

import java.io.File;
import java.util.Vector;

/**
 * Checks one picture frame: a frame still showing the placeholder is empty (warning), a picture
 * whose file is gone is missing (error). Punch-out frames are not checked.
 */
public class PictureValidator extends Validator
{
	public Vector<PageValidationStruct> validate (Object data, int pageNumber)
	{
		Vector<PageValidationStruct> result = new Vector<PageValidationStruct>();
		PictureImage picture = (PictureImage)data;
		if ( ImageUtil.isPunchOut(picture) ) {
			return result;
		}
		File file = picture.getImagePath();
		if ( ImageUtil.isDefaultImage(picture) ) {
			result.add(new PageValidationStruct(pageNumber, EMPTY_FRAME, WARNING, null));
		} else if ( file == null || !file.exists() ) {
			result.add(new PageValidationStruct(pageNumber, MISSING_PICTURE, ERROR, file));
		}
		return result;
	}
}
