package com.bridevik.utils;

/**
 * A Product serves as a proxy hiding certain implementation details.
 * 
 */
public interface Product
{
/**
 * GET THE ProductID
 */
	public int getProductID ();
/**
 * 
 * @return the name of the thing to target
 */	
	public String getName ();
/**
 * @return an info string describing the product
 */
	public String toInfoString();
}
