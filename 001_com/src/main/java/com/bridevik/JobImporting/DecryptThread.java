/*
 * Runs a job importer's getJobFiles on its own thread and records the result as an error code and
 * a reason that callers read once the thread has ended. setDecryptStateChanged and
 * waitForDecryptStateChanged form a separate notify/wait handshake on this thread object, with a
 * 30-second limit on each wait.
 */
package com.bridevik.JobImporting;

public class DecryptThread  extends Thread
{

	int m_refID;
	JobImporter m_jobImporter = null;
	String m_targetfolder = null;
	int m_format;
	boolean m_bWasException = false;
	int m_errCode = 0;
	String m_strException = null;
	
	/**
	 * Must be called before start(), because run reads these fields only once; if no importer is
	 * set, run ends with code -1.
	 */
	public void setParams( int refID, JobImporter jobImporter, String targetfolder, int format  )  
   	{
   		m_refID = refID;
		m_jobImporter = jobImporter;
		m_targetfolder = targetfolder;
		m_format = format;
	}
	
	public void run()
	{
		if( m_jobImporter == null )
		{
			m_errCode = -1;
			return;
		}
		
		try
		{
			// Zero means success; only an ImportJobException replaces it.
			m_errCode = 0;
			m_jobImporter.getJobFiles( m_targetfolder, m_format );
		}
		catch( ImportJobException e )
		{
     		m_bWasException = true;
    		e.printStackTrace();
    		m_errCode = e.getErrCode();
    		m_strException = e.getReason();
    		// A failure also sets the importer's current conversion status to "no process".
    		m_jobImporter.setCurrConvertedStatus(ImportBridevikJob.DECRYPTION_NO_PROCESS);
    	}
	}
	
	/**
	 * Returns 0 on success, -1 when no importer was set, or the exception's own code; read it
	 * after the thread has finished, for example after join().
	 */
	public int getDecryptionResults()
	{
		return m_errCode;
	}
			
	synchronized void setDecryptStateChanged()
	{
		notify();    
	}
	
	synchronized void waitForDecryptStateChanged()
	{
		try
		{
			// Returns on notify, after 30000 ms, or spuriously, and the caller can't tell which,
			// so it must check the state itself afterwards.
			wait(30000);
		}
		catch (InterruptedException e)
      	{
        	e.printStackTrace();
      	}
	}
	
}
