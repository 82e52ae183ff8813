/*
 * Transparent panel over the window's layered pane that closes the handler's editor on a mouse
 * press and ignores the other mouse events.
 */
package com.bridevik.photobook.editor.handler;

import com.bridevik.photobook.ui.MainWindow;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

public class GlassListener extends JPanel implements MouseListener {

	private final Component componet;
	
	private static final long serialVersionUID = 1L;
	EditHandler handler;
	
	GlassListener(Component componet, EditHandler handler, MainWindow window) {
		this.componet = componet;
		super.setOpaque(false);
		this.handler = handler;
		// The size is read from the layered pane once, at construction.
		this.setBounds(0, 0, window.getUIContext().getLayeredPane().getWidth(), window.getUIContext().getLayeredPane().getHeight());
	}

	public void mouseClicked(MouseEvent e) {
	}
	
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
		
	}
	// Close editors.
	public void mousePressed(MouseEvent e) {
		handler.closeEditor();
	}
	public void mouseReleased(MouseEvent e) {
	}	
}
