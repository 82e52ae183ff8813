/*
 * Converts each pixel to hue, saturation and brightness, turns the hue, shifts the other two, and
 * converts back. It reads every pixel of the base-class output into one int array, rewrites the
 * array in place, and stores it in a new RGB image. The settings are read from XML, where each
 * missing attribute defaults to 0. The no-argument constructor leaves them neutral.
 */
package com.bridevik.utils.imaging.ImageOps;

import bridevik.utils.xml.XMLObject;

import java.awt.Color;
import java.awt.image.BufferedImage;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.XMLElement;

/**
 * Works in HSB space: hue turned by -180..180 degrees, saturation and brightness shifted by
 * -100..100 percent.
 */
public class HueSaturationBrightnessOp extends ImageColorOp
{
    public static String XMLType = "HueSaturationBrightnessOp";

    public static String getXMLType()
    {
        return XMLType;
    }

    public String getImageColorOpType()
    {
        return getXMLType();
    }

    private int fHue = 0;
    private int fSaturation = 0;
    private int fBrightness = 0;

    public HueSaturationBrightnessOp()
    {
    }

    public HueSaturationBrightnessOp(IXMLElement elt) throws Exception
    {
        fHue = XMLObject.readXMLIntDefault(elt, "fHue", 0);
        fSaturation = XMLObject.readXMLIntDefault(elt, "fSaturation", 0);
        fBrightness = XMLObject.readXMLIntDefault(elt, "fBrightness", 0);
    }

    public boolean doesNothing()
    {
        return fHue == 0 && fSaturation == 0 && fBrightness == 0;
    }

    /** Ops of another type count as the neutral setting. */
    public boolean equal(ImageColorOp op)
    {
        if (op instanceof HueSaturationBrightnessOp)
        {
            HueSaturationBrightnessOp o = (HueSaturationBrightnessOp) op;
            return o.fHue == fHue && o.fSaturation == fSaturation && o.fBrightness == fBrightness;
        }
        return doesNothing();
    }

    public BufferedImage CorrectImage(BufferedImage src)
    {
        if (doesNothing()) return src;
        BufferedImage rgb = super.CorrectImage(src);
        int w = rgb.getWidth();
        int h = rgb.getHeight();
        // The array holds default sRGB ARGB ints in rows of scan width w, so index i covers every
        // pixel once.
        int[] pixels = rgb.getRGB(0, 0, w, h, null, 0, w);
        // A single buffer is reused for every pixel; RGBtoHSB overwrites all three entries on each
        // call.
        float[] hsb = new float[3];
        for (int i = 0; i < pixels.length; i++)
        {
            int p = pixels[i];
            Color.RGBtoHSB(p >> 16 & 255, p >> 8 & 255, p & 255, hsb);
            // Hue is in turns, so a shift of 90 degrees adds 0.25.
            float hue = hsb[0] + fHue / 360.0f;
            // Saturation and brightness are clamped to 0..1: 0.8 plus a shift of 30 gives 1.
            float sat = Math.max(0f, Math.min(1f, hsb[1] + fSaturation / 100.0f));
            float bri = Math.max(0f, Math.min(1f, hsb[2] + fBrightness / 100.0f));
            // hue - floor(hue) wraps the hue into 0..1, so 1.15 becomes 0.15 and -0.2 becomes 0.8.
            // The low 24 colour bits from HSBtoRGB are joined with the source pixel's alpha bits.
            pixels[i] = (p & 0xff000000) | (Color.HSBtoRGB(hue - (float) Math.floor(hue), sat, bri) & 0xffffff);
        }
        BufferedImage result = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        result.setRGB(0, 0, w, h, pixels, 0, w);
        return result;
    }

    public IXMLElement getXML()
    {
        IXMLElement result = new XMLElement(getXMLType());
        result.setAttribute("fHue", "" + fHue);
        result.setAttribute("fSaturation", "" + fSaturation);
        result.setAttribute("fBrightness", "" + fBrightness);
        return result;
    }

    public String GetSignature()
    {
        return "HSB" + fHue + "_" + fSaturation + "_" + fBrightness;
    }

    public String getProcessingDescription()
    {
        return doesNothing() ? "" : "Hue " + fHue + ", saturation " + fSaturation + ", brightness " + fBrightness;
    }
}
