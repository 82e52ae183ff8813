/*
 * Runs a gallery upload with no window: upload goes straight to doUpload, the constant host is
 * null, and success and dialog messages are written to the frame's report log instead of being
 * shown.
 */
package com.bridevik.plugins.webgalleries.autouploder.create;

import com.bridevik.plugins.webgalleries.autouploder.AutoUploderFrame;
import com.bridevik.plugins.webgalleries.guplod.GalleryUploaderNew;
import com.bridevik.plugins.webgalleries.guplod.WebUploadInfo;

public class AutoGalleryUploader extends GalleryUploaderNew {

	public AutoGalleryUploader(WebUploadInfo info) {
		super(info, null);
	}

	@Override
	public void upload() {
		doUpload();
	}

	@Override
	protected String getGalleriesConstantHost() {
		return null;
	}
	@Override
	protected void showUplodedMessage() {
		AutoUploderFrame.report("Galery " + getInfo().getEventID() + " uploded succsefuly");
	}
	@Override
	protected void showMessageDialog(String msg, String title, int type) {
		AutoUploderFrame.report(msg);
	}
}
