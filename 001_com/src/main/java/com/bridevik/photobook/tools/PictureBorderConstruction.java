/*
 * Builds a fixed catalogue of picture-border definitions in memory and saves it in one call. main
 * registers a run of translators with MySettings, brings up the ContentManager singleton and its
 * default policy, then calls build. build creates PictureBorder objects family by family and gives
 * each a name, a class name string, a thumbnail file, a parameter map and a category before
 * appending it to one Vector. Parts of compound borders are never appended themselves; they travel
 * only inside their parent's map. The finished Vector goes to a PictureBorderDAO rooted at the
 * content manager's borders directory.
 */
package com.bridevik.photobook.tools;

import com.dordefen.shared.storage.MySettings;
import com.bridevik.photobook.border.CompoundBorder;
import com.bridevik.photobook.border.LineBorder;
import com.bridevik.photobook.content.ContentDef;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.dao.BookProjectDAO;
import com.bridevik.photobook.dao.BookTemplateDAO;
import com.bridevik.photobook.dao.BookThemeDAO;
import com.bridevik.photobook.dao.BookTypesDAO;
import com.bridevik.photobook.dao.PageLayoutDAO;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookProjectSummary;
import com.bridevik.photobook.domain.BookTemplateSummary;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.domain.CoverType;
import com.bridevik.photobook.domain.FirstPageType;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PageBackground;
import com.bridevik.photobook.domain.PagePicture;
import com.bridevik.photobook.domain.PictureHolder;
import com.bridevik.photobook.domain.PictureHolderEllipse;
import com.bridevik.photobook.domain.PictureHolderRectangle;
import com.bridevik.photobook.domain.PictureHolderRoundRectangle;
import com.bridevik.swing.dlborders.BristleStrokeBorder;
import com.bridevik.swing.dlborders.CornerImageBorder;
import com.bridevik.swing.dlborders.DefaultImageBorder;
import com.bridevik.swing.dlborders.DiamondBorder;
import com.bridevik.swing.dlborders.EllipseBorder;
import com.bridevik.swing.dlborders.FlowerBorder;
import com.bridevik.swing.dlborders.HeartBorder;
import com.bridevik.swing.dlborders.MaskingBorder;
import com.bridevik.swing.dlborders.MultiRectangleBorder;
import com.bridevik.swing.dlborders.MultiplyingImageBorder;
import com.bridevik.swing.dlborders.OctagonBorder;
import com.bridevik.swing.dlborders.PentagonBorder;
import com.bridevik.swing.dlborders.PictureBorder;
import com.bridevik.swing.dlborders.RoundedRectangleBorder;
import com.bridevik.swing.dlborders.SnowflakeBorder;
import com.bridevik.swing.dlborders.Star8Border;
import com.bridevik.swing.dlborders.StarBorder;
import com.bridevik.swing.dlborders.TextBorder;
import com.bridevik.ui.PictureBorderDAO;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Carries no fields. Every border, every map and the collecting Vector are locals of build, so
 * each call starts from nothing and two calls on one instance share no state.
 */
public class PictureBorderConstruction {
	/**
	 * Entry point of the tool; args is never read. The order of steps is fixed: every translator
	 * is registered first, then the ContentManager singleton is obtained and its default policy
	 * set. Only after that does build run, and its last step asks the same ContentManager for the
	 * borders directory.
	 */
	public static void main(String[] args) {
		// Each call registers one class's TRANSLATOR with MySettings, from BookProjectDAO down to
		// ContentDef. A type whose translator is not listed here gets no registration from
		// anything else in this code. All of these calls finish before build starts, so every
		// registration is in place before any border is created or saved.
		MySettings.addTranslator(BookProjectDAO.TRANSLATOR);
		MySettings.addTranslator(BookProjectSummary.TRANSLATOR);
		MySettings.addTranslator(Book.TRANSLATOR);
		MySettings.addTranslator(BookTypesDAO.TRANSLATOR);
		MySettings.addTranslator(Page.TRANSLATOR);
		MySettings.addTranslator(CoverType.TRANSLATOR);
		MySettings.addTranslator(FirstPageType.TRANSLATOR);
		MySettings.addTranslator(PagePicture.TRANSLATOR);
		MySettings.addTranslator(PageBackground.TRANSLATOR);
		MySettings.addTranslator(PageLayoutDAO.TRANSLATOR);
		// This is the translator that belongs to PictureBorderDAO, the same class build uses at
		// its end to save the catalogue. It is registered well before that save takes place.
		MySettings.addTranslator(PictureBorderDAO.TRANSLATOR);
		// PictureHolder and its round-rectangle, rectangle and ellipse variants each have their
		// own line here. Every one of them is registered separately and in this order.
		MySettings.addTranslator(PictureHolder.TRANSLATOR);
		MySettings.addTranslator(PictureHolderRoundRectangle.TRANSLATOR);
		MySettings.addTranslator(PictureHolderRectangle.TRANSLATOR);
		MySettings.addTranslator(PictureHolderEllipse.TRANSLATOR);
		MySettings.addTranslator(Caption.TRANSLATOR);
		MySettings.addTranslator(BookTemplateDAO.TRANSLATOR);
		MySettings.addTranslator(BookTemplateSummary.TRANSLATOR);
		MySettings.addTranslator(ImageColorOpsVector.TRANSLATOR);
		MySettings.addTranslator(BookThemeDAO.TRANSLATOR);
		MySettings.addTranslator(ContentDef.TRANSLATOR);
		// The returned instance is not kept. The call comes before setDefaultPolicy, and build
		// calls getInstance again at its end to read the borders directory.
		ContentManager.getInstance();
		// Static call made after getInstance and before build, so whatever policy it installs is
		// in force while the catalogue is built and saved.
		ContentManager.setDefaultPolicy();
		// build does all the work; the instance exists only so that build can be called on it.
		PictureBorderConstruction builder = new PictureBorderConstruction();
		// Returns nothing. The only outputs of a run are the two console lines and whatever
		// PictureBorderDAO.save writes.
		builder.build();
	}

	public void PictureBorderConstruction() {
	}

	// Builds the complete border catalogue and saves it into the content borders directory.
	public void build() {
		// Console marker that pairs with the 'Finished building' line at the end. Nothing in build
		// catches exceptions, so if the second marker never appears, the run stopped before save
		// or inside it, and main ends with that exception.
		System.out.println("Start building");
		// Collects every top-level border in the order borders.add is called. Vector keeps
		// insertion order, so the saved catalogue lists entries in the same order as the code
		// below. Only objects passed to add are held directly.
		Vector<PictureBorder> borders = new Vector<PictureBorder>();
		// Each top-level entry goes through the same steps: create, setName, setClassName,
		// setThumbnailName, setParams with a fresh map, setCategory, and finally borders.add. A
		// LineBorder takes two parameters: 'color' as a java.awt.Color and 'thickness' as an
		// Integer.
		PictureBorder b1 = new LineBorder();
		// The name is the identifier stored with the entry. Travel1 to Travel11 form one series
		// that spans both single-line and compound borders.
		b1.setName("Travel1");
		// The class name string repeats the class of the object just created, and in this file the
		// two always agree. LineBorder and CompoundBorder live in com.bridevik.photobook.border,
		// while later families use com.bridevik.swing.dlborders.
		b1.setClassName("com.bridevik.photobook.border.LineBorder");
		// Line-family thumbnails are .gif files named after the entry in lower case, so Travel1
		// becomes travel1.gif. The later families use .png thumbnails whose base name matches the
		// entry name.
		b1.setThumbnailName("travel1.gif");
		// The map is typed Map<String, Object>, so values of any type go in. A reader has to know
		// each key's type: here 'color' holds a Color and 'thickness' holds an Integer.
		Map<String, Object> params1 = new HashMap<String, Object>();
		// Color(89, 64, 42) sets red to 89, green to 64 and blue to 42, each on the 0 to 255
		// scale, at full opacity.
		params1.put("color", new Color(89, 64, 42));
		// new Integer(8) and a bare int literal put into the map both end up as an Integer.
		// Travel1 through Travel7 all use 8 and differ only in colour.
		params1.put("thickness", new Integer(8));
		b1.setParams(params1);
		// Categories are plain strings. BORDER_CATEGORY_LINE is shared by the single-line entries
		// and the compound entries of this first family.
		b1.setCategory("BORDER_CATEGORY_LINE");
		// The object is appended only after every setter has run, so the Vector never holds a
		// border whose fields are partly set.
		borders.add(b1);

		// Travel2 repeats Travel1's layout exactly with Color(69, 62, 57). From here to Travel7,
		// only the name, thumbnail and colour change.
		PictureBorder b2 = new LineBorder();
		b2.setName("Travel2");
		b2.setClassName("com.bridevik.photobook.border.LineBorder");
		b2.setThumbnailName("travel2.gif");
		Map<String, Object> params2 = new HashMap<String, Object>();
		params2.put("color", new Color(69, 62, 57));
		params2.put("thickness", new Integer(8));
		b2.setParams(params2);
		b2.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b2);

		// Travel3 to Travel7 keep thickness 8 with Color(214, 200, 177), (195, 183, 185), (110,
		// 99, 82), (134, 64, 32) and (125, 162, 192), in that order.
		PictureBorder b3 = new LineBorder();
		b3.setName("Travel3");
		b3.setClassName("com.bridevik.photobook.border.LineBorder");
		b3.setThumbnailName("travel3.gif");
		Map<String, Object> params3 = new HashMap<String, Object>();
		params3.put("color", new Color(214, 200, 177));
		params3.put("thickness", new Integer(8));
		b3.setParams(params3);
		b3.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b3);

		PictureBorder b4 = new LineBorder();
		b4.setName("Travel4");
		b4.setClassName("com.bridevik.photobook.border.LineBorder");
		b4.setThumbnailName("travel4.gif");
		Map<String, Object> params4 = new HashMap<String, Object>();
		params4.put("color", new Color(195, 183, 185));
		params4.put("thickness", new Integer(8));
		b4.setParams(params4);
		b4.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b4);

		PictureBorder b5 = new LineBorder();
		b5.setName("Travel5");
		b5.setClassName("com.bridevik.photobook.border.LineBorder");
		b5.setThumbnailName("travel5.gif");
		Map<String, Object> params5 = new HashMap<String, Object>();
		params5.put("color", new Color(110, 99, 82));
		params5.put("thickness", new Integer(8));
		b5.setParams(params5);
		b5.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b5);

		PictureBorder b6 = new LineBorder();
		b6.setName("Travel6");
		b6.setClassName("com.bridevik.photobook.border.LineBorder");
		b6.setThumbnailName("travel6.gif");
		Map<String, Object> params6 = new HashMap<String, Object>();
		params6.put("color", new Color(134, 64, 32));
		params6.put("thickness", new Integer(8));
		b6.setParams(params6);
		b6.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b6);

		PictureBorder b7 = new LineBorder();
		b7.setName("Travel7");
		b7.setClassName("com.bridevik.photobook.border.LineBorder");
		b7.setThumbnailName("travel7.gif");
		Map<String, Object> params7 = new HashMap<String, Object>();
		params7.put("color", new Color(125, 162, 192));
		params7.put("thickness", new Integer(8));
		b7.setParams(params7);
		b7.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b7);

		// b81 and b82 are parts, not entries. Each gets a name, class and params but no thumbnail
		// or category, and neither is passed to borders.add. They reach the saved catalogue only
		// as values inside Travel8's parameter map.
		PictureBorder b81 = new LineBorder();
		b81.setName("Border81");
		b81.setClassName("com.bridevik.photobook.border.LineBorder");
		Map<String, Object> params81 = new HashMap<String, Object>();
		// Travel8's inner colour is Color(125, 162, 192), the same colour Travel7 uses for its
		// single line.
		params81.put("color", new Color(125, 162, 192));
		// The inner ring of Travel8 is 1 thick; the outer ring, b82, is 10 thick.
		params81.put("thickness", new Integer(1));
		b81.setParams(params81);

		PictureBorder b82 = new LineBorder();
		b82.setName("Border82");
		b82.setClassName("com.bridevik.photobook.border.LineBorder");
		Map<String, Object> params82 = new HashMap<String, Object>();
		params82.put("color", new Color(89, 64, 4));
		params82.put("thickness", new Integer(10));
		b82.setParams(params82);

		// A CompoundBorder's map holds two PictureBorder objects under 'insideBorder' and
		// 'outsideBorder', plus a Boolean under 'isBreakable'. Traced for Travel8: inside is b81
		// (thickness 1, Color(125, 162, 192)) and outside is b82 (thickness 10).
		PictureBorder b8 = new CompoundBorder();
		b8.setName("Travel8");
		b8.setClassName("com.bridevik.photobook.border.CompoundBorder");
		b8.setThumbnailName("travel8.gif");
		Map<String, Object> params8 = new HashMap<String, Object>();
		// The map holds the b81 object itself, not a copy made here. Any later change to b81
		// through this variable would therefore show through Travel8's map.
		params8.put("insideBorder", b81);
		params8.put("outsideBorder", b82);
		// Boolean.FALSE is the shared constant. Every compound border built in this method sets
		// isBreakable to FALSE.
		params8.put("isBreakable", Boolean.FALSE);
		b8.setParams(params8);
		b8.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b8);

		// Travel9 repeats Travel8's shape: a 1-thick inner line in Color(195, 183, 185) and a
		// 10-thick outer line in Color(89, 64, 42), the same colour as Travel1.
		PictureBorder b91 = new LineBorder();
		b91.setName("Border91");
		b91.setClassName("com.bridevik.photobook.border.LineBorder");
		Map<String, Object> params91 = new HashMap<String, Object>();
		params91.put("color", new Color(195, 183, 185));
		params91.put("thickness", new Integer(1));
		b91.setParams(params91);

		PictureBorder b92 = new LineBorder();
		b92.setName("Border92");
		b92.setClassName("com.bridevik.photobook.border.LineBorder");
		Map<String, Object> params92 = new HashMap<String, Object>();
		params92.put("color", new Color(89, 64, 42));
		params92.put("thickness", new Integer(10));
		b92.setParams(params92);

		PictureBorder b9 = new CompoundBorder();
		b9.setName("Travel9");
		b9.setClassName("com.bridevik.photobook.border.CompoundBorder");
		b9.setThumbnailName("travel9.gif");
		Map<String, Object> params9 = new HashMap<String, Object>();
		params9.put("insideBorder", b91);
		params9.put("outsideBorder", b92);
		params9.put("isBreakable", Boolean.FALSE);
		b9.setParams(params9);
		b9.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b9);

		// Travel10 keeps Travel9's 1-thick inner colour and changes the outer colour to Color(110,
		// 99, 82), which is Travel5's colour.
		PictureBorder b101 = new LineBorder();
		b101.setName("Border101");
		b101.setClassName("com.bridevik.photobook.border.LineBorder");
		Map<String, Object> params101 = new HashMap<String, Object>();
		params101.put("color", new Color(195, 183, 185));
		params101.put("thickness", new Integer(1));
		b101.setParams(params101);

		PictureBorder b102 = new LineBorder();
		b102.setName("Border102");
		b102.setClassName("com.bridevik.photobook.border.LineBorder");
		Map<String, Object> params102 = new HashMap<String, Object>();
		params102.put("color", new Color(110, 99, 82));
		params102.put("thickness", new Integer(10));
		b102.setParams(params102);

		PictureBorder b10 = new CompoundBorder();
		b10.setName("Travel10");
		b10.setClassName("com.bridevik.photobook.border.CompoundBorder");
		b10.setThumbnailName("travel10.gif");
		Map<String, Object> params10 = new HashMap<String, Object>();
		params10.put("insideBorder", b101);
		params10.put("outsideBorder", b102);
		params10.put("isBreakable", Boolean.FALSE);
		b10.setParams(params10);
		b10.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b10);

		// Travel11 keeps the same pattern: a 1-thick inner line, and a 10-thick outer line in
		// Color(126, 63, 42).
		PictureBorder b111 = new LineBorder();
		b111.setName("Border111");
		b111.setClassName("com.bridevik.photobook.border.LineBorder");
		Map<String, Object> params111 = new HashMap<String, Object>();
		params111.put("color", new Color(195, 183, 185));
		params111.put("thickness", new Integer(1));
		b111.setParams(params111);

		PictureBorder b112 = new LineBorder();
		b112.setName("Border102");
		b112.setClassName("com.bridevik.photobook.border.LineBorder");
		Map<String, Object> params112 = new HashMap<String, Object>();
		params112.put("color", new Color(126, 63, 42));
		params112.put("thickness", new Integer(10));
		b112.setParams(params112);

		PictureBorder b11 = new CompoundBorder();
		b11.setName("Travel11");
		b11.setClassName("com.bridevik.photobook.border.CompoundBorder");
		b11.setThumbnailName("travel11.gif");
		Map<String, Object> params11 = new HashMap<String, Object>();
		params11.put("insideBorder", b111);
		params11.put("outsideBorder", b112);
		params11.put("isBreakable", Boolean.FALSE);
		b11.setParams(params11);
		b11.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b11);

		// baby boy 1
		PictureBorder b1201 = new LineBorder();
		// From here on, part names repeat the variable name (for example b1201) instead of the
		// BorderNN form used above. Like the earlier parts, these get no thumbnail or category.
		b1201.setName("b1201");
		b1201.setClassName("com.bridevik.photobook.border.LineBorder");
		Map<String, Object> params1201 = new HashMap<String, Object>();
		params1201.put("color", new Color(117, 144, 155));
		params1201.put("thickness", new Integer(1));
		b1201.setParams(params1201);

		PictureBorder b1202 = new LineBorder();
		b1202.setName("b1202");
		b1202.setClassName("com.bridevik.photobook.border.LineBorder");
		Map<String, Object> params1202 = new HashMap<String, Object>();
		// Color(255, 255, 255) is white. It forms the 2-thick band between the two coloured lines
		// of Babyboy1.
		params1202.put("color", new Color(255, 255, 255));
		params1202.put("thickness", new Integer(2));
		b1202.setParams(params1202);

		// b121 is itself a CompoundBorder, built from b1201 and b1202, and it serves as the inside
		// border of b12. A reader of these maps therefore cannot assume that insideBorder always
		// holds a LineBorder.
		PictureBorder b121 = new CompoundBorder();
		b121.setName("b121");
		b121.setClassName("com.bridevik.photobook.border.CompoundBorder");
		Map<String, Object> params121 = new HashMap<String, Object>();
		params121.put("insideBorder", b1201);
		params121.put("outsideBorder", b1202);
		params121.put("isBreakable", Boolean.FALSE);
		b121.setParams(params121);

		PictureBorder b122 = new LineBorder();
		b122.setName("b122");
		b122.setClassName("com.bridevik.photobook.border.LineBorder");
		Map<String, Object> params122 = new HashMap<String, Object>();
		params122.put("color", new Color(117, 144, 155));
		params122.put("thickness", new Integer(6));
		b122.setParams(params122);

		// Babyboy1 nests three lines. Innermost is b1201 (1 thick), then white b1202 (2 thick),
		// both wrapped by b121, with b122 (6 thick) outside. b1201 and b122 share Color(117, 144,
		// 155).
		PictureBorder b12 = new CompoundBorder();
		b12.setName("Babyboy1");
		b12.setClassName("com.bridevik.photobook.border.CompoundBorder");
		b12.setThumbnailName("babyboy1.gif");
		Map<String, Object> params12 = new HashMap<String, Object>();
		params12.put("insideBorder", b121);
		params12.put("outsideBorder", b122);
		params12.put("isBreakable", Boolean.FALSE);
		b12.setParams(params12);
		b12.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b12);

		PictureBorder b131 = new LineBorder();
		b131.setName("b131");
		b131.setClassName("com.bridevik.photobook.border.LineBorder");
		Map<String, Object> params131 = new HashMap<String, Object>();
		params131.put("color", new Color(255, 255, 255));
		params131.put("thickness", new Integer(1));
		b131.setParams(params131);

		PictureBorder b132 = new LineBorder();
		b132.setName("b132");
		b132.setClassName("com.bridevik.photobook.border.LineBorder");
		Map<String, Object> params132 = new HashMap<String, Object>();
		params132.put("color", new Color(79, 97, 109));
		params132.put("thickness", new Integer(8));
		b132.setParams(params132);

		PictureBorder b13 = new CompoundBorder();
		b13.setName("Babyboy2");
		b13.setClassName("com.bridevik.photobook.border.CompoundBorder");
		b13.setThumbnailName("babyboy2.gif");
		Map<String, Object> params13 = new HashMap<String, Object>();
		params13.put("insideBorder", b131);
		params13.put("outsideBorder", b132);
		params13.put("isBreakable", Boolean.FALSE);
		b13.setParams(params13);
		b13.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b13);

		// Babyboy3 is a single LineBorder among compound neighbours. Because it is added directly,
		// it carries its own thumbnail and category.
		PictureBorder b14 = new LineBorder();
		b14.setName("Babyboy3");
		b14.setClassName("com.bridevik.photobook.border.LineBorder");
		b14.setThumbnailName("babyboy3.gif");
		Map<String, Object> params14 = new HashMap<String, Object>();
		params14.put("color", new Color(102, 102, 102));
		params14.put("thickness", new Integer(8));
		b14.setParams(params14);
		b14.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b14);

		// Babyboy4 mirrors Babyboy1. The nested compound b151 sits inside with a 6-thick coloured
		// line and a 2-thick white line, and the outer b152 is only 1 thick. All the coloured
		// lines use Color(93, 102, 108).
		PictureBorder b1501 = new LineBorder();
		b1501.setName("b1501");
		b1501.setClassName("com.bridevik.photobook.border.LineBorder");
		Map<String, Object> params1501 = new HashMap<String, Object>();
		params1501.put("color", new Color(93, 102, 108));
		params1501.put("thickness", new Integer(6));
		b1501.setParams(params1501);

		PictureBorder b1502 = new LineBorder();
		b1502.setName("b1502");
		b1502.setClassName("com.bridevik.photobook.border.LineBorder");
		Map<String, Object> params1502 = new HashMap<String, Object>();
		params1502.put("color", new Color(255, 255, 255));
		params1502.put("thickness", new Integer(2));
		b1502.setParams(params1502);

		PictureBorder b151 = new CompoundBorder();
		b151.setName("b151");
		b151.setClassName("com.bridevik.photobook.border.CompoundBorder");
		Map<String, Object> params151 = new HashMap<String, Object>();
		params151.put("insideBorder", b1501);
		params151.put("outsideBorder", b1502);
		params151.put("isBreakable", Boolean.FALSE);
		b151.setParams(params151);

		PictureBorder b152 = new LineBorder();
		b152.setName("b152");
		b152.setClassName("com.bridevik.photobook.border.LineBorder");
		Map<String, Object> params152 = new HashMap<String, Object>();
		params152.put("color", new Color(93, 102, 108));
		params152.put("thickness", new Integer(1));
		b152.setParams(params152);

		PictureBorder b15 = new CompoundBorder();
		b15.setName("Babyboy4");
		b15.setClassName("com.bridevik.photobook.border.CompoundBorder");
		b15.setThumbnailName("babyboy4.gif");
		Map<String, Object> params15 = new HashMap<String, Object>();
		params15.put("insideBorder", b151);
		params15.put("outsideBorder", b152);
		params15.put("isBreakable", Boolean.FALSE);
		b15.setParams(params15);
		b15.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b15);

		// Babyboy5 has Babyboy1's layout (1, then white 2, inside; 6 outside) in Color(126, 144,
		// 156).
		PictureBorder b1601 = new LineBorder();
		b1601.setName("b1601");
		b1601.setClassName("com.bridevik.photobook.border.LineBorder");
		Map<String, Object> params1601 = new HashMap<String, Object>();
		params1601.put("color", new Color(126, 144, 156));
		params1601.put("thickness", new Integer(1));
		b1601.setParams(params1601);

		PictureBorder b1602 = new LineBorder();
		b1602.setName("b1602");
		b1602.setClassName("com.bridevik.photobook.border.LineBorder");
		Map<String, Object> params1602 = new HashMap<String, Object>();
		params1602.put("color", new Color(255, 255, 255));
		params1602.put("thickness", new Integer(2));
		b1602.setParams(params1602);

		PictureBorder b161 = new CompoundBorder();
		b161.setName("b161");
		b161.setClassName("com.bridevik.photobook.border.CompoundBorder");
		Map<String, Object> params161 = new HashMap<String, Object>();
		params161.put("insideBorder", b1601);
		params161.put("outsideBorder", b1602);
		params161.put("isBreakable", Boolean.FALSE);
		b161.setParams(params161);

		PictureBorder b162 = new LineBorder();
		b162.setName("b162");
		b162.setClassName("com.bridevik.photobook.border.LineBorder");
		Map<String, Object> params162 = new HashMap<String, Object>();
		params162.put("color", new Color(126, 144, 156));
		params162.put("thickness", new Integer(6));
		b162.setParams(params162);

		PictureBorder b16 = new CompoundBorder();
		b16.setName("Babyboy5");
		b16.setClassName("com.bridevik.photobook.border.CompoundBorder");
		b16.setThumbnailName("babyboy5.gif");
		Map<String, Object> params16 = new HashMap<String, Object>();
		params16.put("insideBorder", b161);
		params16.put("outsideBorder", b162);
		params16.put("isBreakable", Boolean.FALSE);
		b16.setParams(params16);
		b16.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b16);

		// Babyboy6 follows Babyboy4's layout (6, then white 2, inside; 1 outside) in Color(104,
		// 95, 78).
		PictureBorder b1701 = new LineBorder();
		b1701.setName("b1701");
		b1701.setClassName("com.bridevik.photobook.border.LineBorder");
		Map<String, Object> params1701 = new HashMap<String, Object>();
		params1701.put("color", new Color(104, 95, 78));
		params1701.put("thickness", new Integer(6));
		b1701.setParams(params1701);

		PictureBorder b1702 = new LineBorder();
		b1702.setName("b1702");
		b1702.setClassName("com.bridevik.photobook.border.LineBorder");
		Map<String, Object> params1702 = new HashMap<String, Object>();
		params1702.put("color", new Color(255, 255, 255));
		params1702.put("thickness", new Integer(2));
		b1702.setParams(params1702);

		PictureBorder b171 = new CompoundBorder();
		b171.setName("b171");
		b171.setClassName("com.bridevik.photobook.border.CompoundBorder");
		Map<String, Object> params171 = new HashMap<String, Object>();
		params171.put("insideBorder", b1701);
		params171.put("outsideBorder", b1702);
		params171.put("isBreakable", Boolean.FALSE);
		b171.setParams(params171);

		PictureBorder b172 = new LineBorder();
		b172.setName("b172");
		b172.setClassName("com.bridevik.photobook.border.LineBorder");
		Map<String, Object> params172 = new HashMap<String, Object>();
		params172.put("color", new Color(104, 95, 78));
		params172.put("thickness", new Integer(1));
		b172.setParams(params172);

		PictureBorder b17 = new CompoundBorder();
		b17.setName("Babyboy6");
		b17.setClassName("com.bridevik.photobook.border.CompoundBorder");
		b17.setThumbnailName("babyboy6.gif");
		Map<String, Object> params17 = new HashMap<String, Object>();
		params17.put("insideBorder", b171);
		params17.put("outsideBorder", b172);
		params17.put("isBreakable", Boolean.FALSE);
		b17.setParams(params17);
		b17.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b17);

		PictureBorder b181 = new LineBorder();
		b181.setName("b181");
		b181.setClassName("com.bridevik.photobook.border.LineBorder");
		Map<String, Object> params181 = new HashMap<String, Object>();
		params181.put("color", new Color(255, 255, 255));
		params181.put("thickness", new Integer(1));
		b181.setParams(params181);

		PictureBorder b182 = new LineBorder();
		b182.setName("b182");
		b182.setClassName("com.bridevik.photobook.border.LineBorder");
		Map<String, Object> params182 = new HashMap<String, Object>();
		params182.put("color", new Color(117, 144, 155));
		params182.put("thickness", new Integer(6));
		b182.setParams(params182);

		PictureBorder b18 = new CompoundBorder();
		b18.setName("Babyboy7");
		b18.setClassName("com.bridevik.photobook.border.CompoundBorder");
		b18.setThumbnailName("babyboy7.gif");
		Map<String, Object> params18 = new HashMap<String, Object>();
		params18.put("insideBorder", b181);
		params18.put("outsideBorder", b182);
		params18.put("isBreakable", Boolean.FALSE);
		b18.setParams(params18);
		b18.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b18);

		PictureBorder b191 = new LineBorder();
		b191.setName("b191");
		b191.setClassName("com.bridevik.photobook.border.LineBorder");
		Map<String, Object> params191 = new HashMap<String, Object>();
		params191.put("color", new Color(255, 255, 255));
		params191.put("thickness", new Integer(1));
		b191.setParams(params191);

		PictureBorder b192 = new LineBorder();
		b192.setName("b192");
		b192.setClassName("com.bridevik.photobook.border.LineBorder");
		Map<String, Object> params192 = new HashMap<String, Object>();
		params192.put("color", new Color(177, 190, 198));
		params192.put("thickness", new Integer(6));
		b192.setParams(params192);

		PictureBorder b19 = new CompoundBorder();
		b19.setName("Babyboy8");
		b19.setClassName("com.bridevik.photobook.border.CompoundBorder");
		b19.setThumbnailName("babyboy8.gif");
		Map<String, Object> params19 = new HashMap<String, Object>();
		params19.put("insideBorder", b191);
		params19.put("outsideBorder", b192);
		params19.put("isBreakable", Boolean.FALSE);
		b19.setParams(params19);
		b19.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b19);

		// Babyboy9 reverses that order: the 6-thick grey line in Color(102, 102, 102) is inside
		// and the 1-thick white line is outside.
		PictureBorder b201 = new LineBorder();
		b201.setName("b201");
		b201.setClassName("com.bridevik.photobook.border.LineBorder");
		Map<String, Object> params201 = new HashMap<String, Object>();
		params201.put("color", new Color(102, 102, 102));
		params201.put("thickness", new Integer(6));
		b201.setParams(params201);

		PictureBorder b202 = new LineBorder();
		b202.setName("b202");
		b202.setClassName("com.bridevik.photobook.border.LineBorder");
		Map<String, Object> params202 = new HashMap<String, Object>();
		params202.put("color", new Color(255, 255, 255));
		params202.put("thickness", new Integer(1));
		b202.setParams(params202);

		PictureBorder b20 = new CompoundBorder();
		b20.setName("Babyboy9");
		b20.setClassName("com.bridevik.photobook.border.CompoundBorder");
		b20.setThumbnailName("babyboy9.gif");
		Map<String, Object> params20 = new HashMap<String, Object>();
		params20.put("insideBorder", b201);
		params20.put("outsideBorder", b202);
		params20.put("isBreakable", Boolean.FALSE);
		b20.setParams(params20);
		b20.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b20);

		// Babyboy10 has no white line at all: 6 thick in Color(127, 145, 157) inside, and 1 thick
		// in grey outside.
		PictureBorder b211 = new LineBorder();
		b211.setName("b211");
		b211.setClassName("com.bridevik.photobook.border.LineBorder");
		Map<String, Object> params211 = new HashMap<String, Object>();
		params211.put("color", new Color(127, 145, 157));
		params211.put("thickness", new Integer(6));
		b211.setParams(params211);

		PictureBorder b212 = new LineBorder();
		b212.setName("b212");
		b212.setClassName("com.bridevik.photobook.border.LineBorder");
		Map<String, Object> params212 = new HashMap<String, Object>();
		params212.put("color", new Color(102, 102, 102));
		params212.put("thickness", new Integer(1));
		b212.setParams(params212);

		PictureBorder b21 = new CompoundBorder();
		b21.setName("Babyboy10");
		b21.setClassName("com.bridevik.photobook.border.CompoundBorder");
		b21.setThumbnailName("babyboy10.gif");
		Map<String, Object> params21 = new HashMap<String, Object>();
		params21.put("insideBorder", b211);
		params21.put("outsideBorder", b212);
		params21.put("isBreakable", Boolean.FALSE);
		b21.setParams(params21);
		b21.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b21);

		// Babyboy11 closes the boy set as a single 8-thick line in Color(223, 224, 226).
		PictureBorder b22 = new LineBorder();
		b22.setName("Babyboy11");
		b22.setClassName("com.bridevik.photobook.border.LineBorder");
		b22.setThumbnailName("babyboy11.gif");
		Map<String, Object> params22 = new HashMap<String, Object>();
		params22.put("color", new Color(223, 224, 226));
		params22.put("thickness", new Integer(8));
		b22.setParams(params22);
		b22.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b22);

		// girl ---------------

		PictureBorder b23 = new LineBorder();
		// Every girl entry is a single LineBorder of thickness 5; only colour, name and thumbnail
		// vary. The names run Babygirl1 to 9, then 11, 13 and 14, and there is no variable b33.
		// Entries are identified by their name string, not by a variable or a counter.
		b23.setName("Babygirl1");
		b23.setClassName("com.bridevik.photobook.border.LineBorder");
		b23.setThumbnailName("babygirl1.gif");
		Map<String, Object> params23 = new HashMap<String, Object>();
		params23.put("color", new Color(163, 79, 93));
		params23.put("thickness", new Integer(5));
		b23.setParams(params23);
		b23.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b23);

		PictureBorder b24 = new LineBorder();
		b24.setName("Babygirl2");
		b24.setClassName("com.bridevik.photobook.border.LineBorder");
		b24.setThumbnailName("babygirl2.gif");
		Map<String, Object> params24 = new HashMap<String, Object>();
		params24.put("color", new Color(223, 135, 159));
		params24.put("thickness", new Integer(5));
		b24.setParams(params24);
		b24.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b24);

		PictureBorder b25 = new LineBorder();
		b25.setName("Babygirl3");
		b25.setClassName("com.bridevik.photobook.border.LineBorder");
		b25.setThumbnailName("babygirl3.gif");
		Map<String, Object> params25 = new HashMap<String, Object>();
		params25.put("color", new Color(142, 130, 116));
		params25.put("thickness", new Integer(5));
		b25.setParams(params25);
		b25.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b25);

		PictureBorder b26 = new LineBorder();
		b26.setName("Babygirl4");
		b26.setClassName("com.bridevik.photobook.border.LineBorder");
		b26.setThumbnailName("babygirl4.gif");
		Map<String, Object> params26 = new HashMap<String, Object>();
		params26.put("color", new Color(181, 177, 166));
		params26.put("thickness", new Integer(5));
		b26.setParams(params26);
		b26.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b26);

		PictureBorder b27 = new LineBorder();
		b27.setName("Babygirl5");
		b27.setClassName("com.bridevik.photobook.border.LineBorder");
		b27.setThumbnailName("babygirl5.gif");
		Map<String, Object> params27 = new HashMap<String, Object>();
		params27.put("color", new Color(214, 142, 128));
		params27.put("thickness", new Integer(5));
		b27.setParams(params27);
		b27.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b27);

		PictureBorder b28 = new LineBorder();
		b28.setName("Babygirl6");
		b28.setClassName("com.bridevik.photobook.border.LineBorder");
		b28.setThumbnailName("babygirl6.gif");
		Map<String, Object> params28 = new HashMap<String, Object>();
		params28.put("color", new Color(95, 63, 84));
		params28.put("thickness", new Integer(5));
		b28.setParams(params28);
		b28.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b28);

		PictureBorder b29 = new LineBorder();
		b29.setName("Babygirl7");
		b29.setClassName("com.bridevik.photobook.border.LineBorder");
		b29.setThumbnailName("babygirl7.gif");
		Map<String, Object> params29 = new HashMap<String, Object>();
		params29.put("color", new Color(93, 91, 186));
		params29.put("thickness", new Integer(5));
		b29.setParams(params29);
		b29.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b29);

		PictureBorder b30 = new LineBorder();
		b30.setName("Babygirl8");
		b30.setClassName("com.bridevik.photobook.border.LineBorder");
		b30.setThumbnailName("babygirl8.gif");
		Map<String, Object> params30 = new HashMap<String, Object>();
		params30.put("color", new Color(144, 158, 133));
		params30.put("thickness", new Integer(5));
		b30.setParams(params30);
		b30.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b30);

		PictureBorder b31 = new LineBorder();
		b31.setName("Babygirl9");
		b31.setClassName("com.bridevik.photobook.border.LineBorder");
		b31.setThumbnailName("babygirl9.gif");
		Map<String, Object> params31 = new HashMap<String, Object>();
		params31.put("color", new Color(135, 108, 161));
		params31.put("thickness", new Integer(5));
		b31.setParams(params31);
		b31.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b31);

		PictureBorder b32 = new LineBorder();
		b32.setName("Babygirl11");
		b32.setClassName("com.bridevik.photobook.border.LineBorder");
		b32.setThumbnailName("babygirl11.gif");
		Map<String, Object> params32 = new HashMap<String, Object>();
		params32.put("color", new Color(97, 62, 129));
		params32.put("thickness", new Integer(5));
		b32.setParams(params32);
		b32.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b32);

		PictureBorder b34 = new LineBorder();
		b34.setName("Babygirl13");
		b34.setClassName("com.bridevik.photobook.border.LineBorder");
		b34.setThumbnailName("babygirl13.gif");
		Map<String, Object> params34 = new HashMap<String, Object>();
		params34.put("color", new Color(110, 37, 106));
		params34.put("thickness", new Integer(5));
		b34.setParams(params34);
		b34.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b34);

		PictureBorder b35 = new LineBorder();
		b35.setName("Babygirl14");
		b35.setClassName("com.bridevik.photobook.border.LineBorder");
		b35.setThumbnailName("babygirl14.gif");
		Map<String, Object> params35 = new HashMap<String, Object>();
		params35.put("color", new Color(95, 53, 53));
		params35.put("thickness", new Integer(5));
		b35.setParams(params35);
		b35.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b35);
		// End of girl ------------------------------------------------------

		// Crayon 1
		PictureBorder b361 = new LineBorder();
		// Crayon1 is a two-line compound: a 1-thick inner line in Color(177, 196, 215) and an
		// 8-thick outer line in Color(79, 97, 109). Babyboy2 uses the same outer colour.
		b361.setName("b361");
		b361.setClassName("com.bridevik.photobook.border.LineBorder");
		Map<String, Object> params361 = new HashMap<String, Object>();
		params361.put("color", new Color(177, 196, 215));
		params361.put("thickness", new Integer(1));
		b361.setParams(params361);

		PictureBorder b362 = new LineBorder();
		b362.setName("b362");
		b362.setClassName("com.bridevik.photobook.border.LineBorder");
		Map<String, Object> params362 = new HashMap<String, Object>();
		params362.put("color", new Color(79, 97, 109));
		params362.put("thickness", new Integer(8));
		b362.setParams(params362);

		PictureBorder b36 = new CompoundBorder();
		b36.setName("Crayon1");
		b36.setClassName("com.bridevik.photobook.border.CompoundBorder");
		b36.setThumbnailName("crayon1.gif");
		Map<String, Object> params36 = new HashMap<String, Object>();
		params36.put("insideBorder", b361);
		params36.put("outsideBorder", b362);
		params36.put("isBreakable", Boolean.FALSE);
		b36.setParams(params36);
		b36.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b36);

		// Crayon2 to Crayon5 are single lines of thickness 5 that differ only in colour.
		PictureBorder b37 = new LineBorder();
		b37.setName("Crayon2");
		b37.setClassName("com.bridevik.photobook.border.LineBorder");
		b37.setThumbnailName("crayon2.gif");
		Map<String, Object> params37 = new HashMap<String, Object>();
		params37.put("color", new Color(187, 148, 202));
		params37.put("thickness", new Integer(5));
		b37.setParams(params37);
		b37.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b37);

		PictureBorder b38 = new LineBorder();
		b38.setName("Crayon3");
		b38.setClassName("com.bridevik.photobook.border.LineBorder");
		b38.setThumbnailName("crayon3.gif");
		Map<String, Object> params38 = new HashMap<String, Object>();
		params38.put("color", new Color(239, 158, 139));
		params38.put("thickness", new Integer(5));
		b38.setParams(params38);
		b38.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b38);

		PictureBorder b39 = new LineBorder();
		b39.setName("Crayon4");
		b39.setClassName("com.bridevik.photobook.border.LineBorder");
		b39.setThumbnailName("crayon4.gif");
		Map<String, Object> params39 = new HashMap<String, Object>();
		params39.put("color", new Color(171, 194, 153));
		params39.put("thickness", new Integer(5));
		b39.setParams(params39);
		b39.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b39);

		PictureBorder b40 = new LineBorder();
		b40.setName("Crayon5");
		b40.setClassName("com.bridevik.photobook.border.LineBorder");
		b40.setThumbnailName("crayon5.gif");
		Map<String, Object> params40 = new HashMap<String, Object>();
		params40.put("color", new Color(208, 152, 151));
		params40.put("thickness", new Integer(5));
		b40.setParams(params40);
		b40.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b40);

		// Wedding1 and Wedding2 are single 5-thick lines. Wedding3 and Wedding4 come later, and
		// Wedding4 is appended before Wedding3.
		PictureBorder b41 = new LineBorder();
		b41.setName("Wedding1");
		b41.setClassName("com.bridevik.photobook.border.LineBorder");
		b41.setThumbnailName("wedding1.gif");
		Map<String, Object> params41 = new HashMap<String, Object>();
		params41.put("color", new Color(182, 188, 193));
		params41.put("thickness", new Integer(5));
		b41.setParams(params41);
		b41.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b41);

		PictureBorder b42 = new LineBorder();
		b42.setName("Wedding2");
		b42.setClassName("com.bridevik.photobook.border.LineBorder");
		b42.setThumbnailName("wedding2.gif");
		Map<String, Object> params42 = new HashMap<String, Object>();
		params42.put("color", new Color(171, 192, 208));
		params42.put("thickness", new Integer(5));
		b42.setParams(params42);
		b42.setCategory("BORDER_CATEGORY_LINE");

		borders.add(b42);

		// Wedding4's inner line is 4 thick in Color(194, 181, 155); its outer line is only 1 thick
		// in Color(181, 195, 202).
		PictureBorder b431 = new LineBorder();
		b431.setName("b431");
		b431.setClassName("com.bridevik.photobook.border.LineBorder");
		Map<String, Object> params431 = new HashMap<String, Object>();
		params431.put("color", new Color(194, 181, 155));
		params431.put("thickness", new Integer(4));
		b431.setParams(params431);

		PictureBorder b432 = new LineBorder();
		b432.setName("b432");
		b432.setClassName("com.bridevik.photobook.border.LineBorder");
		Map<String, Object> params432 = new HashMap<String, Object>();
		params432.put("color", new Color(181, 195, 202));
		params432.put("thickness", new Integer(1));
		b432.setParams(params432);

		PictureBorder b43 = new CompoundBorder();
		b43.setName("Wedding4");
		b43.setClassName("com.bridevik.photobook.border.CompoundBorder");
		b43.setThumbnailName("wedding4.gif");
		Map<String, Object> params43 = new HashMap<String, Object>();
		params43.put("insideBorder", b431);
		params43.put("outsideBorder", b432);
		params43.put("isBreakable", Boolean.FALSE);
		b43.setParams(params43);
		b43.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b43);

		// Black5 is pure black, Color(0, 0, 0), 5 thick.
		PictureBorder bblack5 = new LineBorder();
		bblack5.setName("Black5");
		bblack5.setClassName("com.bridevik.photobook.border.LineBorder");
		bblack5.setThumbnailName("black5.gif");
		Map<String, Object> paramsblack5 = new HashMap<String, Object>();
		paramsblack5.put("color", new Color(0, 0, 0));
		paramsblack5.put("thickness", new Integer(5));
		bblack5.setParams(paramsblack5);
		bblack5.setCategory("BORDER_CATEGORY_LINE");
		borders.add(bblack5);

		// The variable is named bwhite5, but the entry is registered as Wedding3 with thumbnail
		// wedding3.gif. It is a white line, Color(255, 255, 255), 5 thick.
		PictureBorder bwhite5 = new LineBorder();
		bwhite5.setName("Wedding3");
		bwhite5.setClassName("com.bridevik.photobook.border.LineBorder");
		bwhite5.setThumbnailName("wedding3.gif");
		Map<String, Object> paramswhite5 = new HashMap<String, Object>();
		paramswhite5.put("color", new Color(255, 255, 255));
		paramswhite5.put("thickness", new Integer(5));
		bwhite5.setParams(paramswhite5);
		bwhite5.setCategory("BORDER_CATEGORY_LINE");
		borders.add(bwhite5);

		// From here each line border takes its colour from Color.decode, which parses the
		// '#'-prefixed hexadecimal string into an opaque Color. The name, thumbnail and variable
		// all repeat the six hex digits followed by _2, and each of these entries is 2 thick.
		PictureBorder b4f616d_2 = new LineBorder();
		b4f616d_2.setName("4f616d_2");
		b4f616d_2.setClassName("com.bridevik.photobook.border.LineBorder");
		b4f616d_2.setThumbnailName("4f616d_2.gif");
		Map<String, Object> p4f616d_2 = new HashMap<String, Object>();
		// Color.decode throws NumberFormatException on a string it cannot parse, so a mistyped
		// literal in this run would stop build before save is reached.
		p4f616d_2.put("color", Color.decode("#4f616d"));
		p4f616d_2.put("thickness", new Integer(2));
		b4f616d_2.setParams(p4f616d_2);
		b4f616d_2.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b4f616d_2);

		PictureBorder b6e6352_2 = new LineBorder();
		b6e6352_2.setName("6e6352_2");
		b6e6352_2.setClassName("com.bridevik.photobook.border.LineBorder");
		b6e6352_2.setThumbnailName("6e6352_2.gif");
		Map<String, Object> p6e6352_2 = new HashMap<String, Object>();
		p6e6352_2.put("color", Color.decode("#6e6352"));
		p6e6352_2.put("thickness", new Integer(2));
		b6e6352_2.setParams(p6e6352_2);
		b6e6352_2.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b6e6352_2);

		PictureBorder b864020_2 = new LineBorder();
		b864020_2.setName("864020_2");
		b864020_2.setClassName("com.bridevik.photobook.border.LineBorder");
		b864020_2.setThumbnailName("864020_2.gif");
		Map<String, Object> p864020_2 = new HashMap<String, Object>();
		p864020_2.put("color", Color.decode("#864020"));
		p864020_2.put("thickness", new Integer(2));
		b864020_2.setParams(p864020_2);
		b864020_2.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b864020_2);

		PictureBorder b7da2c0_2 = new LineBorder();
		b7da2c0_2.setName("7da2c0_2");
		b7da2c0_2.setClassName("com.bridevik.photobook.border.LineBorder");
		b7da2c0_2.setThumbnailName("7da2c0_2.gif");
		Map<String, Object> p7da2c0_2 = new HashMap<String, Object>();
		p7da2c0_2.put("color", Color.decode("#7da2c0"));
		p7da2c0_2.put("thickness", new Integer(2));
		b7da2c0_2.setParams(p7da2c0_2);
		b7da2c0_2.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b7da2c0_2);

		PictureBorder b5f3535_2 = new LineBorder();
		b5f3535_2.setName("5f3535_2");
		b5f3535_2.setClassName("com.bridevik.photobook.border.LineBorder");
		b5f3535_2.setThumbnailName("5f3535_2.gif");
		Map<String, Object> p5f3535_2 = new HashMap<String, Object>();
		p5f3535_2.put("color", Color.decode("#5f3535"));
		p5f3535_2.put("thickness", new Integer(2));
		b5f3535_2.setParams(p5f3535_2);
		b5f3535_2.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b5f3535_2);

		PictureBorder ba7199f_2 = new LineBorder();
		ba7199f_2.setName("a7199f_2");
		ba7199f_2.setClassName("com.bridevik.photobook.border.LineBorder");
		ba7199f_2.setThumbnailName("a7199f_2.gif");
		Map<String, Object> pa7199f_2 = new HashMap<String, Object>();
		pa7199f_2.put("color", Color.decode("#a7199f"));
		pa7199f_2.put("thickness", new Integer(2));
		ba7199f_2.setParams(pa7199f_2);
		ba7199f_2.setCategory("BORDER_CATEGORY_LINE");
		borders.add(ba7199f_2);

		PictureBorder b613e81_2 = new LineBorder();
		b613e81_2.setName("613e81_2");
		b613e81_2.setClassName("com.bridevik.photobook.border.LineBorder");
		b613e81_2.setThumbnailName("613e81_2.gif");
		Map<String, Object> p613e81_2 = new HashMap<String, Object>();
		p613e81_2.put("color", Color.decode("#613e81"));
		p613e81_2.put("thickness", new Integer(2));
		b613e81_2.setParams(p613e81_2);
		b613e81_2.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b613e81_2);

		PictureBorder b5f3f54_2 = new LineBorder();
		b5f3f54_2.setName("5f3f54_2");
		b5f3f54_2.setClassName("com.bridevik.photobook.border.LineBorder");
		b5f3f54_2.setThumbnailName("5f3f54_2.gif");
		Map<String, Object> p5f3f54_2 = new HashMap<String, Object>();
		p5f3f54_2.put("color", Color.decode("#5f3f54"));
		p5f3f54_2.put("thickness", new Integer(2));
		b5f3f54_2.setParams(p5f3f54_2);
		b5f3f54_2.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b5f3f54_2);

		PictureBorder b8e8274_2 = new LineBorder();
		b8e8274_2.setName("8e8274_2");
		b8e8274_2.setClassName("com.bridevik.photobook.border.LineBorder");
		b8e8274_2.setThumbnailName("8e8274_2.gif");
		Map<String, Object> p8e8274_2 = new HashMap<String, Object>();
		p8e8274_2.put("color", Color.decode("#8e8274"));
		p8e8274_2.put("thickness", new Integer(2));
		b8e8274_2.setParams(p8e8274_2);
		b8e8274_2.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b8e8274_2);

		PictureBorder ba34f5d_2 = new LineBorder();
		ba34f5d_2.setName("a34f5d_2");
		ba34f5d_2.setClassName("com.bridevik.photobook.border.LineBorder");
		ba34f5d_2.setThumbnailName("a34f5d_2.gif");
		Map<String, Object> pa34f5d_2 = new HashMap<String, Object>();
		pa34f5d_2.put("color", Color.decode("#a34f5d"));
		pa34f5d_2.put("thickness", new Integer(2));
		ba34f5d_2.setParams(pa34f5d_2);
		ba34f5d_2.setCategory("BORDER_CATEGORY_LINE");
		borders.add(ba34f5d_2);

		PictureBorder b666666_2 = new LineBorder();
		b666666_2.setName("666666_2");
		b666666_2.setClassName("com.bridevik.photobook.border.LineBorder");
		b666666_2.setThumbnailName("666666_2.gif");
		Map<String, Object> p666666_2 = new HashMap<String, Object>();
		p666666_2.put("color", Color.decode("#666666"));
		p666666_2.put("thickness", new Integer(2));
		b666666_2.setParams(p666666_2);
		b666666_2.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b666666_2);

		PictureBorder b7e3f2a_2 = new LineBorder();
		b7e3f2a_2.setName("7e3f2a_2");
		b7e3f2a_2.setClassName("com.bridevik.photobook.border.LineBorder");
		b7e3f2a_2.setThumbnailName("7e3f2a_2.gif");
		Map<String, Object> p7e3f2a_2 = new HashMap<String, Object>();
		p7e3f2a_2.put("color", Color.decode("#7e3f2a"));
		p7e3f2a_2.put("thickness", new Integer(2));
		b7e3f2a_2.setParams(p7e3f2a_2);
		b7e3f2a_2.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b7e3f2a_2);

		// The black entry builds its Color from components with new Color(0, 0, 0) rather than
		// through Color.decode. Its name and thumbnail keep the same hex-style naming as its
		// neighbours.
		PictureBorder b000000_2 = new LineBorder();
		b000000_2.setName("000000_2");
		b000000_2.setClassName("com.bridevik.photobook.border.LineBorder");
		b000000_2.setThumbnailName("000000_2.gif");
		Map<String, Object> p000000_2 = new HashMap<String, Object>();
		p000000_2.put("color", new Color(0, 0, 0));
		p000000_2.put("thickness", new Integer(2));
		b000000_2.setParams(p000000_2);
		b000000_2.setCategory("BORDER_CATEGORY_LINE");
		borders.add(b000000_2);

		// Color.decode("#ffffff") yields red, green and blue of 255 each, the same components as
		// the Color(255, 255, 255) used for the white lines above.
		PictureBorder bffffff_2 = new LineBorder();
		bffffff_2.setName("ffffff_2");
		bffffff_2.setClassName("com.bridevik.photobook.border.LineBorder");
		bffffff_2.setThumbnailName("ffffff_2.gif");
		Map<String, Object> pffffff_2 = new HashMap<String, Object>();
		pffffff_2.put("color", Color.decode("#ffffff"));
		pffffff_2.put("thickness", new Integer(2));
		bffffff_2.setParams(pffffff_2);
		bffffff_2.setCategory("BORDER_CATEGORY_LINE");
		borders.add(bffffff_2);

		// The image family starts here. A DefaultImageBorder takes two image file names, imageV
		// and imageH, with matching insetsV/insetsH and imageSizeV/imageSizeH. Insets are (top,
		// left, bottom, right) and Dimension is (width, height). So fuzzy's V image is 1562 wide
		// by 2003 high, and its H image has the same sizes swapped.
		PictureBorder b45 = new DefaultImageBorder();
		b45.setName("fuzzy_tn");
		b45.setClassName("com.bridevik.swing.dlborders.DefaultImageBorder");
		// Image-family thumbnails are .png and share the entry name (fuzzy_tn and fuzzy_tn.png).
		// The image files themselves drop the _tn.
		b45.setThumbnailName("fuzzy_tn.png");
		Map<String, Object> params45 = new HashMap<String, Object>();
		// In every entry of this family, the H file name is the V name with _l added before .png.
		params45.put("imageV", "fuzzy.png");
		params45.put("imageH", "fuzzy_l.png");
		// Insets(12, 12, 12, 12) puts 12 on all four sides, and the H insets are identical.
		params45.put("insetsV", new Insets(12, 12, 12, 12));
		params45.put("insetsH", new Insets(12, 12, 12, 12));
		params45.put("imageSizeV", new Dimension(1562, 2003));
		params45.put("imageSizeH", new Dimension(2003, 1562));
		b45.setParams(params45);
		// The fuzzy entries go under BORDER_CATEGORY_BRUSH. From metal onward, the image entries
		// switch to BORDER_CATEGORY_FRAME.
		b45.setCategory("BORDER_CATEGORY_BRUSH");
		borders.add(b45);

		// b45 is reassigned for each image entry. The previous object is not lost, because the
		// Vector already holds a reference to it.
		b45 = new DefaultImageBorder();
		b45.setName("fuzzyWhite_tn");
		b45.setClassName("com.bridevik.swing.dlborders.DefaultImageBorder");
		b45.setThumbnailName("fuzzyWhite_tn.png");
		// A fresh map for each entry means no two borders share one map object. Putting values
		// into the previous map would also change what the previous border sees, if setParams
		// keeps the reference it is given.
		params45 = new HashMap<String, Object>();
		params45.put("imageV", "fuzzyWhite.png");
		params45.put("imageH", "fuzzyWhite_l.png");
		params45.put("insetsV", new Insets(12, 12, 12, 12));
		params45.put("insetsH", new Insets(12, 12, 12, 12));
		params45.put("imageSizeV", new Dimension(1562, 2003));
		params45.put("imageSizeH", new Dimension(2003, 1562));
		b45.setParams(params45);
		b45.setCategory("BORDER_CATEGORY_BRUSH");
		borders.add(b45);

		// fuzzy2 declares a far smaller nominal image, 300 by 400, with 10 on every side. The V
		// and H puts are interleaved here, which makes no difference to a HashMap.
		b45 = new DefaultImageBorder();
		b45.setName("fuzzy2_tn");
		b45.setClassName("com.bridevik.swing.dlborders.DefaultImageBorder");
		b45.setThumbnailName("fuzzy2_tn.png");
		params45 = new HashMap<String, Object>();
		params45.put("imageV", "fuzzy2.png");
		params45.put("imageH", "fuzzy2_l.png");
		params45.put("insetsV", new Insets(10, 10, 10, 10));
		params45.put("imageSizeV", new Dimension(300, 400));
		params45.put("insetsH", new Insets(10, 10, 10, 10));
		params45.put("imageSizeH", new Dimension(400, 300));
		b45.setParams(params45);
		b45.setCategory("BORDER_CATEGORY_BRUSH");
		borders.add(b45);

		// Each White variant of a fuzzy image keeps the exact geometry of its base entry; only the
		// three file names change.
		b45 = new DefaultImageBorder();
		b45.setName("fuzzy2White_tn");
		b45.setClassName("com.bridevik.swing.dlborders.DefaultImageBorder");
		b45.setThumbnailName("fuzzy2White_tn.png");
		params45 = new HashMap<String, Object>();
		params45.put("imageV", "fuzzy2White.png");
		params45.put("imageH", "fuzzy2White_l.png");
		params45.put("insetsV", new Insets(10, 10, 10, 10));
		params45.put("imageSizeV", new Dimension(300, 400));
		params45.put("insetsH", new Insets(10, 10, 10, 10));
		params45.put("imageSizeH", new Dimension(400, 300));
		b45.setParams(params45);
		b45.setCategory("BORDER_CATEGORY_BRUSH");
		borders.add(b45);

		// fuzzy5 and fuzzy6 share 300 by 400 images with 25 on every side.
		b45 = new DefaultImageBorder();
		b45.setName("fuzzy5_tn");
		b45.setClassName("com.bridevik.swing.dlborders.DefaultImageBorder");
		b45.setThumbnailName("fuzzy5_tn.png");
		params45 = new HashMap<String, Object>();
		params45.put("imageV", "fuzzy5.png");
		params45.put("imageH", "fuzzy5_l.png");
		params45.put("insetsV", new Insets(25, 25, 25, 25));
		params45.put("imageSizeV", new Dimension(300, 400));
		params45.put("insetsH", new Insets(25, 25, 25, 25));
		params45.put("imageSizeH", new Dimension(400, 300));
		b45.setParams(params45);
		b45.setCategory("BORDER_CATEGORY_BRUSH");
		borders.add(b45);

		b45 = new DefaultImageBorder();
		b45.setName("fuzzy5White_tn");
		b45.setClassName("com.bridevik.swing.dlborders.DefaultImageBorder");
		b45.setThumbnailName("fuzzy5White_tn.png");
		params45 = new HashMap<String, Object>();
		params45.put("imageV", "fuzzy5White.png");
		params45.put("imageH", "fuzzy5White_l.png");
		params45.put("insetsV", new Insets(25, 25, 25, 25));
		params45.put("imageSizeV", new Dimension(300, 400));
		params45.put("insetsH", new Insets(25, 25, 25, 25));
		params45.put("imageSizeH", new Dimension(400, 300));
		b45.setParams(params45);
		b45.setCategory("BORDER_CATEGORY_BRUSH");
		borders.add(b45);

		b45 = new DefaultImageBorder();
		b45.setName("fuzzy6_tn");
		b45.setClassName("com.bridevik.swing.dlborders.DefaultImageBorder");
		b45.setThumbnailName("fuzzy6_tn.png");
		params45 = new HashMap<String, Object>();
		params45.put("imageV", "fuzzy6.png");
		params45.put("imageH", "fuzzy6_l.png");
		params45.put("insetsV", new Insets(25, 25, 25, 25));
		params45.put("imageSizeV", new Dimension(300, 400));
		params45.put("insetsH", new Insets(25, 25, 25, 25));
		params45.put("imageSizeH", new Dimension(400, 300));
		b45.setParams(params45);
		b45.setCategory("BORDER_CATEGORY_BRUSH");
		borders.add(b45);

		b45 = new DefaultImageBorder();
		b45.setName("fuzzy6White_tn");
		b45.setClassName("com.bridevik.swing.dlborders.DefaultImageBorder");
		b45.setThumbnailName("fuzzy6White_tn.png");
		params45 = new HashMap<String, Object>();
		params45.put("imageV", "fuzzy6White.png");
		params45.put("imageH", "fuzzy6White_l.png");
		params45.put("insetsV", new Insets(25, 25, 25, 25));
		params45.put("imageSizeV", new Dimension(300, 400));
		params45.put("insetsH", new Insets(25, 25, 25, 25));
		params45.put("imageSizeH", new Dimension(400, 300));
		b45.setParams(params45);
		b45.setCategory("BORDER_CATEGORY_BRUSH");
		borders.add(b45);

		// fuzzy7 uses 1326 by 1743 for V and 1743 by 1326 for H, again one size turned sideways.
		b45 = new DefaultImageBorder();
		b45.setName("fuzzy7_tn");
		b45.setClassName("com.bridevik.swing.dlborders.DefaultImageBorder");
		b45.setThumbnailName("fuzzy7_tn.png");
		params45 = new HashMap<String, Object>();
		params45.put("imageV", "fuzzy7.png");
		params45.put("imageH", "fuzzy7_l.png");
		params45.put("insetsV", new Insets(25, 25, 25, 25));
		params45.put("imageSizeV", new Dimension(1326, 1743));
		params45.put("insetsH", new Insets(25, 25, 25, 25));
		params45.put("imageSizeH", new Dimension(1743, 1326));
		b45.setParams(params45);
		b45.setCategory("BORDER_CATEGORY_BRUSH");
		borders.add(b45);

		b45 = new DefaultImageBorder();
		b45.setName("fuzzy7White_tn");
		b45.setClassName("com.bridevik.swing.dlborders.DefaultImageBorder");
		b45.setThumbnailName("fuzzy7White_tn.png");
		params45 = new HashMap<String, Object>();
		params45.put("imageV", "fuzzy7White.png");
		params45.put("imageH", "fuzzy7White_l.png");
		params45.put("insetsV", new Insets(25, 25, 25, 25));
		params45.put("imageSizeV", new Dimension(1326, 1743));
		params45.put("insetsH", new Insets(25, 25, 25, 25));
		params45.put("imageSizeH", new Dimension(1743, 1326));
		b45.setParams(params45);
		b45.setCategory("BORDER_CATEGORY_BRUSH");
		borders.add(b45);

		// fuzzy4 is appended after fuzzy7, so the Vector order does not follow the digits. The
		// order is fuzzy, 2, 5, 6, 7, then 4, each followed by its White variant.
		b45 = new DefaultImageBorder();
		b45.setName("fuzzy4_tn");
		b45.setClassName("com.bridevik.swing.dlborders.DefaultImageBorder");
		b45.setThumbnailName("fuzzy4_tn.png");
		params45 = new HashMap<String, Object>();
		params45.put("imageV", "fuzzy4.png");
		params45.put("imageH", "fuzzy4_l.png");
		params45.put("insetsV", new Insets(10, 10, 10, 10));
		params45.put("imageSizeV", new Dimension(300, 400));
		params45.put("insetsH", new Insets(10, 10, 10, 10));
		params45.put("imageSizeH", new Dimension(400, 300));
		b45.setParams(params45);
		b45.setCategory("BORDER_CATEGORY_BRUSH");
		borders.add(b45);

		b45 = new DefaultImageBorder();
		b45.setName("fuzzy4White_tn");
		b45.setClassName("com.bridevik.swing.dlborders.DefaultImageBorder");
		b45.setThumbnailName("fuzzy4White_tn.png");
		params45 = new HashMap<String, Object>();
		params45.put("imageV", "fuzzy4White.png");
		params45.put("imageH", "fuzzy4White_l.png");
		params45.put("insetsV", new Insets(10, 10, 10, 10));
		params45.put("imageSizeV", new Dimension(300, 400));
		params45.put("insetsH", new Insets(10, 10, 10, 10));
		params45.put("imageSizeH", new Dimension(400, 300));
		b45.setParams(params45);
		b45.setCategory("BORDER_CATEGORY_BRUSH");
		borders.add(b45);

		// metal has unequal insets: Insets(52, 48, 52, 48) puts 52 at top and bottom and 48 at
		// left and right. The same insets apply to V and H even though the H image is turned
		// sideways.
		b45 = new DefaultImageBorder();
		b45.setName("metal_tn");
		b45.setClassName("com.bridevik.swing.dlborders.DefaultImageBorder");
		b45.setThumbnailName("metal_tn.png");
		params45 = new HashMap<String, Object>();
		params45.put("imageV", "metal.png");
		params45.put("imageH", "metal_l.png");
		params45.put("insetsV", new Insets(52, 48, 52, 48));
		params45.put("imageSizeV", new Dimension(1344, 1790));
		params45.put("insetsH", new Insets(52, 48, 52, 48));
		params45.put("imageSizeH", new Dimension(1790, 1344));
		b45.setParams(params45);
		// BORDER_CATEGORY_FRAME starts with metal and covers every remaining entry of this image
		// family.
		b45.setCategory("BORDER_CATEGORY_FRAME");
		borders.add(b45);

		b45 = new DefaultImageBorder();
		b45.setName("metal2_tn");
		b45.setClassName("com.bridevik.swing.dlborders.DefaultImageBorder");
		b45.setThumbnailName("metal2_tn.png");
		params45 = new HashMap<String, Object>();
		params45.put("imageV", "metal2.png");
		params45.put("imageH", "metal2_l.png");
		params45.put("insetsV", new Insets(52, 48, 52, 48));
		params45.put("imageSizeV", new Dimension(1344, 1790));
		params45.put("insetsH", new Insets(52, 48, 52, 48));
		params45.put("imageSizeH", new Dimension(1790, 1344));
		b45.setParams(params45);
		b45.setCategory("BORDER_CATEGORY_FRAME");
		borders.add(b45);

		// aiAlpha1 puts imageH before imageV. Map entries have no order, so the result is the same
		// as in the other entries.
		b45 = new DefaultImageBorder();
		b45.setName("aiAlpha1_tn");
		b45.setClassName("com.bridevik.swing.dlborders.DefaultImageBorder");
		b45.setThumbnailName("aiAlpha1_tn.png");
		params45 = new HashMap<String, Object>();
		params45.put("imageH", "aiAlpha1_l.png");
		params45.put("imageV", "aiAlpha1.png");
		params45.put("insetsV", new Insets(25, 25, 25, 25));
		params45.put("imageSizeV", new Dimension(1400, 2017));
		params45.put("insetsH", new Insets(25, 25, 25, 25));
		params45.put("imageSizeH", new Dimension(2017, 1400));
		b45.setParams(params45);
		b45.setCategory("BORDER_CATEGORY_FRAME");
		borders.add(b45);

		// wooden, wooden_red and wooden_green share one geometry (48 on every side, 1322 by 1940)
		// and differ only in their image files.
		b45 = new DefaultImageBorder();
		b45.setName("wooden_tn");
		b45.setClassName("com.bridevik.swing.dlborders.DefaultImageBorder");
		b45.setThumbnailName("wooden_tn.png");
		params45 = new HashMap<String, Object>();
		params45.put("imageV", "wooden.png");
		params45.put("imageH", "wooden_l.png");
		params45.put("insetsV", new Insets(48, 48, 48, 48));
		params45.put("insetsH", new Insets(48, 48, 48, 48));
		params45.put("imageSizeV", new Dimension(1322, 1940));
		params45.put("imageSizeH", new Dimension(1940, 1322));
		b45.setParams(params45);
		b45.setCategory("BORDER_CATEGORY_FRAME");
		borders.add(b45);

		b45 = new DefaultImageBorder();
		b45.setName("wooden_red_tn");
		b45.setClassName("com.bridevik.swing.dlborders.DefaultImageBorder");
		b45.setThumbnailName("wooden_red_tn.png");
		params45 = new HashMap<String, Object>();
		params45.put("imageV", "wooden_red.png");
		params45.put("imageH", "wooden_red_l.png");
		params45.put("insetsV", new Insets(48, 48, 48, 48));
		params45.put("insetsH", new Insets(48, 48, 48, 48));
		params45.put("imageSizeV", new Dimension(1322, 1940));
		params45.put("imageSizeH", new Dimension(1940, 1322));
		b45.setParams(params45);
		b45.setCategory("BORDER_CATEGORY_FRAME");
		borders.add(b45);

		b45 = new DefaultImageBorder();
		b45.setName("wooden_green_tn");
		b45.setClassName("com.bridevik.swing.dlborders.DefaultImageBorder");
		b45.setThumbnailName("wooden_green_tn.png");
		params45 = new HashMap<String, Object>();
		params45.put("imageV", "wooden_green.png");
		params45.put("imageH", "wooden_green_l.png");
		params45.put("insetsV", new Insets(48, 48, 48, 48));
		params45.put("insetsH", new Insets(48, 48, 48, 48));
		params45.put("imageSizeV", new Dimension(1322, 1940));
		params45.put("imageSizeH", new Dimension(1940, 1322));
		b45.setParams(params45);
		b45.setCategory("BORDER_CATEGORY_FRAME");
		borders.add(b45);

		// polaroid is the one entry with a much deeper bottom inset. Insets(15, 15, 100, 15) gives
		// 15 at top, left and right and 100 at the bottom, for both V and H. Its H size, 1096 by
		// 1090, is not its V size of 1095 by 1351 turned sideways.
		b45 = new DefaultImageBorder();
		b45.setName("polaroid_tn");
		b45.setClassName("com.bridevik.swing.dlborders.DefaultImageBorder");
		b45.setThumbnailName("polaroid_tn.png");
		params45 = new HashMap<String, Object>();
		params45.put("imageV", "polaroid.png");
		params45.put("imageH", "polaroid_l.png");
		params45.put("insetsV", new Insets(15, 15, 100, 15));
		params45.put("insetsH", new Insets(15, 15, 100, 15));
		params45.put("imageSizeV", new Dimension(1095, 1351));
		params45.put("imageSizeH", new Dimension(1096, 1090));
		b45.setParams(params45);
		b45.setCategory("BORDER_CATEGORY_FRAME");
		borders.add(b45);

		// negativeFrame turns its insets along with the image. V uses Insets(20, 65, 20, 65): 20
		// at top and bottom, 65 at the sides. H uses Insets(65, 20, 65, 20): 65 at top and bottom,
		// 20 at the sides. Its sizes are 662 by 669 and 1004 by 666.
		b45 = new DefaultImageBorder();
		b45.setName("negativeFrame_tn");
		b45.setClassName("com.bridevik.swing.dlborders.DefaultImageBorder");
		b45.setThumbnailName("negativeFrame_tn.png");
		params45 = new HashMap<String, Object>();
		params45.put("imageV", "negativeFrame.png");
		params45.put("imageH", "negativeFrame_l.png");
		params45.put("insetsV", new Insets(20, 65, 20, 65));
		params45.put("imageSizeV", new Dimension(662, 669));
		params45.put("insetsH", new Insets(65, 20, 65, 20));
		params45.put("imageSizeH", new Dimension(1004, 666));
		b45.setParams(params45);
		b45.setCategory("BORDER_CATEGORY_FRAME");
		borders.add(b45);

		// puckerNBloat2 and its White variant share 25 on every side, with 347 by 502 for V and
		// 502 by 347 for H.
		b45 = new DefaultImageBorder();
		b45.setName("puckerNBloat2_tn");
		b45.setClassName("com.bridevik.swing.dlborders.DefaultImageBorder");
		b45.setThumbnailName("puckerNBloat2_tn.png");
		params45 = new HashMap<String, Object>();
		params45.put("imageV", "puckerNBloat2.png");
		params45.put("imageH", "puckerNBloat2_l.png");
		params45.put("insetsV", new Insets(25, 25, 25, 25));
		params45.put("imageSizeV", new Dimension(347, 502));
		params45.put("insetsH", new Insets(25, 25, 25, 25));
		params45.put("imageSizeH", new Dimension(502, 347));
		b45.setParams(params45);
		b45.setCategory("BORDER_CATEGORY_FRAME");
		borders.add(b45);

		b45 = new DefaultImageBorder();
		b45.setName("puckerNBloat2White_tn");
		b45.setClassName("com.bridevik.swing.dlborders.DefaultImageBorder");
		b45.setThumbnailName("puckerNBloat2White_tn.png");
		params45 = new HashMap<String, Object>();
		params45.put("imageV", "puckerNBloat2White.png");
		params45.put("imageH", "puckerNBloat2White_l.png");
		params45.put("insetsV", new Insets(25, 25, 25, 25));
		params45.put("imageSizeV", new Dimension(347, 502));
		params45.put("insetsH", new Insets(25, 25, 25, 25));
		params45.put("imageSizeH", new Dimension(502, 347));
		b45.setParams(params45);
		b45.setCategory("BORDER_CATEGORY_FRAME");
		borders.add(b45);

		// zigzag6 uses 22 on every side, with 321 by 465 for V.
		b45 = new DefaultImageBorder();
		b45.setName("zigzag6_tn");
		b45.setClassName("com.bridevik.swing.dlborders.DefaultImageBorder");
		b45.setThumbnailName("zigzag6_tn.png");
		params45 = new HashMap<String, Object>();
		params45.put("imageV", "zigzag6.png");
		params45.put("imageH", "zigzag6_l.png");
		params45.put("insetsV", new Insets(22, 22, 22, 22));
		params45.put("imageSizeV", new Dimension(321, 465));
		params45.put("insetsH", new Insets(22, 22, 22, 22));
		params45.put("imageSizeH", new Dimension(465, 321));
		b45.setParams(params45);
		b45.setCategory("BORDER_CATEGORY_FRAME");
		borders.add(b45);

		b45 = new DefaultImageBorder();
		b45.setName("zigzag6White_tn");
		b45.setClassName("com.bridevik.swing.dlborders.DefaultImageBorder");
		b45.setThumbnailName("zigzag6White_tn.png");
		params45 = new HashMap<String, Object>();
		params45.put("imageV", "zigzag6White.png");
		params45.put("imageH", "zigzag6White_l.png");
		params45.put("insetsV", new Insets(22, 22, 22, 22));
		params45.put("imageSizeV", new Dimension(321, 465));
		params45.put("insetsH", new Insets(22, 22, 22, 22));
		params45.put("imageSizeH", new Dimension(465, 321));
		b45.setParams(params45);
		b45.setCategory("BORDER_CATEGORY_FRAME");
		borders.add(b45);

		// flag and twist2 both use 50 on every side. flag's V image is 336 by 506; twist2's is 337
		// by 521.
		b45 = new DefaultImageBorder();
		b45.setName("flag_tn");
		b45.setClassName("com.bridevik.swing.dlborders.DefaultImageBorder");
		b45.setThumbnailName("flag_tn.png");
		params45 = new HashMap<String, Object>();
		params45.put("imageV", "flag.png");
		params45.put("imageH", "flag_l.png");
		params45.put("insetsV", new Insets(50, 50, 50, 50));
		params45.put("imageSizeV", new Dimension(336, 506));
		params45.put("insetsH", new Insets(50, 50, 50, 50));
		params45.put("imageSizeH", new Dimension(506, 336));
		b45.setParams(params45);
		b45.setCategory("BORDER_CATEGORY_FRAME");
		borders.add(b45);

		b45 = new DefaultImageBorder();
		b45.setName("flagWhite_tn");
		b45.setClassName("com.bridevik.swing.dlborders.DefaultImageBorder");
		b45.setThumbnailName("flagWhite_tn.png");
		params45 = new HashMap<String, Object>();
		params45.put("imageV", "flagWhite.png");
		params45.put("imageH", "flagWhite_l.png");
		params45.put("insetsV", new Insets(50, 50, 50, 50));
		params45.put("imageSizeV", new Dimension(336, 506));
		params45.put("insetsH", new Insets(50, 50, 50, 50));
		params45.put("imageSizeH", new Dimension(506, 336));
		b45.setParams(params45);
		b45.setCategory("BORDER_CATEGORY_FRAME");
		borders.add(b45);

		b45 = new DefaultImageBorder();
		b45.setName("twist2_tn");
		b45.setClassName("com.bridevik.swing.dlborders.DefaultImageBorder");
		b45.setThumbnailName("twist2_tn.png");
		params45 = new HashMap<String, Object>();
		params45.put("imageV", "twist2.png");
		params45.put("imageH", "twist2_l.png");
		params45.put("insetsV", new Insets(50, 50, 50, 50));
		params45.put("imageSizeV", new Dimension(337, 521));
		params45.put("insetsH", new Insets(50, 50, 50, 50));
		params45.put("imageSizeH", new Dimension(521, 337));
		b45.setParams(params45);
		b45.setCategory("BORDER_CATEGORY_FRAME");
		borders.add(b45);

		// twist2White is the last DefaultImageBorder. After it, the variable b46 takes over for
		// the corner and multiplying borders.
		b45 = new DefaultImageBorder();
		b45.setName("twist2White_tn");
		b45.setClassName("com.bridevik.swing.dlborders.DefaultImageBorder");
		b45.setThumbnailName("twist2White_tn.png");
		params45 = new HashMap<String, Object>();
		params45.put("imageV", "twist2White.png");
		params45.put("imageH", "twist2White_l.png");
		params45.put("insetsV", new Insets(50, 50, 50, 50));
		params45.put("imageSizeV", new Dimension(337, 521));
		params45.put("insetsH", new Insets(50, 50, 50, 50));
		params45.put("imageSizeH", new Dimension(521, 337));
		b45.setParams(params45);
		b45.setCategory("BORDER_CATEGORY_FRAME");
		borders.add(b45);

		// Corner image borders
		PictureBorder b46 = new CornerImageBorder();
		// A CornerImageBorder takes one 'insets' value and per-corner keys formed from nw, ne, se
		// or sw plus ImageName, ImageSize and an optional ImageRotation. The album entries put one
		// 42 by 42 image in all four corners, with 10 on every side. nw has no rotation key; ne,
		// se and sw get 90, 180 and 270 in that order around the picture.
		b46.setName("0001albumBlack_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0001albumBlack_tn.png");
		Map<String, Object> params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(10, 10, 10, 10));
		params46.put("nwImageName", "0001albumBlack.png");
		params46.put("nwImageSize", new Dimension(42, 42));
		params46.put("neImageName", "0001albumBlack.png");
		params46.put("neImageSize", new Dimension(42, 42));
		// The int literal 90 is autoboxed to an Integer in the map, just as an explicit new
		// Integer would be.
		params46.put("neImageRotation", 90);
		params46.put("seImageName", "0001albumBlack.png");
		params46.put("seImageSize", new Dimension(42, 42));
		params46.put("seImageRotation", 180);
		params46.put("swImageName", "0001albumBlack.png");
		params46.put("swImageSize", new Dimension(42, 42));
		params46.put("swImageRotation", 270);
		b46.setParams(params46);
		// Every corner entry uses BORDER_CATEGORY_CORNER, up to the multiplying section.
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		// The album variants 0002 to 0008 repeat this geometry exactly and change only the image
		// file. Within one entry, all four corners use the same file.
		b46 = new CornerImageBorder();
		b46.setName("0002albumWhite_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0002albumWhite_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(10, 10, 10, 10));
		params46.put("nwImageName", "0002albumWhite.png");
		params46.put("nwImageSize", new Dimension(42, 42));
		params46.put("neImageName", "0002albumWhite.png");
		params46.put("neImageSize", new Dimension(42, 42));
		params46.put("neImageRotation", 90);
		params46.put("seImageName", "0002albumWhite.png");
		params46.put("seImageSize", new Dimension(42, 42));
		params46.put("seImageRotation", 180);
		params46.put("swImageName", "0002albumWhite.png");
		params46.put("swImageSize", new Dimension(42, 42));
		params46.put("swImageRotation", 270);
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		b46 = new CornerImageBorder();
		b46.setName("0003albumRed_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0003albumRed_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(10, 10, 10, 10));
		params46.put("nwImageName", "0003albumRed.png");
		params46.put("nwImageSize", new Dimension(42, 42));
		params46.put("neImageName", "0003albumRed.png");
		params46.put("neImageSize", new Dimension(42, 42));
		params46.put("neImageRotation", 90);
		params46.put("seImageName", "0003albumRed.png");
		params46.put("seImageSize", new Dimension(42, 42));
		params46.put("seImageRotation", 180);
		params46.put("swImageName", "0003albumRed.png");
		params46.put("swImageSize", new Dimension(42, 42));
		params46.put("swImageRotation", 270);
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		b46 = new CornerImageBorder();
		b46.setName("0004albumGold_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0004albumGold_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(10, 10, 10, 10));
		params46.put("nwImageName", "0004albumGold.png");
		params46.put("nwImageSize", new Dimension(42, 42));
		params46.put("neImageName", "0004albumGold.png");
		params46.put("neImageSize", new Dimension(42, 42));
		params46.put("neImageRotation", 90);
		params46.put("seImageName", "0004albumGold.png");
		params46.put("seImageSize", new Dimension(42, 42));
		params46.put("seImageRotation", 180);
		params46.put("swImageName", "0004albumGold.png");
		params46.put("swImageSize", new Dimension(42, 42));
		params46.put("swImageRotation", 270);
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		b46 = new CornerImageBorder();
		b46.setName("0005album2Black_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0005album2Black_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(10, 10, 10, 10));
		params46.put("nwImageName", "0005album2Black.png");
		params46.put("nwImageSize", new Dimension(42, 42));
		params46.put("neImageName", "0005album2Black.png");
		params46.put("neImageSize", new Dimension(42, 42));
		params46.put("neImageRotation", 90);
		params46.put("seImageName", "0005album2Black.png");
		params46.put("seImageSize", new Dimension(42, 42));
		params46.put("seImageRotation", 180);
		params46.put("swImageName", "0005album2Black.png");
		params46.put("swImageSize", new Dimension(42, 42));
		params46.put("swImageRotation", 270);
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		b46 = new CornerImageBorder();
		b46.setName("0006album2White_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0006album2White_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(10, 10, 10, 10));
		params46.put("nwImageName", "0006album2White.png");
		params46.put("nwImageSize", new Dimension(42, 42));
		params46.put("neImageName", "0006album2White.png");
		params46.put("neImageSize", new Dimension(42, 42));
		params46.put("neImageRotation", 90);
		params46.put("seImageName", "0006album2White.png");
		params46.put("seImageSize", new Dimension(42, 42));
		params46.put("seImageRotation", 180);
		params46.put("swImageName", "0006album2White.png");
		params46.put("swImageSize", new Dimension(42, 42));
		params46.put("swImageRotation", 270);
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		b46 = new CornerImageBorder();
		b46.setName("0007album2Red_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0007album2Red_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(10, 10, 10, 10));
		params46.put("nwImageName", "0007album2Red.png");
		params46.put("nwImageSize", new Dimension(42, 42));
		params46.put("neImageName", "0007album2Red.png");
		params46.put("neImageSize", new Dimension(42, 42));
		params46.put("neImageRotation", 90);
		params46.put("seImageName", "0007album2Red.png");
		params46.put("seImageSize", new Dimension(42, 42));
		params46.put("seImageRotation", 180);
		params46.put("swImageName", "0007album2Red.png");
		params46.put("swImageSize", new Dimension(42, 42));
		params46.put("swImageRotation", 270);
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		b46 = new CornerImageBorder();
		b46.setName("0008album2Gold_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0008album2Gold_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(10, 10, 10, 10));
		params46.put("nwImageName", "0008album2Gold.png");
		params46.put("nwImageSize", new Dimension(42, 42));
		params46.put("neImageName", "0008album2Gold.png");
		params46.put("neImageSize", new Dimension(42, 42));
		params46.put("neImageRotation", 90);
		params46.put("seImageName", "0008album2Gold.png");
		params46.put("seImageSize", new Dimension(42, 42));
		params46.put("seImageRotation", 180);
		params46.put("swImageName", "0008album2Gold.png");
		params46.put("swImageSize", new Dimension(42, 42));
		params46.put("swImageRotation", 270);
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		// The tape entries use a larger 84 by 84 image. 0015tape has 25 on every side, 0016tape2
		// has 55, and both use the same rotation steps.
		b46 = new CornerImageBorder();
		b46.setName("0015tape_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0015tape_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(25, 25, 25, 25));
		params46.put("nwImageName", "0015tape.png");
		params46.put("nwImageSize", new Dimension(84, 84));
		params46.put("neImageName", "0015tape.png");
		params46.put("neImageSize", new Dimension(84, 84));
		params46.put("neImageRotation", 90);
		params46.put("seImageName", "0015tape.png");
		params46.put("seImageSize", new Dimension(84, 84));
		params46.put("seImageRotation", 180);
		params46.put("swImageName", "0015tape.png");
		params46.put("swImageSize", new Dimension(84, 84));
		params46.put("swImageRotation", 270);
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		b46 = new CornerImageBorder();
		b46.setName("0016tape2_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0016tape2_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(55, 55, 55, 55));
		params46.put("nwImageName", "0016tape2.png");
		params46.put("nwImageSize", new Dimension(84, 84));
		params46.put("neImageName", "0016tape2.png");
		params46.put("neImageSize", new Dimension(84, 84));
		params46.put("neImageRotation", 90);
		params46.put("seImageName", "0016tape2.png");
		params46.put("seImageSize", new Dimension(84, 84));
		params46.put("seImageRotation", 180);
		params46.put("swImageName", "0016tape2.png");
		params46.put("swImageSize", new Dimension(84, 84));
		params46.put("swImageRotation", 270);
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		// Pushpin entries set only the nw and ne corners: 25 by 25, ne turned 90, and 18 on every
		// side. The se and sw keys are absent from the map, so whatever CornerImageBorder does for
		// a missing corner applies.
		b46 = new CornerImageBorder();
		b46.setName("0020pushpinBlack_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0020pushpinBlack_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(18, 18, 18, 18));
		params46.put("nwImageName", "0020pushpinBlack.png");
		params46.put("nwImageSize", new Dimension(25, 25));
		params46.put("neImageName", "0020pushpinBlack.png");
		params46.put("neImageSize", new Dimension(25, 25));
		params46.put("neImageRotation", 90);
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		// The white, red and gold pushpins repeat the same two-corner layout exactly, each with
		// its own file.
		b46 = new CornerImageBorder();
		b46.setName("0021pushpinWhite_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0021pushpinWhite_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(18, 18, 18, 18));
		params46.put("nwImageName", "0021pushpinWhite.png");
		params46.put("nwImageSize", new Dimension(25, 25));
		params46.put("neImageName", "0021pushpinWhite.png");
		params46.put("neImageSize", new Dimension(25, 25));
		params46.put("neImageRotation", 90);
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		b46 = new CornerImageBorder();
		b46.setName("0022pushpinRed_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0022pushpinRed_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(18, 18, 18, 18));
		params46.put("nwImageName", "0022pushpinRed.png");
		params46.put("nwImageSize", new Dimension(25, 25));
		params46.put("neImageName", "0022pushpinRed.png");
		params46.put("neImageSize", new Dimension(25, 25));
		params46.put("neImageRotation", 90);
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		b46 = new CornerImageBorder();
		b46.setName("0023pushpinGold_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0023pushpinGold_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(18, 18, 18, 18));
		params46.put("nwImageName", "0023pushpinGold.png");
		params46.put("nwImageSize", new Dimension(25, 25));
		params46.put("neImageName", "0023pushpinGold.png");
		params46.put("neImageSize", new Dimension(25, 25));
		params46.put("neImageRotation", 90);
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		// This entry uses the other diagonal pair, ne and sw. ne is rotated 180 and sw is
		// unrotated, both 109 by 102 from flowers_02.03.png, with 12 on every side. Its image file
		// name does not repeat the entry name.
		b46 = new CornerImageBorder();
		b46.setName("0050flower_02.yellow_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0050flower_02.yellow_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(12, 12, 12, 12));
		params46.put("neImageName", "flowers_02.03.png");
		params46.put("neImageSize", new Dimension(109, 102));
		params46.put("neImageRotation", 180);
		params46.put("swImageName", "flowers_02.03.png");
		params46.put("swImageSize", new Dimension(109, 102));
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		// flowers_02 has the same ne/sw layout as the entry before, with flowers_02.png as the
		// image.
		b46 = new CornerImageBorder();
		b46.setName("flowers_02_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("flowers_02_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(12, 12, 12, 12));
		params46.put("neImageName", "flowers_02.png");
		params46.put("neImageSize", new Dimension(109, 102));
		params46.put("neImageRotation", 180);
		params46.put("swImageName", "flowers_02.png");
		params46.put("swImageSize", new Dimension(109, 102));
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		// Two images alternate around the corners: nw and se show 0070flower.red.png, and ne and
		// sw show flower.yellow.png, all 59 by 57. Each group of puts carries the rotation of a
		// neighbouring corner. Since all keys land in one map, the net result is ne 90, se 180, sw
		// 270, and nw none.
		b46 = new CornerImageBorder();
		b46.setName("0070flower.red_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0070flower.red_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(27, 27, 27, 27));
		params46.put("nwImageName", "0070flower.red.png");
		params46.put("nwImageSize", new Dimension(59, 57));

		params46.put("neImageName", "flower.yellow.png");
		params46.put("neImageSize", new Dimension(59, 57));
		params46.put("neImageRotation", 90);

		params46.put("swImageName", "flower.yellow.png");
		params46.put("swImageSize", new Dimension(59, 57));
		params46.put("seImageRotation", 180);

		params46.put("seImageName", "0070flower.red.png");
		params46.put("seImageSize", new Dimension(59, 57));
		params46.put("swImageRotation", 270);

		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		// 0028flowers_06 repeats that interleaved layout, with 0028flowers_06.png on nw and se and
		// flowers_05.png on ne and sw, all 51 by 51, with 22 on every side.
		b46 = new CornerImageBorder();
		b46.setName("0028flowers_06_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0028flowers_06_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(22, 22, 22, 22));
		params46.put("nwImageName", "0028flowers_06.png");
		params46.put("nwImageSize", new Dimension(51, 51));
		params46.put("neImageName", "flowers_05.png");
		params46.put("neImageSize", new Dimension(51, 51));
		params46.put("neImageRotation", 90);

		params46.put("swImageName", "flowers_05.png");
		params46.put("swImageSize", new Dimension(51, 51));
		params46.put("seImageRotation", 180);

		params46.put("seImageName", "0028flowers_06.png");
		params46.put("seImageSize", new Dimension(51, 51));
		params46.put("swImageRotation", 270);
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		// 0140flowers_03.purple pairs the purple image on nw and se with flowers_03.red.png on ne
		// and sw, 51 by 55, with 27 on every side.
		b46 = new CornerImageBorder();
		b46.setName("0140flowers_03.purple_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0140flowers_03.purple_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(27, 27, 27, 27));
		params46.put("nwImageName", "0140flowers_03.purple.png");
		params46.put("nwImageSize", new Dimension(51, 55));
		params46.put("neImageName", "flowers_03.red.png");
		params46.put("neImageSize", new Dimension(51, 55));
		params46.put("neImageRotation", 90);
		params46.put("swImageName", "flowers_03.red.png");
		params46.put("swImageSize", new Dimension(51, 55));
		params46.put("seImageRotation", 180);
		params46.put("seImageName", "0140flowers_03.purple.png");
		params46.put("seImageSize", new Dimension(51, 55));
		params46.put("swImageRotation", 270);
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		// Insets(25, 20, 20, 20) gives this entry 25 at the top and 20 elsewhere. nw and se use
		// flower.blue.png and ne and sw use flower.green.png, all 38 by 40.
		b46 = new CornerImageBorder();
		b46.setName("0370_flower.green_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0370_flower.green_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(25, 20, 20, 20));
		params46.put("nwImageName", "flower.blue.png");
		params46.put("nwImageSize", new Dimension(38, 40));
		params46.put("neImageName", "flower.green.png");
		params46.put("neImageSize", new Dimension(38, 40));
		params46.put("neImageRotation", 90);
		params46.put("swImageName", "flower.green.png");
		params46.put("swImageSize", new Dimension(38, 40));
		params46.put("seImageRotation", 180);
		params46.put("seImageName", "flower.blue.png");
		params46.put("seImageSize", new Dimension(38, 40));
		params46.put("swImageRotation", 270);
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		// Four different files, one per corner, and no rotation keys. This is the only corner
		// entry that also puts an 'image' key, holding 0290_butterfly.blue.png.
		b46 = new CornerImageBorder();
		b46.setName("0290_butterfly.blue_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0290_butterfly.blue_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("image", "0290_butterfly.blue.png");
		params46.put("insets", new Insets(27, 27, 27, 27));
		params46.put("nwImageName", "butterfly.blueNW.png");
		params46.put("nwImageSize", new Dimension(48, 40));
		params46.put("neImageName", "butterfly.greenNE.png");
		params46.put("neImageSize", new Dimension(48, 40));
		params46.put("swImageName", "butterfly.greenSW.png");
		params46.put("swImageSize", new Dimension(48, 40));
		params46.put("seImageName", "butterfly.blueSE.png");
		params46.put("seImageSize", new Dimension(48, 40));
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		// Insets(30, 25, 20, 30) means top 30, left 25, bottom 20, right 30. Each corner again has
		// its own file: red on nw and se, pink on ne and sw, all 47 by 41.
		b46 = new CornerImageBorder();
		b46.setName("0340_butterfly_02.red_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0340_butterfly_02.red_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(30, 25, 20, 30));
		params46.put("nwImageName", "butterfly_02.redNW.png");
		params46.put("nwImageSize", new Dimension(47, 41));
		params46.put("neImageName", "butterfly_02.pinkNE.png");
		params46.put("neImageSize", new Dimension(47, 41));
		params46.put("swImageName", "butterfly_02.pinkSW.png");
		params46.put("swImageSize", new Dimension(47, 41));
		params46.put("seImageName", "butterfly_02.redSE.png");
		params46.put("seImageSize", new Dimension(47, 41));
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		// One image in all four corners with no rotation keys at all: 53 by 56, with 27 on every
		// side. The album entries, by contrast, rotate one image by 90 per corner.
		b46 = new CornerImageBorder();
		b46.setName("0030_valentines_06_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0030_valentines_06_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(27, 27, 27, 27));
		params46.put("nwImageName", "0030_valentines_06.png");
		params46.put("nwImageSize", new Dimension(53, 56));
		params46.put("neImageName", "0030_valentines_06.png");
		params46.put("neImageSize", new Dimension(53, 56));
		params46.put("swImageName", "0030_valentines_06.png");
		params46.put("swImageSize", new Dimension(53, 56));
		params46.put("seImageName", "0030_valentines_06.png");
		params46.put("seImageSize", new Dimension(53, 56));
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		// 0080_valentines follows the same unrotated layout: 44 by 41, with 20 on every side.
		b46 = new CornerImageBorder();
		b46.setName("0080_valentines_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0080_valentines_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(20, 20, 20, 20));
		params46.put("nwImageName", "0080_valentines.png");
		params46.put("nwImageSize", new Dimension(44, 41));
		params46.put("neImageName", "0080_valentines.png");
		params46.put("neImageSize", new Dimension(44, 41));
		params46.put("swImageName", "0080_valentines.png");
		params46.put("swImageSize", new Dimension(44, 41));
		params46.put("seImageName", "0080_valentines.png");
		params46.put("seImageSize", new Dimension(44, 41));
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		// The ribbon entry fills only the nw corner, with a 99 by 117 image and 40 on every side.
		b46 = new CornerImageBorder();
		b46.setName("0070ribbon_02.red_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0070ribbon_02.red_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(40, 40, 40, 40));
		params46.put("nwImageName", "0070ribbon_02.red.png");
		params46.put("nwImageSize", new Dimension(99, 117));
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		// The puts cross over here: the sw name is followed by the se size, and the se name by the
		// sw size. Both sizes are 49 by 47, so every corner still ends up with a name and a 49 by
		// 47 size. Rotations come out as ne 90, se 180, sw 270.
		b46 = new CornerImageBorder();
		b46.setName("0240_star_02.redGreen_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0240_star_02.redGreen_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(31, 31, 31, 31));
		params46.put("nwImageName", "0240_star_02.redGreen.png");
		params46.put("nwImageSize", new Dimension(49, 47));
		params46.put("neImageName", "0240_star_02.redGreen.png");
		params46.put("neImageSize", new Dimension(49, 47));
		params46.put("neImageRotation", 90);
		params46.put("swImageName", "0240_star_02.redGreen.png");
		params46.put("seImageSize", new Dimension(49, 47));
		params46.put("seImageRotation", 180);
		params46.put("seImageName", "0240_star_02.redGreen.png");
		params46.put("swImageSize", new Dimension(49, 47));
		params46.put("swImageRotation", 270);
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		// 0250_star_02.red pairs each sw and se name with its own size, and otherwise matches the
		// entry before it, using its red image.
		b46 = new CornerImageBorder();
		b46.setName("0250_star_02.red_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0250_star_02.red_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(31, 31, 31, 31));
		params46.put("nwImageName", "0250_star_02.red.png");
		params46.put("nwImageSize", new Dimension(49, 47));
		params46.put("neImageName", "0250_star_02.red.png");
		params46.put("neImageSize", new Dimension(49, 47));
		params46.put("neImageRotation", 90);
		params46.put("swImageName", "0250_star_02.red.png");
		params46.put("swImageSize", new Dimension(49, 47));
		params46.put("seImageRotation", 180);
		params46.put("seImageName", "0250_star_02.red.png");
		params46.put("seImageSize", new Dimension(49, 47));
		params46.put("swImageRotation", 270);
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		// 0350_xmasStar uses 41 by 39 in all four corners, 30 on every side, and the same rotation
		// steps.
		b46 = new CornerImageBorder();
		b46.setName("0350_xmasStar_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0350_xmasStar_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(30, 30, 30, 30));
		params46.put("nwImageName", "0350_xmasStar.png");
		params46.put("nwImageSize", new Dimension(41, 39));
		params46.put("neImageName", "0350_xmasStar.png");
		params46.put("neImageSize", new Dimension(41, 39));
		params46.put("neImageRotation", 90);
		params46.put("swImageName", "0350_xmasStar.png");
		params46.put("swImageSize", new Dimension(41, 39));
		params46.put("seImageRotation", 180);
		params46.put("seImageName", "0350_xmasStar.png");
		params46.put("seImageSize", new Dimension(41, 39));
		params46.put("swImageRotation", 270);
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		// 0480_heart.green places one unrotated 49 by 64 image in each corner, with 25 on every
		// side.
		b46 = new CornerImageBorder();
		b46.setName("0480_heart.green_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0480_heart.green_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(25, 25, 25, 25));
		params46.put("nwImageName", "0480_heart.green.png");
		params46.put("nwImageSize", new Dimension(49, 64));
		params46.put("neImageName", "0480_heart.green.png");
		params46.put("neImageSize", new Dimension(49, 64));
		params46.put("swImageName", "0480_heart.green.png");
		params46.put("swImageSize", new Dimension(49, 64));
		params46.put("seImageName", "0480_heart.green.png");
		params46.put("seImageSize", new Dimension(49, 64));
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		// The leaf entries use only the diagonal nw and se corners: 65 by 55, se rotated 180.
		// Insets(30, 30, 25, 30) gives a bottom of 25 against 30 on the other sides.
		b46 = new CornerImageBorder();
		b46.setName("0600_autumnLeaf.yellow_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0600_autumnLeaf.yellow_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(30, 30, 25, 30));
		params46.put("nwImageName", "0600_autumnLeaf.yellow.png");
		params46.put("nwImageSize", new Dimension(65, 55));

		params46.put("seImageRotation", 180);
		params46.put("seImageName", "0600_autumnLeaf.yellow.png");
		params46.put("seImageSize", new Dimension(65, 55));

		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		// 0610_leaf_01 has the same nw/se layout at 52 by 50 and puts its insets last. Where a put
		// falls in the sequence makes no difference to the map.
		b46 = new CornerImageBorder();
		b46.setName("0610_leaf_01_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0610_leaf_01_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("nwImageName", "0610_leaf_01.png");
		params46.put("nwImageSize", new Dimension(52, 50));
		params46.put("seImageName", "0610_leaf_01.png");
		params46.put("seImageSize", new Dimension(52, 50));
		params46.put("seImageRotation", 180);
		params46.put("insets", new Insets(27, 27, 27, 27));
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		// pumpkin halloween
		b46 = new CornerImageBorder();
		// 0160_pumpkin.face uses one unrotated 55 by 50 image in each corner. Insets(31, 27, 25,
		// 27) gives top 31, sides 27 and bottom 25.
		b46.setName("0160_pumpkin.face_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0160_pumpkin.face_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(31, 27, 25, 27));
		params46.put("nwImageName", "0160_pumpkin.face.png");
		params46.put("nwImageSize", new Dimension(55, 50));
		params46.put("neImageName", "0160_pumpkin.face.png");
		params46.put("neImageSize", new Dimension(55, 50));
		params46.put("swImageName", "0160_pumpkin.face.png");
		params46.put("swImageSize", new Dimension(55, 50));
		params46.put("seImageName", "0160_pumpkin.face.png");
		params46.put("seImageSize", new Dimension(55, 50));
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		// The sports corner entries (soccer, basketball and baseball) rotate one image around the
		// corners like the album entries. Soccer is 48 by 48, with 27 on every side.
		b46 = new CornerImageBorder();
		b46.setName("0120_soccer_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0120_soccer_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(27, 27, 27, 27));
		params46.put("nwImageName", "0120_soccer.png");
		params46.put("nwImageSize", new Dimension(48, 48));
		params46.put("neImageName", "0120_soccer.png");
		params46.put("neImageSize", new Dimension(48, 48));
		params46.put("neImageRotation", 90);
		params46.put("swImageName", "0120_soccer.png");
		params46.put("swImageSize", new Dimension(48, 48));
		params46.put("seImageRotation", 180);
		params46.put("seImageName", "0120_soccer.png");
		params46.put("seImageSize", new Dimension(48, 48));
		params46.put("swImageRotation", 270);
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		// Basketball is 45 by 46 with 27 on every side, and it uses the interleaved rotation puts.
		b46 = new CornerImageBorder();
		b46.setName("0100_basketball_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0100_basketball_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(27, 27, 27, 27));
		params46.put("nwImageName", "0100_basketball.png");
		params46.put("nwImageSize", new Dimension(45, 46));

		params46.put("neImageName", "0100_basketball.png");
		params46.put("neImageSize", new Dimension(45, 46));
		params46.put("neImageRotation", 90);

		params46.put("swImageName", "0100_basketball.png");
		params46.put("swImageSize", new Dimension(45, 46));
		params46.put("seImageRotation", 180);

		params46.put("seImageName", "0100_basketball.png");
		params46.put("seImageSize", new Dimension(45, 46));
		params46.put("swImageRotation", 270);

		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		// Baseball sets each rotation next to its own corner (sw 270, se 180), which yields the
		// same map as the interleaved puts. It is 35 by 36, with 20 on every side.
		b46 = new CornerImageBorder();
		b46.setName("0090_baseball_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0090_baseball_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(20, 20, 20, 20));
		params46.put("nwImageName", "0090_baseball.png");

		params46.put("nwImageSize", new Dimension(35, 36));
		params46.put("neImageName", "0090_baseball.png");
		params46.put("neImageSize", new Dimension(35, 36));
		params46.put("neImageRotation", 90);
		params46.put("swImageName", "0090_baseball.png");
		params46.put("swImageSize", new Dimension(35, 36));
		params46.put("swImageRotation", 270);
		params46.put("seImageName", "0090_baseball.png");
		params46.put("seImageSize", new Dimension(35, 36));
		params46.put("seImageRotation", 180);

		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		// Ladybug rotates a 39 by 45 image around the corners, with 17 on every side.
		b46 = new CornerImageBorder();
		b46.setName("0710artistB_Ladybug_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0710artistB_Ladybug_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(17, 17, 17, 17));
		params46.put("nwImageName", "0710artistB_Ladybug.png");
		params46.put("nwImageSize", new Dimension(39, 45));

		params46.put("neImageName", "0710artistB_Ladybug.png");
		params46.put("neImageSize", new Dimension(39, 45));
		params46.put("neImageRotation", 90);

		params46.put("swImageName", "0710artistB_Ladybug.png");
		params46.put("swImageSize", new Dimension(39, 45));
		params46.put("seImageRotation", 180);

		params46.put("seImageName", "0710artistB_Ladybug.png");
		params46.put("seImageSize", new Dimension(39, 45));
		params46.put("swImageRotation", 270);

		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		// The Musical_note, Help and Mr._Sun entries repeat one unrotated 45 by 45 image in all
		// four corners. Their insets are 17, 25 and 20 respectively.
		b46 = new CornerImageBorder();
		b46.setName("0040artistA_Musical_note_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0040artistA_Musical_note_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(17, 17, 17, 17));
		params46.put("nwImageName", "0040artistA_Musical_note.png");
		params46.put("nwImageSize", new Dimension(45, 45));

		params46.put("neImageName", "0040artistA_Musical_note.png");
		params46.put("neImageSize", new Dimension(45, 45));

		params46.put("swImageName", "0040artistA_Musical_note.png");
		params46.put("swImageSize", new Dimension(45, 45));

		params46.put("seImageName", "0040artistA_Musical_note.png");
		params46.put("seImageSize", new Dimension(45, 45));

		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		b46 = new CornerImageBorder();
		b46.setName("0300artistA_Help_red_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0300artistA_Help_red_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(25, 25, 25, 25));
		// The image file name contains parentheses, 0300artistA_Help_(red).png, while the entry
		// name and thumbnail spell it Help_red. The map stores the value exactly as written here.
		params46.put("nwImageName", "0300artistA_Help_(red).png");
		params46.put("nwImageSize", new Dimension(45, 45));

		params46.put("neImageName", "0300artistA_Help_(red).png");
		params46.put("neImageSize", new Dimension(45, 45));

		params46.put("swImageName", "0300artistA_Help_(red).png");
		params46.put("swImageSize", new Dimension(45, 45));

		params46.put("seImageName", "0300artistA_Help_(red).png");
		params46.put("seImageSize", new Dimension(45, 45));

		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		b46 = new CornerImageBorder();
		b46.setName("0030artistC_Mr._Sun_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0030artistC_Mr._Sun_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(20, 20, 20, 20));
		params46.put("nwImageName", "0030artistC_Mr._Sun.png");
		params46.put("nwImageSize", new Dimension(45, 45));

		params46.put("neImageName", "0030artistC_Mr._Sun.png");
		params46.put("neImageSize", new Dimension(45, 45));

		params46.put("swImageName", "0030artistC_Mr._Sun.png");
		params46.put("swImageSize", new Dimension(45, 45));

		params46.put("seImageName", "0030artistC_Mr._Sun.png");
		params46.put("seImageSize", new Dimension(45, 45));

		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		// The last corner entry: a narrow 24 by 46 image, unrotated in each corner, with
		// Insets(30, 12, 12, 12), that is 30 at the top and 12 on the other three sides.
		b46 = new CornerImageBorder();
		b46.setName("0210artistD_cherry_tn");
		b46.setClassName("com.bridevik.swing.dlborders.CornerImageBorder");
		b46.setThumbnailName("0210artistD_cherry_tn.png");
		params46 = new HashMap<String, Object>();
		params46.put("insets", new Insets(30, 12, 12, 12));
		params46.put("nwImageName", "0210artistD_cherry.png");
		params46.put("nwImageSize", new Dimension(24, 46));

		params46.put("neImageName", "0210artistD_cherry.png");
		params46.put("neImageSize", new Dimension(24, 46));

		params46.put("swImageName", "0210artistD_cherry.png");
		params46.put("swImageSize", new Dimension(24, 46));

		params46.put("seImageName", "0210artistD_cherry.png");
		params46.put("seImageSize", new Dimension(24, 46));

		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_CORNER");
		borders.add(b46);

		// Multiplying Borders

		b46 = new MultiplyingImageBorder();
		// A MultiplyingImageBorder takes 'imageNames' (a Vector of file names),
		// 'defaultImageSizes' (a Vector of Dimensions kept at the same length and order as the
		// names) and one 'insets'. Several file names are reused from the corner entries at
		// smaller sizes: 0070flower.red.png is 59 by 57 as a corner and 26 by 25 here.
		b46.setName("multi_flower_tn");
		b46.setClassName("com.bridevik.swing.dlborders.MultiplyingImageBorder");
		b46.setThumbnailName("multi_flower_tn.png");
		params46 = new HashMap<String, Object>();
		// The Vector constructor argument is the initial capacity, not the length. The Vector
		// starts empty, and its length is the number of add calls that follow: two here.
		Vector<String> images = new Vector<String>(2);
		images.add("0070flower.red.png");
		images.add("flower.yellow.png");
		params46.put("imageNames", images);
		Vector<Dimension> imageSizes = new Vector<Dimension>(2);
		imageSizes.add(new Dimension(26, 25));
		imageSizes.add(new Dimension(26, 25));

		// The Vectors themselves go into the map as values, typed as Vector<String> and
		// Vector<Dimension>.
		params46.put("defaultImageSizes", imageSizes);
		params46.put("insets", new Insets(13, 13, 13, 13));
		b46.setParams(params46);
		// Multiplying entries use BORDER_CATEGORY_ORNAMENT, a category no other family in this
		// method uses.
		b46.setCategory("BORDER_CATEGORY_ORNAMENT");
		borders.add(b46);

		// images and imageSizes are reassigned to new Vectors for each entry, so no two entries
		// share a list. multi_flower2 uses 20 by 20 with 15 on every side.
		b46 = new MultiplyingImageBorder();
		b46.setName("multi_flower2_tn");
		b46.setClassName("com.bridevik.swing.dlborders.MultiplyingImageBorder");
		b46.setThumbnailName("multi_flower2_tn.png");
		params46 = new HashMap<String, Object>();
		images = new Vector<String>(2);
		images.add("0028flowers_06.png");
		images.add("flowers_05.png");
		params46.put("imageNames", images);
		imageSizes = new Vector<Dimension>(2);
		imageSizes.add(new Dimension(20, 20));
		imageSizes.add(new Dimension(20, 20));

		params46.put("defaultImageSizes", imageSizes);
		params46.put("insets", new Insets(15, 15, 15, 15));
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_ORNAMENT");
		borders.add(b46);

		// multi_flower3 reuses the two flowers_03 files at 17 by 18, with 20 on every side.
		b46 = new MultiplyingImageBorder();
		b46.setName("multi_flower3_tn");
		b46.setClassName("com.bridevik.swing.dlborders.MultiplyingImageBorder");
		b46.setThumbnailName("multi_flower3_tn.png");
		params46 = new HashMap<String, Object>();
		images = new Vector<String>(2);
		images.add("0140flowers_03.purple.png");
		images.add("flowers_03.red.png");
		params46.put("imageNames", images);
		imageSizes = new Vector<Dimension>(2);
		imageSizes.add(new Dimension(17, 18));
		imageSizes.add(new Dimension(17, 18));

		params46.put("defaultImageSizes", imageSizes);
		params46.put("insets", new Insets(20, 20, 20, 20));
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_ORNAMENT");
		borders.add(b46);

		// multi_flower4 uses the green and blue flower files at 17 by 17, with Insets(30, 25, 25,
		// 25), that is 30 at the top.
		b46 = new MultiplyingImageBorder();
		b46.setName("multi_flower4_tn");
		b46.setClassName("com.bridevik.swing.dlborders.MultiplyingImageBorder");
		b46.setThumbnailName("multi_flower4_tn.png");
		params46 = new HashMap<String, Object>();
		images = new Vector<String>(2);
		images.add("flower.green.png");
		images.add("flower.blue.png");
		params46.put("imageNames", images);
		imageSizes = new Vector<Dimension>(2);
		imageSizes.add(new Dimension(17, 17));
		imageSizes.add(new Dimension(17, 17));
		params46.put("defaultImageSizes", imageSizes);
		params46.put("insets", new Insets(30, 25, 25, 25));
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_ORNAMENT");
		borders.add(b46);

		// The butterfly entries carry four images, one per corner-variant file. Both Vectors are
		// created with capacity 4 and receive four adds each; all four sizes are 23 by 19 here.
		b46 = new MultiplyingImageBorder();
		b46.setName("multi_butterfly_tn");
		b46.setClassName("com.bridevik.swing.dlborders.MultiplyingImageBorder");
		b46.setThumbnailName("multi_butterfly_tn.png");
		params46 = new HashMap<String, Object>();
		images = new Vector<String>(4);
		images.add("butterfly.blueNW.png");
		images.add("butterfly.greenNE.png");
		images.add("butterfly.blueSE.png");
		images.add("butterfly.greenSW.png");
		params46.put("imageNames", images);
		imageSizes = new Vector<Dimension>(4);
		imageSizes.add(new Dimension(23, 19));
		imageSizes.add(new Dimension(23, 19));
		imageSizes.add(new Dimension(23, 19));
		imageSizes.add(new Dimension(23, 19));
		params46.put("defaultImageSizes", imageSizes);
		params46.put("insets", new Insets(15, 15, 15, 15));
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_ORNAMENT");
		borders.add(b46);

		// multi_butterfly2 uses the butterfly_02 files at 16 by 14, with 23 on every side.
		b46 = new MultiplyingImageBorder();
		b46.setName("multi_butterfly2_tn");
		b46.setClassName("com.bridevik.swing.dlborders.MultiplyingImageBorder");
		b46.setThumbnailName("multi_butterfly2_tn.png");
		params46 = new HashMap<String, Object>();
		images = new Vector<String>(4);
		images.add("butterfly_02.redNW.png");
		images.add("butterfly_02.pinkNE.png");
		images.add("butterfly_02.redSE.png");
		images.add("butterfly_02.pinkSW.png");
		params46.put("imageNames", images);
		imageSizes = new Vector<Dimension>(4);
		imageSizes.add(new Dimension(16, 14));
		imageSizes.add(new Dimension(16, 14));
		imageSizes.add(new Dimension(16, 14));
		imageSizes.add(new Dimension(16, 14));
		params46.put("defaultImageSizes", imageSizes);
		params46.put("insets", new Insets(23, 23, 23, 23));
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_ORNAMENT");
		borders.add(b46);

		// Here the two sizes differ: 28 by 24 for the autumn leaf and 29 by 28 for leaf_01. The
		// two Vectors list the files and their sizes in the same order.
		b46 = new MultiplyingImageBorder();
		b46.setName("multi_leaves_tn");
		b46.setClassName("com.bridevik.swing.dlborders.MultiplyingImageBorder");
		b46.setThumbnailName("multi_leaves_tn.png");
		params46 = new HashMap<String, Object>();
		images = new Vector<String>(2);
		images.add("0600_autumnLeaf.yellow.png");
		images.add("0610_leaf_01.png");
		params46.put("imageNames", images);
		imageSizes = new Vector<Dimension>(2);
		imageSizes.add(new Dimension(28, 24));
		imageSizes.add(new Dimension(29, 28));

		params46.put("defaultImageSizes", imageSizes);
		params46.put("insets", new Insets(15, 15, 15, 15));
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_ORNAMENT");
		borders.add(b46);

		// multi_rock also uses two different sizes: 26 by 29 for rock.png and 28 by 31 for
		// rock2.png.
		b46 = new MultiplyingImageBorder();
		b46.setName("multi_rock_tn");
		b46.setClassName("com.bridevik.swing.dlborders.MultiplyingImageBorder");
		b46.setThumbnailName("multi_rock_tn.png");
		params46 = new HashMap<String, Object>();
		images = new Vector<String>(2);
		images.add("rock.png");
		images.add("rock2.png");
		params46.put("imageNames", images);
		imageSizes = new Vector<Dimension>(2);
		imageSizes.add(new Dimension(26, 29));
		imageSizes.add(new Dimension(28, 31));
		params46.put("defaultImageSizes", imageSizes);
		params46.put("insets", new Insets(20, 20, 20, 20));
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_ORNAMENT");
		borders.add(b46);

		// The bead entries list four files, two colours each in a plain and a V-suffixed form, all
		// at 20 by 20 with 16 on every side.
		b46 = new MultiplyingImageBorder();
		b46.setName("multi_beadPurple_tn");
		b46.setClassName("com.bridevik.swing.dlborders.MultiplyingImageBorder");
		b46.setThumbnailName("multi_beadPurple_tn.png");
		params46 = new HashMap<String, Object>();
		images = new Vector<String>(4);
		images.add("beadPurple.png");
		images.add("beadPink.png");
		images.add("beadPurpleV.png");
		images.add("beadPinkV.png");
		params46.put("imageNames", images);
		imageSizes = new Vector<Dimension>(4);
		imageSizes.add(new Dimension(20, 20));
		imageSizes.add(new Dimension(20, 20));
		imageSizes.add(new Dimension(20, 20));
		imageSizes.add(new Dimension(20, 20));
		params46.put("defaultImageSizes", imageSizes);
		params46.put("insets", new Insets(16, 16, 16, 16));
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_ORNAMENT");
		borders.add(b46);

		b46 = new MultiplyingImageBorder();
		b46.setName("multi_beadGreen_tn");
		b46.setClassName("com.bridevik.swing.dlborders.MultiplyingImageBorder");
		b46.setThumbnailName("multi_beadGreen_tn.png");
		params46 = new HashMap<String, Object>();
		images = new Vector<String>(4);
		images.add("beadCyan.png");
		images.add("beadGreen.png");
		images.add("beadCyanV.png");
		images.add("beadGreenV.png");
		params46.put("imageNames", images);
		imageSizes = new Vector<Dimension>(4);
		imageSizes.add(new Dimension(20, 20));
		imageSizes.add(new Dimension(20, 20));
		imageSizes.add(new Dimension(20, 20));
		imageSizes.add(new Dimension(20, 20));
		params46.put("defaultImageSizes", imageSizes);
		params46.put("insets", new Insets(16, 16, 16, 16));
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_ORNAMENT");
		borders.add(b46);

		// Each circle entry pairs a file with its 2-suffixed variant at 20 by 20, with 15 on every
		// side. Purple, red and cyan differ only in file names.
		b46 = new MultiplyingImageBorder();
		b46.setName("multi_circlePurple_tn");
		b46.setClassName("com.bridevik.swing.dlborders.MultiplyingImageBorder");
		b46.setThumbnailName("multi_circlePurple_tn.png");
		params46 = new HashMap<String, Object>();
		images = new Vector<String>(2);
		images.add("circlesPurple.png");
		images.add("circlesPurple2.png");
		params46.put("imageNames", images);
		imageSizes = new Vector<Dimension>(2);
		imageSizes.add(new Dimension(20, 20));
		imageSizes.add(new Dimension(20, 20));
		params46.put("defaultImageSizes", imageSizes);
		params46.put("insets", new Insets(15, 15, 15, 15));
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_ORNAMENT");
		borders.add(b46);

		b46 = new MultiplyingImageBorder();
		b46.setName("multi_circleRed_tn");
		b46.setClassName("com.bridevik.swing.dlborders.MultiplyingImageBorder");
		b46.setThumbnailName("multi_circleRed_tn.png");
		params46 = new HashMap<String, Object>();
		images = new Vector<String>(2);
		images.add("circlesRed.png");
		images.add("circlesRed2.png");
		params46.put("imageNames", images);
		imageSizes = new Vector<Dimension>(2);
		imageSizes.add(new Dimension(20, 20));
		imageSizes.add(new Dimension(20, 20));
		params46.put("defaultImageSizes", imageSizes);
		params46.put("insets", new Insets(15, 15, 15, 15));
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_ORNAMENT");
		borders.add(b46);

		b46 = new MultiplyingImageBorder();
		b46.setName("multi_circleCyan_tn");
		b46.setClassName("com.bridevik.swing.dlborders.MultiplyingImageBorder");
		b46.setThumbnailName("multi_circleCyan_tn.png");
		params46 = new HashMap<String, Object>();
		images = new Vector<String>(2);
		images.add("circlesCyan.png");
		images.add("circlesCyan2.png");
		params46.put("imageNames", images);
		imageSizes = new Vector<Dimension>(2);
		imageSizes.add(new Dimension(20, 20));
		imageSizes.add(new Dimension(20, 20));
		params46.put("defaultImageSizes", imageSizes);
		params46.put("insets", new Insets(15, 15, 15, 15));
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_ORNAMENT");
		borders.add(b46);

		// multi_heart uses the valentines file and its purple variant at 14 by 13.
		b46 = new MultiplyingImageBorder();
		b46.setName("multi_heart_tn");
		b46.setClassName("com.bridevik.swing.dlborders.MultiplyingImageBorder");
		b46.setThumbnailName("multi_heart_tn.png");
		params46 = new HashMap<String, Object>();
		images = new Vector<String>(2);
		images.add("0080_valentines.png");
		images.add("0080_valentines.purple.png");
		params46.put("imageNames", images);
		imageSizes = new Vector<Dimension>(2);
		imageSizes.add(new Dimension(14,13));
		imageSizes.add(new Dimension(14,13));
		params46.put("defaultImageSizes", imageSizes);
		params46.put("insets", new Insets(15, 15, 15, 15));
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_ORNAMENT");
		borders.add(b46);

		// multi_star reuses the two star corner files at 20 by 19.
		b46 = new MultiplyingImageBorder();
		b46.setName("multi_star_tn");
		b46.setClassName("com.bridevik.swing.dlborders.MultiplyingImageBorder");
		b46.setThumbnailName("multi_star_tn.png");
		params46 = new HashMap<String, Object>();
		images = new Vector<String>(2);
		images.add("0240_star_02.redGreen.png");
		images.add("0250_star_02.red.png");
		params46.put("imageNames", images);
		imageSizes = new Vector<Dimension>(2);
		imageSizes.add(new Dimension(20, 19));
		imageSizes.add(new Dimension(20, 19));
		params46.put("defaultImageSizes", imageSizes);
		params46.put("insets", new Insets(15, 15, 15, 15));
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_ORNAMENT");
		borders.add(b46);

		// multi_sports gives soccer 20 by 20 and basketball 19 by 19. It is the last multiplying
		// entry.
		b46 = new MultiplyingImageBorder();
		b46.setName("multi_sports_tn");
		b46.setClassName("com.bridevik.swing.dlborders.MultiplyingImageBorder");
		b46.setThumbnailName("multi_sports_tn.png");
		params46 = new HashMap<String, Object>();
		images = new Vector<String>(2);
		images.add("0120_soccer.png");
		images.add("0100_basketball.png");
		params46.put("imageNames", images);
		imageSizes = new Vector<Dimension>(2);
		imageSizes.add(new Dimension(20, 20));
		imageSizes.add(new Dimension(19, 19));
		params46.put("defaultImageSizes", imageSizes);
		params46.put("insets", new Insets(15, 15, 15, 15));
		b46.setParams(params46);
		b46.setCategory("BORDER_CATEGORY_ORNAMENT");
		borders.add(b46);

		// end multiplying images
		PictureBorder b49 = new BristleStrokeBorder();
		// A BristleStrokeBorder is drawn from parameters rather than image files. 'strokeWidth'
		// 30f and 'thickness' 0.75f are stored as Float, and 'strokeColor' as a Color constant. It
		// shares BORDER_CATEGORY_BRUSH with the fuzzy image entries, so that category holds two
		// border classes.
		b49.setName("bristleStroke_tn");
		b49.setClassName(
				"com.bridevik.swing.dlborders.BristleStrokeBorder");
		b49.setThumbnailName("bristleStroke_tn.png");
		Map<String, Object> params49 = new HashMap<String, Object>();

		// The f suffix matters: 30f autoboxes to Float, whereas 30 would become an Integer, and a
		// reader that casts the value to Float would then throw ClassCastException.
		params49.put("strokeWidth", 30f);
		params49.put("thickness", 0.75f);
		params49.put("strokeColor", Color.BLACK);

		b49.setParams(params49);
		b49.setCategory("BORDER_CATEGORY_BRUSH");
		borders.add(b49);

		// The white variant differs only in strokeColor: Color.WHITE instead of Color.BLACK.
		b49 = new BristleStrokeBorder();
		b49.setName("bristleStrokeWhite_tn");
		b49.setClassName(
				"com.bridevik.swing.dlborders.BristleStrokeBorder");
		b49.setThumbnailName("bristleStrokeWhite_tn.png");
		params49 = new HashMap<String, Object>();

		params49.put("strokeWidth", 30f);
		params49.put("thickness", 0.75f);
		params49.put("strokeColor", Color.WHITE);

		b49.setParams(params49);
		b49.setCategory("BORDER_CATEGORY_BRUSH");
		borders.add(b49);

		PictureBorder b52 = new RoundedRectangleBorder();
		Map<String, Object> params52 = new HashMap<String, Object>();

		// From here on, b52 and params52 serve the rest of the catalogue, except ellipse_tn, which
		// gets its own b51 and params51. The TextBorder entries start here.
		b52 = new TextBorder();

		// Each letter entry is a TextBorder with two String parameters: 'text' holds one capital
		// letter and 'fontName' holds a font name. The name and thumbnail are that letter followed
		// by _tn. The entries run A to Z in order, under BORDER_CATEGORY_LETTER.
		b52.setName("A_tn");
		b52.setClassName("com.bridevik.swing.dlborders.TextBorder");
		b52.setThumbnailName("A_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		// The text value is a one-character String, not a char, and the map stores it as written.
		params52.put("text", "A");

		// Every letter names the same font, so changing the font for the set means changing 26
		// literals.
		params52.put("fontName", "Arial");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_LETTER");
		borders.add(b52);

		b52 = new TextBorder();

		// B through Z repeat A's block, changing only the letter in the name, the thumbnail and
		// the text value; each letter gets its own freshly created map.
		b52.setName("B_tn");
		b52.setClassName("com.bridevik.swing.dlborders.TextBorder");
		b52.setThumbnailName("B_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("text", "B");

		params52.put("fontName", "Arial");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_LETTER");
		borders.add(b52);

		b52 = new TextBorder();

		b52.setName("C_tn");
		b52.setClassName("com.bridevik.swing.dlborders.TextBorder");
		b52.setThumbnailName("C_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("text", "C");

		params52.put("fontName", "Arial");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_LETTER");
		borders.add(b52);

		b52 = new TextBorder();

		b52.setName("D_tn");
		b52.setClassName("com.bridevik.swing.dlborders.TextBorder");
		b52.setThumbnailName("D_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("text", "D");

		params52.put("fontName", "Arial");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_LETTER");
		borders.add(b52);

		b52 = new TextBorder();

		b52.setName("E_tn");
		b52.setClassName("com.bridevik.swing.dlborders.TextBorder");
		b52.setThumbnailName("E_tn.png");

		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("text", "E");

		params52.put("fontName", "Arial");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_LETTER");
		borders.add(b52);

		b52 = new TextBorder();

		b52.setName("F_tn");
		b52.setClassName("com.bridevik.swing.dlborders.TextBorder");
		b52.setThumbnailName("F_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();
		params52.put("text", "F");

		params52.put("fontName", "Arial");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_LETTER");
		borders.add(b52);

		b52 = new TextBorder();

		b52.setName("G_tn");
		b52.setClassName("com.bridevik.swing.dlborders.TextBorder");
		b52.setThumbnailName("G_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("text", "G");

		params52.put("fontName", "Arial");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_LETTER");
		borders.add(b52);

		b52 = new TextBorder();

		b52.setName("H_tn");
		b52.setClassName("com.bridevik.swing.dlborders.TextBorder");
		b52.setThumbnailName("H_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("text", "H");

		params52.put("fontName", "Arial");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_LETTER");
		borders.add(b52);

		b52 = new TextBorder();

		b52.setName("I_tn");
		b52.setClassName("com.bridevik.swing.dlborders.TextBorder");
		b52.setThumbnailName("I_tn.png");

		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("text", "I");

		params52.put("fontName", "Arial");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_LETTER");
		borders.add(b52);

		b52 = new TextBorder();

		b52.setName("J_tn");
		b52.setClassName("com.bridevik.swing.dlborders.TextBorder");
		b52.setThumbnailName("J_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("text", "J");

		params52.put("fontName", "Arial");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_LETTER");
		borders.add(b52);

		b52 = new TextBorder();

		b52.setName("K_tn");
		b52.setClassName("com.bridevik.swing.dlborders.TextBorder");
		b52.setThumbnailName("K_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("text", "K");

		params52.put("fontName", "Arial");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_LETTER");
		borders.add(b52);

		b52 = new TextBorder();

		b52.setName("L_tn");
		b52.setClassName("com.bridevik.swing.dlborders.TextBorder");
		b52.setThumbnailName("L_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("text", "L");

		params52.put("fontName", "Arial");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_LETTER");
		borders.add(b52);

		b52 = new TextBorder();

		b52.setName("M_tn");
		b52.setClassName("com.bridevik.swing.dlborders.TextBorder");
		b52.setThumbnailName("M_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("text", "M");

		params52.put("fontName", "Arial");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_LETTER");
		borders.add(b52);

		b52 = new TextBorder();

		b52.setName("N_tn");
		b52.setClassName("com.bridevik.swing.dlborders.TextBorder");
		b52.setThumbnailName("N_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("text", "N");

		params52.put("fontName", "Arial");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_LETTER");
		borders.add(b52);

		b52 = new TextBorder();

		b52.setName("O_tn");
		b52.setClassName("com.bridevik.swing.dlborders.TextBorder");
		b52.setThumbnailName("O_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("text", "O");

		params52.put("fontName", "Arial");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_LETTER");
		borders.add(b52);

		b52 = new TextBorder();

		b52.setName("P_tn");
		b52.setClassName("com.bridevik.swing.dlborders.TextBorder");
		b52.setThumbnailName("P_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("text", "P");

		params52.put("fontName", "Arial");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_LETTER");
		borders.add(b52);

		b52 = new TextBorder();

		b52.setName("Q_tn");
		b52.setClassName("com.bridevik.swing.dlborders.TextBorder");
		b52.setThumbnailName("Q_tn.png");

		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("text", "Q");

		params52.put("fontName", "Arial");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_LETTER");
		borders.add(b52);

		b52 = new TextBorder();

		b52.setName("R_tn");
		b52.setClassName("com.bridevik.swing.dlborders.TextBorder");
		b52.setThumbnailName("R_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("text", "R");

		params52.put("fontName", "Arial");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_LETTER");
		borders.add(b52);

		b52 = new TextBorder();

		b52.setName("S_tn");
		b52.setClassName("com.bridevik.swing.dlborders.TextBorder");
		b52.setThumbnailName("S_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("text", "S");

		params52.put("fontName", "Arial");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_LETTER");
		borders.add(b52);

		b52 = new TextBorder();

		b52.setName("T_tn");
		b52.setClassName("com.bridevik.swing.dlborders.TextBorder");
		b52.setThumbnailName("T_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("text", "T");

		params52.put("fontName", "Arial");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_LETTER");
		borders.add(b52);

		b52 = new TextBorder();

		b52.setName("U_tn");
		b52.setClassName("com.bridevik.swing.dlborders.TextBorder");
		b52.setThumbnailName("U_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("text", "U");

		params52.put("fontName", "Arial");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_LETTER");
		borders.add(b52);

		b52 = new TextBorder();

		b52.setName("V_tn");
		b52.setClassName("com.bridevik.swing.dlborders.TextBorder");
		b52.setThumbnailName("V_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("text", "V");

		params52.put("fontName", "Arial");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_LETTER");
		borders.add(b52);

		b52 = new TextBorder();

		b52.setName("W_tn");
		b52.setClassName("com.bridevik.swing.dlborders.TextBorder");
		b52.setThumbnailName("W_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("text", "W");

		params52.put("fontName", "Arial");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_LETTER");
		borders.add(b52);

		b52 = new TextBorder();

		b52.setName("X_tn");
		b52.setClassName("com.bridevik.swing.dlborders.TextBorder");
		b52.setThumbnailName("X_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("text", "X");

		params52.put("fontName", "Arial");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_LETTER");
		borders.add(b52);

		b52 = new TextBorder();

		b52.setName("Y_tn");
		b52.setClassName("com.bridevik.swing.dlborders.TextBorder");
		b52.setThumbnailName("Y_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("text", "Y");

		params52.put("fontName", "Arial");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_LETTER");
		borders.add(b52);

		b52 = new TextBorder();

		// Z closes the letter set. The next entry switches to FlowerBorder and the deprecated
		// group.
		b52.setName("Z_tn");
		b52.setClassName("com.bridevik.swing.dlborders.TextBorder");
		b52.setThumbnailName("Z_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("text", "Z");

		params52.put("fontName", "Arial");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_LETTER");
		borders.add(b52);

		// flower_tn is a FlowerBorder with an empty map, leaving every setting to the class. It
		// opens the BORDER_CATEGORY_DEPRECATED run, whose entries are built and saved exactly like
		// all the others.
		b52 = new FlowerBorder();

		b52.setName("flower_tn");
		b52.setClassName("com.bridevik.swing.dlborders.FlowerBorder");
		b52.setThumbnailName("flower_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_DEPRECATED");
		borders.add(b52);

		// MultiRectangleBorder takes 'ratio1' 2, 'ratio2' 3 and 'arc' 20 as Integers, and 'gap' 3f
		// as a Float. The small variant further down uses 4, 6, 3 and 1.5f.
		b52 = new MultiRectangleBorder();

		b52.setName("multiRectangle_tn");
		b52.setClassName(
				"com.bridevik.swing.dlborders.MultiRectangleBorder");
		b52.setThumbnailName("multiRectangle_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("ratio1", 2);
		params52.put("ratio2", 3);

		params52.put("arc", 20);

		params52.put("gap", 3f);

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_DEPRECATED");
		borders.add(b52);

		// The outline shape entries give 'color' as a six-digit hex String without '#', not as a
		// Color, and 'stroke' as an Integer. Nothing here converts the String, so the map holds it
		// as text.
		b52 = new EllipseBorder();

		b52.setName("ellipseBlack_tn");
		b52.setClassName("com.bridevik.swing.dlborders.EllipseBorder");
		b52.setThumbnailName("ellipseBlack_tn.png");
		params52 = new HashMap<String, Object>();

		params52.put("color", "000000");
		params52.put("stroke", 4);

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_DEPRECATED");
		borders.add(b52);

		// In most black and white pairs the white one has the larger stroke: ellipse 4 and 5,
		// rounded rectangle 3 and 4, diamond 6 and 7. Heart and flower use 7 for both.
		b52 = new EllipseBorder();

		b52.setName("ellipseWhite_tn");
		b52.setClassName("com.bridevik.swing.dlborders.EllipseBorder");
		b52.setThumbnailName("ellipseWhite_tn.png");
		params52 = new HashMap<String, Object>();

		params52.put("color", "ffffff");
		params52.put("stroke", 5);

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_DEPRECATED");
		borders.add(b52);

		// RoundedRectangleBorder adds 'archWidth' and 'archHeight', both 100.0f and stored as
		// Float, alongside the colour string and a stroke of 3.
		b52 = new RoundedRectangleBorder();

		b52.setName("roundedRectBlack_tn");
		b52.setClassName(
				"com.bridevik.swing.dlborders.RoundedRectangleBorder");
		b52.setThumbnailName("roundedRectBlack_tn.png");
		params52 = new HashMap<String, Object>();

		params52.put("archWidth", 100.0f);

		params52.put("archHeight", 100.0f);

		params52.put("color", "000000");
		params52.put("stroke", 3);

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_DEPRECATED");
		borders.add(b52);

		b52 = new RoundedRectangleBorder();

		b52.setName("roundedRectWhite_tn");
		b52.setClassName(
				"com.bridevik.swing.dlborders.RoundedRectangleBorder");
		b52.setThumbnailName("roundedRectWhite_tn.png");
		params52 = new HashMap<String, Object>();

		params52.put("archWidth", 100.0f);

		params52.put("archHeight", 100.0f);

		params52.put("color", "ffffff");
		params52.put("stroke", 4);

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_DEPRECATED");
		borders.add(b52);

		// diamondBlack uses stroke 6 and diamondWhite uses 7.
		b52 = new DiamondBorder();

		b52.setName("diamondBlack_tn");
		b52.setClassName("com.bridevik.swing.dlborders.DiamondBorder");
		b52.setThumbnailName("diamondBlack_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("color", "000000");
		params52.put("stroke", 6);

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_DEPRECATED");
		borders.add(b52);

		b52 = new DiamondBorder();

		b52.setName("diamondWhite_tn");
		b52.setClassName("com.bridevik.swing.dlborders.DiamondBorder");
		b52.setThumbnailName("diamondWhite_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("color", "ffffff");
		params52.put("stroke", 7);

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_DEPRECATED");
		borders.add(b52);

		// Pentagon strokes are 5 for black and 6 for white; octagon strokes are 4 and 5.
		b52 = new PentagonBorder();

		b52.setName("pentagonBlack_tn");
		b52.setClassName("com.bridevik.swing.dlborders.PentagonBorder");
		b52.setThumbnailName("pentagonBlack_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("color", "000000");
		params52.put("stroke", 5);

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_DEPRECATED");
		borders.add(b52);

		b52 = new PentagonBorder();

		b52.setName("pentagonWhite_tn");
		b52.setClassName("com.bridevik.swing.dlborders.PentagonBorder");
		b52.setThumbnailName("pentagonWhite_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("color", "ffffff");

		params52.put("stroke", 6);

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_DEPRECATED");
		borders.add(b52);

		b52 = new OctagonBorder();

		b52.setName("octagonBlack_tn");
		b52.setClassName("com.bridevik.swing.dlborders.OctagonBorder");
		b52.setThumbnailName("octagonBlack_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("color", "000000");
		params52.put("stroke", 4);

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_DEPRECATED");
		borders.add(b52);

		b52 = new OctagonBorder();

		b52.setName("octagonWhite_tn");
		b52.setClassName("com.bridevik.swing.dlborders.OctagonBorder");
		b52.setThumbnailName("octagonWhite_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("color", "ffffff");
		params52.put("stroke", 5);

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_DEPRECATED");
		borders.add(b52);

		// The star pair uses much heavier strokes, 14 for black and 16 for white; star8 further
		// down uses 16 and 18.
		b52 = new StarBorder();

		b52.setName("starBlack_tn");
		b52.setClassName("com.bridevik.swing.dlborders.StarBorder");
		b52.setThumbnailName("starBlack_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("color", "000000");
		params52.put("stroke", 14);

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_DEPRECATED");
		borders.add(b52);

		b52 = new StarBorder();

		b52.setName("starWhite_tn");
		b52.setClassName("com.bridevik.swing.dlborders.StarBorder");
		b52.setThumbnailName("starWhite_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("color", "ffffff");
		params52.put("stroke", 16);

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_DEPRECATED");
		borders.add(b52);

		// Snowflake strokes are 7 and 8.
		b52 = new SnowflakeBorder();

		b52.setName("snowflakeBlack_tn");
		b52.setClassName("com.bridevik.swing.dlborders.SnowflakeBorder");
		b52.setThumbnailName("snowflakeBlack_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("color", "000000");
		params52.put("stroke", 7);

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_DEPRECATED");
		borders.add(b52);

		b52 = new SnowflakeBorder();

		b52.setName("snowflakeWhite_tn");
		b52.setClassName("com.bridevik.swing.dlborders.SnowflakeBorder");
		b52.setThumbnailName("snowflakeWhite_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("color", "ffffff");
		params52.put("stroke", 8);

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_DEPRECATED");
		borders.add(b52);

		b52 = new Star8Border();

		b52.setName("star8Black_tn");
		b52.setClassName("com.bridevik.swing.dlborders.Star8Border");
		b52.setThumbnailName("star8Black_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("color", "000000");
		params52.put("stroke", 16);

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_DEPRECATED");
		borders.add(b52);

		b52 = new Star8Border();

		b52.setName("star8White_tn");
		b52.setClassName("com.bridevik.swing.dlborders.Star8Border");
		b52.setThumbnailName("star8White_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("color", "ffffff");
		params52.put("stroke", 18);

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_DEPRECATED");
		borders.add(b52);

		// Heart uses stroke 7 for both colours, as does the flower pair that follows.
		b52 = new HeartBorder();

		b52.setName("heartBlack_tn");
		b52.setClassName("com.bridevik.swing.dlborders.HeartBorder");
		b52.setThumbnailName("heartBlack_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("color", "000000");
		params52.put("stroke", 7);

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_DEPRECATED");
		borders.add(b52);

		b52 = new HeartBorder();

		b52.setName("heartWhite_tn");
		b52.setClassName("com.bridevik.swing.dlborders.HeartBorder");
		b52.setThumbnailName("heartWhite_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("color", "ffffff");
		params52.put("stroke", 7);

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_DEPRECATED");
		borders.add(b52);

		// flowerBlack and flowerWhite are the second and third FlowerBorder entries. Unlike
		// flower_tn, they carry color and stroke keys.
		b52 = new FlowerBorder();

		b52.setName("flowerBlack_tn");
		b52.setClassName("com.bridevik.swing.dlborders.FlowerBorder");
		b52.setThumbnailName("flowerBlack_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("color", "000000");
		params52.put("stroke", 7);

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_DEPRECATED");
		borders.add(b52);

		b52 = new FlowerBorder();

		b52.setName("flowerWhite_tn");
		b52.setClassName("com.bridevik.swing.dlborders.FlowerBorder");
		b52.setThumbnailName("flowerWhite_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("color", "ffffff");
		params52.put("stroke", 7);

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_DEPRECATED");
		borders.add(b52);

		// roundedRect_tn starts BORDER_CATEGORY_GEOMETRIC. It carries only the two arch sizes,
		// 100.0f each, with no color or stroke key.
		b52 = new RoundedRectangleBorder();

		b52.setName("roundedRect_tn");
		b52.setClassName(
				"com.bridevik.swing.dlborders.RoundedRectangleBorder");
		b52.setThumbnailName("roundedRect_tn.png");
		params52 = new HashMap<String, Object>();

		params52.put("archWidth", 100.0f);

		params52.put("archHeight", 100.0f);

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_GEOMETRIC");
		borders.add(b52);

		// A MaskingBorder takes the mask image file under 'image'. In the geometric group, drawn
		// shape entries and mask entries alternate: the rectangle mask follows the rounded
		// rectangle, the circle mask follows the ellipse, and so on.
		b52 = new MaskingBorder();

		b52.setName("mask-01-shape-010-rectangle_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-01-shape-010-rectangle_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-01-shape-010-rectangle.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_GEOMETRIC");
		borders.add(b52);

		// ellipse_tn alone uses its own variable b51 and map params51. Its map stays empty, so
		// every setting is left to EllipseBorder.
		PictureBorder b51 = new EllipseBorder();

		b51.setName("ellipse_tn");
		b51.setClassName("com.bridevik.swing.dlborders.EllipseBorder");
		b51.setThumbnailName("ellipse_tn.png");
		Map<String, Object> params51 = new HashMap<String, Object>();

		b51.setParams(params51);

		b51.setCategory("BORDER_CATEGORY_GEOMETRIC");
		borders.add(b51);

		b52 = new MaskingBorder();

		// The circle mask is numbered 015, between the rectangle at 010 and the star at 020, which
		// matches its place after the ellipse.
		b52.setName("mask-01-shape-015-circle_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-01-shape-015-circle_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-01-shape-015-circle.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_GEOMETRIC");
		borders.add(b52);

		// star_tn passes an empty map, as do diamond_tn, heart_tn, star8_tn, pentagon_tn,
		// octagon_tn and snowflake_tn below.
		b52 = new StarBorder();

		b52.setName("star_tn");
		b52.setClassName("com.bridevik.swing.dlborders.StarBorder");
		b52.setThumbnailName("star_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_GEOMETRIC");
		borders.add(b52);

		// Five masks set 'scale' to Boolean.FALSE: the star, heart, pentagon_f, octagon_f and
		// snowflake_f entries. Every other mask leaves the key out of its map, so for those, what
		// happens with scale is whatever MaskingBorder does when the key is missing.
		b52 = new MaskingBorder();

		b52.setName("mask-01-shape-020-star_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-01-shape-020-star_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-01-shape-020-star.png");

		params52.put("scale", Boolean.FALSE);

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_GEOMETRIC");
		borders.add(b52);

		b52 = new DiamondBorder();

		b52.setName("diamond_tn");
		b52.setClassName("com.bridevik.swing.dlborders.DiamondBorder");
		b52.setThumbnailName("diamond_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_GEOMETRIC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-01-shape-025-diamond_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-01-shape-025-diamond_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-01-shape-025-diamond.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_GEOMETRIC");
		borders.add(b52);

		b52 = new HeartBorder();

		b52.setName("heart_tn");
		b52.setClassName("com.bridevik.swing.dlborders.HeartBorder");
		b52.setThumbnailName("heart_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_GEOMETRIC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-01-shape-030-heart_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-01-shape-030-heart_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-01-shape-030-heart.png");

		params52.put("scale", Boolean.FALSE);

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_GEOMETRIC");
		borders.add(b52);

		// star8_tn is categorised as BORDER_CATEGORY_DEPRECATED even though it sits among
		// geometric entries. The category string is what gets saved, not the entry's position in
		// the code.
		b52 = new Star8Border();
		b52.setName("star8_tn");
		b52.setClassName("com.bridevik.swing.dlborders.Star8Border");
		b52.setThumbnailName("star8_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_DEPRECATED");
		borders.add(b52);

		b52 = new PentagonBorder();

		b52.setName("pentagon_tn");
		b52.setClassName("com.bridevik.swing.dlborders.PentagonBorder");
		b52.setThumbnailName("pentagon_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_GEOMETRIC");
		borders.add(b52);

		b52 = new MaskingBorder();

		// The _f masks drop the mask- prefix that the other mask file names use: pentagon_f.png,
		// octagon_f.png and snowflake_f.png.
		b52.setName("pentagon_f_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("pentagon_f_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "pentagon_f.png");

		params52.put("scale", Boolean.FALSE);

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_GEOMETRIC");
		borders.add(b52);

		b52 = new OctagonBorder();

		b52.setName("octagon_tn");
		b52.setClassName("com.bridevik.swing.dlborders.OctagonBorder");
		b52.setThumbnailName("octagon_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_GEOMETRIC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("octagon_f_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("octagon_f_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "octagon_f.png");

		params52.put("scale", Boolean.FALSE);

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_GEOMETRIC");
		borders.add(b52);

		b52 = new SnowflakeBorder();

		b52.setName("snowflake_tn");
		b52.setClassName("com.bridevik.swing.dlborders.SnowflakeBorder");
		b52.setThumbnailName("snowflake_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_GEOMETRIC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("snowflake_f_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("snowflake_f_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "snowflake_f.png");

		params52.put("scale", Boolean.FALSE);

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_GEOMETRIC");
		borders.add(b52);

		// The numbered shape masks from here run 050, 060, 080, 100 and 130, then 140 and 150
		// after the small multi-rectangle. Shape 110 is filed under BORDER_CATEGORY_MASK_BRUSH and
		// 120 under BORDER_CATEGORY_MASK_MISC, further down.
		b52 = new MaskingBorder();

		b52.setName("mask-01-shape-050_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-01-shape-050_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-01-shape-050.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_GEOMETRIC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-01-shape-060_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-01-shape-060_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-01-shape-060.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_GEOMETRIC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-01-shape-080_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-01-shape-080_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-01-shape-080.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_GEOMETRIC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-01-shape-100_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-01-shape-100_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-01-shape-100.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_GEOMETRIC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-01-shape-130_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-01-shape-130_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-01-shape-130.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_GEOMETRIC");
		borders.add(b52);

		// Compared with multiRectangle_tn, this entry doubles both ratios (2 and 3 become 4 and
		// 6), lowers arc from 20 to 3 and halves gap from 3f to 1.5f. It is filed as GEOMETRIC
		// rather than DEPRECATED.
		b52 = new MultiRectangleBorder();

		b52.setName("multiRectangleSmall_tn");
		b52.setClassName(
				"com.bridevik.swing.dlborders.MultiRectangleBorder");
		b52.setThumbnailName("multiRectangleSmall_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("ratio1", 4);
		params52.put("ratio2", 6);

		params52.put("arc", 3);

		params52.put("gap", 1.5f);

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_GEOMETRIC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-01-shape-140_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-01-shape-140_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-01-shape-140.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_GEOMETRIC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-01-shape-150_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-01-shape-150_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-01-shape-150.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_GEOMETRIC");
		borders.add(b52);

		// BORDER_CATEGORY_MASK_BRUSH starts here. The brush masks are appended as 105, 110 and 120
		// first, then 010 up to 103, so their Vector order is not numeric.
		b52 = new MaskingBorder();

		b52.setName("mask-brush-105_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-brush-105_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-brush-105.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_BRUSH");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-brush-110_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-brush-110_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-brush-110.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_BRUSH");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-brush-120_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-brush-120_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-brush-120.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_BRUSH");
		borders.add(b52);

		b52 = new MaskingBorder();

		// mask-brush-010 begins the lower-numbered run of brush masks. Like all the masks in this
		// run, it carries no parameter other than the image.
		b52.setName("mask-brush-010_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-brush-010_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-brush-010.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_BRUSH");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-brush-020_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-brush-020_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-brush-020.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_BRUSH");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-brush-030_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-brush-030_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-brush-030.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_BRUSH");
		borders.add(b52);
		b52 = new MaskingBorder();

		b52.setName("mask-brush-040_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-brush-040_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-brush-040.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_BRUSH");
		borders.add(b52);
		b52 = new MaskingBorder();

		b52.setName("mask-brush-050_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-brush-050_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-brush-050.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_BRUSH");
		borders.add(b52);
		b52 = new MaskingBorder();

		b52.setName("mask-brush-060_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-brush-060_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-brush-060.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_BRUSH");
		borders.add(b52);
		b52 = new MaskingBorder();

		b52.setName("mask-brush-070_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-brush-070_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-brush-070.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_BRUSH");
		borders.add(b52);
		b52 = new MaskingBorder();

		b52.setName("mask-brush-080_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-brush-080_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-brush-080.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_BRUSH");
		borders.add(b52);
		b52 = new MaskingBorder();

		b52.setName("mask-brush-090_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-brush-090_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-brush-090.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_BRUSH");
		borders.add(b52);
		// 093 and 097 fall between 090 and 100, so this run is unevenly numbered; it ends with
		// 103.
		b52 = new MaskingBorder();

		b52.setName("mask-brush-093_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-brush-093_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-brush-093.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_BRUSH");
		borders.add(b52);
		b52 = new MaskingBorder();

		b52.setName("mask-brush-097_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-brush-097_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-brush-097.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_BRUSH");
		borders.add(b52);
		b52 = new MaskingBorder();

		b52.setName("mask-brush-100_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-brush-100_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-brush-100.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_BRUSH");
		borders.add(b52);
		b52 = new MaskingBorder();

		b52.setName("mask-brush-103_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-brush-103_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-brush-103.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_BRUSH");
		borders.add(b52);

		// mask-01-shape-110 is the only shape-numbered mask filed under
		// BORDER_CATEGORY_MASK_BRUSH.
		b52 = new MaskingBorder();

		b52.setName("mask-01-shape-110_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-01-shape-110_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-01-shape-110.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_BRUSH");
		borders.add(b52);

		// BORDER_CATEGORY_MASK_TEXTURE holds five texture masks: 010, 015, 020, 050 and 060.
		b52 = new MaskingBorder();

		b52.setName("mask-bz-texture-010_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-bz-texture-010_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-bz-texture-010.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_TEXTURE");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-bz-texture-015_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-bz-texture-015_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-bz-texture-015.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_TEXTURE");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-bz-texture-020_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-bz-texture-020_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-bz-texture-020.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_TEXTURE");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-bz-texture-050_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-bz-texture-050_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-bz-texture-050.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_TEXTURE");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-bz-texture-060_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-bz-texture-060_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-bz-texture-060.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_TEXTURE");
		borders.add(b52);

		// BORDER_CATEGORY_MASK_MISC starts with the frame masks, numbered 005 to 270. The ornament
		// and scattered masks after them share the same category.
		b52 = new MaskingBorder();

		b52.setName("mask-frame-005_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-frame-005_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-frame-005.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-frame-010_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-frame-010_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-frame-010.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-frame-020_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-frame-020_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-frame-020.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-frame-030_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-frame-030_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-frame-030.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-frame-040_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-frame-040_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-frame-040.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		// The frame numbers skip 050 here, and later skip 140 and 180. Each frame mask still
		// carries only its image file.
		b52.setName("mask-frame-060_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-frame-060_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-frame-060.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-frame-070_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-frame-070_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-frame-070.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-frame-080_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-frame-080_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-frame-080.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-frame-090_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-frame-090_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-frame-090.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-frame-100_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-frame-100_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-frame-100.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-frame-110_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-frame-110_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-frame-110.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-frame-120_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-frame-120_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-frame-120.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-frame-130_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-frame-130_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-frame-130.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-frame-150_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-frame-150_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-frame-150.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-frame-160_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-frame-160_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-frame-160.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-frame-170_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-frame-170_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-frame-170.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-frame-190_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-frame-190_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-frame-190.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-frame-200_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-frame-200_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-frame-200.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-frame-210_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-frame-210_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-frame-210.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-frame-220_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-frame-220_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-frame-220.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-frame-230_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-frame-230_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-frame-230.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-frame-240_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-frame-240_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-frame-240.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-frame-250_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-frame-250_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-frame-250.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-frame-260_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-frame-260_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-frame-260.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-frame-270_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-frame-270_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-frame-270.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		// The ornament masks follow in the same MASK_MISC category, numbered 010 to 310 with gaps.
		b52 = new MaskingBorder();

		b52.setName("mask-ornament-010_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-ornament-010_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-ornament-010.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-ornament-020_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-ornament-020_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-ornament-020.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-ornament-030_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-ornament-030_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-ornament-030.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-ornament-040_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-ornament-040_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-ornament-040.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-ornament-050_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-ornament-050_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-ornament-050.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		// mask-01-shape-120 is a shape-numbered mask filed under BORDER_CATEGORY_MASK_MISC, placed
		// between ornament 050 and ornament 060.
		b52 = new MaskingBorder();

		b52.setName("mask-01-shape-120_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-01-shape-120_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-01-shape-120.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-ornament-060_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-ornament-060_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-ornament-060.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-ornament-070_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-ornament-070_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-ornament-070.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-ornament-080_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-ornament-080_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-ornament-080.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-ornament-090_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-ornament-090_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-ornament-090.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-ornament-100_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-ornament-100_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-ornament-100.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-ornament-110_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-ornament-110_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-ornament-110.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-ornament-120_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-ornament-120_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-ornament-120.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-ornament-130_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-ornament-130_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-ornament-130.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-ornament-140_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-ornament-140_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-ornament-140.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-ornament-150_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-ornament-150_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-ornament-150.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-ornament-160_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-ornament-160_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-ornament-160.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-ornament-170_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-ornament-170_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-ornament-170.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		// The ornament numbers jump from 170 to 200 here, and later from 220 to 240.
		b52.setName("mask-ornament-200_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-ornament-200_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-ornament-200.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-ornament-210_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-ornament-210_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-ornament-210.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-ornament-220_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-ornament-220_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-ornament-220.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-ornament-240_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-ornament-240_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-ornament-240.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-ornament-250_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-ornament-250_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-ornament-250.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-ornament-260_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-ornament-260_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-ornament-260.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-ornament-270_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-ornament-270_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-ornament-270.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-ornament-280_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-ornament-280_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-ornament-280.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-ornament-290_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-ornament-290_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-ornament-290.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-ornament-300_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-ornament-300_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-ornament-300.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-ornament-310_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-ornament-310_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-ornament-310.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		// The scattered masks, 010 to 030, are the last entries in the catalogue.
		b52.setName("mask-scattered-010_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-scattered-010_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-scattered-010.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-scattered-020_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-scattered-020_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-scattered-020.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		borders.add(b52);

		b52 = new MaskingBorder();

		b52.setName("mask-scattered-030_tn");
		b52.setClassName("com.bridevik.swing.dlborders.MaskingBorder");
		b52.setThumbnailName("mask-scattered-030_tn.png");
		params52.clear();
		params52 = new HashMap<String, Object>();

		params52.put("image", "mask-scattered-030.png");

		b52.setParams(params52);
		b52.setCategory("BORDER_CATEGORY_MASK_MISC");
		// This add appends the final entry. Everything after it only saves and reports.
		borders.add(b52);

		// The DAO gets the borders directory from the same ContentManager singleton that main set
		// up, so setDefaultPolicy has already run by the time this path is read.
		PictureBorderDAO pda = new PictureBorderDAO(
				ContentManager.getInstance().getBordersDir());
		// A single save call hands over the whole Vector, including the parts nested inside
		// compound borders through their parents' maps. It runs only if every entry above was
		// built without an exception.
		pda.save(borders);

		// Printed only if save returns normally; an exception from save skips this line and
		// propagates out of main.
		System.out.println("Finished building");
	}
}
