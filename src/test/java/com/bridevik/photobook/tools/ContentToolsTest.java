package com.bridevik.photobook.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bridevik.photobook.PhotoBookTestEnv;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.dao.BookThemeDAO;
import com.bridevik.photobook.dao.BookTypesDAO;
import com.bridevik.photobook.dao.PageLayoutDAO;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.ui.PictureBorderDAO;
import com.elrorio.ftcl.TestServers;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The content tools, each run through its main on the content in the user data folder (the
 * shipped policy, layouts and border files copied there): one test per theme-construction family
 * and one per other tool. The editor's DAOs then read what the tools wrote.
 */
public class ContentToolsTest {

	private static File data;

	private static final String BORDERS = "<Preferences use_content_not_value=\"false\">"
			+ "<PictureBorders Type=\"Vector\" Size=\"1\"><e0 Type=\"PictureBorder\">"
			+ "<category Type=\"String\" Value=\"BORDER_CATEGORY_LINE\"/>"
			+ "<className Type=\"String\" Value=\"com.bridevik.photobook.border.LineBorder\"/>"
			+ "<name Type=\"String\" Value=\"ffffff_2\"/><params Type=\"Map\">"
			+ "<color Type=\"Color\" red=\"255\" green=\"255\" blue=\"255\"/>"
			+ "<thickness Type=\"Integer\" Value=\"2\"/></params>"
			+ "<thumbnailName Type=\"String\" Value=\"ffffff_2.gif\"/></e0></PictureBorders></Preferences>";

	@BeforeClass
	public static void setUp() throws Exception {
		PhotoBookTestEnv.plugin();
		data = PhotoBookTestEnv.init();
	}

	/**
	 * Runs a theme tool on a small layouts file (input made here: the three caption layouts under
	 * the names the tool asks for) and reads back the themes it wrote.
	 */
	private static Vector<BookTheme> themesAfter(String l, String p, String sq, Runnable tool) throws Exception {
		File layouts = ContentManager.getInstance().getLayoutsFile();
		File saved = new File(layouts.getPath() + ".saved");
		FileUtils.copyFile(layouts, saved);
		String captions = FileUtils.readFileToString(new File(layouts.getParentFile(), "captions.xml"), "UTF-8");
		FileUtils.writeStringToFile(layouts, captions.replace("L1_C", l).replace("P1_C", p).replace("S1_C", sq), "UTF-8");
		// and a border file holding the one border all theme families use
		File borders = new File(ContentManager.getInstance().getBordersDir(), "borders.xml");
		File savedBorders = new File(borders.getPath() + ".saved");
		FileUtils.copyFile(borders, savedBorders);
		FileUtils.writeStringToFile(borders, BORDERS, "UTF-8");
		File themes = new File(data, "photobook/themes/themes.xml");
		themes.delete();
		try {
			tool.run();
		} finally {
			FileUtils.copyFile(saved, layouts);
			saved.delete();
			FileUtils.copyFile(savedBorders, borders);
			savedBorders.delete();
		}
		assertTrue("themes file written", themes.exists());
		return new BookThemeDAO().retrieveThemes(false);
	}

	private static void assertThemesHaveLayouts(Vector<BookTheme> themes) {
		assertTrue(!themes.isEmpty());
		int layouts = 0;
		for (BookTheme theme : themes) {
			layouts += count(theme.getL_layouts()) + count(theme.getP_layouts()) + count(theme.getS_layouts());
		}
		assertTrue("themes carry layouts read from the layouts file", layouts > 0);
	}

	private static int count(Vector v) {
		return v == null ? 0 : v.size();
	}

	@Test
	public void oldFlatThemeConstruction() throws Exception {
		Vector<BookTheme> themes = themesAfter("L1_07", "P1_18", "S1_38", new Runnable() {
			public void run() {
				BookThemeConstruction.main(new String[0]);
			}
		});
		assertEquals(10, themes.size());
		assertThemesHaveLayouts(themes);
	}

	@Test
	public void cleanThemeConstruction() throws Exception {
		Vector<BookTheme> themes = themesAfter("L1_4", "P1_2", "S1_0", new Runnable() {
			public void run() {
				BookThemeConstruction_clean.main(new String[0]);
			}
		});
		assertEquals(1, themes.size());
		assertThemesHaveLayouts(themes);
		assertEquals("ffffff_2", themes.get(0).getBorders().get(0).getName());
	}

	@Test
	public void newThemeConstructionAndDataOnlySubclass() throws Exception {
		Vector<BookTheme> base = themesAfter("L1_4", "P1_2", "S1_0", new Runnable() {
			public void run() {
				BookThemeConstruction_new.main(new String[0]);
			}
		});
		assertThemesHaveLayouts(base);
		Vector<BookTheme> adorama = themesAfter("L1_4", "P1_2", "S1_0", new Runnable() {
			public void run() {
				BookThemeConstruction_new_Adorama.main(new String[0]);
			}
		});
		assertThemesHaveLayouts(adorama);
		assertTrue("the subclass builds its own theme set", adorama.size() != base.size());
	}

	@Test
	public void pictureBorderConstruction() throws Exception {
		File borders = new File(ContentManager.getInstance().getBordersDir(), "borders.xml");
		borders.delete();
		PictureBorderConstruction.main(new String[0]);
		assertTrue(borders.exists());
		PictureBorderDAO dao = new PictureBorderDAO(ContentManager.getInstance().getBordersDir());
		assertNotNull(dao.retrieveBorder("Travel1"));
		assertNotNull(dao.retrieveBorder("ffffff_2"));
	}

	@Test
	public void mergeLayouts() throws Exception {
		File dir = ContentManager.getInstance().getLayoutsDir();
		FileUtils.copyFile(new File(dir, "captions.xml"), new File(dir, "first.xml"));
		FileUtils.copyFile(new File(dir, "captions.xml"), new File(dir, "second.xml"));
		MergeLayouts.main(new String[] { "first.xml", "second.xml" });

		PageLayoutDAO dao = new PageLayoutDAO();
		dao.setSystemFile(new File(dir, "merged/layouts_merged.xml"));
		Vector<PageLayout> merged = dao.retrieveLayouts("SYSTEM_LAYOUTS");
		assertEquals(6, merged.size());
		Set<String> names = new HashSet<String>();
		for (PageLayout layout : merged) {
			names.add(layout.getName());
		}
		// each layout gets a new name of its orientation and picture count
		assertTrue(names.contains("L1_0") && names.contains("L1_1") && names.contains("P1_1") && names.contains("S1_0"));
	}

	/**
	 * Runs the tool through its main in a JVM of its own, started in the installed folder (a copy of
	 * run/) as the README starts it, with two labels' book types in its bookTypes folder.
	 */
	@Test
	public void plBookTypesProcessorMakesAMasterFile() throws Exception {
		File installed = Files.createTempDirectory("plbooktypes").toFile();
		FileUtils.copyDirectory(ApplicationSupport.getInstalledAppRootFolder(), installed);
		File shipped = new File(installed, "data/photobook/booktypes/bookTypes.xml");
		FileUtils.copyFile(shipped, new File(installed, "bookTypes/labelA/bookTypes.xml"));
		FileUtils.copyFile(shipped, new File(installed, "bookTypes/labelB/bookTypes.xml"));
		String output = TestServers.runConsole(new String[] { "-Duser.home=" + System.getProperty("user.home") },
				PLBookTypesProcessor.class.getName(), installed, "");

		BookTypesDAO dao = new BookTypesDAO();
		dao.setFile(new File(installed, "bookTypesMaster/bookTypes.xml"));
		Vector<BookType> master = dao.retrieveTypes(false);
		// the same products in both labels appear once, ordered by product ID
		assertEquals(output, 4, master.size());
		assertEquals(101, master.get(0).getBookProduct().getProductID());
		assertEquals(301, master.get(3).getBookProduct().getProductID());
	}
}
