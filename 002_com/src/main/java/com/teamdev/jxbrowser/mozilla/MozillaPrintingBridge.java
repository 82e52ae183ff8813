/*
 * Each call fetches the engine's printing object from the browser and loads the default printer's
 * settings into it before acting. print then starts a job with a progress listener, and
 * printPreview switches the printing object into preview mode.
 */
package com.teamdev.jxbrowser.mozilla;

import com.teamdev.jxbrowser.print.PrintListener;
import com.teamdev.jxbrowser.print.PrintSettings;
import com.teamdev.jxbrowser1.printing.PrintProgressListener;
import com.teamdev.jxbrowser1.printing.WebBrowserPrinting;

/**
 * Prints the page of a Mozilla browser with the settings of the default printer.
 */
class MozillaPrintingBridge {
    private final MozillaBrowser browser;

    MozillaPrintingBridge(MozillaBrowser browser) {
        this.browser = browser;
    }

    void print(PrintSettings settings, PrintListener listener) {
        // The printing object is fetched anew on each call rather than kept in a field.
        WebBrowserPrinting printing = browser.getPeer().getPrinting();
        printing.initPrintSettingsFromDefaultPrinter();
        printing.print(new PrintProgressListener() {
            public void printingStarted(com.teamdev.jxbrowser1.printing.PrintSettings printSettings) {
            }

            public void progressChanged(int current, int maximum) {
            }

            public void printingFinished() {
            }
        });
    }

    void printPreview(PrintSettings settings) {
        WebBrowserPrinting printing = browser.getPeer().getPrinting();
        printing.initPrintSettingsFromDefaultPrinter();
        printing.setPrintPreviewMode(true);
    }
}
