/*
 * Carries one status report and passes it to the notifier's updateImage on the EDT through
 * SwingTools.safeInvokeLater; with a null notifier nothing happens, and anything thrown while
 * scheduling is dropped.
 */
package com.dordefen.shared.image;

import com.dordefen.shared.swing.SwingTools;

import java.io.File;

public class SwingUpdater {
	LoaderNotifier fNotifier;
	int fSstatus;
	String fMsg;
	File fFile;
   public SwingUpdater (LoaderNotifier notifier, int status, String msg, File file) {
		fNotifier = notifier;
		fSstatus = status;
		fMsg = msg; 
		fFile = file;
	}
   
   public void updateUI () {
	   try { 
		   if (fNotifier!=null) {
	    	  SwingTools.safeInvokeLater (new Runnable(){
								public void run() {
								 	fNotifier.updateImage(fSstatus, fMsg, fFile);
							}
		   				 });
		   }
	   }
	   catch (Throwable t) {
		   
	   }
   }
}
