/*
 * Callback that receives a vector of files together with a list of integer indexes.
 */
package com.bridevik.photobook.wizard;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

public interface LayoutMapReceiver 
{

	void setLayoutMAp( Vector<File> files, ArrayList<Integer> indexes );
	
}
