/*
 * Keeps a book editor's page display in step with its window: component resizes and the
 * "desktopResize" and "desktopActualSizeResize" property changes call the subclass's
 * adjustDisplay, but only while the editor window is visible. Subclasses decide how pages are laid
 * out and compute the page and cover transforms. This class stores those transforms and hands them
 * out, choosing the cover transform for spine and cover pages. adjustPageTransforms pushes the
 * page transform onto the container's panels, so view and editor must be set before any event
 * arrives.
 */
package com.bridevik.photobook.editor.book;

import com.bridevik.framework.uipanel.BaseImage;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.util.SizeCalculator;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public abstract class BookViewDisplay extends ComponentAdapter implements PropertyChangeListener
{
	protected BookView view;
	protected PageContainer editor;
	protected Dimension viewSize;
	protected Dimension pageEditPanelSize;
	protected Dimension editorEditPanelSize;

	private AffineTransform transform;
	private AffineTransform coverTransform;
	/**
	 * Offset of the first book page, kept for subclasses and callers; this class only stores and
	 * returns it.
	 */
	protected int bookStart = 0;

	public BookViewDisplay()
	{
	}

	public BookViewDisplay(BookView view, PageContainer editor)
	{
		this.view = view;
		this.editor = editor;
	}

	public void setView(BookView view)
	{
		this.view = view;
	}

	public void setEditor(PageContainer editor)
	{
		this.editor = editor;
	}

	abstract public void init();

	protected abstract void adjustDisplay();

	protected abstract void adjustDisplay(boolean useActualPageSize);

	/**
	 * Show the page and facing pages according to the display mode.
	 * 
	 * @param pageNum The page number of a book.
	 */
	public abstract void showPage(int pageNum);

	/**
	 * Get the pages being displayed by a PageContainer object.
	 */
	protected abstract EditorPage[] getDisplayedPages();

	public abstract Dimension getActualSize();

	public abstract Rectangle getVisiblePageBounds();

	@Override
	public void componentResized(ComponentEvent e)
	{
		if (editor.getWindow().isVisible())
			adjustDisplay();
	}

	public void propertyChange(PropertyChangeEvent event)
	{
		// Make sure there is a resize event and not something else
		if (event.getPropertyName().equalsIgnoreCase("desktopResize"))
		{
			if (editor.getWindow().isVisible())
				adjustDisplay();
		}
		else if (event.getPropertyName().equalsIgnoreCase("desktopActualSizeResize"))
		{
			if (editor.getWindow().isVisible())
				adjustDisplay(true);
		}

	}

	public AffineTransform getTransform(EditorPage page)
	{
		return (page.isSpine() || page.isCover()) ? getCoverTransform() : getTransform();
	}

	public AffineTransform getTransform()
	{
		return transform;
	}

	protected void setTransform(AffineTransform transform)
	{
		this.transform = transform;
	}

	protected void setCoverTransform(AffineTransform transform)
	{
		this.coverTransform = transform;
	}

	public AffineTransform getCoverTransform()
	{
		return coverTransform;
	}

	protected AffineTransform calcEditPanelTransform()
	{
		AffineTransform t = new AffineTransform();
		// Each axis divides the edit panel's size by the book's size in screen units. For example,
		// a 400-pixel-wide panel over a book 800 pixels wide on screen gives a horizontal scale of
		// 0.5. The two axes are scaled separately, so the panel's aspect ratio is not forced onto
		// the book.
		double widthRatio = pageEditPanelSize.getWidth() / SizeCalculator.translateToScreen(view.getBookWidth());
		double heightRatio = pageEditPanelSize.getHeight() / SizeCalculator.translateToScreen(view.getBookHeight());
		t.scale(widthRatio, heightRatio);
		return t;
	}

	// Method for adjusting the page transforms
	public void adjustPageTransforms()
	{
		editor.getBookStartPanel().setTransform(transform);
		editor.getBookEndPanel().setTransform(transform);
		editor.getFrontCoverReverse().setTransform(transform);
		editor.getBackCoverReverse().setTransform(transform);

		for (EditorPage panel : editor.getPages())
		{
			// Front and back cover pages are skipped
			if (panel.getPage() != null && (panel.getPage().getNumber() == Page.FRONT_COVER_NUMBER || panel.getPage().getNumber() == Page.BACK_COVER_NUMBER))
			{
				continue;
			}
			panel.setTransform(transform);
		}
	}

	protected void cleanup()
	{
		// Drops the references to view, editor, sizes and transforms, so setView and setEditor are
		// needed again before this object handles further events.
		this.view = null;
		this.editor = null;
		this.viewSize = null;
		this.pageEditPanelSize = null;
		this.transform = null;
		this.coverTransform = null;
	}

	protected void requestPictureLoad(EditorPage panel)
	{
		if (!panel.getImages().isEmpty())
			BaseImage.forceReload(panel.getImages());
	}

	public Dimension getViewSize()
	{
		return viewSize;
	}

	public int getBookStart()
	{
		return bookStart;
	}

	public void setBookStart(int bookStart)
	{
		this.bookStart = bookStart;
	}
}
