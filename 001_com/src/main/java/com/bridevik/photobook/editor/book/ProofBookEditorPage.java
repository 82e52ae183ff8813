/*
 * lays out a proof book page as a grid of picture and caption pairs. loadPage builds the grid from
 * the page's pictures, each paired with the caption whose ID it carries, and every setContents,
 * getContents and cell count method goes through that grid, so loadPage must run first. Pairs
 * taken from another page are removed from that page's components, leaving its grid alone, before
 * they are added here.
 */
package com.bridevik.photobook.editor.book;

import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.helper.PageLayoutGrid;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.photobook.ui.impl.PictureImage;
import com.bridevik.utils.imaging.ImageUtils;

import java.awt.Component;
import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;

public class ProofBookEditorPage extends EditorPage {

	/**
	 * null until loadPage runs, and every grid accessor below dereferences it.
	 */
	private PageLayoutGrid layoutGrid = null;
	
	public ProofBookEditorPage(JFrame parentFrame, Rectangle bounds,
			boolean sizeFixed, boolean eventHandler, int bleedExtra,
			MainWindow window) {
		
		super(parentFrame, bounds, sizeFixed, eventHandler, bleedExtra, window);
	}
	
	@Override
	public void loadPage(Page page) {
		// the layout is locked before the superclass loads the page, then each picture is unlocked
		// again one by one.
		page.setLayoutLocked(true);
		super.loadPage(page);
		for (PictureImage pic : pictures) {
			pic.setLocked(false);
		}
		// a grid must exist before makeContents runs, because each pair is built as an inner
		// instance of layoutGrid; makeGrid then returns the grid that is kept.
		layoutGrid = new PageLayoutGrid();
		layoutGrid = layoutGrid.makeGrid(makeContents(getPictures(), getCaptions()), this, page.getProofBookGrid());
	}
	
	public void setContents(List<PageLayoutGrid.PictureCaptionPair> contents) {
		preparePageContent(contents);
		layoutGrid.layoutGrid(contents);
	}
	
	public void setContents(int fromCell, List<PageLayoutGrid.PictureCaptionPair> contents) {
		preparePageContent(contents);
		layoutGrid.layoutGrid(fromCell, contents);
	}
	
	/**
	 * holders are split by the type of their inner component, and any holder that is neither
	 * picture nor caption is dropped.
	 */
	private List<PageLayoutGrid.PictureCaptionPair> makeContents(List<EditorPage> components) {
		List<PictureImage> pics = new ArrayList<PictureImage>();
		List<CaptionText> caps = new ArrayList<CaptionText>();
		for (EditorPage component : components) {
			Component c = component.getComponent();
			if (c instanceof PictureImage) {
				pics.add((PictureImage)c);
			} else if (c instanceof CaptionText) {
				caps.add((CaptionText)c);
			}
		}
		return makeContents(pics, caps);
	}
	
//pairs each picture with the caption whose ID it refers to
	private List<PageLayoutGrid.PictureCaptionPair> makeContents(List<PictureImage> pics,
			List<CaptionText> caps) {
		ArrayList<PageLayoutGrid.PictureCaptionPair> result = 
			new ArrayList<PageLayoutGrid.PictureCaptionPair>();
		// a picture with caption ID 0, or whose caption is not in caps, gets no pair; if several
		// captions share the ID only the first is used.
		for (PictureImage picture : pics) {
			if (picture.getCaptionID() != 0) {
				for (CaptionText caption : caps) {
					if (caption.getID() == picture.getCaptionID()) {
						result.add(layoutGrid.new PictureCaptionPair(picture, caption));
						break;
					}
				}
			}
		}
for (PageLayoutGrid.PictureCaptionPair content : result) {
	System.out.println(content.picture.getImagePath().getName());
}
		return result;
	}
	
	/**
	 * a pair owned by another page is first removed from that page's components and then marked as
	 * belonging to this page.
	 */
	private void preparePageContent(List<PageLayoutGrid.PictureCaptionPair> contents) {
		ArrayList<EditorPage> pics = new ArrayList<EditorPage>();
		ArrayList<EditorPage> caps = new ArrayList<EditorPage>();
		for (PageLayoutGrid.PictureCaptionPair content : contents) {
			if (!equals(content.getPageRef())) {
				if (content.getPageRef() != null) {
					content.getPageRef().removeContent(content);
				}
				content.setPageRef(this);
			}
			if (content.picture != null) {
				pics.add((EditorPage)content.picture.getParent());
			}
			if (content.caption != null) {
				caps.add((EditorPage)content.caption.getParent());
			}
		}
		// captions go after all pictures, so every picture holder is added before any caption
		// holder.
		pics.addAll(caps);
		for (EditorPage component : pics) {
			addComponent(component);
		}
	}
	
	@Override
	public void addComponents(List<EditorPage> components) {
		setContents(makeContents(components));
	}
	
	public int getFirstFreeCell() {
		return layoutGrid.getFirstFreeCell();
	}
	
	public List<PageLayoutGrid.PictureCaptionPair> getContents() {
		return layoutGrid.getContents();
	}
	
	public List<PageLayoutGrid.PictureCaptionPair> getContents(int fromCell) {
		return layoutGrid.getContents(fromCell);
	}
	
	/**
	 * used by another page's preparePageContent; the grid is left as it is and the pair loses its
	 * page reference.
	 */
	public void removeContent(PageLayoutGrid.PictureCaptionPair content) {
		removeComponentUndestructively((EditorPage)content.picture.getParent());
		removeComponentUndestructively((EditorPage)content.caption.getParent());
		content.setPageRef(null);
	}
		
	@Override
	public void removeComponent(EditorPage component) {
		layoutGrid.removeComponent(component.getItsComponent());
		super.removeComponent(component);
	}
	
//removes the component from the page without touching the layout grid
	public void removeComponentUndestructively(EditorPage component) {
		super.removeComponent(component);
	}
	
	/**
	 * a null layout only clears the page; otherwise holders are placed, locked in size and
	 * position, and listeners are told.
	 */
	public void loadLayout(PageLayout layout) {		
		if (layout != null) {
			clearLayout();
			layoutPictureHolders(layout.getPictureHolders());
			layoutCaptions(layout.getCaptionHolders());
			lockLayout();
			pageHasLayout = true;
			deselectAll(null);
			getDrawingPanel().repaint();
			fireStateChanged();
		} else {
			clearLayout();
		}
	}
	
	private void lockLayout() {
		for (PictureImage pic : pictures) {
			((EditorPage)pic.getParent()).lockSizeAndPosition(true);
		}
		for (CaptionText cap : captions) {
			((EditorPage)cap.getParent()).lockSizeAndPosition(true);
		}
	}
	
	@Override
	public HashMap<PictureImage, File> autoFillPictures(List images, boolean preserve) {
		return autoFillPictures(images);
	}
	
	/**
	 * fills editable pictures in order with files from the front of images, stopping when either
	 * runs out, and removes each used file from the list; for example 3 frames and 5 files leave 2
	 * files. The map holds each filled frame's previous image path.
	 */
	public HashMap<PictureImage, File> autoFillPictures(List<File> images) {
		HashMap<PictureImage, File> result = new HashMap<PictureImage, File>();
		Iterator<File> i = images.iterator();
		Iterator<CaptionText> c = captions.iterator();
		Iterator<PictureImage> p = getEditablePictures().iterator();
		while (p.hasNext() && i.hasNext()) {
			PictureImage frame = p.next();
			result.put(frame, frame.getImagePath());
			File f = i.next();
			frame.formatPicture(f);
			// captions are filled in their own list order, not by caption ID, and cover pages get
			// no caption text.
			if (!isCover && c.hasNext()) {
				CaptionText caption = c.next();
				caption.getData().getDocument().replaceText(ImageUtils.getFileName(f));
			}
			i.remove();
		}
		firePropertyChange("PAGE_LOADED", -1, page.getNumber());
		fireValidationEvent();
		return result;
	}
	
	/**
	 * rebuilds the grid from the current pictures and captions, which needs loadPage to have
	 * created it first.
	 */
	public void updateLayoutGrid() {
		layoutGrid = layoutGrid.makeGrid(makeContents(getPictures(), getCaptions()), this, page.getProofBookGrid());
	}
	
	public PageLayoutGrid getLayoutGrid() {
		return layoutGrid;
	}
	
	public int getCellCount() {
		return layoutGrid.getCellCount();
	}
	
	/**
	 * cells left from fromCell on, for example 12 cells from cell 4 gives 8.
	 */
	public int getCellCount(int fromCell) {
		return layoutGrid.getCellCount() - fromCell;
	}
	
	/**
	 * every caption on the page counts as free.
	 */
	@Override
	public List<CaptionText> getFreeCaptions() {
		return captions;
	}
}
