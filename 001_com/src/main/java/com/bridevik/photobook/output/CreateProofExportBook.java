/*
 * Builds a reduced-size PDF proof of a book from the page images that JPEGPrintController renders,
 * then lets the user save a copy of it. The constructor fixes a scale that fits the page format
 * into a 640 by 640 box. Each saveImage call adds one page; the first call opens the PDF with that
 * image's size, and blank white pages follow the front cover and precede the back cover unless the
 * book draws on inner covers. post_process closes the PDF, asks for a save location on the Swing
 * thread, copies the file there and shows its path, while post_cancel only closes the PDF. cb
 * stays null until the PDF is started and serves as the marker for that.
 */
package com.bridevik.photobook.output;

import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyFileSystem;
import com.bridevik.Messages;
import com.bridevik.framework.utils.GeometricTransforms;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.imaging.Imaging;
import com.bridevik.output.DLPdfGraphics2D;
import com.bridevik.output.PDFImageInfo;
import com.bridevik.output.PDFInfo;
import com.bridevik.output.printControlers.JPEGPrintController;
import com.bridevik.output.printControlers.progress.PrintProgressDialog;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.swing.MyJFileChooser;
import com.bridevik.utils.imaging.imagemasks.ImageMask;
import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class CreateProofExportBook extends JPEGPrintController
{
	/**
	 * Bounding box for proof pages; the constructor derives scale from fitting the page format
	 * inside it.
	 */
	private static final Rectangle maxSPrrofSize = new Rectangle( 640, 640 );
	
	File folder;
	
	double scale = 1;
	
	File pdfFile;
	
	PdfContentByte cb = null;
	
	float pageWidth;
	
	float pageHeight;
	
	Document document;
	
	PdfWriter writer;
	
	OutputStream outputStream;

	PrintableBook view;
	
	private boolean booksDrawasOnInnerCovers = false;
	
	public CreateProofExportBook(
			Component parent,
			JFrame pFrame,
			PrintableBook view)
	{
		super(parent,pFrame,view, true);
		this.view = view;
		// Proofs go to a fixed subfolder of the temp folder, created only if it is missing;
		// startPDF deletes any earlier proof of the same name before writing.
		folder = new File(ApplicationSupport.getTempFolder(), "proof_");
		booksDrawasOnInnerCovers = view.isBooksDrawasOnInnerCovers();
		if (folder != null && !folder.exists())
			folder.mkdir();
		pdfFile = new File(folder, "Proof_" + view.getProjectName() + ".pdf");
		
		PageFormat pageFormat = view.getPageFormat( false, false );
		
		Rectangle newSize = GeometricTransforms.fitInsideRect(
				new Dimension( (int)pageFormat.getWidth(), (int)pageFormat.getHeight()),
				maxSPrrofSize,
				true);
		
		// Scale is the fitted width over the page width; a page 1280 wide fitted to a width of 640
		// gives 0.5. getBackCoverPage renders with this value.
		scale = newSize.width / pageFormat.getWidth();
	}

	public File getOutputFolder()
	{
		return folder;
	}

	public double getScale()
	{
		return scale;
	}
	
	protected void saveImage(BufferedImage image, File outFolder, int index)
			throws Exception
	{
		image = AddWProof(image);

		// The first saved image sets the page size of the whole PDF; later images are drawn into
		// that same page rectangle.
		if (cb == null)
			startPDF(new Dimension(image.getWidth(), image.getHeight()));

		// An index past the real page count is the back cover, so with 20 pages, index 21 first
		// gets a blank page in front of it.
		if ((index > view.getActualPageCount()) && !booksDrawasOnInnerCovers) {
			addPage(createEmptyImage(image.getWidth(), image.getHeight()));
		}
		
		addPage(image);
		
		// Index 0 is the front cover, followed by a blank page that stands in for its inner side.
		if ((index == 0) && !booksDrawasOnInnerCovers) {
			addPage(createEmptyImage(image.getWidth(), image.getHeight()));
		}
	}
	
	
	/**
	 * Builds an ARGB image the size of a proof page, filled white, for use as a blank PDF page.
	 */
	private BufferedImage createEmptyImage( int widht, int height ) {
		BufferedImage bi = new BufferedImage(
			widht,
			height,
			BufferedImage.TYPE_INT_ARGB);
		
		Graphics2D g2d = bi.createGraphics();
		
		g2d.setColor(Color.WHITE);
		
		g2d.fill(new Rectangle(0,0,widht,height));
		
		g2d.dispose();
		
		return bi;
	}

	protected BufferedImage getBackCoverPage()
	{
		// Uses the same back-cover index as saveImage (one past the real page count) and renders
		// it at the proof scale.
		return view.getScreenDump( view.getActualPageCount()+1, false, getScale());
	}


	private void startPDF(Dimension size) throws Exception
	{
		// PDF page size in points equals the image size in pixels.
		pageWidth = (float)size.getWidth();
		pageHeight = (float)size.getHeight();
		
		com.lowagie.text.Rectangle pageSize = new com.lowagie.text.Rectangle(pageWidth, pageHeight);

		document = new Document(pageSize);

		pdfFile.delete();

		outputStream = new FileOutputStream(pdfFile);

		writer = PdfWriter.getInstance(document, outputStream);

		document.addAuthor(PrivateLabelManager.getPartnerID());

		// Brand, version string and partner ID are joined without separators.
		String creator = "Bridevik " 
				+ ApplicationEnvironment.getStrVersion()
				+ PrivateLabelManager.getPartnerID();

		document.addCreator(creator);

		document.open();

		// From here cb is non-null, which makes saveImage skip startPDF on later pages.
		cb = writer.getDirectContent();
	}
	

	private void addPage( BufferedImage image	) throws Exception
	{
		// Each page is drawn into its own template of full page size, which is then placed at the
		// page origin.
		PdfTemplate tp = cb.createTemplate(pageWidth, pageHeight);

		tp.setWidth(pageWidth);
		tp.setHeight(pageHeight);

		DLPdfGraphics2D g2 = DLPdfGraphics2D.createGraphics(
			tp, pageWidth, pageHeight);

		Debug.TempMemoryStatus2( "gc" );
		// The page is re-encoded as JPEG bytes; the PDFInfo wrapper below hands those bytes to
		// DLPdfGraphics2D.
		byte[] data = Imaging.writeImageToJPEGByteArray( image );
		
		final PDFImageInfo info = new PDFImageInfo(
			  data
			, DLPdfGraphics2D.getTargetProfile()
			, new Dimension( image.getWidth(), image.getHeight())
			);
		
		// Returns the same precomputed JPEG info for any requested size, with no file name, full
		// opacity, no tiling and no mask.
		PDFInfo imageInfo = new PDFInfo() {
			public PDFImageInfo getPDFReadyImage(Dimension d) {
				return info;
			}
			public File getPDFImageName() {
				return null;
			}
			public BufferedImage getImage() {
				return image;
			}
			public float getTranparency() {
				return 1;
			}
			public boolean isTile() {
				return false;
			}
			public int getTileResolution() {
				return 72;
			}
			public ImageMask getImageMask() {
				return null;
			}
		};
			
		// Draws the image stretched over the whole page rectangle.
		g2.DrawImage(
				imageInfo,
				new Rectangle(0,0,(int)pageWidth, (int)pageHeight));

		cb.addTemplate(tp, 0, 0);

		// Starts the next page so the following addPage call does not draw over this one.
		document.newPage();

		g2.dispose();
	}
	
	/**
	 * Closes the document, then the writer, then the stream. Any exception, such as from fields
	 * still null when no page was ever saved, is only logged.
	 */
	private void endPDF()
	{
		try {
			document.close();
			writer.close();
			outputStream.close();
		} catch( Exception e ) {
			Debug.debug( e );
		}
	}

	private void notifyUser( File file )
	{
		Debug.debug("notifyUser");
		
		if( file != null ) {
			// The message format receives the file path twice.
			Object[] o = { file.getPath(), file.getPath() };
			SwingTools.showMessageDialog(
				  parent
				, Messages.getString( "UploadPrinting.FileNameColon", o )  //$NON-NLS-1$
				);
		}	
	}	
	
	/**
	 * A cancelled run keeps the superclass handling and closes the PDF, but it offers no save
	 * dialog.
	 */
	protected void post_cancel()
	{
		super.post_cancel();

		endPDF();
	}
	
	protected void post_process()
	{
		// The progress dialog is dismissed before the save dialog appears.
		if ( PrintProgressDialog.getProgressDialog() != null ) {
			PrintProgressDialog.getProgressDialog().endProgressDilaog();
		}

		Debug.debug("post_process: start");
		
		// The PDF must be closed before it is copied, or the copy could be incomplete.
		endPDF();
		
		try {
			Debug.debug("post_process: before emailProof");
			
			File file = emailProof();
			
			Debug.debug("post_process: before notifyUser");
			
			notifyUser(file);
		} catch( Exception e ) {
			Debug.debug( e );
			SwingTools.showMessageDialog(
				parent
				, "Error generating proof file: " + e.getMessage() ); //$NON-NLS-1$
		}
		
		Debug.debug("post_process: done");
	}
	
	
	/**
	 * Asks the user where to save the proof and copies the generated PDF there.
	 * @return the chosen file, or null if none was chosen or the copy failed
	 */
	private File emailProof()
	{
		// The file chooser runs inside safeInvokeAndWait, so this thread blocks until the user
		// answers; if the chooser throws, the error is shown and the result stays null.
		SwingRunnable runnable = new SwingRunnable() {

			public void run ()
			{				
				File file = null;
				
				try {
					file = MyJFileChooser.saveFile( 
						parent
						, CreateProofExportBook.this.pdfFile.getName()
						);
				} catch( Exception e ) {
					JOptionPane.showMessageDialog( parent, e.getMessage() );
					Debug.debug( e );
				}
				
				setResult( file );
				setInvoked( true );
			}
		};
			
		SwingTools.safeInvokeAndWait( runnable );
		
		File file = (File)runnable.getResult();
		
		if( file != null ) {					
			try {
				// The renaming filter ignores the source name and returns the chosen name, so the
				// copy lands in the chosen folder under the user's file name.
				new MyFileSystem().copy_to_folder( 
					pdfFile,file.getParentFile(), 
					new MyFileSystem.RenamingFilter() {
						public String filter (String s)
						{
							return file.getName();
						}} );
			} catch( Exception e ) {
				SwingTools.showMessageDialog( parent, e.getMessage() );
				return null;
			}						
		}

		// Null if no file was chosen or the chooser failed. A copy error is shown, and null is
		// returned.
		return file;

	}		
	
}
