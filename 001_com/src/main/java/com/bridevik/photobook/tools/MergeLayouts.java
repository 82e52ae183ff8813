/*
 * Command-line tool that reads page layouts from two files in the content manager's layouts
 * directory and writes them all into one new file in a "merged" subdirectory. main registers the
 * XML translators and the content policy. The constructor then fixes the output location, and
 * merge does the reading and writing. One PageLayoutDAO serves both reads and the write, so each
 * step repoints its files before calling it. Layouts from the first file are saved before those
 * from the second.
 */
package com.bridevik.photobook.tools;

import com.dordefen.shared.storage.MySettings;
import com.bridevik.photobook.content.ContentDef;
import com.bridevik.photobook.content.ContentManager;
import com.bridevik.photobook.dao.BookProjectDAO;
import com.bridevik.photobook.dao.BookTemplateDAO;
import com.bridevik.photobook.dao.BookThemeDAO;
import com.bridevik.photobook.dao.BookTypesDAO;
import com.bridevik.photobook.dao.PageLayoutDAO;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookProjectSummary;
import com.bridevik.photobook.domain.BookTemplateSummary;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.domain.CoverType;
import com.bridevik.photobook.domain.FirstPageType;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PageBackground;
import com.bridevik.photobook.domain.PageLayout;
import com.bridevik.photobook.domain.PagePicture;
import com.bridevik.photobook.domain.PictureHolder;
import com.bridevik.photobook.domain.PictureHolderEllipse;
import com.bridevik.photobook.domain.PictureHolderRectangle;
import com.bridevik.photobook.domain.PictureHolderRoundRectangle;
import com.bridevik.ui.PictureBorderDAO;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.io.File;
import java.util.Vector;

public class MergeLayouts 
{
	/**
	 * Shared by both reads and the write in merge; its system, user and active files are switched
	 * between steps, so it acts on whatever was set last.
	 */
	PageLayoutDAO layoutsDAO = null;
	private final String outputFileName = "layouts_merged.xml";
	/**
	 * Fixed as layoutsDir/merged/layouts_merged.xml by the constructor.
	 */
	private File outputFile = null;
	
	public static void main(String[] args)
	{
		//register the XML translators for our classes
		MySettings.addTranslator(BookProjectDAO.TRANSLATOR);
		MySettings.addTranslator(BookProjectSummary.TRANSLATOR);
		MySettings.addTranslator(Book.TRANSLATOR);
		MySettings.addTranslator(BookTypesDAO.TRANSLATOR);
		MySettings.addTranslator(Page.TRANSLATOR);
		MySettings.addTranslator(CoverType.TRANSLATOR);
		MySettings.addTranslator(FirstPageType.TRANSLATOR);
		MySettings.addTranslator(PagePicture.TRANSLATOR);
		MySettings.addTranslator(PageBackground.TRANSLATOR);
		MySettings.addTranslator(PageLayoutDAO.TRANSLATOR);
		MySettings.addTranslator(PictureBorderDAO.TRANSLATOR);
		MySettings.addTranslator(PictureHolder.TRANSLATOR);
		MySettings.addTranslator(PictureHolderRoundRectangle.TRANSLATOR);
		MySettings.addTranslator(PictureHolderRectangle.TRANSLATOR);
		MySettings.addTranslator(PictureHolderEllipse.TRANSLATOR);
		MySettings.addTranslator(Caption.TRANSLATOR);
		MySettings.addTranslator(BookTemplateDAO.TRANSLATOR);
		MySettings.addTranslator(BookTemplateSummary.TRANSLATOR);
		MySettings.addTranslator(ImageColorOpsVector.TRANSLATOR);
		MySettings.addTranslator(BookThemeDAO.TRANSLATOR);
		MySettings.addTranslator(ContentDef.TRANSLATOR);
		
		//specify content policy
		ContentManager.getInstance();
		// The ContentManager instance is obtained and its default policy set before the
		// constructor asks it for the layouts directory.
		ContentManager.setDefaultPolicy();

		// With fewer than two arguments the run ends with exit status 0 before anything is
		// written; arguments past the second are ignored.
		if(args.length < 2)
		{
			System.out.println("Please specify two files to merge.");
			System.exit(0);
		}
		
		MergeLayouts merger = new MergeLayouts();
		merger.merge(args[0], args[1]);
	}
	
	public MergeLayouts()
	{
		layoutsDAO = new PageLayoutDAO();
		
		//create destination directory for merged layouts file if necessary
		File outputDir = new File(ContentManager.getInstance().getLayoutsDir() + File.separator + "merged");
		// mkdir creates only this last directory level, so the layouts directory itself must
		// already exist.
		if(outputDir.exists() == false)
			outputDir.mkdir();
		
		//initialize output file
		outputFile = new File(outputDir.toString() + File.separator + outputFileName);
	}
	
	/**
	 * Merge two layout files
	 */
	public void merge(String file1, String file2)
	{
		//get layouts from first file
		File layouts1File = new File(ContentManager.getInstance().getLayoutsDir() + File.separator + file1);
		System.out.println("merging layouts from file " + layouts1File.getAbsolutePath());
		// System and user file are both set to this input so neither still refers to a file from
		// an earlier step.
		layoutsDAO.setSystemFile(layouts1File);
		layoutsDAO.setUserFile(new File(ContentManager.getInstance().getLayoutsDir() + File.separator + file1));
		Vector<PageLayout> layouts1 = layoutsDAO.retrieveLayouts("SYSTEM_LAYOUTS");
		
		//get layouts from second file
		File layouts2File = new File(ContentManager.getInstance().getLayoutsDir() + File.separator + file2);
		System.out.println("with layouts from file " + layouts2File.getAbsolutePath());
		layoutsDAO.setSystemFile(layouts2File);
		layoutsDAO.setUserFile(new File(ContentManager.getInstance().getLayoutsDir() + File.separator + file2));
		Vector<PageLayout> layouts2 = layoutsDAO.retrieveLayouts("SYSTEM_LAYOUTS");
		
		//create a new empty layouts file to receive the merged layouts
		layoutsDAO.setSystemFile(outputFile);
		layoutsDAO.setActiveFile(outputFile);
		layoutsDAO.createLayoutsFile();

		// i starts at 1 and rises after each save, so i - 1 is the count printed: for 3 layouts i
		// ends at 4 and 3 is printed.
		int i = 1;
		int total = layouts1.size();
		System.out.println("--- Processing layouts from file " + ContentManager.getInstance().getLayoutsDir() + File.separator + file1);
		for(PageLayout l : layouts1)
		{
			// Every layout has its name cleared and its type set to 1 before saving.
			l.setName(null);
			l.setType(1);
			layoutsDAO.save(l, false);
			i++;
		}
		System.out.println("--- Finished processing " + (i - 1) + " layouts from file " + file1);
		// Drops the local reference to the first set once it is saved, so it can be collected
		// while the second set is written.
		layouts1 = null;
		System.gc();
		
		i = 1;
		total = layouts2.size();
		System.out.println("--- Processing layouts from file " + ContentManager.getInstance().getLayoutsDir() + File.separator + file2);
		// Saved after the first file's layouts; a layout present in both files is saved twice,
		// since nothing compares them.
		for(PageLayout l : layouts2)
		{
			l.setName(null);
			l.setType(1);
			layoutsDAO.save(l, false);
			i++;
		}
		System.out.println("--- Finished processing " + (i - 1) + " layouts from file " + file2);

		System.out.println("--- Finished merging layouts.");
		System.out.println("--- Merged layouts saved in " + outputFile.toString());
	}
}
