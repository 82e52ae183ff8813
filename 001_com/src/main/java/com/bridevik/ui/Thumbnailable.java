/*
 * Lets an object supply a thumbnail image at a default or requested size, a text to show without
 * one, and a changed flag.
 */
package com.bridevik.ui;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

public interface Thumbnailable {
    public BufferedImage getThumbnail();
    public BufferedImage getThumbnail(Dimension size);
    public String getText();
    public boolean hasChanged();
    public void setHasChanged(boolean status);
}
