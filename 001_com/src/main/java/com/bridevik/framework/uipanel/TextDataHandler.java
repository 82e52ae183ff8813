package com.bridevik.framework.uipanel;

import java.awt.event.MouseEvent;

/**
 * Product-specific behaviour of a text item: double click and edit.
 */
public interface TextDataHandler extends DataHandler
{
    public boolean doDoubleClick(MouseEvent e);

    public boolean doEdit();
}
