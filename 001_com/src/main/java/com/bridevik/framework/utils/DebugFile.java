package com.bridevik.framework.utils;

import java.io.File;

/**
 * The java.io.File the framework creates for its own files (templates, settings, output), one type
 * to look for when following file use in a debugger.
 */
public class DebugFile extends File
{
    private static final long serialVersionUID = 1L;

    public DebugFile(String pathname)
    {
        super(pathname);
    }

    public DebugFile(String parent, String child)
    {
        super(parent, child);
    }

    public DebugFile(File parent, String child)
    {
        super(parent, child);
    }
}
