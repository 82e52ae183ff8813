/*
 * Holds a raw Map of wrap settings that callers read or replace whole.
 */
package com.bridevik.plugins.galleryWrap;

import java.util.Map;

public class WrapInfo
{
	Map info;

	public WrapInfo(Map wrapInfo)
	{
		this.info = wrapInfo;
	}

	public Map getInfo()
	{
		return info;
	}

	public void setInfo(Map info)
	{
		this.info = info;
	}
	
	
}
