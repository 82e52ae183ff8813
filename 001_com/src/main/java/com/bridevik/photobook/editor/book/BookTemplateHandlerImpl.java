/*
 * Replaces the book editor's layout with a stored template. handleBookTemplate loads the template,
 * scaled to the book's type when the book is not of the BASE type and the template allows scaling,
 * then applyTemplate adjusts it: left-start setup, plus extra regular pages copied from its own
 * pages, with each copied spread given new mirror IDs. The template's covers, spine and regular
 * pages are then loaded into the editor's pages, with layout-locked pages left mostly intact, and
 * the user's pictures are auto-filled back in.
 */
package com.bridevik.photobook.editor.book;

import com.bridevik.photobook.dao.BookTemplateDAO;
import com.bridevik.photobook.domain.BookTemplate;
import com.bridevik.photobook.domain.BookTemplateSummary;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PagePicture;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import org.apache.sanselan.util.Debug;

public class BookTemplateHandlerImpl {

	private BookEditor editor;

	public BookTemplateHandlerImpl(BookEditor editor) {
		this.editor = editor;
	}
	
	public void handleBookTemplate(BookTemplateSummary summary) {
		BookTemplateDAO dao = new BookTemplateDAO();
		BookTemplate template = null;
		
		BookType bookType = editor.getBook().getType();
		if (bookType.getType() != BookType.BASE && summary.canScale()) {
			template = dao.retrieveTemplateAndScale(summary, bookType);
		} else {
			template = dao.retrieveTemplate(summary);
		}
		// A template that cannot be retrieved leaves the book and its theme name unchanged.
		if (template != null) {
			applyTemplate(template);
			editor.getBook().setThemeName(summary.getName());
		}
	}

	private void applyTemplate(BookTemplate template) {
		preProcessTemplate(template);

		// Taken before processTemplate clears and reloads the pages, so it still lists the
		// pictures the book held before the template.
		List<File> pictures = editor.getUserPictureFiles();

		processTemplate(template);
		if (!pictures.isEmpty()) {
			editor.autoFillBook(pictures, false, false);
		}
	}

	private void preProcessTemplate(BookTemplate template) {
		if (editor.getBook().getType().getBookStart() == 1) {
			template.configForLeftStart();
		}

		// Only grows the template: a template with more regular pages than the editor has is not
		// cut here.
		int diff = editor.getRegularPages().size() - template.getBook().getRegularPages().size();
		if (diff > 0) {
			expandTemplate(template, diff);
		}
	}

	/**
	 * Returns the largest mirror ID used by any picture or caption plus 100, or 100 when none
	 * exist; for a largest ID of 57 the copies start at 157.
	 */
	private long getSafeMirrorNumber(Vector<Page> pages) {
		long max = 0;
		for (Page page : pages) {
			List<Long> mirrorIDs = new ArrayList<Long>();
			if (page.getPictures() != null && page.getPictures().size() > 0) {
				for (PagePicture picture : page.getPictures()) {
					if (picture.getMirrorIDs() != null) {
						for (Long id : picture.getMirrorIDs()) {
							max = Math.max(max, id);
						}
					}
				}
			}

			if (page.getCaptions() != null && page.getCaptions().size() > 0) {
				for (Caption caption : page.getCaptions()) {
					if (caption.getMirrorIDs() != null) {
						for (Long id : caption.getMirrorIDs()) {
							max = Math.max(max, id);
						}
					}
				}
			}
		}

		return max + 100;
	}

	/**
	 * Gives each mirrored picture pair between a left and right page a fresh pair of consecutive
	 * IDs starting at minID, each pointing at the other: with minID 200 the first pair gets 200
	 * and 201, the next 202 and 203. A null page, such as a right page copied before any left
	 * page, makes it do nothing.
	 */
	public void setMirorors(Page left, Page right, long minID) {
		if (left == null || right == null) {
			return;
		}
		long useID = minID;

		for (PagePicture leftPicture : left.getPictures()) {
			if (leftPicture.getMirrorIDs() != null) {
				// for now we only use one mirror
				long rightID = leftPicture.getMirrorIDs().get(0);

				// Only the first mirror ID of a left picture is looked up on the right page; a
				// picture with no match there keeps its IDs and is only logged.
				PagePicture rightPicture = right.getPictureByID(rightID);
				if (rightPicture != null) {
					long id1 = useID++;
					long id2 = useID++;

					leftPicture.setID(id1);
					Vector<Long> lv = new Vector<Long>();
					lv.add(new Long(id2));
					leftPicture.setMirrorIDs(lv);

					rightPicture.setID(id2);
					Vector<Long> rv = new Vector<Long>();
					rv.add(new Long(id1));
					rightPicture.setMirrorIDs(rv);
				} else {
					Debug.debug("Some invalid mirror!!!  page: " + right.getNumber());
				}
			}
		}
	}

	private void expandTemplate(BookTemplate template, int expansion) {
		Vector<Page> pages = template.getBook().getRegularPages();
		int j = pages.size();
		long minMirror = getSafeMirrorNumber(pages);
		int pageNum = 0;
		Page lefttPahe = null;
		Page rightPahe = null;
		for (int i = 0; i < expansion; i++) {
			// Copies cycle through the template pages from the first one; on the last copy, if the
			// first page is a right page, the last template page is copied instead. Example with a
			// left first page: 4 template pages and 3 needed copy pages 0, 1 and 2 as pages 5, 6
			// and 7.
			if (i == expansion - 1 && pages.get(0).isRightPage()) {
				pageNum = pages.size() - 1;
			}

			Page page = pages.get(pageNum).copy();
			if (!page.isRightPage()) {
				lefttPahe = page;
			} else {
				rightPahe = page;
				// Each copy step gets its own ID block, minMirror + i * 10, pairing this right
				// copy with the latest left copy.
				setMirorors(lefttPahe, rightPahe, minMirror + i * 10);
			}
			pageNum++;
			if (pageNum >= pages.size()) {
				pageNum = 0;
			}
			j++;
			page.setNumber(j);
			page.setSpread(false);
			template.getBook().setPage(page);
		}
	}

	private void processTemplate(BookTemplate template) {
		formatCovers(template);
		EditorPage panel = null;
		Page page = null;
		ListIterator<Page> t = template.getBook().getPages().listIterator();
		Iterator<EditorPage> i = editor.getRegularPages().iterator();
		while (i.hasNext() && t.hasNext()) {
			panel = i.next();
			page = t.next();
			// Pages are paired in order and the loop ends with the shorter list; a layout-locked
			// page keeps its content and takes only the template background, and only if its
			// background is removable.
			if (!panel.getPage().isLayoutLocked()) {
				panel.clear(false);
				panel.loadPage(page);
			} else {
				if (panel.isBackgroundRemovable()){
					panel.setPictureBackground(page.getBackground(),true);
				}
			}
		}
		// Mirrors are processed only after every page has been loaded.
		editor.processMirrors();
	}

	private void formatCovers(BookTemplate template) {
		// Covers are taken out of the template book before processTemplate lists its pages.
		Page frontCover = template.getBook().removeFrontCover();
		Page backCover = template.getBook().removeBackCover();

		EditorPage cover = editor.getPage(0);
		if (!cover.isLayoutLocked()) {
			cover.clear(false);
			cover.loadPage(frontCover);
		}

		EditorPage spine = editor.getSpine();
		Page templateSpine = template.getBook().getSpine();
		if (!spine.isLayoutLocked()) {
			spine.clear(false);
			spine.loadPage(templateSpine);
		}

		// The page fetched with 1000 receives the back cover; as with the front cover and spine, a
		// layout-locked page is left untouched.
		cover = editor.getPage(1000);
		if (!cover.isLayoutLocked()) {
			cover.clear(false);
			cover.loadPage(backCover);
		}
	}
}
