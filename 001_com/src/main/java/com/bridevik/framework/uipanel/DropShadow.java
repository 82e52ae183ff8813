package com.bridevik.framework.uipanel;

import java.awt.Point;
import java.awt.image.BufferedImage;

/**
 * The soft shadow of an item: the item's silhouette (its alpha) in black at a set opacity,
 * blurred over shadowSize pixels and offset by the shadow distance. The shadow image is kept
 * until the subject changes.
 */
public class DropShadow
{
    private int fShadowSize = 5;
    private float fOpacity = 0.5f;
    private Point fShadowDistance = new Point(4, 4);

    private BufferedImage fSubject = null;
    private BufferedImage fShadow = null;

    public DropShadow()
    {
    }

    /** blur width in pixels; the shadow image is larger than its subject by this on every side */
    public int getShadowSize()
    {
        return fShadowSize;
    }

    /** the offset of the shadow from its item */
    public Point getShadowDistance()
    {
        return new Point(fShadowDistance);
    }

    /** the silhouette to cast a shadow from; drops the shadow made so far */
    public void setSubject(BufferedImage subject)
    {
        fSubject = subject;
        fShadow = null;
    }

    /** true once the shadow of the current subject has been made */
    public boolean hasDropShadow()
    {
        return fShadow != null;
    }

    /** the shadow of the subject (made on first use), or null without a subject */
    public BufferedImage getShadow()
    {
        if (fShadow == null && fSubject != null)
            fShadow = getShadowImage(fSubject, true);
        return fShadow;
    }

    public void invalidateDropShadow()
    {
        fShadow = null;
    }

    /**
     * The shadow of src. With withMargins the result is larger than src by the shadow size on every
     * side, so the blur is not cut; without, it has src's size.
     */
    public BufferedImage getShadowImage(BufferedImage src, boolean withMargins)
    {
        int margin = withMargins ? fShadowSize : 0;
        int w = src.getWidth() + 2 * margin;
        int h = src.getHeight() + 2 * margin;
        // alpha of the silhouette, placed inside the margins
        int[] alpha = new int[w * h];
        for (int y = 0; y < src.getHeight(); y++)
            for (int x = 0; x < src.getWidth(); x++)
                alpha[(y + margin) * w + x + margin] = (src.getRGB(x, y) >>> 24) & 0xFF;
        int[] blurred = blur(blur(alpha, w, h, true), w, h, false);
        BufferedImage result = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < blurred.length; i++)
        {
            int a = Math.min(255, Math.round(blurred[i] * fOpacity));
            result.setRGB(i % w, i / w, a << 24);
        }
        return result;
    }

    /** box blur over fShadowSize pixels along one direction */
    private int[] blur(int[] in, int w, int h, boolean horizontal)
    {
        int[] out = new int[in.length];
        int radius = Math.max(1, fShadowSize / 2);
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++)
        {
            for (int i = 0; i < len; i++)
            {
                int sum = 0;
                int count = 0;
                for (int k = i - radius; k <= i + radius; k++)
                {
                    if (k < 0 || k >= len)
                        continue;
                    sum += in[horizontal ? line * w + k : k * w + line];
                    count++;
                }
                out[horizontal ? line * w + i : i * w + line] = sum / count;
            }
        }
        return out;
    }
}
