/*
 * Action event that carries a picture border and an operation code, with the PictureImage as its
 * source and the fixed command "BorderSet".
 */
package com.bridevik.photobook.command.event;

import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.swing.dlborders.PictureBorder;

import java.awt.event.ActionEvent;

/**
 * Used to pass information about image border through app.
 * 
 *
 */
public class BorderSetEvent extends ActionEvent {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Operation codes that getOperation hands back to whoever receives the event; UNDEFINED is the
	 * field default.
	 */
	public static final int UNDEFINED = -1;
	public static final int ADD_BORDER = 0;
	public static final int ADD_SHAPE = 1;
	public static final int REPLACE_BORDER = 2;
	public static final int REPLACE_OUTER_BORDER = 3;
	public static final int REPLACE_SHAPE = 4;
	
	private PictureBorder border;
	/**
	 * The constructor always overwrites this, so UNDEFINED shows up only when a caller passes it
	 * explicitly.
	 */
	private int operation = UNDEFINED;
	
	public BorderSetEvent(PictureImage pi, PictureBorder border, int operation) {
		// The event id is always 0; receivers tell these events apart by source and command
		// string.
		super(pi, 0, "BorderSet");
		this.border = border;
		this.operation = operation;
	}

	public PictureBorder getBorder() {
		return border;
	}
	
	public int getOperation() {
		return operation;
	}
}
