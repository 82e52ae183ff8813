/*
 * Renders the book's pages to JPEG files in a temporary "share" folder, uploads them over FTP with
 * a blank filler page and a generated FlippingBook config.xml, then opens the resulting share
 * link. getFileName names each page and records its file in pages, and saveImage shrinks each
 * image to fit within 480 x 480. post_process runs uploadFiles. uploadFiles gets a book id and
 * hash from the sharing host, uploads the pages in recorded order, then the filler and the config,
 * and reports progress against uploadSize.
 */
package com.bridevik.photobook.output;

import com.dordefen.shared.ftp.FTPAdapter;
import com.dordefen.shared.swing.SafeProgressMonitor;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.utils.GeometricTransforms;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.imaging.Imaging;
import com.bridevik.output.printControlers.JPEGPrintController;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.porting.Porting;
import com.bridevik.utils.HTTPUtils;
import com.bridevik.utils.StringPointer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.File;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ShareExportBook extends JPEGPrintController {

	/**
	 * The online viewer area; kMaxScreen keeps a 10-pixel margin inside it, giving 730 x 440 for
	 * the open book.
	 */
	private static final Dimension kOnlineShareSize = new Dimension(740,450); 

	private final Dimension kMaxScreen = new Dimension(
		kOnlineShareSize.width - 10,
		kOnlineShareSize.height - 10);

	private static final int kPort = 21;
	
	/**
	 * Bound that page images are fitted into, computed once in the constructor as newSize.
	 */
	private static final Rectangle maxScreenBookSize = new Rectangle(480, 480);


	File folder;
	double scale = 1;
	/**
	 * Page files in the order getFileName named them; createXML and uploadFiles both walk this
	 * list, and the first entry supplies the page pixel size.
	 */
	Vector pages;
	/**
	 * Byte total used as the progress monitor maximum, summed from File.length when each name is
	 * recorded, which is 0 for a file not yet on disk.
	 */
	int uploadSize = 0;
	/**
	 * When false, createXML inserts a blank page next to each cover.
	 */
	boolean booksDrawasOnInnerCovers = false;
	Rectangle newSize;

	public ShareExportBook(Component parent, JFrame pFrame, PrintableBook view) {
		super(parent, pFrame, view, true);
		folder = new File(ApplicationSupport.getTempFolder(), "share");
		booksDrawasOnInnerCovers = view.isBooksDrawasOnInnerCovers();
		if (folder != null && !folder.exists())
			folder.mkdir();
		PageFormat pageFormat = view.getPageFormat(false, false);
		// fitInsideRect fits the page format inside 480 x 480; saveImage later scales every
		// rendered image to this size.
		newSize = GeometricTransforms.fitInsideRect(new Dimension((int) pageFormat.getWidth(), (int) pageFormat.getHeight()), maxScreenBookSize, true);

		scale = 2;
		pages = new Vector(80, 20);
	}

	protected boolean useUnifiedProgress() {
		return false;
	}

	public File getOutputFolder() {
		return folder;
	}

	public double getScale() {
		// Always 2, whatever the scale field holds; getBackCoverPage passes this value to the
		// screen dump.
		return 2;
	}
	protected void saveImage(BufferedImage image, File outFolder, int index)throws Exception {
		// Each rendered image is resized to newSize before the superclass writes it.
		super.saveImage(Imaging.scaleImage(image, newSize.getSize()), outFolder, index);
	}


	public String getFileName(int index) {
		String result;
		// Index 0 is the front cover, any index above the actual page count is the back cover, and
		// the rest get three-digit numbers, so index 7 gives Page_007.jpg.
		if (index == 0)
			result = "front_cover";
		else if (index > view.getActualPageCount())
			result = "back_cover";
		else {
			DecimalFormat format = new DecimalFormat("000");
			result = "Page_" + format.format(index);
		}
		result += ".jpg";
		File file = new File(folder, result);
		// Every call appends, so the upload list follows call order and a repeated index is listed
		// twice.
		pages.add(file);
		uploadSize += file.length();
		return result;
	}

	private File getEmptyPageName() {
		return new File(folder, "empty.jpg");
	}

	private File createEmptyImage() {
		File empty = null;
		try {
			// The blank page copies the pixel size of the first recorded page, so pages must not
			// be empty; on an exception the method logs it and returns null, or the file path if
			// only the write failed.
			Dimension imageSize = Imaging.getImageSize((File) pages.get(0));			
			BufferedImage bi = new BufferedImage(imageSize.width, imageSize.height, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2d = bi.createGraphics();
			g2d.setColor(Color.white);
			g2d.fill(new Rectangle(0, 0, imageSize.width, imageSize.height));
			g2d.dispose();
			empty = getEmptyPageName();
			Imaging.writeImageToJPEG(bi, empty);
		} catch (Exception e) {
			Debug.debug(e);
		}
		return empty;
	}

	protected BufferedImage getBackCoverPage() {
		// Renders at index pages.size(), the position after every page named so far.
		return view.getScreenDump(pages.size(), false,getScale());
	}

	private String createXML(String contentPrefic) throws Exception {
		String newline = System.getProperty("line.separator");
		Imaging.resetImageSize((File) pages.get(0));			
		Dimension imageSize = Imaging.getImageSize((File) pages.get(0));
		// Two pages side by side; e.g. 480 x 480 pages give 960 x 480, which is wider than 730 and
		// so is fitted into 730 x 440.
		Dimension bookSize = new Dimension(imageSize.width * 2, imageSize.height);
		//make sure that the book fits the screen
		if (bookSize.width > kMaxScreen.width || bookSize.height > kMaxScreen.height) {
			Rectangle r = GeometricTransforms.fitInsideRect(bookSize, new Rectangle(0, 0, kMaxScreen.width, kMaxScreen.height), true);
			bookSize = r.getSize();
		}

		StringBuffer buf = new StringBuffer();
		buf.append("<FlippingBook>").append(newline);
		buf.append("<width>" + bookSize.width + "</width>").append(newline);
		buf.append("<height>" + bookSize.height + "</height>").append(newline);
		buf.append("<scaleContent>true</scaleContent>").append(newline);
		buf.append("<firstPage>0</firstPage>").append(newline);
		buf.append("<alwaysOpened> false </alwaysOpened>").append(newline);
		buf.append("<autoFlip> 200 </autoFlip>").append(newline);
		buf.append("<flipOnClick> true </flipOnClick>").append(newline);
		buf.append("<staticShadowsDepth> 1 </staticShadowsDepth>").append(newline);
		buf.append("<dynamicShadowsDepth> 2 </dynamicShadowsDepth>").append(newline);
		buf.append("<moveSpeed> 2 </moveSpeed>").append(newline);
		buf.append("<closeSpeed> 3 </closeSpeed>").append(newline);
		buf.append("<flipSound>01.mp3</flipSound>").append(newline);
		buf.append("<pageBack> 0x1C90CB </pageBack>").append(newline);
		buf.append("<loadOnDemand> true </loadOnDemand>").append(newline);
		buf.append("<cachePages> true </cachePages>").append(newline);
		buf.append("<cacheSize> 50 </cacheSize>").append(newline);
		buf.append("<preloaderType> Progress Bar </preloaderType>").append(newline);
		
		buf.append("<pages>").append(newline);
		Iterator it = pages.iterator();
		File f;
		for (int index = 0; it.hasNext(); index++) {			
			// Without inner-cover drawing, slots 1 and pages.size() take the blank page without
			// advancing the iterator, so [front, p1, p2, back] yields front, empty, p1, p2, empty,
			// back.
			f = ((index == pages.size()) || (index == 1))&& !booksDrawasOnInnerCovers ? getEmptyPageName() : (File) it.next();
			buf.append("<page>");
			if (contentPrefic != null)
				buf.append(contentPrefic);
			buf.append(f.getName());
			buf.append("</page>").append(newline);
		}
		buf.append("</pages>").append(newline);
		buf.append("</FlippingBook>").append(newline);
		return buf.toString();
	}
 
	private void uploadFiles() {
		SafeProgressMonitor progressMonitor = null;
		Debug.debug("uploadFiles");
		HTTPUtils http = new HTTPUtils();
		String host = PrivateLabelManager.getSharingHost();
		// The id is parsed as an integer before the try block, so a non-numeric id throws
		// NumberFormatException out to post_process.
		String id = http.CreateBookIdOnly(host, new StringPointer());
		// The server subfolder is the id modulo 100, e.g. id 12345 goes to folder 45.
		String folder = "" + (new Integer(id).intValue() % 100);
		String hash = http.getBookHashFromID(host, id, new StringPointer());
		Debug.debug("id: " + id);
		Debug.debug("hash: " + hash);
		FTPAdapter adapter = null;
		try {
			adapter = FTPAdapter.factoryMethod();
			adapter.setChdirDebug(false);
			adapter.connect(host, kPort);
			adapter.login(PrivateLabelManager.getSharingUser(), PrivateLabelManager.getSharingPassowrd());
			adapter.setTransferType(0);
			String shareDirectory = PrivateLabelManager.getBookShareJobDir();
			// The job directory is entered only when it is non-empty and not the root; the modulo
			// folder and then the id folder are entered after it.
			if (shareDirectory!=null && shareDirectory.length()>0 && !shareDirectory.equalsIgnoreCase("/")) 
				adapter.changeDirectory(PrivateLabelManager.getBookShareJobDir());
			adapter.changeDirectory(folder);
			adapter.changeDirectory(id);
			long total = 0;
			long size = System.currentTimeMillis();
			boolean canceled = false;
			
			progressMonitor = new SafeProgressMonitor(parent, Messages.getString("BOOK_SHARE_PROGRESS"), "", 0, uploadSize);
			progressMonitor.setMillisToDecideToPopup(0);
			Iterator it = pages.iterator();
			while (it.hasNext() && !canceled) {
				File file = (File) it.next();
				String remote_name = file.getName();
				// A false return from uploadFile counts as a cancel and ends the loop; total
				// passes the bytes already sent so progress carries on across files.
				canceled = !adapter.uploadFile(file, remote_name, progressMonitor, total);
				total += file.length();
			}
			if (!canceled) {
				// The filler and config.xml are sent only if every page uploaded; the config's
				// page paths point into this book's folder and id on the server.
				File empty = createEmptyImage();
				canceled = !adapter.uploadFile(empty, empty.getName(), progressMonitor, total);
				if (!canceled) {
					String xml = createXML("../../data/web_book_share/user/" + folder + "/" + id + "/");
					canceled = !adapter.uploadSimple(xml.getBytes(), "config.xml");
				}
			}
			if (progressMonitor != null)
				progressMonitor.close();
			// On cancel the user gets a message; otherwise the share URL built from the host and
			// the hash is opened.
			if (canceled){
				SwingTools.showMessageDialog(parent, Messages.getString("BOOK_SHARE_CANCELED"));
				
			}
			else {
				String shareUrl = PrivateLabelManager.getShareURL(host, hash);
				Porting.getPorting().openShoppingCartURL(shareUrl);
				
			}
		} catch (Exception e) {
			// FTP and XML failures are logged, the monitor is closed and the error text is shown;
			// the finally block always disconnects and ignores disconnect errors.
			Debug.debug(e);
			if (progressMonitor != null)
				progressMonitor.close();
			SwingTools.showMessageDialog(parent, Messages.getString("BOOK_SHARE_ERROR") + "\n\n" + e.getMessage() + ")");
		} finally {
			if (adapter != null)
				try {
					adapter.disconnect();
				} catch (Exception e) {
				}
			adapter = null;
		}
	}

	private void notifyUser() {
		Debug.debug("notifyUser");
	}
	
	protected void post_process() {
		try {
			// Catches exceptions that escape uploadFiles, such as a failed book id parse, and
			// shows the generic share error.
			uploadFiles();
			notifyUser();
		} catch (Exception e) {
			Debug.debug(e);
			SwingTools.showMessageDialog(parent, Messages.getString("BOOK_SHARE_ERROR"));
		}
	}

}
