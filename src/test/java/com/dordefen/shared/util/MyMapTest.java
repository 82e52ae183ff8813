/*
 * Tests MyMap: keys keep the order of their first insertion, and putting null removes an entry.
 * Also tests MySettings.toLowerCaseKeys renaming its keys.
 */
package com.dordefen.shared.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dordefen.shared.storage.MySettings;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

public class MyMapTest {

	@Test
	public void keysKeepTheirOrderAndNullRemoves() {
		final MyMap map = new MyMap();
		map.put("zeta", "1");
		map.put("alpha", "2");
		map.put("mid", "3");
		// Putting an existing key again replaces its value but keeps its first position.
		map.put("zeta", "4");
		assertEquals(Arrays.asList("zeta", "alpha", "mid"), map.getTheseKeys());
		// A null value removes the key from both the map and the key order.
		map.put("alpha", null);
		assertFalse(map.containsKey("alpha"));
		assertEquals(Arrays.asList("zeta", "mid"), map.getTheseKeys());
	}

	@Test
	public void toLowerCaseKeysRenamesEveryKey() {
		final MySettings settings = MySettings.factoryMethod();
		settings.put("SupportPhone", "123");
		settings.put("UIColors", "x");
		settings.put("plain", "y");
		// Mixed-case keys are renamed to lower case; a size of 3 shows that no entry was lost or
		// duplicated by the renaming.
		settings.toLowerCaseKeys();
		assertEquals("123", settings.getString("supportphone"));
		assertEquals("x", settings.getString("uicolors"));
		assertTrue(settings.containsKey("plain"));
		assertEquals(3, settings.size());
	}
}
