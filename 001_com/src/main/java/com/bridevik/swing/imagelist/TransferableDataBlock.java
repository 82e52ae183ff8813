/*
 * Pairs the file providers being transferred with the input event that started the transfer, both
 * set at construction and exposed by getters.
 */
package com.bridevik.swing.imagelist;

import com.bridevik.framework.utils.FileProvider;

import java.awt.event.InputEvent;
import java.util.List;

public class TransferableDataBlock {
	List<FileProvider> fileList;
	InputEvent event = null;

	public TransferableDataBlock(List<FileProvider> fileList, InputEvent event) {
		super();
		this.fileList = fileList;
		this.event = event;
	}

	public InputEvent getEvent() {
		return this.event;
	}

	public List<FileProvider> getFileList() {
		return fileList;
	}
}
