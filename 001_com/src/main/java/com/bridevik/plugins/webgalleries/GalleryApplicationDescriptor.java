/*
 * Describes the web galleries application to the platform: a fixed ID, a localized name from
 * BUTTON_WEBGALLERIES, the "messages_mpc" bundle, no user prefs file, and project type 10, the
 * same type the export and import classes use.
 */
package com.bridevik.plugins.webgalleries;

import com.bridevik.Messages;
import com.bridevik.platform.ApplicationDescriptor;

import java.io.File;

public class GalleryApplicationDescriptor extends ApplicationDescriptor {

    public GalleryApplicationDescriptor() {
        
    }
    
    @Override
    public String getID () {
        return "BridevikWebGaleries";
    }
    
    @Override
    public String getName() {
        return Messages.getString( "BUTTON_WEBGALLERIES");
    }

    @Override
    public String getBaseMessageBundleName() {
        return "messages_mpc";
    }

    @Override
    public File getUserPrefsFile () {
        return null;
    }
    
    @Override
    public int getProjectType() {
        return 10;
    }
}
