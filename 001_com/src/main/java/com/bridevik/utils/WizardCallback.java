package com.bridevik.utils;

/**
 * WizardCallback allows the wizard dialog to call the main app when the wizard is complete
 */
public interface WizardCallback {
    void wizardFinished();
}
