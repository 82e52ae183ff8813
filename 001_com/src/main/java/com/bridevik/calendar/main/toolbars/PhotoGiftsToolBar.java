/*
 * Holds one text button that rotates the card through the frame's rotate handler. It does nothing
 * on update, and a getter exposes the button to other code.
 */
package com.bridevik.calendar.main.toolbars;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.calendar.main.CardsFrame;
import com.bridevik.calendar.main.WindowFrame;
import com.bridevik.calendar.template.TemplateObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class PhotoGiftsToolBar extends MyJToolBar {

	JButton fRotateCardButton;
	
	public PhotoGiftsToolBar(WindowFrame windowFrame) {
		super(windowFrame);

		
		
	}

	@Override
	protected void init() {
		fRotateCardButton = WindowFrame.createTextButton(Messages
						.getString("RotateCommand.Rotate"), new ActionListener() //$NON-NLS-1$
						{
							// The frame is cast to CardsFrame, so this toolbar must belong to one,
							// and the handler receives null.
							public void actionPerformed(ActionEvent e) {
								((CardsFrame) windowFrame).jMenuPersonalRotateActionPerformed(null);
							}
						});
		
		
		add(SwingTools.wrapAtNaturalSize(fRotateCardButton));	
	}

	/**
	 * Nothing here depends on the selection, so update calls are ignored.
	 */
	@Override
	public void updateTools(TemplateObject to, int cornerVal) {
	}

	public JButton getRotateCardButton() {
		return fRotateCardButton;
	}
	
	
	
	
}
