/*
 * Stores photo book projects as .phb settings files in one folder, together with a table of
 * contents file listing a summary of each project and a thumbnail folder per project. Saving
 * writes the project through MySettings, which encodes it with TRANSLATOR, then rewrites the
 * thumbnails and merges the project's summary into the TOC; deleting removes the file, the TOC
 * entry and the thumbnails. The summaries Vector is shared state: retrieveTOC replaces it from
 * disk, updateTOC and getSummariesAsMap reload it each time, and retrieveProject and delete load
 * it only when it is empty. Internal template books are loaded by orientation, and their caption
 * texts are replaced from a language-specific properties file.
 */
package com.bridevik.photobook.dao;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.storage.MySettings1;
import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyFileSystem;
import com.dordefen.shared.util.MyMap;
import com.bridevik.Messages;
import com.bridevik.imaging.Imaging;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.PhotoBookApp;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookProject;
import com.bridevik.photobook.domain.BookProjectSummary;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.domain.Page;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.utils.UnicodeProperties;

import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class BookProjectDAO
{
	private File toc;
	private File projectDirectory;
	/**
	 * Cache of the TOC entries; retrieveTOC and setSummaries reassign it, so a Vector handed out
	 * earlier does not see later loads.
	 */
	private Vector<BookProjectSummary> summaries = new Vector<BookProjectSummary>();
	
	private final String projectFileExtension = ".phb";
	private final String thumbnailDirSuffix = "_tn";
	private final String thumbnailExtension = ".jpg";
	/**
	 * Size passed to the image loader when page thumbnails are read back.
	 */
	private Dimension thumbnailSize = new Dimension(144, 144);
	
	/**
	 * Caption translations, loaded the first time an internal book is localized and then kept for
	 * this DAO's life, so a later change of language is not picked up by this instance.
	 */
	private Properties bundle = null;

	/**
	 * Leaves toc null; setTOC must be called before any method that reads or writes the TOC.
	 */
	public BookProjectDAO()
	{
		
	}
	
	/**
	 * Binds to a TOC file and makes sure it exists: mkdir creates only the last folder level, and
	 * a missing TOC is restored from a bak_ copy beside it or else written out from the empty
	 * summaries list.
	 */
	public BookProjectDAO(File toc)
	{
		this.toc = toc;
		this.projectDirectory = toc.getParentFile();
		if(!projectDirectory.exists())
		{
			projectDirectory.mkdir();
		}
		if(!toc.exists())
		{
			File backup = new File(toc.getParentFile(), "bak_" + toc.getName());
			if(backup.exists())
			{
				//something is wrong with the file, restore it from backup
				try
                {
                    // Copies the backup into its own folder under the TOC's name; if the copy
                    // throws, an empty TOC is written instead.
                    new MyFileSystem().copy_to_folder(backup, backup.getParentFile(), new MyFileSystem.RenamingFilter()
                    {
                        public String filter(String fileName)
                        {
                            return toc.getName();
                        }
                    });
                } catch (Exception e)
                {
                    //if backup didn't work - don't worry - this is just a bonus
                    saveTOC();
                }
			}else
			{
				//if backup file does not exists - recreate the model
				saveTOC();
			}
		}
	}

	//FIXME - method does not belong here. Also there should be some constant defined (BegalleryTypes )
	public static File getBooksTOC(BookProjectSummary summary)
	{
		File result = null;
		// Categories 0, 1 and 2 select the books, albums and proof books TOC; any other value
		// returns null.
		switch(summary.getCategory())
		{
			case 0: result = PhotoBookApp.getBooksTOC();
				break;
			case 1: result = PhotoBookApp.getAlbumsTOC();
				break;
			case 2: result = PhotoBookApp.getProofBooksTOC();
				break;
		}
		return result;
	}
	
	/**
	 * Steps run in order: project file, thumbnails, then TOC, so a failed project write leaves the
	 * TOC unchanged; an exception in any step is logged and shown in a warning dialog rather than
	 * thrown.
	 */
	public void save(BookProject project)
	{
		MySettings props = new MySettings1();
		props.put("BookProject", project);
		
		File name = prepareProjectFile(project);
		try
		{
			props.save(name);
			
			//save thumbnails
			saveThumbnails(project);
			
			//update TOC
			updateTOC(project);
			
		} catch (Exception e)
		{
			PhotoBookApp.getLogger().error("Unable to save book project " + project.getName(), e);
			
			PhotoBookApp.getLogger().error(e);
			
            String msg = Messages.getString("AppFrame.saveFailureUnknown") + "\n\n" + e.getLocalizedMessage();
            SwingTools.showMessageDialog(ApplicationHost.getInstance().getFirstWindow(), msg, UIManager.getString("OptionPane.messageDialogTitle"), JOptionPane.WARNING_MESSAGE);
		}
	}
	
	public boolean delete(BookProjectSummary summary) throws Exception
	{
		boolean success = false;
		if(summary !=  null)
		{
			File file = prepareProjectFile(summary.getName(), summary.getLocation());
			// Success also covers a file that was already gone, so a TOC entry whose file is
			// missing can still be removed.
			success = file.delete() || !file.exists();
			if(success)
			{
				if(summaries.isEmpty())
				{
					retrieveTOC();
				}
				// contains and remove rely on BookProjectSummary.equals, as do the indexOf lookups
				// in retrieveProject and updateTOC.
				if(summaries.contains(summary))
				{
					summaries.remove(summary);
				}
				saveTOC();
				
				//remove thumbnails
				File thumbnailDir = new File(summary.getLocation() + File.separator + summary.getName() + thumbnailDirSuffix);
				removeThumbnails(thumbnailDir, true);
			}
		}
		
		return success;
	}
	
	public void saveTOC()
	{
		MySettings props = new MySettings1();
		props.put("BookProjects", summaries);
		try
		{
			props.save(toc);
		} catch (Exception e)
		{
			PhotoBookApp.getLogger().error("Unable to save book projects TOC file " + toc, e);
		}
	}
	
	/**
	 * This method loads project's thumbnail, without retrieving the whole project
	 * @param summary
	 * @return
	 */
	public File retrieveProjectThumbnail(BookProjectSummary summary)
	{
		File tn = null;
		// The cover is the thumbnail saved for page number 0, that is 0.jpg in the project's _tn
		// folder.
		File thumbnailDir = new File(summary.getLocation(), summary.getName() + BookProjectDAO.this.thumbnailDirSuffix);
		if(thumbnailDir.exists())
		{
			tn = new File(thumbnailDir, "0" + BookProjectDAO.this.thumbnailExtension);
		}
		if(tn == null || !tn.exists())
		{
			// Falls back to the bundled default cover, so the method always returns a file, even
			// for a project with no thumbnails.
			tn = new File(ApplicationSupport.getResourceFolder(), "book_def_cover.png");
		}
		
		return tn;
	}
	
	public BookProject retrieveProject(BookProjectSummary summary)
	{
		File projectFile = prepareProjectFile(summary.getName(), summary.getLocation());
		return retrieveProject(projectFile, true);
	}
	
	/**
	 * Returns project based on the project's file.
	 * @param projectFile
	 * @param loadThumbnails - set to TRUE if thumbnails must be loaded immediatelly
	 * @return
	 */
	public BookProject retrieveProject(File projectFile, boolean loadThumbnails)
	{
		BookProject project = null;
		MySettings props = new MySettings1();
		
		if(projectFile != null)
		{
			try
			{
				props.load(projectFile);
				project = (BookProject)props.get("BookProject");
				
				if(project != null)
				{
					//normalize model
					if(project.getDescription() == null || project.getDescription().length() == 0) 
					{
						// An empty or null description is filled from the book type's short
						// description.
						project.setDescription(project.getBook().getType().getShortDescription());
					}
					
					//the inner covers flag is kept in the TOC summary, not in the project file
					BookProjectSummary projectSummary = new BookProjectSummary(project.getLocation(), project.getName());
					// An empty list triggers a TOC load, which rebuilds the TOC from the folder if
					// the load fails.
					if(this.summaries == null ||  this.summaries.isEmpty())
					{
					    //TOC is not initialized - we can reuse retrieveTOC() method
					    setSummaries(retrieveTOC());
					}
					int i = this.summaries.indexOf(projectSummary);
					if(i != -1)
					{
					    BookProjectSummary bookProjectSummary = this.summaries.get(i);
					    project.setBooksDrawasOnInnerCovers(bookProjectSummary.isBooksDrawasOnInnerCovers());
					}
					
					if(loadThumbnails)
					{
						//load thumbnails
						loadPageThumbnails(project);
					}
				}
			} catch (Exception e)
			{
				// The error is logged and the method returns whatever was decoded before the
				// failure, which may be null.
				PhotoBookApp.getLogger().error("Unable to retrieve book project " + (project != null ? project.getName() : projectFile.toString()), e);
			}
		}
		
		return project;
	}
	
    /**
     * Returns project based on the project's file.
     * 
     * @param projectFile
     * @return
     */
    public BookProject retrieveProject(File projectFile)
    {
        return retrieveProject(projectFile, false);
    }
	
	public Vector<BookProjectSummary> retrieveTOC()
	{
		return retrieveTOC(true);
	}
	
	/**
	 * A TOC without a BookProjects entry gives an empty Vector; if loading fails, the previous
	 * list is kept unless autoRebuild, which rebuilds it from the folder.
	 */
	public Vector<BookProjectSummary> retrieveTOC(boolean autoRebuild)
	{
		MySettings props = new MySettings1();
		try
		{
			props.load(toc);
			summaries = (Vector<BookProjectSummary>)props.get("BookProjects");
			if(summaries == null)
			{
				summaries = new Vector<BookProjectSummary>();
			}
		} catch (Exception e)
		{
			PhotoBookApp.getLogger().error("Unable to retrieve book TOC", e);
			if(autoRebuild)
			{
			    rebuildToc();
			}
		}
		return summaries;
	}
	
	/**
	 * Method tries to recreate books toc file based on book project files found in the toc's parent folder.
	 */
	public void rebuildToc()
	{
        try
        {
            // autoRebuild is false here so that a failed load cannot call back into rebuildToc.
            retrieveTOC(false);
            // Existing entries are looked up by name, so their descriptions, dates and flags
            // survive the rebuild; only project files without an entry get a new summary.
            Map<String, BookProjectSummary> bookSummaries = getSummariesAsMap();
            summaries = new Vector<BookProjectSummary>();

            File base = this.getTOC().getParentFile();
            // The current TOC is handed to saveBackupFile under the oldbases name before it is
            // overwritten.
            MyFileSystem.saveBackupFile(base,"oldbases", this.getTOC());
            File[] files = base.listFiles();
            for (int i=0; i < files.length; i++) // search all book files
            {
                // Only .phb files count, and bak_ copies are skipped so a backup is not listed as
                // a second project.
                if (files[i].isFile() && !files[i].getName().startsWith("bak_") && files[i].getName().endsWith(projectFileExtension) )    //.phb
                {
                    // Name is everything before the last dot: Trip.2020.phb gives Trip.2020.
                    String name = files[i].getName().substring(0, files[i].getName().lastIndexOf(".") );

                    BookProjectSummary summary = bookSummaries.get(name);
                    if(summary == null)
                    {
                        //create a new summary
                        summary = new BookProjectSummary();
                        summary.setName(name);
                        summary.setLocation(base.getPath());
                        summary.setDescription(name);
                        summary.setCreationDate(DateFormat.getDateInstance().format(files[i].lastModified()));
                        // Category is taken from the folder name (books 0, albums 1, proofbooks
                        // 2); any other folder leaves the summary's default category.
                        if(base.getName().equalsIgnoreCase("books"))
                        {
                            summary.setCategory(0);
                        }else if(base.getName().equalsIgnoreCase("albums"))
                        {
                            summary.setCategory(1);
                        }else if(base.getName().equalsIgnoreCase("proofbooks"))
                        {
                            summary.setCategory(2);
                        }
                        summary.setBooksDrawasOnInnerCovers(false);
                    }
                    //add book summary to the list
                    summaries.add(summary);
                    
                    //TODO: validate if project can be properly read? If not auto remove the offending file
                }
            }
            saveTOC();
        }catch (Exception e) {
            // Any failure is only debug-logged, and the TOC file is left as it was if saveTOC was
            // not reached.
            Debug.debug("Failed to retrive toc file for galleries: " + e.getMessage());
            Debug.debug(e);           
        }
	}
		
	private void updateTOC(BookProject project)
	{
        // Reloads from disk first so the merge works on the file's current contents, then replaces
        // the equal entry in place or appends a new one.
        retrieveTOC();
		BookProjectSummary summary = prepareSummary(project);
		
		if(summaries != null)
		{
			if(!summaries.contains(summary))
			{
				summaries.add(summary);
			}else
			{
				summaries.set(summaries.indexOf(summary), summary);
			}
				
		}else
		{
			summaries = new Vector<BookProjectSummary>();
			summaries.add(summary);
		}
		saveTOC();
	}
	
	public Book retrieveInternalBook(BookType type)
	{
		Book result = null;
		
		File booksDirectory = PhotoBookApp.getInternalBooksDir();
		String bookName = null;
		
		//determine orientation
		int orientation = type.getOrientation();
		// Orientation 1, 2 and 3 select the portrait, landscape and square project in the internal
		// books folder.
		switch(orientation)
		{
			case 1: bookName = "portrait";
				break;
			case 2: bookName = "landscape";
				break;
			case 3: bookName = "square";
				break;
		}
		
		BookProjectSummary summary = new BookProjectSummary();
		summary.setName(bookName);
		summary.setLocation(booksDirectory.toString());
		// Loaded with thumbnails; the captions of the loaded book are then localized.
		BookProject project = retrieveProject(summary);
		result = project.getBook();
		
		//NLS project
		nlsInternalBook(result);
		
		return result;
	}

	public BookProjectSummary prepareSummary(BookProject project)
	{
		// Copies exactly the fields the TOC keeps for each project, including the inner covers
		// flag that is not stored in the project file.
		BookProjectSummary summary = new BookProjectSummary();
		summary.setName(project.getName());
		summary.setLocation(project.getLocation());
		summary.setDescription(project.getDescription());
		summary.setCreationDate(project.getCreationDate());
		summary.setCategory(project.getCategory());
		summary.setBooksDrawasOnInnerCovers(project.isBooksDrawasOnInnerCovers());
		
		return summary;
	}
	
	private File prepareProjectFile(String name, String dir)
	{
		// Joins folder, separator, name and extension: folder /x and name Trip give /x/Trip.phb.
		return new File(dir + File.separator + name +  projectFileExtension);
	}
	
	private File prepareProjectFile(BookProject project)
	{
		return prepareProjectFile(project.getName(), project.getLocation());
	}
	
	/**
	 * Method returns file handler for book project (where on disk this project is saved)
	 * @return
	 */
	public File getBookFile(String projectName)
	{
	    // Uses the DAO's project directory, not a project's own location, so it matches save()
	    // only for projects stored in the TOC's folder.
	    return BookProjectDAO.this.prepareProjectFile(projectName, this.projectDirectory.toString());
	}
	
	private void saveThumbnails(BookProject project)
	{
		File thumbnailDir = new File(project.getLocation() + File.separator + project.getName() + thumbnailDirSuffix);
		boolean success = true;
		// An existing folder is emptied first so thumbnails of removed pages do not linger; if the
		// folder cannot be created, no thumbnails are written.
		if(!thumbnailDir.exists())
		{
			success = thumbnailDir.mkdir();
		}else
		{
			removeThumbnails(thumbnailDir, false);
		}
		
		if(success)
		{
			for(Iterator i = project.getBook().getPages().iterator(); i.hasNext(); )
			{
				Page page = (Page)i.next();
				savePageThumbnail(page, thumbnailDir);
			}
		}
	}
	
	private boolean savePageThumbnail(Page page, File directory)
	{
		boolean success = false;
		// Pages without a thumbnail image are skipped; write errors are swallowed and only make
		// this return false.
		if(page.getThumbnail() != null)
		{
			File destination = new File(directory + File.separator + String.valueOf(page.getNumber()) + thumbnailExtension);
			try
			{
				Imaging.writeImageToJPEG(page.getThumbnail(), destination);
				success = true;
			}catch(Exception e)
			{
			}
		}
		return success;
	}
	
	private void loadPageThumbnails(BookProject project)
	{
		File thumbnailDir = new File(project.getLocation() + File.separator + project.getName() + thumbnailDirSuffix);
		if(thumbnailDir.exists())
		{
			for(Iterator i = project.getBook().getPages().iterator(); i.hasNext(); )
			{
				Page page = (Page)i.next(); 
				loadPageThumbnail(page, thumbnailDir);
			}
		}
	} 
	
	private void loadPageThumbnail(Page page, File directory)
	{
		// Files are found by page number, matching the names savePageThumbnail writes; a missing
		// file leaves the page's thumbnail untouched.
		File thumbnail = new File(directory + File.separator + String.valueOf(page.getNumber()) + thumbnailExtension);
		
		if(thumbnail.exists())
		{
			page.setThumbnail(MemoryManager.getImageLoader().loadImage(thumbnail, thumbnailSize));
		}
	}
	
	private void removeThumbnails(File directory, boolean removeDir)
	{
		// Deletes only the entries directly inside; removeDir false keeps the folder for
		// saveThumbnails to refill, while delete passes true to remove it as well.
		if(directory != null && directory.exists())
		{
			File[] files = directory.listFiles();
			if(files.length > 0)
			{
				for(int i=0; i < files.length; i++)
				{
					files[i].delete();
				}
			}
			if(removeDir)
			{
				directory.delete();
			}
		}
	}
	
	public void setTOC(String fileName)
	{
		// Rebinds without the existence checks and backup restore the constructor performs, and
		// keeps the cached summaries of the previous TOC.
		toc = new File(fileName);
		projectDirectory = toc.getParentFile();
	}
	
	public File getTOC()
	{
		return this.toc;
	}
	
	public Vector getSummaries()
	{
		return summaries;
	}
	
	public HashMap<String, BookProjectSummary> getSummariesAsMap()
	{
	    return getSummariesAsMap(false);
	}
	
	/**
	 * Returns book summaries table. Keys are either original book names or book names converted to lower case (convertToLowerCase == true). 
	 * @param convertToLowerCase - if TRUE, book name is converted to lower case before used as summaries table key
	 * @return book summaries table
	 */
	public HashMap<String, BookProjectSummary> getSummariesAsMap(boolean convertToLowerCase)
	{
		// Reloads the TOC without auto rebuild and keys it by name, so a later entry with the same
		// name replaces an earlier one.
		HashMap<String, BookProjectSummary> summaries = new HashMap<String, BookProjectSummary>();
		Vector v = retrieveTOC(false);
		for(int i=0; i < v.size(); i++)
		{
			BookProjectSummary summary = (BookProjectSummary)v.elementAt(i);
			if(summary != null)
			{
			    if(convertToLowerCase)
			    {
			        // Lowercases the name on the summary object itself, which is the same object
			        // held in the summaries field, so the cached TOC entries change too.
			        summary.setName(summary.getName().toLowerCase());
			    }
				summaries.put(summary.getName(), summary);
			}
		}
		return summaries;
	}

	public void setSummaries(Vector summaries)
	{
		this.summaries = summaries;
	}

	public File getProjectDirectory()
	{
		return projectDirectory;
	}

	public void setProjectDirectory(File projectDirectory)
	{
		this.projectDirectory = projectDirectory;
	}
	
	///////////////////Private methods involved with NLS of internal books ///////////////////////
	private void nlsInternalBook(Book book)
	{
		// Each caption's plain text is used as the lookup key, and the caption's document text is
		// replaced with the result.
		if(bundle == null)
		{
			bundle = loadBundle(getBundleName());
		}
		for(Iterator i=book.getPages().iterator(); i.hasNext(); )
		{
			Page page = (Page)i.next();
			for(Iterator j=page.getCaptions().iterator(); j.hasNext(); )
			{
				Caption caption = (Caption)j.next();
				caption.getDocument().replaceText(nlsCaption(caption.getDocument().getPlainText()));
			}
		}
	}
	
	private String nlsCaption(String key)
	{
		// Default for a key missing from the bundle: key Title becomes !Title!.
		String result = '!' + key + '!';
		try
		{
			result = bundle.getProperty(key, result);
		}catch(MissingResourceException e)
		{
			//we test for this
		}
		return result;
	}
	
	
	private Properties loadBundle(String bundleName)
	{
		// Reads the file as UTF-8; a missing or unreadable file yields empty properties, so every
		// caption then shows in the !key! form.
		UnicodeProperties props = new UnicodeProperties();
		FileInputStream inStream = null;
		InputStreamReader in = null; 
		try
		{
			inStream = new FileInputStream(bundleName);
			in = new InputStreamReader(inStream, "UTF8");
			props.load(in);
		}catch(IOException e) 
		{
			//ignore exception, return empty properties instance
		}
		finally
		{
			if(inStream != null) 
			{
				try {inStream.close(); in.close();} catch(IOException e){}
			}
		}
		return props;
	}
	
	private static String getBundleName()
	{
		String lang = Environment.getUserPreferences().getUserLang();
		// English, or a null or empty language, uses captions.properties; language de gives
		// captions_de.properties, falling back to the unsuffixed file when that one does not
		// exist.
		String suffix = "en".equalsIgnoreCase(lang) ? "" : lang;
		suffix = null == suffix || suffix.length() == 0 ? "" : "_" + suffix;
		File file = new File(PhotoBookApp.getInternalBooksDir() + File.separator + "captions" + suffix + ".properties");
		if(!file.exists())
		{
			suffix = "";
		}
		return PhotoBookApp.getInternalBooksDir() + File.separator + "captions" + suffix + ".properties";
	}
	
	public static String getDefaultProjectName(BookProjectSummary project)
	{
		String result = "";
		// Categories 0, 1 and 2 map to the book, photo album and proof book default names; any
		// other category gives an empty string.
		switch(project.getCategory())
		{
			case 0: result = Messages.getString("WIZARD_DEFAULT_PROJECT_NAME");
				break;
			case 1: result = Messages.getString("WIZARD_PHOTOALBUM_DEFAULT_PROJECT_NAME");
				break;
			case 2: result = Messages.getString("WIZARD_PROOFBOOK_DEFAULT_PROJECT_NAME");
				break;
		}
		
		return result;
	}

	/**
	 * Converts a BookProject to and from the map saved under the BookProject signature; only name,
	 * location, book, category, description and images are written, so the creation date and inner
	 * covers flag are not kept in the project file.
	 */
	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() 
	{
		public String getSignature()
		{
			return "BookProject";
		}

		public boolean canEncode(Object o)
		{
			return o instanceof BookProject;
		}

		public Map encode(Object o)
		{
			MyMap map = new MyMap();
			
			BookProject project = (BookProject)o;
			map.put("name", project.getName());
			map.put("location", project.getLocation());
			map.put("book", project.getBook());
			project.getBook().getProduct();
				
			map.put("category", project.getCategory());
			
			map.put("description", project.getDescription());
			map.put("images", project.getImages());
			
			return map;
		}

		public Object decode(MyMap map)
		{
			BookProject project = new BookProject();
			project.setName((String)map.get("name"));
			project.setLocation((String)map.get("location"));
			project.setBook((Book)map.get("book"));
			
			// A missing category decodes as 0 and a missing description as an empty string.
			project.setCategory(map.getInteger("category", Integer.valueOf(0)).intValue());
			
			project.setDescription(map.getString("description", ""));
			project.setImages(map.getVector("images"));
			return project;
		}
		
	};
}
