/*
 * Moves book projects from the legacy book list to the current one. It rewrites content paths that
 * pointed into the installed data folders so they point into the user content folders. While
 * rewriting, it collects update keys for files that do not exist, and it downloads and registers
 * them only when notifyRemoteAvailable(true) was called before update.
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
import com.bridevik.swing.ProgressReporter;

import java.io.File;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Handles updating locations of third-party content included in books from different releases.
 * 
 */
public class LegacyBookUpdater implements AppUpdater {

	/**
	 * Computed when the object is built, so constructing it needs a loaded content policy; the
	 * ContentManager lookup can throw if the default policy file is missing.
	 */
	String appBkgDir = ContentDef.getApplicationDataRoot() + "backgrounds";
	String userBkgDir = ContentManager.getInstance().getBackgroundsDir().getAbsolutePath();
	
	/**
	 * Built by hand from the installed root; paths are only remapped when they start with exactly
	 * this string.
	 */
	String appElementsDir = ContentDef.getApplicationDataRoot() + "layouts" + File.separator + "templates" + File.separator + "elements";
	String userElementsDir = ContentManager.getInstance().getLayoutsElementsDir().getAbsolutePath();
	
	/**
	 * A set, so a file shared by several books is requested once.
	 */
	Set<String> updates = new HashSet<String>();
	
	ContentUpdater updater = null;
	ProgressReporter reporter = null;
	
	private boolean remoteAvailable = false;
	/**
	 * Only set when the new book list already exists; a run that actually migrates books leaves it
	 * false.
	 */
	private boolean executed = false;
	
	public String getDomain() {
		return null;
	}

	public boolean update(ContentUpdater updater)
	{
		// books are already at the new location
		if (PhotoBookApp.getBooksTOC().exists()) {
			// The current book list already exists, so migration is treated as done and nothing
			// else happens.
			executed = true;
			return true;
		}
		
		// Stored before any path rewriting, because updateBackground and updatePicture call into
		// it to build update keys.
		this.updater = updater;
		
		reporter = updater.getReporter();
		
		BookProjectDAO oldLocation = new BookProjectDAO(PhotoBookApp.getLegacyBooksTOC());
		BookProjectDAO newLocation = new BookProjectDAO(PhotoBookApp.getBooksTOC());
		
		// Copied into a new Vector before iterating, so deleting old books during the loop does
		// not touch the collection being iterated.
		Vector summaries = new Vector(oldLocation.retrieveTOC());
		Iterator iterator = summaries.iterator();
		BookProjectSummary summary = null;
		// Becomes false if any book fails to load or fails to delete, which keeps the legacy list
		// on disk.
		boolean allMoved = true;
		while (iterator.hasNext()) {
			summary = (BookProjectSummary)iterator.next();
			PhotoBookApp.getLogger().info("Processing legacy book " + summary.getName());
			
			if (reporter != null) {
				reporter.setMessage(MessageFormat.format(Messages.getString("BOOK_PROCESSING"), summary.getName()));
			}
			
			BookProject project = oldLocation.retrieveProject(summary);
			if (project != null) {
				// Paths and location are rewritten before saving, so the saved copy holds the new
				// paths. The old copy is deleted only after the save. A failed delete is logged
				// and keeps the legacy list.
				updateContentLocations(project.getBook());
				// The location becomes the folder that holds the new book list.
				project.setLocation(PhotoBookApp.getBooksTOC().getParent());
				newLocation.save(project);
				
				boolean success = false;
				try {
					success = oldLocation.delete(summary);
				} catch (Exception e) {
					
					PhotoBookApp.getLogger().error("Unable to delete old book project " + summary.getName(), e);
				}
				
				if (success) {
					 PhotoBookApp.getLogger().info("Book " + summary.getName() + " successfully deleted.");
				} else {
					 PhotoBookApp.getLogger().error("Unable to delete old book project " + summary.getName());
					 allMoved = false;
				}
			} else {
				// A project that cannot be read is left in place and counts as not moved.
				allMoved = false;
			}
			PhotoBookApp.getLogger().info("Finished processing legacy book " + summary.getName());
		}
	
		// Without a remote, missing files are only collected and never requested.
		if (remoteAvailable) {
			//start content downloader
			updater.downloadUpdates(updates);
			updater.registerUpdates(updates);
		}
		
		//mark file to delete on exit once every book has moved
		if (allMoved) {
			// Deleted only at JVM exit, so the legacy list stays readable for the rest of this
			// session.
			PhotoBookApp.getLegacyBooksTOC().deleteOnExit();
		}
		
		// Returns true even when some books failed to move.
		return true;
	}	
	
	private void updateContentLocations(Book book) {
		Vector<Page> pages = book.getPages();
		Iterator<Page> iterator = pages.iterator();
		
		while (iterator.hasNext()) {
			Page page = iterator.next();
			if (page.getBackground() != null) {
				PageBackground background = page.getBackground();
				updateBackground(background);
				if (background.getOverlay() != null) {
					updateBackground(background.getOverlay());
				}
			}
			
			Vector<PagePicture> pagePictures = page.getPictures();
			Iterator<PagePicture> pictureIterator = pagePictures.iterator();
			while (pictureIterator.hasNext()) {
				PagePicture pic = pictureIterator.next();
				updatePicture(pic);
			}
		}
	}
	
	/**
	 * Example: with appBkgDir "<app>/backgrounds" and userBkgDir "<user>/bk",
	 * "<app>/backgrounds/sky.jpg" becomes "<user>/bk/sky.jpg". Paths under neither prefix keep
	 * their value but are still checked for existence.
	 */
	private void updateBackground(PageBackground background) {
		if (background.getImage() != null) {
			String oldPath = background.getImage().getAbsolutePath();
			String newPath = new String (oldPath);
			if (oldPath.startsWith(appBkgDir)) {
				newPath = StringUtils.replaceAll(oldPath, appBkgDir, userBkgDir);
			} else if (oldPath.startsWith(appElementsDir)) {
				newPath = StringUtils.replaceAll(oldPath, appElementsDir, userElementsDir);
			}
			File newFile = new File(newPath);
			background.setImage(newFile);
			if (!newFile.exists()) {// missing files are scheduled for download
				updates.add(updater.getUpdateKeyFromPath(newPath));
			}
		}
	}
	
	/**
	 * Unlike backgrounds, pictures are only remapped from the elements folder.
	 */
	private void updatePicture(PagePicture pic) {
		if (pic.getImage() != null) {
			String oldPath = pic.getImage().getAbsolutePath();
			String newPath = new String (oldPath);
			if (oldPath.startsWith(appElementsDir)) {
				newPath = StringUtils.replaceAll(oldPath, appElementsDir, userElementsDir);
			}
			File newFile = new File(newPath);
			pic.setImage(newFile);
			if (!newFile.exists()) {// missing files are scheduled for download
				updates.add(updater.getUpdateKeyFromPath(newPath));
			}
		}
	}
	
	
	/**
	 * Must be called before update for downloads to happen; it always returns null.
	 */
	public String notifyRemoteAvailable(boolean available) {
		this.remoteAvailable = available;
		return null;
	}

	
	public boolean needsRemote() {
		return true;
	}

	public boolean wasExecuted() {
		return executed;
	}

}
