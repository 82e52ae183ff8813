/*
 * Applies a book theme to an editor's pages and covers. For each page that the buildable book says
 * needs formatting, it gives pictures a random theme border and maybe drop shadows, recolours
 * captions, and assigns theme backgrounds in a repeating cycle. A spread background can cover two
 * facing pages. formatBook handles inner pages and formatCovers handles the front cover, back
 * cover and spine; both reuse the private helpers formatBorders, formatCaptions and
 * makePageBackground. Each page is reported through updateDisplay when a ProgressReporter is
 * given. Pages whose canAutoSetBackground is false keep their background; the others get a theme
 * background, or have it removed when the theme has none.
 */
package com.bridevik.photobook.helper;

import com.bridevik.Messages;
import com.bridevik.photobook.builder.BuildableBook;
import com.bridevik.photobook.dao.PageBackgroundDAO;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.domain.CoverType;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PageBackground;
import com.bridevik.photobook.domain.ThemeBackground;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.swing.ProgressReporter;
import com.bridevik.swing.dlborders.PictureBorder;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Vector;

public class BookFormattingHelper {
	
	
	public static void formatBook(List<? extends EditorPage> bookPages,
			BuildableBook buildable, BookTheme theme, ProgressReporter reporter) {
		
		// This runs before the theme's backgrounds and borders are read below, so any change it
		// makes to them is picked up.
		if (buildable.getBookType().getBookStart() == 1) {
			theme.configForLeftStart();
		}
		
		Vector<ThemeBackground> backgrounds = theme.getBackgrounds();
		Vector<PictureBorder> borders = theme.getBorders();
		
		// One DAO serves every background built in this call; makePageBackground resolves each
		// image file through it.
		PageBackgroundDAO dao = new PageBackgroundDAO();
		boolean useDropShadows = theme.isUseDropShadows();

		Iterator<? extends EditorPage> pages = bookPages.iterator();		
		// With no theme backgrounds, the else branch below only formats borders and captions and
		// strips auto-set backgrounds.
		if (backgrounds != null && !backgrounds.isEmpty()) {

			// Cycles endlessly through the theme backgrounds, so a book longer than the list
			// reuses them: with backgrounds A, B, C, successive pages draw A, B, C, A and so on,
			// apart from the skips below.
			BackgroundsIterator bkgIterator = new BackgroundsIterator(backgrounds);
			
			while (pages.hasNext()) {
				EditorPage page = pages.next();
				updateDisplay(reporter, page.getPage().getNumber(), bookPages.size());
				if (buildable.pageNeedsFormatting(page.getPage().getNumber())) {
					formatBorders(page, borders, useDropShadows);
					formatCaptions(page, theme);
					if (page.canAutoSetBackground()) {
						ThemeBackground bkg = bkgIterator.next();
						// Only one extra background is drawn, so if the next one also has order 0
						// it is used anyway. Example: with the cycle [A(order 0), B], a cover
						// keeps A while an inner page that draws A gets B instead.
						if (bkg.getOrder() == 0 && !page.getPage().isCover())
							bkg = bkgIterator.next(); // skip order 0 backgrounds for non-cover pages
						// When isEmptyBackground() is false the background is applied; otherwise
						// any auto-set picture background is removed.
						if (!bkg.isEmptyBackground()) {	
							PageBackground background = makePageBackground(bkg, dao);
							// A spread background claims this page and the next one. The next page
							// is pulled from the iterator here, so the outer loop does not visit
							// it again, and both pages are handed the same PageBackground.
							if (bkg.isSpread() && buildable.pageCanStartSpread(page.getPage().getNumber())) {
								page.setSpread(true);
								page.setPictureBackground(background);
								if (pages.hasNext()) {
									// The partner page is formatted here directly, without the
									// pageNeedsFormatting check that the outer loop applies.
									EditorPage spreadMember = pages.next();
									updateDisplay(reporter, spreadMember.getPage().getNumber(), bookPages.size());
									formatBorders(spreadMember, borders, useDropShadows);
									formatCaptions(spreadMember, theme);
									if (spreadMember.canAutoSetBackground()) {
										if (buildable.pageCanBeSpread(spreadMember.getPage().getNumber())) {
											spreadMember.setSpread(true);
											spreadMember.setPictureBackground(background);
										} else {
											// When the partner cannot join the spread, it takes
											// the next background in the cycle as an ordinary
											// single page.
											bkg = bkgIterator.next();
											PageBackground b = makePageBackground(bkg, dao);
											spreadMember.setPictureBackground(b);
										}
									}
								}	
							} else {
								page.setPictureBackground(background);
							}
						} else {
							if (page.canAutoSetBackground()) {
								page.removePictureBackground();
							}
						}
					}
				}
			}
		} else {
			// In this branch the reporter is updated only for pages that need formatting.
			while (pages.hasNext()) {
				EditorPage page = pages.next();
				if (buildable.pageNeedsFormatting(page.getPage().getNumber())) {
					updateDisplay(reporter, page.getPage().getNumber(), bookPages.size());
					formatBorders(page, borders, useDropShadows);
					formatCaptions(page, theme);
					if (page.canAutoSetBackground()) {
						page.removePictureBackground();
					}
				}
			}			
		}
		
	}

	public static void formatCovers(BookType bookType, BookTheme theme, ProgressReporter reporter,
			MainWindow window) {
		
		// Any cover type other than custom returns at once and leaves the covers unchanged.
		if (bookType.getCoverType().getType() != CoverType.COVER_TYPE_CUSTOM) {
			return;
		}
		
		Vector<ThemeBackground> backgrounds = theme.getBackgrounds();
		Vector<PictureBorder> borders = theme.getBorders();
		
		PageBackgroundDAO dao = new PageBackgroundDAO();

		BookEditor editor = window.getUIContext().getBookEditor();	
		
		// Front cover
		EditorPage frontCover = editor.getPage(0);
		updateDisplay(reporter, 0, editor.getPageCount());
		
		// A theme template for this book type replaces the cover layout. The template is numbered
		// 0, and its captions take the current cover's caption documents in order. The cover's
		// editable picture files are saved before clear(false), so loadPage can place them into
		// the template.
		if (theme.getFrontCoverTemplateRef(bookType) != null) {
			// cover has an explicitly assigned template
			bookType.getCoverType().setFrontCoverTemplateRef(theme.getFrontCoverTemplateRef(bookType));
			Page template = theme.getFrontCoverTemplate(bookType);
			if (template != null) {
				template.setNumber(0);
				LayoutHelper.fixTemplateCaptionTexts(template);
				copyCaptions(frontCover, template);
				Vector<File> pics = frontCover.getEditablePictureFiles();
				frontCover.clear(false);
				frontCover.loadPage(template, pics);
			
			}			
			
		} else {
			// cover does not have an explicitly assigned template

			formatBorders(frontCover, borders, theme.isUseDropShadows());
			formatCaptions(frontCover, theme);
			if (backgrounds != null && !backgrounds.isEmpty()) {
				if (frontCover.canAutoSetBackground()) {
					// Covers always take the first background in the list rather than drawing from
					// a cycle, and they copy its spread flag.
					ThemeBackground bkg = backgrounds.firstElement();
					frontCover.setSpread(bkg.isSpread());
					PageBackground background = makePageBackground(bkg, dao);
					frontCover.setPictureBackground(background);
				}
			} else {
				if (frontCover.canAutoSetBackground()) {
					frontCover.removePictureBackground();
				}
			}
		}
		
		// Back cover	
		EditorPage backCover = editor.getPage(1000);
		// 1000 is the number that the editor lookup above and updateDisplay use for the back
		// cover.
		updateDisplay(reporter, 1000, editor.getPageCount());
		
		if (theme.getBackCoverTemplateRef(bookType) != null) {
			// back cover has an explicitly assigned template
			
			bookType.getCoverType().setBackCoverTemplateRef(theme.getBackCoverTemplateRef(bookType));
			Page template = theme.getBackCoverTemplate(bookType);			
			if (template != null) {
				template.setNumber(Page.BACK_COVER_NUMBER);
				
				LayoutHelper.fixTemplateCaptionTexts(template);
				copyCaptions(backCover, template);
				Vector<File> pics = backCover.getEditablePictureFiles();
				backCover.clear(false);
				backCover.loadPage(template, pics);
				
			}
		} else {
			// back cover does not have an explicitly assigned template
			formatBorders(backCover, borders, theme.isUseDropShadows());
			formatCaptions(backCover, theme);
			if (backgrounds != null && !backgrounds.isEmpty()) {
				if (backCover.canAutoSetBackground()) {
					ThemeBackground bkg = backgrounds.firstElement();
					backCover.setSpread(bkg.isSpread());
					PageBackground background = makePageBackground(bkg, dao);
					backCover.setPictureBackground(background);
				}
			} else {
				if (backCover.canAutoSetBackground()) {
					backCover.removePictureBackground();
				}
			}
		}
		
		// Spine	
		EditorPage spine = editor.getSpine();
		// The spine copies the front cover's spread flag as it stands after the front-cover block,
		// so this must run after that block. It also uses the first background.
		if (spine != null) {
			spine.setSpread(frontCover.isSpread());
			if (backgrounds != null && !backgrounds.isEmpty()) {
				if (spine.canAutoSetBackground()) {
					spine.setPictureBackground(makePageBackground(backgrounds.firstElement(), dao));
				}
			} else {
				if (spine.canAutoSetBackground()) {
					spine.removePictureBackground();
				}
			}
		}
	}

	/**
	 * Convenience overload that never adds drop shadows.
	 */
	private static void formatBorders(EditorPage page,
			List<PictureBorder> borders) {
		formatBorders(page, borders, false);
	}
	
	/**
	 * True when the picture's bounds do not lie entirely within the page, both taken in the page's
	 * own coordinates.
	 */
	private static boolean isFulBleed(EditorPage page, PictureImage picture) {
		return !new Rectangle(page.getSize()).contains(picture.getBounds());
	}
	
	/**
	 * One border is chosen at random per call and given to every eligible picture, so all pictures
	 * on a page share it; a null or empty list passes null instead. A first pass checks whether
	 * any picture extends past the page. If one does, no picture on the page gets a drop shadow,
	 * while borders are withheld only from the pictures that themselves bleed.
	 */
	private static void formatBorders(EditorPage page,
			List<PictureBorder> borders, boolean allowDropShadow) {
		// Seeded from the clock, so two pages formatted in the same millisecond with the same
		// border list get the same border choice.
		Random rand = new Random(System.currentTimeMillis());
		PictureBorder border = null;
		if (borders != null && !borders.isEmpty()) {
			border = borders.get(rand.nextInt(borders.size()));
		}

		boolean pageHasItemsFullBleed = false;
		for (PictureImage picture : page.getPictures()) {
			pageHasItemsFullBleed |= isFulBleed(page, picture);
		}
		
		for (PictureImage picture : page.getPictures()) {
			boolean fullBleed = isFulBleed(page, picture);
			if (picture.isBorderAllowed() 
					&& picture.isAutoBorderAllowed()
					&& !fullBleed) {
				picture.setBorder(border);
			}
			// Drop shadows check isAutoBorderAllowed but not isBorderAllowed, so a picture can get
			// a shadow without a border.
			if (allowDropShadow
				&& picture.isAutoBorderAllowed()
				&& !pageHasItemsFullBleed) {
				picture.setHasDropShadow(true);
			}

		}
		
	}

	/**
	 * Recolours captions on every page of the list; a null list is ignored.
	 */
	public static void formatCaptions(List<? extends EditorPage> bookPages,
			BookTheme theme) {
		if (bookPages != null) {
			for (EditorPage page : bookPages) {
				formatCaptions(page, theme);
			}
		}
	}

	private static void formatCaptions(EditorPage page, BookTheme theme) {
		// Without a theme caption colour, captions become black.
		Color captionColor = Color.BLACK;
		if (theme.getCaptionColor() != null )
			captionColor = theme.getCaptionColor();
		
		for (CaptionText caption : page.getCaptions()) {
			// Each caption gets its own Color built from the RGB value; Color(int) treats it as
			// opaque, so any alpha in the theme colour is dropped.
			caption.getData().getDocument().setColor(new Color(captionColor.getRGB()));
		}
	}
	
	/**
	 * Pairs captions by position. If the page has more captions than the template, the extras are
	 * ignored; template captions beyond the page's count keep their own documents.
	 */
	private static void copyCaptions(EditorPage page, Page template) {
		Iterator<CaptionText> source = page.getCaptions().iterator();
		Iterator<Caption> target = template.getCaptions().iterator();

		while (source.hasNext()) {
			CaptionText caption = source.next();
			if (target.hasNext()) {
				target.next().setDocument(caption.getData().getDocument());
			}
		}
	}

	/**
	 * The background image and any overlay image are loaded through the DAO. The overlay returned
	 * by the theme background is flagged as an overlay and given the loaded image before it is
	 * attached.
	 */
	private static PageBackground makePageBackground(
			ThemeBackground background, PageBackgroundDAO dao) {
			PageBackground result = new PageBackground();
			File bkgFile = background.getFile();
			result.setImage(dao.getBackground(bkgFile));
			
			PageBackground overlay = background.getOverlay();
			if (overlay != null) {
				overlay.setIsOverlay(true);
				overlay.setImage(dao.getBackground(overlay.getImage()));
				result.setOverlay(overlay);
			}
			
			return result;
			
	}
	
    /**
     * Endless cycle over a background list: when the iterator runs out it restarts from the first
     * element. It must only be built from a non-empty list, since next() on an empty one throws
     * NoSuchElementException; formatBook checks this before creating it.
     */
    private static class BackgroundsIterator {
    	Vector<ThemeBackground> backgrounds = null;
    	Iterator<ThemeBackground> iterator = null;
    	
    	BackgroundsIterator(Vector<ThemeBackground> backgrounds) {
    		this.backgrounds = backgrounds;
    		iterator = backgrounds.iterator();
    	}
    	
    	public ThemeBackground next() {
    		if (!iterator.hasNext()) {
    			iterator = backgrounds.iterator();
    		}
    		return iterator.next();
    	}
    }
    
    /**
     * The message is chosen by page number: 0, 1000 and 1005 get fixed front, back and spine
     * texts. Other numbers up to totalPages are formatted with the page number and totalPages - 2,
     * so page 5 of 22 gives the arguments {5, 20}. A number above totalPages sets an empty
     * message, and a null reporter makes this a no-op.
     */
    private static void updateDisplay(ProgressReporter reporter, int pageNum, int totalPages) {
    	if (reporter != null) {
	    	MessageFormat mf = new MessageFormat(Messages.getString("FORMATTING_PAGE"));
	    	Object[] args = new Object[2];
	    	args[1] = new Integer(totalPages - 2);
	    	String display = "";
	    	switch (pageNum) {
	    	case 0:
	    		display = Messages.getString("FORMATTING_FRONT");
	    		break;
	    	case 1000:
	    		display = Messages.getString("FORMATTING_BACK");
	    		break;
	    	case 1005:
	    		display = Messages.getString("FORMATTING_SPINE");
	    		break;
	    	default:
	    		if (pageNum <= totalPages) {
	    			args[0] = new Integer(pageNum);
	        		display = mf.format(args);
	    		}
	    	}
	    	reporter.setMessage(display);
    	}
    	
    }
}
