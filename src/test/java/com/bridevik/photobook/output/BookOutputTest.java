package com.bridevik.photobook.output;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.keys.SoftwareRegistration;
import com.bridevik.output.DLPdfGraphics2D;
import com.bridevik.photobook.PhotoBookTestEnv;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.wizard.EasyBookWizardTest;
import com.bridevik.swing.ImageView;
import com.bridevik.utils.imaging.ImageOps.DLImageFilter;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Output of a book without a licence key, from the window's commands: validation shows the
 * report; the pre-print report lists the problems and its cancel stops the output; PDF and JPEG
 * export end at the code's licence message, and the export behind that check (called as the
 * export managers call it for a licensed user) writes the PDFs and JPEGs; send to print ends at the
 * registration check's message; the order's job data keeps a reference id with an ampersand; share
 * stops at its licence check. Printing with no key still prints, with proof tags, and odd pages
 * only print too; that part is tested behind the check on the book's printable, printed through
 * the JDK's PostScript print service into a file. The proof PDF (no key needed) is saved
 * where the user chooses; the VDP package is refused for books with a gutter offset (every product
 * of this label has one), and the package the print manager makes behind that refusal holds the
 * page images and the layout data.
 */
public class BookOutputTest {

	private static MainWindow window;

	@BeforeClass
	public static void makeBook() throws Exception {
		window = (MainWindow) PhotoBookTestEnv.plugin().getUI();
		EasyBookWizardTest.createBook(window, PhotoBookTestEnv.makePictures(3), 1);
	}

	/**
	 * Fires the command on the Swing thread and goes through the dialogs it shows: the pre-print
	 * report is passed with its proceed button, the purchase offer with its second choice (use
	 * the free version), the upload dialog with its approval box and Continue (asked again while
	 * its proofs are still being made), the delivery choice with online delivery; any other
	 * message is acknowledged. Returns the messages seen, up to and
	 * including the first one holding the wanted text.
	 */
	private static List<String> run(final AbstractAction command, String wanted) throws Exception {
		SwingUtilities.invokeLater(() -> command.actionPerformed(new ActionEvent(window, 0, "")));
		List<String> seen = new ArrayList<String>();
		String proceed = Messages.getString("VALIDATOR_REPORT_PRINT_ACTION_PROCEED");
		long end = System.currentTimeMillis() + 60000;
		long nextContinue = 0;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				if (!(w instanceof JDialog) || !w.isShowing())
					continue;
				final JOptionPane pane = findPane(((JDialog) w).getContentPane());
				if (pane == null) {
					String title = "[" + ((JDialog) w).getTitle() + "]";
					if (!seen.contains(title))
						seen.add(title);
					// the upload dialog wants its approval box ticked before it goes on
					final Container content = ((JDialog) w).getContentPane();
					SwingUtilities.invokeAndWait(() -> tick(content));
					PhotoBookTestEnv.pressButton(proceed, 100);
					if (System.currentTimeMillis() > nextContinue) {
						PhotoBookTestEnv.pressButton(Messages.getString("Continue"), 100);
						PhotoBookTestEnv.pressButton(Messages.getString("Deliver.DeliverOnlineButton"), 100);
						nextContinue = System.currentTimeMillis() + 2000;
					}
					continue;
				}
				final String text = String.valueOf(pane.getMessage());
				// "still printing": the upload dialog's proofs are not ready yet; asked again later
				if (!text.equals(Messages.getString("PrintController.Printing")))
					seen.add(text);
				SwingUtilities.invokeAndWait(() -> pane.setValue(pane.getOptions() != null && pane.getOptions().length > 1
						? pane.getOptions()[1] : Integer.valueOf(JOptionPane.OK_OPTION)));
				if (text.contains(wanted))
					return seen;
			}
			Thread.sleep(100);
		}
		return seen;
	}

	private static void tick(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof javax.swing.JCheckBox && !((javax.swing.JCheckBox) child).isSelected())
				((javax.swing.JCheckBox) child).doClick();
			else if (child instanceof Container)
				tick((Container) child);
		}
	}

	private static JOptionPane findPane(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JOptionPane)
				return (JOptionPane) child;
			if (child instanceof Container) {
				JOptionPane p = findPane((Container) child);
				if (p != null)
					return p;
			}
		}
		return null;
	}

	private static String last(List<String> seen) {
		return seen.isEmpty() ? "" : seen.get(seen.size() - 1);
	}

	@Test
	public void validateShowsTheReport() throws Exception {
		final BookEditor editor = window.getUIContext().getBookEditor();
		SwingUtilities.invokeAndWait(() -> window.getCommandContext().getValidateBookAction().actionPerformed(new ActionEvent(window, 0, "")));
		// the made-up pictures are too small for the page: the report lists them
		assertFalse(editor.getValidator().isBookValid());
		assertTrue(editor.getValidator().getTextReport().length() > 0);
	}

	@Test
	public void prePrintReportListsTheProblemsAndItsCancelStopsTheExport() throws Exception {
		final BookEditor editor = window.getUIContext().getBookEditor();
		final List<Window> before = showingDialogs();
		SwingUtilities.invokeLater(() -> window.getCommandContext().getBookExportAsPDFCommand().actionPerformed(new ActionEvent(window, 0, "")));
		final JDialog[] report = new JDialog[1];
		assertTrue("the pre-print report shows", PhotoBookTestEnv.waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && Messages.getString("VALIDATOR_REPORT_PRINT_TITLE").equals(((JDialog) w).getTitle()))
					report[0] = (JDialog) w;
			return report[0] != null;
		}, 60000));
		// the made-up pictures are too small for the page: the report lists them
		assertTrue(find(report[0].getContentPane(), javax.swing.JTable.class).getRowCount() > 0);
		PhotoBookTestEnv.pressButton(Messages.getString("VALIDATOR_REPORT_PRINT_ACTION_CANCEL"), 10000);
		assertTrue(PhotoBookTestEnv.waitFor(() -> !report[0].isShowing(), 10000));
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(com.bridevik.photobook.validation.PreprintReportView.CANCEL, editor.getValidator().getPrintDecision());
		List<Window> after = showingDialogs();
		after.removeAll(before);
		assertTrue("cancel exports nothing: " + after, after.isEmpty());
	}

	@Test
	public void pdfAndJpegExportEndAtTheLicenceMessage() throws Exception {
		String pdf = MessageFormat.format(Messages.getString("EXPORT_LICENSE_REQ"), "PDF");
		List<String> seen = run(window.getCommandContext().getBookExportAsPDFCommand(), pdf);
		assertTrue(seen.toString(), last(seen).startsWith(pdf));
		String jpeg = MessageFormat.format(Messages.getString("EXPORT_LICENSE_REQ"), "JPEG");
		seen = run(window.getCommandContext().getBookExportAsJPEGCommand(), jpeg);
		assertTrue(seen.toString(), last(seen).startsWith(jpeg));
	}

	@Test
	public void pdfAndJpegExportBehindTheLicenceCheckWriteTheFiles() throws Exception {
		// what the export managers do once their check has let a licensed user through: the PDF
		// export writes cover.pdf and pages.pdf into the chosen folder, the JPEG export a file a page
		final BookEditor editor = window.getUIContext().getBookEditor();
		final File pdfFolder = Files.createTempDirectory("pdfexport").toFile();
		final File[] pdfs = { new File(pdfFolder, "cover.pdf"), new File(pdfFolder, "pages.pdf") };
		SwingUtilities.invokeLater(() -> new ExportBook(window, window.getWindow(), new PrintableBook(editor.getBook(), editor),
				pdfFolder, pdfs, true).start());
		String done = MessageFormat.format(Messages.getString("EXPORT_COMPLETE"), pdfFolder.getName());
		assertEquals(done, messageHolding(done));
		com.lowagie.text.pdf.PdfReader cover = new com.lowagie.text.pdf.PdfReader(pdfs[0].getPath());
		assertEquals(1, cover.getNumberOfPages());
		cover.close();
		com.lowagie.text.pdf.PdfReader pages = new com.lowagie.text.pdf.PdfReader(pdfs[1].getPath());
		assertTrue("pages: " + pages.getNumberOfPages(), pages.getNumberOfPages() >= editor.getPageCount() - 2);
		pages.close();

		final File jpegFolder = Files.createTempDirectory("jpegexport").toFile();
		final List<Window> before = showingDialogs();
		final PrintableBook printable = new PrintableBook(editor.getBook(), editor);
		SwingUtilities.invokeLater(() -> new JPEGExportBook(window, window.getWindow(), printable, jpegFolder, true).start());
		final File last = new File(jpegFolder, new java.text.DecimalFormat("'Page_'000'.jpg'").format(printable.getActualPageCount()));
		assertTrue("the last page is written", PhotoBookTestEnv.waitFor(() -> readable(last), 120000));
		assertTrue(readable(new File(jpegFolder, "front_cover.jpg")));
		assertEquals(printable.getActualPageCount() + 1, jpegFolder.list().length);
		// the export's progress window closes when it is done
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(PhotoBookTestEnv.waitFor(() -> before.containsAll(showingDialogs()), 30000));
	}

	@Test
	public void aVectorPictureInThePdfKeepsItsTransparencyAndColourOps() throws Exception {
		// a red clip art drawn into a PDF page as the book's pictures are: half transparent, then in black and white
		File svg = Files.createTempFile("clipart", ".svg").toFile();
		Files.write(svg.toPath(), "<svg xmlns='http://www.w3.org/2000/svg' width='100' height='100'><rect width='100' height='100' fill='red'/></svg>".getBytes());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		com.lowagie.text.Document doc = new com.lowagie.text.Document(new com.lowagie.text.Rectangle(200, 100));
		com.lowagie.text.pdf.PdfWriter writer = com.lowagie.text.pdf.PdfWriter.getInstance(doc, out);
		writer.setCompressionLevel(0);
		doc.open();
		com.lowagie.text.pdf.PdfTemplate page = writer.getDirectContent().createTemplate(200, 100);
		DLPdfGraphics2D g = new DLPdfGraphics2D(page, 200, 100);
		ImageView.DrawImage(g, true, svg, new Rectangle(0, 0, 100, 100), 0.5f, 0, null);
		ImageView.DrawImage(g, true, svg, new Rectangle(100, 0, 100, 100), 1f, 0, ImageColorOpsVector.SetImageFilter(DLImageFilter.kBlackAndWhite, null));
		g.dispose();
		writer.getDirectContent().addTemplate(page, 0, 0);
		doc.close();
		String pdf = new String(out.toByteArray(), "ISO-8859-1");
		assertTrue("the first is half transparent", pdf.contains("/ca 0.49"));
		assertEquals("only the first is red", 1, pdf.split("1 0 0 rg").length - 1);
	}

	@Test
	public void jobXmlKeepsAReferenceIdWithAnAmpersand() throws Exception {
		final BookEditor editor = window.getUIContext().getBookEditor();
		com.bridevik.framework.utils.UserPrefs prefs = com.bridevik.platform.ApplicationEnvironment.getUserPreferences();
		String saved = prefs.getUserRefrenceID();
		prefs.setUserRefrenceID("Smith & Sons");
		try {
			PDFPrintManager manager = new PDFPrintManager(window);
			manager.init(window, editor.getBook(), editor);
			String xml = manager.getXML(new PrintableBook(editor.getBook(), editor));
			org.w3c.dom.Document job = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new org.xml.sax.InputSource(new java.io.StringReader(xml)));
			assertEquals("Smith & Sons ", job.getElementsByTagName("RefID").item(0).getTextContent());
		} finally {
			prefs.setUserRefrenceID(saved);
		}
	}

	@Test
	public void sendToPrintEndsAtTheRegistrationCheck() throws Exception {
		// the order is made (PDF, upload dialog, delivery choice); the delivery then refuses an
		// unregistered copy and the upload reports the registration message
		String refusal = Messages.getString("ERR_NOT_REGSITERED_1") + "\n\n"
				+ Messages.getString("ERR_NOT_REGSITERED_2", PrivateLabelManager.getSupportPhoneNumber());
		String wanted = Messages.getString("ErrUploading", new Object[] { refusal });
		List<String> seen = run(window.getCommandContext().getBookSendToPrintCommand(), wanted);
		assertEquals(seen.toString(), wanted, last(seen));
	}

	@Test
	public void printingWithoutAKeyAddsProofTags() throws Exception {
		assertFalse("no key: printing is limited", SoftwareRegistration.silentCanPrint());
		final BookEditor editor = window.getUIContext().getBookEditor();
		final PrintableBook book = new PrintableBook(editor.getBook(), editor);
		final PageFormat format = book.getActualPageFormat();
		book.setListener(page -> false); // the print controller's progress: not cancelled
		File tagged = print(book, format, false);
		File full = print(book, format, true);
		assertTrue(tagged.length() > 1000);
		assertEquals("%!PS", new String(Files.readAllBytes(tagged.toPath()), 0, 4, "ISO-8859-1"));
		assertFalse("the unlicensed print carries the proof tags", body(tagged).equals(body(full)));
	}

	@Test
	public void printingOddPagesOnlyPrintsTheBlankInnerCover() throws Exception {
		// this label's books carry the cover in the book block, with a blank inner cover after it
		final BookEditor editor = window.getUIContext().getBookEditor();
		final PrintableBook book = new PrintableBook(editor.getBook(), editor);
		book.setListener(page -> false);
		book.setPrintingType(1); // the print dialog's "odd pages only"
		assertTrue(print(book, book.getActualPageFormat(), false).length() > 1000);
	}

	private static List<Window> showingDialogs() {
		List<Window> result = new ArrayList<Window>();
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				result.add(w);
		return result;
	}

	/** Whether the file is a whole picture (false while it is still being written). */
	private static boolean readable(File f) {
		try {
			return f.exists() && javax.imageio.ImageIO.read(f) != null;
		} catch (java.io.IOException e) {
			return false;
		}
	}

	/** The PostScript without its creation date. */
	private static String body(File ps) throws Exception {
		return new String(Files.readAllBytes(ps.toPath()), "ISO-8859-1").replaceAll("%%CreationDate:[^\\n]*", "");
	}

	/** Prints the book through the JDK's PostScript print service into a file. */
	private static File print(PrintableBook book, PageFormat format, boolean fullPrinting) throws Exception {
		// the JDK's PostScript print service writes the book to a file
		File out = Files.createTempFile("book", ".ps").toFile();
		out.deleteOnExit();
		StreamPrintServiceFactory[] factories = PrinterJob.lookupStreamPrintServices("application/postscript");
		assertTrue(factories.length > 0);
		try (FileOutputStream stream = new FileOutputStream(out)) {
			StreamPrintService service = factories[0].getPrintService(stream);
			PrinterJob job = PrinterJob.getPrinterJob();
			job.setPrintService(service);
			book.prePrinting(null, fullPrinting);
			job.setPrintable(book.getPrintable(), format);
			job.print();
		}
		return out;
	}

	@Test
	public void proofPdfFromTheFileMenuIsSavedWhereTheUserChooses() throws Exception {
		File target = new File(Files.createTempDirectory("proof").toFile(), "my proof.pdf");
		SwingUtilities.invokeLater(() -> window.getCommandContext().getCreateProofCommand().actionPerformed(new ActionEvent(window, 0, "")));
		// the pages are drawn in the background; then the code asks where to save the proof
		saveWithTheChooser(target);
		String notice = Messages.getString("UploadPrinting.FileNameColon", new Object[] { target.getPath(), target.getPath() });
		assertEquals("the code tells where the proof is", notice, messageHolding(notice));
		assertEquals("%PDF", new String(Files.readAllBytes(target.toPath()), 0, 4, "ISO-8859-1"));
		com.lowagie.text.pdf.PdfReader pdf = new com.lowagie.text.pdf.PdfReader(target.getPath());
		// every page of the book, with blank pages beside the covers
		assertTrue("pages: " + pdf.getNumberOfPages(), pdf.getNumberOfPages() >= window.getUIContext().getBookEditor().getPageCount());
		pdf.close();
	}

	@Test
	public void vdpPackageIsRefusedForGutterBooksAndHoldsThePageImagesAndLayoutData() throws Exception {
		// every product of this label has the label's gutter offset: the command refuses the package
		final BookEditor editor = window.getUIContext().getBookEditor();
		int gutter = editor.getBook().getProduct().getGutterOffset();
		assertTrue(gutter != 0);
		java.util.concurrent.Future<String> refusal = PhotoBookTestEnv.answerNextDialog(Integer.valueOf(JOptionPane.OK_OPTION), 20000);
		SwingUtilities.invokeLater(() -> window.getCommandContext().getBookCreateVDPPackageCommand().actionPerformed(new ActionEvent(window, 0, "")));
		assertEquals("VDP not supported for books with a gutter offset (" + gutter + ")", refusal.get(30, java.util.concurrent.TimeUnit.SECONDS));

		// the work behind the refusal, called as the command calls its print manager
		File target = new File(Files.createTempDirectory("vdp").toFile(), "book.zip");
		SwingUtilities.invokeLater(() -> {
			VDPPrintManager manager = new VDPPrintManager(window);
			manager.init(window, editor.getBook(), editor);
			manager.printBook();
		});
		saveWithTheChooser(target);
		File vdp = new File(target.getParentFile(), "book.vdp");
		assertTrue(messageHolding(vdp.getPath()) != null);
		List<String> names = new ArrayList<String>();
		try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(vdp)) {
			zip.stream().forEach(e -> names.add(e.getName()));
		}
		assertTrue(names.toString(), names.stream().anyMatch(n -> n.endsWith("info.xml")));
		assertTrue(names.toString(), names.stream().filter(n -> n.endsWith(".png")).count() >= 2);
	}

	/** Waits for the save dialog the output shows, chooses the file and approves it. */
	private static void saveWithTheChooser(final File target) throws Exception {
		final javax.swing.JFileChooser[] chooser = new javax.swing.JFileChooser[1];
		assertTrue("the save dialog shows", PhotoBookTestEnv.waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					chooser[0] = find(((JDialog) w).getContentPane(), javax.swing.JFileChooser.class);
			return chooser[0] != null;
		}, 120000));
		SwingUtilities.invokeAndWait(() -> {
			chooser[0].setCurrentDirectory(target.getParentFile());
			chooser[0].setSelectedFile(target);
			chooser[0].approveSelection();
		});
	}

	/** Waits for the message holding the text, acknowledges it and returns it; null when none showed. */
	private static String messageHolding(final String text) throws Exception {
		final String[] found = new String[1];
		PhotoBookTestEnv.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (!(w instanceof JDialog) || !w.isShowing())
					continue;
				final JOptionPane pane = findPane(((JDialog) w).getContentPane());
				if (pane != null && String.valueOf(pane.getMessage()).contains(text)) {
					found[0] = String.valueOf(pane.getMessage());
					SwingUtilities.invokeAndWait(() -> pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION)));
				}
			}
			return found[0] != null;
		}, 120000);
		return found[0];
	}

	private static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof Container) {
				T t = find((Container) child, type);
				if (t != null)
					return t;
			}
		}
		return null;
	}
}
