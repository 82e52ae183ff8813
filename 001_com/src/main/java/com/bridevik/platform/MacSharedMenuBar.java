/*
 * A 30-pixel-high panel used as a menu bar that shows one button per given action. An action may
 * carry ButtonAttributes under the class name's string key to style its button. A project close
 * button can be added at the east edge.
 */
package com.bridevik.platform;

import com.bridevik.laf.attribs.ButtonAttributes;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;

import org.jdesktop.swingx.JXPanel;

public class MacSharedMenuBar extends JXPanel {
	private JButton projectCloseButton = null;
	
	public MacSharedMenuBar(List<Action> actions) {
		setLayout(new BorderLayout());
		// Keeps the current preferred width and fixes only the height at 30 pixels.
		setPreferredSize(new Dimension(getPreferredSize().width,30));
		JXPanel p = new JXPanel();
		
		if(actions!=null && !actions.isEmpty()) {
			for (Action action : actions) {
				JButton button = new JButton(action);
				ButtonAttributes ba = (ButtonAttributes)action.getValue(ButtonAttributes.class.toString());
				if(ba!=null) {
					ba.prepareButton(button);
				}
				p.add(button);
			}
		}
		add(p, BorderLayout.CENTER);
	}
	
	public void addProjectCloseButton(Action action) {
		// Calling this again adds another button and keeps only the newest in the field.
		projectCloseButton = new JButton(action); 
		add(projectCloseButton, BorderLayout.EAST);
	}
}
