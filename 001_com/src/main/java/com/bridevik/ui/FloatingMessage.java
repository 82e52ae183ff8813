/*
 * Shows an Action as a closable, palette-style internal frame. The action's long description
 * appears as static text, and a button below carries the action's name and icon. Clicking the
 * button hides the frame and then runs the same action with the click event.
 */
package com.bridevik.ui;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.porting.Porting;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class FloatingMessage extends JInternalFrame {

	public FloatingMessage(final Action action) {

		setSize(400, 140);
		setClosable(true);
		getContentPane().setLayout(new BorderLayout(0, 0));
		setOpaque(true);
		putClientProperty("JInternalFrame.isPalette", Boolean.TRUE);

		JPanel panel = JFactory.newJPanel();
		getContentPane().add(panel, BorderLayout.CENTER);
		panel.setOpaque(true);
		panel.setLayout(new BorderLayout(0, 0));
		panel.setBackground(Porting.getPortingUI().getUISettings().getLightestBgColor());

		JTextArea label = JFactory.newStaticJTextArea((String)action.getValue(Action.LONG_DESCRIPTION));
		label.setOpaque(true);
		label.setColumns(60);
		panel.add(SwingTools.wrapAtNaturalSize(label), BorderLayout.CENTER);

		JButton button  = JFactory.newJButton();
		button.setText((String)action.getValue(Action.NAME));
		button.setIcon((Icon)action.getValue(Action.SMALL_ICON));
		button.addActionListener( new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Hiding comes first, so the message is already gone when the action runs, even if
				// the action throws.
				setVisible(false);

				if (action!=null)
					action.actionPerformed(e);
			}
		});
		panel.add(SwingTools.wrapAtNaturalSize(button), BorderLayout.SOUTH);

		// Sizes the frame to its contents' preferred sizes, replacing the 400 by 140 size set
		// above.
		pack();

	}
}
