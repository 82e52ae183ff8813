package com.bridevik.framework.uipanel;

import java.awt.event.MouseEvent;

/**
 * Product-specific behaviour of an image item.
 */
public interface ImageDataHandler extends DataHandler
{
    public boolean doDoubleClick(MouseEvent e);
}
