/*
 * Renders the pages of a job's PDF files into JPEG images through a native PDF library called with
 * JNIWrapper. The constructor loads the library and its entry points into static fields, and
 * forEachInstance must then create and unlock an instance before any file work.
 * ConvertPDF_JobFiles2JPG sets the JPEG quality and walks the job's PDFs. PDF_File2JPG_Files opens
 * each PDF and passes its pages to the subclass's FlatPage2JPG, which relies on the helpers here.
 * The open file handle and current page reference sit in instance fields, so one object converts
 * one file at a time.
 */
package com.bridevik.JobImporting;

import com.jniwrapper.AnsiString;
import com.jniwrapper.DefaultLibraryLoader;
import com.jniwrapper.DoubleFloat;
import com.jniwrapper.Function;
import com.jniwrapper.Int32;
import com.jniwrapper.Library;
import com.jniwrapper.LibraryNotFoundException;
import com.jniwrapper.NoSuchFunctionException;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Properties;

public abstract class ExportPDF2JPG
{
	/**
	 * initLibrary loads nothing while this is non-null, so every object shares the same function
	 * handles below.
	 */
	static Library _library = null;
	static Function _QuickPDFCreateLibrary;
	static Function _QuickPDFUnlockKey;
	static Function _QuickPDFDAOpenFile;
	static Function _QuickPDFDAFindPage;
	static Function _QuickPDFDARenderPageToFile;
	static Function _QuickPDFDACloseFile;
	static Function _QuickPDFDAGetPageCount;
	static Function _QuickPDFDASetPageBox;
	static Function _QuickPDFDAGetPageBox;
	static Function _QuickPDFDAHasPageBox;
	static Function _QuickPDFDAGetPageHeight;
	static Function _QuickPDFDAGetPageWidth;
	static Function _QuickPDFSetJPEGQuality;
	static AnsiString m_strKey;
	/**
	 * Static handle from the create call and the first argument of every later native call; each
	 * forEachInstance call replaces it for all objects.
	 */
	static Int32 InstanceID;
	/**
	 * Handle of the PDF opened by PDF_File2JPG_Files; it is valid for page work only between that
	 * open and the close in its finally block.
	 */
	Int32 fileHandle;
	/**
	 * Set when a subclass finds a page, and read by doBleed, so a page must be found before
	 * doBleed runs.
	 */
	Int32 pageRef;
	/**
	 * When true, PDF_File2JPG_Files skips every even page; ConvertPDF_JobFiles2JPG copies it from
	 * the importer.
	 */
	boolean singleSideProduct = false;
	
	protected ExportPDF2JPG() throws ImportJobException
	{
		initLibrary();
		m_strKey = new AnsiString("YOUR_QUICKPDF_LICENSE_KEY");
	}
	
	/**
	 * Creates a new native instance and unlocks it with m_strKey, which a constructor must already
	 * have set. A zero handle throws code -7, and any unlock result other than 1 throws code -17.
	 */
	public static void forEachInstance() throws ImportJobException
	{
		InstanceID = new Int32();
		_QuickPDFCreateLibrary.invoke(InstanceID, new Parameter[0]);
		
		if (InstanceID.getValue() == 0L)
		{
			ImportJobException exception = new ImportJobException("An instance of Quick PDF Library could not be created");
			exception.setErrCode(-7);
			throw exception;
		}
		
		// Unlock the key for this instance.
		Int32 retJNI = new Int32();
		_QuickPDFUnlockKey.invoke(retJNI, new Parameter[] { InstanceID, m_strKey });
		if (retJNI.getValue() != 1L)
		{
			ImportJobException exception = new ImportJobException("Failed to unlock the library key");
			exception.setErrCode(-17);
			throw exception;
		}
	}
	
	/**
	 * Does its loading only on the first call and then returns true. A missing library throws code
	 * -9, and a missing entry point throws code -6 with that entry point's name.
	 */
	private boolean initLibrary() throws ImportJobException
	{
		boolean ret=false;

		if(_library == null)
		{
			try
			{
				// Load QuickPDFDLL0723 from the "bin" directory under the working directory.
				Properties prop = System.getProperties(); 		   
				String strCurrWorkingDir = prop.getProperty("user.dir");
				// For example, a user.dir of C:\app adds C:\app\bin to the library search path.
				strCurrWorkingDir += File.separator + "bin";
				DefaultLibraryLoader.getInstance().addPath(strCurrWorkingDir);
	    		_library = new Library("QuickPDFDLL0723", (byte)2);
				
				if (_library == null)
				{
					ImportJobException exception = new ImportJobException();
					exception.setErrCode(-5);
					throw exception;
				}
				// Import all the Quick PDF Library entry points that we need.
				try
				{
					_QuickPDFCreateLibrary = _library.getFunction("QuickPDFCreateLibrary");
					_QuickPDFUnlockKey = _library.getFunction("QuickPDFUnlockKey");
					_QuickPDFDAOpenFile = _library.getFunction("QuickPDFDAOpenFile");
					_QuickPDFDAFindPage = _library.getFunction("QuickPDFDAFindPage");
					_QuickPDFDARenderPageToFile = _library.getFunction("QuickPDFDARenderPageToFile");
					_QuickPDFDACloseFile = _library.getFunction("QuickPDFDACloseFile");
					_QuickPDFDAGetPageCount = _library.getFunction("QuickPDFDAGetPageCount");
					
					_QuickPDFDASetPageBox = _library.getFunction("QuickPDFDASetPageBox");
					_QuickPDFDAGetPageBox = _library.getFunction("QuickPDFDAGetPageBox");
					_QuickPDFDAHasPageBox = _library.getFunction("QuickPDFDAHasPageBox");
					_QuickPDFDAGetPageHeight = _library.getFunction("QuickPDFDAGetPageHeight");
					_QuickPDFDAGetPageWidth = _library.getFunction("QuickPDFDAGetPageWidth");
					
					_QuickPDFSetJPEGQuality = _library.getFunction("QuickPDFSetJPEGQuality");
				}
				catch (NoSuchFunctionException e)
				{
					System.out.println(e.getMessage());
					ImportJobException exception = new ImportJobException("PDF library function is missing: " + e.getMessage());
					exception.setErrCode(-6);
					throw exception;
				}
			}
			catch(LibraryNotFoundException e)
			{
				ImportJobException exception = new ImportJobException("QuickPDFDLL0723.dll The specified module could not be found");
				exception.setErrCode(-9);
				throw exception;
			}
		}
		
		if(_library != null)
		{
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Builds the output path from the target directory, a file separator and a file name. For
	 * example, ("front.pdf", "D:\\out", 3) gives "D:\\out\\3.jpg" on Windows. The name is kept
	 * only when the text from the separator index to ".pdf" is exactly "cover". A bare "cover.pdf"
	 * gives "cover.jpg", but a path with a separator keeps that separator in the text, so it gets a
	 * page number. Returns null when the name has no ".pdf".
	 */
	protected String getJPG_fname(String strPDF_File, String strTargetDir, int nPage)
	{
		String strFullPathJPG = null;
		String strFnameJPG = null;
		int idxBackSlash = strPDF_File.lastIndexOf("\\");
		if(idxBackSlash == -1)
			idxBackSlash = strPDF_File.lastIndexOf(":");
		if(idxBackSlash == -1)
			idxBackSlash = 0;
		if(idxBackSlash != -1)
		{
			int idxExt = strPDF_File.lastIndexOf(".pdf");
			if(idxExt>-1)
			{
				strFnameJPG = strPDF_File.substring(idxBackSlash, idxExt);
				if(!strFnameJPG.matches("cover"))
					strFnameJPG = String.valueOf(nPage);
				strFnameJPG +=".jpg";
				
				strFullPathJPG = strTargetDir;
				strFullPathJPG += File.separator;
				strFullPathJPG += strFnameJPG;
			}
		}
		return strFullPathJPG;
	}
	
	/**
	 * Reports the finished page to the importer. When a decrypt thread exists, it flags a state
	 * change and pauses 100 ms per page; an interrupt is printed and ends the pause. A null
	 * importer makes it do nothing.
	 */
	protected void updateMainThread(JobImporter jobImporter, String strPDF_File, int nPage, String jpgFname)
	{
		if(jobImporter != null)
		{
			jobImporter.setCurrConvertedFile(strPDF_File);
			jobImporter.setListConvertedPages(nPage, jpgFname);
			
			if(jobImporter.m_decryptThread != null)
			{
				try 
				{
					jobImporter.m_decryptThread.setDecryptStateChanged();
					Thread.sleep(100);
				} catch (InterruptedException e1) 
				{
					e1.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Reads the whole JPEG into memory, tags it through ExifWriter, and writes the tagged bytes
	 * back over the file. I/O errors are printed, not thrown.
	 */
	protected void tagJpgDoNotEnhance(String jpgFname)
	{
		byte[] buf = null;
		File file = new File(jpgFname);
		FileInputStream fin = null;
		try 
		{
			fin = new FileInputStream(file);
		
			int sizeFile = (int)file.length();
			buf = new byte[sizeFile];
			fin.read(buf);
			fin.close();
			
			buf = ExifWriter.tagImage(buf, ExifWriter.kCutomeRenderedTag);
			
			FileOutputStream fout = new FileOutputStream(jpgFname);
			fout.write(buf);
			fout.flush();
			fout.close();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Hook that receives the raw bleed values and the page size. It must leave the final crop
	 * edges in dLeft, dBottom, dRight and dTop, which doBleed then applies.
	 */
	abstract void specialBleedTreatment(JobImporter jobImporter, int nPage, double left, double bottom, double right, double top, 
											double width, double height, DoubleFloat dLeft, DoubleFloat dBottom, DoubleFloat dRight, DoubleFloat dTop);
	
	/**
	 * Works out the crop box for the page in pageRef and writes it to the page before rendering.
	 * With a TrimBox, the TrimBox edges are read; otherwise the importer's nBleed gives a uniform
	 * inset. If bToRemoveBleed is false, the left and bottom values passed on are zeroed, while
	 * the DoubleFloat edges keep what was read or computed.
	 */
	protected void doBleed(JobImporter jobImporter, int nPage, boolean bToRemoveBleed)
	{	
		double left = 0, bottom = 0, right = 0, top = 0;
		
   		// check if we have a TrimBox 
		Int32 ret = new Int32();
		int trimBox = 4; // TrimBox enumerator
		int cropBox = 2; // Crop Box enumerator
		Int32 idxBox = new Int32(trimBox);
		_QuickPDFDAHasPageBox.invoke(ret, new Parameter[] { FoldedCard.InstanceID, fileHandle, pageRef, idxBox });
		
		DoubleFloat dLeft = new DoubleFloat(); 
		DoubleFloat dBottom = new DoubleFloat(); 
		DoubleFloat dWidth = new DoubleFloat(); 
		DoubleFloat dHeight = new DoubleFloat(); 
		DoubleFloat dRight = new DoubleFloat(); 
		DoubleFloat dTop = new DoubleFloat(); 
		
		_QuickPDFDAGetPageHeight.invoke(dHeight, new Parameter[] { InstanceID, fileHandle, pageRef });
		_QuickPDFDAGetPageWidth.invoke(dWidth, new Parameter[] { InstanceID, fileHandle, pageRef });
		double height = dHeight.getValue();
		double width = dWidth.getValue();
		
		if (ret.getValue() == 1L) // We have a TrimBox
		{	
			// Each call fills one DoubleFloat, and the final Int32 selects which value of the box
			// comes back.
			_QuickPDFDAGetPageBox.invoke(dLeft, new Parameter[] { InstanceID, fileHandle, pageRef, idxBox, new Int32(0) });
			_QuickPDFDAGetPageBox.invoke(dTop, new Parameter[] { InstanceID, fileHandle, pageRef, idxBox, new Int32(1) });
			_QuickPDFDAGetPageBox.invoke(dBottom, new Parameter[] { InstanceID, fileHandle, pageRef, idxBox, new Int32(5) });
			_QuickPDFDAGetPageBox.invoke(dRight, new Parameter[] { InstanceID, fileHandle, pageRef, idxBox, new Int32(4) });
			left = dLeft.getValue();
			bottom = dBottom.getValue();
			top = dTop.getValue();
			right = dRight.getValue();
			if(!bToRemoveBleed)
			{
				left = bottom = 0.0;
			}
		}
		else
		{
			// With a null importer or a bleed of zero, the local left, bottom, right and top all
			// stay 0 when they reach the hook.
			if(jobImporter != null)
			{
				int nBleed = jobImporter.getProperties().nBleed; 
				if(nBleed > 0)
				{
					left = nBleed;
					bottom = nBleed;
					if(!bToRemoveBleed)
						left = bottom = 0;
					dLeft.setValue(nBleed);
					dBottom.setValue(nBleed);
					// Example: nBleed 9 on a 612 x 792 page gives dLeft 9, dBottom 9, dRight 603
					// and dTop 783, while the locals right and top stay 0. A page no larger than
					// the bleed leaves dRight and dTop unset here.
					if(width > nBleed && height > nBleed)
					{
						dRight.setValue(width - nBleed);
						dTop.setValue(height - nBleed);
					}
				}
			}
		}
		specialBleedTreatment(jobImporter, nPage, left, bottom, right, top, width, height, 
							  dLeft, dBottom, dRight, dTop);
		Int32 ret1 = new Int32();
		_QuickPDFDASetPageBox.invoke(ret1, new Parameter[] { InstanceID, fileHandle, pageRef, new Int32(cropBox), dLeft, dBottom, dRight, dTop });
		ret1.getValue();
	}
	
    /**
     * Copies the JPEG into dstDir under the same file name and returns the destination's absolute
     * path. An IOException from the copy throws code -19.
     */
    protected String CopyJpgToDest(JobImporter jobImporter, String jpgFname, File dstDir) throws ImportJobException
	{
    	String strName = null;
		try
		{
			File jpgOrgFile = new File(jpgFname);
			File jpgDestFile = new File(dstDir, jpgOrgFile.getName());
			strName = jpgDestFile.getAbsolutePath();
			jobImporter.copyFile(jpgOrgFile, jpgDestFile);
		} 
		catch (IOException e)
		{
			e.printStackTrace();
			ImportJobException exception = new ImportJobException("Failed to copy JPG file to destination directory");
			exception.setErrCode(-19);
			throw exception;
		}
		return strName;
	}
	
    /**
     * Hook that renders one source page. page is the 1-based page in the PDF, and actualPage
     * counts only the pages that were not skipped.
     */
    abstract long FlatPage2JPG(String strPDF_File, JobImporter jobImporter, int page, File dstDir, boolean bToRemoveBleed, int actualPage) throws ImportJobException;
    
	/**
	 * Opens strTmpDir joined with strPDF_File and renders its pages. The file is closed even when
	 * a page throws. If the open returns a zero handle, nothing is rendered and no error is
	 * raised; the returned value is always 0.
	 */
	public int PDF_File2JPG_Files(String strPDF_File, String strTmpDir, JobImporter jobImporter, File dstDir, boolean bToRemoveBleed) throws ImportJobException
	{
		int ret = 0;

		String strFullPath = strTmpDir;
		strFullPath += File.separator;
		strFullPath+=strPDF_File;
		AnsiString ansiPDF_name = new AnsiString(strFullPath);

		// Open the PDF file
		fileHandle = new Int32();

		_QuickPDFDAOpenFile.invoke(fileHandle, new Parameter[] { InstanceID, ansiPDF_name, new Pointer.Void() });

		long nHandle = fileHandle.getValue();

		if (nHandle != 0L)
		{
			Int32 numOfPagesParam = new Int32();
			_QuickPDFDAGetPageCount.invoke(
					numOfPagesParam,
					new Parameter[] { InstanceID, fileHandle });

			long numOfPages = numOfPagesParam.getValue();
			int actualPage = 1;

			// Render each page of the PDF file into an JPEG image 
			try
			{
			// Example: a 5-page file with singleSideProduct set renders pages 1, 3 and 5, with
			// actualPage 1, 2 and 3.
			for (int page = 1; page <= numOfPages; page++)
			{
				if(singleSideProduct && page%2 == 0)
				{
					continue;
				}
				FlatPage2JPG(strPDF_File, jobImporter, page, dstDir, bToRemoveBleed, actualPage);
				actualPage++;
			}
			}
			finally
			{
			// Close the PDF file.
			Int32 retClose = new Int32();
			_QuickPDFDACloseFile.invoke(
				retClose,
				new Parameter[] { InstanceID, fileHandle });
			}
		}
		return ret;
	}

	/**
	 * Converts every .pdf in strJobDir except cover.pdf, which is matched ignoring case. The
	 * single-side flag and the JPEG quality are set once before the first file, so both apply to
	 * every file in the run; an nCompression of -1 leaves the quality as it is.
	 */
	public void ConvertPDF_JobFiles2JPG(File strJobDir, JobImporter jobImporter, File dstDir, int nCompression, boolean bToRemoveBleed) throws ImportJobException
	{
		FilenameFilter filter = new FilenameFilter()
		{
	        public boolean accept(File dir, String name) 
	        {
	        	// The match is case-sensitive, so a name ending in .PDF is not listed.
	        	return name.endsWith(".pdf");
	        }
		};
		
		singleSideProduct = jobImporter.isSingleSideProduct();
		if(nCompression != -1)
		{
			Int32 ret = new Int32(0);
			_QuickPDFSetJPEGQuality.invoke(ret,
					new Parameter[] { InstanceID, new Int32(nCompression) });
		}
		// Creates only the last directory level; FlatPage2JPG in FoldedCard checks again and
		// throws when it cannot create it.
		if(!dstDir.exists())
			dstDir.mkdir();
		
		String pdfFiles[] = strJobDir.list(filter);
		for(int i=0; i<pdfFiles.length; i++)
		{
			if(pdfFiles[i].compareToIgnoreCase("cover.pdf")!=0)
			{
				PDF_File2JPG_Files(pdfFiles[i], strJobDir.getPath(), jobImporter, dstDir, bToRemoveBleed);
			}
		}
	}
}
