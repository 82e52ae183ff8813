/*
 * Action event that pairs a CaptionText source with the text component and styled document that
 * hold the edited caption.
 */
package com.bridevik.photobook.command.event;

import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.swing.text.MyStyledDocument;
import com.bridevik.swing.text.TextComponent;

import java.awt.event.ActionEvent;

/**
 * Used to pass caption information across application.
 * 
 */
public class TextEditEvent extends ActionEvent {

	private static final long serialVersionUID = 1L;

	private TextComponent editor;
	private MyStyledDocument text;
	
	public TextEditEvent(CaptionText captionText, TextComponent editor, MyStyledDocument text) {
		// The command is fixed as "TextEdit" and the id as 0.
		super(captionText, 0, "TextEdit");
		this.editor = editor;
		
		this.text = text;
	}

	public MyStyledDocument getText() {
		return text;
	}

	public TextComponent getEditor() {
		return editor;
	}
}
