/*
 * Static access to app-wide values: the system line separator (falling back to "\n"), the user
 * preferences stored under "PhotoBook", and a warning icon read from warning.png in the resource
 * folder. init does nothing.
 */
package com.bridevik.photobook;

import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.platform.ApplicationSupport;

import java.io.File;

import javax.swing.ImageIcon;

/**
 * Contains any platform- or deployment-specific information.
 */
abstract public class Environment {
    public final static String NEWLINE = System.getProperty("line.separator", "\n");
    
    public static void init() {
    }
    
    public static UserPrefs getUserPreferences() {
        return ApplicationEnvironment.getUserPreferences("PhotoBook");
    }

    public static ImageIcon getWarningIcon() {
        return new ImageIcon(new File(ApplicationSupport.getResourceFolder(), "warning.png").getPath());
    }
    
}
