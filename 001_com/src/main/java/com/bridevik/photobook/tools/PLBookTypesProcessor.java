/*
 * Command-line tool that builds one master list of book types from the bookTypes.xml files kept
 * one per subdirectory of a working directory, then reports how each file's types differ from that
 * master. makeMasterFile keeps the first type seen for each product ID, sorts them by ID and saves
 * them to the master file. findDifferences reloads the master and compares field by field each
 * type that shares a product ID with it. Both passes use one BookTypesDAO whose file is switched
 * between reads, and the second pass relies on the first having left it pointing at the master
 * file.
 */
package com.bridevik.photobook.tools;

import com.dordefen.shared.storage.MySettings;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.photobook.content.ContentDef;
import com.bridevik.photobook.dao.BookProjectDAO;
import com.bridevik.photobook.dao.BookTemplateDAO;
import com.bridevik.photobook.dao.BookThemeDAO;
import com.bridevik.photobook.dao.BookTypesDAO;
import com.bridevik.photobook.dao.PageLayoutDAO;
import com.bridevik.photobook.domain.Book;
import com.bridevik.photobook.domain.BookProjectSummary;
import com.bridevik.photobook.domain.BookTemplateSummary;
import com.bridevik.photobook.domain.BookProduct;
import com.bridevik.photobook.domain.BookType;
import com.bridevik.photobook.domain.Caption;
import com.bridevik.photobook.domain.CoverType;
import com.bridevik.photobook.domain.FirstPageType;
import com.bridevik.photobook.domain.Page;
import com.bridevik.photobook.domain.PageBackground;
import com.bridevik.photobook.domain.PagePicture;
import com.bridevik.photobook.domain.PictureHolder;
import com.bridevik.photobook.domain.PictureHolderEllipse;
import com.bridevik.photobook.domain.PictureHolderRectangle;
import com.bridevik.photobook.domain.PictureHolderRoundRectangle;
import com.bridevik.photobook.domain.Spine;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.ui.PictureBorderDAO;
import com.bridevik.utils.imaging.ImageOps.ImageColorOpsVector;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Use this class to process a set of bookTypes.xml files hierarchically organized under a specified working directory.
 * The results are written to a master file located in a specified location.
 *
 */
public class PLBookTypesProcessor 
{
	/**
	 * Its file is set before each read and before the save, so every call acts on whatever was set
	 * last.
	 */
	BookTypesDAO bookTypesDAO = new BookTypesDAO();
	/**
	 * Relative paths, resolved against the process working directory; each subdirectory of
	 * workingDir is one label holding the file to read.
	 */
	File workingDir = new File("bookTypes");			//the working dir
	File master = new File("bookTypesMaster" + File.separator + "bookTypes.xml");
	/**
	 * Product IDs already taken into masterSet; as a TreeSet it also iterates them in ascending
	 * order, which gives the saved order.
	 */
	Set masterIDs = new TreeSet();
	/**
	 * Holds one type per product ID, in the order first seen.
	 */
	Vector<BookType> masterSet = new Vector<BookType>();

	public static void main(String[] args) 
	{
		//register the XML translators for our classes
		MySettings.addTranslator(BookProjectDAO.TRANSLATOR);
		MySettings.addTranslator(BookProjectSummary.TRANSLATOR);
		MySettings.addTranslator(Book.TRANSLATOR);
		MySettings.addTranslator(BookTypesDAO.TRANSLATOR);
		MySettings.addTranslator(BookProduct.TRANSLATOR);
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
		MySettings.addTranslator(Spine.TRANSLATOR);
		// the book types' defaults (gutter) come from the private label, read as the program's start reads it
		PrivateLabelManager.readPrivateLabelInfo(ApplicationSupport.getUserPLFile().exists() ? ApplicationSupport
				.getUserPLFile() : ApplicationSupport.getInstalledPLFile());
		
		PLBookTypesProcessor processor = new PLBookTypesProcessor();
		processor.process();
	}

	
	public void PLBookTypesProcessor()
	{
	}
	
	/**
	 * makeMasterFile must run first: it saves the master and leaves the DAO's file set to it,
	 * which is what findDifferences reads back.
	 */
	public void process()
	{
		makeMasterFile();
		findDifferences();
	}

	private void makeMasterFile()
	{
		//get all the files we need to process
		File[] labels = workingDir.listFiles();
		
		//process each file in the labels directory
		for(int i = 0; i < labels.length; i++)
		{
			System.out.print("Processing: " + (i+1) + ". " + labels[i].getName() + "\n");
			// Only the first entry listFiles returns in each label directory is read;
			// File.listFiles promises no order, so each directory should hold just the one file.
			File file = labels[i].listFiles()[0];
			bookTypesDAO.setFile(file);
			Vector plTypes = bookTypesDAO.retrieveTypes(false);
			Iterator iter = plTypes.iterator();
			while(iter.hasNext())
			{
				BookType type = (BookType)iter.next();
				// add returns false for an ID already present, so on a duplicate the type from the
				// earlier directory stays in the master and later ones are dropped.
				boolean added = masterIDs.add(type.getBookProduct().getProductID());		//add product ID to set if necessary
				if(added == true)
					masterSet.add(type);
			}
		}

		//create a sorted copy of the masterSet. We sort it according to its productID
		Vector<BookType> sortedTypes = new Vector<BookType>(masterSet.size());
		// The TreeSet yields IDs in ascending order, e.g. types found as 30, 10, 20 are saved as
		// 10, 20, 30; each ID is unboxed from Integer and looked up again in masterSet.
		Iterator iter = masterIDs.iterator();
		while(iter.hasNext())
		{
			int i = (Integer)iter.next();
			sortedTypes.add(bookTypesDAO.getByProductID(masterSet, i));
		}

		//save master set to the predetermined file
		bookTypesDAO.setFile(master);
		bookTypesDAO.save(sortedTypes);
		
		System.out.println("Master set processed.");
	}
	
	private void findDifferences()
	{
		// No file is set here: this reads the master file that makeMasterFile set last.
		Vector masterTypes = bookTypesDAO.retrieveTypes(false);
		
		//get all the files we need to process
		File[] labels = workingDir.listFiles();
		
		//process each file in the labels directory
		for(int i = 0; i < labels.length; i++)
		{
			System.out.print("Processing: " + (i+1) + ". " + labels[i].getName() + "\n");
			File file = labels[i].listFiles()[0];
			bookTypesDAO.setFile(file);
			Vector plTypes = bookTypesDAO.retrieveTypes(false);
			Iterator iter = plTypes.iterator();
			while(iter.hasNext())
			{
				BookType plType = (BookType)iter.next();
				// Label types whose product ID is absent from the master are skipped without
				// output.
				BookType masterType = bookTypesDAO.getByProductID(masterTypes, plType.getBookProduct().getProductID());
				if(masterType != null)
				{
					Map diff = 	findDifferences(masterType, plType);
					printDifferences(diff);
				}
			}
		}
	}
	
	/**
	 * Maps each differing field's name to the label's value, e.g. master maxPages 100 and label
	 * 120 give maxPages -> 120; an empty map means no difference was found.
	 */
	private Map findDifferences(BookType master, BookType pl)
	{
		Map result = new HashMap();
		if(master.getNumOfPages() != pl.getNumOfPages())	result.put("numOfPages", pl.getNumOfPages());
		if(master.getMaxPages() != pl.getMaxPages())	result.put("maxPages", pl.getMaxPages());
		if(master.getMinPages() != pl.getMinPages())	result.put("minPages", pl.getMinPages());
		if(master.getMaxPicsPerPage() != pl.getMaxPicsPerPage())	result.put("maxPicsPerPage", pl.getMaxPicsPerPage());
		if(master.getPageIncrement() != pl.getPageIncrement())	result.put("pageIncrement", pl.getPageIncrement());
		if(master.getCoverType().equals(pl.getCoverType()) == false)	result.put("coverType", pl.getCoverType());		//compare by value
		if(master.getSizeCorrectionX() != pl.getSizeCorrectionX())	result.put("sizeCorrectionX", pl.getSizeCorrectionX());
		if(master.getSizeCorrectionY() != pl.getSizeCorrectionY())	result.put("sizeCorrectionY", pl.getSizeCorrectionY());
		if(master.getGutterOffset() != pl.getGutterOffset())	result.put("gutterOffset", pl.getGutterOffset());
		if(master.includeCoverWithBookBlock() != pl.includeCoverWithBookBlock())	result.put("includeCoverWithBookBlock", pl.includeCoverWithBookBlock());
		// Only the spine width at index 0 is compared.
		if(master.getSpineWidth(0) != pl.getSpineWidth(0))	result.put("spineWidth", pl.getSpineWidth(0));
		// Objects.equals treats two null descriptions as equal and a null on one side only as a
		// difference.
		if(!Objects.equals(master.getDescription(), pl.getDescription()))	result.put("description", pl.getDescription());
		
		return result;
	}

	private void printDifferences(Map diff)
	{
		if(diff.isEmpty() == false)		//print if and only if we found some differences
		{
			// Keys come from a HashMap, so fields print in no fixed order.
			Iterator i = diff.keySet().iterator();
			while(i.hasNext())
			{
				String key = (String)i.next();
				System.out.print(key + " : ");
				System.out.println(diff.get(key));
			}
		}
	}
}
