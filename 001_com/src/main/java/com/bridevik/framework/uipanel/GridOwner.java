package com.bridevik.framework.uipanel;

/**
 * A panel that places its items on a Grid.
 */
public interface GridOwner
{
    public Grid getGrid();

    public void setGrid(Grid grid);
}
