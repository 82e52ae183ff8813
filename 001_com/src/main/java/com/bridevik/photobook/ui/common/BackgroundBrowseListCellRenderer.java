/*
 * Renders each entry of a page-background browser list as a thumbnail. A file that exists and is a
 * supported image type is scaled through the inherited image machinery and wrapped in insets. It
 * also gets a highlight border when selected. Backgrounds the DAO reports as not local are first
 * composited onto a light gray canvas with a small remote badge in the corner. Any other value
 * renders as a plain "untitled" label.
 */
package com.bridevik.photobook.ui.common;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.imaging.Imaging;
import com.bridevik.photobook.dao.PageBackgroundDAO;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.porting.Porting;
import com.bridevik.swing.imagebrowse.ImageListCellRenderer;
import com.bridevik.utils.BridevikUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.border.Border;

public class BackgroundBrowseListCellRenderer extends ImageListCellRenderer {

	/**
	 * Static, so one loaded badge image is shared by every renderer instance; it stays null until
	 * first needed and again if loading returns null.
	 */
	static BufferedImage remoteMark = null;

	PageBackgroundDAO dao = new PageBackgroundDAO();

	private Border selectedBorder = BridevikUtils.getUISettings().getHighlightBorder();

	/**
	 * Loads the badge from the application's resource folder, asking the image loader for a 16 by
	 * 16 size.
	 */
	private synchronized void loadRemoteMark() {
		File remoteMarkFile = new File(ApplicationSupport.getResourceFolder(), "remote.png");
		remoteMark = MemoryManager.getImageLoader().loadImage(remoteMarkFile, new Dimension(16, 16));
	}

	/**
	 * Lazy accessor: a null result from loading is retried on the next call, because the null
	 * check runs again each time.
	 */
	private BufferedImage getRemoteMark() {
		if(remoteMark == null) {
			loadRemoteMark();
		}
		return remoteMark;
	}


	public Component getListCellRendererComponent(
			JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus )
	{

		javax.swing.JComponent outerWrapper = null;
		File file = valueProvider.getDisplayFile(value);
		if ( file != null && file.exists() && Imaging.isSupportedImageType(file)) {
			Dimension screenSize = getScreenSize(file);
			BufferedImage image = getImage(index, file, screenSize);

			// Local backgrounds are shown as scaled; only non-local ones get the copied canvas
			// with the remote badge.
			iv.setImage(dao.isLocalBackground(file)? image : paintRemoteMark(image));

			javax.swing.JComponent wrapper = SwingTools.wrapWithInset(SwingTools.wrapAtNaturalSize(iv),2);
			if ( isSelected ) {
				wrapper = SwingTools.wrapWithBorder(wrapper, selectedBorder);
			}

			outerWrapper = SwingTools.wrapWithInset(wrapper,2);

			outerWrapper.setOpaque(false);

		}
		else {
			// Covers a null display file, a file that no longer exists and an unsupported image
			// type.
			outerWrapper = JFactory.newJLabel(Messages.getString("UNTITLED"));
		}

		return outerWrapper;

	}

	/**
	 * Centres the image on a new canvas of the screenSize field's size and puts the badge at the
	 * top right. Example: a 100x80 canvas, a 60x40 image and a 16-pixel-wide badge give an image
	 * offset of (20, 20) and a badge position of (80, 24).
	 */
	private BufferedImage paintRemoteMark(BufferedImage image) {
		BufferedImage bi = new BufferedImage(screenSize.width, screenSize.height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = bi.createGraphics();
		Color oldColor = g2.getColor();
		Stroke oldStroke = g2.getStroke();

		g2.setColor(Porting.getPortingUI().getUISettings().getLightestGrayColor());
		g2.fillRect(0, 0,screenSize.width,screenSize.height);

		int x_offset = (screenSize.width - image.getWidth())/2;
		int y_offset = (screenSize.height - image.getHeight())/2;
		g2.drawImage(image, null, x_offset, y_offset);

		BufferedImage remoteMark = getRemoteMark();
		if(remoteMark != null) {
			g2.drawImage(remoteMark, null, screenSize.width - remoteMark.getWidth() - 4, y_offset+4);
		}
		// Restores the original color and stroke on the graphics, although it is discarded right
		// after.
		g2.setColor(oldColor);
		g2.setStroke(oldStroke);
		return bi;
	}

	public void setBackgroundsDAO(PageBackgroundDAO dao) {
		this.dao = dao;
	}


}
