package com.bridevik.output;

import java.awt.Dimension;
import java.awt.color.ICC_Profile;

/**
 * An image made ready for the PDF writer: its encoded bytes (JPEG), its color profile when it has
 * one, and its size in pixels.
 */
public class PDFImageInfo
{
    private byte[] fImageData;
    private ICC_Profile fImageProfile;
    private Dimension fImageSize;

    public PDFImageInfo(byte[] imageData, ICC_Profile imageProfile, Dimension imageSize)
    {
        fImageData = imageData;
        fImageProfile = imageProfile;
        fImageSize = imageSize;
    }

    public byte[] getImageData()
    {
        return fImageData;
    }

    public ICC_Profile getImageProfile()
    {
        return fImageProfile;
    }

    public Dimension getImageSize()
    {
        return fImageSize;
    }
}
