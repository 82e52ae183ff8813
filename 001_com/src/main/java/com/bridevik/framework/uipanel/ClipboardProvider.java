package com.bridevik.framework.uipanel;

/**
 * Product-specific copy, paste and drop of drawing items.
 */
public interface ClipboardProvider
{
    public void copyObject(SupportsUICommands item);

    /** the data container to paste, or null */
    public DataContainer getPastedObject();

    /** the data container for a dropped object, or null when it can't be dropped */
    public DataContainer getDroppedObject(Object dropped);
}
