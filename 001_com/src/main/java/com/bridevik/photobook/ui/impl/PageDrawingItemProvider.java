package com.bridevik.photobook.ui.impl;

import com.bridevik.framework.uipanel.BaseDrawingItem;
import com.bridevik.framework.uipanel.BaseDrawingItemProvider;
import com.bridevik.framework.uipanel.DataContainer;
import com.bridevik.photobook.domain.Caption;

/**
 * Makes the photo-book items for a page's data: a PictureImage for picture data and a CaptionText
 * for a caption. Other data gets null, so the panel falls back to its plain items.
 */
public class PageDrawingItemProvider implements BaseDrawingItemProvider {

	public PageDrawingItemProvider() {
	}

	public BaseDrawingItem getDrawingItem(DataContainer dataContainer) {
		if (dataContainer instanceof PictureDataContainer) {
			return new PictureImage((PictureDataContainer) dataContainer);
		}
		if (dataContainer instanceof Caption) {
			return new CaptionText((Caption) dataContainer);
		}
		return null;
	}
}
