/*
 * Turns the photobook plugin into the album one by overriding its hooks: the album table of
 * contents, the album wizard, the default project name and type label, the album descriptor, and
 * project type 1, which matches PhotoAlbumAppDescriptor.
 */
package com.bridevik.photobook;

import com.bridevik.Messages;
import com.bridevik.photobook.command.InvokeAlbumWizardCommand;
import com.bridevik.photobook.command.InvokeEasyWizardCommand;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.platform.ApplicationDescriptor;

import java.io.File;

public class PhotoAlbumMPCPlugin extends PhotoBookMPCPlugin {
    @Override protected File getBooksTOC() {
        return PhotoBookApp.getAlbumsTOC();
    }

    @Override protected InvokeEasyWizardCommand getInvokeWizardCommand() {
        // The wizard is bound to the app's main window, which must be a MainWindow for this cast
        // to succeed.
        return new InvokeAlbumWizardCommand("", (MainWindow) app.getMainWindow());
    }
    
    @Override protected String getDefaultProjectName() {
        return Messages.getString("WIZARD_PHOTOALBUM_DEFAULT_PROJECT_NAME");
    }

    @Override
    public ApplicationDescriptor getDescriptor() {
        return new PhotoAlbumAppDescriptor();
    }
    
    @Override
    public String getProjectTypeName() {
        return Messages.getString("PHOTO_ALBUMS");
    }

    @Override protected int getProjectType() {
        return 1;
    }
}
