package com.bridevik.photobook.domain;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;

import java.util.Map;

/**
 * Picture holder of frame type RECTANGLE; stored with the PictureHolder fields under its own signature so
 * that the frame type survives a save and load.
 */
public class PictureHolderRectangle extends PictureHolder {

	public PictureHolderRectangle() {
		setType(RECTANGLE);
	}

	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
		public String getSignature() { return "PictureHolderRectangle"; }
		public boolean canEncode(Object o) { return o instanceof PictureHolderRectangle; }
		public Map encode(Object o) {
			return PictureHolder.TRANSLATOR.encode(o);
		}
		public Object decode(MyMap map) {
			return PictureHolder.decode(map, new PictureHolderRectangle());
		}
	};
}
