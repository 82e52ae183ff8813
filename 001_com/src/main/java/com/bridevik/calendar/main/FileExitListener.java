package com.bridevik.calendar.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the File/Exit menu action to the window frame.
 */
class FileExitListener implements ActionListener
{

	final WindowFrame windowFrame;

	FileExitListener(WindowFrame wf) {

		windowFrame = wf;
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{

		// The event is passed unchanged to the frame's exit handler.
		windowFrame.jMenuFileExitActionPerformed(event);

	}

}
