package com.bridevik.photobook.command.action;

import com.bridevik.laf.BrideVikLookAndFeel;
import com.bridevik.photobook.command.SimpleCommand;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.dialog.BookThemeDialog;
import com.bridevik.photobook.ui.dialog.KodakBookThemeDialog;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.UIManager;

public class ShowBookThemeDialog extends SimpleCommand
{
	private static final long serialVersionUID = 1L;

	public ShowBookThemeDialog(String name, MainWindow mainWindow)
	{
		super(name, mainWindow);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// The look and feel must be a BrideVikLookAndFeel, or the cast throws. Without the default
		// wizard flag, the other dialog also receives the current book.
		BookThemeDialog dialog = ((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().bUseDefaultWizard() ? new BookThemeDialog(this.window)
																														: new KodakBookThemeDialog(this.window,
																																					this.window.getUIContext().getBookEditor().getBook());
		dialog.show();
		return;
	}

	/**
	 * Styles the button with the look and feel's black-and-white text style.
	 */
	public void prepareButtonLooks(JButton b)
	{
		((BrideVikLookAndFeel) UIManager.getLookAndFeel()).getUISettings().prepareBWTextButton(b);
	}
}
