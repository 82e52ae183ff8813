/*
 * Shifts red, green and blue each by its own offset. It builds one clamped 256-entry table per
 * channel and applies all three in a single LookupOp to the image returned by the base class's
 * CorrectImage. The settings come from the constructor or from XML, and getXML writes them back
 * under the same attribute names. doesNothing lets CorrectImage return the source unchanged when
 * all three offsets are zero.
 */
package com.bridevik.utils.imaging.ImageOps;

import bridevik.utils.xml.XMLObject;

import java.awt.image.BufferedImage;
import java.awt.image.LookupOp;
import java.awt.image.ShortLookupTable;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.XMLElement;

/**
 * Colour balance: red, green and blue each shifted by -100..100 percent of the full range.
 */
public class ColorAdjustmentOp extends ImageColorOp
{
    public static String XMLType = "ColorAdjustmentOp";

    public static String getXMLType()
    {
        return XMLType;
    }

    public String getImageColorOpType()
    {
        return getXMLType();
    }

    private int fRed = 0;
    private int fGreen = 0;
    private int fBlue = 0;

    public ColorAdjustmentOp()
    {
    }

    public ColorAdjustmentOp(int red, int green, int blue)
    {
        fRed = red;
        fGreen = green;
        fBlue = blue;
    }

    public ColorAdjustmentOp(IXMLElement elt) throws Exception
    {
        fRed = XMLObject.readXMLInt(elt, "fRed");
        fGreen = XMLObject.readXMLInt(elt, "fGreen");
        fBlue = XMLObject.readXMLInt(elt, "fBlue");
    }

    public boolean doesNothing()
    {
        return fRed == 0 && fGreen == 0 && fBlue == 0;
    }

    /** Ops of another type count as the neutral setting. */
    public boolean equal(ImageColorOp op)
    {
        if (op instanceof ColorAdjustmentOp)
        {
            ColorAdjustmentOp o = (ColorAdjustmentOp) op;
            return o.fRed == fRed && o.fGreen == fGreen && o.fBlue == fBlue;
        }
        return doesNothing();
    }

    private static short[] shift(int percent)
    {
        short[] table = new short[256];
        // percent * 255 is an int product divided by a float: 40 gives 10200 / 100 = 102 levels,
        // and -30 gives -76.5, which Math.round turns into -76.
        int offset = Math.round(percent * 255 / 100.0f);
        for (int i = 0; i < 256; i++)
        {
            // Values past either end are clamped: with offset 102, input 200 maps to 255, and with
            // offset -76, input 50 maps to 0.
            table[i] = (short) Math.max(0, Math.min(255, i + offset));
        }
        return table;
    }

    public BufferedImage CorrectImage(BufferedImage src)
    {
        if (doesNothing()) return src;
        BufferedImage rgb = super.CorrectImage(src);
        // LookupOp pairs the tables with bands by position, so this works only when the image's
        // first three bands are red, green and blue.
        short[][] tables = { shift(fRed), shift(fGreen), shift(fBlue) };
        return new LookupOp(new ShortLookupTable(0, tables), null).filter(rgb, null);
    }

    public IXMLElement getXML()
    {
        IXMLElement result = new XMLElement(getXMLType());
        result.setAttribute("fRed", "" + fRed);
        result.setAttribute("fGreen", "" + fGreen);
        result.setAttribute("fBlue", "" + fBlue);
        return result;
    }

    public String GetSignature()
    {
        // The signature carries all three offsets, e.g. "CA40_0_-30".
        return "CA" + fRed + "_" + fGreen + "_" + fBlue;
    }

    public String getProcessingDescription()
    {
        return doesNothing() ? "" : "Red " + fRed + ", green " + fGreen + ", blue " + fBlue;
    }
}
