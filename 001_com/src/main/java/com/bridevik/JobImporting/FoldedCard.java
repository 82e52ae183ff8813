/*
 * Renders a four-panel folded card: each FlatPage2JPG call renders one source page twice, cropped
 * to a different half, and names each JPEG by its panel number. Source page 1 gives panels 1 and
 * 4, and source page 2 gives panels 2 and 3. specialBleedTreatment sets the half-sheet crop box
 * that doBleed applies before each render.
 */
package com.bridevik.JobImporting;

import com.jniwrapper.AnsiString;
import com.jniwrapper.DoubleFloat;
import com.jniwrapper.Int32;
import com.jniwrapper.Parameter;

import java.io.File;

public class FoldedCard extends ExportPDF2JPG
{
	private static FoldedCard folderCards = null;
	protected FoldedCard() throws ImportJobException
	{
	}
	
	/**
	 * Builds the object once but calls forEachInstance every time, so each call replaces the
	 * static InstanceID.
	 */
	public static FoldedCard getInstance() throws ImportJobException
	{
		if(folderCards == null)
		{
			folderCards = new FoldedCard();
		}
		forEachInstance();
		return folderCards;
	}
	/**
	 * Portrait splits the width and landscape splits the height. Portrait example with width 612,
	 * height 792, left 9 and bottom 9: panels 1 and 3 get left 306 and right 603, panels 2 and 4
	 * get left 9 and right 306, and all four get bottom 9 and top 783. Other orientation values
	 * leave doBleed's edges unchanged.
	 */
	@Override
	void specialBleedTreatment(JobImporter jobImporter, int nPage, double left, double bottom, double right, double top, 
							  double width, double height, DoubleFloat dLeft, DoubleFloat dBottom, DoubleFloat dRight, DoubleFloat dTop) 
    {
		if(jobImporter.getProperties().nOrientation == 1)// portrait orientation
		{
			// Crop to the left or right half of the sheet depending on the panel.
			if(nPage == 4 ||nPage == 2)
			{
				right = width / 2.0;
			}
			else if(nPage == 3 || nPage == 1)
			{
				right = width - left;
				left = width / 2.0;
			}
			dRight.setValue(right);
			dLeft.setValue(left);
			top = height - bottom;
			dTop.setValue(top);
			dBottom.setValue(bottom);
		}
		else if(jobImporter.getProperties().nOrientation == 2)//Landscape
		{
			// Example with height 612 and bottom 9: panels 2 and 4 get bottom 306 and top 603,
			// while panels 1 and 3 keep bottom 9 and get top 306.
			if(nPage == 4 || nPage == 2)
			{
				top = height - bottom;
				bottom = height / 2.0;
			}
			else if(nPage == 3 || nPage == 1)
			{
				top = height / 2.0;
			}
			dTop.setValue(top);
			dBottom.setValue(bottom);
			right = width - left;
			dRight.setValue(right);
			dLeft.setValue(left);
		}
    }
	
	/**
	 * Finds orgPage, crops it for panel nPage and renders it to jpgFname. Returns the native
	 * result, which is 1 on success, or -18 when the page is not found. Results 2 and 0 throw
	 * codes -11 and -10.
	 */
	protected long Page2JPG(JobImporter jobImporter, int orgPage, int nPage, String jpgFname, boolean bToRemoveBleed) 
														throws ImportJobException
	{
		long ret = -18; 
		// First, find the page we want to render.
		Int32 retRender = new Int32();
		Int32 jniPage = new Int32(orgPage);
		pageRef = new Int32();
		
		_QuickPDFDAFindPage.invoke(pageRef, new Parameter[] { InstanceID, fileHandle, jniPage });

		if (pageRef.getValue() != 0L)
		{
			doBleed(jobImporter, nPage, bToRemoveBleed);
			
			// Now that we've positioned to the page, render the page
	    	// into a JPEG file.
			           
	    	AnsiString ansiJpgFname = new AnsiString(jpgFname);
	    	int nDPI = 300;// 300 dpi - "fine" resolution
	    	if(jobImporter != null)
	    		nDPI = jobImporter.getDPI();
	    	_QuickPDFDARenderPageToFile.invoke(retRender, new Parameter[] { InstanceID, fileHandle, pageRef, new Int32(1), new Int32(nDPI), ansiJpgFname });

	    	ret =  retRender.getValue();
	    	
	    	if (ret == 1L)
	    	{
	    		if(JobImporter.m_debug)
	    			System.out.println(jpgFname + " - The page was rendered correctly and the image file was saved to disk");
	    	}
	    	else if (ret == 2L)
	    	{
	    		ImportJobException exception = new ImportJobException("The file could not be written to disk");
				exception.setErrCode(-11);
				throw exception;
	    	}
	    	else if (ret == 0L)
	    	{
	    		ImportJobException exception = new ImportJobException("PDF lib - The page could not be rendered");
				exception.setErrCode(-10);
				throw exception;
	    	}
		}
		return ret;
	}
	
	/**
	 * The time is recorded for any returned result, but tagging and the progress report happen
	 * only on success.
	 */
	long InsideFlatPage2JPG(String strPDF_File, JobImporter jobImporter, int orgPage, int page, File dstDir, boolean bToRemoveBleed) throws ImportJobException
	{
		long ret = 0;
		long startTime = System.currentTimeMillis();
		String jpgFname = getJPG_fname(strPDF_File, dstDir.getAbsolutePath(), page);
		ret = Page2JPG(jobImporter, orgPage, page, jpgFname, bToRemoveBleed);
		if(ret ==1)
		{
			tagJpgDoNotEnhance(jpgFname);
			updateMainThread(jobImporter, strPDF_File, page, jpgFname);
		}
		long endTime = System.currentTimeMillis();
		
		long totalTime = endTime - startTime;
		if(jobImporter != null)
			jobImporter.addFileTimes(page, totalTime);
		if(JobImporter.m_debug)
			System.out.println("Total time for page # " + page + " is: " + totalTime);
		return ret;
	}

	/**
	 * Any page other than 1 renders source page 2. The value returned is the second panel's
	 * result.
	 */
	@Override
	long FlatPage2JPG(String strPDF_File, JobImporter jobImporter, int page, File dstDir, boolean bToRemoveBleed, int actualPage) throws ImportJobException
	{
		long ret = 0;
		if (!dstDir.exists())
		{
			if (!dstDir.mkdir())
			{
				ImportJobException exception = new ImportJobException("Failed to create destination directory");
				exception.setErrCode(-20);
				throw exception;
			}
		}
		
		if(page==1)
		{
			// source page 1 holds panels 1 and 4
			ret = InsideFlatPage2JPG(strPDF_File, jobImporter, 1, 1, dstDir, bToRemoveBleed);
			ret = InsideFlatPage2JPG(strPDF_File, jobImporter, 1, 4, dstDir, bToRemoveBleed);
		}
		else
		{
			// source page 2 holds panels 2 and 3
			ret = InsideFlatPage2JPG(strPDF_File, jobImporter, 2, 2, dstDir, bToRemoveBleed);
			ret = InsideFlatPage2JPG(strPDF_File, jobImporter, 2, 3, dstDir, bToRemoveBleed);
		}
		return ret;
	}
}
