/*
 * shows the book's spine as one panel lying on its side: the spine size with width and height
 * swapped is fitted inside the view, centred, and given a scale transform from spine screen size
 * to that panel. init and adjustDisplay compute the view size, then the panel size, then transform
 * and location, in that order because each step reads the one before.
 */
package com.bridevik.photobook.editor.book;

import com.bridevik.framework.utils.GeometricTransforms;
import com.bridevik.photobook.util.SizeCalculator;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

public class SpineBookViewDisplay extends BookViewDisplay {
	
	protected Dimension spineEditPanelSize;
	protected Point spinePanelLocation;
	protected AffineTransform spineTransform;
	protected EditorPage substrate;

	public SpineBookViewDisplay(BookView v, PageContainer ed) {
		super(v, ed);
	}
	
	@Override
	public void init() {
		viewSize = view.calcViewRawSize();
		spineEditPanelSize = calcSpineEditPanelSize();
		initInternalSizes();
	}
	
	private void initInternalSizes() {
		spineTransform = calcSpinePanelTransform();
		Rectangle panelBounds = SizeCalculator.centerOn(spineEditPanelSize, 
				new Rectangle(0, 0, view.getSize().width, view.getSize().height));
		spinePanelLocation = panelBounds.getLocation();
	}
	
//swap the spine's width and height and fit the result inside the view
	protected Dimension calcSpineEditPanelSize() {
		Dimension d = editor.getWindow().getSizeCalculator().calcSpineSizeByWidth();
		// a spine 20 wide and 300 high becomes 300 wide and 20 high before fitting.
		Dimension horizontal = new Dimension(d.height, d.width);
		Rectangle r = GeometricTransforms.fitInsideRect(horizontal, 
				new Rectangle(viewSize.width, viewSize.height), true);
		return new Dimension(r.width, r.height);
	}
	
	/**
	 * only scales, with no rotation: panel width is matched to the book height and panel height to
	 * the spine width, so a 600 by 40 panel for a 300 high book and 20 wide spine gives 2.0 both
	 * ways.
	 */
	protected AffineTransform calcSpinePanelTransform() {
		AffineTransform t = new AffineTransform();
		double widthRatio = spineEditPanelSize.getWidth()/
			SizeCalculator.translateToScreen(view.getBookHeight());
		double heightRatio = spineEditPanelSize.getHeight()/
			SizeCalculator.translateToScreen(editor.getWindow().getSizeCalculator().getSpineWidth(
					editor.getPages().size() - 2));
		t.scale(widthRatio,heightRatio);
		return t;
	}
	
	@Override
	protected void adjustDisplay() {
		adjustDisplay(false);
	}
	
	@Override
	protected void adjustDisplay(boolean sizesSet) {
		if (view.getParent() != null) {
			// validated first so the view size used for centring is current.
			view.getParent().validate();
			if (!sizesSet) {
				init();
			} else {
				// with sizes set, the actual spine size is used unscaled and only swapped for the
				// panel.
				viewSize = getActualSize();
				pageEditPanelSize = viewSize;
				spineEditPanelSize = new Dimension(viewSize.height, viewSize.width);
				initInternalSizes();
			}
		}
		// transforms and location are applied whenever a book is loaded, even if the view has no
		// parent.
		if (editor.isBookLoaded()) {
			adjustPageTransforms();
			EditorPage panel = editor.getSpine();
			panel.setLocation(spinePanelLocation);
			view.refresh();
		}
	}
	
	@Override
	public void adjustPageTransforms() {
		super.adjustPageTransforms();
		if (editor.getSpine() != null) {
			editor.getSpine().setTransform(spineTransform);
		}
	}
	
	@Override
	public Dimension getActualSize() {
		return new Dimension(
				SizeCalculator.translateToActualScreen(editor.getWindow().getSizeCalculator().getSpineWidth(
				editor.getPages().size() - 2)), 
				SizeCalculator.translateToActualScreen(view.getBookHeight()));
	}
	
	@Override
	protected EditorPage[] getDisplayedPages() {
		EditorPage[] result = {editor.getSpine()};
		return result; 
	}
	
	
	@Override
	public Rectangle getVisiblePageBounds() {
		return new Rectangle(spinePanelLocation.x, spinePanelLocation.y, 
				spineEditPanelSize.width, spineEditPanelSize.height);
	}
	
	@Override
	public void showPage(int pageNum) {
		EditorPage panel = editor.getSpine();
		panel.setLocation(spinePanelLocation);
		view.add(panel);
		requestPictureLoad(panel);
	}
	
	@Override
	protected void cleanup() {
		super.cleanup();
		// init recomputes these fields before the display is laid out again.
		spineEditPanelSize = null;
		spinePanelLocation = null;
		spineTransform = null;
	}
}
