/*
 * Describes the photo album variant: its album name, the ID "PhotoAlbum" and project type 1, with
 * everything else taken from the photobook descriptor.
 */
package com.bridevik.photobook;

import com.bridevik.Messages;

public class PhotoAlbumAppDescriptor extends PhotoBookAppDescriptor {
    @Override
    public String getName() {
        return Messages.getString("BUTTON_PHOTOALBUM");
    }
    
    @Override
    public String getID() {
        return "PhotoAlbum";
    }
    
    @Override
    public int getProjectType() {
        return 1;
    }
}
