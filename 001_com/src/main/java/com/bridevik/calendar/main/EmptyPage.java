/*
 * Holds the page index it was created for and has the template fill its elements for that index.
 */
package com.bridevik.calendar.main;

public class EmptyPage extends Page
{
	int fPageIndex;
	
	public EmptyPage(int mIndex, PageManager theYear)
	{
        super(theYear);
        fPageIndex = mIndex;
        GetTemplate().CreateEmptyPage(fEllements, mIndex);
    }
	                
    public int GetPageIndex()
    {
        return fPageIndex;
    }
}
