/*
 * Reads back the binary records that CalDataOutputStream writes. Rectangles, fonts and colours
 * arrive as runs of ints, compressed images arrive behind an int flag, and raw images arrive as a
 * size, a count and ARGB pixel ints. Each read takes its fields in the same order as the matching
 * write, so a change to one side must be made on the other.
 */
package com.bridevik.calendar.util;

import com.dordefen.shared.util.Debug;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

public class CalDataInputStream extends DataInputStream
{
    /**
     * Caps the first allocation in readInts, so a huge count read from a bad stream does not
     * reserve memory before any ints have arrived.
     */
    private static final int kInitialIntBlock = 65536;

    public CalDataInputStream(InputStream in) 
    {
        super(in);
    }


    public Rectangle readRect()throws IOException
    {
        return new Rectangle(readInt(),readInt(),readInt(),readInt());
    }
    public Font readFont()throws IOException
    {
        return new Font(readUTF(),readInt(),readInt());
    }
    public Color readColor()throws IOException
    {
        return new Color(readInt(),readInt(),readInt());
    }
    public int[] readInts(int len)throws IOException
    {
        int []values = null;
        // A zero len gives an empty array, and a negative len throws NegativeArraySizeException;
        // for example, len 200000 starts at 65536 ints and grows to 131072, then to 200000.
        values = new int[Math.min(len, kInitialIntBlock)];
        for(int i = 0  ; i < len ; i++)
        {
            if(i == values.length)
            {
                // Doubling is done in long and clamped to len, so the last growth lands exactly on
                // len and cannot overflow int.
                values = Arrays.copyOf(values, (int)Math.min((long)len, (long)values.length * 2));
            }
            values[i] = readInt();
        }
        return values;
    }
    public BufferedImage ReadCompressedImage()throws IOException
    {
        int type = readInt();
        // Only flag 1 is followed by image bytes; the 0 written for a null image, or any other
        // value, returns null.
        if(type == 1)
        {
            return ImageIO.read(this);
        }
        return null;
    }

    public Image readImage()throws IOException
    {
        Dimension dim = new Dimension(readInt(), readInt());
        int len = readInt();
        if (len > 0)
        {
            int[] pix = readInts(len);
            // With scan equal to width, rows lie back to back in pix, so len must be at least
            // width times height; the pixels use the default ARGB colour model.
            return new Canvas().createImage(new MemoryImageSource(dim.width, dim.height, pix, 0, dim.width));
        }
        else
        {
            Debug.debug("readImage complte (null) ");
        }
        return null;
    }
}
