package com.bridevik.output;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JFrame;

/**
 * A project as the print and export controllers see it: its pages, page format, screen dumps for
 * previews and the prepare/finish steps around printing.
 */
public interface DLPrintable extends Printable
{
    /**
     * Told about printing progress by the printable; the controllers implement it.
     */
    public interface Listener
    {
        /**
         * @return false when printing should stop
         */
        public boolean setProgress(int i);
    }

    /** prints page pageIndex; declares no PrinterException */
    public int print(Graphics g, PageFormat pageFormat, int pageIndex);

    public int getActualPageCount();

    public PageFormat getActualPageFormat();

    public PageFormat getPageFormat(boolean b1, boolean b2);

    public Printable getPrintable();

    public void setListener(Listener listener);

    public boolean prePrinting(JFrame parent, boolean fullPrinting);

    public boolean postPrinting();

    public boolean printingCanceled();

    public BufferedImage getScreenDump(int pageIndex, boolean doFrame, double scaling);

    public int getPrefferedScreenDumpIndex();

    public String getProjectName();
}
