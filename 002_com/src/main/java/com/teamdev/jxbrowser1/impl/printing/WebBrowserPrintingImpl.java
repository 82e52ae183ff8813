/*
 * Drives printing and print preview of a Mozilla browser's current document through XPCOM print
 * services. It keeps two views of the settings, the native nsIPrintSettings and the Java
 * PrintSettings, in atomic references and converts between them with PrintSettingsConverter before
 * printing or previewing and when settings are read. The constructor loads the global settings on
 * the XPCOM thread and fills an empty paper size from the Java default page. It then obtains
 * proxied prompt and settings services and the nsIWebBrowserPrint of the content window. Entering
 * preview blocks the caller on Xpcom.lock until progressListener sees the stop state; printing
 * runs synchronously on the XPCOM thread and reports to a PrintProgressListener.
 */
package com.teamdev.jxbrowser1.impl.printing;

import com.jniwrapper.PlatformContext;
import com.jniwrapper.util.Logger;
import com.teamdev.jxbrowser1.WebBrowser;
import com.teamdev.jxbrowser1.impl.event.NsIWebProgressAdapter;
import com.teamdev.jxbrowser1.mozilla.MozillaWebBrowser;
import com.teamdev.jxbrowser1.printing.PageDimension;
import com.teamdev.jxbrowser1.printing.PaperSize;
import com.teamdev.jxbrowser1.printing.PrintEngineInitException;
import com.teamdev.jxbrowser1.printing.PrintProgressListener;
import com.teamdev.jxbrowser1.printing.PrintSettings;
import com.teamdev.jxbrowser1.printing.WebBrowserPrinting;
import com.teamdev.xpcom.ProxyManager;
import com.teamdev.xpcom.Xpcom;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.print.PrintService;

import org.mozilla.interfaces.nsIDocShell;
import org.mozilla.interfaces.nsIInterfaceRequestor;
import org.mozilla.interfaces.nsIObserver;
import org.mozilla.interfaces.nsIObserverService;
import org.mozilla.interfaces.nsIPrintSettings;
import org.mozilla.interfaces.nsIPrintSettingsService;
import org.mozilla.interfaces.nsIPrintingPromptService;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsIServiceManager;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebBrowserPrint;
import org.mozilla.interfaces.nsIWebNavigation;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;
import org.mozilla.xpcom.Mozilla;
import org.mozilla.xpcom.XPCOMException;

public class WebBrowserPrintingImpl implements WebBrowserPrinting {
    private static final String printSettingsServiceId = "@mozilla.org/gfx/printsettings-service;1";

    private static final String printingPromptServiceId = "@mozilla.org/embedcomp/printingprompt-service;1";

    private static Logger logger = Logger.getInstance(WebBrowserPrintingImpl.class);

    private final nsIWebBrowser nativeBrowser;

    /**
     * The native settings and their Java mirror stay in step only through explicit toNative and
     * fromNative calls, so an edit to one is not seen in the other until the next conversion.
     */
    private final AtomicReference<nsIPrintSettings> nativeSettings = new AtomicReference<nsIPrintSettings>(null);

    private final AtomicReference<PrintSettings> printSettings = new AtomicReference<PrintSettings>(null);

    private final WebBrowser browser;

    private final ProxyManager proxyManager = ProxyManager.getInstance();

    private nsIPrintingPromptService promptService;

    private nsIPrintSettingsService printSettingsService;

    /**
     * Used directly only inside XPCOM-thread tasks; setPrintPreviewMode wraps it in a blocking
     * proxy before use from the calling thread.
     */
    private nsIWebBrowserPrint webBrowserPrint;

    /**
     * Starts at 1 and is overwritten only when preview is entered successfully.
     */
    private final AtomicInteger previewPageCount = new AtomicInteger(1);

    private final AtomicBoolean previewMode = new AtomicBoolean(false);

    /**
     * Completes preview entry. When a state change carries the STATE_STOP bit, the flag is set
     * before Xpcom.unlock, so the waiting loop in setPrintPreviewMode finds it true when it wakes.
     */
    @SuppressWarnings({"ConstantConditions"})
    final nsIWebProgressListener progressListener = new NsIWebProgressAdapter() {
        public void onStatusChange(nsIWebProgress progress, nsIRequest request, long status, String message) {
        }

        public void onStateChange(nsIWebProgress progress, nsIRequest request, long stateFlags, long status) {
            boolean readyForPreview = (stateFlags & nsIWebProgressListener.STATE_STOP) ==
                                      nsIWebProgressListener.STATE_STOP;

            if (readyForPreview) {
                previewMode.set(true); //set print preview mode first
                Xpcom.unlock();
            }
        }
    };

    /**
     * Requires a MozillaWebBrowser, because the cast below throws ClassCastException otherwise.
     * Any load in the browser is stopped after the global settings are read and before the print
     * objects are obtained.
     */
    public WebBrowserPrintingImpl(final WebBrowser webBrowser) {

        Xpcom.invokeAndWait(new Runnable() {
            public void run() {
                nsIServiceManager manager = Mozilla.getInstance().getServiceManager();
                nsIPrintSettingsService serviceByContractID = (nsIPrintSettingsService) manager.
                        getServiceByContractID(printSettingsServiceId, "{841387c8-72e6-484b-9296-bf6eea80d58a}");

                nativeSettings.set(serviceByContractID.getGlobalPrintSettings());
                printSettings.set(PrintSettingsConverter.fromNative(nativeSettings.get()));

                // A 0 by 0 paper size means the global settings carry none. Size and orientation
                // are then taken from PrinterJob's default page and written back to the native
                // settings.
                if (printSettings.get().getPaperSize()
                        .getPageDimensionInMillimeters().equals(new PageDimension(0, 0))) {
                    PageFormat pageFormat = PrinterJob.getPrinterJob().defaultPage();
                    Paper pf = pageFormat.getPaper();
                    PaperSize size = new PaperSize(PaperSize.MeasureUnits.Inches,
                                                   new PageDimension(pf.getWidth() * 72,
                                                                     pf.getHeight() * 72), "");
                    printSettings.get().setPaperSize(size);
                    printSettings.get().setOrientation(pageFormat.getOrientation() == PageFormat.PORTRAIT ?
                                                       PrintSettings.PageOrientation.Portrait :
                                                       PrintSettings.PageOrientation.Landscape);
                    PrintSettingsConverter.toNative(nativeSettings.get(), printSettings.get());
                }

                // This clears print-to-file on the Java copy only; the native settings see it at
                // the next toNative.
                printSettings.get().setPrintToFileSettings(null);

            }
        });

        browser = webBrowser;
        browser.stop();
        nativeBrowser = ((MozillaWebBrowser) browser).getWebBrowser();

        promptService = proxyManager.getProxiedService(printingPromptServiceId, nsIPrintingPromptService.class);
        printSettingsService = proxyManager.getProxiedService(printSettingsServiceId, nsIPrintSettingsService.class);

        // Overlays saved preferences onto the native settings. The Java copy is rebuilt afterwards
        // by initPrintSettingsFromDefaultPrinter (not on macOS) or by getCurrentPrintSettings.
        printSettingsService.initPrintSettingsFromPrefs(nativeSettings.get(), false,
                                                        nsIPrintSettings.kInitSaveAll);
        initWebBrowserPrint();
    }

    /**
     * Gets nsIWebBrowserPrint from the content window's interface requestor on the XPCOM thread.
     * On platforms other than macOS it also loads the default printer's settings.
     */
    private void initWebBrowserPrint() {
        Xpcom.invokeAndWait(new Runnable() {
            public void run() {
                nsIInterfaceRequestor requestor = (nsIInterfaceRequestor) nativeBrowser.getContentDOMWindow()
                        .queryInterface("{033a1470-8b2a-11d3-af88-00a024ffc08c}");

                webBrowserPrint = (nsIWebBrowserPrint) requestor.
                        getInterface("{9a7ca4b0-fbba-11d4-a869-00105a183419}");

                if (!PlatformContext.isMacOS()) {
                    initPrintSettingsFromDefaultPrinter();
                }
            }
        });
    }

    /**
     * With at least one printer installed, it loads the default printer's settings, turns silent
     * printing on and the progress dialog off, and saves the result to preferences. With no
     * printer, it reloads from preferences and sets the same flags without saving. Both paths
     * rebuild the Java copy and notify the profile. If printers exist but none is the default,
     * getDefaultPrinterName gives null and that null is passed as the printer name.
     */
    public void initPrintSettingsFromDefaultPrinter() {
        if (getAvailablePrintersNames().size() > 0) {
            printSettingsService.initPrintSettingsFromPrinter(getDefaultPrinterName(), nativeSettings.get());
            nativeSettings.get().setPrintSilent(true);
            nativeSettings.get().setShowPrintProgress(false);
            printSettingsService.savePrintSettingsToPrefs(nativeSettings.get(), true, nsIPrintSettings.kInitSaveAll);
        } else {
            printSettingsService.initPrintSettingsFromPrefs(nativeSettings.get(), false,
                                                            nsIPrintSettings.kInitSaveAll);
            nativeSettings.get().setPrintSilent(true);
            nativeSettings.get().setShowPrintProgress(false);
        }

        printSettings.set(PrintSettingsConverter.fromNative(nativeSettings.get()));

        Mozilla.getInstance().notifyProfile();
    }

    /**
     * Unlike the default-printer path, this leaves the silent and progress flags and the Java copy
     * as they are; getCurrentPrintSettings picks up the change.
     */
    public void initPrintSettingsFromPrinter(String name) {
        printSettingsService.initPrintSettingsFromPrinter(name, nativeSettings.get());
        printSettingsService.savePrintSettingsToPrefs(nativeSettings.get(), true, nsIPrintSettings.kInitSaveAll);
        Mozilla.getInstance().notifyProfile();
    }

    /**
     * Stores the caller's object by reference and writes it to the native settings on the XPCOM
     * thread. Later changes the caller makes to that object reach native settings at the next
     * print or preview.
     */
    public void initPrintSettings(final PrintSettings printSettings) {
        Xpcom.invokeAndWait(new Runnable() {
            public void run() {
                WebBrowserPrintingImpl.this.printSettings.set(printSettings);
                PrintSettingsConverter.toNative(nativeSettings.get(), WebBrowserPrintingImpl.this.printSettings.get());
            }
        });
    }

    /**
     * Returns null when Java has no print service for the job.
     */
    public String getDefaultPrinterName() {
        PrintService service = PrinterJob.getPrinterJob().getPrintService();
        return null != service ? service.getName() : null;
    }

    /**
     * Rebuilds the Java copy from the native settings on every call, replacing any object set
     * through initPrintSettings, and returns it after the XPCOM task finishes.
     */
    public PrintSettings getCurrentPrintSettings() {
        Xpcom.invokeAndWait(new Runnable() {
            public void run() {
                printSettings.set(PrintSettingsConverter.fromNative(nativeSettings.get()));
            }
        });

        return printSettings.get();
    }

    /**
     * Returns an empty list when no print service is found.
     */
    public List<String> getAvailablePrintersNames() {

        PrintService[] services = PrinterJob.lookupPrintServices();
        List<String> names = new ArrayList<String>();
        for (PrintService service : services) {
            names.add(service.getName());
        }
        return names;
    }

    /**
     * Outside preview, this enters and leaves preview once just to refresh the count. Inside
     * preview, it returns the count stored at entry. If no preview has ever succeeded, the result
     * is 1.
     */
    public int getPrintPreviewPageNumbers() {
        if (!isPrintPreviewMode()) {
            setPrintPreviewMode(true);
            setPrintPreviewMode(false);
        }
        return previewPageCount.get();
    }

    public boolean isPrintPreviewMode() {
        return previewMode.get();
    }

    /**
     * Blocks until the print call returns on the XPCOM thread. All loading is stopped and
     * JavaScript is disabled in the doc shell while printing, and the previous JavaScript setting
     * is restored after a caught XPCOMException as well. Such an exception is reported as
     * printingFinished and then thrown to the caller as PrintEngineInitException.
     */
    public void print(final PrintProgressListener listener) {

        // Forwards total progress to the listener, and calls printingFinished when a state change
        // carries STATE_STOP; a null listener is tolerated in both callbacks.
        final NsIWebProgressAdapter progressAdapter = new NsIWebProgressAdapter() {
            public void onProgressChange(nsIWebProgress progress, nsIRequest request, int curSelfProgress, int maxSelfProgress,
                                         int curTotalProgress, int maxTotalProgress) {
                if (null != listener) {
                    listener.progressChanged(curTotalProgress, maxTotalProgress);
                }
            }

            public void onStateChange(nsIWebProgress progress, nsIRequest request, long stateFlags, long status) {

                boolean readyForPreview = (stateFlags & nsIWebProgressListener.STATE_STOP) ==
                                          nsIWebProgressListener.STATE_STOP;

                if (readyForPreview && null != listener) {
                    listener.printingFinished();
                }
            }
        };
        // Carries the failure out of the XPCOM task so it can be thrown on the calling thread
        // after invokeAndWait returns.
        final AtomicReference<XPCOMException> failure = new AtomicReference<XPCOMException>(null);
        Xpcom.invokeAndWait(new Runnable() {
            public void run() {
                nsIWebNavigation webNavigation =
                        (nsIWebNavigation) nativeBrowser.queryInterface("{f5d9e7b0-d930-11d3-b057-00a024ffc08c}");
                webNavigation.stop(nsIWebNavigation.STOP_ALL);

                nsIInterfaceRequestor interfaceRequestor =
                        (nsIInterfaceRequestor) nativeBrowser.queryInterface("{033a1470-8b2a-11d3-af88-00a024ffc08c}");
                nsIDocShell shell = (nsIDocShell) interfaceRequestor.getInterface("{dc4daea1-b43d-406f-bd62-c2ee879192ad}");

                boolean prevAllowJavascript = shell.getAllowJavascript();
                shell.setAllowJavascript(false);

                // The Java settings are pushed to native just before printing, so edits made since
                // the last conversion are included.
                PrintSettingsConverter.toNative(nativeSettings.get(), printSettings.get());
                if (null != listener) {
                    listener.printingStarted(printSettings.get());
                }

                nativeSettings.get().setupSilentPrinting();
                nativeSettings.get().setShowPrintProgress(false);

                // Pumps the message loop while an earlier print that is not a preview is still
                // running; a running preview does not hold this up.
                while (webBrowserPrint.getDoingPrint() && !webBrowserPrint.getDoingPrintPreview()) {
                    Xpcom.runOneMessageLoopIteration();
                }

                try {
                    webBrowserPrint.print(nativeSettings.get(), progressAdapter);
                } catch (XPCOMException e) {
                    if (null != listener) {
                        listener.printingFinished();
                    }
                    failure.set(e);
                }

                shell.setAllowJavascript(prevAllowJavascript);
            }
        });

        if (null != failure.get()) {
            throw new PrintEngineInitException(failure.get());
        }
    }

    /**
     * Ignored outside preview mode. Navigation is scheduled, so the method returns before the page
     * changes.
     */
    public void printPreviewNavigate(final short navigationType, final int pageNumber) {
        if (isPrintPreviewMode()) {
            Xpcom.invokeLater(new Runnable() {
                public void run() {
                    webBrowserPrint.printPreviewNavigate(navigationType, pageNumber);
                }
            });
        }
    }

    /**
     * Entering when already previewing returns at once, and leaving when not previewing does
     * nothing. Entry converts the settings on the XPCOM thread, starts the preview, waits until
     * progressListener sets previewMode, and then stores the page count.
     */
    public void setPrintPreviewMode(boolean enable) {
        if (enable && previewMode.get()) {
            return;
        }

        // With a blocking proxy, the preview calls below run on the XPCOM thread and return only
        // when done, whatever thread calls this.
        nsIWebBrowserPrint webBrowserPrint = proxyManager.proxyForObject(this.webBrowserPrint,
                                                                         nsIWebBrowserPrint.class, true);
        if (enable) {
            Xpcom.invokeAndWait(new Runnable() {
                public void run() {
                    PrintSettingsConverter.toNative(nativeSettings.get(), printSettings.get());
                }
            });
            // A failed preview is logged and leaves previewMode false and the page count
            // unchanged; the logged note is added only when the message contains the given code.
            try {
                webBrowserPrint.printPreview(nativeSettings.get(), nativeBrowser.getContentDOMWindow(), progressListener);
            } catch (Exception e) {
                if (e.getMessage().contains("0x8048000e")) {
                    logger.error("There must be at least one printer avalaible to show Print Preview");
                }
                logger.error(e);
                return;
            }
            // The flag is rechecked after each lock, so a wake-up before the stop state just waits
            // again.
            while (!previewMode.get()) {
                Xpcom.lock();
            }
            previewPageCount.set(webBrowserPrint.getPrintPreviewNumPages());
        } else {
            if (previewMode.get()) {
                webBrowserPrint.exitPrintPreview();
                // The flag is cleared only after exiting succeeds, so an exception from
                // exitPrintPreview leaves preview mode marked on.
                previewMode.set(false);
            }
        }
    }

    /**
     * Leaves and re-enters preview so it reflects the current Java settings; if not previewing, it
     * only enters preview.
     */
    public void updatePrintPreview() {
        setPrintPreviewMode(false);
        setPrintPreviewMode(true);
    }

    /**
     * Schedules the dialog on the XPCOM thread and returns at once. The observer ignores its
     * notifications and is registered for the "Ok" topic as a weak reference. The dialog edits the
     * native settings; the Java copy sees those edits only after getCurrentPrintSettings.
     */
    @SuppressWarnings({"ConstantConditions"})
    public void showPageSetupDialog() {

        final nsIObserver observer = new nsIObserver() {
            public void observe(nsISupports subject, String topic, String data) {
            }

            public nsISupports queryInterface(String iid) {
                return Mozilla.queryInterface(this, iid);
            }
        };

        Xpcom.invokeLater(new Runnable() {
            public void run() {
                nsIObserverService observerService = // registers observer
                        proxyManager.getProxiedService("@mozilla.org/observer-service;1", nsIObserverService.class);
                observerService.addObserver(observer, "Ok", true);
                try {
                    promptService.showPageSetup(nativeBrowser.getContentDOMWindow(), nativeSettings.get(),
                                                observer);
                } catch (XPCOMException ole) {
                    // errors from the page setup dialog are ignored
                }
            }
        });
    }

    /**
     * Throws RuntimeException on every call.
     */
    @Deprecated
    public void showPrinterProperties(String printerName) {
        throw new RuntimeException("The showPrinterProperties not available sinse JxBrowser 1.0." +
                                   " Use Win/Mac/Tux pack or AWT functionality insted");
    }
}
