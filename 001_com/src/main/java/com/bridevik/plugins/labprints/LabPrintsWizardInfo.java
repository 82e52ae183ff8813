package com.bridevik.plugins.labprints;

import com.bridevik.plugins.labprints.mainpanel.PrintProduct;
import com.bridevik.plugins.labprints.ui.LabPrintsBorderPanel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The choices made in LabPrintsWizard: prints (11) or proofs (12), the pictures, and whether they
 * go straight into the order with the chosen product and border.
 */
public class LabPrintsWizardInfo {
	private int printsType = 11;
	private File[] files;
	private boolean autoAddToOprder;
	private PrintProduct selectedProduct;
	private LabPrintsBorderPanel.LabBorder selectedBorder;

	public int getPrintsType() {
		return printsType;
	}

	public void setPrintsType(int printsType) {
		this.printsType = printsType;
	}

	public void setFiles(File[] files) {
		this.files = files;
	}

	/** The chosen pictures; empty when none were chosen. */
	public List<File> getFileList() {
		return files == null ? new ArrayList<File>() : new ArrayList<File>(Arrays.asList(files));
	}

	public boolean isAutoAddToOprder() {
		return autoAddToOprder;
	}

	public void setAutoAddToOprder(boolean autoAddToOprder) {
		this.autoAddToOprder = autoAddToOprder;
	}

	public PrintProduct getSelectedProduct() {
		return selectedProduct;
	}

	public void setSelectedProduct(PrintProduct selectedProduct) {
		this.selectedProduct = selectedProduct;
	}

	public LabPrintsBorderPanel.LabBorder getSelectedBorder() {
		return selectedBorder;
	}

	public void setSelectedBorder(LabPrintsBorderPanel.LabBorder selectedBorder) {
		this.selectedBorder = selectedBorder;
	}
}
