/*
 * Revalidates the open book and reports the result. The validator's report is shown when problems
 * exist, and otherwise an information dialog says there are none.
 */
package com.bridevik.photobook.command.action;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.photobook.command.SimpleCommand;
import com.bridevik.photobook.editor.book.BookEditor;
import com.bridevik.photobook.ui.MainWindow;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class ValidateBook extends SimpleCommand
{

	/**
	 * Passes only an empty name, and unlike the other constructor it gives no MainWindow to the
	 * superclass.
	 */
	public ValidateBook()
	{
		super("");
	}

	public ValidateBook(String name, MainWindow mainWindow)
	{
		super(name, mainWindow);
	}

	public void actionPerformed(ActionEvent e)
	{
		BookEditor editor = this.window.getUIContext().getBookEditor();
		// Revalidation runs before the validator is queried, so the check below follows it.
		editor.revalidateBook();

		if(!editor.getValidator().isBookValid())
		{
			editor.getValidator().showReport();
			
		}
		else
		{
			SwingTools.showMessageDialog(this.window, Messages.getString("VALIDATOR_NO_PROBLEM_MSG"), Messages.getString("VALIDATOR_REPORT_TITLE"), JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * The cast fails unless the current look and feel is a BrideVikLookAndFeel.
	 */
	public void prepareButtonLooks(JButton b)
	{
		((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().prepareTransparentTextButton(b);
	}
}
