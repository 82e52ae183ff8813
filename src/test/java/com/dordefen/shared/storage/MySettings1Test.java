/*
 * Round-trip tests for MySettings. A map holding many value types, including a test class stored
 * through a registered translator, is saved to an XML file, loaded into a new instance and
 * compared key by key. Other tests cover the fallback to the backup file that save writes, a
 * missing file, and null values. Translators are registered on the class, not on an instance, and
 * registration happens before both save and load, because loading needs them to rebuild the
 * values.
 */
package com.dordefen.shared.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bridevik.photobook.domain.TemplateLink;
import com.dordefen.shared.util.MyMap;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileWriter;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MySettings1Test {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A domain value stored through a translator. */
	static final class Box {
		final String label;
		final Rectangle bounds;

		Box(final String label, final Rectangle bounds) {
			this.label = label;
			this.bounds = bounds;
		}

		/**
		 * The round-trip comparison uses assertEquals, so equality covers both fields; hashCode
		 * uses the label alone, which stays consistent because equal boxes have equal labels.
		 */
		public boolean equals(final Object o) {
			return o instanceof Box && ((Box) o).label.equals(label) && ((Box) o).bounds.equals(bounds);
		}

		public int hashCode() {
			return label.hashCode();
		}
	}

	/**
	 * The signature marks the encoded map so that decode can be chosen on load; encode writes the
	 * label and the raw Rectangle, leaving MySettings to store the Rectangle itself.
	 */
	static final MySettingsTranslator BOX_TRANSLATOR = new MySettingsTranslator() {
		public String getSignature() {
			return "TestBox";
		}

		public boolean canEncode(final Object o) {
			return o instanceof Box;
		}

		public Map encode(final Object o) {
			final MyMap map = new MyMap();
			map.put("label", ((Box) o).label);
			map.put("bounds", ((Box) o).bounds);
			return map;
		}

		public Object decode(final MyMap map) {
			// The cast relies on the loaded map giving back a Rectangle for "bounds".
			return new Box(map.getString("label"), (Rectangle) map.get("bounds"));
		}
	};

	@Test
	public void settingsWrittenToFileAndReadBackAreEqual() throws Exception {
		MySettings.addTranslator(BOX_TRANSLATOR);
		MySettings.addTranslator(TemplateLink.TRANSLATOR);
		final MySettings settings = MySettings.factoryMethod();
		// A line break, XML special characters and quotes must all survive escaping and
		// unescaping.
		settings.put("text", "line one\nline two <&> \"quoted\"");
		settings.put("count", Integer.valueOf(42));
		settings.put("big", Long.valueOf(1234567890123L));
		settings.put("ratio", Float.valueOf(1.5f));
		settings.put("flag", Boolean.TRUE);
		settings.put("color", new Color(10, 20, 30));
		settings.put("size", new Dimension(640, 480));
		settings.put("font", new Font("Dialog", Font.BOLD, 12));
		settings.put("when", new Date(1000000L));
		settings.put("file", new File(tmp.getRoot(), "a.txt").getAbsoluteFile());
		// 0xFF becomes -1 as a byte, so a negative value is included.
		settings.put("bytes", new byte[] { 0, 1, 2, (byte) 0xFF, 64 });
		settings.put("ints", new int[] { 7, 9 });
		// A key that starts with a digit is not a valid XML name, yet it must still come back
		// unchanged.
		settings.put("1 not an xml name", "raw");
		// A raw Vector mixing a String, an Integer and a translated Box checks that values inside
		// lists are translated too.
		final Vector list = new Vector();
		list.add("a");
		list.add(Integer.valueOf(2));
		list.add(new Box("inner", new Rectangle(1, 2, 3, 4)));
		settings.put("list", list);
		// Checks that translation also applies to values nested inside a map.
		final MyMap nested = new MyMap();
		nested.put("x", Integer.valueOf(1));
		nested.put("box", new Box("nested", new Rectangle(5, 6, 7, 8)));
		settings.put("nested", nested);
		settings.put("box", new Box("top", new Rectangle(0, 0, 100, 50)));
		final TemplateLink link = new TemplateLink();
		link.setTemplateRef("cover-3");
		final Vector<Integer> target = new Vector<Integer>();
		target.add(Integer.valueOf(1));
		target.add(Integer.valueOf(TemplateLink.ODD_PAGES));
		link.setTarget(target);
		link.setNeedsLayout(false);
		settings.put("link", link);

		// The sub folder does not exist yet, so save must create it.
		final File file = new File(tmp.getRoot(), "sub/settings.xml");
		settings.save(file);

		final MySettings loaded = MySettings.factoryMethod();
		loaded.load(file);
		assertEquals(settings.keySet(), loaded.keySet());
		for (final Object key : settings.keySet()) {
			final Object expected = settings.get(key);
			final Object actual = loaded.get(key);
			// Arrays are compared by content, since their equals only compares identity.
			if (expected instanceof byte[]) {
				assertArrayEquals((byte[]) expected, (byte[]) actual);
			}
			else if (expected instanceof int[]) {
				assertArrayEquals((int[]) expected, (int[]) actual);
			}
			else if (expected instanceof TemplateLink) {
				final TemplateLink read = (TemplateLink) actual;
				assertEquals("cover-3", read.getTemplateRef());
				assertEquals(target, read.getTarget());
				assertFalse(read.needsLayout());
				assertTrue(read.needsFormatting());
			}
			else {
				// The key in the message names the entry that failed.
				assertEquals("key " + key, expected, actual);
			}
		}
	}

	@Test
	public void loadFallsBackToTheBackupWhenTheFileIsCorrupt() throws Exception {
		final File file = new File(tmp.getRoot(), "prefs.xml");
		final MySettings settings = MySettings.factoryMethod();
		settings.put("name", "kept");
		settings.save(file);
		// save leaves the written data in bak_prefs.xml; break the main file
		assertTrue(new File(tmp.getRoot(), "bak_prefs.xml").exists());
		final FileWriter w = new FileWriter(file);
		// Truncated XML, so parsing the main file fails.
		w.write("<Preferences><broken");
		w.close();

		final MySettings loaded = MySettings.factoryMethod();
		loaded.load(file);
		// The value can only have come from the backup.
		assertEquals("kept", loaded.get("name"));
	}

	@Test
	public void missingFileLeavesTheMapUnchangedAndNullValuesAreNotWritten() throws Exception {
		final MySettings settings = MySettings.factoryMethod();
		settings.put("a", "1");
		// Loading a file that does not exist leaves the existing entry in place.
		settings.load(new File(tmp.getRoot(), "none.xml"));
		assertEquals("1", settings.get("a"));

		// Putting null does not add the key.
		settings.put("gone", null);
		assertFalse(settings.containsKey("gone"));
		final MySettings loaded = MySettings.factoryMethod();
		// The settings are serialized with getBytes and read back from the byte array, so no file
		// is involved.
		loaded.load(settings.getBytes());
		assertNull(loaded.get("gone"));
		assertEquals("1", loaded.get("a"));
	}
}
