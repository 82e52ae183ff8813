package com.bridevik.photobook.domain;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;

import java.util.Map;

/**
 * Picture holder of frame type ELLIPSE; stored with the PictureHolder fields under its own signature so
 * that the frame type survives a save and load.
 */
public class PictureHolderEllipse extends PictureHolder {

	public PictureHolderEllipse() {
		setType(ELLIPSE);
	}

	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
		public String getSignature() { return "PictureHolderEllipse"; }
		public boolean canEncode(Object o) { return o instanceof PictureHolderEllipse; }
		public Map encode(Object o) {
			return PictureHolder.TRANSLATOR.encode(o);
		}
		public Object decode(MyMap map) {
			return PictureHolder.decode(map, new PictureHolderEllipse());
		}
	};
}
