package com.bridevik.framework.uipanel;

import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;

/**
 * The stored data of an item on a drawing panel (picture or text): its place, rotation, layer and
 * transparency, independent of the component that shows it.
 */
public interface DataContainer extends Cloneable
{
    public Object clone();

    public Rectangle getBounds();

    public void setBounds(Rectangle bounds);

    public void move(int dx, int dy);

    public int getRotationAngle();

    public void setRotationAngle(int angle);

    /** the item's layer, an Integer */
    public Integer getLayer();

    public float getTransparency();

    public void setTransparency(float transparency);

    public Transferable getAsTransferable();
}
