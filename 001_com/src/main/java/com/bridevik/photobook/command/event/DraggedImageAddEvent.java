/*
 * Action event raised when a file is dropped onto an editor page. It carries the dropped file and
 * the drop point, with the page as its source.
 */
package com.bridevik.photobook.command.event;

import com.bridevik.photobook.editor.book.EditorPage;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.io.File;

/**
 *  Used on drop operation from browser onto the page.
 * 
 */
public class DraggedImageAddEvent extends ActionEvent {

	private static final long serialVersionUID = 1L;

	/**
	 * Values meant for the actionCommand constructor argument, which is passed straight through to
	 * ActionEvent.
	 */
	public static final String ADD_PICTURE = "addPicture";
	public static final String LAYOUT_PICTURE = "layoutPicture";
	public static final String ADD_CLIPART = "addClipart";

	private File image = null;
	private Point location = null;
	
	/**
	 * Both image and location are stored as given, without null checks.
	 */
	public DraggedImageAddEvent(EditorPage page, File image, String actionCommand, Point location) {
		super(page, 0, actionCommand);
		this.image = image;
		this.location = location;
	}
	
	public File getImage() {
		return image;
	}

	public Point getLocation() {
		return location;
	}

}
