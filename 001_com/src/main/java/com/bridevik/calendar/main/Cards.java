package com.bridevik.calendar.main;

/**
 * Page manager for cards. Every page it builds is an EmptyPage.
 */
public class Cards extends PageManager implements Cloneable
{
	/**
	 * Create a new instance of Cards
	 * 
	 * @param theCanvas
	 *            The calendar canvas that will hold it
	 */
	public Cards(DrawingPane theCanvas)
	{
        super(theCanvas, 0, 3);
    }
    /**
     * Copy constructor used by doClone to bind the copy to another canvas.
     */
    public Cards(Cards inCards, DrawingPane theCanvas)
    {
        super(inCards, theCanvas);
    }
    
    public PageManager doClone(DrawingPane theCanvas)
    {
        return new Cards(this, theCanvas);
    }

	public Page BuildPage(int pageIndex)
	{
		return new EmptyPage(pageIndex, this);
	}
}
