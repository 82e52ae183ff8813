/*
 * Static helpers that build, reshape and scale the picture holders and captions of photo book
 * pages. A PageLayout carries picture holders and caption holders: extractLayout reads them off a
 * page, and layoutPage turns them back into PagePicture and Caption objects with default images
 * and default caption text. Scaling helpers multiply positions and sizes by ratios taken from
 * BookType and SizeCalculator, and the gutter helpers shift x positions when a layout is applied
 * and shift them back when it is saved. Factory methods make default holders and captions, and
 * fill full-page, fixed, punch-out, grid and template pages. The determineOrientation overloads
 * map a width and height to 1 portrait, 2 landscape or 3 square. Many methods change the layouts,
 * pages and holders they are given rather than returning new ones.
 */
package com.bridevik.photobook.helper;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyGeometry2;
import com.bridevik.Messages;
import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.imaging.Imaging;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PageBackground;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.domain.PagePicture;
import com.bridevik.photobook.domain.PictureHolder;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.photobook.util.ImageUtil;
import com.bridevik.photobook.util.SizeCalculator;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.swing.text.MyStyledDocument;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Holds no fields; every method is static and works only on its arguments and on the settings
 * reached through SizeCalculator, PrivateLabelManager and Porting.
 */
public class LayoutHelper {

	/**
	 * Each element must be a Page, or the cast throws ClassCastException.
	 */
	public static void stripImagesAndCaptions(Vector pages) {

		for (Iterator i = pages.iterator(); i.hasNext();) {
			Page page = (Page) i.next();
			stripImagesAndCaptions(page);
		}
	}

	/**
	 * Only content is reset: each picture gets the default image for its holder and each caption
	 * gets the localized default text. Positions, sizes and the number of items stay as they were.
	 */
	public static void stripImagesAndCaptions(Page page) {
		Vector pictures = page.getPictures();
		for (Iterator i = pictures.iterator(); i.hasNext();) {
			PagePicture pic = (PagePicture) i.next();

			pic.setImage(ImageUtil.getDefaultImage(pic.getHolder()));
		}
		Vector captions = page.getCaptions();
		for (Iterator i = captions.iterator(); i.hasNext();) {
			Caption caption = (Caption) i.next();
			caption.getDocument().replaceText(Messages.getString("DEFAULT_CAPTION_TEXT"));
		}
	}

	/**
	 * Extracts a Page's PageLayout
	 */
	public static PageLayout extractLayout(Page page, int orientation, BookType bookType) {
		// The orientation is stored exactly as passed. The holders are gathered in picture order,
		// so the layout's holder list lines up with the page's picture list.
		PageLayout layout = new PageLayout();

		layout.setOrientation(orientation);

		Vector pictures = page.getPictures();
		Vector holders = new Vector(pictures.size());

		for (Iterator i = pictures.iterator(); i.hasNext();) {
			PictureHolder h = ((PagePicture) i.next()).getHolder();

			// Writes each holder's x, y, width and height to standard output as the layout is
			// extracted.
			System.out.println("&&&& Extracting layout, holder in pix x: " + h.getX());
			System.out.println("&&&& Extracting layout, holder in pix y: " + h.getY());
			System.out.println("&&&& Extracting layout, holder in pix width: " + h.getWidth());
			System.out.println("&&&& Extracting layout, holder in pix height: " + h.getHeight());

			holders.add(h);
		}

		layout.setPictureHolders(holders);
		// The captions are given default-text documents in place before they become the layout's
		// caption holders, so the page's own captions also lose their text here.
		layout.setCaptionHolders(prepareDefaultCaptions(page.getCaptions()));

		return layout;
	}

	/**
	 * Each caption gets a new document with the default caption text in sans-serif bold 24, the
	 * UI's darkest gray and alignment value 2. A null vector is returned as null, and the same
	 * vector object comes back otherwise.
	 */
	private static Vector prepareDefaultCaptions(Vector captions) {
		if (captions != null) {
			for (Iterator i = captions.iterator(); i.hasNext();) {
				Caption caption = (Caption) i.next();

				caption.setDocument(new MyStyledDocument(Messages.getString("DEFAULT_CAPTION_TEXT"),
						new Font(Font.SANS_SERIF, Font.BOLD, 24), Porting.getPortingUI().getUISettings()
								.getDarkestGrayColor(), 2));
			}
		}
		return captions;
	}

	/**
	 * Prepare a page for layout thumbnail. Changes Caption to Picture and sets
	 * the pictures to the placeholder image
	 */
	public static void prepareForLayoutThumbnail(Page page) {
		// So here we are taking the page, removing the captions and content,
		// converting the captions to boxes.
		page.setBackground(null);

		// One placeholder image from the resource folder is shared by every picture and every
		// caption bar made below.
		File pictureHolderImage = new File(ApplicationSupport.getResourceFolder().toString() + File.separator
				+ "pictureHolderForThumbnail.jpg");

		Vector pictures = page.getPictures();
		for (Iterator i = pictures.iterator(); i.hasNext();) {
			PagePicture pic = (PagePicture) i.next();
			// Each picture is inset by 12 on all sides, so width and height shrink by 24. For
			// example, a picture at (100, 50) of size 300x200 becomes (112, 62) of size 276x176.
			int dif = 12;
			pic.setX(pic.getX() + dif);
			pic.setY(pic.getY() + dif);
			pic.setWidth(pic.getWidth() - dif - dif);
			pic.setHeight(pic.getHeight() - dif - dif);
			pic.setImage(pictureHolderImage);
			pic.setBorder(null);
		}

		// Now for the little tricky part ...
		// I am going to clone a copy of the caption holders
		Vector<Caption> captions = new Vector<>(page.getCaptions());

		// Now for each one, I am going to create a new picture holder for each
		// row.
		int lineHeight = 18;
		int lineSpacing = 18;
		// The loop walks a copy of the caption vector, so removing a caption from the page inside
		// the loop does not change the vector being iterated.
		for (Iterator i = captions.iterator(); i.hasNext();) {
			Caption caption = (Caption) i.next();
			Rectangle bounds = caption.getBounds();
			int runningY = bounds.y;
			int height = bounds.height;
			// Each caption becomes one 18-high bar for every 36 units of its height, stacked 36
			// apart. For example, a caption 100 high gives 2 bars at y and y+36. A caption less
			// than 36 high gives 0 steps, so it is neither converted nor removed.
			int steps = height / (lineHeight + lineSpacing);
			for (int j = 1; j <= steps; j++) {
				PagePicture pic = new PagePicture();
				PictureHolder holder = new PictureHolder();
				holder.setHeight(lineHeight);
				holder.setWidth(bounds.width);
				holder.setX(bounds.x);
				holder.setY(runningY);
				pic.setHolder(holder);
				pic.setImage(pictureHolderImage);
				// The placeholder fills the bar exactly, starting at the bar's origin.
				Rectangle2D.Float imageLocation = new Rectangle2D.Float(0, 0, holder.getWidth(), holder.getHeight());
				pic.setImageLocation(imageLocation);
				pic.setBorderAllowed(false);
				page.addPicture(pic);
				page.removeCaption(caption);
				runningY += lineHeight + lineSpacing;
			}
		}
	}

	/**
	 * Creates the thumbnail image of a layout page
	 */
	public static BufferedImage createLayoutThumbnail(Page thumbnailPage, MainWindow window) {
		// The page is loaded into the book editor's internal panel and sized to the book's screen
		// size. It is rendered at the size calcSizeByHeight(60) gives, then framed by
		// paintThumbnail.
		EditorPage panel = window.getUIContext().getBookEditor().loadInternalPage(thumbnailPage);
		int pageWidth = SizeCalculator.translateToScreen(window.getUIContext().getBookEditor().getView()
				.getBookWidth());
		int pageHeight = SizeCalculator.translateToScreen(window.getUIContext().getBookEditor().getView()
				.getBookHeight());
		panel.setNonZoomSize(pageWidth, pageHeight);

		Dimension dimension = window.getSizeCalculator().calcSizeByHeight(60);

		return paintThumbnail(panel.getAsBufferedImage(dimension, true), window);
	}

	/**
	 * Draws the rendered page centered on a canvas sized for the thumbnail height, over a
	 * lightest-gray fill, and adds a 1-pixel darkest-gray border. For example, a canvas 80 wide
	 * and an image 60 wide give x_offset 10. An image larger than the canvas gets a negative
	 * offset and is clipped on both sides.
	 */
	private static BufferedImage paintThumbnail(BufferedImage image, MainWindow window) {

		Dimension d = window.getSizeCalculator().calcSizeByHeight(window.getSizeCalculator().getThumbnailHeight());

		int width = d.width;
		int height = d.height;

		BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = bi.createGraphics();
		Color oldColor = g2.getColor();
		Stroke oldStroke = g2.getStroke();

		PortingUI.UISettings uiSettings = Porting.getPortingUI().getUISettings();

		g2.setColor(uiSettings.getLightestGrayColor());
		g2.fillRect(0, 0, width, height);

		int x_offset = (width - image.getWidth()) / 2;
		int y_offset = (height - image.getHeight()) / 2;

		g2.drawImage(image, null, x_offset, y_offset);

		// Draw a border around the thumbnail
		g2.setColor(uiSettings.getDarkestGrayColor());
		BasicStroke stroke = new BasicStroke(1.0f);
		g2.setStroke(stroke);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		// The rectangle is width-1 by height-1, so the 1-pixel stroke's right and bottom edges
		// land on the last pixel column and row instead of falling outside the image.
		g2.draw(new Rectangle(0, 0, width - 1, height - 1));

		g2.setColor(oldColor);
		g2.setStroke(oldStroke);
		g2.dispose();

		return bi;
	}

	/**
	 * Picks the x shift for applying a layout. The front cover shifts by the hinge times 72,
	 * truncated. The back cover and even-numbered pages do not shift. Every other page shifts by
	 * the book type's gutter offset. The front-cover test comes first, so it decides even if the
	 * other conditions would also match. For example, with a gutter offset of 18, page 3 moves +18
	 * and page 4 does not move.
	 */
	public static PageLayout adjustLayoutGutterForApply(PageLayout layout, int pageNum, BookType bookType) {
		int delta = bookType.getGutterOffset();
		if (Page.isFrontCover(pageNum)) {
			delta = (int) (bookType.getHinge() * 72f);
		} else if (Page.isBackCover(pageNum) || pageNum % 2 == 0) {
			delta = 0;
		}

		return adjustLayoutForGutter(layout, delta);

	}

	/**
	 * Undoes the apply shift for odd inner pages by moving them by minus the gutter offset; for
	 * example, page 3 is shifted -18 when the offset is 18. Any cover, including the front cover,
	 * and any even page gets 0 here.
	 */
	public static PageLayout adjustLayoutGutterForSave(PageLayout layout, int pageNum, BookType bookType) {
		int delta = bookType.getGutterOffset();
		if (Page.isCover(pageNum) || pageNum % 2 == 0) {
			delta = 0;
		}
		return adjustLayoutForGutter(layout, -delta);
	}

	/**
	 * Only the x values of holders and captions move; y and sizes stay the same. The layout is
	 * changed in place and returned. A delta of 0 returns it untouched.
	 */
	private static PageLayout adjustLayoutForGutter(PageLayout layout, int delta) {
		if (delta != 0) {
			// do the picture holders
			Vector<PictureHolder> holders = layout.getPictureHolders();
			if (holders != null && !holders.isEmpty()) {
				for (PictureHolder holder : holders) {
					holder.setX(holder.getX() + delta);

				}
			}

			// do the caption holders
			Vector<Caption> captions = layout.getCaptionHolders();
			if (captions != null && !captions.isEmpty()) {
				for (Caption caption : captions) {
					caption.setX(caption.getX() + delta);
				}
			}
		}
		return layout;
	}

	/**
	 * Covers are compared by their raw width and height, other pages by their corrected width and
	 * height, against the base book size. The comparison uses exact float equality.
	 */
	private static boolean needsScaling(BookType type, int pageNum) {
		float width = Page.isCover(pageNum) ? type.getWidth() : type.getCorrectedWidth();
		float height = Page.isCover(pageNum) ? type.getHeight() : type.getCorrectedHeight();
		return width != SizeCalculator.getBookBaseWidth() || height != SizeCalculator.getBookBaseHeight();
	}

	/**
	 * Scales from the base layout size to this book type, using SizeCalculator's book scale for
	 * the page's cover or non-cover case. Nothing happens when the size already matches the base.
	 */
	public static void scaleLayout(PageLayout layout, int pageNum, BookType type) {
		if (needsScaling(type, pageNum)) {
			float scale_x = SizeCalculator.calcBookScaleX(type, Page.isCover(pageNum));
			float scale_y = SizeCalculator.calcBookScaleY(type, Page.isCover(pageNum));

			scaleLayout(layout, scale_x, scale_y);
		}
	}

	/**
	 * 
	 * Will trim layout if it is over the border
	 * 
	 * @param layout
	 *            -layout to be edited
	 * @param page
	 */
	public static void trimLayoutBleed(PageLayout layout, Page page, BookType type) {
		// In the cover branch the units are those of type.getWidth(), and the bleed value is
		// divided by 72. A holder that starts left of the adjustment keeps its right edge. On a
		// front cover its left edge moves in to the adjustment; on any other cover it moves out to
		// minus the cover bleed. For example, x -0.2 with width 5 on a back cover, with a cover
		// bleed of 0.125, becomes x -0.125 with width 4.925, so the right edge stays at 4.8.
		if (page.isCover()) { // if it is a cover

			Vector<PictureHolder> holders = layout.getPictureHolders();
			if (holders == null || holders.isEmpty()) {
				// empty
			} else {

				float pageWidth = type.getWidth();
				float pageHeight = type.getHeight();
				float selectionSpaceAdjustment = 0.083333336F;

				float coverBleed = PrivateLabelManager.getCoverBleedValue() / 72f;
				float hinge = type.getHinge(true);

				for (PictureHolder holder : holders) { // for each holder

					if (holder.getX() < selectionSpaceAdjustment) { // if its left of the border

						if (Page.isFrontCover(page.getNumber())) { // if it is a front cover

							holder.setWidth(holder.getWidth() + holder.getX() - selectionSpaceAdjustment);
							holder.setX((0.0f) + selectionSpaceAdjustment);
						} else { // if it is a backcover
							holder.setWidth(holder.getWidth() + holder.getX() + coverBleed);
							holder.setX(0 - coverBleed);

						}
					}

					// The right-edge test uses the x already fixed above. A holder passing
					// pageWidth minus the hinge is cut on a front cover so its right edge lands at
					// pageWidth plus the cover bleed. On other covers its right edge lands at
					// pageWidth minus the hinge minus the adjustment.
					float bleed = (holder.getX() + holder.getWidth()) - pageWidth + hinge;
					if (bleed > 0) { // if there is a bleed

						if (Page.isFrontCover(page.getNumber())) { // if it is a front cover
							holder.setWidth(pageWidth - holder.getX() + coverBleed);

						} else {

							holder.setWidth(pageWidth - hinge - holder.getX() - selectionSpaceAdjustment);
						}

					}

					// Vertical trimming is the same for both covers. A top above 0 moves to minus
					// the cover bleed, keeping the bottom edge in place, and a bottom past
					// pageHeight is set to pageHeight plus the cover bleed.
					if (holder.getY() < 0.0f) { // if its above border
						holder.setHeight(holder.getHeight() + holder.getY() + coverBleed);
						holder.setY(0 - coverBleed);
					}
					bleed = (holder.getY() + holder.getHeight()) - pageHeight;
					if (bleed > 0) { // if there is a bleed
						holder.setHeight(pageHeight - holder.getY() + coverBleed);
					}
				}

			}

		} else if (type.getGutterOffset() == 0) { // if it is not edge to edge margins

			Vector<PictureHolder> holders = layout.getPictureHolders();
			if (holders == null || holders.isEmpty()) {
				// empty
			} else {
				boolean isRightPage = page.isRightPage();

				float pageWidth = type.getCorrectedWidth();
				float selectionSpaceAdjustment = 0.083333336F;

				for (PictureHolder holder : holders) { // for each holder

					if (isRightPage) {
						if (holder.getX() < 0.0f && holder.getX() > -0.5f) { // works for layouts that have it only a tiny bit
																				// over
																				// (covers most layouts)
							holder.setWidth(holder.getWidth() + holder.getX() - selectionSpaceAdjustment);
							holder.setX((0.0f) + selectionSpaceAdjustment);
						}

					} else {

						// A negative value is the overshoot past the corrected page width. For
						// example, with pageWidth 8, x 2 and width 6.2, the bleed is -0.2, the
						// width becomes 5.9167, and the right edge ends just inside, at 7.9167.
						float bleed = pageWidth - (holder.getX() + holder.getWidth());

						if ((bleed < 0) && bleed > -0.5f) { // if there is a bleed
							holder.setWidth(holder.getWidth() + bleed - selectionSpaceAdjustment);
						}
					}

				}
			}

		}
	}

	/**
	 * Same test as scaleLayout, but it uses SizeCalculator's base scale factors, so a layout sized
	 * for this book type is scaled toward the base size.
	 */
	public static void scaleLayoutToBase(PageLayout layout, int pageNum, BookType type) {
		if (needsScaling(type, pageNum)) {
			float scale_x = SizeCalculator.calcBaseScaleX(type, Page.isCover(pageNum));
			float scale_y = SizeCalculator.calcBaseScaleY(type, Page.isCover(pageNum));

			scaleLayout(layout, scale_x, scale_y);
		}
	}

	/**
	 * Holders are scaled on each axis separately and keep their float values. Captions are scaled
	 * with no hinge offset, and this also scales their text by scaleY.
	 */
	private static void scaleLayout(PageLayout layout, float scaleX, float scaleY) {
		// do the picture holders
		Vector<PictureHolder> holders = layout.getPictureHolders();
		if (holders != null && !holders.isEmpty()) {
			for (PictureHolder holder : holders) {
				holder.setX(holder.getX() * scaleX);
				holder.setY(holder.getY() * scaleY);
				holder.setWidth(holder.getWidth() * scaleX);
				holder.setHeight(holder.getHeight() * scaleY);
			}
		}

		// do the caption holders
		scaleCaptions(layout.getCaptionHolders(), scaleX, scaleY, 0);

	}

	/**
	 * The factors are the ratio of the new size to the old one, using raw dimensions for covers
	 * and corrected dimensions for other pages. For example, a corrected width going from 8 to 10
	 * gives scale_x 1.25. The new type's gutter offset is passed on for the background shift.
	 */
	public static Page scalePage(Page page, BookType newBookType, BookType oldBookType) {
		float scale_x = Page.isCover(page.getNumber()) ? newBookType.getWidth() / oldBookType.getWidth() : newBookType
				.getCorrectedWidth() / oldBookType.getCorrectedWidth();
		float scale_y = Page.isCover(page.getNumber()) ? newBookType.getHeight() / oldBookType.getHeight() : newBookType
				.getCorrectedHeight() / oldBookType.getCorrectedHeight();

		return scalePage(page, scale_x, scale_y, newBookType.getGutterOffset());
	}

	/**
	 * A page width or height of 0 means the page's size is unknown, so SizeCalculator's book scale
	 * is used, treating spines like covers. Otherwise the factor is the target size divided by the
	 * page's stored size.
	 */
	public static Page scalePage(Page page, BookType bookType) {
		float scale_x = 1f;
		float scale_y = 1f;

		if (page.getWidth() == 0f) {

			scale_x = SizeCalculator.calcBookScaleX(bookType, page.isSpine() || Page.isCover(page.getNumber()));
		} else {
			scale_x = Page.isCover(page.getNumber()) ? bookType.getWidth(false) / page.getWidth()
					: bookType.getCorrectedWidth(false) / page.getWidth();
		}

		if (page.getHeight() == 0f) {
			scale_y = SizeCalculator.calcBookScaleY(bookType, page.isSpine() || Page.isCover(page.getNumber()));
		} else {
			scale_y = Page.isCover(page.getNumber()) ? bookType.getHeight(false) / page.getHeight()
					: bookType.getCorrectedHeight(false) / page.getHeight();
		}

		float bg_scale_x = scale_x;
		float bg_scale_y = scale_y;
		int hingOffset = 0;
		if (page.isSpine() || Page.isCover(page.getNumber())) { // if it is a cover / spine
			// Backgrounds on covers and spines are scaled a little more than their content, by 1 +
			// 1.75 / width; for example, a width of 7 gives 1.25. The front cover also moves its
			// pictures and captions right by 72 times the hinge times scale_x, truncated.
			float diff = 1 + (1.75f / bookType.getWidth(false));
			bg_scale_x = scale_x * diff;
			bg_scale_y = scale_y * diff;

			if (page.getNumber() == Page.FRONT_COVER_NUMBER) { // if its the outward facing cover
				hingOffset = (int) (72f * bookType.getHinge(true) * scale_x);
			}

		}

		return scalePage(page, scale_x, scale_y, hingOffset, bg_scale_x, bg_scale_y, bookType.getGutterOffset());
	}

	/**
	 * Uses the content factors for the background too, with no hinge offset.
	 */
	private static Page scalePage(Page page, float scaleX, float scaleY, int gutter) {
		return scalePage(page, scaleX, scaleY, scaleX, scaleY, gutter);

	}

	private static Page scalePage(Page page, float scaleX, float scaleY, float bg_scaleX, float bg_scaleY, int gutter) {
		return scalePage(page, scaleX, scaleY, 0, bg_scaleX, bg_scaleY, gutter);

	}

	/**
	 * Pictures, captions and background are scaled in that order, and the same page object is
	 * returned.
	 */
	private static Page scalePage(Page page, float scaleX, float scaleY, int hingOffset, float bg_scaleX,
			float bg_scaleY, int gutter) {
		scalePictures(page.getPictures(), scaleX, scaleY, hingOffset);
		scaleCaptions(page.getCaptions(), scaleX, scaleY, hingOffset);
		scaleBackground(page, page.getBackground(), bg_scaleX, bg_scaleY, gutter);

		return page;
	}

	/**
	 * Spines always use the raw width and height ratios and pass no gutter.
	 */
	private static Page scaleSpine(Page page, BookType newBookType, BookType oldBookType) {

		float scale_x = newBookType.getWidth() / oldBookType.getWidth();

		float scale_y = newBookType.getHeight() / oldBookType.getHeight();

		return scalePage(page, scale_x, scale_y, 0);
	}

	/**
	 * Picture positions and sizes are truncated to int after scaling, and the hinge offset is
	 * added after truncation. The image inside is moved on each axis but resized by one factor,
	 * keeping its aspect ratio: clipart uses the smaller factor so it stays inside, other images
	 * the larger so they still fill. For example, with scaleX 1.2 and scaleY 0.9, a photo's image
	 * grows 1.2 both ways and clipart shrinks 0.9.
	 */
	private static void scalePictures(Vector<PagePicture> pictures, float scaleX, float scaleY, int hingOffset) {
		if (pictures == null || pictures.isEmpty()) {
			// nothing to scale
		} else {
			for (PagePicture pic : pictures) {
				// set new offset
				pic.setX((int) (pic.getX() * scaleX) + hingOffset);

				// set new y
				pic.setY((int) (pic.getY() * scaleY));

				// set new width
				pic.setWidth((int) (pic.getWidth() * scaleX));

				// set new height
				pic.setHeight((int) (pic.getHeight() * scaleY));

				Rectangle2D.Float imageLocation = pic.getImageLocation();
				imageLocation.x *= scaleX;
				imageLocation.y *= scaleY;
				float scale = pic.isClipart() ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
				imageLocation.width *= scale;
				imageLocation.height *= scale;
			}
		}
	}

	/**
	 * Captions keep float precision. Their text size follows only the vertical factor.
	 */
	private static void scaleCaptions(Vector<Caption> captions, float scaleX, float scaleY, float hingOffset) {
		if (captions == null || captions.isEmpty()) {
			// nothing to scale
		} else {

			for (Caption caption : captions) {
				caption.setX((caption.getX() * scaleX) + hingOffset);
				caption.setY(caption.getY() * scaleY);
				caption.setWidth(caption.getWidth() * scaleX);
				caption.setHeight(caption.getHeight() * scaleY);
				caption.getDocument().scaleText(scaleY);
			}
		}
	}

	/**
	 * The background's image rectangle is scaled by one factor so it keeps its shape: the larger
	 * factor on regular pages and the smaller one on covers and spines, truncated to int. A null
	 * background or a background with no image is left alone.
	 */
	private static void scaleBackground(Page page, PageBackground background, float scaleX, float scaleY, int gutter) {
		if (background == null || background.getImage() == null) {
			// no background to scale
		} else {
			Rectangle imageLocation = new Rectangle(background.getImageLocation());

			float scale = !page.isCover() && !page.isSpine() ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);

			imageLocation.x = new Float(imageLocation.x * scale).intValue();
			imageLocation.y = new Float(imageLocation.y * scale).intValue();
			if (page.isSpine()) {
			}
			imageLocation.width = new Float(imageLocation.width * scale).intValue();
			if (page.isSpine()) {
			}
			imageLocation.height = new Float(imageLocation.height * scale).intValue();

			// On right-hand spread pages with a gutter, the image also shifts by half the gutter
			// times the larger factor: right when scaleX is below 1, left otherwise. For example,
			// a gutter of 20 and scale 0.8 gives +8, and scale 1.25 gives -12.5. The int x then
			// drops the fraction.
			if (gutter > 0 && !page.isCover() && !page.isSpine() && page.isSpread()) {
				double offset = 0;
				if (page.isRightPage()) {
					float gutterf = gutter / 2f;
					if (scaleX < 1.0f) {
						offset = gutterf * Math.max(scaleX, scaleY);
					} else {
						offset = -gutterf * Math.max(scaleX, scaleY);
					}
				}

				imageLocation.x += offset;
			}
			background.setImageLocation(imageLocation);
		}
	}

	/**
	 * Returns a new rectangle and leaves the input unchanged. The base type gets an unscaled copy.
	 * A type with its own scale other than 1 scales all four values by it. Otherwise
	 * SizeCalculator's non-cover book factors are used per axis. For example, scale 1.5 turns (10,
	 * 10, 426, 64) into (15, 15, 639, 96).
	 */
	public static Rectangle scaleBounds(Rectangle bounds, BookType type) {
		Rectangle newBounds = new Rectangle(bounds);

		if (type.getType() != BookType.BASE) {
			float scale = type.getScale();
			if (scale != 1f) {
				newBounds.x = new Double(bounds.getX() * scale).intValue();
				newBounds.y = new Double(bounds.getY() * scale).intValue();
				newBounds.width = new Double(bounds.getWidth() * scale).intValue();
				newBounds.height = new Double(bounds.getHeight() * scale).intValue();
			} else {
				float scale_x = SizeCalculator.calcBookScaleX(type, false);
				float scale_y = SizeCalculator.calcBookScaleY(type, false);

				newBounds.x = new Double(bounds.getX() * scale_x).intValue();
				newBounds.y = new Double(bounds.getY() * scale_y).intValue();
				newBounds.width = new Double(bounds.getWidth() * scale_x).intValue();
				newBounds.height = new Double(bounds.getHeight() * scale_y).intValue();
			}
		}

		return newBounds;
	}

	/**
	 * Per-axis version that returns a new rectangle, truncating each value to int.
	 */
	private static Rectangle scaleBounds(Rectangle bounds, float scaleX, float scaleY) {
		Rectangle newBounds = new Rectangle(bounds);

		newBounds.x = new Double(bounds.getX() * scaleX).intValue();
		newBounds.y = new Double(bounds.getY() * scaleY).intValue();
		newBounds.width = new Double(bounds.getWidth() * scaleX).intValue();
		newBounds.height = new Double(bounds.getHeight() * scaleY).intValue();

		return newBounds;
	}

	/**
	 * The factor follows the same choice as scaleBounds, except that when the type's scale is 1
	 * only the vertical book factor is used, so text size tracks page height. The base type gives
	 * 1.
	 */
	public static float getFontScale(Font font, BookType type) {
		if (type.getType() != BookType.BASE) {
			float scale = type.getScale();
			if (scale == 1f) {
				scale = SizeCalculator.calcBookScaleY(type, false);
			}
			return scale;
		}
		return 1f;
	}

	/**
	 * The same Font object is returned when no scaling is needed.
	 */
	public static Font scaleFont(Font font, BookType type) {
		float scale = getFontScale(font, type);
		return scale == 1f ? font : scaleFont(font, scale);
	}

	private static Font scaleFont(Font font, float scale) {
		// Starts from the integer point size; for example, 24 at scale 1.5 derives a 36-point
		// font.
		float newFontSize = font.getSize() * scale;
		return font.deriveFont(newFontSize);
	}

	/**
	 * Adds new items to the vectors returned by getPictures and getCaptions without removing what
	 * is already there. Each layout holder becomes a picture with the default image filling the
	 * holder, and each layout caption is added after its text is reset. A null layout changes
	 * nothing, not even the lock flag.
	 */
	public static void layoutPage(Page page, PageLayout layout) {
		if (layout == null) {
			return;
		}

		if (layout.getPictureHolders() != null) {
			Vector<PagePicture> pictures = page.getPictures();
			for (PictureHolder holder : layout.getPictureHolders()) {
				PagePicture pic = new PagePicture();
				pic.setHolder(holder);
				pic.setImage(ImageUtil.getDefaultImage(holder));
				pic.setImageLocation(new Rectangle2D.Float(0, 0, holder.getWidth(), holder.getHeight()));
				pic.setAutoBorderAllowed(layout.isAutoBorderAllowed());
				pictures.add(pic);
			}
		}

		if (layout.getCaptionHolders() != null) {
			Vector<Caption> captions = page.getCaptions();
			for (Caption cap : layout.getCaptionHolders()) {

				cap.getDocument().replaceText(Messages.getString("DEFAULT_CAPTION_TEXT"));
				captions.add(cap);
			}
		}

		page.setLayoutLocked(layout.isLocked());
	}

	/**
	 * Builds one holder covering the whole corrected page in screen units, grown on every side by
	 * the bleed value plus 4, with automatic borders off. For example, a bleed of 9 grows it by
	 * 13, so the holder starts at (-13, -13) and is 26 wider and 26 taller than the page. No
	 * caption holders are set.
	 */
	public static PageLayout makeFullPagePicture(
			final BookType bookType) {
		// we are making  picture that fills the entire page.
		PageLayout result = new PageLayout();
		
		result.setAutoBorderAllowed(false);
		Vector<PictureHolder> holders = new Vector<>(1);
		PictureHolder holder = new PictureHolder();
		Rectangle bounds =  new Rectangle(SizeCalculator.translateToScreen(bookType.getCorrectedWidth()),
				SizeCalculator.translateToScreen(bookType.getCorrectedHeight()));
		bounds.grow(PrivateLabelManager.getBleedValue() + 4, PrivateLabelManager.getBleedValue() + 4);
		holder.setX(bounds.x);
		holder.setY(bounds.y);
		holder.setWidth(bounds.width);
		holder.setHeight(bounds.height);
		holders.add(holder);
		
		result.setPictureHolders(holders);
		
		return result;
		
	}
	
	/**
	 * Adds one centered default picture shaped by the first page type's holder orientation, and
	 * adds a caption below it when that page type asks for one.
	 */
	public static void makeFixedLayoutPage(Page page, BookType bookType) {
		PagePicture picture = new PagePicture();

		PictureHolder holder = makeDefaultHolder(bookType, bookType.getFirstPageType().getHolderOrientation());
		picture.setHolder(holder);
		picture.setImage(ImageUtil.getDefaultImage(holder));
		picture.setImageLocation(new Rectangle2D.Float(0, 0, holder.getWidth(), holder.getHeight()));
		page.addPicture(picture);

		if (bookType.getFirstPageType().hasCaption()) {
			Caption caption = makeCaptionForHolder(holder, bookType);
			page.addCaption(caption);
		}
	}

	/**
	 * Same as the overload above, but the orientation and caption choice come from the caller
	 * instead of the first page type.
	 */
	public static void makeFixedLayoutPage(Page page, BookType bookType, int holderOrientation, boolean hasCaption) {
		PagePicture picture = new PagePicture();

		PictureHolder holder = makeDefaultHolder(bookType, holderOrientation);
		picture.setHolder(holder);
		picture.setImage(ImageUtil.getDefaultImage(holder));
		picture.setImageLocation(new Rectangle2D.Float(0, 0, holder.getWidth(), holder.getHeight()));
		page.addPicture(picture);

		if (hasCaption) {
			Caption caption = makeCaptionForHolder(holder, bookType);
			page.addCaption(caption);
		}
	}

	public static PageLayout makePunchOutLayout(BookType bookType) {
		PageLayout layout = new PageLayout();

		Vector<PictureHolder> holders = new Vector();
		// A new PictureHolder is built from the cover type's holder, as in makePunchOutPage, then
		// grown. Growing by 18 moves it 18 up and left and adds 36 to each size.
		PictureHolder holder = makeCoverHolder(bookType);
		Rectangle r = new Rectangle((int) holder.getX(), (int) holder.getY(), (int) holder.getWidth(),
				(int) holder.getHeight());
		r.grow(18, 18);
		holder.setX(r.x);
		holder.setY(r.y);
		holder.setWidth(r.width);
		holder.setHeight(r.height);
		holders.add(holder);

		// A caption is added when either the cover type or the first page type has one; it is
		// placed under the grown holder. With no caption the layout gets an empty vector, not
		// null.
		boolean makeCaption = bookType.getCoverType().hasCaption() || bookType.getFirstPageType().hasCaption();
		Vector<Caption> captions = new Vector();
		if (makeCaption) {
			Caption caption = makeCaptionForHolder(holder, bookType);
			captions.add(caption);
		}

		layout.setPictureHolders(holders);
		layout.setCaptionHolders(captions);

		return layout;
	}

	/**
	 * The grid must be built before it is populated. Orientations are passed as given to
	 * populateGrid, which works out how they are used.
	 */
	public static PageLayout makeGridLayout(BookType bookType, Dimension grid, List<Integer> orientations) {
		PageLayout result = new PageLayout();
		PageLayoutGrid layoutGrid = new PageLayoutGrid();
		layoutGrid.makeGrid(bookType, grid);
		layoutGrid.populateGrid(orientations);

		result.setPictureHolders(layoutGrid.getHolders());
		result.setCaptionHolders(layoutGrid.getCaptions());

		return result;
	}

	/**
	 * Covers get the fixed cover background with editing turned off, a shadowed picture, and a
	 * holder exactly the size of the cover type's holder. Other pages grow the holder by 18 on
	 * each side, as in makePunchOutLayout. Regular pages get the default image and all other page
	 * types get the punch-out image.
	 */
	public static void makePunchOutPage(Page page, BookType bookType) {
		PagePicture picture = new PagePicture();

		if (page.isCover()) {
			makeFixedCover(page);
			picture.setShadow(true);
		}

		PictureHolder holder = makeCoverHolder(bookType);
		if (!page.isCover()) {
			Rectangle r = new Rectangle((int) holder.getX(), (int) holder.getY(), (int) holder.getWidth(),
					(int) holder.getHeight());
			r.grow(18, 18);
			holder.setX(r.x);
			holder.setY(r.y);
			holder.setWidth(r.width);
			holder.setHeight(r.height);
		}
		picture.setHolder(holder);

		File image = page.getType() == Page.REGULAR ? ImageUtil.getDefaultImage(holder) : ImageUtil
				.getPunchOutImage();
		picture.setImage(image);
		picture.setImageLocation(new Rectangle2D.Float(0, 0, holder.getWidth(), holder.getHeight()));

		page.addPicture(picture);

		// The caption rule follows the page kind: covers ask the cover type, other pages ask the
		// first page type.
		boolean makeCaption = page.isCover() ? bookType.getCoverType().hasCaption() : bookType.getFirstPageType()
				.hasCaption();
		if (makeCaption) {
			Caption caption = makeCaptionForHolder(holder, bookType);
			page.addCaption(caption);
		}
	}

	/**
	 * Sets a fixed background image and marks the page as not editable.
	 */
	public static void makeFixedCover(Page page) {
		PageBackground fixed = new PageBackground();
		fixed.setImage(ImageUtil.getFixedCoverBackground());
		page.setBackground(fixed);
		page.setEditingAllowed(false);
	}

	public static void makeTemplateCover(Page page, BookType bookType) {
		// Front-cover pages use the cover type's front template, and every other page type uses
		// the back template. The template is scaled in place to this book type before the page
		// takes its pictures, captions, background and flags. A missing template leaves the page
		// unchanged.
		Page template = page.getType() == Page.FRONT_COVER ? bookType.getCoverType().getFrontCoverTemplate() : bookType
				.getCoverType().getBackCoverTemplate();
		if (template != null) {
			scalePage(template, bookType);

			page.setPictures(template.getPictures());
			fixTemplateCaptionTexts(template);
			page.setCaptions(template.getCaptions());
			page.setBackground(template.getBackground());
			page.setLayoutLocked(template.isLayoutLocked());
			page.setEditingAllowed(template.isEditingAllowed());
			page.setBackgroundRemovable(template.isBackgroundRemovable());
			page.setAutoFillType(template.getAutoFillType());
			fixDefaultPictureHolders(page);
		}
	}

	/**
	 * Unlike makeTemplateCover, this adds the template's pictures and captions to the page's
	 * existing ones, copies the page position too, and does not scale anything.
	 */
	public static void processTemplate(Page page, Page template) {
		page.getPictures().addAll(template.getPictures());
		fixTemplateCaptionTexts(template);
		page.getCaptions().addAll(template.getCaptions());
		page.setBackground(template.getBackground());
		page.setLayoutLocked(template.isLayoutLocked());
		page.setEditingAllowed(template.isEditingAllowed());
		page.setBackgroundRemovable(template.isBackgroundRemovable());
		page.setAutoFillType(template.getAutoFillType());
		page.setPosition(template.getPosition());

		fixDefaultPictureHolders(page);
	}

	/**
	 * Resets every caption's text to the localized default; a template with null captions is
	 * skipped.
	 */
	public static void fixTemplateCaptionTexts(Page template) {
		if (template.getCaptions() != null) {
			for (Iterator i = template.getCaptions().iterator(); i.hasNext();) {
				Caption caption = (Caption) i.next();
				caption.getDocument().replaceText(Messages.getString("DEFAULT_CAPTION_TEXT"));
			}
		}
	}

	/**
	 * Only pictures whose image file is named exactly "default", ignoring case, are refreshed.
	 * They get the default image for their holder, and the image rectangle is a 1600x1600 square
	 * scaled by scaleRectToFillTarget against the picture's width and height.
	 */
	public static void fixDefaultPictureHolders(Page page) {
		Vector pics = page.getPictures();
		for (Iterator i = pics.iterator(); i.hasNext();) {
			PagePicture picture = (PagePicture) i.next();
			if (picture.getImage().getName().equalsIgnoreCase("default")) {
				picture.setImage(ImageUtil.getDefaultImage(picture.getHolder()));
				Rectangle2D.Float bounds = SizeCalculator.scaleRectToFillTarget(new Rectangle2D.Float(0, 0, 1600, 1600),
						new Rectangle(picture.getWidth(), picture.getHeight()));
				picture.setImageLocation(bounds);
			}
		}
	}

	/**
	 * A new holder in screen units from the cover type's holder, or the default holder when the
	 * cover type has none.
	 */
	private static PictureHolder makeCoverHolder(BookType bookType) {
		PictureHolder bookTypeHolder = bookType.getCoverType().getPictureHolder();
		if (bookTypeHolder == null) {
			return makeDefaultHolder(bookType, bookType.getOrientation());
		}
		PictureHolder holder = new PictureHolder();
		// The cover type's holder is converted to screen units through translateToScreen, and its
		// rotation is copied unchanged.
		holder.setX(SizeCalculator.translateToScreen(bookTypeHolder.getX()));
		holder.setY(SizeCalculator.translateToScreen(bookTypeHolder.getY()));
		holder.setWidth(SizeCalculator.translateToScreen(bookTypeHolder.getWidth()));
		holder.setHeight(SizeCalculator.translateToScreen(bookTypeHolder.getHeight()));
		holder.setRotation(bookTypeHolder.getRotation());
		return holder;
	}

	/**
	 * Builds a rectangle-type, unrotated holder with the given bounds.
	 */
	public static PictureHolder makeDefaultHolder(Rectangle holderBounds) {
		PictureHolder holder = new PictureHolder();
		holder.setType(PictureHolder.RECTANGLE);
		holder.setRotation(0);

		holder.setWidth(holderBounds.width);
		holder.setHeight(holderBounds.height);

		holder.setX(holderBounds.x);
		holder.setY(holderBounds.y);

		return holder;
	}

	public static PictureHolder makeDefaultHolder(BookType bookType, int orientation) {
		// The base 6x4, 4x6 or 4x4 size is scaled with scaleBounds and then centered on the full,
		// uncorrected page size in screen units.
		PictureHolder holder = makeDefaultHolder(orientation);

		Dimension d = new Dimension((int) holder.getWidth(), (int) holder.getHeight());
		Rectangle r = LayoutHelper.scaleBounds(new Rectangle(d.width, d.height), bookType);
		d = new Dimension(r.width, r.height);
		Rectangle page = new Rectangle(SizeCalculator.translateToScreen(bookType.getWidth()),
				SizeCalculator.translateToScreen(bookType.getHeight()));
		r = SizeCalculator.centerOn(d, page);

		holder.setWidth(r.width);
		holder.setHeight(r.height);
		holder.setX(r.x);
		holder.setY(r.y);

		return holder;
	}

	public static PictureHolder makeDefaultSpineHolder(BookType bookType, int orientation, float spineWidth) {
		// Starts from the default size for the orientation and takes the rectangle scaleToFit
		// returns for the spine area, which is the spine width by the page height in screen units.
		PictureHolder holder = makeDefaultHolder(orientation);
		Rectangle page = new Rectangle(SizeCalculator.translateToScreen(spineWidth),
				SizeCalculator.translateToScreen(bookType.getHeight()));
		MyGeometry2 geometry = new MyGeometry2();
		Rectangle r = geometry.scaleToFit(new Dimension(new Float(holder.getWidth()).intValue(), new Float(
				holder.getHeight()).intValue()), page);

		holder.setWidth(r.width);
		holder.setHeight(r.height);
		holder.setX(r.x);
		holder.setY(r.y);

		return holder;
	}

	/**
	 * The default is 6 by 4 before conversion to screen units. Orientation 1 swaps this to 4 by 6
	 * and orientation 3 gives 4 by 4. Any other value, including 2 and UNDEFINED, stays 6 by 4.
	 * The x and y positions are not set here.
	 */
	public static PictureHolder makeDefaultHolder(int orientation) {
		PictureHolder holder = new PictureHolder();

		float longDim = 6.0f;
		float shortDim = 4.0f;

		float width = longDim;
		float height = shortDim;
		if (orientation != PictureHolder.UNDEFINED) {
			switch (orientation) {
			case 1: { // portrait
				width = shortDim;
				height = longDim;
				break;
			}
			case 3: { // square
				width = shortDim;
				break;
			}
			}
		}

		holder.setWidth(SizeCalculator.translateToScreen(width));
		holder.setHeight(SizeCalculator.translateToScreen(height));

		holder.setRotation(0);

		return holder;
	}

	public static Caption makeCaptionForHolder(PictureHolder holder, BookType bookType) {
		Caption caption = makeDefaultCaption(bookType);

		Rectangle holderBounds = new Rectangle((int) holder.getX(), (int) holder.getY(), (int) holder.getWidth(),
				(int) holder.getHeight());

		// Centering sets the horizontal position from the holder's bounds, and the y it sets is
		// replaced just below.
		caption.setBounds(SizeCalculator.centerOn(new Dimension((int) caption.getWidth(), (int) caption.getHeight()),
				holderBounds));

		Rectangle r = new Rectangle(20, 20);
		Rectangle space = LayoutHelper.scaleBounds(r, bookType);
		// The caption starts under the holder's bottom edge plus a gap of 20 scaled by
		// scaleBounds. For example, a holder at y 100 and 300 high on the base type puts the
		// caption at y 420.
		caption.setY((int) holder.getY() + holder.getHeight() + space.height);
		caption.getDocument().setAllignment(1);
		return caption;
	}

	public static Caption makeDefaultCaption(BookType bookType, Rectangle location) {
		Caption caption = new Caption();
		// The new document uses the default text, with the font, color and alignment read at index
		// 0 of the caption's starting document; only the font is scaled for the book type.
		caption.setDocument(new MyStyledDocument(new String(CaptionText.DEFAULT_TEXT), LayoutHelper.scaleFont(caption
				.getDocument().getFont(0), bookType), caption.getDocument().getColor(0), caption.getDocument()
				.getAlign(0)));
		caption.setWidth(location.width);
		caption.setHeight(location.height);
		caption.setX(location.x);
		caption.setY(location.y);

		return caption;
	}

	/**
	 * Starts at 426 by 64, scales that with scaleBounds, then centers it on the full page size in
	 * screen units.
	 */
	public static Caption makeDefaultCaption(BookType bookType) {
		Caption caption = new Caption();

		caption.setWidth(426);
		caption.setHeight(64);
		caption.setBounds(LayoutHelper.scaleBounds(caption.getBounds(), bookType));

		Rectangle page = new Rectangle(SizeCalculator.translateToScreen(bookType.getWidth()),
				SizeCalculator.translateToScreen(bookType.getHeight()));
		caption.setBounds(SizeCalculator.centerOn(new Dimension((int) caption.getWidth(), (int) caption.getHeight()),
				page));

		caption.setDocument(new MyStyledDocument(new String(CaptionText.DEFAULT_TEXT), LayoutHelper.scaleFont(caption
				.getDocument().getFont(0), bookType), caption.getDocument().getColor(0), caption.getDocument()
				.getAlign(0)));

		return caption;
	}

	public static Caption makeDefaultSpineCaption(BookType bookType, float spineWidth) {

		int sizeCompensation = 8;

		Caption caption = new Caption();

		// The caption runs along the spine: its width is the page height in screen units minus 96,
		// its height is the spine width, and it is rotated 90 degrees.
		caption.setWidth(SizeCalculator.translateToScreen(bookType.getHeight()) - 96);
		caption.setHeight(SizeCalculator.translateToScreen(spineWidth));
		caption.setRotationAngle(90);

		Rectangle page = new Rectangle(SizeCalculator.translateToScreen(spineWidth),
				SizeCalculator.translateToScreen(bookType.getHeight()));
		Rectangle r = SizeCalculator.centerOn(new Dimension((int) caption.getWidth(), (int) caption.getHeight()), page);
		// Growing by 8 vertically adds 16 to the height. The font size subtracts those 16 again,
		// so it is half the spine width in screen units. For example, a spine 40 units wide gives
		// a 20-point font.
		r.grow(0, sizeCompensation);

		caption.setBounds(r);

		caption.setDocument(new MyStyledDocument(new String(CaptionText.DEFAULT_TEXT), caption.getDocument()
				.getFont(0).deriveFont((caption.getHeight() - (2 * sizeCompensation)) * .5f), caption.getDocument()
				.getColor(0), 1));

		return caption;
	}

	/**
	 * Returns one orientation per file, in the same order as the list.
	 */
	public static ArrayList<Integer> determineOrientations(List<File> imageFiles) {
		ArrayList<Integer> result = new ArrayList<>();

		for (File image : imageFiles) {
			result.add(determineOrientation(image));
		}

		return result;
	}

	/**
	 * A file whose size cannot be read is logged and reported as UNDEFINED instead of throwing.
	 */
	public static int determineOrientation(File imageFile) {
		int orientation = PictureHolder.UNDEFINED;

		try {
			Dimension d = BaseImage.getImageSize(imageFile);
			return determineOrientation(d.width, d.height);
		} catch (Exception e) {
			ApplicationHost.getInstance().getLogger().error(e);
		}

		return orientation;
	}

	public static int determineOrientation(PictureHolder holder) {
		return determineOrientation(holder.getWidth(), holder.getHeight());
	}

	/**
	 * Uses the size of the image component's parent, not the image itself.
	 */
	public static int determineOrientation(PictureImage pictureImage) {
		return determineOrientation(pictureImage.getParent().getWidth(), pictureImage.getParent().getHeight());
	}

	/**
	 * Equal sides count as square, including 0 by 0.
	 */
	public static int determineOrientation(int width, int height) {
		int result = PictureHolder.UNDEFINED;

		if (width > height) {
			result = 2; // landscape
		} else if (width < height) {
			result = 1; // portrait
		} else {
			result = 3; // square
		}
		return result;
	}

	/**
	 * Float version of the same rule. A NaN side fails both comparisons, so it counts as square.
	 */
	public static int determineOrientation(float width, float height) {
		int result = PictureHolder.UNDEFINED;

		if (width > height) {
			result = 2; // landscape
		} else if (width < height) {
			result = 1; // portrait
		} else {
			result = 3; // square
		}
		return result;
	}

	/**
	 * Wraps each element in an OrientationKey, sorts the keys with Collections.sort (a stable
	 * sort) and unwraps them. The order comes from OrientationKey's compareTo. Null or empty input
	 * gives an empty vector.
	 */
	public static Vector sortByOrientation(List v) {
		Vector result = new Vector();
		Vector keys = null;

		if (v == null || v.size() == 0) {
			return result;
		}
		result = new Vector(v.size());
		keys = new Vector(v.size());

		for (Iterator i = v.iterator(); i.hasNext();) {
			OrientationKey key = new OrientationKey(i.next());
			keys.add(key);
		}

		Collections.sort(keys);

		for (Iterator j = keys.iterator(); j.hasNext();) {
			result.add(((OrientationKey) j.next()).getObject());
		}
		return result;
	}

	/*
	 * Interactive maintenance tool: asks for each layout whether it should be
	 * centered and saves the result to a "fixed_" copy of the layouts file.
	 */
	public static final void centerLayouts(Component parent) {
		boolean abort = false;

		File layoutFile = ContentManager.getInstance().getLayoutsFile();
		MySettings map = MySettings.factoryMethod();
		map.loadSafe(layoutFile);

		Vector layouts = (Vector) map.get("PageLayouts");
		Vector fixedLayouts = new Vector(100, 100);

		try {
			for (int i = 0; i < layouts.size(); i++) {
				PageLayout layout = (PageLayout) layouts.get(i);

				System.out.println(layout.getName());
				// Each layout's thumbnail is expected next to the layouts file, named after the
				// layout with a "_tn.jpg" suffix.
				File tnFile = new File(layoutFile.getParentFile(), layout.getName() + "_tn.jpg");
				BufferedImage tn = Imaging.getBufferedImage(tnFile);
				ImageIcon icon = new ImageIcon(tn);
				Object[] options = { "Yes", "No", "X Only", "Y Only", "Cancel" };
				int v = SwingTools.showOptionDialog(parent, "Should I Center?", "Center", JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.INFORMATION_MESSAGE, icon, options, "");
				// Choice indexes 0, 2 and 3 match justifyLayout's codes for both axes, X only and
				// Y only. Any other answer except Cancel keeps the layout as it is. Cancel only
				// ends the loop, so the layouts handled so far are still saved. An exception skips
				// saving altogether.
				if (v == 0 || v == 2 || v == 3) {
					layout = justifyLayout(layout, v);
				} else if (v == 4) {
					abort = true;
					break;
				}
				fixedLayouts.add(layout);
			}
			MySettings fixedMap = MySettings.factoryMethod();
			fixedMap.put("PageLayouts", fixedLayouts);
			fixedMap.save(new File(layoutFile.getParentFile(), "fixed_" + layoutFile.getName()));
		} catch (Exception e) {
			System.out.println("Aborting !!!!!!!!!!!!!!");
			Debug.debug(e);
		}
	}

	/**
	 * Finds the bounding box of all holders and captions and shifts every item by the same amount
	 * to center that box on a page size chosen by orientation. For example, with orientation 1 and
	 * items spanning x 0.5 to 6.5, xShift is (8.25 - 6) / 2 - 0.5 = 0.625. Orientations other than
	 * 1, 2 and 3 leave the layout unshifted.
	 */
	private static final PageLayout justifyLayout(PageLayout layout, int type /* 0 = both, 2 = X only, 3 = Y only */) {
		Vector ph = layout.getPictureHolders();

		Rectangle2D pageItems = null;
		if (ph != null) {
			for (int phi = 0; phi < ph.size(); phi++) {
				PictureHolder pHolder = (PictureHolder) ph.get(phi);
				Rectangle2D pr = new Rectangle2D.Float(pHolder.getX(), pHolder.getY(), pHolder.getWidth(),
						pHolder.getHeight());

				if (pageItems == null) {
					pageItems = pr;
				} else {
					// Rectangle2D.add grows the box to the union of both rectangles.
					pageItems.add(pr);
				}
			}
		}

		Vector ch = layout.getCaptionHolders();
		if (ch != null) {
			for (int phi = 0; phi < ch.size(); phi++) {
				Caption cpHolder = (Caption) ch.get(phi);
				Rectangle2D pr = new Rectangle2D.Float(cpHolder.getX(), cpHolder.getY(), cpHolder.getWidth(),
						cpHolder.getHeight());

				if (pageItems == null) {
					pageItems = pr;
				} else {
					pageItems.add(pr);
				}
			}
		}
		int pageOrirntation = layout.getOrientation();
		Rectangle2D pageSize = null;
		if (pageOrirntation == 1) { // standard Book type dimension
			pageSize = new Rectangle2D.Float(0, 0, 8.25f, 10.75f);
		} else if (pageOrirntation == 2) {

			pageSize = new Rectangle2D.Float(0, 0, 10.75f, 8.25f);
		} else if (pageOrirntation == 3) {
			pageSize = new Rectangle2D.Float(0, 0, 8.25f, 8.25f);
		}

		if (pageSize != null) {
			float xShift = 0;
			float yShift = 0;

			xShift = (type != 0 && type != 2) ? 0
					: (float) (((pageSize.getWidth() - pageItems.getWidth()) / 2d) - pageItems.getX());
			yShift = (type != 0 && type != 3) ? 0
					: (float) (((pageSize.getHeight() - pageItems.getHeight()) / 2d) - pageItems.getY());

			System.out.println("xShift: " + xShift + "  , " + "yShift: " + yShift);

			if (ph != null) {
				for (int phi = 0; phi < ph.size(); phi++) {
					PictureHolder pHolder = (PictureHolder) ph.get(phi);
					pHolder.setX(pHolder.getX() + xShift);
					pHolder.setY(pHolder.getY() + yShift);
				}
			}

			if (ch != null) {
				for (int phi = 0; phi < ch.size(); phi++) {
					Caption cpHolder = (Caption) ch.get(phi);
					cpHolder.setX(cpHolder.getX() + xShift);
					cpHolder.setY(cpHolder.getY() + yShift);
				}
			}
		}

		return layout;
	}
}
