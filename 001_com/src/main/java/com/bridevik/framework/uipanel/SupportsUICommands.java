/*
 * The contract a UI item implements to handle edit and single, double and right mouse clicks,
 * export itself as a Transferable, report capability flags, and expose its drawing item, tooltip
 * and file name.
 */
package com.bridevik.framework.uipanel;

import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;

public interface SupportsUICommands
{
    public boolean handleEdit();

    public boolean handleSingleClick(MouseEvent event);

    public boolean handleDoubleClick(MouseEvent event);

    public boolean handleRightClick(MouseEvent event);

    public Transferable getAsTransferable();

    public BaseDrawingItem getUIDrawingItem();

    public String getToolTipText();

    public boolean canRotate();

    public boolean canMoveInteranly();

    public boolean canShowControls();

    public boolean canEdit();

    public boolean isLowResolution();

    public String getFileName();

    public boolean uiSupported();
}
