/*
 * Drives printing, print preview and page setup for one Mozilla-backed browser through its
 * nsIWebBrowserPrint. One native global settings object is shared by every operation, and a cached
 * Java PrintSettings is copied onto it before printing or previewing. Most native work runs on the
 * XPCOM thread through Xpcom.invokeAndWait or invokeLater. Entering preview blocks the caller
 * until the progress listener sees the stop state, sets the preview flag and releases the Xpcom
 * lock. The constructor must build the global settings before the other setup steps, because they
 * read them.
 */
package com.teamdev.jxbrowser1.impl.printing;

import com.jniwrapper.PlatformContext;
import com.teamdev.jxbrowser1.WebBrowser;
import com.teamdev.jxbrowser1.event.impl.nsIWebProgressAdapter;
import com.teamdev.jxbrowser1.mozilla.MozillaWebBrowser;
import com.teamdev.jxbrowser1.printing.PageDimension;
import com.teamdev.jxbrowser1.printing.PaperSize;
import com.teamdev.jxbrowser1.printing.PrintProgressListener;
import com.teamdev.jxbrowser1.printing.PrintSettings;
import com.teamdev.jxbrowser1.printing.WebBrowserPrinting;
import com.teamdev.xpcom.XpcMessageLoop;
import com.teamdev.xpcom.Xpcom;
import com.teamdev.xpcom.util.ProxyManager;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.print.PrintService;

import org.mozilla.interfaces.nsIInterfaceRequestor;
import org.mozilla.interfaces.nsIObserver;
import org.mozilla.interfaces.nsIObserverService;
import org.mozilla.interfaces.nsIPrintSettings;
import org.mozilla.interfaces.nsIPrintSettingsService;
import org.mozilla.interfaces.nsIPrintingPromptService;
import org.mozilla.interfaces.nsIRequest;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.interfaces.nsIWebBrowser;
import org.mozilla.interfaces.nsIWebBrowserPrint;
import org.mozilla.interfaces.nsIWebNavigation;
import org.mozilla.interfaces.nsIWebProgress;
import org.mozilla.interfaces.nsIWebProgressListener;
import org.mozilla.xpcom.Mozilla;
import org.mozilla.xpcom.XPCOMException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WebBrowserPrintingImpl implements WebBrowserPrinting {

  private static Logger logger = LoggerFactory.getLogger(WebBrowserPrintingImpl.class);

  /**
   * Contract IDs used to look up the print settings service and the printing prompt service
   * through ProxyManager.
   */
  private static final String PRINT_SETTINGS_CONTRACT_ID = "@mozilla.org/gfx/printsettings-service;1";
  private static final String PRINTING_PROMPT_CONTRACT_ID = "@mozilla.org/embedcomp/printingprompt-service;1";

  /**
   * java.awt.print.Paper measures in points of 1/72 inch. This constant converts its width and
   * height to inches.
   */
  private static final int POINTS_PER_INCH = 72;

  private final nsIWebBrowser webBrowser;
  /**
   * Page count of the last preview. It holds 1 until a preview has finished, when
   * setPrintPreviewMode updates it.
   */
  private final AtomicInteger pageCount = new AtomicInteger(1);
  /**
   * Set by progressListener when preview rendering stops, and cleared when preview is exited.
   * setPrintPreviewMode spins on it.
   */
  private final AtomicBoolean previewMode = new AtomicBoolean(false);
  /**
   * The single native settings object that every print, preview and dialog call works on.
   * printSettings below is the Java copy that gets written onto it.
   */
  private final AtomicReference<nsIPrintSettings> globalPrintSettings = new AtomicReference<nsIPrintSettings>(null);
  private final AtomicReference<PrintSettings> printSettings = new AtomicReference<PrintSettings>(null);
  private final ProxyManager proxyManager = ProxyManager.getInstance();

  private nsIPrintingPromptService promptService;
  private nsIPrintSettingsService settingsService;
  private nsIWebBrowserPrint webBrowserPrint;
  private Mozilla mozilla = Mozilla.getInstance();

  /**
   * Listener passed to printPreview. Its stop state is the signal the waiting loop in
   * setPrintPreviewMode needs.
   */
  final nsIWebProgressListener progressListener = new nsIWebProgressAdapter() {
    public void onStatusChange(
      final nsIWebProgress webProgress,
      final nsIRequest request,
      final long status,
      final String message) {
    }

    public void onStateChange(
      final nsIWebProgress webProgress,
      final nsIRequest request,
      final long stateFlags,
      final long status) {

      // Only the STATE_STOP bit matters here. Other state changes during preview rendering are
      // ignored.
      final boolean stopped = (stateFlags & nsIWebProgressListener.STATE_STOP) ==
                              nsIWebProgressListener.STATE_STOP;
      if (stopped) {
        // The flag is set before unlocking, so the woken loop in setPrintPreviewMode sees true and
        // stops locking again.
        previewMode.set(true);
        Xpcom.unlock();
      }
    }
  };

  /**
   * The browser must be a MozillaWebBrowser; the cast throws otherwise. Any page load is stopped
   * first. Setup then runs in order: global settings, then printer or preference defaults on top
   * of them, then the print interface.
   */
  public WebBrowserPrintingImpl(final WebBrowser browser) {
    browser.stop();
    webBrowser = ((MozillaWebBrowser)browser).getWebBrowser();

    promptService = proxyManager.proxyForService(PRINTING_PROMPT_CONTRACT_ID,
                                                 nsIPrintingPromptService.class);
    settingsService = proxyManager.proxyForService(PRINT_SETTINGS_CONTRACT_ID,
                                                   nsIPrintSettingsService.class);
    initGlobalSettings();
    initDefaultPrintSettings();
    initWebBrowserPrint();
  }

  private void initGlobalSettings() {
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        final nsIPrintSettingsService service = (nsIPrintSettingsService)Mozilla.getInstance()
          .getServiceManager().getServiceByContractID(
          PRINT_SETTINGS_CONTRACT_ID, "{841387c8-72e6-484b-9296-bf6eea80d58a}");

        // The Java copy is read before initDefaultPrintSettings changes the native object. The
        // cache can therefore differ from the native state until getCurrentPrintSettings re-reads
        // it.
        globalPrintSettings.set(service.getGlobalPrintSettings());
        printSettings.set(PrintSettingsConverter.fromNative(globalPrintSettings.get()));

        final PageDimension dim = printSettings.get().getPaperSize().getPageDimensionInMillimeters();

        //A zero paper size in the global print settings is replaced by the default page of the printer job
        if (new PageDimension(0.0, 0.0).equals(dim)) {
          PrinterJob job = PrinterJob.getPrinterJob();
          PageFormat pageFormat = job.defaultPage();
          Paper paper = pageFormat.getPaper();

          // Example: a default page of 612 by 792 points becomes 8.5 by 11 inches (612/72,
          // 792/72). Orientation also comes from the printer job's default page.
          final PaperSize paperSize = new PaperSize(
            PaperSize.MeasureUnits.Inches,
            new PageDimension(paper.getWidth() / POINTS_PER_INCH, paper.getHeight() / POINTS_PER_INCH), "");
          printSettings.get().setPaperSize(paperSize);
          printSettings.get().setOrientation(pageFormat.getOrientation() == PageFormat.PORTRAIT
                                       ? PrintSettings.PageOrientation.Portrait
                                       : PrintSettings.PageOrientation.Landscape);

          // The adjusted Java settings are passed back with the native object, so the native side
          // no longer keeps the zero paper size.
          PrintSettingsConverter.copyToNative(globalPrintSettings.get(), printSettings.get());
        }
        //Reset print to file settings
        printSettings.get().setPrintToFileSettings(null);
      }
    });
  }

  /**
   * On macOS the global settings are saved to preferences and then reloaded from them. Elsewhere
   * they come from the default printer when there is one, and from preferences otherwise.
   */
  private void initDefaultPrintSettings() {
    String defaultPrinterName = getDefaultPrinterName();
    if (PlatformContext.isMacOS()) {
      settingsService.savePrintSettingsToPrefs(globalPrintSettings.get(), true,
                                               0xFFFFFFFFL);
      settingsService.initPrintSettingsFromPrefs(globalPrintSettings.get(), false,
                                                 0xFFFFFFFFL);
    } else
    if (defaultPrinterName != null) {
      settingsService.initPrintSettingsFromPrinter(defaultPrinterName,
                                                   globalPrintSettings.get());
    } else {
      settingsService.initPrintSettingsFromPrefs(globalPrintSettings.get(), false,
                                                 0xFFFFFFFFL);
    }
    // Printing and preview then run without a native print dialog.
    globalPrintSettings.get().setPrintSilent(true);
  }

  private void initWebBrowserPrint() {
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        // The print interface is got from the content window of the browser. print, preview and
        // navigation all use the one instance obtained here.
        nsIInterfaceRequestor interfaceRequestor = (nsIInterfaceRequestor)
          webBrowser.getContentDOMWindow()
            .queryInterface(nsIInterfaceRequestor.NS_IINTERFACEREQUESTOR_IID);
        webBrowserPrint =
          (nsIWebBrowserPrint)interfaceRequestor.getInterface(nsIWebBrowserPrint.NS_IWEBBROWSERPRINT_IID);
      }
    });
  }

  /**
   * Falls back to preferences on macOS or when no default printer exists. Unlike the other init
   * methods, this call is not wrapped in Xpcom.invokeAndWait.
   */
  public void initPrintSettingsFromDefaultPrinter() {
    final String printerName = getDefaultPrinterName();

    if (printerName != null && !PlatformContext.isMacOS()) {
      settingsService.initPrintSettingsFromPrinter(printerName,
                                                   globalPrintSettings.get());
    } else {
      settingsService.initPrintSettingsFromPrefs(globalPrintSettings.get(), false,
                                                 0xFFFFFFFFL);
    }
  }

  /**
   * After loading the named printer's settings, they are saved to preferences and the profile is
   * notified, so the choice persists beyond this object.
   */
  public void initPrintSettingsFromPrinter(final String printerName) {
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        settingsService.initPrintSettingsFromPrinter(printerName,
                                                     globalPrintSettings.get());
        settingsService.savePrintSettingsToPrefs(globalPrintSettings.get(), true,
                                                 0xFFFFFFFFL);
        mozilla.notifyProfile();
      }
    });
  }

  /**
   * The caller's object is stored as is and written to the native settings. Later changes the
   * caller makes to it show up in the next print or preview, which copy it again.
   */
  public void initPrintSettings(final PrintSettings settings) {
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        printSettings.set(settings);
        PrintSettingsConverter.copyToNative(globalPrintSettings.get(),
                                            printSettings.get());
      }
    });
  }

  /**
   * Returns null when Java printing finds no print service, for example when no printer is
   * installed.
   */
  public String getDefaultPrinterName() {
    final PrintService service = PrinterJob.getPrinterJob().getPrintService();
    return service != null ? service.getName() : null;
  }

  /**
   * Re-reads the native settings into the cache, replacing any Java object stored by
   * initPrintSettings. The returned object is the new cached one.
   */
  public PrintSettings getCurrentPrintSettings() {
    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        printSettings.set(PrintSettingsConverter.fromNative(globalPrintSettings.get()));
      }
    });

    return printSettings.get();
  }

  public List<String> getAvailablePrintersNames() {
    // The names follow the lookup order of the print services. The list is empty when no printers
    // are found.
    PrintService[] printServices = PrinterJob.lookupPrintServices();

    List<String> printerNames = new ArrayList<String>();
    for (PrintService service : printServices) {
      printerNames.add(service.getName());
    }

    return printerNames;
  }

  /**
   * Outside preview, preview is entered and exited once so the page count gets measured. Inside
   * preview, the count from the last preview is returned.
   */
  public int getPrintPreviewPageNumbers() {
    if (!isPrintPreviewMode()) {
      setPrintPreviewMode(true);
      setPrintPreviewMode(false);
    }
    return this.pageCount.get();
  }

  public boolean isPrintPreviewMode() {
    return previewMode.get();
  }

  public void print(final PrintProgressListener listener) {
    final nsIWebProgressAdapter printListener = new nsIWebProgressAdapter() {
      public void onProgressChange(nsIWebProgress webProgress, nsIRequest request, int curSelfProgress,
                                   int maxSelfProgress, int curTotalProgress, int maxTotalProgress) {
        // Progress is reported with the total counters, not the per-request ones.
        if (listener != null) {
          listener.progressChanged(curTotalProgress, maxTotalProgress);
        }
      }

      public void onStateChange(
        final nsIWebProgress webProgress,
        final nsIRequest request,
        final long stateFlags,
        final long status) {

        // This flag is true when the STATE_STOP bit is set, that is when
        // printing has ended.
        final boolean finished = ((stateFlags & nsIWebProgressListener.STATE_STOP) ==
          nsIWebProgressListener.STATE_STOP);
        // When printing stops and a listener exists, the message loop started below is exited
        // before the listener is told printing finished.
        if (finished) {
          if (listener != null) {
            XpcMessageLoop.getInstance().exit();
            listener.printingFinished();
          }
        }
      }
    };

    Xpcom.invokeAndWait(new Runnable() {
      public void run() {
        final nsIWebNavigation webNavigation = (nsIWebNavigation)webBrowser
          .queryInterface(nsIWebNavigation.NS_IWEBNAVIGATION_IID);
        // Any page loading is stopped before printing starts.
        webNavigation.stop(nsIWebNavigation.STOP_ALL);

        // The cached Java settings are written to the native object before printingStarted, so the
        // listener receives the settings actually used.
        PrintSettingsConverter.copyToNative(globalPrintSettings.get(), printSettings.get());

        if (listener != null) {
          listener.printingStarted(printSettings.get());
        }
        globalPrintSettings.get().setupSilentPrinting();
        globalPrintSettings.get().setShowPrintProgress(false);

        boolean doingPrint = webBrowserPrint.getDoingPrint();
        boolean doingPrintPreview = webBrowserPrint.getDoingPrintPreview();
        // While another print job is running, and no preview is, XPCOM messages are pumped until
        // that job ends. This stops the new print from starting on top of it.
        while (doingPrint && !doingPrintPreview) {
          XpcMessageLoop.getInstance().run();
          doingPrint = webBrowserPrint.getDoingPrint();
          doingPrintPreview = webBrowserPrint.getDoingPrintPreview();
        }

        // A failure to start printing still calls printingFinished, so a listener waiting for the
        // end is not left hanging.
        try {
          webBrowserPrint.print(globalPrintSettings.get(), printListener);
        } catch (final XPCOMException e) {
          if (listener != null) {
            listener.printingFinished();
          }
          logger.error(e.getMessage(), e);
        }
      }
    });
  }

  /**
   * Outside preview mode the call does nothing. Inside it, navigation is queued and returns before
   * the page changes.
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

  public void setPrintPreviewMode(final boolean enable) {
    // Enabling while already in preview returns at once, so preview is never started twice.
    if (enable && previewMode.get()) {
      return;
    }

    // A proxy for the print interface is built for the preview calls, which are made from the
    // calling thread.
    final nsIWebBrowserPrint print = proxyManager
      .proxyForObject(webBrowserPrint, nsIWebBrowserPrint.class, true);

    if (enable) {
      Xpcom.invokeAndWait(new Runnable() {
        public void run() {
          PrintSettingsConverter.copyToNative(globalPrintSettings.get(), printSettings.get());
        }
      });

      // If printPreview throws, the method returns before the waiting loop, so previewMode stays
      // false.
      try {
        print.printPreview(globalPrintSettings.get(),
                           webBrowser.getContentDOMWindow(),
                           progressListener);
      } catch (XPCOMException e) {
        // This error code in the message is logged as "no printer available". The exception is
        // logged either way and the method returns without waiting.
        if (e.getMessage().contains("0x8048000e")) {
          logger.error("There must be at least one printer avalaible to show Print Preview");
        }
        logger.error(e.getMessage(), e);
        return;
      }

      // Blocks the caller until progressListener sets previewMode and releases the lock. The loop
      // repeats the lock in case it wakes before the flag is true.
      while (!previewMode.get()) {
        Xpcom.lock();
      }
      // The page count is read only after rendering stopped, so getPrintPreviewPageNumbers gets
      // the finished count.
      pageCount.set(webBrowserPrint.getPrintPreviewNumPages());
    } else {
      // Disabling outside preview does nothing. Otherwise preview is exited and the flag is
      // cleared, so the next enable renders again.
      if (previewMode.get()) {
        print.exitPrintPreview();
        previewMode.set(false);
      }
    }
  }

  /**
   * Leaving and re-entering preview renders it again using the current cached settings.
   */
  public void updatePrintPreview() {
    setPrintPreviewMode(false);
    setPrintPreviewMode(true);
  }

  /**
   * The page setup dialog edits the shared native settings directly. The call is queued and
   * returns at once, and later reads of the settings should use getCurrentPrintSettings.
   */
  public void showPageSetupDialog() {
    final nsIObserver observer = new nsIObserver() {
      public void observe(final nsISupports aSubject, final String aTopic, final String aData) {
      }

      public nsISupports queryInterface(final String uuid) {
        return Mozilla.queryInterface(this, uuid);
      }
    };

    Xpcom.invokeLater(new Runnable() {
      public void run() {
        final nsIObserverService observerService = proxyManager
          .proxyForService("@mozilla.org/observer-service;1", nsIObserverService.class);
        // The observer is registered for the "Ok" topic, and its observe method does nothing.
        observerService.addObserver(observer, "Ok", true);

        try {
          promptService.showPageSetup(webBrowser.getContentDOMWindow(),
                                      globalPrintSettings.get(),
                                      observer);
        } catch (final XPCOMException e) {
          logger.error(e.getMessage(), e);
        }
      }
    });
  }

  /**
   * Kept only for compatibility: the method only logs a message and opens no dialog.
   */
  @Deprecated
  public void showPrinterProperties(final String printerName) {
    logger.info("The showPrinterProperties not available since JxBrowser 1.0. " +
                "Use Win/Mac/Tux pack or AWT functionality instead");
  }
}
