/*
 * Shows a book's rendered page images two at a time as facing pages, with the cover as a spread of
 * its own. show asks getPageViews for the left and right files, which also moves currentSpread as
 * a side effect. It then sizes the cover to span both halves and sets captions from getPageNames.
 * Finally it calls getPageViews a second time to pre-load the next spread in the same direction,
 * and puts currentSpread back afterwards.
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

public class PagesPreviewDialog extends PreviewDialog{



	public PagesPreviewDialog(Frame owner, File outoutFolder, DLPrintable view,
			int bleedAmount, boolean booksDrawasOnInnerCovers, Dimension pageSize, Dimension coverSize) {
		super(owner, outoutFolder, view, bleedAmount,booksDrawasOnInnerCovers,pageSize,coverSize);

	}
	 
	protected void configureLeftPage(JPanel leftOPanel) {
		leftOPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0)); 

	}

	/**
	 * Works out the size of one page slot. The image width is doubled so two pages sit side by
	 * side, and the height loses room for captions, buttons and three 16-pixel borders (35+20+48 =
	 * 103). That pair is fitted to the screen rectangle and the width is halved again. The result
	 * is stored in prefSize as well as returned.
	 */
	protected Dimension configureScreenSize(Dimension imageSpaceSize, Dimension screenSize) {
		int borderWidth = 16;
		
		imageSpaceSize.width+=imageSpaceSize.width;

		// room for labels at top, buttons at bottom and borders
		imageSpaceSize.height-=buttonsHeight+labelHeight+borderWidth*3;

		Rectangle pageDisplayArea = GeometricTransforms.fitInsideRect(imageSpaceSize, new Rectangle(screenSize), true);
		
        prefSize = pageDisplayArea.getSize();
        prefSize.width = prefSize.width/2;
        return prefSize;
	}
	/**
	 * Moves currentSpread by direction and returns the left and right files, where null means an
	 * empty half. With inner covers, spread s shows files 2s+1 and 2s+2, so a 20-page book has
	 * spreads 0 to 9. Otherwise spread 0 is file 1 alone on the right, the last spread is file
	 * 2*numPages alone on the left, and the others show 2s and 2s+1. With 21 pages numPages is 11,
	 * so the last left file is 22, which getFileName names back_cover.jpgx.
	 */
	private File[] getPageViews(int direction) {

		File viewLeft;
		File viewRight;
		int numPages =  ((view.getActualPageCount()+1)/ 2);
		if(booksDrawasOnInnerCovers)
			numPages--;

		currentSpread += direction;
		// Wraps both ways: stepping back from the cover (-1) goes to the last spread, and stepping
		// past the last spread returns to the cover.
		if (currentSpread < -1 )
			currentSpread = numPages;
		else if(currentSpread > numPages){
			currentSpread = -1;
		}

		// Spread -1 is the cover: file index 0 alone in the right half.
		if (currentSpread < 0) {
			viewLeft = null;
			viewRight = new File(folder, getFileName(0));
		} else if(booksDrawasOnInnerCovers){
			viewLeft = new File(folder, getFileName((currentSpread*2)+1));
			viewRight = new File(folder, getFileName((currentSpread*2)+2));
		}
		else if (currentSpread == 0) {
			viewLeft = null;
			viewRight = new File(folder, getFileName((currentSpread*2)+1));
		} else if (currentSpread == numPages) {
			viewLeft = new File(folder, getFileName(currentSpread*2));
			viewRight = null;
		} else {
			viewLeft = new File(folder, getFileName(currentSpread*2));
			viewRight = new File(folder, getFileName((currentSpread*2)+1));
		}

		File[] result = {viewLeft,viewRight};
		return result;
	}

	/**
	 * Builds the left and right captions using the same spread-to-page rules as getPageViews,
	 * leaving a caption empty where that half has no file. It only reads the spread passed in and
	 * never changes currentSpread. The cover spread gets the localized COVER text on the right.
	 */
	private  String[] getPageNames(int currentPageSplread){
		String labelLeft;
		String labelRight;
		int numPages =  ((view.getActualPageCount()+1)/ 2);
		if (currentPageSplread < 0) {
			labelLeft = "";
			labelRight = Messages.getString("COVER"); //$NON-NLS-1$
		}
		else if(booksDrawasOnInnerCovers){
			labelLeft =  "" + ((currentPageSplread*2)+1);
			labelRight =  "" + ((currentPageSplread*2)+2);
		}
		else if (currentPageSplread == 0) {
			labelLeft = "";
			labelRight = "" + ((currentPageSplread*2)+1);
		} 
		else if (currentPageSplread == numPages) {			
			labelLeft = "" + currentPageSplread*2 ;
			labelRight = "";
		} else {
			labelLeft = "" + currentPageSplread*2 ;
			labelRight = "" + ((currentPageSplread*2)+1);
		}

		String[] result = {labelLeft,labelRight};
		return result;
	}
	

	@Override
	public void show(int direction) {
		
		File[] view = getPageViews(direction);

		leftPage.removeAll();
		rightPage.removeAll();
		
		// The view number becomes the image's index. The cover spread's right image gets 0, which
		// makes paintOver draw cover guides, and any index above 0 makes getImage trim the bleed.
		AsynchImageView leftImage = getImage(view[0],currentSpread);
		AsynchImageView rightImage = getImage(view[1],currentSpread+1);
		
		// On the cover spread the empty left slot shrinks to 1x1 and the right slot takes two page
		// widths, so the cover fills the whole page area.
		if (currentSpread < 0) {
			Dimension smallSize = new Dimension(1,1);
			leftImage.setPreferredSize(smallSize);leftImage.setSize(smallSize);leftImage.setMinimumSize(smallSize);leftImage.setMaximumSize(smallSize);
			Dimension largelSize = new Dimension(2*prefSize.width,prefSize.height);
			rightImage.setPreferredSize(largelSize);rightImage.setSize(largelSize);rightImage.setMinimumSize(largelSize);rightImage.setMaximumSize(largelSize);
		}

		leftImage.setHorizonthalJust(SwingConstants.RIGHT);
		rightImage.setHorizonthalJust(SwingConstants.LEFT);
		
		
		leftPage.add(leftImage);
		rightPage.add(rightImage);

		String[] names = getPageNames(currentSpread);
		leftLabel.setText(names[0]);
		rightLabel.setText(names[1]);
		rightLabel.setHorizontalAlignment(isCoverLabel(names[1])? SwingConstants.LEFT: SwingConstants.CENTER);
		
		int svCurrentSpread = currentSpread;
		// This second call moves currentSpread one more step in the same direction to find the
		// next spread's files. With direction 0, as on the first show, it returns the current
		// spread again.
		view = getPageViews(direction);
		
		//background load ahead 
		if(view[0]!=null)
			MemoryManager.getImageLoader().loadImage(view[0], prefSize, new LoaderNotifier() {
				@Override
				public void setBusy(boolean isBusy) {}
				@Override
				public void updateImage(int index, String message, File file) {}
			});
		
		if(view[1]!=null)
			MemoryManager.getImageLoader().loadImage(view[1], prefSize, new LoaderNotifier() {
				@Override
				public void setBusy(boolean isBusy) {}
				@Override
				public void updateImage(int index, String message, File file) {	}
			});

		currentSpread = svCurrentSpread; //getPageViews for next spread incremented this.. 

		 pack();
		 repaint();
	}

}
