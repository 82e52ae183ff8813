/*
 * Renders pages of a job PDF to JPG files for cards that do not fold, through one lazily created
 * shared exporter. FlatPage2JPG makes the output folder and names the file. It then calls
 * Page2JPG, which looks up the page and renders it through native PDF functions held by the base
 * class. On success it tags the JPG and reports it to the importer, and the page time is always
 * recorded.
 */
package com.bridevik.JobImporting;

import com.jniwrapper.AnsiString;
import com.jniwrapper.DoubleFloat;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;

import java.io.File;

/**
 * Class for managing encoder for turning pdf into jpg files.
 * 
 *
 */
public class NotFoldedCards extends ExportPDF2JPG {

	private static NotFoldedCards folderCards = null;

	NotFoldedCards() throws ImportJobException {

	
	}

	/**
	 * forEachInstance runs on every call, not just when the instance is first built.
	 */
	public static NotFoldedCards getInstance() throws ImportJobException {
		if (folderCards == null) {
			folderCards = new NotFoldedCards();
		}
		forEachInstance();  // From ExportPDF2JPG
		return folderCards;
	}

	
	/**
	 * Mirrors the left and bottom margins onto the right and top, e.g. width 600 and left 20 give
	 * right 580.
	 */
	@Override
	void specialBleedTreatment(JobImporter jobImporter,int nPage,
			double left, double bottom, double right, double top, double width,
			double height, DoubleFloat  dLeft, DoubleFloat  dBottom, DoubleFloat  dRight, DoubleFloat  dTop) {

		right = width - left;
		dRight.setValue( right);;

		top = height - bottom;
		dTop.setValue( top);
		dLeft.setValue( left);;
		dBottom.setValue( bottom);
	}
	
	
	

	/**
	 * Returns -18 when the page lookup yields 0, in which case nothing is rendered. A render
	 * result of 1 is success, 2 throws -11 and 0 throws -10; any other value is returned as it is.
	 * DPI comes from the importer, or 300 without one.
	 */
	protected long Page2JPG(JobImporter jobImporter, int nPage,
			String jpgFname,   boolean bToRemoveBleed) throws  ImportJobException {
		long ret =  -18;
		Int32 retRender =  new Int32();
		Int32 jniPage =  new Int32(nPage);
		pageRef =  new Int32();
		// get a page ref
		_QuickPDFDAFindPage.invoke(pageRef, new Parameter[] { InstanceID,
				fileHandle, jniPage });
		 if(pageRef.getValue() != 0) {

			 doBleed(jobImporter,nPage, bToRemoveBleed);

			 
			// render the page to the JPG file
		    AnsiString ansiJpgFname =  new AnsiString(jpgFname);
			 int nDPI;
			 nDPI = jobImporter != null ?  jobImporter.getDPI() : 300;
			
			_QuickPDFDARenderPageToFile.invoke(retRender, new Parameter[] {  InstanceID, fileHandle, pageRef,  
							new Int32(1), new Int32(nDPI), ansiJpgFname });
		
			
			ret = retRender.getValue();
			
			
			if (ret == 1) {
				if(JobImporter.m_debug) {
					System.out
							.println(jpgFname + " - The page was rendered correctly and the image file"
									+ " was saved to disk");
				}
			} else if (ret == 2) {
				ImportJobException exception = new ImportJobException("The file could not be written to disk");
				exception.setErrCode(-11);
				throw exception;
			} else if (ret == 0) {
				ImportJobException exception = new ImportJobException("PDF lib - The page could not be rendered");
				exception.setErrCode(-10);
				throw exception;
			}
		 }
		 return ret;
	}

	
	

	/**
	 * page picks the PDF page to render, while actualPage names the JPG and keys the timing entry.
	 * Tagging and reporting happen only when rendering returned 1.
	 */
	@Override
	long FlatPage2JPG(String strPDF_File, JobImporter jobImporter,
			int page, File dstDir, boolean bToRemoveBleed, int actualPage) throws  ImportJobException {
		long ret = 0;
		if(!dstDir.exists()) {
			if(!dstDir.mkdir())
			{
				ImportJobException exception = new ImportJobException("Failed to create destination directory");
				exception.setErrCode(-20);
				throw exception;
			}
		}

		long startTime = System.currentTimeMillis();
		
		String jpgFname = getJPG_fname(strPDF_File,
				dstDir.getAbsolutePath(), actualPage);
		
		ret = Page2JPG(jobImporter,  page, jpgFname, bToRemoveBleed);
		if(ret == 1) {
			tagJpgDoNotEnhance( jpgFname);
			updateMainThread(jobImporter, strPDF_File,actualPage, jpgFname);
		}
		long endTime = System.currentTimeMillis();
		long totalTime = endTime - startTime;
		/* calculate how much time is needed to export a single file */
		if(jobImporter != null)
		{
			jobImporter.addFileTimes(actualPage/*the actual page*/,totalTime);
		}
		
		if(JobImporter.m_debug) {
			System.out.println( "Total time for page # " + page + " is: " + totalTime) ;
		}
		
		return ret;
	}
	

	
}
