/*
 * Fades an image towards white by painting a white rectangle over it at fFade percent opacity.
 * CorrectImage draws the base-class output onto a new RGB image and then calls drawFaded; other
 * painting code can also call drawFaded directly on any Graphics2D. The fade is saved through
 * getXML, and through TRANSLATOR, which stores it as the map entry "fade" and rebuilds a FadeOp
 * from it.
 */
package com.bridevik.utils.imaging.ImageOps;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Map;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.XMLElement;

/**
 * Fade: washes a picture out towards white by a percentage (0 = unchanged, 100 = white).
 */
public class FadeOp extends ImageColorOp
{
    public static String XMLType = "FadeOp";

    public static String getXMLType()
    {
        return XMLType;
    }

    public String getImageColorOpType()
    {
        return getXMLType();
    }

    private int fFade = 0;

    public FadeOp(int fade)
    {
        fFade = fade;
    }

    public int GetFade()
    {
        return fFade;
    }

    public boolean doesNothing()
    {
        return fFade == 0;
    }

    /** Ops of another type count as no fade. */
    public boolean equal(ImageColorOp op)
    {
        // An op of another type compares as fade 0, so it equals only a FadeOp that does nothing.
        int other = (op instanceof FadeOp) ? ((FadeOp) op).fFade : 0;
        return other == fFade;
    }

    /** Paints white over location with an opacity of level percent. */
    public static void drawFaded(Graphics2D g, Rectangle location, int level)
    {
        // A level of zero or below draws nothing and leaves the graphics state alone.
        if (level <= 0) return;
        Composite saveComposite = g.getComposite();
        Color saveColor = g.getColor();
        // Levels above 100 are capped. Level 30 gives alpha 0.3, so a channel value of 100 becomes
        // 100 * 0.7 + 255 * 0.3, about 146.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.min(level, 100) / 100.0f));
        g.setColor(Color.white);
        g.fillRect(location.x, location.y, location.width, location.height);
        // The colour and composite are restored in the reverse order they were set, so the
        // caller's Graphics2D is left as it was found.
        g.setColor(saveColor);
        g.setComposite(saveComposite);
    }

    public BufferedImage CorrectImage(BufferedImage src)
    {
        if (doesNothing()) return src;
        BufferedImage rgb = super.CorrectImage(src);
        // The result is a new opaque RGB image of the same size; the source image is not painted
        // on.
        BufferedImage result = new BufferedImage(rgb.getWidth(), rgb.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = result.createGraphics();
        g.drawImage(rgb, 0, 0, null);
        drawFaded(g, new Rectangle(0, 0, rgb.getWidth(), rgb.getHeight()), fFade);
        // Releases the graphics context once drawing is finished; the result image stays usable.
        g.dispose();
        return result;
    }

    public IXMLElement getXML()
    {
        IXMLElement result = new XMLElement(getXMLType());
        result.setAttribute("fFade", "" + fFade);
        return result;
    }

    public String GetSignature()
    {
        return "Fade" + fFade;
    }

    public String getProcessingDescription()
    {
        return doesNothing() ? "" : "Fade " + fFade + "%";
    }

    public static MySettingsTranslator TRANSLATOR =
        new MySettingsTranslator()
        {
            public String getSignature()
            {
                return "FadeOp";
            }
            public boolean canEncode(Object o)
            {
                return o instanceof FadeOp;
            }
            public Map encode(Object o)
            {
                MyMap map = new MyMap();
                map.put("fade", Integer.valueOf(((FadeOp)o).GetFade()));
                return map;
            }
            public Object decode(MyMap map)
            {
                // A map without "fade" decodes to 0, which is a neutral op.
                return new FadeOp(map.getInteger("fade", 0).intValue());
            }
        };
}
