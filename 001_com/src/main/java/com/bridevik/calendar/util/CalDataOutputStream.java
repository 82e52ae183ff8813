/*
 * Writes rectangles, fonts, colours, int arrays and images as plain DataOutputStream fields, in
 * the order that CalDataInputStream reads them back. Compressed images are preceded by an int
 * flag, 1 for a JPEG and 0 for null, so the reader knows whether image bytes follow.
 */
package com.bridevik.calendar.util;


import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class CalDataOutputStream extends DataOutputStream
{
    public CalDataOutputStream(OutputStream out)
    {
        super(out);
    }
    public void writeRect(Rectangle rect) throws IOException
    {
        writeInt(rect.x);
        writeInt(rect.y);
        writeInt(rect.width);
        writeInt(rect.height);
    }
    public void writeFont(Font f)throws IOException
    {
        writeUTF(f.getName());
        writeInt(f.getStyle());
        writeInt(f.getSize());
    }
    public void writeColor(Color c) throws IOException
    {
        writeInt(c.getRed());
        writeInt(c.getGreen());
        writeInt(c.getBlue());
    }
    /**
     * Throws ClassCastException unless values is an int[], and len must not exceed its length; no
     * count is written, so the reader must already know len.
     */
    public void writeInts(Object values, int len) throws IOException
    {
        int [] array = (int[])values;
        for (int i = 0 ; i < len ; i++)
            writeInt(array[i]);
    }
    public void writeCompressedImage(BufferedImage im)throws IOException,IllegalArgumentException
    {
        if(im != null)
        {
            // JPEG carries no alpha, so translucent images are flattened before encoding.
            if (im.getColorModel().hasAlpha())
                im = toRgb(im);
            writeInt(1);
            ImageIO.write(im, "jpg", this);
        }
        else
        {
            this.writeInt(0);
        }
    }
    private static BufferedImage toRgb(BufferedImage im)
    {
        // A new TYPE_INT_RGB image starts out black, so fully transparent pixels come out black
        // after the draw.
        BufferedImage rgb = new BufferedImage(im.getWidth(), im.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = rgb.createGraphics();
        g.drawImage(im, 0, 0, null);
        g.dispose();
        return rgb;
    }
}
