/*
 * Moves legacy photo book projects into the current books location when an old preferences file is
 * found. update() chooses one of three outcomes from two file checks and the content updater
 * config's root-migration flag. On the migrating path it reads every legacy summary through one
 * BookProjectDAO, moves background and picture image paths from the old data folders to the
 * ContentManager folders, and saves each project through a second DAO bound to the new books TOC.
 * Keys for relocated images that are missing on disk are collected in updates, and they reach the
 * ContentUpdater only if notifyRemoteAvailable(true) was called before update().
 */
package com.bridevik.photobook.content;

import com.dordefen.shared.util.StringUtils;
import com.bridevik.Messages;
import com.bridevik.content.AppUpdater;
import com.bridevik.content.ContentUpdater;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.dao.BookProjectDAO;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookProject;
import com.bridevik.photobook.domain.BookProjectSummary;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PageBackground;
import com.bridevik.photobook.domain.PagePicture;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.swing.ProgressReporter;
import com.bridevik.utils.BridevikUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * This updater executes a single time in the application's lifetime
 * 
 * Primary functions performed: 1. Extracts book content locations that require
 * update to point to the new content root
 */
public class RootMigrationUpdater implements AppUpdater {
    String oldBooksTOC = null;
    String oldUserPrefs = null;
    String newUserPrefs = null;
    String oldBkgDir = null;
    /**
     * Resolved from the ContentManager singleton when the updater is constructed, so
     * ContentManager must be ready before this object is built.
     */
    String newBkgDir = ContentManager.getInstance().getBackgroundsDir().getAbsolutePath();
    String oldElementsDir = null;
    String newElementsDir = ContentManager.getInstance().getLayoutsElementsDir().getAbsolutePath();
    /**
     * Update keys for relocated images that do not exist yet; being a set, an image used on
     * several pages is requested once.
     */
    Set<String> updates = new HashSet<String>();
    ContentUpdater updater = null;
    ProgressReporter reporter = null;
    /**
     * Set by notifyRemoteAvailable and read only inside update(), so it must be set before
     * update() runs for the collected keys to be downloaded.
     */
    private boolean remoteAvailable = false;
    private boolean executed = false;

    public RootMigrationUpdater() {
        init();
    }

    private void init() {
        // All legacy paths are derived from the user app folder named PhotoBook: the TOC under
        // books, and backgrounds and element templates under data.
        String oldUserDir = BridevikUtils.getUserAppFolder("PhotoBook").getAbsolutePath();
        oldBooksTOC = oldUserDir + File.separator + "books" + File.separator + "books.toc";
        oldUserPrefs = oldUserDir + File.separator + "phbkuserprefs.xml";
        newUserPrefs = BridevikUtils.getUserAppFolder("PhotoBook") + File.separator + "phbkuserprefs.xml";
        oldBkgDir = oldUserDir + File.separator + "data" + File.separator + "backgrounds";
        oldElementsDir = oldUserDir + File.separator + "data" + File.separator + "layouts" + File.separator + "templates" + File.separator + "elements";
    }

    public String getDomain() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public boolean update(ContentUpdater updater)
    {
        // detect migration
        if (!new File(oldUserPrefs).exists())
        {
            // Without legacy preferences there is nothing to migrate, but the updater still
            // reports itself executed and successful.
            executed = true;
            return true;
        }
        
        // Books are migrated only when the new preferences file is absent; otherwise control falls
        // through to marking the migration complete without touching any book.
        if (!new File(newUserPrefs).exists())
        {
            // Preferences are copied before the config check, so they are restored even when a
            // previous run already migrated the books.
            copyPreferences();
            // root migration has finished before
            if (ApplicationHost.getInstance().getContentUpdater().getConfig()
                .isRootMigrationComplete())
            {
                executed = true;
                return true;
            }

            // Kept in a field because updateBackground and updatePicture call getUpdateKeyFromPath
            // on it while books are processed.
            this.updater = updater;
            reporter = updater.getReporter();

            BookProjectDAO oldLocation = new BookProjectDAO(new File(oldBooksTOC));
            BookProjectDAO newLocation = new BookProjectDAO(PhotoBookApp.getBooksTOC());

            // Copied into its own Vector so the loop does not depend on the DAO's summaries field,
            // which retrieveProject may reassign while loading.
            Vector<BookProjectSummary> oldBooks = new Vector<BookProjectSummary>(oldLocation.retrieveTOC());

            for (BookProjectSummary summary : oldBooks)
            {
                PhotoBookApp.getLogger().info("Processing legacy book " + summary.getName());
                if (reporter != null)
                {
                    reporter.setMessage(MessageFormat.format(Messages.getString("BOOK_PROCESSING"),
                        summary.getName()));
                }
                // A null result is skipped, so that book is not written to the new location.
                BookProject project = oldLocation.retrieveProject(summary);
                if (project != null)
                {
                    updateContentLocations(project.getBook());
                    // The new TOC's folder becomes the project location, so save() writes the .phb
                    // file and thumbnails there and the new TOC records that folder.
                    project.setLocation(PhotoBookApp.getBooksTOC().getParent());

                    // save project to the new location
                    newLocation.save(project);
                }
                PhotoBookApp.getLogger().info("Finished processing legacy book " + summary.getName());
            }

            // mark the upgrade done
            ApplicationHost.getInstance().getContentUpdater().getConfig()
                .setRootMigrationComplete(true);

            // Downloads and then registers the missing content keys; without remote access the
            // keys gathered above are not requested.
            if (remoteAvailable)
            {
                updater.downloadUpdates(updates);
                updater.registerUpdates(updates);
            }

            executed = true;
            return true;
        }
        // Reached when the new preferences file already exists; only the completion flag is set.
        executed = true;
        ApplicationHost.getInstance().getContentUpdater().getConfig()
            .setRootMigrationComplete(true);
        
        return true;
    }

    /**
     * Processes the book and relocates all the links to the new content base
     * structure
     * 
     * @param book
     */
    @SuppressWarnings("unchecked")
    private void updateContentLocations(Book book)
    {
        // Overlays follow the same folder rules as their parent background, while pictures are
        // only matched against the elements folder.
        Vector<Page> pages = book.getPages();
        for (Page page : pages)
        {
            if (page.getBackground() != null)
            {
                PageBackground background = page.getBackground();
                updateBackground(background);

                // check for child overlays
                if (background.getOverlay() != null)
                {
                    updateBackground(background.getOverlay());
                }
            }
            for (PagePicture pic : (List<PagePicture>) page.getPictures())
            {
                updatePicture(pic);
            }
        }
    }

    /**
     * Processes the background and relocates it to the new content base
     * structure
     * 
     * @param background
     */
    private void updateBackground(PageBackground background)
    {
        if (background.getImage() != null)
        {
            String oldPath = background.getImage().getAbsolutePath();
            String newPath = new String(oldPath);
            // The backgrounds folder is tested before the elements folder; a path under neither
            // keeps its old value but is still checked for existence.
            if (oldPath.startsWith(oldBkgDir))
            {
                newPath = StringUtils.replaceAll(oldPath, oldBkgDir, newBkgDir);
            } else if (oldPath.startsWith(oldElementsDir))
            {
                newPath = StringUtils.replaceAll(oldPath, oldElementsDir, newElementsDir);
            }
            // check for existence
            File newFile = new File(newPath);
            // The new path is assigned whether or not the file exists, so the saved project refers
            // to the new location either way; a missing file adds its update key.
            background.setImage(newFile);
            if (!newFile.exists())
            {
                updates.add(updater.getUpdateKeyFromPath(newPath));
            }
        }
    }

    /**
     * Processes the picture and relocates it to the new content base structure
     * 
     * @param pic
     */
    private void updatePicture(PagePicture pic)
    {
        if (pic.getImage() != null)
        {
            String oldPath = pic.getImage().getAbsolutePath();
            String newPath = new String(oldPath);
            // Pictures outside the legacy elements folder, such as the user's own photos, keep
            // their path unchanged.
            if (oldPath.startsWith(oldElementsDir))
            {  
                newPath = StringUtils.replaceAll(oldPath, oldElementsDir, newElementsDir); 
            }
            // check for existence
            File newFile = new File(newPath);
            pic.setImage(newFile);
            if (!newFile.exists())
            {
                updates.add(updater.getUpdateKeyFromPath(newPath));
            }
        }
    }
    
    /**
     * Copies the legacy preferences file with FileChannel.transferTo; an IOException is logged and
     * update() carries on regardless.
     */
    private void copyPreferences()
    {
        FileInputStream fin = null;
        FileOutputStream fout = null;
        try
        {
            fin = new FileInputStream(oldUserPrefs);
            FileChannel in = fin.getChannel();

            fout = new FileOutputStream(newUserPrefs);
            WritableByteChannel out = fout.getChannel();

            long numbytes = in.size();

            in.transferTo(0, numbytes, out);
        } catch (IOException e)
        {
            PhotoBookApp.getLogger().error("", e);
        } finally
        {
            // Errors on close are ignored.
            try
            {
                if (fin != null)
                    fin.close();
                if (fout != null)
                    fout.close();
            } catch (IOException ex)
            {
            }

        }
    }

    public String notifyRemoteAvailable(boolean available)
    {
        // Only recorded here; update() uses it to decide whether to download and register the
        // collected keys.
        this.remoteAvailable = available;
        return null;
    }

    public boolean needsRemote()
    {
        return false;
    }

    public boolean wasExecuted()
    {
        // True after update() returns, since each of its return paths sets the flag.
        return executed;
    }
}
