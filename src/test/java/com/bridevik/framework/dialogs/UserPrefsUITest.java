/*
 * Drives the preferences dialog on the Swing event thread: it finds the auto-save check box, sets
 * it to the opposite of the current preference, presses OK, then reads the shared preference file
 * again from disk and expects the new value. The one-element array carries the wanted value out of
 * the Runnable, because invokeAndWait blocks until the Runnable has run.
 */
package com.bridevik.framework.dialogs;

import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.mpc.main.AppTestSupport;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.ui.AutoSavePrefProvider;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Preferences: a change made in the preferences dialog (File > Preferences) is saved with OK and
 * read back from the user's preference file.
 */
public class UserPrefsUITest
{
    @BeforeClass
    public static void boot() throws Exception
    {
        // The application host must be booted before the dialog or the user preferences can be
        // obtained.
        AppTestSupport.boot();
    }

    @Test
    public void preferenceChangedInTheDialogIsSavedAndReadBack() throws Exception
    {
        // An array rather than a local boolean because the anonymous Runnable can only capture
        // final variables, and a final array's element can still be written.
        final boolean[] wanted = new boolean[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                UserPrefsUI dialog = UserPrefsUI.getDefaultUserPrefsDialog(null);
                JCheckBox autoSave = null;
                // If several providers are AutoSavePrefProvider, the last one's check box wins; if
                // none matches, autoSave stays null and the next assertion fails.
                for (PrefProvider p : dialog.prefInfoProviders)
                    if (p instanceof AutoSavePrefProvider)
                        autoSave = findCheckBox((Container) p.getPrefPanel());
                assertNotNull(autoSave);
                // Negating the current value makes the saved file differ from before, so a save
                // that changes nothing cannot pass.
                wanted[0] = !ApplicationEnvironment.getUserPreferences().isAutoSave();
                autoSave.setSelected(wanted[0]);
                dialog.doOk();
            }
        });
        // A fresh UserPrefs read from the file, not the in-memory object, so the check proves the
        // value reached disk.
        UserPrefs readBack = UserPrefs.factoryMethod(ApplicationSupport.getSharedUserPrefsFile());
        assertEquals(wanted[0], readBack.isAutoSave());
    }

    /**
     * Depth-first search that returns the first JCheckBox in component order, or null when the
     * tree holds none, so the test relies on the auto-save check box being the first one found in
     * its panel.
     */
    private static JCheckBox findCheckBox(Container c)
    {
        for (Component child : c.getComponents())
        {
            if (child instanceof JCheckBox)
                return (JCheckBox) child;
            if (child instanceof Container)
            {
                JCheckBox found = findCheckBox((Container) child);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
