/*
 * Builds a dialog in which the user picks a paper layout and which sides of a card to print, then
 * reports both choices to the caller. The constructor places the card name, a paper-type combo
 * box, a description area, three print-mode radio buttons and OK/Cancel buttons in a two-column
 * grid. The combo box is filled from CardsPrintLayout.getLayouts, and the same layouts are kept in
 * a parallel vector. Each place that reads the choice (the combo listener and GetCardsPrintLayout)
 * turns the combo's selected index into a layout through that vector. The two must therefore stay
 * the same length and in the same order.
 */
package com.bridevik.calendar.calendar;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.calendar.cards.CardInfo;
import com.bridevik.calendar.cards.CardsPrintLayout;
import com.bridevik.porting.Porting;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

public class CardsPrintingDialog extends BaseDialog {

	/**
	 * Holds the layouts in the order their names were added to PaperTypeComboBox, so combo index i
	 * maps to layouts.get(i).
	 */
	private final Vector layouts = new Vector();
	private final JComboBox PaperTypeComboBox = JFactory.newJComboBox();
	private final JRadioButton PrintFrontOnly = JFactory.newJRadioButton();
	private final JRadioButton PrintBackOnly = JFactory.newJRadioButton();
	private final JRadioButton PrintBoth = JFactory.newJRadioButton();
	private final JTextArea description = JFactory.newStaticJTextArea();

	/**
	 * Codes returned by GetPriningType: 1 for the front only, 2 for the back only and 3 for both
	 * sides.
	 */
	public static final int kCardFront = 1;
	public static final int kCardBack = 2;
	public static final int kCardBothSides = 3;

	private final ButtonGroup fPrintType = new ButtonGroup();

	public CardsPrintingDialog(JFrame parent, CardInfo fCardInfo) {
		super(parent);
		PrintFrontOnly.setFont(new java.awt.Font("SansSerif", 0, 11)); //$NON-NLS-1$
		PrintFrontOnly.setText(Messages.getString("CardsPrintingDialog.PRINT_FRONT")); //$NON-NLS-1$
		PrintBackOnly.setFont(new java.awt.Font("SansSerif", 0, 11)); //$NON-NLS-1$
		PrintBackOnly.setText(Messages.getString("CardsPrintingDialog.PRINT_BACK")); //$NON-NLS-1$
		PrintBoth.setFont(new java.awt.Font("SansSerif", 0, 11)); //$NON-NLS-1$
		PrintBoth.setText(Messages.getString("CardsPrintingDialog.PRINT_BOTH")); //$NON-NLS-1$

		setTitle("Calendar.CardsPrintingDialog"); //$NON-NLS-1$
		final JPanel bgP = JFactory.newJPanel();
		bgP.setOpaque(true);
		bgP.setBackground(Porting.getPortingUI().getUISettings().getLightestBgColor());

		getContentPane().add(bgP, BorderLayout.CENTER);

		bgP.setLayout(new BorderLayout(8, 8));

		final JPanel root_panel = JFactory.newJPanel();
		root_panel.setLayout(new GridLayout2(0, 1, 5, 5));
		bgP.add(root_panel);

		final JPanel panel = JFactory.newJPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		panel.setLayout(new GridLayout2(0, 2, 5, 5));
		root_panel.add(panel);

		// Cardtype row
		panel.add(JFactory.newJLabel(Messages.getString("CardsPrintingDialog.CARD_TYPE"))); //$NON-NLS-1$
		panel.add(JFactory.newJLabel(fCardInfo.getCardName()));

		JLabel label = JFactory.newJLabel(Messages.getString("CardsPrintingDialog.PAPER_TYPE")); //$NON-NLS-1$

		panel.add(label);

		// Card page
		PaperTypeComboBox.setFont(new java.awt.Font("SansSerif", 0, 11)); //$NON-NLS-1$
		panel.add(SwingTools.wrapInFlowLayout(PaperTypeComboBox, FlowLayout.LEFT));
		PaperTypeComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PaperTypeComboBoxActionPerformed(e);
			}
		} );

		// Description
		JLabel label1 = JFactory.newJLabel(Messages.getString("CardsPrintingDialog.DESCRIPTION")); //$NON-NLS-1$

		panel.add(SwingTools.wrapAtNaturalSize(label1, 0, 1));
		description.setBorder(BorderFactory.createEmptyBorder(3,3,3,3));
		description.setColumns(40);
		description.setRows(5);

		// Placeholder text that PaperTypeComboBoxActionPerformed replaces with the name and
		// description of the selected layout.
		description.setText(Messages.getString("CardsPrintingDialog.PAPER_TYPE")); //$NON-NLS-1$
		panel.add(JFactory.newJScrollPane(description));


		//printing type
		JLabel label2 = JFactory.newJLabel(Messages.getString("CardsPrintingDialog.MODE")); //$NON-NLS-1$

		panel.add(SwingTools.wrapAtNaturalSize(label2, 0, 1));
		JPanel jPanel1 = JFactory.newJPanel();
		JTextArea label3 = JFactory.newStaticJTextArea();
		label3.setText(Messages.getString("CardsPrintingDialog.PRINTING_MESSSAGE")); //$NON-NLS-1$

		jPanel1.add(label3);
		jPanel1.setBorder(BorderFactory.createEtchedBorder ( 1 , Porting.getPortingUI().getUISettings().getLightestGrayColor(), Porting.getPortingUI().getUISettings().getMediumGrayColor()));
		jPanel1.setLayout(new GridLayout2(0, 1, 5, 5));
		jPanel1.add(PrintBoth);
		jPanel1.add(PrintFrontOnly);
		jPanel1.add(PrintBackOnly);
		panel.add(jPanel1);

		// Make the button panel
		JPanel panel1 = JFactory.newJPanel();
		panel1.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
		root_panel.add(panel1);
		final JButton cancel_button = JFactory.newJButton(Messages.getString("CAL_CANCEL")); //$NON-NLS-1$
		cancel_button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CancelButtonActionPerformed(e);
			}
		} );
		JButton ok_button = JFactory.newJButton(Messages.getString("CAL_OKAY")); //$NON-NLS-1$
		ok_button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				OkButtonActionPerformed(e);
			}
		} );

		// Button order depends on the platform: platform 1 puts Cancel before OK, and every other
		// platform puts OK first.
		if (Porting.getPorting().getPlatform() == 1) {
			panel1.add(cancel_button);
			panel1.add(ok_button);
		}
		else {
			panel1.add(ok_button);
			panel1.add(cancel_button);
		}

		// The ButtonGroup makes the three radio buttons mutually exclusive, and printing both
		// sides is the initial choice.
		fPrintType.add(PrintFrontOnly);
		fPrintType.add(PrintBackOnly);
		fPrintType.add(PrintBoth);
		PrintFrontOnly.setSelected(false);
		PrintBackOnly.setSelected(false);
		PrintBoth.setSelected(true);

		Vector v = CardsPrintLayout.getLayouts(fCardInfo);
		for (int i = 0; i < v.size(); i++) {
			CardsPrintLayout layout = (CardsPrintLayout)v.get(i);
			// The layout is stored before its name is added because adding the first item to an
			// empty Swing combo box selects it and fires an action event. The listener then calls
			// layouts.get on that index, which would fail if the vector were still empty.
			layouts.add(layout);
			PaperTypeComboBox.addItem(layout.getName());
		}

		SetDialogInfo(Messages.getString("CardsPrintingDialog.CARD_PRINTING"), true); //$NON-NLS-1$

		pack();
		SwingTools.centerOnParent(this, parent);
	}


	/**
	 * Closing the window is handled exactly like pressing Cancel.
	 */
	void thisWindowClosing(WindowEvent e) {
		CancelButtonActionPerformed(null);
	}

	/**
	 * Forwards to the base dialog with a null event; the event object itself is not needed.
	 */
	public void OkButtonActionPerformed(ActionEvent e) {
		super.OkButtonActionPerformed((ActionEvent) null);
	}

	public void CancelButtonActionPerformed(ActionEvent e) {
		super.CancelButtonActionPerformed(null);
	}


	/**
	 * Front is checked first, then Back. Any other state, whether Both is selected or nothing is,
	 * yields kCardBothSides (3).
	 */
	public int GetPriningType (){ 
		if (PrintFrontOnly.isSelected())  return kCardFront;
		if (PrintBackOnly.isSelected()) return kCardBack;
		return kCardBothSides;
	}


	/**
	 * The combo's selected index is used directly. If there are no layouts, the index is -1 and
	 * Vector.get throws instead of returning null.
	 */
	public CardsPrintLayout GetCardsPrintLayout() {
		return (CardsPrintLayout) layouts.get(PaperTypeComboBox.getSelectedIndex());
	}


	/**
	 * Shows the chosen layout as "name - description". For example, a layout named A with the
	 * description B displays "A - B".
	 */
	public void PaperTypeComboBoxActionPerformed(ActionEvent e) {
		int index = PaperTypeComboBox.getSelectedIndex();
		CardsPrintLayout l = (CardsPrintLayout) layouts.get(index);
		String name = l.getName();
		String desc = l.getDescription();
		description.setText(name + " - " + desc); //$NON-NLS-1$
	}

}
