/*
 * Boots the program through LauncherTest, turns auto-save on, opens two projects in the
 * ScreenTracker and switches back to the first. A dynamic proxy acting as the project provider
 * records every saveProjectItem call, and the test expects exactly one, for the second project.
 * All tracker calls run in one invokeAndWait on the Swing event thread, so they happen in order
 * and have finished before the check.
 */
package com.bridevik.mpc.main;

import com.dordefen.shared.image.LoaderNotifier;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.plugins.FreeVersionAnswer;
import com.bridevik.spi.AbstractProjectItem;
import com.bridevik.spi.ProjectItem;
import com.bridevik.spi.ProjectProviderSPI;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Switching between two open projects in the all-in-one program with autosave on: the project
 * being left is saved before the screen changes, and the one switched to is not.
 */
public class ScreenTrackerTest
{
    /** a project as the tracker sees it; its provider records what it is asked to save */
    private static class Item extends AbstractProjectItem
    {
        /**
         * Fixed at construction; setName and the other setters do nothing, so the item stays as
         * built.
         */
        private final String name;

        /**
         * Binding each item to the recording provider is what lets a save of either project be
         * seen.
         */
        Item(String name, ProjectProviderSPI provider)
        {
            this.name = name;
            setProjectProvider(provider);
        }

        public String getName() { return name; }
        public File getThumbnail() { return null; }
        public BufferedImage getThumbnailImage(LoaderNotifier notifier) { return null; }
        public String getDate() { return null; }
        public long getLongDate() { return 0; }
        public String getDescription() { return null; }
        public void setDescription(String description) {}
        public void setName(String name) {}
        public void setThumbnail(File file) {}
        public void setupItem(AbstractProjectItem newItem) {}
    }

    @Test(timeout = 120000)
    public void switchingSavesTheProjectBeingLeft() throws Exception
    {
        // Starts the whole program and waits up to 1000 polls of 100 ms, about 100 seconds, for
        // the visible main window and the downloaded content.
        LauncherTest.boot();
        FreeVersionAnswer.start();
        final List<ProjectItem> saved = new ArrayList<ProjectItem>();
        // Answers only what the tracker needs: saves are recorded, the type name is fixed,
        // hashCode and equals use identity so the proxy can be compared and hashed, and every
        // other method returns false for a boolean result and null otherwise.
        final ProjectProviderSPI provider = (ProjectProviderSPI) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { ProjectProviderSPI.class }, (proxy, method, args) -> {
                    switch (method.getName())
                    {
                        case "saveProjectItem": saved.add((ProjectItem) args[0]); return null;
                        case "getProjectTypeName": return "Test";
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        default: return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                });
        final Item first = new Item("First", provider);
        final Item second = new Item("Second", provider);

        SwingUtilities.invokeAndWait(() -> {
            // The preference is set before the tracker is told of the change, and both happen
            // before any project opens, so the switch runs with auto-save on.
            ApplicationEnvironment.getUserPreferences().setAutoSave(true);
            ScreenTracker tracker = ScreenTracker.getInstance();
            tracker.prefrencesChnagee();
            tracker.projectOpened(first);
            // After this call the second project is the one on screen, so switching to the first
            // leaves it.
            tracker.projectOpened(second);
            // back to the first project, as its entry in the Projects menu does
            tracker.switchScreen(first);
        });
        // Only the second project: opening projects saves nothing, and the project switched to is
        // not saved.
        assertEquals(Arrays.asList(second), saved);
    }
}
