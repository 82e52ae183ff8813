/*
 * Describes the MPC application to the platform: its name, ID and message bundle name.
 */
package com.bridevik.mpc.main;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.platform.ApplicationDescriptor;

import java.io.File;

public class MPCAppDescriptor extends ApplicationDescriptor {
	/**
	 * @see com.bridevik.platform.ApplicationDescriptor#getName()
	 */
	public String getName() {
		String name = PrivateLabelManager.getAppName();
		// A label name needs at least two characters: "A" falls back to "My Photo Creations",
		// while "AB" is used.
		boolean nameSpecified = ((name != null) && (name.length() > 1));
		return nameSpecified ? name : "My Photo Creations";
	}


	public String getID() {
		return "mpc";
	}


	public String getBaseMessageBundleName() {
		return "messages_mpc";
	}


	public File getUserPrefsFile() {
		return null;
	}


	public int getProjectType() {
		return -1;
	}
}
