/*
 * Carries a reason string and an error flag; the no-argument form stays unflagged until SetErrMsg,
 * so it can be built early and thrown only when IsErr.
 */
package com.bridevik.utils.imaging.ImageOps.RedEyeReduction;

public class RedEyeReductionException extends Exception
{
	String strReason = new String("");	
	private boolean m_bIsErr = false;
	
	public RedEyeReductionException()
	{
		
	}
	
	public RedEyeReductionException(String reason)
	{
		m_bIsErr = true;
		strReason = reason;
	}
	
	void SetErrMsg(String str)
	{
		m_bIsErr = true;
		strReason = str;
	}
	
	public boolean IsErr()
	{
		return m_bIsErr;
	}
	
	public String GetReason()
	{
		return strReason;
	}
	
}
