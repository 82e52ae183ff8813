/*
 * Front command that runs autofill through either a proof-book or a photo-book autofill delegate.
 * Which one is used depends on the editor type and the initial-fill flag. initCommand creates the
 * delegate, and setPictures and setBreakSpreads pass options on to it, so initCommand has to come
 * first whenever options are set. doIt creates a delegate only if none exists, runs it with the
 * silent flag and then discards it.
 */
package com.bridevik.photobook.command;

import com.bridevik.photobook.editor.book.ProofBookEditor;
import com.bridevik.photobook.ui.MainWindow;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

public class BookAutofillCommand extends SimpleCommand
{
	private boolean isInitialFill = false;
	private SimpleCommand realCommand = null;

	public BookAutofillCommand(String label, MainWindow window)
	{
		super(label, window);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		doIt();
	}

	@Override
	public void doIt()
	{
		doIt(false);
	}

	public void doIt(boolean silent)
	{
		logStart();
		// With no open project nothing runs and no delegate is created.
		if(window.getProject() == null)
		{
			return;
		}
		if (realCommand == null)
		{
			initCommand();
		}
		if (realCommand instanceof ProofBookAutofillCommand)
		{
			((ProofBookAutofillCommand) realCommand).doIt(silent);
		}
		else
		{
			((PhotoBookAutofillCommand) realCommand).doIt(silent);
		}
		// Dropping the delegate after each run means the next run picks a type afresh and starts
		// without earlier options.
		resetCommand();
	}

	public SimpleCommand initCommand()
	{
		SimpleCommand command = null;
		// An initial fill always uses the photo-book delegate, even in a proof-book editor.
		if (window.getUIContext().getBookEditor() instanceof ProofBookEditor && !isInitialFill)
		{
			command = new ProofBookAutofillCommand((String) getValue(NAME), window);
		}
		else
		{
			command = new PhotoBookAutofillCommand((String) getValue(NAME), window);
		}
		realCommand = command;
		return command;
	}

	public void resetCommand()
	{
		realCommand = null;
	}

	/**
	 * @return the isInitialFill
	 */
	public boolean isInitialFill()
	{
		return isInitialFill;
	}

	/**
	 * @param isInitialFill
	 *          the isInitialFill to set
	 */
	public void setInitialFill(boolean isInitialFill)
	{
		this.isInitialFill = isInitialFill;
	}

	public void setPictures(List<File> pictures)
	{
		// Needs a delegate from initCommand; whichever one exists receives the picture files.
		if (realCommand instanceof ProofBookAutofillCommand)
		{
			((ProofBookAutofillCommand) realCommand).setPictures(pictures);
		}
		else
		{
			((PhotoBookAutofillCommand) realCommand).setPictures(pictures);
		}
	}

	public void setBreakSpreads(boolean breakSpreads)
	{
		// Only the photo-book delegate takes this option; for a proof-book delegate the call has
		// no effect.
		if (realCommand instanceof PhotoBookAutofillCommand)
		{
			((PhotoBookAutofillCommand) realCommand).setBreakSpreads(breakSpreads);
		}
	}
}
