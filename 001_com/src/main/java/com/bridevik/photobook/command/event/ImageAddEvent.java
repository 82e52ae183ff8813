package com.bridevik.photobook.command.event;

import com.bridevik.photobook.ui.impl.PictureImage;

import java.awt.event.ActionEvent;
import java.io.File;

/**
 * Puts an image file into a picture frame; the frame is the event source.
 */
public class ImageAddEvent extends ActionEvent {

	private static final long serialVersionUID = 1L;

	private File image = null;
	private boolean useEffects = true;

	public ImageAddEvent(PictureImage picture, File image) {
		this(picture, image, true);
	}

	public ImageAddEvent(PictureImage picture, File image, boolean useEffects) {
		super(picture, 0, "addImage");
		this.image = image;
		this.useEffects = useEffects;
	}

	public File getImage() {
		return image;
	}

	public boolean useEffects() {
		return useEffects;
	}
}
