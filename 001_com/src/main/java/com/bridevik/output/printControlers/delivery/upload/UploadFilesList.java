/*
 * Holds the top-level upload items sorted by ascending total size, so small files and folders go
 * first, and sums counts, sizes and uploaded files over them. uploadFileList sends the items in
 * order and, after a failure, reconnects and runs the whole list again. Items already sent skip
 * themselves because each file remembers its own success.
 */
package com.bridevik.output.printControlers.delivery.upload;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class UploadFilesList extends ArrayList{
	UploadFileList uploadFileList;

	public UploadFilesList(UploadFileList uploadFileList) {
		super();
		this.uploadFileList = uploadFileList;
	}
	public UploadFilesList(List<File> filelist,UploadFileList uploadFileList) {
		this(uploadFileList);
		for(int i =0;i<filelist.size();i++) {
			UploadItem item = UploadItem.factoryMethod(null,filelist.get(i),uploadFileList);
			if(item!=null) add(item);
		}
		// Collections.sort is stable, so items of equal size keep their input order.
		Collections.sort(this, new Comparator() {
			public int compare(Object o1, Object o2) {
				long size1 = ((UploadItem)o1).getFileSize();
				long size2 = ((UploadItem)o2).getFileSize();
				return size1<size2?-1:(size1>size2?1:0);
			}
			public boolean equals(Object obj) {
				return this.compare(this, obj) == 0;
			}
		});
	}
	public ArrayList<File> getUploadedFiles() {
		ArrayList<File> result = new ArrayList<File>();
		Iterator<UploadItem> it = iterator();
		while(it.hasNext())
			it.next().getUploadedFiles(result);
		return result;
	}

	public int getUplodedCount() {
		int result=0;
		Iterator<UploadItem> it = iterator();
		while(it.hasNext())
			result+= it.next().getUplodedCount();
		return result;
	}
	public long getUplodSize() {
		long result=0;
		Iterator<UploadItem> it = iterator();
		while(it.hasNext())
			result+= it.next().getFileSize();
		return result;
	}
	/**
	 * A startProgress of -1 marks the first pass, which uses the existing connection, while later
	 * passes reconnect first. A failure is rethrown after attempt 3 or when the total did not grow
	 * past startProgress. E.g. a first pass failing at 5000 retries from 5000 with attempt 0, and
	 * a second failure still at 5000 is rethrown.
	 */
	private void uploadFileList(long startProgress,int attempt) throws Exception {
		if(startProgress>=0) uploadFileList.recoverTransfer(0, null);
		try {
			Iterator<UploadItem> it = iterator();
			while(it.hasNext()&& !uploadFileList.getProgressHandler().isCenceled())
				it.next().upload();
		} catch (Exception e) {
			if(attempt>3 || startProgress>=uploadFileList.getProgressHandler().getProgress())
				throw e;
			uploadFileList(uploadFileList.getProgressHandler().getProgress(),
						startProgress<uploadFileList.getProgressHandler().getProgress()?0:attempt+1);
		}
	}
	public void uploadFileList() throws Exception {
		uploadFileList(-1,0);
		verify();
	}
	private void verify() {
		//do not verify file upload
	}

}
