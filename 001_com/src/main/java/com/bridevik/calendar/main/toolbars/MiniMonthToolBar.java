/*
 * Builds the mini-month toolbar: a frame line width box, frame and fill colour choosers, a
 * settings button that opens the mini-month dialog through the window frame, and a text-attribute
 * panel. All come from base-class factories except the button. updateTools copies the selected
 * TempMiniMonth's font, justification, colour and frame width into these controls, so the object
 * must be a TempMiniMonth.
 */
package com.bridevik.calendar.main.toolbars;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.calendar.main.WindowFrame;
import com.bridevik.calendar.template.TempMiniMonth;
import com.bridevik.calendar.template.TemplateObject;
import com.bridevik.framework.menus.JColorChooserPopUp;
import com.bridevik.framework.menus.JLineWidthComboBox;
import com.bridevik.framework.menus.TextAttributesPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

@SuppressWarnings({ "unused", "serial" })
public class MiniMonthToolBar extends MyJToolBar {

	protected JLineWidthComboBox fFrameComboBox;
	protected TextAttributesPanel fTextAttributesPanel;
	JColorChooserPopUp fFrameChooser;
	JColorChooserPopUp fFillChooser;
	public MiniMonthToolBar(WindowFrame windowFrame) {
		super(windowFrame);
	}

	@Override
	protected void init() {

		// Combo box for frame line width
		fFrameComboBox = newLineWidthComboBox();
		add(SwingTools.wrapAtNaturalSize(fFrameComboBox));

		// Chooser for frame color
		fFrameChooser = newFrameChooser();

		add(SwingTools.wrapAtNaturalSize(fFrameChooser));

		// Chooser for fill color
		fFillChooser = newFillChooser();
		add(SwingTools.wrapAtNaturalSize(fFillChooser));

		addSeparator(new Dimension(10, 24));

		// The settings button is built with JFactory directly rather than a base-class factory,
		// and passes a null event to the frame's handler.
		JButton settings = JFactory.newJButton(Messages.getString("WindowFrame.SETTINGS"), new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				windowFrame.jMenuPersonalChangeMiniMonthActionPerformed(null);

			}

		});
		settings.setAlignmentX(Component.CENTER_ALIGNMENT);
		add(SwingTools.wrapAtNaturalSize(settings));

		addSeparator(new Dimension(10, 24));

		fTextAttributesPanel = newTextAttributesPanel();

		add(SwingTools.wrapAtNaturalSize(fTextAttributesPanel));

	}

	@Override
	public void updateTools(TemplateObject to, int cornerVal) {
		fTextAttributesPanel.setup(((TempMiniMonth)to).GetFont(), ((TempMiniMonth)to).GetJust(), ((TempMiniMonth)to).GetColor());
		// An object without a frame shows width 0 whatever width it stores. For example, a stored
		// width of 2 with hasFrame false displays as 0.
		fFrameComboBox.setSelectedWidth(to.hasFrame() ? to.GetObjectFrameWidth() : 0);
	}
}
