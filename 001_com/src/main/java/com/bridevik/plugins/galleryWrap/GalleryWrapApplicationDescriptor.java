/*
 * Describes the gallery-wrap application to the platform: a fixed ID, a localized name, the
 * message bundle, no user preferences file, and project type 13, shared with the importer and
 * exporter.
 */
package com.bridevik.plugins.galleryWrap;

import com.bridevik.Messages;
import com.bridevik.platform.ApplicationDescriptor;

import java.io.File;

public class GalleryWrapApplicationDescriptor extends ApplicationDescriptor {

	@Override
	public String getID() {
	    return "GalleryWraps";
	}

	@Override
	public String getName() {
		return Messages.getString("BUTTON_GALLERYWRAP");
	}

	@Override
	public String getBaseMessageBundleName() {
	    return "messages_mpc";
	}		

	@Override
	public File getUserPrefsFile()
	{
	  return null;
	}

	@Override
	public int getProjectType() {
		return 13;
	}		
}
