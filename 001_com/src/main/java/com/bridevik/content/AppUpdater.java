package com.bridevik.content;

/**
 * Interface used by the different updater subapps that can update the product. 
 */
public interface AppUpdater 
{
	/** Updates the product. Returns true if successful */
	boolean update(ContentUpdater cu);
	
	/** Returns the domain of the updater. */
	String getDomain();
	
	/** Informs the updater that the remote archive is available.
	 * @param reset true if the updater should start anew */
	String notifyRemoteAvailable(boolean reset);
	
	
	/** Returns true if the updater needs remote content */
	boolean needsRemote();
	
	/** Returns true if the updater was executed. */
	boolean wasExecuted();
}
