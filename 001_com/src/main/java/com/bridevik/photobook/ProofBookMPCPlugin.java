/*
 * Proof-book provider: keeps every project operation of the photo-book plugin and overrides only
 * the hooks those operations call. Listing, creation, import and menus therefore use the
 * proof-books TOC, the proof-book wizard, its default item name, the proof-book descriptor and
 * project type 2.
 */
package com.bridevik.photobook;

import com.bridevik.Messages;
import com.bridevik.photobook.command.InvokeEasyWizardCommand;
import com.bridevik.photobook.command.InvokeProofBookWizardCommand;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.platform.ApplicationDescriptor;

import java.io.File;

public class ProofBookMPCPlugin extends PhotoBookMPCPlugin {

	@Override
	protected  File getBooksTOC() {
		return PhotoBookApp.getProofBooksTOC();
	}
	
	protected InvokeEasyWizardCommand getInvokeWizardCommand(){
		return new InvokeProofBookWizardCommand( "", (MainWindow) app.getMainWindow());
	}
	
	protected String getDefaultProjectName(){
		return Messages.getString("WIZARD_PROOFBOOK_DEFAULT_PROJECT_NAME");
		}

	@Override
	public ApplicationDescriptor getDescriptor() {
		return new ProofBookAppDescriptor();
	}


	@Override
	public String getProjectTypeName() {
		return getDescriptor().getName();
	}

	/**
	 * Same value as ProofBookAppDescriptor reports; the parent passes it to product lookup,
	 * import, export and menu building.
	 */
	protected int getProjectType(){
		return 2;
	}
	

}
