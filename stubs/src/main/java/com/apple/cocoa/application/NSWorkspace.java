// Stand-in for the Apple Cocoa-Java bridge class com.apple.cocoa.application.NSWorkspace (Mac OS X
// only, no registry serves it): not the real library. It hands on to the Mac "open" command and
// reports this Java process as the active application.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSDictionary;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class NSWorkspace
{
    private static final NSWorkspace fShared = new NSWorkspace();

    public static NSWorkspace sharedWorkspace()
    {
        return fShared;
    }

    public NSDictionary activeApplication()
    {
        Map<Object, Object> info = new LinkedHashMap<Object, Object>();
        info.put("NSApplicationName", System.getProperty("sun.java.command", "java"));
        info.put("NSApplicationProcessIdentifier", Long.valueOf(ProcessHandle.current().pid()));
        return new NSDictionary(info);
    }

    public boolean launchApplication(String appName, boolean showIcon, boolean autolaunch)
    {
        return open(new String[] { "open", "-a", appName });
    }

    public boolean openFile(String fullPath, String appName, boolean deactivate)
    {
        return open(appName == null ? new String[] { "open", fullPath } : new String[] { "open", "-a", appName, fullPath });
    }

    public boolean openURLs(NSArray urls, String bundleIdentifier, int options, Object descriptor, Object identifiers)
    {
        boolean ok = true;
        for (int i = 0; i < urls.count(); i++)
            ok &= open(new String[] { "open", "-b", bundleIdentifier, String.valueOf(urls.objectAtIndex(i)) });
        return ok;
    }

    private static boolean open(String[] command)
    {
        try
        {
            Runtime.getRuntime().exec(command);
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
    }
}
