/*
 * Applies a black-and-white or sepia filter, chosen by fColorType, to images and to single
 * colours. doesNothing asks DLImageFilter.CreateFilter, so colour and any type it has no filter
 * for leave images and colours untouched. CorrectImage hands the base-class output to
 * BaseImageTransforms.DoColorFilter, while filterColor calls DLImageFilter.filterRGB directly. The
 * type is saved through getXML as "fColorType" and through TRANSLATOR as "colorType".
 */
package com.bridevik.utils.imaging.ImageOps;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.utils.imaging.BaseImageTransforms;

import bridevik.utils.xml.XMLObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Map;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.XMLElement;

/**
 * Colour filter op: 1 colour (no filter), 2 black and white, 3 sepia (see DLImageFilter).
 */
public class FilterOp extends ImageColorOp
{
    public static String XMLType = "FilterOp";

    public static String getXMLType()
    {
        return XMLType;
    }

    public String getImageColorOpType()
    {
        return getXMLType();
    }

    private int fColorType = DLImageFilter.kColor;

    public FilterOp()
    {
    }

    public FilterOp(int colorType)
    {
        fColorType = colorType;
    }

    public FilterOp(IXMLElement elt) throws Exception
    {
        fColorType = XMLObject.readXMLInt(elt, "fColorType");
    }

    public int GetColorType()
    {
        return fColorType;
    }

    public void SetColorType(int colorType)
    {
        fColorType = colorType;
    }

    public boolean doesNothing()
    {
        // True for every type except 2 and 3, including unknown numbers.
        return DLImageFilter.CreateFilter(fColorType) == null;
    }

    /** Ops of another type count as colour (no filter). */
    public boolean equal(ImageColorOp op)
    {
        // Ops of another type compare as kColor: FilterOp(1).equal of such an op is true, but
        // FilterOp(99) is not, even though both do nothing.
        int other = (op instanceof FilterOp) ? ((FilterOp) op).fColorType : DLImageFilter.kColor;
        return other == fColorType;
    }

    public Color filterColor(Color color)
    {
        if (doesNothing()) return color;
        // getRGB includes alpha, filterRGB keeps those bits, and the true flag makes Color read
        // them back, so transparency survives.
        return new Color(DLImageFilter.filterRGB(fColorType, color.getRGB()), true);
    }

    public BufferedImage CorrectImage(BufferedImage src)
    {
        if (doesNothing()) return src;
        return BaseImageTransforms.DoColorFilter(super.CorrectImage(src), fColorType);
    }

    public IXMLElement getXML()
    {
        IXMLElement result = new XMLElement(getXMLType());
        result.setAttribute("fColorType", "" + fColorType);
        return result;
    }

    public String GetSignature()
    {
        return "Filter" + fColorType;
    }

    public String getProcessingDescription()
    {
        // Only types 2 and 3 have a text; every other type, including unknown ones, gives "".
        return (fColorType == DLImageFilter.kBlackAndWhite) ? "B&W"
                : (fColorType == DLImageFilter.kSepia) ? "Sepia" : "";
    }

    public String GetDescriptionWebSafe()
    {
        return getProcessingDescription();
    }

    public static MySettingsTranslator TRANSLATOR =
        new MySettingsTranslator()
        {
            public String getSignature()
            {
                return "FilterOp";
            }
            public boolean canEncode(Object o)
            {
                return o instanceof FilterOp;
            }
            public Map encode(Object o)
            {
                MyMap map = new MyMap();
                map.put("colorType", Integer.valueOf(((FilterOp)o).GetColorType()));
                return map;
            }
            public Object decode(MyMap map)
            {
                // A missing "colorType" entry decodes to colour, which is no filter.
                return new FilterOp(map.getInteger("colorType", DLImageFilter.kColor).intValue());
            }
        };
}
