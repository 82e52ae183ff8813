/*
 * Sends the auto-uploader's requests to the gallery server. It can list galleries by a numeric
 * status, set an event's upload status, check that an owner matches an event, and trigger a fetch
 * from a configured URL. Each query is a relative request string passed to the inherited
 * transaction helper, which returns the reply as text.
 */
package com.bridevik.plugins.webgalleries.autouploder.create;

import com.bridevik.plugins.webgalleries.autouploder.AutoGaleryCreation;
import com.bridevik.plugins.webgalleries.guplod.GalleriesHTTPUtils;

public class AutoCreateGalleriesHTTPUtils extends GalleriesHTTPUtils {

	/**
	 * Status codes sent to the server; CreateWorker polls for kUploadStatus and sets 0 once a
	 * gallery has been handled.
	 */
	protected static int kDoneStatus = 0;
	protected static int kGoogleDriveStatus = 1;
	protected static int kUploadStatus = 100;

	/**
	 * Returns one entry per reply line, blank lines included, or null when the transaction gives
	 * no reply.
	 */
	public String[] getGalleriesByStatus(int status) {
		String[] result = null;
		String request = "getgalleries.asp?status=" + status;
		String s = doTransaction(request, null, null);
		if (s != null) {
			result = s.split("\n");
		}
		return result;
	}
	
	public void setGalleryUploadStatus(String eventid, int status) {
		String request = "setgalleriesuploadstatus.asp?eventid="
				+ eventid + "&status=" + status;
		doTransaction(request, null, null);
	}

	public boolean validateGalleryOwnership(String eventid, String owner) {
		boolean result = false;
		String request = "validowner.asp?eventid=" + eventid + "&owner="
				+ owner;
		String s = doTransaction(request, null, null);
		// Only a trimmed reply starting with "true", in any case, counts as a match; replies
		// shorter than four characters fail the region match.
		if (s != null && s.trim().regionMatches(true, 0, "true", 0, 4)) {
			result = true;
		}
		return result;
	}
	
	public void fetchGalleryFromDrive() {
		// Reads the URL from the "drivefetchurl" setting, with a built-in fallback, and ignores
		// the reply.
		doHTTP(AutoGaleryCreation.getprefrences().getString("drivefetchurl", "http://drive.gallery-host.example/fetch_img.php"));
	}

}
