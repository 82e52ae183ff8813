package com.bridevik.photobook.editor.handler;

import java.awt.Component;
import java.beans.PropertyChangeListener;

import javax.swing.JLayeredPane;

/**
 * Base of the in-place editors of a page item (caption text, caption format). handleEdit sets up
 * the editor components over the item, fills them from the item and lays a transparent glass
 * panel under them; a press on the glass closes the editor, which writes the edit back.
 */
public abstract class EditHandler implements PropertyChangeListener {

	/** The item being edited. */
	protected Component component;

	/** The layered pane the editor components are put on; set by setupComponents. */
	protected JLayeredPane layers = null;

	private GlassListener glass = null;

	public EditHandler(Component component) {
		this.component = component;
	}

	protected abstract GlassListener getGlassListener();

	/** Creates and places the editor components. */
	protected abstract void setupComponents();

	/** Fills the editor from the item. */
	protected abstract void syncEditor();

	/** Fills the command panel from the item. */
	protected abstract void syncCommandPanel();

	/** Writes the editor's content back to the item. */
	protected abstract void syncBackEditor();

	/** Hides the editor components. */
	protected abstract void deactivateEditors();

	public void handleEdit() {
		setupComponents();
		syncEditor();
		syncCommandPanel();
		activateGlassPane();
	}

	public void closeEditor() {
		syncBackEditor();
		deactivateEditors();
	}

	/** Lays the glass panel just under the editors, so a press anywhere else closes them. */
	protected void activateGlassPane() {
		if (layers == null) {
			return;
		}
		glass = getGlassListener();
		glass.addMouseListener(glass);
		layers.add(glass, Integer.valueOf(JLayeredPane.PALETTE_LAYER.intValue() - 1));
		layers.repaint();
	}

	protected void deactivateGlassPane() {
		if (glass != null && layers != null) {
			glass.removeMouseListener(glass);
			layers.remove(glass);
			layers.repaint();
		}
		glass = null;
	}
}
