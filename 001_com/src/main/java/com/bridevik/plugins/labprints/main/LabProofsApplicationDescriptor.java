/*
 * Describes the proofs application: ID LabProofs, display name from the BUTTON_PROOFS message, the
 * messages_mpc bundle, no user preferences file, and project type 12, which LabPrintsPlugin uses
 * for proofs.
 */
package com.bridevik.plugins.labprints.main;

import com.bridevik.Messages;
import com.bridevik.platform.ApplicationDescriptor;

import java.io.File;

public class LabProofsApplicationDescriptor extends ApplicationDescriptor
{

	@Override
	public String getID()
	{
		return "LabProofs";
	}

	@Override
	public String getName()
	{
		return Messages.getString("BUTTON_PROOFS");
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
		return 12;
	}
}
