package com.bridevik.photobook.helper;

import static org.junit.Assert.assertEquals;

import com.bridevik.photobook.PhotoBookTestEnv;

import java.io.File;
import java.util.Vector;

import org.junit.Test;

/**
 * Autofill sorts pictures and frames by orientation so that portrait pictures go into portrait
 * frames: portrait first, then landscape, each group keeping its order.
 */
public class LayoutHelperSortTest {

	@Test
	public void sortByOrientationPutsPortraitsFirstAndKeepsOrder() throws Exception {
		PhotoBookTestEnv.init();
		Vector<File> pictures = PhotoBookTestEnv.makePictures(5); // landscape, portrait, landscape...
		Vector sorted = LayoutHelper.sortByOrientation(pictures);
		assertEquals(5, sorted.size());
		assertEquals(pictures.get(1), sorted.get(0));
		assertEquals(pictures.get(3), sorted.get(1));
		assertEquals(pictures.get(0), sorted.get(2));
		assertEquals(pictures.get(2), sorted.get(3));
		assertEquals(pictures.get(4), sorted.get(4));
	}
}
