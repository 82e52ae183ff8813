package com.bridevik.framework.utils;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

/**
 * The application's internal clipboard. It holds the program's own objects; when it is empty, the
 * system clipboard's text or image is turned into a program object by the subclass
 * (buildText/buildImage), and a file list is passed on as it is.
 */
public abstract class BaseClipboard extends Clipboard
{
    protected ClipboardOwner fOwner;

    public BaseClipboard(ClipboardOwner owner, String name)
    {
        super(name);
        fOwner = owner;
    }

    /** a program object for text from the system clipboard */
    protected abstract Transferable buildText(String text);

    /** a program object for an image from the system clipboard */
    protected abstract Transferable buildImage(Image im);

    /** the program object in contents, or null when contents holds none */
    protected abstract BrideVikTransferable getSetContentsObject(Transferable contents);

    /**
     * Keeps contents when it holds a program object; other contents are not kept.
     */
    public void setContents(Transferable contents)
    {
        if (contents != null && getSetContentsObject(contents) != null)
            setContents(contents, fOwner);
    }

    public synchronized Transferable getContents(Object requestor)
    {
        Transferable result = super.getContents(requestor);
        if (result == null)
            result = getSystemContents();
        return result;
    }

    /**
     * true when something can be pasted: a program object, or text, an image or files on the
     * system clipboard.
     */
    public boolean hasContent()
    {
        return super.getContents(null) != null || getSystemContents() != null;
    }

    private Transferable getSystemContents()
    {
        try
        {
            Clipboard system = Toolkit.getDefaultToolkit().getSystemClipboard();
            Transferable t = system.getContents(null);
            if (t == null)
                return null;
            if (t.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
                return t;
            if (t.isDataFlavorSupported(DataFlavor.imageFlavor))
                return buildImage((Image) t.getTransferData(DataFlavor.imageFlavor));
            if (t.isDataFlavorSupported(DataFlavor.stringFlavor))
                return buildText((String) t.getTransferData(DataFlavor.stringFlavor));
        }
        catch (Exception e)
        {
            // no system clipboard (headless) or its data can't be read
        }
        return null;
    }
}
