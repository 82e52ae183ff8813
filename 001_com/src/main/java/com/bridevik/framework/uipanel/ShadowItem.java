package com.bridevik.framework.uipanel;

import java.awt.Graphics;
import java.beans.PropertyChangeListener;

/**
 * An item whose content another item shows as its shadow (a copy that repaints when the master
 * changes).
 */
public interface ShadowItem
{
    public boolean isDefaultPlaceHolder();

    public void addPropertyChangeListener(PropertyChangeListener listener);

    public void removePropertyChangeListener(PropertyChangeListener listener);

    public void paintComponent(Graphics g);

    public void printComponent(Graphics g);
}
