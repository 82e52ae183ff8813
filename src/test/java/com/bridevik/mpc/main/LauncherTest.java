package com.bridevik.mpc.main;

import com.bridevik.Messages;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.platform.ApplicationWindow;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Start: the Launcher shows the splash, updates the content from the stand-in server (its files
 * arrive in the user folder) and shows the main window, whose Help menu holds the user guide,
 * buy, update check, feedback, about and credits items; About opens the about window. The New
 * menu of that first start lists the photo-book products.
 */
public class LauncherTest
{
    private static ApplicationWindow window;

    /** starts the program once, as the start command does, on the fresh user folder of AppTestSupport */
    @BeforeClass
    public static void boot() throws Exception
    {
        AppTestSupport.boot();
        Launcher.main(new String[0]);

        File home = new File(AppTestSupport.userAppFolder(), "data/web/home.html");
        for (int i = 0; i < 1000 && (window == null || !window.isVisible() || !home.exists()); i++)
        {
            Thread.sleep(100);
            try
            {
                window = ApplicationHost.getInstance().getFirstWindow();
            }
            catch (RuntimeException notYet)
            {
                window = null;
            }
        }
    }

    @Test(timeout = 120000)
    public void startShowsMainWindowWithUpdatedContentAndHelpMenu() throws Exception
    {
        File home = new File(AppTestSupport.userAppFolder(), "data/web/home.html");
        assertNotNull("no main window", window);
        assertTrue("main window not shown", window.isVisible());
        assertTrue("content not downloaded", home.exists());

        final List<JMenuItem> help = new ArrayList<JMenuItem>();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                JMenu menu = findMenu(ScreenTracker.getMainMenubar(), Messages.getString("MENU_HELP"));
                assertNotNull("no help menu", menu);
                for (int i = 0; i < menu.getItemCount(); i++)
                    if (menu.getItem(i) != null)
                        help.add(menu.getItem(i));
            }
        });
        List<String> texts = new ArrayList<String>();
        for (JMenuItem item : help)
            texts.add(item.getText());
        for (String key : new String[] { "MENU_USER_GUIDE", "MENU_BUY_SW", "CHECK_FOR_UPDATES", "FEEDBACK", "MENU_CREDITS" })
            assertTrue(key + " in " + texts, texts.contains(Messages.getString(key)));

        final int before = visibleWindows();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                for (JMenuItem item : help)
                    if (item.getText().startsWith(Messages.getString("MENU_ABOUT").replace("{0}", "").trim()))
                        item.doClick();
            }
        });
        Thread.sleep(1000);
        assertTrue("about window", visibleWindows() > before);
    }

    /**
     * The first start builds the product buttons before the content is copied into the new user
     * folder: the photo book, album and proof book are listed from the installed book types.
     */
    @Test(timeout = 120000)
    public void firstStartListsPhotoBookProducts() throws Exception
    {
        assertNotNull("no main window", window);
        final List<String> texts = new ArrayList<String>();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                collectItems(ScreenTracker.getMainMenubar(), texts);
            }
        });
        for (String key : new String[] { "MENU_NEW_PHOTOBOOK", "MENU_NEW_PHOTOALBUM", "MENU_NEW_PROOFBOOK" })
            assertTrue(key + " in " + texts, texts.contains(Messages.getString(key)));
    }

    private static void collectItems(Component c, List<String> texts)
    {
        if (c instanceof JMenuItem)
            texts.add(((JMenuItem) c).getText());
        if (c instanceof JMenu)
            for (Component child : ((JMenu) c).getMenuComponents())
                collectItems(child, texts);
        else if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                collectItems(child, texts);
    }

    private static int visibleWindows()
    {
        int n = 0;
        for (Window w : Window.getWindows())
            if (w.isVisible())
                n++;
        return n;
    }

    private static JMenu findMenu(Component c, String text)
    {
        if (c instanceof JMenu && text.equals(((JMenu) c).getText()))
            return (JMenu) c;
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
            {
                JMenu found = findMenu(child, text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
