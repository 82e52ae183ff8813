/*
 * Opens the book creation wizard and keeps the project it produces. When a project is already
 * open, actionPerformed first runs a BookCloseCommand and opens the wizard only if that returns
 * true. With no project open the wizard opens at once. invoke is the hook that subclasses override
 * to pick the product family and the wizard type.
 */
package com.bridevik.photobook.command;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.photobook.dao.ProductFamilyDAO;
import com.bridevik.photobook.domain.BookProject;
import com.bridevik.photobook.domain.ProductFamily;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.wizard.EasyBookWizard;
import com.bridevik.photobook.wizard.TemplateBookWizard;

import java.awt.event.ActionEvent;

public class InvokeEasyWizardCommand extends SimpleCommand
{
	/**
	 * Project returned by the last wizard; null until invoke has run.
	 */
	protected BookProject finishedProject = null;
	
	public InvokeEasyWizardCommand(String name, MainWindow window)
	{
		super(name, window);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if (window.getProject() != null)
		{
			// Both branches close the book through closeBook; needsSave only decides which helper
			// is called.
			if (window.needsSave())
				saveAndInvoke();
			else
				closeAndInvoke();
		}
		else
			invoke();
	}
	
	private void saveAndInvoke()
	{
		boolean saved = closeBook();
		if (saved)
			invoke();
	}
	
	private void closeAndInvoke()
	{
		boolean proceed = closeBook();
		if (proceed)
			invoke();		
	}
	
	private boolean closeBook()
	{
		BookCloseCommand close = new BookCloseCommand("", window);
		return close.execute();
	}

	protected void invoke()
	{
		ProductFamily family = null;
		ProductFamilyDAO pfd = new ProductFamilyDAO();
		// Product family 0 is loaded only when families are defined; otherwise the wizard gets
		// null.
		if(pfd.isFamilyDefined())
    		family = pfd.retrieveFamily(0);

		// A TemplateBookWizard is used when template books are available, otherwise an
		// EasyBookWizard.
		EasyBookWizard wizard = PrivateLabelManager.hasTemplateBooks() ? new TemplateBookWizard(family, window) : new EasyBookWizard(family, window,false);

		wizard.display();
		finishedProject = wizard.getProject();
	}

	public BookProject getProject()
	{
		return finishedProject;
	}
}
