package com.bridevik.framework.uipanel;

/**
 * Keeps the grid settings in use for each kind of panel (tag), so a new grid starts from them.
 */
public interface GridDefaults
{
    /** the stored grid for tag, or grid when none is stored */
    public Grid getDefault(int tag, Grid grid);

    public void setDefault(int tag, Grid grid);
}
