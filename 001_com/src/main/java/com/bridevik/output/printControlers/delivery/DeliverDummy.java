package com.bridevik.output.printControlers.delivery;

import java.io.File;

/**
 * A deliverer that delivers nothing: used where only Deliver's reading of order files
 * (getInputStream) is wanted, e.g. copying in-store files.
 */
public class DeliverDummy extends Deliver
{
    public DeliverDummy()
    {
        super(null);
    }

    protected void displayPrintPacgaeMessage(File file)
    {
    }
}
