package com.bridevik.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * TextHelper.main prints its sample sentence wrapped at 20 characters.
 */
public class TextHelperTest {

	@Test
	public void mainPrintsTheSentenceWrapped() throws Exception {
		com.bridevik.photobook.PhotoBookTestEnv.init();
		PrintStream saved = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			TextHelper.main(new String[0]);
		} finally {
			System.setOut(saved);
		}
		// the program's start-up may print its own lines first; the wrapped sentence comes last
		String printed = out.toString();
		printed = printed.substring(printed.indexOf("This is a long test"));
		String[] lines = printed.split(TextHelper.NEWLINE);
		assertTrue("wrapped into several lines: " + printed, lines.length > 2);
		assertEquals("This is a long test string to break into multiple lines if needed.",
				printed.replace(TextHelper.NEWLINE, ""));
		assertTrue(lines[0].startsWith("This is a long test"));
	}
}
