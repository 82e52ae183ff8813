package com.bridevik.photobook.command;

import com.bridevik.photobook.dao.ProductFamilyDAO;
import com.bridevik.photobook.domain.ProductFamily;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.wizard.ProofBookWizard;

/**
 * Proof book variant. It always uses ProofBookWizard, whatever the template settings, with product
 * family 2 (the proof books, as the album variant takes family 1) when one is defined.
 */
public class InvokeProofBookWizardCommand extends InvokeEasyWizardCommand
{
	
	public InvokeProofBookWizardCommand(String name, MainWindow window)
	{
		super(name, window);
	}
	
	protected void invoke()
	{
		ProductFamily family = null;
		ProductFamilyDAO pfd = new ProductFamilyDAO();
		if(pfd.isFamilyDefined())
    		family = pfd.retrieveFamily(2);

		ProofBookWizard wizard = new ProofBookWizard(family, window);
		wizard.display();
		finishedProject = wizard.getProject();
	}
}
