/*
 * Shows a single back-cover text button that calls the frame's back-cover handler and is visible
 * only on page index -1 of a template with more than one page per sheet.
 */
package com.bridevik.calendar.main.toolbars;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.calendar.main.CalFrame;
import com.bridevik.calendar.main.WindowFrame;
import com.bridevik.calendar.template.TemplateObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class NoneToolBar extends MyJToolBar{

	
	JButton backoverButton;
	
	public NoneToolBar(WindowFrame windowFrame) {
		super(windowFrame);
	}

	protected  void init()
	{		
		backoverButton = WindowFrame.createTextButton(
				Messages.getString("CalFrame.BACK_COVER"), Messages.getString("CalFrame.BACK_COVER_TEXT"), //$NON-NLS-1$ //$NON-NLS-2$
				new ActionListener() {
					// The frame is cast to CalFrame, so this toolbar must be created only for a
					// CalFrame.
					public void actionPerformed(ActionEvent ae) {
						((CalFrame) windowFrame).BackoverButtonActionPreformed();
					}
				});
		add(SwingTools.wrapAtNaturalSize(backoverButton));	
		
	}

	public void updateTools(TemplateObject to, int cornerVal) {
		 // page index -1 is the cover page
		 if(backoverButton!=null && windowFrame.getDrawingPane() != null &&  windowFrame.getDrawingPane().GetTemplate()!=null){
			 backoverButton.setVisible( windowFrame.getDrawingPane().GetTemplate().GetPagesPerSheet() > 1 && windowFrame.getDrawingPane().GetCurrentPage().GetPageIndex() == -1);
		 }		
	}

	
	
}
