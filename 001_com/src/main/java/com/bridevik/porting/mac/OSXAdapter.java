package com.bridevik.porting.mac;

import java.awt.Desktop;
import java.lang.reflect.Method;

/**
 * Connects the Mac application menu (Quit, About, Preferences) to methods of a target object,
 * through java.awt.Desktop. The handler methods take no arguments; a handler that returns
 * Boolean.FALSE from quit cancels the quit.
 */
public class OSXAdapter
{
    public static void setQuitHandler(final Object target, final Method handler)
    {
        Desktop desktop = getDesktop(Desktop.Action.APP_QUIT_HANDLER);
        if (desktop != null)
        {
            desktop.setQuitHandler((e, response) -> {
                Object result = invoke(target, handler);
                if (Boolean.FALSE.equals(result))
                    response.cancelQuit();
                else
                    response.performQuit();
            });
        }
    }

    public static void setAboutHandler(final Object target, final Method handler)
    {
        Desktop desktop = getDesktop(Desktop.Action.APP_ABOUT);
        if (desktop != null)
            desktop.setAboutHandler(e -> invoke(target, handler));
    }

    public static void setPreferencesHandler(final Object target, final Method handler)
    {
        Desktop desktop = getDesktop(Desktop.Action.APP_PREFERENCES);
        if (desktop != null)
            desktop.setPreferencesHandler(e -> invoke(target, handler));
    }

    private static Desktop getDesktop(Desktop.Action action)
    {
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(action))
            return Desktop.getDesktop();
        return null;
    }

    private static Object invoke(Object target, Method handler)
    {
        try
        {
            handler.setAccessible(true);
            return handler.invoke(target, (Object[]) null);
        }
        catch (Exception e)
        {
            System.err.println("OSXAdapter could not call " + handler.getName() + ": " + e);
            return null;
        }
    }
}
