/*
 * Describes the photo book application to the platform. It gives a localized name, the same ID as
 * PhotoBookApp, its message bundle base name, no user preferences file and project type 0.
 */
package com.bridevik.photobook;

import com.bridevik.Messages;
import com.bridevik.platform.ApplicationDescriptor;

import java.io.File;

public class PhotoBookAppDescriptor extends ApplicationDescriptor
{
	@Override
	public String getName()
	{
		return Messages.getString("BUTTON_PHOTOBOOKS");
	}

	@Override
	public String getID()
	{
		return PhotoBookApp.INTERNAL_APPLICATION_NAME;
	}

	@Override
	public String getBaseMessageBundleName()
	{
		return "messages_book";
	}

	@Override
	public File getUserPrefsFile()
	{
		return null;
	}

	@Override
	public int getProjectType()
	{
		return 0;
	}
}
