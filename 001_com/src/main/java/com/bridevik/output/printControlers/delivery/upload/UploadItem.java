/*
 * Common base of the upload tree. factoryMethod turns a local path into an UploadFile for a
 * regular file, an UploadDirectory for a folder, or null for anything else. Every item keeps its
 * relative remote folder, its file and the owning UploadFileList, and the no-argument upload
 * starts at attempt 0.
 */
package com.bridevik.output.printControlers.delivery.upload;

import java.io.File;
import java.util.ArrayList;

public abstract class UploadItem{
	private File file;
	/**
	 * Remote folder path relative to the upload folder, null for top-level items.
	 */
	protected String dir = null;
	UploadFileList uploadFileList;

	public UploadItem(String dir,File file,UploadFileList uploadFileList) {
		this.file = file;
		this.dir = dir;
		this.uploadFileList = uploadFileList;
	}

	protected static UploadItem factoryMethod(String dir,File file,UploadFileList uploadFileList) {
		UploadItem item = null;
		if( file.isFile() ) {
			item = new UploadFile(dir,file,uploadFileList);
		} else if(file.isDirectory()) {
			item = new UploadDirectory(dir,file,uploadFileList);
		}
		return item;
	}
	public abstract int setIndex(int index);
	public File getFile() {return file;}
	public abstract boolean isDirectory();
	public abstract int getUplodedCount();
	public abstract long getFileSize();
	public abstract void upload(int attempt) throws Exception;
	public void upload() throws Exception{upload(0);}
	public abstract String reportNotUploded();
	public abstract void verifyUploded();
	public abstract void getUploadedFiles(ArrayList uplodedList);
}
