/*
 * Uploads one local file through the list's FTP adapter and records whether it got there. The
 * first attempt deletes any remote copy. The stream is then sent with the shared progress
 * listener, and the running total grows by the file's length. When PrivateLabelManager turns on
 * verification, the adapter checks a local copy against the remote file. A checksum or size
 * mismatch, or any transfer error, leads to a reconnect into this file's folder and a recursive
 * retry, and the attempt count resets to 0 whenever the remote file grew during the failed try.
 */
package com.bridevik.output.printControlers.delivery.upload;

import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.output.printControlers.delivery.Deliver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class UploadFile extends UploadItem {
	/**
	 * Once this is true, upload returns at once, so a file that succeeded is not sent again when
	 * the whole list is retried.
	 */
	private boolean uploded = false;
	private long fileSize = 0;
	private boolean firstUpload = true;
	int index = 0;

	public UploadFile(String dir, File file,UploadFileList uploadFileList) {
		super(dir,file,uploadFileList);
		// The length is read once here, so getFileSize reflects the file at construction time,
		// while the progress updates use getFile().length() at upload time.
		if(file.isFile()) fileSize = file.length();
	}
	public boolean isDirectory() {return false;}

	public int setIndex(int index) {
		this.index=index;
		// Returns the next free number; e.g. setIndex(3) stores 3 and returns 4.
		return index+1;
	}
	public void getUploadedFiles(ArrayList uplodedList) {
		if(uploded) uplodedList.add(getFile());
	}
	public int getUplodedCount() {
		return uploded?1:0;
	}
	public long getFileSize() {
		return fileSize;
	}
	public String reportNotUploded() {
		return uploded?"":getFile().getName()+"\n";
	}
	/**
	 * Retries a missing file once and only logs its failure, then adds the file's length to the
	 * shared total and shows the finish message whether or not the retry worked.
	 */
	public void verifyUploded(){
		try {
			if(!uploded) {
				Debug.debug("File not uploaded: "+getFile().getName());
				try {upload();
				} catch (Exception e) {
					Debug.debug(e);
				}
			}
			uploadFileList.getProgressHandler().updateProgress(getFile().length());
			uploadFileList.getProgressHandler().reportProgress(
				uploadFileList.getProgressHandler().getProgress(),Messages.getString("LABPRINTS_FINISH_TITLE"));
		} catch (Exception e) {
			Debug.debug("Error verifiying file upload: "+getFile().getName()+"   -   "+e.getMessage());
		}
	}

	static int counter = 0;
	public void upload(int attempt) throws Exception {
		if(!uploded) {
			Debug.debug("uploadFile: "+getFile().getName()+"  size: "+getFileSize());
			// Only the first call deletes a remote copy, so retries do not throw away what earlier
			// attempts sent; a failed delete, such as when no copy exists, is ignored.
			if(firstUpload) {
				try {
					uploadFileList.getAdapter().deleteFile(getFile().getName());
				} catch (Exception e) {}
				firstUpload = false;
			}
			Deliver.Stream in = Deliver.getStream(getFile());
			// Remote length before this try. If it is larger after a failure, the try made headway
			// and the retry starts at attempt 0; e.g. 0 bytes before and 4096 after gives attempt
			// 0, while no change gives attempt+1.
			long startSize = uploadFileList.getAdapter().getRemoteFileLength(getFile().getName());
			boolean verifyFailed = false;
			try {
				ProgressHandler progressHandler = uploadFileList.getProgressHandler();
				progressHandler.reportProgress(-1,(dir == null?"":dir+"/")+getFile().getName());
				// A false result from the adapter is stored as cancellation, which also stops the
				// remaining items of the list.
				progressHandler.setCenceled(!uploadFileList.getAdapter().uploasStream(in.getStream(), in.getSize(), in.getName(),
					progressHandler.getProgressListener(), progressHandler.getProgress()));
				Debug.brief_pause(100);
				// On cancel the total becomes -1; otherwise it grows by the file length, e.g.
				// 10000 plus a 2500-byte file gives 12500.
				progressHandler.setProgress(progressHandler.isCenceled()?-1:progressHandler.getProgress()+getFile().length());
				if(!progressHandler.isCenceled()) {
					uploded = true;

					if(PrivateLabelManager.verifyFTPUploads()) {
						try {
							Deliver.Stream verifyStream = Deliver.getStream(getFile());
							long insize = verifyStream.getSize();
							// The file's stream is copied to a temporary file so the adapter can
							// compare it with the remote copy.
							File tempFile = File.createTempFile("tmp", null);
							tempFile.deleteOnExit();
							FileOutputStream out = new FileOutputStream(tempFile);
							InputStream input = verifyStream.getStream();
							byte[] data = new byte[0x20000];
							int readLength = input.read(data);
							while (readLength > 0) {
								out.write(data,0,readLength);
								readLength = input.read(data);
							}
							out.flush();
							out.close();
							input.close();
							int verifyResult = uploadFileList.getAdapter().verifyUpload(tempFile, insize, verifyStream.getName());
							if(verifyResult==1)
								Debug.debug("verifyUpload: Checksum err --- " + getFile());
							else if(verifyResult==2)
								Debug.debug("verifyUpload: Filesize err --- " + getFile());
							else if(verifyResult==4)
								Debug.debug("verifyUpload: Verify not supported --- " + getFile());
							else
								Debug.debug("verifyUpload: No errors detected ");

							tempFile.delete();
							// On a mismatch the file is marked not uploaded, and attempt 5 gives
							// up. Otherwise a checksum error removes the remote copy, the
							// connection is rebuilt, and the file's bytes are taken back out of
							// the total so the retry does not count them twice.
							if(verifyResult==2 || verifyResult==1) {
								Debug.debug("failed to verify FTP upload. Will try again. Attempt = "+attempt);
								uploded = false;
								if(attempt>=5)
									throw new Exception("UploadFileList.UploadFile: verification failed ("+
									attempt+" attempt)");
								Debug.debug("Will try to recover");
								Debug.brief_pause(2000);
								if(verifyResult==1)
									uploadFileList.getAdapter().deleteFileSilent(getFile().getName());
								uploadFileList.recoverTransfer(0, dir);
								progressHandler.setProgress(progressHandler.getProgress()-insize);

								upload(uploadFileList.getAdapter().getRemoteFileLength(getFile().getName())>startSize?0:attempt+1);

							}
						} catch(Throwable e) {
							Debug.debug("failed to verify FTP upload: "+e.getMessage());
							// When the retry path has already cleared uploded, verifyFailed makes
							// the outer catch rethrow instead of starting another retry; errors
							// while uploded is still true are only logged.
							if(!uploded) {
								verifyFailed = true;
								throw e;
							}
						}
					}
				}
				else {
					uploded = !progressHandler.isCenceled();
				}
				// The counter is shared by all UploadFile instances: every 50th upload that gets
				// this far logs memory status and pauses for 2 seconds.
				if( (++counter % 50) == 0) {
					Debug.TempMemoryStatus2("Upload Mem:");
					Debug.brief_pause(2000);
				}
			} catch (Throwable e) {
				Debug.debug("Error in uploading: attempt: "+ attempt + "  -  "+e.getMessage());
				// Attempts 0 to 4 reconnect into this file's folder and retry. At attempt 5, or when
				// verification retries are exhausted, the error is rethrown, with non-Exception
				// throwables wrapped.
				if(attempt>=5 || verifyFailed)
				 	throw e instanceof Exception?(Exception)e:new Exception(e.getMessage());
				Debug.debug("Will try to recover");
				Debug.brief_pause(2000);
				uploadFileList.recoverTransfer(0, dir);
				Debug.debug("conection recovered");
				upload(uploadFileList.getAdapter().getRemoteFileLength(getFile().getName())>startSize?0:attempt+1);
			}
		}
	}
}
