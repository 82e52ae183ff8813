/*
 * Declares printing of a browser's page. Print settings can be set up from the default printer,
 * from a named printer or from given settings. It also lists printers, prints with a progress
 * listener and drives print preview.
 */
package com.teamdev.jxbrowser1.printing;

import java.util.List;

/**
 * Printing and print preview of a browser's page.
 */
public interface WebBrowserPrinting {
    void initPrintSettingsFromDefaultPrinter();

    void initPrintSettingsFromPrinter(String name);

    void initPrintSettings(PrintSettings printSettings);

    String getDefaultPrinterName();

    PrintSettings getCurrentPrintSettings();

    List<String> getAvailablePrintersNames();

    int getPrintPreviewPageNumbers();

    boolean isPrintPreviewMode();

    /**
     * The listener follows this single job from start to finish.
     */
    void print(PrintProgressListener listener);

    void printPreviewNavigate(short navigationType, int pageNumber);

    void setPrintPreviewMode(boolean enable);

    void updatePrintPreview();

    void showPageSetupDialog();

    void showPrinterProperties(String printerName);
}
