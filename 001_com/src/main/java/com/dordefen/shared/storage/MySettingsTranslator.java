package com.dordefen.shared.storage;

import com.dordefen.shared.util.MyMap;

import java.util.Map;

/**
 * Lets MySettings store a domain object in XML: encode turns the object into a map of storable
 * values, written under the Type attribute getSignature(); decode rebuilds the object from the
 * map read back.
 */
public interface MySettingsTranslator {
	String getSignature();

	boolean canEncode(Object o);

	Map encode(Object o);

	Object decode(MyMap map);
}
