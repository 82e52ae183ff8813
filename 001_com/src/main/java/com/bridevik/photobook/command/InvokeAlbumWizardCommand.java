/*
 * Album variant of the wizard command. It overrides invoke to load product family 1 when families
 * are defined, and opens a TemplateBookWizard only when template albums are available, otherwise
 * an EasyBookWizard. The wizard's project is stored for getProject.
 */
package com.bridevik.photobook.command;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.photobook.dao.ProductFamilyDAO;
import com.bridevik.photobook.domain.ProductFamily;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.wizard.EasyBookWizard;
import com.bridevik.photobook.wizard.TemplateBookWizard;

public class InvokeAlbumWizardCommand extends InvokeEasyWizardCommand
{
	
	public InvokeAlbumWizardCommand(String name, MainWindow window)
	{
		super(name, window);
	}
	
	protected void invoke()
	{
		ProductFamily family = null;
		ProductFamilyDAO pfd = new ProductFamilyDAO();
		if(pfd.isFamilyDefined())
    		family = pfd.retrieveFamily(1);

		EasyBookWizard wizard = PrivateLabelManager.hasTemplateAlbums() ? new TemplateBookWizard(family, window) : new EasyBookWizard(family, window,false);
		wizard.display();
		finishedProject = wizard.getProject();
	}
}
