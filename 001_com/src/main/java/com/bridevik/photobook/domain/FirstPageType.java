/*
 * Holds the first-page settings of a book type and converts them to and from a MyMap for storage
 * through TRANSLATOR. Two instances are equal when all three fields match, and the map keys mirror
 * the fields one to one.
 */
package com.bridevik.photobook.domain;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;

import java.util.Map;

/**
 * First page description of a book type, stored like CoverType: the type of the first page
 * (0 none, 1 fixed picture page, 2 punchout), the orientation of its picture holder and whether it
 * carries a caption.
 */
public class FirstPageType {

	private int type = 0;
	private int holderOrientation = PictureHolder.UNDEFINED;
	private boolean hasCaption = false;

	public FirstPageType() {
	}

	public int getType() { return type; }
	public void setType(int type) { this.type = type; }

	public int getHolderOrientation() { return holderOrientation; }
	public void setHolderOrientation(int holderOrientation) { this.holderOrientation = holderOrientation; }

	public boolean hasCaption() { return hasCaption; }
	public void setHasCaption(boolean value) { this.hasCaption = value; }

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof FirstPageType)) {
			return false;
		}
		FirstPageType other = (FirstPageType) o;
		return type == other.getType() && holderOrientation == other.getHolderOrientation()
				&& hasCaption == other.hasCaption();
	}

	@Override
	public int hashCode() {
		// hasCaption is left out of the hash; equal objects still get equal codes, since equals
		// checks it too. Example: type 2 with orientation 3 gives 2 * 31 + 3 = 65 whatever the
		// caption flag.
		return type * 31 + holderOrientation;
	}

	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
		public String getSignature() { return "FirstPageType"; }
		public boolean canEncode(Object o) { return (o instanceof FirstPageType); }
		public Map encode(Object o) {
			MyMap map = new MyMap();
			FirstPageType firstPage = (FirstPageType) o;
			map.put("type", firstPage.getType());
			map.put("holderOrientation", firstPage.getHolderOrientation());
			map.put("hasCaption", firstPage.hasCaption());
			return map;
		}
		// Each missing key falls back to the value a new FirstPageType already has (0, UNDEFINED,
		// false), so a map lacking a key decodes like a default object.
		public Object decode(MyMap map) {
			FirstPageType firstPage = new FirstPageType();
			firstPage.setType(map.getInteger("type", 0));
			firstPage.setHolderOrientation(map.getInteger("holderOrientation", PictureHolder.UNDEFINED));
			firstPage.setHasCaption(map.getBoolean("hasCaption", Boolean.FALSE));
			return firstPage;
		}
	};
}
