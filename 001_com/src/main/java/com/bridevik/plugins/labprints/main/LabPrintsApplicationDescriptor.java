/*
 * Describes the prints application: ID LabPrints, display name from the BUTTON_PRINTS message, the
 * messages_mpc bundle, no user preferences file, and project type 11, which LabPrintsPlugin uses
 * for prints.
 */
package com.bridevik.plugins.labprints.main;

import com.bridevik.Messages;
import com.bridevik.platform.ApplicationDescriptor;

import java.io.File;

public class LabPrintsApplicationDescriptor extends ApplicationDescriptor
{

	@Override
	public String getID()
	{
		return "LabPrints";
	}

	@Override
	public String getName()
	{
		return Messages.getString("BUTTON_PRINTS");
	}

	@Override
	public String getBaseMessageBundleName()
	{
		return "messages_mpc";
	}

	@Override
	public File getUserPrefsFile()
	{
		return null;
	}

	@Override
	public int getProjectType()
	{
		return 11;
	}
}
