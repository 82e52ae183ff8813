package com.bridevik.JobImporting;

import com.jniwrapper.DefaultLibraryLoader;

import java.util.List;
import java.util.Properties;

/**
 * This class responsible to import an external digilab job by loading it's pdf file.
 *
 */
public class ImportBridevikJob {
	
	// Status of decryption functionality
	public static final int DECRYPTION_NO_PROCESS				   = 0;
	/**
	 * Only DECRYPTION_PROCESS_JUST_STARTED unlocks the progress queries below (page list, last
	 * page, current file); every other status makes them return their empty or zero result.
	 */
	public static final int DECRYPTION_PROCESS_JUST_STARTED        = 1;
	public static final int DECRYPTION_DONE_START_COPYING_PROCESS  = 2;
	public static final int DECRYPTION_COPYING_PROCESS_DONE        = 3;
	
	// the default folder name to use when there is no other folder is given 
	// to drop files into bridevik.
	static public String m_strDigilabName = new String("Digi-labs drop" + java.io.File.separator);

	/**
	 * This method will initiate the default folder to drop images to bridevik.
	 */
	private static void initBridevikFolder(){
		// verify that a storage directory path exist.
		if (ImportJobBase.getStorageDirectory() == null){	
			// get temporary directory
			Properties prop = System.getProperties();
			// The folder is the named sub-folder of the tmpdir.
			String m_strJobDropFolder =prop.getProperty("java.io.tmpdir");
			m_strJobDropFolder = new java.io.File(m_strJobDropFolder, m_strDigilabName).getPath(); 					
			// Besides recording the path, this creates the folder when nothing exists there yet.
			setStorageDirectory(m_strJobDropFolder);
		}
 
	}
	
	private static void setStorageDirectory(String dir){
		ImportJobBase.setStorageDirectory(dir);
	}
	
	public static void addDecryptionKey(String key){
		initBridevikFolder();	
		// get keys from a file
		try {
			// Loads the stored keys first because adding a key rewrites the whole keys file from
			// memory; skipping this would drop keys saved earlier. A missing keys file is ignored.
			ImportJobBase.getKeysFromFile();
		} catch (ImportJobException e) {}
		ImportJobBase.addDecryptionKey(key);	
	}
	
	public static void removeDecryptionKey(String key){
		initBridevikFolder();	
		// The keys file is rewritten after the removal, so a removed key stays removed on the next
		// load from file.
		ImportJobBase.removeDecryptionKey(key);
	}
	
		
	/**
	 * register the working directory as a library path, prepare the storage folder,
	 * load the stored keys and create a new job importer.
	 * @return - the id of the new job importer
	 */
	public static int Init(){
		Properties prop = System.getProperties();
		String strCurrWorkingDir = prop.getProperty("user.dir");
		
		// The working directory is added to the JNIWrapper library search path before any importer
		// is created.
		DefaultLibraryLoader.getInstance().addPath(strCurrWorkingDir);		
		initBridevikFolder();
		// get keys from a file
		try {
			// The storage folder must be set first, since loading keys throws when it is null. A
			// missing or unreadable keys file is ignored and the keys already in memory are kept.
			ImportJobBase.getKeysFromFile();
		} catch (ImportJobException e) {}
		JobImporter importer = new JobImporter();
		return importer.getID();		
	}
	
	/**
	 * call this method after the end user picked the job to open (the bridevik pdf file).
	 * 
	 * @param fileToOpen - string represent the bridevik pdf file (with full path)
	 * 
	 * @return - 0 if success else error code (<0)
	 */

	public static int startLoadFile(int refID, String fileToOpen){
		// Stays -1 both for an unknown refID and when importJob returns false.
		int errCode = -1;
		
		JobImporter jobImporter = JobImporter.getJobByID(refID);
		
		if (jobImporter != null){			
			// start the loading process.
			try {
				if (jobImporter.importJob(fileToOpen)){
					errCode = 0;
				}				
			} catch (ImportJobException e) {
				System.out.println(e.getReason());
				// Exceptions whose code was never set report -1, the same as an unknown job.
				errCode = e.getErrCode();	// from new exception
			}
		}
		return (errCode);
		
	}

	/**
	 * signify that we are done with bridevik component.
	 * @return
	 */
	public static int endLoadFile(int refID){			
		int errCode = 0;
		try {
			// An unknown refID is reported through the exception's code rather than by a lookup
			// here.
			JobImporter.removeJobByID(refID);
		} catch (ImportJobException e) {
			errCode = e.getErrCode();	// from new exception
		}			
		return (errCode);
	}
	
	/**
	 * get a property from the job object.
	 * 
	 * @param propertyKey - key of the property
	 * @return - the value of the required property. if the job is not found then 
	 * the PropertyKey is returned
	 */	
	public static String getProperty(int refID, String propertyKey){
		// On an unknown job the very same String object is returned, which getProperty_NumOfPages
		// checks by reference.
		String ret = propertyKey;	// in case of an error						
		JobImporter jobImporter = JobImporter.getJobByID(refID);
		
		if (jobImporter != null){
			ret = jobImporter.getProperty(propertyKey);			
		}
		return ret;						
	}
	
	/**
	 * get the app version property
	 * @return - property value or - JobProperties.m_strPropAppVersion if the job is not found.
	 */
	public static String getProperty_AppVersion(int refID){
		return getProperty(refID, JobProperties.m_strPropAppVersion);		
	}
	
	/**
	 * get the channel id property
	 * @return - property value or - JobProperties.m_strPropChannelId if the job is not found.
	 */
	public static String getProperty_ChannelID(int refID){
		return getProperty(refID, JobProperties.m_strPropChannelId);
	}

	/**
	 * get the product id property
	 * @return - property value or - JobProperties.m_strPropProductID if the job is not found.
	 */
	public static String getProperty_ProductID(int refID){
		return getProperty(refID, JobProperties.m_strPropProductID);		
	}
	
	/**
	 * get the number of pages in the loaded job
	 * @return - property value or a negative error number
	 */	
	public static int getProperty_NumOfPages(int refID){
		int noOfPages = 0;
		String strNumOfPages = getProperty(refID, JobProperties.m_strPropNumOfPagesInJob);
		// Reference comparison is used on purpose: only the unchanged argument object means "job
		// not found", while a stored value with the same text does not match. -1 and -15 are
		// INVALID_JOB_ID and MISSING_PROPERTY_KEY.
		if (strNumOfPages == JobProperties.m_strPropNumOfPagesInJob){
			noOfPages = -1;		// couldn't find the job.
		}
		else if (strNumOfPages == null){
			noOfPages = -15;	// couldn't find property.
		}
		else{
			// A non-numeric stored value throws NumberFormatException to the caller.
			noOfPages = Integer.parseInt(strNumOfPages);
		}
		return noOfPages;		
	}
	
	/**
	 * get the output type property value
	 * @return - property value or -1 if failed
	 * 
	 */
	public static int getProperty_OutputType(int refID){
		
		int outputType = -1;
		JobImporter jobImporter = JobImporter.getJobByID(refID);
		
		if (jobImporter != null){
			JobProps jobProp = jobImporter.getProperties();
			outputType = jobProp.outputType;			
		}
		return outputType;
	}


	/**
	 * get the Orientation
	 * @return - property value or -1 if failed
	 * 
	 */
	public static int getProperty_Orientation(int refID){
	
		int nOrientation = -1;
		
		JobImporter jobImporter = JobImporter.getJobByID(refID);
		if (jobImporter != null){
			JobProps jobProp = jobImporter.getProperties();
			nOrientation = jobProp.nOrientation;			
		}
		return nOrientation;
	}	
	
	/**
	 * set the DPI for the to be generated thumnails.
	 * @param valDPI - DPI value
	 * @return 0 on success, -1 if the job is not found
	 */
	public static int setDPI(int refID, int valDPI){
		int errCode = 0;	
		JobImporter jobImporter = JobImporter.getJobByID(refID);
		
		if (jobImporter == null){
			errCode = -1;
		}
		else {
			jobImporter.setDPI(valDPI);
		}		
		return errCode;	
	}
	
	/**
	 * write to std out different timing data about the loaded job (if one was loaded).
	 * @return - 0 on success, -1 if the job is not found.
	 */
	public static int printTimingData(int refID){
		int errCode = 0; 
		JobImporter jobImporter = JobImporter.getJobByID(refID);
		
		if (jobImporter == null){
			errCode = -1;
		}
		else {
			jobImporter.printFileTimes();
		}		
		return errCode;	
	}

	/**
	 * copy the thumbnail  files of a loaded job	to a request folder
	 * @param targetfolder 
	 * @return - 0 on success, -1 if the job is not found, else the error code of the failure.
	 */
	public static int getThumbnail(int refID, String targetfolder){
		int errCode = 0; 
		JobImporter jobImporter = JobImporter.getJobByID(refID);
		
		if (jobImporter == null){
			errCode = -1;
		}
		else {
			try {				 
				jobImporter.getThumbnail(targetfolder);
			} catch (ImportJobException e) {
				errCode = e.getErrCode();
			}
		}		
		return errCode;	
	}

	/**
	 * set the remove bleed input.
	 * @param bRemoveBleed - true when bleed needs to be removed else false
	 * @return
	 */
	
	public static int setRemoveBleed(int refID, boolean bRemoveBleed){
		int errCode = 0;
		JobImporter jobImporter = JobImporter.getJobByID(refID);
		
		if (jobImporter == null){
			errCode = -1;
		}
		else {
			jobImporter.setRemoveBleed(bRemoveBleed);
		}
		return errCode;				
	}	
	
	/**
	 * check if the loaded job is a single size job, that contains one side of the paper only.
	 * @return
	 */
	public static int isSingleSideProduct(int refID){
		int errCode = 0; 
		JobImporter jobImporter = JobImporter.getJobByID(refID);
		
		if (jobImporter == null){
			errCode = -1;
		}
		else {			
			boolean ret = jobImporter.isSingleSideProduct();
			// Result is 1 for single-sided, 0 for not, -1 for an unknown job.
			if(ret == true){errCode = 1;}					
		}		
		return errCode;						
	}	
	
	/**
	 * set the jpg compression value. the more you compress the jpg the lesser 
	 * is the quality
	 * 
	 * @param nCompression - number between 1...100 when 1 represent the maximum compression 
	 * and 100 no compression
	 * 
	 * @return 0 for valid value of nCompression (if in range 1...100) else minus error code and
	 * not change in nCompression.
	 * 
	 */
	public static int setJpgCompression(int refID, int nCompression){
		int errCode = 0; 
		
		// The range is checked before the job lookup, so a value outside 1..100 gives -2 even for
		// an unknown refID.
		if (nCompression >= 1 && nCompression <= 100){
			JobImporter jobImporter = JobImporter.getJobByID(refID);
			
			if (jobImporter == null){
				errCode = -1;
			}
			else {
				jobImporter.setJpgCompression(nCompression);									
			}					
		}
		else{
			errCode = -2;
		}
		return errCode;	
	}
	
	
	/**
	 * decrypt a bridevik job to a requested folder.
	 * 
	 * @param targetfolder - the destination folder
	 * 
	 * @return - 0 for successful copy and decrypt, -1 if the job is not found, else the error code
	 * of the failure. 
	 */

	
	public static int decrypt(int refID, String targetfolder, int format){
		int errCode = 0; 
		JobImporter jobImporter = JobImporter.getJobByID(refID);		
		if (jobImporter == null){
			errCode = -1;
		}
		else {
			try {				 
				jobImporter.getJobFiles(targetfolder, format);
			} catch (ImportJobException e) {
				errCode = e.getErrCode();
			}
		}		
		return errCode;		
	}	
	
	
	/**
	 * Decrypt a bridevik job to a requested folder. The decryption is done in a wrapper who
	 * facilitate non blocking for the caller. Use methods pertain to that wrapper.
	 * 
	 * @param targetfolder - the destination folder
	 * 
	 * @return - 0 if the decryption thread was started, -1 if the job is not found. 
	 */	
		
	public static int startDecrypt(int refID, String targetfolder, int format){
		int errCode = 0; 
		JobImporter jobImporter = JobImporter.getJobByID(refID);		
		if (jobImporter == null){
			errCode = -1;
		}
		else {
			// create the thread that runs the decryption
			jobImporter.m_decryptThread = new DecryptThread ();
			
			// Parameters must be set before start() so the thread never runs without its job and
			// target.
			jobImporter.m_decryptThread.setParams(refID, jobImporter, targetfolder, format);
			
			// Set the status of the copy process and start the thread
			jobImporter.setCurrConvertedStatus(DECRYPTION_PROCESS_JUST_STARTED);
					
			jobImporter.m_decryptThread.start();								
		}		
		return errCode;
	}
		
	
	/**
	 * get the current copy and decryption status
	 * 
	 * @return the status of the copy process (one of the DECRYPTION_* values),
	 * or -1 if the job is not found.
	 *
	 */
	public static int getDecryptingStatus(int refID){
		// -1 cannot be mistaken for any DECRYPTION_* value, which are all 0 to 3.
		int errCode = -1; 
		JobImporter jobImporter = JobImporter.getJobByID(refID);	
		
		if (jobImporter != null){
			errCode = jobImporter.getCurrConvertedStatus();
		}
		
		return errCode;
	}	

	/**
	 * get a list of all the files that had been written in the destination folder
	 * @return list of files that were written by the rasterize process
	 */
	public static List<RenderedJpgs> getListOfNewJpgFiles(int refID){
		List<RenderedJpgs> ret = null;
		
		int errCode = getDecryptingStatus(refID);
		// Returns null in every other status, including after copying is done.
		if(errCode == DECRYPTION_PROCESS_JUST_STARTED){
			JobImporter jobImporter = JobImporter.getJobByID(refID);		
			if (jobImporter != null){
				// now get the new list of converted pages.
				ret = jobImporter.getListConvertedPages();					
			}			
		}
		
		return (ret);
	}
	

	/**
	 * get the last page that had been copied to the destination folder
	 * @return the page (positive value) that had been copied.
	 * error code is in case that an error occured or no page number
	 */
	public static int getDecryptedPage(int refID){
		int errCode = 0;
				
		errCode = getDecryptingStatus(refID);
		// While decrypting, the page number of the last converted entry is returned; for example,
		// entries for pages 1..4 give 4.
		if(errCode == DECRYPTION_PROCESS_JUST_STARTED){
			errCode = 0;
			JobImporter jobImporter = JobImporter.getJobByID(refID);		
			if (jobImporter != null){
				// now get the new list of converted pages.
				List<RenderedJpgs> list = jobImporter.getListConvertedPages();
				int size = list.size();
				if (size > 0){
					RenderedJpgs last = list.get(size -1);
					errCode = last.m_page;					
				}
			}			
		}		
		else if(errCode != -1){
			// just to be sure that in any other case 
			errCode = 0;
		}
		return (errCode);
	}
	
	/**
	 * get the decrypted file name (absolut file name, include full path)
	 * @return the decrypted file name or null in case of an error or in case that
	 * no file was decrypted yet.
	 */
	public static String getDecryptedFile(int refID){
		String strDecryptedFile = null;
		int errCode = 0;
					
		errCode = getDecryptingStatus(refID);
		if(errCode == DECRYPTION_PROCESS_JUST_STARTED){
			JobImporter jobImporter = JobImporter.getJobByID(refID);		
			if (jobImporter != null){
				// now get the currently converted file.
				strDecryptedFile = jobImporter.getCurrConvertedFile();					
			}			
		}
		
		return (strDecryptedFile);
	}
	
	
	/**
	 * wait for the a next page to be copied.
	 * @return - the page number or in case of any kind of problem a negative error code		
	 */	
	public static int waitForNextPage(int refID){
		int errCode = -1;
		JobImporter jobImporter = JobImporter.getJobByID(refID);
		
		if (jobImporter != null){
			errCode = jobImporter.waitForNextPage();			
		}
		
		return (errCode);
		
	}

	/**
	 * get the decryption results, an error code or success
	 * @return decryption results, or -1 if the job is not found
	 */
	public static int getDecryptionResults(int refID){
		int errCode = -1;
		JobImporter jobImporter = JobImporter.getJobByID(refID);

		if (jobImporter != null){
			errCode = jobImporter.getDecryptionResults();			
		}

		return errCode;
		
	}
	
	/**
	 * signify that the usage of the bridevik component is over.
	 */
	public static void Exit(){
		// After this every earlier refID is unknown and the per-job calls return -1.
		JobImporter.removeAllJobs();		
	}
	
}
