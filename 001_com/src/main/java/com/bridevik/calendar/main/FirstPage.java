package com.bridevik.calendar.main;

/**
 * A page the template fills with its first-page elements; it reports index -1, before the numbered
 * pages.
 */
public class FirstPage extends Page
{    
    public FirstPage(PageManager aYear)
    {
        super(aYear);
        GetTemplate().CreateFirstPage(fEllements);
    }
    
	public int GetPageIndex()
	{
		return -1;
	}
    
}
