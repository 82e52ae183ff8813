/*
 * Edits a caption's text in place. setupComponents lays a bordered text panel over the caption in
 * the window's layered pane, syncEditor binds that panel to the caption's own document, and
 * syncBackEditor turns changed text into a caption edit command. Undo is disabled while the panel
 * is shown and is re-enabled by deactivateEditors, which also removes the panel and the document
 * listener and deactivates the glass pane. The glass listener created here closes the editor on a
 * mouse press.
 */
package com.bridevik.photobook.editor.handler;

import com.dordefen.shared.swing.safe.SafeJPanel;
import com.bridevik.framework.uipanel.BaseDrawingPanel;
import com.bridevik.photobook.command.CaptionEditCommand;
import com.bridevik.photobook.command.event.TextEditEvent;
import com.bridevik.photobook.editor.book.EditorPage;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.ui.impl.CaptionText;
import com.bridevik.porting.Porting;
import com.bridevik.swing.text.MyStyledDocument;
import com.bridevik.swing.text.TextComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Handler to manage text edition
 * 
 * 
 */
public class TextEditHandler extends EditHandler implements DocumentListener {

	private final CaptionText caption;

	private Color editorColor = Porting.getPortingUI().getUISettings()
	.getDarkestGrayColor();
	
	SafeJPanel editorPanel;

	TextComponent editor;
	
	MainWindow window = null;
	AffineTransform transform = null;
	/**
	 * Plain text at the start of editing; handleTextEdit compares the final text against it.
	 */
	private String originalText = null;
	
	public TextEditHandler(CaptionText caption, MainWindow window) {
		super(caption);
		this.caption = caption;
		this.editorPanel = new SafeJPanel();
		this.editor = new TextComponent();
		this.window = window;
		
	}

	protected GlassListener getGlassListener() {
		return new GlassListener(caption, this, window);
	}
	protected void setupComponents() {
		layers = window.getUIContext().getLayeredPane();
		EditorPage container = (EditorPage) ((EditorPage) caption.getParent()).getDrawingPanel();
		transform = container.getTransform();
		// set up editor panel
		editorPanel.setLayout(new BorderLayout());
		editorPanel.setOpaque(true);
		editorPanel.setBorder(BorderFactory.createLineBorder(Porting.getPortingUI().getUISettings().getMediumGrayColor()));

		// sizing and layout
		Rectangle newbounds = caption.getBounds();

		// Width and height follow the page's scale, and the height is then doubled. A 100x20
		// caption at scale 0.5 gets a 50x20 editor.
		if (transform != null) {
			newbounds.width = new Double(newbounds.width
					* transform.getScaleX()).intValue();
			newbounds.height = (new Double(newbounds.height
					* transform.getScaleY()).intValue()) * 2;
		}

		editorPanel.setBounds(newbounds);

		editor.setSize(newbounds.width, newbounds.height);
		editor.setOpaque(false);
		editorPanel.add(editor, BorderLayout.CENTER);

		// finally position component
		Point loc = new Point(caption.getLocation());
		// The panel is shifted 3 pixels up and left. The point then goes from the caption's parent
		// to global coordinates, and from the page container into layered-pane coordinates.
		loc.translate(-3, -3);
		Point p = ((BaseDrawingPanel) caption.getParent()).localToGlobal(loc);
		p = SwingUtilities.convertPoint(container, p ,layers);
		editorPanel.setLocation(p);

		this.layers.add(editorPanel, JLayeredPane.PALETTE_LAYER);
		// Undo stays off until deactivateEditors re-enables it.
		window.getCommandContext().disableUndo();

	}
	
	protected void syncEditor() {

		originalText = caption.getData().getDocument().getPlainText();
		// The editor shares the caption's document object, so originalText, taken just before, is
		// the only copy of the earlier text.
		editor.setDocument(caption.getData().getDocument());
		editor.setForeground(editorColor);
		editor.selectAll();
		editor.requestFocus();

		editor.getDocument().addDocumentListener(this);

	}
	
	
	protected void syncCommandPanel() {
	}

	protected void syncBackEditor() {
		handleTextEdit(editor.getText());
	}

	public void propertyChange(final PropertyChangeEvent evt) {

	}

	public void insertUpdate(final DocumentEvent e) {

	}

	public void removeUpdate(final DocumentEvent e) {

	}

	public void changedUpdate(final DocumentEvent e) {

	}

	private MyStyledDocument getEditText() {
		return (MyStyledDocument) editor.getDocument();
	}

	private void handleTextEdit(String text) {
		// A null editor text produces no command.
		if (text != null) {
			// only handle a command iff the text has really changed...
			if (!text.equals(originalText)) {
				TextEditEvent event = new TextEditEvent(caption, editor,
						getEditText());
				CaptionEditCommand command = window.getCommandContext().getCaptionEditCommand();
				command.actionPerformed(event);
				EditorPage container = (EditorPage) ((EditorPage) caption.getParent()).getDrawingPanel();
				// After the command runs, the page container fires its validation event.
				container.fireValidationEvent();
			}
		}
	}

	protected void deactivateEditors() {
		editorPanel.setVisible(false);
		// The listener added in syncEditor is removed before the panel leaves the layered pane.
		editor.getDocument().removeDocumentListener(this);
		layers.remove(editorPanel);
		window.getCommandContext().enableUndo();
		deactivateGlassPane();
	}
}
