/*
 * Opens the proof book grid dialog for the current book. The dialog is given the book type, the
 * theme fetched through BookThemeDAO, the proof pictures and the number of used non-proof pages.
 */
package com.bridevik.photobook.command.action;

import com.bridevik.photobook.command.SimpleCommand;
import com.bridevik.photobook.dao.BookThemeDAO;
import com.bridevik.photobook.editor.book.ProofBookEditor;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.dialog.ProofBookGridDialog;

import java.awt.event.ActionEvent;

public class ShowProofBookGridDialog extends SimpleCommand
{

	private static final long	serialVersionUID	= 1L;

	public ShowProofBookGridDialog(String name, MainWindow mainWindow)
	{
		super(name, mainWindow);
	}

	public void actionPerformed(ActionEvent e)
	{
		ProofBookGridDialog dialog = new ProofBookGridDialog(this.window.getWindow());
		// The book editor must be a ProofBookEditor, or this cast throws ClassCastException.
		ProofBookEditor bookEditor = (ProofBookEditor) this.window.getUIContext().getBookEditor();
		dialog.init(bookEditor.getBook().getType(), new BookThemeDAO().retrieveTheme(bookEditor.getBook().getThemeID()), bookEditor.getProofPictures(),
				bookEditor.getUsedNonProofPages().size(), this.window);
		dialog.show();

		return;
	}
}
