/*
 * Shows a book preview one page at a time: the page image sits in the right panel and the left
 * panel stays empty, except on the cover, where the cover takes the width of two pages.
 * configureScreenSize fits the space as if two pages were side by side and keeps half of it as
 * prefSize, the size of one page. show moves currentPage through getPageView, which wraps between
 * the cover (0) and the last page. It then rebuilds both panels and labels, and asks the shared
 * image loader for the following page before putting currentPage back.
 */
package com.bridevik.photobook.output.jpegpreviewdialog;

import com.dordefen.shared.image.LoaderNotifier;
import com.dordefen.shared.image.MemoryManager;
import com.bridevik.Messages;
import com.bridevik.framework.utils.GeometricTransforms;
import com.bridevik.output.DLPrintable;
import com.bridevik.swing.AsynchImageView;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SingleSideBookPreviewDialog extends PreviewDialog {
	/**
	 * Index of the page on screen: 0 is the cover, and it stays within 0 to
	 * view.getActualPageCount() after each getPageView call.
	 */
	int currentPage = 0;

	public SingleSideBookPreviewDialog(Frame owner, File outoutFolder, DLPrintable pview, int bleedAmount, boolean drawsAsOnInnerCovers, Dimension l_controlSize, Dimension maxPageSize) {
		super(owner, outoutFolder, pview, bleedAmount, drawsAsOnInnerCovers, l_controlSize, maxPageSize);
	}

	@Override
	protected void configureLeftPage(JPanel leftOPanel)
	{
		// Right alignment with no gaps pushes the left panel's content against the centre line, so
		// it meets the right page.
		leftOPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
	}
	
	@Override
	protected Dimension configureScreenSize(Dimension imageSpaceSize, Dimension screenSize)
	{
		// Doubling the width lets the fit treat the space as a two-page spread; a width of 400
		// becomes 800.
		imageSpaceSize.width += imageSpaceSize.width;
		imageSpaceSize.height -= 103 ;
		Rectangle pageDisplayArea = GeometricTransforms.fitInsideRect(imageSpaceSize, new Rectangle(screenSize), true);
		prefSize = pageDisplayArea.getSize();
		// Half the fitted width is one page: a fit of 1000x700 gives prefSize 500x700, which show
		// and the image loader use.
		prefSize.width = prefSize.width / 2;
		return prefSize;
	}

	private File getPageView(int dir)
	{	
		// Changes the field as a side effect. With 10 pages, stepping back from 0 gives 10 (the
		// back page), and stepping forward from 10 gives 11, which wraps to 0 (the cover).
		currentPage += dir;
		int numberOfpages = view.getActualPageCount();

		if (currentPage < 0) 
		{
			currentPage = numberOfpages; // we want to hit the back page
		} 
		else if (currentPage > numberOfpages) 
		{
			currentPage = 0; // we want to hit the front cover
		}

		return new File(folder, getFileName(currentPage));
	}

	private String getPageName(int currentPage) 
	{
		// The cover test reads the field, while the number comes from the parameter; show passes
		// the field, so both are the same value.
		return this.currentPage == 0 ? Messages.getString("COVER") : "" + currentPage;
	}

	@Override
	public void show(int dir) 
	{
		File view = getPageView(dir);
		leftPage.removeAll();
		rightPage.removeAll();
		// The left panel gets an image view with no file at index 0; only the right panel holds
		// the page.
		AsynchImageView leftImage = getImage(null, 0);
		AsynchImageView rightImage = getImage(view, currentPage);

		// On the cover, the left view shrinks to 1x1 and the right view gets twice the page width,
		// so the cover fills the space of two pages. All four size setters are set so the layout
		// cannot stretch them back.
		if (currentPage == 0) {
			Dimension smallSize = new Dimension(1, 1);
			leftImage.setPreferredSize(smallSize);
			leftImage.setSize(smallSize);
			leftImage.setMinimumSize(smallSize);
			leftImage.setMaximumSize(smallSize);
			Dimension largeSize = new Dimension(2 * prefSize.width, prefSize.height);
			rightImage.setPreferredSize(largeSize);
			rightImage.setSize(largeSize);
			rightImage.setMinimumSize(largeSize);
			rightImage.setMaximumSize(largeSize);
		}
			
		// Right-justifying the left image and left-justifying the right one makes the two meet at
		// the centre.
		leftImage.setHorizonthalJust(SwingConstants.RIGHT);
		rightImage.setHorizonthalJust(SwingConstants.LEFT);
		
		leftPage.add(leftImage);
		rightPage.add(rightImage);

		String name = getPageName(currentPage);
		leftLabel.setText(" ");
		rightLabel.setText(name);
		// Cover labels are left-aligned and page numbers centred.
		rightLabel.setHorizontalAlignment(isCoverLabel(name) ? SwingConstants.LEFT : SwingConstants.CENTER);
		// The second getPageView call moves currentPage again to find the following page to
		// preload. Restoring the saved value afterwards keeps the next show stepping from the page
		// on screen: forward from page 3 preloads 4, then returns to 3.
		int svCurrentPage = currentPage;
		view = getPageView(dir);
		if (view != null) {
			// The notifier ignores both busy and update callbacks, so nothing in this dialog
			// reacts when the load finishes.
			MemoryManager.getImageLoader().loadImage(view, prefSize, new LoaderNotifier()
			{
				public void setBusy(boolean isBusy) {}
				public void updateImage(int status, String msg, File file) {}
			});
		}
		currentPage = svCurrentPage;

		// pack resizes the dialog to fit the new children before the repaint.
		pack();
		repaint();
	}

}
