/*
 * Builds a small job package in a temporary folder before each test, then drives the job-import
 * tool against it, both through its static calls and through its command-line main. The partner
 * channel is fixed once per class after boot. Each test gets fresh storage and an empty in-memory
 * key list. Results are checked as numeric codes: 0 where a step succeeds, and ImportJobException
 * constants where it fails.
 */
package com.bridevik.JobImporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.mpc.main.AppTestSupport;
import com.bridevik.output.printControlers.delivery.DeliverOffline;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import org.apache.sanselan.Sanselan;
import org.apache.sanselan.formats.jpeg.JpegImageMetadata;
import org.apache.sanselan.formats.tiff.constants.TiffConstants;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The job-import tool on a job package made by the program's offline delivery (its zip step, which
 * comes after the registration check, called directly). Rendering needs the Quick PDF library,
 * whose stand-in refuses the tool's placeholder unlock key.
 */
public class RunJobImportingTest {
	/**
	 * Read once after boot. It goes into the job's PDF.xml and selects the decryption key, so the
	 * job and the key belong to the same partner.
	 */
	private static int PARTNER;

	/** The offline deliverer's packaging step. */
	static class OfflinePackage extends DeliverOffline {
		OfflinePackage() {
			super("job");
			// Gives the inherited parent field a component before the packaging step runs.
			parent = new JPanel();
		}

		/**
		 * Exposes the inherited SaveZipFile so the test can zip a prepared folder directly.
		 */
		void make(File zip, File folder) throws Exception {
			SaveZipFile(zip, folder);
		}
	}

	@BeforeClass
	public static void boot() throws Exception {
		AppTestSupport.boot();
		PARTNER = PrivateLabelManager.getJobChananID();
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File job;

	@Before
	public void makeJob() throws Exception {
		// Keys added by one test are not carried to the next through memory.
		ImportJobBase.setStorageDirectory(tmp.newFolder("store").getPath());
		ImportJobBase.getVectorKeys().clear();
		File folder = tmp.newFolder("job");
		// PagesInJob is 3, which getProperty_NumOfPages is later expected to return.
		FileOutputStream xml = new FileOutputStream(new File(folder, "PDF.xml"));
		xml.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Preferences use_content_not_value=\"true\">"
				+ "<Price Type=\"String\">0</Price><PagesInJob Type=\"Integer\">3</PagesInJob>"
				+ "<ChannelID Type=\"Integer\">" + PARTNER + "</ChannelID><AppVersion Type=\"String\">1.0</AppVersion>"
				+ "<ProductID Type=\"String\">101 </ProductID><OutputType Type=\"String\">pdf </OutputType>"
				+ "<Bleed Type=\"Integer\">9</Bleed></Preferences>").getBytes("UTF-8"));
		xml.close();
		// A blank 40 by 30 JPEG that getThumbnail is expected to copy into the destination folder
		// under the same name.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(folder, "PDF.jpg"));
		FileOutputStream pdf = new FileOutputStream(new File(folder, "pages.pdf"));
		pdf.write("%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
		pdf.close();
		job = new File(tmp.getRoot(), "job.dgl");
		// Every stream above is closed first, so the zip receives the full bytes of each file.
		new OfflinePackage().make(job, folder);
	}

	/**
	 * Produces the decimal form of the value EncryptedFileInputStream gives for the partner.
	 * Passing PARTNER + 1 yields the key of a different partner.
	 */
	private static String keyFor(int partner) {
		return String.valueOf(EncryptedFileInputStream.getValueForPartner(partner));
	}

	@Test
	public void importsJobUpToTheRenderRefusal() throws Exception {
		File dest = new File(tmp.getRoot(), "dest");
		ImportBridevikJob.addDecryptionKey(keyFor(PARTNER));
		int refID = ImportBridevikJob.Init();
		assertEquals(0, ImportBridevikJob.startLoadFile(refID, job.getPath()));
		assertEquals(3, ImportBridevikJob.getProperty_NumOfPages(refID));
		assertEquals(2, ImportBridevikJob.getProperty_OutputType(refID));
		assertEquals(0, ImportBridevikJob.getThumbnail(refID, dest.getPath()));
		assertTrue(new File(dest, "PDF.jpg").isFile());
		// Every step up to this one succeeds. decrypt is expected to stop with the unlock-key
		// error code, and endLoadFile still returns 0 afterwards.
		assertEquals(ImportJobException.CODE_PDF_LIB_FUNCTION_FAILED_QuickPDFUnlockKey,
				ImportBridevikJob.decrypt(refID, dest.getPath(), ImportBridevikJob.getProperty_OutputType(refID)));
		assertEquals(0, ImportBridevikJob.endLoadFile(refID));
		ImportBridevikJob.Exit();
	}

	@Test
	public void renderedPageIsTaggedNotToBeEnhanced() throws Exception {
		File page = new File(tmp.getRoot(), "1.jpg");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", page);
		new FoldedCard().tagJpgDoNotEnhance(page.getPath());
		JpegImageMetadata exif = (JpegImageMetadata) Sanselan.getMetadata(page);
		// When the file has no metadata, exif is null and the assertion fails instead of throwing
		// a NullPointerException.
		assertNotNull(exif == null ? null : exif.findEXIFValue(TiffConstants.EXIF_TAG_CUSTOM_RENDERED));
	}

	@Test
	public void removedKeyStaysRemovedAfterTheKeysAreLoadedAgain() throws Exception {
		ImportBridevikJob.addDecryptionKey(keyFor(PARTNER));
		// Removing the key must also drop it from the keys file that Init reads back.
		ImportBridevikJob.removeDecryptionKey(keyFor(PARTNER));
		// a later start holds no keys in memory and reads them from the keys file
		ImportJobBase.getVectorKeys().clear();
		int refID = ImportBridevikJob.Init();
		assertFalse(ImportJobBase.getVectorKeys().contains(keyFor(PARTNER)));
		assertEquals(ImportJobException.ERR_KEYS_CANNOT_OPEN, ImportBridevikJob.startLoadFile(refID, job.getPath()));
		ImportBridevikJob.Exit();
	}

	@Test
	public void wrongKeyAndMissingJobGiveTheToolsError() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// The tool's messages are checked through System.out, so output is captured here and
		// restored in finally even if main throws.
		System.setOut(new PrintStream(buf, true));
		try {
			File dest = new File(tmp.getRoot(), "dest");
			// The first run uses another partner's key; the second uses the right key but a job
			// file that does not exist.
			RunJobImporting.main(new String[] {keyFor(PARTNER + 1), job.getPath(), dest.getPath()});
			RunJobImporting.main(new String[] {keyFor(PARTNER), new File(tmp.getRoot(), "none.dgl").getPath(), dest.getPath()});
		} finally {
			System.setOut(out);
		}
		String text = buf.toString();
		assertTrue(text, text.contains(ImportJobException.IMPORT_JOB_ERR_KEYS_CANNOT_OPEN));
		assertFalse(text, text.contains("The job has"));
		int refID = ImportBridevikJob.Init();
		// A missing job file is expected to give the same code as an unusable key.
		assertEquals(ImportJobException.ERR_KEYS_CANNOT_OPEN,
				ImportBridevikJob.startLoadFile(refID, new File(tmp.getRoot(), "none.dgl").getPath()));
		ImportBridevikJob.Exit();
	}
}
