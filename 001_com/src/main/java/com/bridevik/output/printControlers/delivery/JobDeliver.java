/*
 * Defines a contract for delivering a finished print job: deliverOrder takes the frame, files,
 * info file, metadata and IDs, and setProductFamily sets the product family.
 */
package com.bridevik.output.printControlers.delivery;

import java.awt.Component;
import java.io.File;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;

public interface JobDeliver {
	
	public void deliverOrder(JFrame parentframe, Component parent, String preferedJobID, Vector filelist, File infoFile, 
							NameMapper nameMapper, Map metaData, int appID, int appVersion, Number productID, Number jobTypeID, String jobPrefix) throws Exception;
	public void setProductFamily(int productFamily);

}
