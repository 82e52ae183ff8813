package com.bridevik.framework.utils;

/**
 * An application that can be asked to get ready for an exit (e.g. before an update is installed).
 */
public interface Killable
{
    public void PreapreForExit();
}
