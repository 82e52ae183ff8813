/*
 * Runs a lab prints order from picked pictures through pricing, cropping and spooling, checks the
 * spooled folder's images, PDF.xml, preview.html and LabOdr.xml, and checks list selection and the
 * order flow when the embedded browser is refused. installLab runs once before every test: it
 * boots the program and installs the lab files so that PrintProductsDAO and
 * PrintsProductSelectionPanel can load the lab's products. Each order test builds a PrintsOrder.
 * It then either calls prepareItem for each item, numbered from 1, before finishOrder, or hands
 * the order to the upload printer on the event thread.
 */
package com.bridevik.plugins.labprints.printorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bridevik.Messages;
import com.bridevik.browser.Browser;
import com.bridevik.calendar.CalendarTestSupport;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.mpc.main.AppTestSupport;
import com.bridevik.mpc.main.Launcher;
import com.bridevik.output.printControlers.progress.PrintProgressDialog;
import com.bridevik.photobook.PhotoBookTestEnv;
import com.bridevik.plugins.FreeVersionAnswer;
import com.bridevik.plugins.labprints.PrintsUtils;
import com.bridevik.plugins.labprints.main.LabPrintsPlugin;
import com.bridevik.plugins.labprints.main.PrintProductsDAO;
import com.bridevik.plugins.labprints.mainpanel.PrintProduct;
import com.bridevik.plugins.labprints.productselection.PrintsProductSelectionPanel;
import com.bridevik.plugins.labprints.ui.OrderDisplayList;
import com.bridevik.plugins.labprints.ui.PrintControl;
import com.bridevik.utils.BridevikUtils;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Lab prints order: pictures picked, a size and quantity chosen per print, a crop, then the order
 * spooled into the folder the delivery chain gets (images, PDF.xml, the priced summary page).
 * The program is booted as it starts (AppTestSupport); the lab's product list is the program's
 * run/data/labs, installed as the per-user lab folder.
 */
public class LabPrintsOrderTest {
	/**
	 * Gives each test a fresh folder for the pictures that picture() writes, removed after the
	 * test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Runs once per class, so every test shares one booted program and one installed lab folder.
	 */
	@BeforeClass
	public static void installLab() throws Exception {
		AppTestSupport.boot();
		new LabPrintsPlugin(11).init();
		File labs = new File(BridevikUtils.getUserAppFolder("data"), "labs");
		labs.mkdirs();
		// REPLACE_EXISTING lets a rerun overwrite lab files left by an earlier run in the same
		// user folder.
		for (String name : new String[] {"labdef.xml", "labform.txt", "noborder.png", "wrapdef.xml"}) {
			Files.copy(new File(AppTestSupport.runFolder(), "data/labs/" + name).toPath(), new File(labs, name).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		}
		// Fails early if the program would read its lab from a folder other than the one just
		// filled.
		assertEquals(labs, PrintsUtils.getLabFolder());
	}

	/**
	 * Writes a black JPEG of the given pixel size; the sizes matter because the crop and
	 * orientation checks are derived from them.
	 */
	private File picture(String name, int w, int h) throws Exception {
		File f = tmp.newFile(name);
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", f);
		return f;
	}

	@Test
	public void pickSizeQuantityCropAndSummary() throws Exception {
		PrintProductsDAO dao = new PrintProductsDAO();
		dao.loadProducts(11);
		ArrayList<PrintProduct> sizes = PrintsProductSelectionPanel.loadPPrintroducts();
		assertEquals(3, sizes.size());

		PrintsOrder order = new PrintsOrder(11);
		order.addFiles(Arrays.asList(picture("a.jpg", 600, 400), picture("b.jpg", 400, 600)),
				dao.getDefaultPrintProduct().toMap(), null);
		assertEquals(2, order.getItemCount());
		PrintOrderItem second = order.getItem(1);
		// The second item is b.jpg at 400x600.
		second.setPrintProduct(sizes.get(1)); // 5x7
		second.setQuantity(3);
		second.setCrop(new Rectangle2D.Float(0.1f, 0.1f, 0.5f, 0.5f));
		// The first item keeps the default product at 29 cents. The second is three prints at 99
		// cents each, so 29 + 297 = 326, the figure the summary is checked for below.
		assertEquals(29 + 3 * 99, order.getPriceInCents());
		// 1 + 3 = 4 prints, the same count PDF.xml must report as PagesInJob.
		assertEquals(4, order.getNumberOfprintsInorder());

		LabPrintsOrderSpooler spooler = new LabPrintsOrderSpooler(false, true, order);
		// The item number becomes the image's file name prefix, so item 2 from b.jpg is spooled as
		// 2_b.jpg.
		spooler.prepareItem(1, order.getItem(0));
		spooler.prepareItem(2, order.getItem(1));
		File folder = spooler.finishOrder();

		BufferedImage cropped = ImageIO.read(new File(new File(folder, "images"), "2_b.jpg"));
		// The crop keeps half of each side from a 0.1 offset: 0.5 × 400 = 200 wide and 0.5 × 600 =
		// 300 high.
		assertEquals(200, cropped.getWidth());
		assertEquals(300, cropped.getHeight());
		String data = new String(Files.readAllBytes(new File(folder, "PDF.xml").toPath()), "UTF-8");
		assertTrue(data, data.contains("<PagesInJob Type=\"Integer\">4</PagesInJob>"));
		String summary = new String(Files.readAllBytes(new File(folder, "preview.html").toPath()), "UTF-8");
		assertTrue(summary, summary.contains("5x7 Glossy"));
		assertTrue(summary, summary.contains(PrintsUtils.formatPrintPrice(326)));
		String lab = new String(Files.readAllBytes(new File(folder, "LabOdr.xml").toPath()), "UTF-8");
		assertTrue(lab, lab.contains("OrderItem") && lab.contains("2_b.jpg"));
	}

	@Test
	public void proofsAreSpooledAsOneBulkOrder() throws Exception {
		PrintProductsDAO dao = new PrintProductsDAO();
		dao.loadProducts(12);
		PrintsOrder order = new PrintsOrder(12);
		order.addFiles(Arrays.asList(picture("p1.jpg", 600, 400), picture("p2.jpg", 600, 400), picture("p3.jpg", 400, 600)),
				dao.getDefaultProduct(12).toMap(), null);
		assertEquals(3, order.getItemCount());
		assertEquals(3 * 19, order.getPriceInCents());

		LabPrintsOrderSpooler spooler = new LabPrintsOrderSpooler(false, true, order);
		for (int i = 0; i < order.getItemCount(); i++)
			spooler.prepareItem(i + 1, order.getItem(i));
		File folder = spooler.finishOrder();

		// Every picture is still spooled as its own image.
		assertEquals(3, new File(folder, "images").list().length);
		// one summary line and one thumbnail stand for the whole proofs order
		assertEquals(1, new File(folder, "thumbnails").list().length);
		String summary = new String(Files.readAllBytes(new File(folder, "preview.html").toPath()), "UTF-8");
		// "+ 2 files" counts the three pictures minus the one the summary line shows.
		assertTrue(summary, summary.contains("Bulk Order") && summary.contains("+ 2 files") && summary.contains("4x6 Proof"));
	}

	/**
	 * Prints picked one by one with CTRL in the order's list stay the only ones selected when the
	 * list is laid out again (a resize), so the print between them is not taken in.
	 */
	@Test
	public void ctrlPickedPrintsStayPickedWhenTheListIsLaidOut() throws Exception {
		PrintProductsDAO dao = new PrintProductsDAO();
		dao.loadProducts(11);
		final PrintsOrder order = new PrintsOrder(11);
		order.addFiles(Arrays.asList(picture("x.jpg", 600, 400), picture("y.jpg", 600, 400), picture("z.jpg", 600, 400)),
				dao.getDefaultPrintProduct().toMap(), null);
		// Swing components are built and driven inside this task, which invokeAndWait runs on the
		// event thread; get() then returns its result or rethrows its failure.
		FutureTask<List<Integer>> picked = new FutureTask<List<Integer>>(() -> {
			OrderDisplayList list = new OrderDisplayList(null);
			// A 4x2 grid has room for all three prints at once.
			list.setGrid(new Dimension(4, 2));
			list.addPrints(new ArrayList<PrintOrderItem>(Arrays.asList(order.getItem(0), order.getItem(1), order.getItem(2))));
			list.display();
			PrintControl first = list.getPrints().get(0), third = list.getPrints().get(2);
			list.selectionChanged(first.new SelectionEvent(first, PrintControl.SelectionEvent.SELECT));
			list.selectionChanged(third.new SelectionEvent(third, PrintControl.SelectionEvent.CTRL_SELECT));
			// Stands in for the layout a resize triggers, which must not widen the selection to
			// take in the middle print.
			list.doLayout();
			List<Integer> selected = new ArrayList<Integer>();
			for (PrintControl print : list.getSelected())
				selected.add(list.getPrints().indexOf(print));
			return selected;
		});
		SwingUtilities.invokeAndWait(picked);
		// Indexes 0 and 2 but not 1 show that the CTRL pick did not become a range.
		assertEquals(Arrays.asList(0, 2), picked.get());
	}

	/**
	 * With the embedded browser refused by its licence check, the order's summary opens in the
	 * system's browser and the order goes on through the approval to the registration check.
	 */
	@Test(timeout = 180000)
	public void orderWithoutEmbeddedBrowserReachesTheRegistrationCheck() throws Exception {
		// the program's start: its home page's browser is refused by the library
		FreeVersionAnswer.start();
		// Starts the whole program, whose home page asks for the embedded browser.
		Launcher.main(new String[0]);
		// Polls every 100 ms for up to 60 s until the program has switched to the system's
		// browser.
		for (int i = 0; i < 600 && !PrivateLabelManager.useExternalBrowser(); i++)
			Thread.sleep(100);
		try {
			assertTrue(PrivateLabelManager.useExternalBrowser());
			PrintProductsDAO dao = new PrintProductsDAO();
			dao.loadProducts(11);
			final PrintsOrder order = new PrintsOrder(11);
			order.addFiles(Arrays.asList(picture("c.jpg", 600, 400)), dao.getDefaultPrintProduct().toMap(), null);
			// Runs the order on the event thread with invokeLater, so this thread stays free to
			// find and answer the dialogs it opens.
			SwingUtilities.invokeLater(() -> new LabPrintsOrderUploadPrinter(order).process());
			AbstractButton ok = null;
			// Polls every 200 ms for up to 60 s until the progress dialog exists and shows its OK
			// button.
			for (long end = System.currentTimeMillis() + 60000; ok == null && System.currentTimeMillis() < end; Thread.sleep(200))
				if (PrintProgressDialog.getProgressDialog() != null)
					ok = CalendarTestSupport.findButton(PrintProgressDialog.getProgressDialog(), Messages.getString("OK"));
			assertNotNull("no approval", ok);
			// pressed with the mouse over it, as a user presses it
			final AbstractButton approve = ok;
			SwingUtilities.invokeLater(() -> {
				// Sets the rollover state before clicking, as a real mouse press over the button
				// would.
				approve.getModel().setRollover(true);
				approve.doClick();
			});
			assertTrue("no delivery choice", PhotoBookTestEnv.pressButton(Messages.getString("Deliver.DeliverOnlineButton"), 60000));
			// Waits up to 60 s for the next dialog and takes its text, which must be the
			// not-registered message.
			String end = PhotoBookTestEnv.answerNextDialog(null, 60000).get();
			assertTrue(end, end != null && end.contains(Messages.getString("ERR_NOT_REGSITERED_1")));
		} finally {
			// Restores the browser flag, so later tests in the same JVM see a browser again even
			// if this one fails.
			Browser.setHasBrowser(true);
		}
	}
}
