/*
 * Deletes any earlier output, runs PageLayout.main, then reads the generated file back through a
 * PageLayoutDAO pointed at it. It expects 240 layouts, including the landscape layout L1_0_A with
 * one picture holder, and a non-empty thumbnail for that layout.
 */
package com.bridevik.photobook.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bridevik.photobook.PhotoBookTestEnv;
import com.bridevik.photobook.dao.PageLayoutDAO;
import com.bridevik.utils.BridevikUtils;

import java.io.File;
import java.util.Vector;

import org.junit.Test;

/**
 * PageLayout.main generates the automatic layouts (each definition for square, landscape and
 * portrait pages) into AutoLayouts/layouts2.xml with a thumbnail per layout.
 */
public class PageLayoutMainTest {

	@Test
	public void mainWritesTheAutoLayoutsWithThumbnails() throws Exception {
		PhotoBookTestEnv.init();
		File folder = new File(BridevikUtils.getDataFolder(), "AutoLayouts");
		File file = new File(folder, "layouts2.xml");
		// The file is deleted first, so the exists check proves that this run of main wrote it.
		file.delete();
		PageLayout.main(new String[0]);
		assertTrue(file.exists());

		PageLayoutDAO dao = new PageLayoutDAO();
		// The system file is pointed at the generated file, so the read below sees what main just
		// wrote.
		dao.setSystemFile(file);
		Vector<PageLayout> layouts = dao.retrieveLayouts("SYSTEM_LAYOUTS");
		assertEquals(240, layouts.size());
		PageLayout first = dao.retrieveLayout(layouts, "L1_0_A", PageLayout.LANDSCAPE);
		assertEquals(1, first.getPictureHolders().size());
		// length returns 0 for a missing file, so this one check covers both presence and content.
		assertTrue(new File(folder, "L1_0_A_tn.jpg").length() > 0);
	}
}
