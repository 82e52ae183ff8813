/*
 * A mutable bundle of the choices for one print job, handed to WebBrowserPrinting. Each property
 * is a plain field with a getter and a setter and no validation. Nested objects, such as the
 * range, headers or margins, are stored by reference. Changing one of them after setting it
 * therefore also changes these settings. Enum values reach the engine as integer codes through
 * their own getters.
 */
package com.teamdev.jxbrowser1.printing;

/**
 * Settings of a print job of the Mozilla engine.
 */
public class PrintSettings {
    /**
     * Paper orientation.
     */
    public enum PageOrientation {
        /**
         * Portrait maps to engine code 0 and Landscape to 1.
         */
        Portrait(0), Landscape(1);

        private final int mozillaOrientation;

        PageOrientation(int mozillaOrientation) {
            this.mozillaOrientation = mozillaOrientation;
        }

        public int getMozillaOrientation() {
            return mozillaOrientation;
        }
    }

    private String printerName;
    /**
     * Starts at 0 until set; nothing here rejects zero or negative counts.
     */
    private int numCopies;
    /**
     * Order, orientation and paper size all start as null.
     */
    private Order order;
    private PageOrientation orientation;
    private PaperSize paperSize;
    /**
     * Starts at 1.0; no range is enforced, so zero or negative factors are stored as given.
     */
    private double scaling = 1.0;
    /**
     * Shrink to fit and colour printing are on by default; reverse order and both background
     * options start off.
     */
    private boolean shrinkToFit = true;
    private boolean printInColor = true;
    private boolean printReverse;
    private boolean printBackgroundColors;
    private boolean printBackgroundImages;
    /**
     * Range, frame, print-to-file, header, footer and margin settings all start as null until a
     * setter supplies them.
     */
    private PageRange range;
    private FrameSettings frameSettings;
    private PrintToFileSettings printToFileSettings;
    private HeaderFooter headers;
    private HeaderFooter footers;
    private Margins margins;

    public PrintSettings() {
    }

    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public int getNumCopies() {
        return numCopies;
    }

    public void setNumCopies(int numCopies) {
        this.numCopies = numCopies;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public PageOrientation getOrientation() {
        return orientation;
    }

    public void setOrientation(PageOrientation orientation) {
        this.orientation = orientation;
    }

    public PaperSize getPaperSize() {
        return paperSize;
    }

    public void setPaperSize(PaperSize paperSize) {
        this.paperSize = paperSize;
    }

    public double getScaling() {
        return scaling;
    }

    public void setScaling(double scaling) {
        this.scaling = scaling;
    }

    public boolean isShrinkToFit() {
        return shrinkToFit;
    }

    public void setShrinkToFit(boolean shrinkToFit) {
        this.shrinkToFit = shrinkToFit;
    }

    public boolean isPrintInColor() {
        return printInColor;
    }

    public void setPrintInColor(boolean printInColor) {
        this.printInColor = printInColor;
    }

    public boolean isPrintReverse() {
        return printReverse;
    }

    public void setPrintReversed(boolean printReverse) {
        this.printReverse = printReverse;
    }

    public boolean isPrintBackgroundColors() {
        return printBackgroundColors;
    }

    public void setPrintBackgroundColors(boolean printBackgroundColors) {
        this.printBackgroundColors = printBackgroundColors;
    }

    public boolean isPrintBackgroundImages() {
        return printBackgroundImages;
    }

    public void setPrintBackgroundImages(boolean printBackgroundImages) {
        this.printBackgroundImages = printBackgroundImages;
    }

    public PageRange getRange() {
        return range;
    }

    public void setRange(PageRange range) {
        this.range = range;
    }

    public FrameSettings getFrameSettings() {
        return frameSettings;
    }

    public void setFrameSettings(FrameSettings frameSettings) {
        this.frameSettings = frameSettings;
    }

    public PrintToFileSettings getPrintToFileSettings() {
        return printToFileSettings;
    }

    public void setPrintToFileSettings(PrintToFileSettings printToFileSettings) {
        this.printToFileSettings = printToFileSettings;
    }

    public HeaderFooter getHeaders() {
        return headers;
    }

    public void setHeaders(HeaderFooter headers) {
        this.headers = headers;
    }

    public HeaderFooter getFooters() {
        return footers;
    }

    public void setFooters(HeaderFooter footers) {
        this.footers = footers;
    }

    public Margins getMargins() {
        return margins;
    }

    public void setMargins(Margins margins) {
        this.margins = margins;
    }
}
