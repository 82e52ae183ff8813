/*
 * Loads Data/prefs.xml under the working directory and keeps its trimmed JobDropPath value in
 * fJobDropPath. read logs any failure, so after an error the field keeps its earlier value, which
 * is null before the first successful read.
 */
package com.bridevik.calendar.util;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.util.Debug;
import com.bridevik.framework.utils.DebugFile;

import java.io.File;

public class ServerPreferences
{
    public static String fJobDropPath ;
    public static void read()
    {
        try
        {
            ReadPreferencesXML();
        }
        catch(Exception e)
        {
            Debug.debug(e);
        }
    }
    public static void ReadPreferencesXML()throws Exception
    {
        File data_dir = new DebugFile(System.getProperty("user.dir"),"Data");
        File prefs_file = new DebugFile(data_dir,"prefs.xml");
        MySettings fPreferences = MySettings.factoryMethod();
        fPreferences.load(prefs_file);
        fJobDropPath = getString(fPreferences.get("JobDropPath"));
    }

    public static String getString(Object o)
    {
        if(o == null)return null;
        // A null value passes through as null; a value that is not a String throws
        // ClassCastException.
        return ((String)o).trim();
    }
}
