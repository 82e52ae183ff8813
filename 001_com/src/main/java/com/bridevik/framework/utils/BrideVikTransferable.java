package com.bridevik.framework.utils;

import java.awt.datatransfer.Transferable;

/**
 * A Transferable of the program's own objects, kept in the internal clipboard.
 */
public interface BrideVikTransferable extends Transferable
{
}
