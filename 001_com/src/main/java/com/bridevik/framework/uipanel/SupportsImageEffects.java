package com.bridevik.framework.uipanel;

import com.bridevik.framework.uipanel.feedback.ImagEffect;

import java.awt.image.BufferedImage;

/**
 * An image view that can fade from its former picture to its new one.
 */
public interface SupportsImageEffects
{
    /** the image as shown on screen now */
    public BufferedImage getScreenImage();

    /** the running effect, or null when it ends */
    public void setEffect(ImagEffect effect);

    public void repaintFromTop();
}
