package com.bridevik.platform;

import java.io.File;

/**
 * application descriptor
 */
public abstract class ApplicationDescriptor {

    /**
     * This method gets application ID.
     */
    public abstract String getID();

    /**
     * This method gets application name.
     */
    public abstract String getName();

    /**
     * This method gets the base message bundle name.
     */
    public abstract String getBaseMessageBundleName();

    /**
     * This method gets application file to store user prefs file.
     */
    public abstract File getUserPrefsFile();

    /**
     * This method gets project type.
     */
    public abstract int getProjectType();
}
