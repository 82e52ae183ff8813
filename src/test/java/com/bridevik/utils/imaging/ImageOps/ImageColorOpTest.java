/*
 * Runs each colour operation on its own through ImageColorOpsVector.AddColorOp and CorrectImage,
 * on an 8 by 6 image of one colour, and checks which way the pixel at (3, 2) moves. A second test
 * rebuilds a vector from its XML and compares signatures and filter type. A third checks that
 * turning off sharpen or skin tone changes the enhancement signature.
 */
package com.bridevik.utils.imaging.ImageOps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import com.bridevik.utils.imaging.ImageOps.perfectlyclear.PerfectlyClearParamBlock;

import net.n3.nanoxml.XMLElement;

import org.junit.Test;

/**
 * The colour operations of a picture, run as the editors run them: through ImageColorOpsVector.
 */
public class ImageColorOpTest {

	private static BufferedImage filled(Color c) {
		BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 6; y++)
			for (int x = 0; x < 8; x++)
				image.setRGB(x, y, c.getRGB());
		return image;
	}

	/**
	 * Because the input is uniform, the corrected pixel at (3, 2) stands for the whole image.
	 */
	private static Color run(ImageColorOp op, Color c) {
		ImageColorOpsVector ops = ImageColorOpsVector.AddColorOp(op, false, null);
		return new Color(ops.CorrectImage(filled(c)).getRGB(3, 2));
	}

	@Test
	public void operationsChangePixelsAsNamed() throws Exception {
		Color grey = new Color(100, 100, 100);

		Color brighter = run(new BrightnessContrastOp(40, 0, 1.0d), grey);
		assertTrue(brighter.getRed() > 100 && brighter.getRed() == brighter.getBlue());
		Color lessContrast = run(new BrightnessContrastOp(0, -50, 1.0d), new Color(20, 20, 20));
		assertTrue(lessContrast.getRed() > 20);

		Color redder = run(new ColorAdjustmentOp(40, 0, -40), grey);
		assertTrue(redder.getRed() > 100 && redder.getGreen() == 100 && redder.getBlue() < 100);

		XMLElement hsb = new XMLElement(HueSaturationBrightnessOp.XMLType);
		hsb.setAttribute("fHue", "120");
		// The hue operation is read from XML with only fHue set to 120, and it should turn pure
		// red into green.
		Color turned = run(ImageColorOp.readXML(hsb), new Color(200, 0, 0));
		assertTrue(turned.getGreen() > 150 && turned.getRed() < 50);

		Color faded = run(new FadeOp(50), new Color(0, 0, 0));
		// Fading black by 50 must land at 128 for red, with a tolerance of 1.
		assertEquals(128, faded.getRed(), 1);

		Color bw = run(new FilterOp(DLImageFilter.kBlackAndWhite), new Color(200, 50, 20));
		assertTrue(bw.getRed() == bw.getGreen() && bw.getGreen() == bw.getBlue());
		Color sepia = run(new FilterOp(DLImageFilter.kSepia), new Color(120, 120, 120));
		assertTrue(sepia.getRed() > sepia.getGreen() && sepia.getGreen() > sepia.getBlue());
	}

	@Test
	public void opsSurviveTheirXml() throws Exception {
		ImageColorOpsVector ops = ImageColorOpsVector.AddColorOp(new BrightnessContrastOp(10, 20, 1.5d), false, null);
		ops = ImageColorOpsVector.SetImageFilter(DLImageFilter.kSepia, ops);
		ImageColorOpsVector back = new ImageColorOpsVector(ops.getXML());
		assertEquals(ops.GetSignature(), back.GetSignature());
		assertEquals(DLImageFilter.kSepia, ImageColorOpsVector.getFilterType(back));
	}

	@Test
	public void enhancementSignatureTellsSharpenAndSkinToneApart() {
		PerfectlyClearParamBlock plain = PerfectlyClearParamBlock.getSystemDefaultPerfectlyClearParamBlock();
		// Each copy differs from the system defaults in one flag only, so each signature check
		// tests that single flag.
		PerfectlyClearParamBlock noSharpen = (PerfectlyClearParamBlock) plain.clone();
		noSharpen.sharpen = false;
		PerfectlyClearParamBlock noSkinTone = (PerfectlyClearParamBlock) plain.clone();
		noSkinTone.applySkinTone = false;
		assertFalse(plain.GetSignature().equals(noSharpen.GetSignature()));
		assertFalse(plain.GetSignature().equals(noSkinTone.GetSignature()));
	}
}
