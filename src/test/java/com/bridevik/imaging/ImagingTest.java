/*
 * Exercises Imaging on a synthetic blue picture with a yellow disc. The tests write it as JPEG,
 * PNG and TIFF to temporary files and read it back, and they read EXIF orientation and capture
 * date that Sanselan writes into a JPEG. They also check that an RGB test leaves no ImageIO cache
 * file. Finally they check that ImageUtils3.clearBufferedImageICCinfo returns a gray picture
 * unchanged and keeps the pixel values of an ARGB one. Each test gets its own temporary folder
 * through the Rule.
 */
package com.bridevik.imaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;

import javax.imageio.ImageIO;
import javax.imageio.spi.IIORegistry;
import javax.imageio.spi.ImageInputStreamSpi;

import com.twelvemonkeys.imageio.stream.BufferedInputStreamImageInputStreamSpi;

import org.apache.sanselan.formats.jpeg.exifRewrite.ExifRewriter;
import org.apache.sanselan.formats.tiff.constants.TiffConstants;
import org.apache.sanselan.formats.tiff.write.TiffOutputField;
import org.apache.sanselan.formats.tiff.write.TiffOutputSet;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Loading and writing pictures through Imaging and the controller it uses on this platform.
 */
public class ImagingTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The disc covers the point (50, 40) checked after decoding: the oval spans x 20 to 80 and y
	 * 10 to 70.
	 */
	private static BufferedImage picture() {
		BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.blue);
		g.fillRect(0, 0, 120, 80);
		g.setColor(Color.yellow);
		g.fillOval(20, 10, 60, 60);
		g.dispose();
		return image;
	}

	private File write(String name, byte[] bytes) throws Exception {
		File f = tmp.newFile(name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(bytes);
		out.close();
		return f;
	}

	@Test
	public void picturesAreWrittenAndReadBack() throws Exception {
		BufferedImage src = picture();
		// The same picture at quality 20 and 95; the lower quality must give fewer bytes.
		byte[] low = Imaging.writeImageToJPEGByteArray(src, 20);
		byte[] high = Imaging.writeImageToJPEGByteArray(src, 95);
		assertTrue("quality changes the JPEG", low.length < high.length);

		File jpeg = write("a.jpg", high);
		File png = write("b.png", Imaging.writeImageToPNGByteArray(src));
		File tiff = write("c.tif", Imaging.writeImageToTIFFByteArray(src));
		for (File f : new File[] { jpeg, png, tiff }) {
			assertTrue(f.getName(), Imaging.isSupportedImageType(f));
			BufferedImage back = Imaging.getBufferedImage(f);
			assertNotNull(f.getName(), back);
			assertEquals(120, back.getWidth());
			assertEquals(80, back.getHeight());
			// Yellow has high red and low blue and the blue background the opposite, so red over
			// 200 and blue under 80 shows the disc survived the round trip despite JPEG loss.
			Color centre = new Color(back.getRGB(50, 40));
			assertTrue(f.getName() + " " + centre, centre.getRed() > 200 && centre.getBlue() < 80);
		}
		BufferedImage small = Imaging.getBufferedImage(png, 60);
		assertEquals(60, small.getWidth());
	}

	@Test
	public void exifOrientationAndDateAreRead() throws Exception {
		byte[] plain = Imaging.writeImageToJPEGByteArray(picture(), 90);
		TiffOutputSet exif = new TiffOutputSet();
		// Orientation goes in the root directory as one SHORT with value 6, which the EXIF
		// standard defines as a 90-degree rotation, the value getRotation must report.
		exif.getOrCreateRootDirectory().add(new TiffOutputField(TiffConstants.TIFF_TAG_ORIENTATION, TiffConstants.FIELD_TYPE_SHORT, 1,
				TiffConstants.FIELD_TYPE_SHORT.writeData(new int[] { 6 }, exif.byteOrder)));
		byte[] date = TiffConstants.FIELD_TYPE_ASCII.writeData("2009:07:14 10:20:30", exif.byteOrder);
		// The count passed is the length of the bytes writeData produced, so it covers everything
		// the ASCII encoding appended.
		exif.getOrCreateExifDirectory().add(new TiffOutputField(TiffConstants.EXIF_TAG_DATE_TIME_ORIGINAL, TiffConstants.FIELD_TYPE_ASCII, date.length, date));
		ByteArrayOutputStream tagged = new ByteArrayOutputStream();
		// Inserts the EXIF segment into the JPEG bytes without re-encoding the image data.
		new ExifRewriter().updateExifMetadataLossless(plain, tagged, exif);
		File f = write("exif.jpg", tagged.toByteArray());

		assertEquals(90, ImageMetadata.getRotation(f));
		Calendar c = Calendar.getInstance();
		c.setTime(ImageMetadata.getBestDate(f));
		assertEquals(2009, c.get(Calendar.YEAR));
		assertEquals(Calendar.JULY, c.get(Calendar.MONTH));
	}

	@Test
	public void checkingAPngLeavesNoImageIOCacheFileBehind() throws Exception {
		File png = write("d.png", Imaging.writeImageToPNGByteArray(picture()));
		File cache = tmp.newFolder("cache");
		// the JDK's own stream, which caches in a file, as where no other ImageIO stream is installed
		IIORegistry registry = IIORegistry.getDefaultInstance();
		// Removing the TwelveMonkeys stream provider leaves the JDK's default stream, which caches
		// in a file; the finally block registers it again so later tests see the usual registry.
		ImageInputStreamSpi plugin = registry.getServiceProviderByClass(BufferedInputStreamImageInputStreamSpi.class);
		registry.deregisterServiceProvider(plugin);
		// A fresh empty folder as the cache directory, so any cache file that isRGB leaves behind
		// shows up in the listing.
		ImageIO.setCacheDirectory(cache);
		try {
			assertTrue(Imaging.isRGB(new FileInputStream(png)));
			assertEquals(Arrays.asList(), Arrays.asList(cache.list()));
		}
		finally {
			ImageIO.setCacheDirectory(null);
			registry.registerServiceProvider(plugin);
		}
	}

	@Test
	public void clearingICCInfoKeepsAPictureItCannotCopy() {
		BufferedImage gray = new BufferedImage(40, 30, BufferedImage.TYPE_BYTE_GRAY);
		// assertSame: for a gray picture the method returns the very same object rather than a
		// converted copy.
		assertSame(gray, ImageUtils3.clearBufferedImageICCinfo(gray));
	}

	@Test
	public void clearingICCInfoKeepsTheColoursOfAPictureWithAlpha() {
		BufferedImage argb = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
		// Both pixels hold the same ARGB value; the second is read after clearing to show that
		// colour and alpha come through unchanged.
		argb.setRGB(0, 0, 0xFF3050A0);
		argb.setRGB(1, 0, 0xFF3050A0);
		assertEquals(0xFF3050A0, ImageUtils3.clearBufferedImageICCinfo(argb).getRGB(1, 0));
	}
}
