/*
 * Holds one list entry's values for display. The thumbnail can be replaced later, and each
 * replacement raises a change flag that the holder reads through hasChanged and clears with
 * setHasChanged(false).
 */
package com.bridevik.calendar.dialogs;

import com.bridevik.ui.Thumbnailable;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

/**
 * A product or template entry of the Kodak wizards' lists: an id, a name, a description and a
 * thumbnail.
 */
public class KodakListCell implements Thumbnailable {
	int id;
	String name;
	String description;
	BufferedImage thumbnail;
	/**
	 * Set by setThumbnail and stays true until setHasChanged(false) is called.
	 */
	boolean hasChanged = false;

	public KodakListCell(int id, String name, String description, BufferedImage thumbnail) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.thumbnail = thumbnail;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public void setThumbnail(BufferedImage thumbnail) {
		this.thumbnail = thumbnail;
		hasChanged = true;
	}

	public BufferedImage getThumbnail() {
		return thumbnail;
	}

	/**
	 * The requested size is not used: the stored image is returned at whatever size it was given.
	 */
	public BufferedImage getThumbnail(Dimension size) {
		return thumbnail;
	}

	public String getText() {
		return name;
	}

	public boolean hasChanged() {
		return hasChanged;
	}

	public void setHasChanged(boolean status) {
		hasChanged = status;
	}
}
