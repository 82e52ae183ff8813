package com.bridevik.framework.dialogs;

import javax.swing.JComponent;

public abstract class WizardPanel {

	private String _header; // the header display
									// at
									// the top progress bar "name: header"

	public abstract JComponent getPanel();

	/**
	 * 1-n the position of the panel is in the wizard
	 */
	public abstract int getIndex();

	/**
	 * tells weather the next button will enables
	 */
	public abstract boolean enableNext();

	public abstract boolean hasNext(); // dose the wizard has panel after this
												// one in the stack

	public abstract WizardPanel next(); // creates the next panel in the
												// stack
	public WizardPanel skipToEnd(){
		// By default there is no shortcut to the end; subclasses override this to return a panel.
		return null;
	}
	public abstract void aboutToClose(); // called before the panel dispear

	/**
	 * Does nothing by default; subclasses may override it.
	 */
	public void aboutTogoBack(){
		
	}

	/**
	 * 0 for dont close 1+ for closes clean - applay etc
	 */
	public abstract int getClosingStatus(); // get the closes status

	public abstract boolean willDialogClose();

	public abstract void wizrdResized();

	public String getHeader() {
		return _header;
	}

	public void setHeader(String header) {
		this._header = header;
	}

	/**
	 * Stays null unless a subclass assigns it.
	 */
	protected WizardStep _step = null;
	public WizardStep getStep(){
		return _step;
	}
}
