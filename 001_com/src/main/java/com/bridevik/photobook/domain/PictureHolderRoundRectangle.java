package com.bridevik.photobook.domain;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;

import java.util.Map;

/**
 * Picture holder of frame type ROUND_RECTANGLE; stored with the PictureHolder fields under its own signature so
 * that the frame type survives a save and load.
 */
public class PictureHolderRoundRectangle extends PictureHolder {

	public PictureHolderRoundRectangle() {
		setType(ROUND_RECTANGLE);
	}

	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
		public String getSignature() { return "PictureHolderRoundRectangle"; }
		public boolean canEncode(Object o) { return o instanceof PictureHolderRoundRectangle; }
		public Map encode(Object o) {
			return PictureHolder.TRANSLATOR.encode(o);
		}
		public Object decode(MyMap map) {
			return PictureHolder.decode(map, new PictureHolderRoundRectangle());
		}
	};
}
