// Stand-in for Apple's MRJ toolkit class com.apple.mrj.MRJApplicationUtils (Mac OS only, no
// registry serves it): not the real library. It hands the handlers on to java.awt.Desktop where
// the platform supports that action; "open application" is reported at once.
package com.apple.mrj;

import java.awt.Desktop;
import java.io.File;

public class MRJApplicationUtils
{
    private static Desktop desktop(Desktop.Action action)
    {
        try
        {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(action))
                return Desktop.getDesktop();
        }
        catch (Exception e)
        {
            // headless or unsupported
        }
        return null;
    }

    public static void registerOpenApplicationHandler(MRJOpenApplicationHandler handler)
    {
        handler.handleOpenApplication();
    }

    public static void registerOpenDocumentHandler(final MRJOpenDocumentHandler handler)
    {
        Desktop d = desktop(Desktop.Action.APP_OPEN_FILE);
        if (d != null)
            d.setOpenFileHandler(e -> { for (File f : e.getFiles()) handler.handleOpenFile(f); });
    }

    public static void registerPrintDocumentHandler(final MRJPrintDocumentHandler handler)
    {
        Desktop d = desktop(Desktop.Action.APP_PRINT_FILE);
        if (d != null)
            d.setPrintFileHandler(e -> { for (File f : e.getFiles()) handler.handlePrintFile(f); });
    }

    public static void registerAboutHandler(final MRJAboutHandler handler)
    {
        Desktop d = desktop(Desktop.Action.APP_ABOUT);
        if (d != null)
            d.setAboutHandler(e -> handler.handleAbout());
    }

    public static void registerQuitHandler(final MRJQuitHandler handler)
    {
        Desktop d = desktop(Desktop.Action.APP_QUIT_HANDLER);
        if (d != null)
            d.setQuitHandler((e, response) -> { handler.handleQuit(); response.cancelQuit(); });
    }
}
