package com.bridevik.output.printControlers.delivery;

import java.io.File;

/**
 * Gives the name a file of an order takes in the delivered package or on the server.
 */
public interface NameMapper
{
    public String getMappedName(File file);
}
