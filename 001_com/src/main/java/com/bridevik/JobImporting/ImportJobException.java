package com.bridevik.JobImporting;

/**
 * JobException exception class used by @see ImportJobBase and it's derived classes when 
 * needed.
 *
 */
public class ImportJobException  extends Exception{
	
	// Error messages
	public static String IMPORT_JOB_ERR_NO_STORAE_DIR = ("Storage directory was not initialized, please"
			+ " call ImportDigilabJob.setStorageDirectory");
	
	public static String IMPORT_JOB_ERR_KEYS_CANNOT_OPEN = ("No key from the list of keys is able to open the job");
	
	/**
	 * Message strings pair with the numeric codes below of the same name.
	 */
	public static final String PDF_LIB_FUNCTION_FAILED_QuickPDFCreateLibrary = "An instance of Quick PDF Library could not be created";
	public static final String STR_PDF_LIB_MISSING_DLL = "QuickPDFDLL0723.dll The specified module could not be found";
	public static final String STR_PDF_LIB_PAGE_FAILED_RENDER = "PDF lib - The page could not be rendered";
	public static final String STR_PDF_LIB_FILE_FAILED_WRITTEN = "The file could not be written to disk";
	
	public static final String STR_FAILED_COPY_JPG_FILE = "Failed to copy JPG file to destination directory";
	public static final String STR_FAILED_CREATE_DEST_DIR = "Failed to create destination directory";
	
	// Error numbers
	public static final int INVALID_JOB_ID  					=   -1;
	/**
	 * All codes are negative so the facade can return them in place of 0 (success) or a page
	 * number; -1 and -15 are also written as literals there.
	 */
	public static final int FAILED_TO_FIND_PATH 				= 	-2;
	public static final int JOB_NOT_IN_THE_LIST					=   -3;
	public static final int PROPERTY_FILE_NOT_FOUND				=	-4;		
	public static final int FAILED_LOAD_PDF_LIB 				= 	-5;
	public static final int PDF_LIB_MISSING_FUNCTION			=   -6;
	public static final int CODE_PDF_LIB_FUNCTION_FAILED_QuickPDFCreateLibrary = -7;
	public static final int FAILED_COPY_JOB_FILES				=	-8;
	public static final int PDF_LIB_MISSING_DLL					=	-9;
	public static final int PDF_LIB_PAGE_FAILED_RENDER			=	-10;
	public static final int PDF_LIB_FILE_FAILED_WRITTEN			=	-11;
	public static final int FAILED_COPY_THUMBNAIL_FILES			=	-12;
	public static final int ERR_KEYS_CANNOT_OPEN				=	-13;
	public static final int THUMBNAIL_FILE_ALREADY_EXIST_IN_DEST_FOLDER = -14;
	public static final int MISSING_PROPERTY_KEY				= 	-15;
	public static final int NOT_IN_DECRYPTION_STATUS			= 	-16;
	public static final int CODE_PDF_LIB_FUNCTION_FAILED_QuickPDFUnlockKey = -17;
	public static final int CODE_PDF_LIB_FUNCTION_FAILED_QuickPDFDAFindPage = -18;	
	public static final int FAILED_COPY_JPG_FILE = -19;
	public static final int FAILED_CREATE_DEST_DIR = -20;
	
	private static final long serialVersionUID = 1L;
	
	public static final String PDF_LIB_FUNCTION_FAILED_QuickPDFUnlockKey = "Failed to unlock the library key";
	
	private String m_strReason = new String(""); 	
	boolean m_bIsErr = false;
	/**
	 * -1 by default, so any exception thrown without setErrCode, such as those from ImportJobBase,
	 * reads as an unknown job.
	 */
	int m_nErrCode = -1; 
	
	public ImportJobException(){		
	}	
	
	public ImportJobException(String reason){
		// The reason is not passed to the Exception superclass, so getMessage() is null; use
		// getReason() for the text.
		SetReason(reason);		
	}	

	/**
	 * set the reason for the exception (normally would be err.getMessage as input)
	 * @param reason
	 */
	public void SetReason(String reason){
		m_strReason = reason;
		m_bIsErr = true;
	}
	
	/**
	 * get the reason of the exception.
	 * @return a string message for the exception.
	 */
	public String getReason(){
		return m_strReason;
	}

	/**
	 * set the error code to be an external source may use it.
	 * @param errCode
	 */
	public void setErrCode(int errCode){
		m_nErrCode = errCode;
	}
	
	/**
	 * return the code of the exception
	 * @return
	 */
	public int getErrCode(){
		return m_nErrCode;
	}
}
