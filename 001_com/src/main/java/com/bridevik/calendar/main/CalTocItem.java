package com.bridevik.calendar.main;

import com.bridevik.plugins.TOCItem;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

/**
 * One calendar or card project of the ProjectsToc: the project file, its name, creation date,
 * thumbnail file and product id.
 */
public class CalTocItem extends TOCItem {
	File file;
	Date creationDate;
	int pid;

	public CalTocItem(File file, String name, Date creationDate, File tn, int pid) {
		this.file = file;
		this.name = name;
		this.creationDate = creationDate;
		this.date = creationDate == null ? "" : DateFormat.getDateInstance().format(creationDate);
		this.tnFile = tn;
		this.pid = pid;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public File getTn() {
		return tnFile;
	}

	public void setTnBase(File tn) {
		this.tnFile = tn;
	}

	public long getLongDate() {
		return creationDate == null ? 0 : creationDate.getTime();
	}
}
