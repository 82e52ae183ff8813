/*
 * Builds a 256-entry table that sends each channel value through gamma, then contrast around the
 * midpoint 128, then a brightness offset. It applies that table with a LookupOp to the image
 * returned by the base class's CorrectImage. The three settings come from the constructor or from
 * XML attributes, and getXML writes them back under the same attribute names. doesNothing lets
 * CorrectImage hand back the source image itself. A static overload re-encodes between display
 * gammas with the same clamp and table helpers.
 */
package com.bridevik.utils.imaging.ImageOps;

import bridevik.utils.xml.XMLObject;

import java.awt.image.BufferedImage;
import java.awt.image.LookupOp;
import java.awt.image.ShortLookupTable;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.XMLElement;

/**
 * Brightness and contrast (each -100..100, 0 = unchanged) and gamma (1.0 = unchanged), applied
 * to every colour channel through one lookup table.
 */
public class BrightnessContrastOp extends ImageColorOp
{
    public static String XMLType = "BrightnessContrastOp";

    public static String getXMLType()
    {
        return XMLType;
    }

    public String getImageColorOpType()
    {
        return getXMLType();
    }

    private int fBrightness = 0;
    private int fContrast = 0;
    private double fGamma = 1.0d;

    public BrightnessContrastOp()
    {
    }

    public BrightnessContrastOp(int brightness, int contrast, double gamma)
    {
        fBrightness = brightness;
        fContrast = contrast;
        fGamma = gamma;
    }

    public BrightnessContrastOp(IXMLElement elt) throws Exception
    {
        fBrightness = XMLObject.readXMLInt(elt, "fBrightness");
        fContrast = XMLObject.readXMLInt(elt, "fContrast");
        fGamma = XMLObject.readXMLDouble(elt, "fGamma");
    }

    public boolean doesNothing()
    {
        return fBrightness == 0 && fContrast == 0 && fGamma == 1.0d;
    }

    /** Ops of another type count as the neutral setting. */
    public boolean equal(ImageColorOp op)
    {
        if (op instanceof BrightnessContrastOp)
        {
            BrightnessContrastOp o = (BrightnessContrastOp) op;
            return o.fBrightness == fBrightness && o.fContrast == fContrast && o.fGamma == fGamma;
        }
        return doesNothing();
    }

    private static short clamp(double v)
    {
        // Math.round gives a long, and it is clamped to 0..255 before the cast, so the short is
        // always a valid channel value: 300.4 becomes 255 and -12.6 becomes 0.
        return (short) Math.max(0, Math.min(255, Math.round(v)));
    }

    private static BufferedImage applyTable(BufferedImage rgb, short[] table)
    {
        // One table with offset 0 serves every colour band; per the LookupOp rules a single array
        // leaves alpha untouched. A null destination makes filter create a compatible result
        // image.
        LookupOp op = new LookupOp(new ShortLookupTable(0, table), null);
        return op.filter(rgb, null);
    }

    public BufferedImage CorrectImage(BufferedImage src)
    {
        // A neutral op returns the very same instance, with no copy and no base-class processing.
        if (doesNothing()) return src;
        BufferedImage rgb = super.CorrectImage(src);
        // Contrast 50 gives factor 1.5; contrast -100 gives 0, so every value collapses to 128
        // plus the offset.
        double factor = (100.0d + fContrast) / 100.0d;
        // Brightness 20 gives an offset of 51 levels.
        double offset = fBrightness * 255.0d / 100.0d;
        short[] table = new short[256];
        for (int i = 0; i < 256; i++)
        {
            // Gamma uses the exponent 1/fGamma: with gamma 2.0 and i = 64, 255 * sqrt(64/255) is
            // about 127.75.
            double v = 255.0d * Math.pow(i / 255.0d, 1.0d / fGamma);
            // Continuing with contrast 50 and brightness 20: (127.75 - 128) * 1.5 + 128 + 51 =
            // 178.6, which clamps and rounds to 179.
            v = (v - 128.0d) * factor + 128.0d + offset;
            table[i] = clamp(v);
        }
        return applyTable(rgb, table);
    }

    /**
     * Re-encodes an image made for a display of gamma "gamma" for one of gamma "target"
     * (e.g. 1.8 to 2.2).
     */
    public static BufferedImage CorrectImage(BufferedImage src, double gamma, double target)
    {
        // Equal gammas, or a zero or negative gamma, leave the image as it is and return src
        // itself.
        if (gamma == target || gamma <= 0 || target <= 0) return src;
        short[] table = new short[256];
        // The exponent gamma/target turns 1.8 to 2.2 into about 0.818, which lifts mid-tones: 128
        // maps to about 145.
        double exponent = gamma / target;
        for (int i = 0; i < 256; i++)
        {
            table[i] = clamp(255.0d * Math.pow(i / 255.0d, exponent));
        }
        // Unlike the instance method, this overload filters src directly and skips the base-class
        // CorrectImage.
        return applyTable(src, table);
    }

    public IXMLElement getXML()
    {
        IXMLElement result = new XMLElement(getXMLType());
        result.setAttribute("fBrightness", "" + fBrightness);
        result.setAttribute("fContrast", "" + fContrast);
        result.setAttribute("fGamma", "" + fGamma);
        return result;
    }

    public String GetSignature()
    {
        // All three values go into the signature, e.g. "BC20_50_2.0", so any change in a setting
        // gives a different string.
        return "BC" + fBrightness + "_" + fContrast + "_" + fGamma;
    }

    public String getProcessingDescription()
    {
        return doesNothing() ? "" : "Brightness " + fBrightness + ", contrast " + fContrast + ", gamma " + fGamma;
    }
}
