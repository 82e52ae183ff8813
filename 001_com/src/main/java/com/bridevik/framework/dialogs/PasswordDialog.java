/*
 * Asks the user for a password in a modal dialog with a message, a password field and OK and
 * Cancel buttons. The static showPasswordDialog methods build the dialog, show it and block until
 * it closes, then return whatever the close step saved. The text is copied from the field only
 * when the dialog closes with kOkay, so a cancelled dialog returns null.
 */
package com.bridevik.framework.dialogs;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.porting.Porting;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * This dialog asks the user for a password.
 */
public class PasswordDialog extends MyBaseDialog 
{	
	JPasswordField password;
	String result = null;

	public PasswordDialog( Frame parent, String message )
	{
		super( parent );

		JPanel panel = JFactory.newJPanel();
		getContentPane().add(panel);
		panel.setLayout(new BorderLayout(4, 4));
		
		JPanel main = JFactory.newJPanel();
		panel.add( main, BorderLayout.CENTER );
		main.setLayout( new FlowLayout(FlowLayout.CENTER, 4, 4));
		main.add( JFactory.newJLabel( message ) );
		
		// The field is 16 columns wide; this sets its preferred size, not a length limit.
		password = new JPasswordField(16);
		main.add( password );
		
		JPanel buttonsPart = JFactory.newJPanel();
		buttonsPart.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
		panel.add(buttonsPart, BorderLayout.SOUTH);
		
		JButton CancelButton = JFactory.newJButton(Messages.getString("Cancel"), new ActionListener() {  //$NON-NLS-1$
			public void actionPerformed(ActionEvent e) {
				doCancel();
			}
		});
		
		JButton OkButton = JFactory.newJButton(Messages.getString("OK"), new ActionListener() {  //$NON-NLS-1$
			public void actionPerformed(ActionEvent e) {
				doOk();
			}
		});

		// button order depends on the platform
		if ( Porting.getPorting().getPlatform() == Porting.kMac )
		{
			buttonsPart.add(CancelButton);
			buttonsPart.add(OkButton);
		}else{
			buttonsPart.add(OkButton);
			buttonsPart.add(CancelButton);
		}

		// Modal and not resizable, so setVisible(true) in showPasswordDialog blocks until the
		// dialog closes.
		setDialogInfo( Messages.getString("Password"), true, false );  //$NON-NLS-1$
		pack();
		
		// Centering on screen here runs after setDialogInfo's centerOnParent, so the dialog ends
		// up on the screen centre.
		SwingTools.centerOnScreen( this, 10 );
	}

	protected void closeActionPerformed(int status) {
		// The field's characters are copied into result only on OK; any other status leaves result
		// null.
		if( status == kOkay ) {
			result = new String( password.getPassword() );
		}
		super.closeActionPerformed(status);
	}
	
	public String getPassword() 
	{
		return result;
	}

	public static String showPasswordDialog( Frame parentComponent ) {
		return showPasswordDialog( parentComponent, Messages.getString("PasswordDialog.EnterPassword")  );  //$NON-NLS-1$
	}
	
	/**
	 * Returns the typed text after OK, or null if the dialog closed any other way.
	 */
	public static String showPasswordDialog( Frame parentComponent, String message  ) 
	{
		PasswordDialog dialog = new PasswordDialog( parentComponent, message );
		dialog.setVisible(true);
		return dialog.getPassword();
	}

};
