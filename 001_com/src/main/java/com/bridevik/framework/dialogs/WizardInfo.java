/*
 * Holds no state or behaviour; only the empty constructor exists.
 */
package com.bridevik.framework.dialogs;

public class WizardInfo {
	public WizardInfo() {
	}
}
