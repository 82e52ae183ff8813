/*
 * Collects the background images referenced by installed themes and by the pages of every
 * template. It resolves each image through PageBackgroundDAO and queues download keys for any
 * image that has neither itself nor its "x" companion file available locally. Nothing runs unless
 * notifyRemoteAvailable(true) came first, and the collected keys are downloaded and registered in
 * a single pass.
 */
package com.bridevik.photobook.content;

import com.bridevik.content.AppUpdater;
import com.bridevik.content.ContentUpdater;
import com.bridevik.photobook.dao.BookTemplateDAO;
import com.bridevik.photobook.dao.BookThemeDAO;
import com.bridevik.photobook.dao.PageBackgroundDAO;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookTemplate;
import com.bridevik.photobook.domain.BookTemplateSummary;
import com.bridevik.photobook.domain.BookTheme;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PageBackground;
import com.bridevik.photobook.domain.ThemeBackground;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Gathers references to content from themes and templates and schedules it for downloading/update. 
 * 
 */
public class ReferencedContentUpdater implements AppUpdater {

	/**
	 * Update keys are gathered here by updateBackgrounds and handed to the updater once at the
	 * end.
	 */
	Set<String> updates = new HashSet<String>();
	ContentUpdater updater = null;
	
	/**
	 * Set through notifyRemoteAvailable; update does nothing while it is false.
	 */
	boolean remoteAvailable = false;
	boolean executed = false;
	
	public String getDomain() {
		return null;
	}

	/**
	 * Returns false without touching anything when no remote is available; otherwise it returns
	 * true and marks itself as executed.
	 */
	public boolean update(ContentUpdater updater)
	{
		boolean result = false;
		
		if (remoteAvailable) {
		
			this.updater = updater;
			
			// A set of File objects, so an image referenced by several themes or pages is checked
			// once.
			Set<File> backgroundFiles = new HashSet<File>();
			
			/*
			 * 
			 * ...There 're 2 sources of potential updates:
			 * 
			 * 1. themes
			 * 2. templates
			 * 
			 */

			// 1. themes 
			BookThemeDAO themeDAO 		= new BookThemeDAO();

			Vector<BookTheme> themes 	= themeDAO.retrieveThemes();
			// A null theme list is treated as empty.
			if (themes == null) themes = new Vector<BookTheme>();
			
			for (BookTheme theme : themes)
			{
				Vector<ThemeBackground> backgrounds = theme.getBackgrounds();
				
				if (backgrounds != null)
					for (ThemeBackground bkg : backgrounds)
						backgroundFiles.add(bkg.getFile());
				
			}

			// 2. templates
			BookTemplateDAO templatesDAO 	= new BookTemplateDAO();
			
			Vector summaries = templatesDAO.retrieveTOC();
			
			Iterator iterator = summaries.iterator();
			
			while (iterator.hasNext()) {
				
				BookTemplateSummary summary = (BookTemplateSummary)iterator.next();
				
				// Retrieve the described template.
				//
				BookTemplate template = templatesDAO.retrieveTemplate(summary);
				
				Book book = template.getBook();

				Vector<Page> pages = book.getPages();
				
				Iterator<Page> pagesIterator = pages.iterator();

				while (pagesIterator.hasNext()) {

					Page page = pagesIterator.next();
					
					if (page.getBackground() != null) {
						
						PageBackground background = page.getBackground();
						
						// Only the file name is kept, not the full path, and PageBackgroundDAO
						// resolves it later. Unlike the theme loop, it assumes every present
						// background has an image.
						backgroundFiles.add(new File(background.getImage().getName()));
					}
				}				
			}
			
			// update backgrounds
			updateBackgrounds(backgroundFiles);
			
			//start content downloader
			updater.downloadUpdates(updates);
			updater.registerUpdates(updates);
			
			executed = true;
			result = true;
		}
		
		return result;
	}
	
	/**
	 * The companion name is the full file name plus "x". Example: "sky.jpg" gives "sky.jpgx" in
	 * the same folder.
	 */
	private void updateBackgrounds(Set<File> bkgFiles) {
		
		PageBackgroundDAO pbd = new PageBackgroundDAO();
		
		for (File f : bkgFiles) {
			
			File background = pbd.getBackground(f);
			
			File thumb = new File(background.getParent(), background.getName() + "x");

			// check whether the image is available locally
			boolean userContent = pbd.isLocalBackground(background);
			
			// otherwise check its "x" companion file
			if (!userContent) 
				userContent = pbd.isLocalBackground(thumb);
			
			/*
			 * If neither file is local, schedule both for download.
			 */
			if (!userContent) {
				
				// Both the image and its companion are queued, even though only one key was
				// checked per file.
				updates.add(updater.getUpdateKeyFromPath(background.getAbsolutePath()));
				updates.add(updater.getUpdateKeyFromPath(background.getAbsolutePath() + "x"));
				
			}
		}
	}


	/**
	 * Always returns null.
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
