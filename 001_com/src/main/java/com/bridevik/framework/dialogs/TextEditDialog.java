/*
 * Wraps a TextEditinPanel in a dialog with OK and Cancel buttons, sized to the screen and
 * centered. The constructor builds the layout, orders the buttons by platform, and puts keyboard
 * focus back in the text pane whenever the window gains focus. On OK the panel first cleans up its
 * document and then the base dialog handles OK. Callers read the result through getDocument or
 * getTextEditingPanel.
 */
package com.bridevik.framework.dialogs;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.porting.Porting;
import com.bridevik.swing.text.TextEditinPanel;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.text.StyledDocument;

public class TextEditDialog extends MyBaseDialog {
	JButton cancelButton = JFactory.newJButton();
	JButton okButton = JFactory.newJButton();
	TextEditinPanel textPanel;

	public TextEditDialog(JFrame frame) {
		// Delegates with no document, no select-all and no background color, leaving how those are
		// handled to TextEditinPanel.
		this(frame, null, false, null);
	}

	public TextEditDialog(JFrame frame, StyledDocument document,
			boolean selectAll, Color bgColor) {
		super(frame);
		JPanel mainPanel = JFactory.newJPanel();
		mainPanel.setLayout(new BorderLayout(5, 5));
		mainPanel.setOpaque(true);
		mainPanel.setBackground(BridevikUtils.getUISettings().getPanelBGColor());

		getContentPane().add(mainPanel);
		textPanel = new TextEditinPanel(this, document, selectAll, bgColor);

		// An 8-pixel inset on every side keeps the text away from the dialog edges.
		mainPanel.add(SwingTools.wrapWithInset(textPanel, 8), BorderLayout.CENTER);
		JPanel buttonsPart = JFactory.newJPanel();
		mainPanel.add(buttonsPart, BorderLayout.SOUTH);
		// The vertical gap is 5 - 2 = 3 pixels, tighter than the 5-pixel horizontal gap.
		buttonsPart.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5 - 2));

		JButton CancelButton = JFactory.newJButton(
				com.bridevik.Messages.getString("Cancel"),
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						doCancel();
					}
				});
		JButton OkButton = JFactory.newJButton(
				com.bridevik.Messages.getString("OK"), new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						doOk();
					}
				});

		// platform 1 places Cancel before OK
		if (Porting.getPorting().getPlatform() == Porting.kMac) {
			buttonsPart.add(CancelButton);
			buttonsPart.add(OkButton);

		} else {
			buttonsPart.add(OkButton);
			buttonsPart.add(CancelButton);
		}

		GraphicsEnvironment fGraphicsEnvironment = GraphicsEnvironment
				.getLocalGraphicsEnvironment();
		// Create an instance of Rectangle based on the maximum number of
		// pixels on the screen.
		Rectangle gcr = fGraphicsEnvironment.getMaximumWindowBounds();
		// Width is capped at 800 but shrinks to leave 20 pixels of usable screen width, so 1280
		// gives 800 and 700 gives 680; height comes from the UI settings.
		setPreferredSize(new Dimension(Math.min(800, gcr.width - 20),
				BridevikUtils.getUISettings().getTextEditHeight()));
		addWindowFocusListener(new WindowAdapter() {

			// focus should be in the text pane
			public void windowGainedFocus(WindowEvent e) {
				textPanel.getTextPane().requestFocusInWindow();
			}
		});

		setDialogInfo(Messages.getString("COMMAND_NAME_INVOKE_EDIT_TEXT"),
				true, true);
		// pack must follow setPreferredSize so the dialog takes that size, and centering must
		// follow pack so it uses the final size.
		pack();
		SwingTools.centerOnScreen(this, 10);

	}

	@Override
	public void doCancel() {
		super.doCancel();

	}

	@Override
	public boolean doOk() {
		// Cleanup runs before the base OK handling, so anything that reads getDocument afterwards
		// sees the cleaned document.
		textPanel.clenaupDocument();
		return super.doOk();
	}

	public StyledDocument getDocument() {
		return textPanel.getDocument();
	}

	public TextEditinPanel getTextEditingPanel() {
		return textPanel;
	}

}
