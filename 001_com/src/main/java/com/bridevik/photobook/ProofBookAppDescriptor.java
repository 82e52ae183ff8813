/*
 * Proof-book descriptor: keeps the photo-book descriptor but replaces its display name, ID and
 * project type (2).
 */
package com.bridevik.photobook;

import com.bridevik.Messages;

public class ProofBookAppDescriptor extends PhotoBookAppDescriptor {

	@Override
	public String getName() {
		return Messages.getString("BUTTON_PROOFBOOKS");
	}
	
	public String getID(){
		return "ProofBook";
	}


	@Override
	public int getProjectType() {
		return 2;
	}

}
