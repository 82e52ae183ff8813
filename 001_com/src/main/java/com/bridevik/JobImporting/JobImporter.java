/*
 * Imports an encrypted job archive and hands out its pages. Each new importer registers itself in
 * a static ID map, and importJob must run first: it finds a working key among ImportJobBase's
 * keys, unzips the archive into a fresh folder under the storage directory and reads PDF.xml into
 * JobProperties. getThumbnail then copies the PDF.jpg thumbnail out of that folder. getJobFiles
 * optionally renders pages to JPG and then copies the whole folder out, while per-page timings and
 * rendered-file entries build up in shared state. removeJobByID or removeAllJobs delete the
 * folder's files and drop the registry entry.
 */
package com.bridevik.JobImporting;

import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyZip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class JobImporter
{
	static boolean m_debug = false;
	/**
	 * Next ID to hand out; the shown code only ever increments it, so IDs are not reused within a
	 * process.
	 */
	static int m_nIDCounter = 0;
	/**
	 * Registry of live importers keyed by ID; entries stay until removeJobByID or removeAllJobs
	 * removes them.
	 */
	static HashMap<Integer, JobImporter> m_vectorAllJobs = new HashMap<Integer,JobImporter>();
	/**
	 * Holds -1 until setCorrectDecryptKeyFromVector stores the last key it parsed.
	 */
	long m_decrypetKey = -1;
	int m_nJobImporterID;
	/**
	 * Null until decyryptJob creates the unzip folder; cleanup and copying both depend on it.
	 */
	File jobFolder;
	String m_strJobFolder;
	String printType = "Oredr";
	JobProperties m_jobProperties = new JobProperties();
	
	DecryptThread m_decryptThread = null;
	
	private String m_currConvertedFile = null;
	/**
	 * getJobFiles sets 2 while copying and 3 when done; waitForNextPage blocks only while it is 1,
	 * a value set through setCurrConvertedStatus.
	 */
	private int m_currConvertedStatus = 0;
	List<RenderedJpgs> m_currRenderedJpgList = new <RenderedJpgs> ArrayList();
	int m_DPI = 300;
	TimingData m_timingData;
	int m_nCompression = -1;
	boolean m_bToRemoveBleed = false;
	
	 
	
	/**
	 * The ID is taken before the counter moves, so the first importer gets 0 and is findable
	 * through getJobByID right away.
	 */
	public  JobImporter() {
		m_nJobImporterID = m_nIDCounter;
		m_vectorAllJobs.put(m_nIDCounter, this);
		m_nIDCounter++;
		m_currRenderedJpgList.clear();
		/* for calculating the total time of embedded JPG extraction */
		m_timingData = null;
	}


	public int getID() {
		return m_nJobImporterID;
	}


	static JobImporter getJobByID(int id)  {
		return m_vectorAllJobs.get(id);
	}
	
	static void removeAllJobs() {
		for (JobImporter job : m_vectorAllJobs.values()) {
			if(job != null) {
				job.cleanJobDirectory();
			}
		}
		m_vectorAllJobs.clear();
	}
	public static final void brief_pause(long pms) {
		try { Thread.sleep(pms); } catch(Exception ex) { Debug.debug(ex); }
	  }
	

	/**
	 * Deletes files from last to first, making each writable and retrying up to 10 times with 200
	 * ms pauses, so about 2 s per stubborn file. Subfolders are not entered, so the final folder
	 * delete succeeds only when nothing is left inside.
	 */
	private void cleanJobDirectory() {
		if(jobFolder != null) {
		    File[] lstFiles = jobFolder.listFiles();
		    for (int i = lstFiles.length - 1; i >= 0 ; i--) {
		        
		        if(lstFiles[i].isFile()) {
		        		PortingVMLatest.setFileWritable( lstFiles[i]);
		            	boolean  bWasDeleted = false;
		            	for(int j = 0; j < 10; j++) {
			    	  		bWasDeleted = lstFiles[i].delete();
			        		if(bWasDeleted) {
			        			break;
			        		}
			        		brief_pause(200L);
		            	}
		        }
	
		    }
			jobFolder.delete();
		}
	}


	/**
	 * Returns 0 on success and throws error code -3 for an ID that is not registered.
	 */
	static int removeJobByID(int id) throws ImportJobException {
		int res = 0;
		JobImporter jobImporter = getJobByID(id);
		if(jobImporter != null) {
			jobImporter.cleanJobDirectory();
			m_vectorAllJobs.remove(id);

		} else {
			ImportJobException exception = new ImportJobException();
			exception.setErrCode(-3);
			throw exception;
		}
		return res;
	}


	public String getProperty(String propertyKey)	 {
		return m_jobProperties.getProperty(propertyKey);
	}


	public JobProps getProperties() {
		return m_jobProperties.m_jobProps;
	}



	/**
	 * Needs importJob to have set m_strJobFolder. Only one directory level is created (-20 if that
	 * fails), an existing target file is refused with -14 rather than overwritten, and I/O errors
	 * become -12.
	 */
	public  void getThumbnail(String targetfolder)throws ImportJobException {
		String strSrcThumbnailFile = m_strJobFolder + File.separator + "PDF.jpg";
		File thumbFile = new File(strSrcThumbnailFile);
		File dstDir = new File(targetfolder);
		try {
			if(!dstDir.exists()) {
				if(!dstDir.mkdir())
				{
					ImportJobException exception = new ImportJobException("Failed to create destination directory");
					exception.setErrCode(-20);
					throw exception;
				}
			}

			String strTargetThumbnailFile = targetfolder + File.separator + "PDF.jpg";
			File dstFile = new File(strTargetThumbnailFile);
			if(dstFile.exists()) {
				ImportJobException exception = new ImportJobException();
				exception.setErrCode(-14);
				throw exception;
			}
			copyFile(thumbFile, dstFile);
			
		} catch (IOException e) {
			ImportJobException exception = new ImportJobException(e.getMessage());
			exception.setErrCode(-12);
			throw exception;
		}
		
	}


	void getJobFiles(String targetfolder, int format) throws ImportJobException {
		if(m_timingData==null)
			m_timingData=new TimingData(m_DPI);
		File dstDir = new File(targetfolder);
		// Format 2 first renders pages to JPG into dstDir; the IsFoldingCard flag read from
		// PDF.xml picks which singleton exporter does it.
		if(format==2) {
			ExportPDF2JPG	exportPDF2JPG  = null;
			if( getProperties().bIsFoldingCard) {
				exportPDF2JPG = FoldedCard.getInstance();
			} else {
				exportPDF2JPG = NotFoldedCards.getInstance();
			}
			exportPDF2JPG.ConvertPDF_JobFiles2JPG(jobFolder, this, dstDir, m_nCompression,m_bToRemoveBleed);
			
		}

		m_currConvertedStatus = 2;
		try {
			// Runs for every format, so with format 2 the raw job files land beside the rendered
			// JPGs.
			copyDirectory(jobFolder, dstDir);
		} catch (IOException e) {
			ImportJobException exception = new ImportJobException(e.getMessage());
			exception.setErrCode(-8);
			throw exception;
		}
		
		m_currConvertedStatus = 3;
		m_currConvertedFile = null;
		
	}


	public void setJpgCompression(int nCompression){
		m_nCompression=nCompression;
	}
	
	public void setRemoveBleed(boolean bRemoveBleed){
		m_bToRemoveBleed=bRemoveBleed;
	}
	
	/**
	 * Keyed by page number; times given before TimingData exists are dropped.
	 */
	public void addFileTimes(int fnum,long time) {	
		if(m_timingData!=null)
			m_timingData.pages.put(fnum,time);
	}
	
	
	/**
	 * Assumes pages are numbered from 1 without gaps: with times only for pages 1 and 3, size is
	 * 2, the loops cover pages 1 and 2, page 3 is never shown and the average is page 1's time
	 * alone.
	 */
	public void printFileTimes(){
		if(m_timingData!=null){
			int pages=m_timingData.pages.size();

			
			if(pages>0){
				double sum=0.0;
				int countedPages=0;
				double avg;
				for(int i=1;i<=pages;++i){
					Long val=m_timingData.pages.get(i);
					if(val!=null){
						sum+=val;
						++countedPages;
					}
				}
				if(countedPages==0)
					avg=0.0;
				else
					avg=sum/countedPages;
				
				System.out.println("DPI="+m_timingData.m_dpi+" Compression="+ m_nCompression + " #pages="+pages+" Ave="+avg+" milliseconds per page");
				System.out.println("Extraction="+m_timingData.extraction+" milliseconds");
				System.out.println("Pages:");
				for(int i=1;i<=pages;++i)
					System.out.format("%,8d",i);
				System.out.format("\nTimes\n");
				for(int i=1;i<=pages;++i){
					Long val=m_timingData.pages.get(i);
					if(val!=null)
						System.out.format("%,8d",val.longValue());
					else
						System.out.format("%,8d",0L);
				}
				System.out.format("\n");
			}
		}
		
	}
	public int getDecryptionResults(){
		// -2 means no decrypt thread exists yet.
		int errCode = -2;
		if(m_decryptThread != null) {
			errCode = m_decryptThread.getDecryptionResults();	
		} 
		return errCode;
	}
	
	/**
	 * Returns -16 without waiting unless a decrypt thread exists and status is 1; otherwise it
	 * blocks until the thread reports a state change and returns 0.
	 */
	public int waitForNextPage(){
		int errCode = -16;
		
		if(m_decryptThread != null && getCurrConvertedStatus() == 1){
			errCode = 0;
			m_decryptThread.waitForDecryptStateChanged();
		}
		return errCode;
	}
	


	public List<RenderedJpgs> getListConvertedPages() {
		return m_currRenderedJpgList;
	}


	/**
	 * The list is cleared only in the constructor, so entries pile up across conversions on the
	 * same importer.
	 */
	public void setListConvertedPages(int page, String strFnameJpg) {
		m_currRenderedJpgList.add(new RenderedJpgs(page,strFnameJpg));
	}


	public void setCurrConvertedFile(String file) {
		m_currConvertedFile = file;
	}
	public String getCurrConvertedFile(){
		return m_currConvertedFile;
	}
	
	public int getCurrConvertedStatus() {
		return m_currConvertedStatus;
	}
	public void setCurrConvertedStatus(int status) {
		m_currConvertedStatus = status;
	}
	
	public void setDPI(int dpi)	{
		m_DPI = dpi;
	}
	public int getDPI() {
		return m_DPI;
	}
	
	
	/**
	 * Overwrites dst; the nested finally blocks close both streams even if the copy throws.
	 */
	void copyFile(File src, File dst) throws IOException {
	    InputStream in = new FileInputStream(src);
	    try {
	    OutputStream out = new FileOutputStream(dst);
	    try {
	    // Transfer bytes from in to out
	    byte[] buf = new byte[1024];
	    int len;
	    // read returns -1 at end of file; a zero-length read just writes nothing.
	    while ((len = in.read(buf)) >= 0) {
	        out.write(buf, 0, len);
	    }
	    } finally {
	    out.close();
	    }
	    } finally {
	    in.close();
	    }
	}
	
	/**
	 * Recurses for folders and creates each missing target folder (the mkdir result is ignored);
	 * plain files are overwritten through copyFile.
	 */
	public void copyDirectory(final File srcDir, final File dstDir) throws IOException {
	    if (srcDir.isDirectory()) {
	    	if(!dstDir.exists()) {
	    		dstDir.mkdir();
	    	}
	        final String[] children = srcDir.list();
	        for (int i = 0; i < children.length; i++) {
	            copyDirectory(new File(srcDir, children[i]),
	                    new File(dstDir, children[i]));
	        }
	    } else {
	    	copyFile(srcDir, dstDir);
	    }

	}


	protected boolean  importJob(String fileToOpen) throws ImportJobException {
		boolean ret = false;
		long startTime = System.currentTimeMillis();
		ret =     decyryptJob(fileToOpen);
		long endTime = System.currentTimeMillis();
		long totalTime = endTime - startTime;
		/* for calculating total time of the decryption */
		if(m_timingData==null)
			m_timingData=new TimingData(m_DPI);
		// Stores how long decryption and unzipping took, in milliseconds, for printFileTimes'
		// Extraction line.
		m_timingData.extraction = totalTime;
		if(m_debug) {
			System.out.println( "Total time for decryption " + totalTime);
		}
		
		// Properties are read only after a successful unzip, because the method needs jobFolder.
		if(ret)
		{
			m_jobProperties.readPropertiesFromFile(jobFolder);
		}
		return ret;
	}


	/**
	 * Tries keys in list order. Entries that Long.decode rejects are skipped; it accepts decimal,
	 * 0x or # hex and leading-zero octal.
	 */
	private int setCorrectDecryptKeyFromVector(File file) throws ImportJobException {
		int i;
		int partnerKey = -1;
		
		Vector<String>  vectorKeys = ImportJobBase.getVectorKeys();
		long checkValue = 26796;
		
		for( i = 0; i < vectorKeys.size(); i++) {
    		String decryptKey = vectorKeys.get(i);
        	Long valLong;
        	try {
        		valLong = Long.decode(decryptKey);
        	} catch (NumberFormatException e) {
        		continue;
        	}
    		m_decrypetKey = valLong.longValue();
   			partnerKey = EncryptedFileInputStream.getPartnerFromValue( (int)m_decrypetKey);
			if(EncryptedFileInputStream.shouldDecrypt( file, partnerKey, checkValue)) {
				break;
			}
    	}
    	// The index reaches the list size only when no key passed the check, which includes an
    	// empty list, and that case throws -13.
    	if(i == vectorKeys.size()) {
    		ImportJobException exception = new ImportJobException(ImportJobException.IMPORT_JOB_ERR_KEYS_CANNOT_OPEN);
    		exception.setErrCode(-13);
    		throw exception;
    	}
    	return partnerKey;
	}


	private boolean decyryptJob(String fileToOpen) throws ImportJobException {
		boolean result = false;
		File file = new File(fileToOpen);
		String strJobDropFolder = ImportJobBase.getStorageDirectory();
		
		File uploads = new File(strJobDropFolder);
		long checkValue = 26796;
		if(file != null)
		{
   			int partnerKey = setCorrectDecryptKeyFromVector(file);
   			// We got here cause we found the correct decryption key.
			try {
				// Strips the last extension, so "job.zip" gives "job"; a name like ".hidden" has
				// its dot at index 0 and is kept whole.
				String folderName = (file.getName().lastIndexOf(".") > 0) ? file.getName().substring(0, file.getName().lastIndexOf(".")) : file.getName();
				jobFolder = new File(uploads, folderName);
				int index = 1;
				// Avoids clashing with earlier imports: job, then job1, job2 and so on.
				while (jobFolder.exists()) {
					jobFolder = new File(uploads, folderName + index++);
				}
				jobFolder.mkdir();
				m_strJobFolder = jobFolder.getAbsolutePath(); 
				MyZip zip = new MyZip();
				zip.setEncrypt((new Date().getTime() & ~0L), partnerKey, checkValue);
				zip.unzip(file, jobFolder);
				result = true;
			} catch(Exception e) {
				result = false;
				ImportJobException jobException = new ImportJobException(e.getMessage());
				jobException.setErrCode(-2);
				throw jobException;
			}
		}
		
		return result;
	}
	
	boolean isSingleSideProduct() {
		return m_jobProperties.m_jobProps.bIsSingleSideProduct;
	}
}
