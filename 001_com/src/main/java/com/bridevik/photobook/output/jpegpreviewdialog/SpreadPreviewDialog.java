/*
 * Shows a book preview one spread at a time, as a single image centred in the left panel, with
 * labels for the page number on each side. The inherited currentSpread moves through
 * getSpreadViews, which wraps between the cover spread (0) and the last spread. How many spreads
 * there are, and which pages they hold, depends on booksDrawasOnInnerCovers. show updates the
 * image and labels, then moves once more to preload the following spread before restoring
 * currentSpread.
 */
package com.bridevik.photobook.output.jpegpreviewdialog;

import com.dordefen.shared.image.LoaderNotifier;
import com.dordefen.shared.image.MemoryManager;
import com.bridevik.Messages;
import com.bridevik.framework.utils.GeometricTransforms;
import com.bridevik.output.DLPrintable;
import com.bridevik.swing.AsynchImageView;
import com.bridevik.swing.progress.LoadingprogressIndicator;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SpreadPreviewDialog extends PreviewDialog
{

	public SpreadPreviewDialog(Frame owner, File outoutFolder, DLPrintable pview, int bleedAmount, boolean drawsAsOnInnerCovers, Dimension l_controlSize, Dimension maxPageSize)
	{
		super(owner, outoutFolder, pview, bleedAmount, drawsAsOnInnerCovers, l_controlSize, maxPageSize);
	}

	@Override
	protected void configureLeftPage(JPanel leftOPanel)
	{
		// Centre alignment puts the one spread image in the middle of the panel.
		leftOPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
	}
	
	@Override
	protected Dimension configureScreenSize(Dimension imageSpaceSize, Dimension screenSize)
	{
		// Unlike the single-page dialog, the width is not doubled, because the image already holds
		// a whole spread.
		imageSpaceSize.height -= 103 ;
		Rectangle pageDisplayArea = GeometricTransforms.fitInsideRect(imageSpaceSize, new Rectangle(screenSize), true);
		prefSize = pageDisplayArea.getSize();
		return prefSize;
	}

	private String[] getSpreadNames(int currentSpread)
	{
		String left = "";
		String right = "";
		// With 20 pages this gives 21/2 + 1 = 11 spreads, matching the count getSpreadViews uses
		// when inner covers are not drawn.
		int spreads = (view.getActualPageCount() + 1) / 2 + 1;

		if (currentSpread == 0)
		{
			right = Messages.getString("COVER");
		}
		else if (booksDrawasOnInnerCovers)
		{
			left = "" + ((currentSpread - 1) * 2 + 1);
			right = "" + ((currentSpread - 1) * 2 + 2);
		}
		else if (currentSpread == 1)
		{
			right = "" + ((currentSpread - 1) * 2 + 1);
		}
		else if (currentSpread == spreads)
		{

			left = "" + (currentSpread - 1) * 2;
		}
		else
		{
			// Spread n shows pages 2n-2 and 2n-1; spread 3 shows 4 and 5.
			left = "" + (currentSpread - 1) * 2;
			right = "" + ((currentSpread - 1) * 2 + 1);
		}

		String[] result =
		{ left, right };
		return result;
	}

	private File getSpreadViews(int dir)
	{
		// With 20 pages this gives 10 spreads when inner covers are drawn and 11 otherwise.
		// Stepping past either end wraps, the same way the single-page dialog does.
		int spreads = booksDrawasOnInnerCovers ? (view.getActualPageCount() + 1) / 2 : (view.getActualPageCount() + 1) / 2 + 1;
		currentSpread += dir;

		if (currentSpread < 0)
		{
			currentSpread = spreads;
		}

		else if (currentSpread > spreads) // we want to hit the front cover
		{
			currentSpread = 0;
		}
		return new File(folder, getFileName(Math.max(0, currentSpread)));
	}

	@Override
	protected void show(int dir)
	{
		File view = getSpreadViews(dir);
		leftPage.removeAll();
		AsynchImageView image = getImage(view, currentSpread);
		leftPage.add(image);

		String[] names = getSpreadNames(currentSpread);
		// An empty name leaves that side's label blank.
		leftLabel.setText(names[0]);
		rightLabel.setText(names[1]);
		rightLabel.setHorizontalAlignment(isCoverLabel(names[1]) ? SwingConstants.LEFT : SwingConstants.CENTER);
		// The saved index is restored after the second getSpreadViews call, which moves it only to
		// find the spread to preload.
		int svCurrentSpread = currentSpread;

		new LoadingprogressIndicator();
		view = getSpreadViews(dir);
		if (view != null) {
			MemoryManager.getImageLoader().loadImage(view, prefSize, new LoaderNotifier()
			{				
				public void setBusy(boolean isBusy) {}				
				public void updateImage(int status, String msg, File file) {}
			});
		}
		currentSpread = svCurrentSpread;
		pack();
		repaint();
	}

}
