/*
 * Mirrors one local folder as a node of the upload tree: the constructor walks its entries once
 * and builds child items, and the count, size and report methods sum or concatenate over those
 * children. Uploading enters a remote folder of the same name, uploads the children in list order
 * until the shared cancel flag is set, then steps back up with "..". The remote tree therefore
 * follows the local one.
 */
package com.bridevik.output.printControlers.delivery.upload;

import com.dordefen.shared.util.Debug;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class UploadDirectory extends UploadItem{
	private ArrayList<UploadItem> fileList = null;

	public UploadDirectory(String dir, File file,UploadFileList uploadFileList) {
		super(dir, file,uploadFileList);
		// The children's path is this item's path plus the folder name; e.g. null and "img" give
		// "img", then "img" and "a" give "img/a". UploadFile shows this path in progress messages
		// and passes it to recoverTransfer.
		dir = (dir==null?"":dir+"/")+file.getName();
		File[] files = file.listFiles();
		fileList = new ArrayList<UploadItem>();
		for(int i=0;i<files.length;i++) {
			UploadItem uploadItem = UploadItem.factoryMethod(dir,files[i],uploadFileList);
			// Entries that are neither regular files nor folders get null from the factory and are
			// left out.
			if(uploadItem!=null)
				fileList.add(uploadItem);
		}
	}
	public boolean isDirectory() {return true;}

	/**
	 * Numbers the subtree depth-first by passing each child the value after the running result.
	 * Starting at 0 with two files, they get 1 and 3, and 4 is returned.
	 */
	public int setIndex(int index) {
		int result=index;
		Iterator<UploadItem> it = fileList.iterator();
		while(it.hasNext())
			result =it.next().setIndex(++result);
		return result;
	}

	public void getUploadedFiles(ArrayList uplodedList) {
		Iterator<UploadItem> it = fileList.iterator();
		while(it.hasNext())
			 it.next().getUploadedFiles(uplodedList);
	}
	public int getUplodedCount() {
		int result=0;
		Iterator<UploadItem> it = fileList.iterator();
		while(it.hasNext())
			result+= it.next().getUplodedCount();
		return result;
	}
	public long getFileSize() {
		long result=0;
		Iterator<UploadItem> it = fileList.iterator();
		while(it.hasNext())
			result+= it.next().getFileSize();
		return result;
	}

	public String reportNotUploded() {
		String result = "";
		Iterator<UploadItem> it = fileList.iterator();
		while(it.hasNext())
			result+= it.next().reportNotUploded();
		return result;
	}


	public void verifyUploded() {
		try {
			uploadFileList.changeDirectory(0,getFile().getName());
			Iterator<UploadItem> it = fileList.iterator();
			while(it.hasNext()&& !isDirectory() && !uploadFileList.getProgressHandler().isCenceled())
				it.next().verifyUploded();
			while(it.hasNext() && isDirectory() && !uploadFileList.getProgressHandler().isCenceled())
				it.next().verifyUploded();
			uploadFileList.changeDirectory(0,"..");
		} catch (Exception e) {
			Debug.debug(e);;
		}
	}

	public void upload(int attempt) throws Exception {
		try {
			// changeDirectory first tries to create the folder, so a missing remote folder is made
			// before it is entered.
			uploadFileList.changeDirectory(0,getFile().getName());
			Debug.debug("uplod folder: "+getFile().getName());
			Iterator<UploadItem> it = fileList.iterator();
			while(it.hasNext()&& !isDirectory() && !uploadFileList.getProgressHandler().isCenceled())
				it.next().upload();
			while(it.hasNext()&& isDirectory() && !uploadFileList.getProgressHandler().isCenceled())
				it.next().upload();
			uploadFileList.changeDirectory(0,"..");
		} catch (Exception e) {
			Debug.debug(e);;
			// Stepping back up before rethrowing keeps the remote position at the caller's level.
			uploadFileList.changeDirectory(0,"..");
			throw e;
		}
	}
}
