/*
 * Gathers what a book theme supplies: page layouts, borders, backgrounds, caption colour, a
 * drop-shadow flag, and front and back cover template references kept apart for three
 * orientations. Methods taking a BookType choose among these by its orientation: 1 gives the P
 * set, 2 the L set and 3 the S set, and any other value gives null. Cover pages are not held here
 * but loaded by reference through PageTemplateHelper on each request. Equality and hashing use the
 * name, sorting uses displayOrder, and content checks walk backgrounds, then borders.
 */
package com.bridevik.photobook.domain;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.util.Debug;
import com.bridevik.content.SupportsRemoteContent;
import com.bridevik.imaging.Imaging;
import com.bridevik.photobook.builder.BookFormattingSource;
import com.bridevik.photobook.helper.PageTemplateHelper;
import com.bridevik.swing.dlborders.PictureBorder;
import com.bridevik.ui.Thumbnailable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class BookTheme implements BookFormattingSource, SupportsRemoteContent,
		Thumbnailable, Comparable {
	public final static String EMPTY_BACKGROUNF_FINE_NAME = "dlnobackground.jpg";
	public final static String UNDEFINED_CATEGORY = "Undefined";
	/**
	 * Values for both type and layoutType; both fields start at REGULAR_LAYOUT.
	 */
	public final static int REGULAR_LAYOUT = 0;
	public final static int STRAP_LAYOUT = 1;
	private String id;
	private String name;
	private int type = REGULAR_LAYOUT;
	/**
	 * Layout lists for each orientation letter. getLayouts hands out these Vectors themselves, so
	 * changes made through a returned list also change the theme.
	 */
	private Vector l_layouts;
	private Vector p_layouts;
	private Vector s_layouts;
	private Vector<PictureBorder> borders;
	private Vector<ThemeBackground> backgrounds;
	private Color captionColor = null;
	private boolean useDropShadows = false;
	private String thumbnailName;
	private File thumbnail;
	private boolean hasChanged;
	private String frontCoverLTemplateRef = null;
	private String backCoverLTemplateRef = null;
	private String frontCoverPTemplateRef = null;
	private String backCoverPTemplateRef = null;
	private String frontCoverSTemplateRef = null;
	private String backCoverSTemplateRef = null;
	private transient Page frontCoverTemplate = null;
	private transient Page backCoverTemplate = null;
	/**
	 * Stays -1 until set, so a theme without an order sorts ahead of any theme with order 0 or
	 * more.
	 */
	private int displayOrder = -1;
	private String category = UNDEFINED_CATEGORY;
	private int layoutType = REGULAR_LAYOUT;

	public BookTheme() {
	}

	public BookTheme(String name) {
		super();
		this.name = name;
	}

	/*
	 * access
	 */

	public Vector getLayouts(BookType bookType) {
		// For example, a BookType with orientation 2 gets l_layouts, and the result is still null
		// if that list was never set.
		Vector result = null;
		switch (bookType.getOrientation()) {
		case 1:
			result = getP_layouts();
			break;
		case 2:
			result = getL_layouts();
			break;
		case 3:
			result = getS_layouts();
			break;
		}
		return result;
	}

	public Vector getL_layouts() {
		return l_layouts;
	}

	public void setL_layouts(Vector l_layouts) {
		this.l_layouts = l_layouts;
	}

	public Vector getP_layouts() {
		return p_layouts;
	}

	public void setP_layouts(Vector p_layouts) {
		this.p_layouts = p_layouts;
	}

	public Vector getS_layouts() {
		return s_layouts;
	}

	public void setS_layouts(Vector s_layouts) {
		this.s_layouts = s_layouts;
	}

	public Vector<PictureBorder> getBorders() {
		return borders;
	}

	public void setBorders(Vector borders) {
		this.borders = borders;
	}

	public Vector<ThemeBackground> getBackgrounds() {
		return backgrounds;
	}

	public void setBackgrounds(Vector<ThemeBackground> backgrounds) {
		this.backgrounds = backgrounds;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getThumbnailName() {
		return thumbnailName;
	}

	public void setThumbnailName(String thumbnailName) {
		this.thumbnailName = thumbnailName;
	}

	public BufferedImage getThumbnail() {
		return MemoryManager.getImageLoader().loadImage(thumbnail);
	}

	public void setThumbnail(File thumbnail) {
		this.thumbnail = thumbnail;
	}

	public BufferedImage getThumbnail(java.awt.Dimension d) {
		return MemoryManager.getImageLoader().loadImage(thumbnail, d, true);
	}

	public BufferedImage getThumbnail(float scale) {
		Dimension d;
		try {
			d = Imaging.getImageSize(thumbnail);
		} catch (Exception e) {
			d = new Dimension(256, 256);
			Debug.debug(e);
		}
		d.setSize(d.width * scale, d.height * scale);
		return getThumbnail(d);
	}

	public String getText() {
		return name;
	}

	public boolean hasChanged() {
		return hasChanged;
	}

	public void setHasChanged(boolean value) {
		hasChanged = value;
	}

	public Page getFrontCoverTemplate(BookType bookType) {
		// Resolves the reference for the book's orientation and loads a page through
		// PageTemplateHelper on every call. A null reference is passed on as is when the
		// orientation matches none of the three cases.
		return PageTemplateHelper.loadTemplate(getFrontCoverTemplateRef(bookType));
	}

	/**
	 * Uses the same orientation mapping as getLayouts: 1 reads the P reference, 2 the L and 3 the
	 * S, and other orientations return null.
	 */
	public String getFrontCoverTemplateRef(BookType bookType) {
		String templateRef = null;

		switch (bookType.getOrientation()) {
		case 1:
			templateRef = getFrontCoverPTemplateRef();
			break;
		case 2:
			templateRef = getFrontCoverLTemplateRef();
			break;
		case 3:
			templateRef = getFrontCoverSTemplateRef();
			break;
		}

		return templateRef;
	}

	public void setFrontCoverTemplate(Page frontCover) {
		this.frontCoverTemplate = frontCover;
	}

	public Page getBackCoverTemplate(BookType bookType) {
		return PageTemplateHelper.loadTemplate(getBackCoverTemplateRef(bookType));
	}

	/**
	 * Mirrors getFrontCoverTemplateRef, reading the back-cover fields instead.
	 */
	public String getBackCoverTemplateRef(BookType bookType) {
		String templateRef = null;

		switch (bookType.getOrientation()) {
		case 1:
			templateRef = getBackCoverPTemplateRef();
			break;
		case 2:
			templateRef = getBackCoverLTemplateRef();
			break;
		case 3:
			templateRef = getBackCoverSTemplateRef();
			break;
		}

		return templateRef;
	}

	public void setBackCoverTemplate(Page backCover) {
		this.backCoverTemplate = backCover;
	}

	/*
	 * properties
	 */

	public String getFrontCoverLTemplateRef() {
		return frontCoverLTemplateRef;
	}

	public void setFrontCoverLTemplateRef(String frontCoverLTemplateRef) {
		this.frontCoverLTemplateRef = frontCoverLTemplateRef;
	}

	public String getBackCoverLTemplateRef() {
		return backCoverLTemplateRef;
	}

	public void setBackCoverLTemplateRef(String backCoverLTemplateRef) {
		this.backCoverLTemplateRef = backCoverLTemplateRef;
	}

	public String getFrontCoverPTemplateRef() {
		return frontCoverPTemplateRef;
	}

	public void setFrontCoverPTemplateRef(String frontCoverPTemplateRef) {
		this.frontCoverPTemplateRef = frontCoverPTemplateRef;
	}

	public String getBackCoverPTemplateRef() {
		return backCoverPTemplateRef;
	}

	public void setBackCoverPTemplateRef(String backCoverPTemplateRef) {
		this.backCoverPTemplateRef = backCoverPTemplateRef;
	}

	public String getFrontCoverSTemplateRef() {
		return frontCoverSTemplateRef;
	}

	public void setFrontCoverSTemplateRef(String frontCoverSTemplateRef) {
		this.frontCoverSTemplateRef = frontCoverSTemplateRef;
	}

	public String getBackCoverSTemplateRef() {
		return backCoverSTemplateRef;
	}

	public void setBackCoverSTemplateRef(String backCoverSTemplateRef) {
		this.backCoverSTemplateRef = backCoverSTemplateRef;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public boolean isUseDropShadows() {
		return useDropShadows;
	}

	public void setUseDropShadows(boolean useDropShadows) {
		this.useDropShadows = useDropShadows;
	}

	public Color getCaptionColor() {
		return captionColor;
	}

	public void setCaptionColor(Color captionColor) {
		this.captionColor = captionColor;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}

	/*
	 * others
	 */
	public boolean equals(Object obj) {
		// Only the names decide equality, and anything that is not a BookTheme is unequal.
		if (!(obj instanceof BookTheme)) {
			return false;
		}
		String otherName = ((BookTheme) obj).getName();
		// Two themes whose names are both null count as equal, and a null name on either side does
		// not throw.
		return otherName == null ? getName() == null : otherName.equals(getName());
	}

	/**
	 * Hashes the name only, with 0 for null, so equal themes always share a hash code and behave
	 * consistently as HashSet or HashMap keys.
	 */
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}

	public int compareTo(Object other) {
		// Sorts ascending by displayOrder: themes with orders 3, -1 and 0 sort as -1, 0, 3. Equal
		// orders compare as 0 whatever the names, and any argument that is not a BookTheme makes
		// the cast throw ClassCastException.
		Integer i1 = new Integer(displayOrder);
		Integer i2 = new Integer(((BookTheme) other).getDisplayOrder());
		return i1.compareTo(i2);
	}

	public String toString() {
		return name;
	}

	public boolean isLocalContentAvailable() {
		// Null lists are skipped, so a theme with neither backgrounds nor borders reports true.
		// After the first false, && stops calling isLocalContentAvailable on later items.
		boolean result = true;
		if (backgrounds != null) {
			for (ThemeBackground bkg : backgrounds) {
				result = result && bkg.isLocalContentAvailable();
			}
		}
		if (borders != null) {
			for (PictureBorder b : borders) {
				result = result && b.isLocalContentAvailable();
			}
		}
		return result;
	}

	/**
	 * Unlike the availability check, this queries every background and border without stopping
	 * early. It ignores null answers and merges duplicates through the HashSet, and it returns an
	 * empty set when both lists are null.
	 */
	public Set<String> listRemoteContent() {
		Set<String> result = new HashSet<String>();
		Set<String> updates = null;
		if (backgrounds != null) {
			for (ThemeBackground bkg : backgrounds) {
				updates = bkg.listRemoteContent();
				if (updates != null) {
					result.addAll(updates);
				}
			}
		}
		if (borders != null) {
			for (PictureBorder b : borders) {
				updates = b.listRemoteContent();
				if (updates != null) {
					result.addAll(updates);
				}
			}
		}
		return result;
	}

	/**
	 * Changes the theme's own backgrounds Vector in place, so anyone holding that Vector sees the
	 * removal, and a second call removes nothing more.
	 */
	public void configForLeftStart() {
		// drop every background whose order is 1
		if (backgrounds != null && !backgrounds.isEmpty()) {
			// Removal goes through the iterator because calling Vector.remove inside the loop
			// would make the next call to next() throw ConcurrentModificationException.
			Iterator<ThemeBackground> i = backgrounds.iterator();
			while (i.hasNext()) {
				if (i.next().getOrder() == 1) {
					i.remove();
				}
			}
		}
	}
}
