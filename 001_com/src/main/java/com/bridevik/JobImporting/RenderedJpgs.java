/*
 * Pairs a rendered page number with its JPG file path.
 */
package com.bridevik.JobImporting;

final class RenderedJpgs {
	int m_page;
	String m_strJpgFile;
	
	RenderedJpgs()  {
		
	}
	
	RenderedJpgs(int page,  String jpgFile) {
		m_page = page;
		m_strJpgFile = jpgFile;
	}

}
