/*
 * Lays out editor pages in a book view one page at a time, picking one of two inner handlers by
 * page number: a cover handler for pages 0 and 1000 and a regular handler for all other pages.
 * Each handler computes sizes, a transform and panel locations, stores them on the shared outer
 * fields or on its own fields, then places the page panel, adds it to the view and requests its
 * pictures. A resize runs init and then both handlers' adjustDisplay, cover first, so the regular
 * handler's writes to viewSize and pageEditPanelSize are the ones that remain. Size, bounds and
 * displayed-page queries go to the handler that owns the container's current page.
 */
package com.bridevik.photobook.editor.book;

import com.bridevik.photobook.util.SizeCalculator;
import com.bridevik.platform.ApplicationHost;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

/**
 * <p>
 * Helper used by the book view to position and display editor pages. It
 * delegates to a cover handler for the front and back cover and to a regular
 * handler for all other pages.
 * </p>
 */
public class PageBookViewDisplay extends BookViewDisplay {
	/**
	 * Both handlers are created once in the constructor; getCurrentDisplay(int) picks between
	 * them.
	 */
	private PageViewHandler regularDisplay = null;
	private PageViewHandler coverDisplay = null;
	/**
	 * Top-left positions for left-hand and right-hand regular pages, set by
	 * RegularViewHandler.initInternalSizes and null before it runs; the right one is one scaled
	 * gutter width left of the left one.
	 */
	protected Point leftPanelLocation;
	protected Point rightPanelLocation;

	public PageBookViewDisplay(BookView view, PageContainer editor) {
		super(view, editor);
		this.regularDisplay = new RegularViewHandler();
		this.coverDisplay = new CoverViewHandler();
	}

	@Override
	public void init() {
		// viewSize is set first because calcEditPanelSize and the cover handler's init both read
		// it.
		this.viewSize = this.view.calcViewRawSize();
		this.pageEditPanelSize = this.calcEditPanelSize();

		// Cover init sets the cover transform and location; regular init sets the page transform,
		// the gutter-reduced panel size and the left and right locations.
		this.coverDisplay.init();
		this.regularDisplay.init();
	}
	
	/* (non-Javadoc)
	 * @see com.bridevik.photobook.editor.book.BookViewDisplay#adjustDisplay()
	 */
	@Override
	protected void adjustDisplay() {
		// Any Throwable from the resize path is logged here and not passed on to the caller.
		try {
			this.adjustDisplay(false);
		} catch (Throwable t) {
            ApplicationHost.getInstance().getLogger()
                .error("Exception in adjustDisplay", t);
		}
	}

	@Override
	protected void adjustDisplay(boolean sizesSet) {
		// Setting all variables that depend on viewSize.
		if (!sizesSet) {
			// When sizes are not yet set, everything is recomputed from the view; each handler
			// also runs its own init again if the view has a parent.
			this.init();
		}

		// Order matters: the cover handler runs first, so when sizes are already set the regular
		// handler then overwrites viewSize and pageEditPanelSize.
		this.coverDisplay.adjustDisplay(sizesSet);
		this.regularDisplay.adjustDisplay(sizesSet);

		if (this.editor.isBookLoaded()) {
			this.view.refresh();
		}
	}

	/**
	 * Shows the page designed by the pageNumber. Also resets the previous page back to its default border, and sets a null
	 * border to the current page. Does not call repaint. 
	 * @param pageNumber - the number of the page in the Book domain object
	 */
	@Override
	public void showPage(int pageNumber) {
		// The handler is chosen from pageNumber, but the border step below works on the
		// container's current page. The regular handler also updates borders itself; the cover
		// handler does not.
		this.getCurrentDisplay(pageNumber).showPage(pageNumber);

		this.setCurrentPageBorder();
	}

	/* (non-Javadoc)
	 * @see com.bridevik.photobook.editor.book.BookViewDisplay#getActualSize()
	 */
	@Override
	public Dimension getActualSize() {
		return this.getCurrentDisplay().getActualSize();
	}
	
	/* (non-Javadoc)
	 * @see com.bridevik.photobook.editor.book.BookViewDisplay#getVisiblePageBounds()
	 */
	@Override
	public Rectangle getVisiblePageBounds() {
		return this.getCurrentDisplay().getVisiblePageBounds();
	}

	/* (non-Javadoc)
	 * @see com.bridevik.photobook.editor.book.BookViewDisplay#getDisplayedPages()
	 */
	@Override
	protected EditorPage[] getDisplayedPages() {
		return this.getCurrentDisplay().getDisplayedPages();
	}

	/**
	 * Orientations 1 and 2 both ask the window's size calculator for a size that fits
	 * viewSize.height. Orientation 3 gives a square, e.g. 700x700 for a height of 700. Any other
	 * value returns an empty 0x0 size.
	 */
	private Dimension calcEditPanelSize() {
		Dimension size = new Dimension();

		switch (this.view.getBookOrientation()) {
		case 1:
			size = this.editor.getWindow().getSizeCalculator()
			.calcSizeByHeight(this.viewSize.height);
			break;

		case 2:
			size = this.editor.getWindow().getSizeCalculator()
			.calcSizeByHeight(this.viewSize.height);
			break;

		case 3:
			size = new Dimension(this.viewSize.height, this.viewSize.height);
			break;
		}
		return size;
	}

	/**
	 * Sets the border of the previous page back to default and the
	 * border of the current page to null.
	 */
	private void setCurrentPageBorder() {
		// The previous page gets the view's default border back and loses its item selection; the
		// current page ends up with no border.
		EditorPage prevPage = this.editor.getPreviousPage();
		if(prevPage != null) {
			prevPage.setBorder(this.view.getDefaultBorder()); 
			prevPage.deselectItems();
		}

		this.editor.getCurrentPage().setBorder(null);
	}

	private PageViewHandler getCurrentDisplay() {
		PageViewHandler result = null;
		// Returns null when the container has no current page.
		if (this.editor.getCurrentPage() != null) {
			result = this.getCurrentDisplay(this.editor.getCurrentPage().getPage()
					.getNumber());
		}

		return result;
	}

	private PageViewHandler getCurrentDisplay(int pageNumber) {
		PageViewHandler result = null;
		// 0 is the front cover, 1000 the back cover
		if (pageNumber == 0
				|| pageNumber == 1000) {
			result = this.coverDisplay;
		} else {
			result = this.regularDisplay;
		}

		return result;
	}

	public void cleanUp() {
		super.cleanup();
	}

	/**
	 * Each display strategy implements this contract, and every member reads or writes the
	 * enclosing display's fields.
	 */
	abstract class PageViewHandler {
		abstract void showPage(int pageNumber);
		abstract void adjustDisplay(boolean sizesSet);
		abstract Dimension getActualSize();
		abstract Rectangle getVisiblePageBounds();
		abstract EditorPage[] getDisplayedPages();
		abstract void init();
		abstract void cleanup();
	}

	class RegularViewHandler extends PageViewHandler {
		@Override
		void adjustDisplay(boolean sizesSet) {
			// Sizes are recomputed only once the view has a parent. That parent is validated first
			// so the view's size is up to date.
			if (PageBookViewDisplay.this.view
					.getParent() != null) {

				PageBookViewDisplay.this.view.getParent().validate();

				if (!sizesSet) {
					this.init();
				} else {
					// Setting all variables that depend on viewSize.
					PageBookViewDisplay.this.viewSize = this.getActualSize();

					// When sizes are already set, viewSize becomes the book's width and height
					// translated to the screen, and the edit panel takes that same size instead of
					// the orientation-based one.
					PageBookViewDisplay.this.pageEditPanelSize = PageBookViewDisplay.this.viewSize;

					this.initInternalSizes();
				}

			}

			if (PageBookViewDisplay.this.editor.isBookLoaded()) {
				// Adjust the current pages's transform since it will be needed.
				PageBookViewDisplay.this.adjustPageTransforms();

				EditorPage panel = PageBookViewDisplay.this.editor
				.getCurrentPage();
				// A cover page was already placed by the cover handler's adjustDisplay, which runs
				// before this one.
				if (PageBookViewDisplay.this.getCurrentDisplay() == PageBookViewDisplay.this.coverDisplay) {
					// Cover pages keep the location set by the cover handler.
				} else if (panel.isRightPage()) {
					panel
					.setLocation(PageBookViewDisplay.this.rightPanelLocation);
				} else {
					panel.setLocation(PageBookViewDisplay.this.leftPanelLocation);
				}

				PageBookViewDisplay.this.view.refresh();
			}			
		}

		@Override
		Dimension getActualSize() {
			return new Dimension(
					SizeCalculator.translateToActualScreen(PageBookViewDisplay.this.view
							.getBookWidth()),
							SizeCalculator.translateToActualScreen(PageBookViewDisplay.this.view
									.getBookHeight()));
		}

		@Override
		EditorPage[] getDisplayedPages() {
			// Only one page is shown at a time, so the array always holds just the current page.
			EditorPage[] result = { PageBookViewDisplay.this.editor.getCurrentPage() };
			return  result;
		}

		@Override
		Rectangle getVisiblePageBounds() {
			Rectangle result = new Rectangle();
			Point loc = new Point();
			EditorPage panel = PageBookViewDisplay.this.editor.getCurrentPage();
			/*
			 * Right pages are shifted by the gutter width in editor mode,
			 * so account for that shift in the visible bounds.
			 */
			if (panel.isRightPage()) {
				// This is a copy, so the translate leaves rightPanelLocation unchanged. Adding the
				// gutter back lines a right page's visible area up with leftPanelLocation: with a
				// left x of 210 and a gutter of 20, right pages sit at 190 and their visible
				// bounds start at 210.
				Point p = new Point(PageBookViewDisplay.this.rightPanelLocation);
				p.translate(PageBookViewDisplay.this.editor.getWindow()
						.getSizeCalculator().getScaledGutterWidth(
								PageBookViewDisplay.this.getTransform()), 0);
				loc = p;
			} else {
				loc = PageBookViewDisplay.this.leftPanelLocation;
			}

			result.setLocation(loc);
			// The width excludes the gutter, as stored by initInternalSizes.
			result.width = PageBookViewDisplay.this.editorEditPanelSize.width;
			result.height = PageBookViewDisplay.this.editorEditPanelSize.height;

			return result;
		}

		@Override
		void init() {
			this.initInternalSizes();
		}

		@Override
		void showPage(int pageNumber) {
			EditorPage panel = PageBookViewDisplay.this.editor.getPage(pageNumber);
			// Right pages are placed one scaled gutter width further left than left pages.
			if (panel.isRightPage()) {
				panel.setLocation(PageBookViewDisplay.this.rightPanelLocation);
			} else {
				panel.setLocation(PageBookViewDisplay.this.leftPanelLocation);
			}

			PageBookViewDisplay.this.setCurrentPageBorder();

			PageBookViewDisplay.this.view.add(panel);

			PageBookViewDisplay.this.requestPictureLoad(panel);
		}

		private void initInternalSizes() {
			// Initializing all Transform-related variables.
			PageBookViewDisplay.this.setTransform(
					PageBookViewDisplay.this.calcEditPanelTransform());

			// The transform must be set just above this line because the scaled gutter width is
			// computed from it. A pageEditPanelSize of 600x800 with a scaled gutter of 20 gives
			// 580x800.
			PageBookViewDisplay.this.editorEditPanelSize = new Dimension(
					PageBookViewDisplay.this.pageEditPanelSize.width
					- PageBookViewDisplay.this.editor.getWindow()
					.getSizeCalculator().getScaledGutterWidth(
							PageBookViewDisplay.this.getTransform()),
							PageBookViewDisplay.this.pageEditPanelSize.height);

			// Centering uses the view's current component size, not viewSize.
			Rectangle panelBounds = SizeCalculator.centerOn(
					PageBookViewDisplay.this.editorEditPanelSize,
					new Rectangle(0, 0, PageBookViewDisplay.this.view.getSize().width, PageBookViewDisplay.this.view.getSize().height));

			// Setting all page locations; right pages are shifted left by the gutter width.
			Point editorPanelLocation = panelBounds.getLocation();

			// leftPanelLocation shares the Point taken from panelBounds. rightPanelLocation is a
			// new copy so the translate below moves only the right position.
			PageBookViewDisplay.this.leftPanelLocation = editorPanelLocation;
			PageBookViewDisplay.this.rightPanelLocation = new Point(
					editorPanelLocation);
			PageBookViewDisplay.this.rightPanelLocation
			.translate(
					-PageBookViewDisplay.this.editor.getWindow()
							.getSizeCalculator().getScaledGutterWidth(
									PageBookViewDisplay.this.getTransform()), 0);
		}

		@Override
		void cleanup() {}
	}

	class CoverViewHandler extends PageViewHandler {
		/**
		 * Cover size scaled into viewSize with its aspect ratio kept, and that cover's top-left in
		 * the view; cleanup sets coverLocation to null.
		 */
		private Dimension coverSpreadPanelSize;
		private Point coverLocation;

		@Override
		void adjustDisplay(boolean sizesSet) {
			if (PageBookViewDisplay.this.view.getParent() != null) {
				PageBookViewDisplay.this.view.getParent().validate();

				if (!sizesSet) {
					this.init();
				} else {
					// Setting all variables that depend on viewSize.
					PageBookViewDisplay.this.viewSize = PageBookViewDisplay.this.view
					.calcViewRawSize();

					// The spread size must come before initInternalSizes, which derives the cover
					// transform and the centered location from it.
					this.coverSpreadPanelSize = this
					.calcCoverSpreadPanelSize();
					PageBookViewDisplay.this.pageEditPanelSize = PageBookViewDisplay.this
					.calcEditPanelSize();

					this.initInternalSizes();
				}

			}

			// The unqualified adjustPageTransforms call below resolves to this handler's own
			// method, which gives pages 0 and 1000 the cover transform.
			if (PageBookViewDisplay.this.editor.isBookLoaded()) {
				// Adjust the current pages's transform since it will be
				// needed.
				adjustPageTransforms();

				EditorPage panel = PageBookViewDisplay.this.editor.getCurrentPage();
				panel.setLocation(this.coverLocation);

				PageBookViewDisplay.this.view.refresh();
			}
		}

		/**
		 * Both cover pages get the same transform, so the container has to supply pages for 0 and
		 * 1000.
		 */
		void adjustPageTransforms() {
			PageBookViewDisplay.this.editor.getPage(0).setTransform(
					PageBookViewDisplay.this.getCoverTransform());
			PageBookViewDisplay.this.editor.getPage(1000).setTransform(
					PageBookViewDisplay.this.getCoverTransform());
		}

		@Override
		void cleanup() {
			this.coverLocation = null;
		}

		@Override
		Dimension getActualSize() {
			return this.getRealCoverSize();
		}

		@Override
		EditorPage[] getDisplayedPages() {
			EditorPage[] result = { PageBookViewDisplay.this.editor.getCurrentPage() };
			return  result;
		}

		@Override
		Rectangle getVisiblePageBounds() {
			Rectangle result = new Rectangle();
			result.setLocation(this.coverLocation);
			result.width = this.coverSpreadPanelSize.width;
			result.height = this.coverSpreadPanelSize.height;

			return result;
		}

		@Override
		void init() {
			this.coverSpreadPanelSize = this
			.calcCoverSpreadPanelSize();
			this.initInternalSizes();
		}

		@Override
		void showPage(int pageNumber) {
			// Every cover page goes to the same location; the border update is left to the outer
			// showPage.
			EditorPage panel = PageBookViewDisplay.this.editor.getPage(pageNumber);

			panel.setLocation(this.coverLocation);

			PageBookViewDisplay.this.view.add(panel);

			PageBookViewDisplay.this.requestPictureLoad(panel);
		}

		private void initInternalSizes() {
			// Initializing all Transform-related variables.
			PageBookViewDisplay.this.setCoverTransform(this
					.calcCoverTransform());

			Rectangle panelBounds = this.centerInView(new Rectangle(
					this.coverSpreadPanelSize.getSize().width,
					this.coverSpreadPanelSize.getSize().height), PageBookViewDisplay.this.view
					.getBounds());
			this.coverLocation = panelBounds.getLocation();
		}

		private Dimension calcCoverSpreadPanelSize() {
			Dimension size = new Dimension();

			Dimension d = this.scaleDimensionToFillTarget(this
					.getRealCoverSize(), new Rectangle(
							PageBookViewDisplay.this.viewSize.width,
							PageBookViewDisplay.this.viewSize.height));
			size = d;

			return size;
		}

		private Dimension scaleDimensionToFillTarget(Dimension src,
				Rectangle target) {
			// Taking the smaller ratio keeps src's aspect ratio and makes the result fit inside
			// the target. For src 600x400 and target 900x900 the ratios are 1.5 and 2.25, so 1.5
			// is used, giving 900x600. The products are truncated to int.
			float width_ratio = (float) target.width / (float) src.width;
			float height_ratio = (float) target.height / (float) src.height;
			float useRatio = width_ratio > height_ratio ? height_ratio
					: width_ratio;
					Dimension result = new Dimension((int) ((double) src.width * useRatio),
							(int) ((double) src.height * useRatio));
					return result;
		}

		private Rectangle centerInView(Rectangle src, Rectangle target) {
			Dimension d = target.getSize();
			Dimension d1 = src.getSize();
			// Only the target's size is used, so the result is relative to the target's own
			// origin, and a src larger than the target gives negative offsets. A target of
			// 1000x800 and a src of 900x600 give x 50 and y 100.
			int x = (d.width - d1.width) / 2;
			int y = (d.height - d1.height) / 2;

			return new Rectangle(x, y, d1.width, d1.height);
		}

		private Dimension getRealCoverSize() {
			// The uncorrected page width and height are multiplied by 72 and truncated; for
			// example, 8.5 gives 612.
			int width = new Float(PageBookViewDisplay.this.editor.getWindow()
					.getSizeCalculator().getUncorrectedPageWidth()
					* 72.0F).intValue();
			int height = new Float(PageBookViewDisplay.this.editor.getWindow()
					.getSizeCalculator().getUncorrectedPageHeight()
					* 72.0F).intValue();
			return new Dimension(width, height);
		}

		private AffineTransform calcCoverTransform() {
			AffineTransform t = new AffineTransform();

			// The x and y ratios of scaled size to real size are computed separately. Because the
			// spread keeps the aspect ratio, they differ only by int truncation: a real size of
			// 612x792 scaled to 540x698 gives about 0.882 and 0.881.
			double widthRatio = this.coverSpreadPanelSize.getWidth()
			/ this.getRealCoverSize().width;
			double heightRatio = this.coverSpreadPanelSize.getHeight()
			/ this.getRealCoverSize().height;

			t.scale(widthRatio, heightRatio);
			return t;
		}
	}

}
