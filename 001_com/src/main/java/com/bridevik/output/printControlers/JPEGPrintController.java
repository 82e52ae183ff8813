/*
 * Renders a printable view to a folder of JPEG files, one per page, instead of sending it to a
 * printer. process asks the subclass for the output folder. When one is given, exportPages writes
 * the cover at index 0, then pages from 1 until donePrinting says stop, then an optional back
 * cover, and view.postPrinting runs afterwards. Each image goes through saveImage, which stamps an
 * outlined "P r o o f" watermark when has_license is false and names the file through getFileName.
 */
package com.bridevik.output.printControlers;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.imaging.Imaging;
import com.bridevik.imaging.exif.ExifWriter;
import com.bridevik.output.DLPrintable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.JFrame;

public abstract class JPEGPrintController extends PrintController {

	public static final int kJpegDPI = 300;

	/**
	 * Defaults to false, but the only constructor always overwrites it; false makes saveImage
	 * watermark every exported image.
	 */
	protected boolean has_license = false;

	/**
	 * Assigned by process from getOutputFolder and used by exportPages, so it is null until
	 * process runs.
	 */
	File outputFolder;
	protected final boolean is_silent = false;

	public JPEGPrintController(Component parent, JFrame frame, DLPrintable view, boolean has_license) {
		super(parent, frame, view);
		this.has_license = has_license;

	}

	public boolean init() {
		return view.prePrinting(parentFrame, has_license);
	} // end method init

	protected String getPrintInProgressMesage() {
		return Messages.getString("InProgress"); //$NON-NLS-1$
	}

	protected String getPrintNoteMesage() {
		return Messages.getString("Exporting"); //$NON-NLS-1$
	}

	abstract public File getOutputFolder();

	/**
	 * Index 0 is the cover and page count plus one is the back cover; other indexes are
	 * zero-padded to at least three digits, so 7 gives "007.jpg" and 1234 gives "1234.jpg".
	 */
	public String getFileName(int index) {
		if (index == 0)
			return "cover.jpg";
		if (index == view.getActualPageCount() + 1)
			return "back_cover.jpg";
		NumberFormat formatter = new DecimalFormat("000");

		return "" + formatter.format(index) + ".jpg";
	}

	/**
	 * The watermark is drawn onto a new image, so the caller's image is left untouched; the JPEG
	 * is written at quality 90 with a 300 by 300 resolution tag.
	 */
	protected void saveImage(BufferedImage image, File outFolder, int index) throws Exception {
		if (!has_license) {
			image = AddWProof(image);
		}
		Dimension[] tagInfo = { new Dimension(300, 300) };
		Imaging.writeImageToJPEG(image, new File(outFolder, getFileName(index)), 90, ExifWriter.kResolutionTag, tagInfo);
	}

	/**
	 * About 4.17; every cover and page dump uses this factor, so overriding it changes the pixel
	 * size of all exported images.
	 */
	public double getScale() {
		return 2500.0 / 600.0;
	}

	/**
	 * @return null by default
	 */

	public Dimension getCoverPageSize() {
		return null;
	}

	protected BufferedImage getCoverPage() {

		return view.getScreenDump(0, false, getScale());
	}

	protected BufferedImage getBackCoverPage() {
		return null;
	}

	protected BufferedImage getPage(int index) {
		return view.getScreenDump(index, false, getScale());
	}

	private void exportPages() throws Exception {

		// The result of mkdir is ignored, so an existing folder is simply reused.
		outputFolder.mkdir();
		BufferedImage image = null;
		image = getCoverPage();
		if (image != null) {
			saveImage(image, outputFolder, 0);
			image.flush();
			image = null;
		}

		// The do-while always requests page 1 before the first stop test, even when the view
		// reports no pages; a null page is skipped but still advances the index. With three pages
		// it writes 001 to 003 and stops when index reaches 4.
		int index = 1;
		do {
			image = getPage(index);
			if (image != null) {
				saveImage(image, outputFolder, index);
				image.flush();
				image = null;
			}
			index += 1;
		} while (!donePrinting(index));

		image = getBackCoverPage();
		if (image != null) {
			saveImage(image, outputFolder, 9999999); // big index so the back
														// cover sorts last
		}
	}

	protected int getRealPageIndex(int index) {
		return index;
	}

	/**
	 * Stops once index passes the page count or the view reports cancellation, so a cancel ends
	 * the loop after the current page.
	 */
	protected boolean donePrinting(int index) {
		return (index > view.getActualPageCount() || view.printingCanceled());
	}

	protected final BufferedImage AddWProof(BufferedImage image) {

		BufferedImage newImage = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);

		Graphics2D g2d = newImage.createGraphics();

		g2d.drawImage(image, new AffineTransform(), null);
		AffineTransform saveAT = g2d.getTransform();

		FontRenderContext frc = g2d.getFontRenderContext();
		// Font size scales with the image, so a 2500-pixel-wide page gets a 500-point font; the
		// outline is then drawn at a fixed offset, rotated 30 degrees.
		Font theFont = new Font("Arial", Font.PLAIN, 2 * image.getWidth() / 10);

		TextLayout tl = new TextLayout("P r o o f", theFont, frc);
		Shape theShape = tl.getOutline(null);

		g2d.setPaint(Color.gray);
		g2d.translate(1 * 72, 1 * 144);
		g2d.rotate(30.0 / 180.0 * Math.PI);
		g2d.draw(theShape);

		g2d.setTransform(saveAT);

		g2d.dispose();

		return newImage;
	}

	/**
	 * Returns the view's cancel flag, which is also the result when getOutputFolder gives null and
	 * nothing is exported; any Throwable is logged, shown in a dialog and reported as true.
	 */
	public boolean process() {
		try {
			outputFolder = getOutputFolder();
			if (outputFolder != null) {
				exportPages();
				view.postPrinting();
			}
			return view.printingCanceled();
		} catch (Throwable e) {
			Debug.debug(e);
			SwingTools.showMessageDialog(parent, e.getMessage());
			return true;
		}
	}

}
