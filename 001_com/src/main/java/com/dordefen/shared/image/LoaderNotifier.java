/*
 * Callback passed with a load request: setBusy reports whether a load is pending, and updateImage
 * delivers one of the status codes below with a message and file.
 */
package com.dordefen.shared.image;

import java.io.File;

public interface LoaderNotifier {
	
	public static final int kImageLoaded = 1;
	public static final int kLoading = 2;
	public static final int kErrorLoading = 3;
	
	public void updateImage(int status, String msg, File file);
	public void setBusy(boolean busy);

}
