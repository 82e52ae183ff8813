/*
 * Gray overlay panel that temporarily takes the place of a book browse panel's scrolling list,
 * showing a single control in its centre. setGuarded must come first. activate swaps the list out
 * and this panel in and remembers the list in scroller. deactivate puts that remembered list back,
 * so it relies on an earlier activate.
 */
package com.bridevik.photobook.ui.common;

import com.bridevik.photobook.ui.BrowseBookPanel;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class Blinds extends JPanel {
	private BrowseBookPanel guarded = null;
	private JComponent control = null;
	JScrollPane scroller = null;
	private Color color = new Color(0.5F, 0.5F, 0.5F);
	
	public Blinds(){
		super();
		setLayout(new BorderLayout());
        setOpaque(true);
        setBackground(color);
	}
	public void activate(){
		scroller = guarded.getScrollingList();
		guarded.remove(scroller);
		guarded.add(this);
		guarded.validate();
		forcePaint();
	}
	public void deactivate(){
		guarded.remove(this);
		guarded.add(scroller);
		guarded.validate();
		forcePaint();
	}
	public JComponent getControl() {
		return control;
	}
	public void setControl(JComponent control) {
		this.control = control;
		add(control, BorderLayout.CENTER);
		forcePaint();
	}
	public JComponent getGuarded() {
		return guarded;
	}
	public void setGuarded(BrowseBookPanel guarded) {
		this.guarded = guarded;
		// Takes the guarded panel's current bounds once; later resizes of that panel are not
		// followed here.
		setBounds(guarded.getBounds());
	}
	/**
	 * Posts a repaint of the guarded panel to the Swing event thread, so it runs after the current
	 * layout changes have been applied.
	 */
	public void forcePaint(){
		  SwingUtilities.invokeLater(painter);
	}
	final Runnable painter = new Runnable() {
			
		public void run() {
			guarded.repaint();
		}
	};

}
