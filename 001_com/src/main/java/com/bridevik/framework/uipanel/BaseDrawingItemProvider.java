package com.bridevik.framework.uipanel;

/**
 * Makes the product's own drawing item for a data container (null: the framework's default).
 */
public interface BaseDrawingItemProvider
{
    public BaseDrawingItem getDrawingItem(DataContainer dataContainer);
}
