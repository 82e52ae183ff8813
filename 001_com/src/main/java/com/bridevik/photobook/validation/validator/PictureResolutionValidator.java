package com.bridevik.photobook.validation.validator;

import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.util.ImageUtil;
import com.bridevik.photobook.validation.PageValidationStruct;

import java.io.File;
import java.util.Vector;

public class PictureResolutionValidator extends Validator
{
	public Vector<PageValidationStruct> validate (Object data, int pageNumber)
	{
		PictureImage               picture   = (PictureImage)data;
		Vector<PageValidationStruct> result    = new Vector<PageValidationStruct>();

		/*
		 * The picture or its crop window may reside on an invisible portion of the page.
		 * In that case the owner's method for drawing children returns false and the
		 * validation is bypassed.
		 */
		BaseDrawingPanel container = picture.getContaingPanel();
		BaseDrawingPanel owner     = (BaseDrawingPanel)picture.getOwner();
		// If either panel is null, the visibility check is skipped and the picture is validated.
		if ( container != null && owner != null && !owner.shouldDrawChiled(container, true) ) {
			return result;
		}

		// Default images carry no real resolution, so they are never reported.
		if ( !ImageUtil.isDefaultImage (picture) ) {
			int  dpi  = picture.getDPI();
			File file = picture.getImagePath();
			// Below 72 DPI is an error and 72 to 119 is a warning; 120 and above passes. The
			// measured DPI travels with the problem.
			if ( dpi < VERY_LOW_DPI ) {
				PageValidationStruct struct =
					new PageValidationStruct(pageNumber, VERY_LOW_RES_PICTURE, ERROR, file, Integer.valueOf(dpi));
				result.add (struct);
			} else if ( dpi < LOW_DPI ) {
				PageValidationStruct struct =
					new PageValidationStruct(pageNumber, LOW_RES_PICTURE, WARNING, file, Integer.valueOf(dpi));
				result.add (struct);
			}
		} 
		return result;
	}
}
