/*
 * Modal dialog with one checkbox per language that SpellUtilis supports, ticked for those it
 * reports as selected now. OK stores the ticked languages through SpellUtilis and puts the
 * lexicons it loads into the session. Cancel closes without changing anything. The constructors
 * build and place the dialog but do not show it.
 */
package com.bridevik.swing.text.spell;

import com.wintertree.ssce.PropSpellingSession;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Spelling options: the dictionary languages to check against (SpellUtilis keeps the choice),
 * applied to the session when the dialog is closed with OK.
 */
public class JSpellOptionsDlg extends JDialog {
	private static final long serialVersionUID = 1L;

	private final PropSpellingSession speller;
	protected JCheckBox[] languageBoxes;
	protected JButton okButton = new JButton("OK");
	protected JButton cancelButton = new JButton("Cancel");

	public JSpellOptionsDlg(Frame parent, PropSpellingSession speller) {
		super(parent, "Spelling Options", true);
		this.speller = speller;
		init();
	}

	public JSpellOptionsDlg(Dialog parent, PropSpellingSession speller) {
		super(parent, "Spelling Options", true);
		this.speller = speller;
		init();
	}

	private void init() {
		JPanel languages = new JPanel();
		languages.setLayout(new BoxLayout(languages, BoxLayout.Y_AXIS));
		languages.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		languages.add(new JLabel("Dictionaries:"));
		String[] supported = SpellUtilis.getSupportedLanguages();
		// A list so that contains can tell which supported languages are ticked.
		java.util.List<String> selected = java.util.Arrays.asList(SpellUtilis.getSelectedLanguages());
		languageBoxes = new JCheckBox[supported.length];
		for (int i = 0; i < supported.length; i++) {
			// The box label is the language name, and apply reads it back with getText, so the
			// label is also the value stored.
			languageBoxes[i] = new JCheckBox(supported[i], selected.contains(supported[i]));
			languages.add(languageBoxes[i]);
		}
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				apply();
				// apply runs before dispose, so the session is updated by the time the dialog
				// closes.
				dispose();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(languages, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(getOwner());
	}

	private void apply() {
		java.util.List<String> chosen = new java.util.ArrayList<String>();
		for (JCheckBox box : languageBoxes) {
			if (box.isSelected()) chosen.add(box.getText());
		}
		// The array is empty when no box is ticked.
		SpellUtilis.setSpellinSupportedLanguages(chosen.toArray(new String[0]));
		try {
			// The lexicons are loaded after the choice is stored. If loading fails, the error is
			// logged, the dialog still closes, the choice stays stored and the session keeps its
			// current lexicons.
			speller.setLexicons(SpellUtilis.loadLexicons());
		}
		catch (Exception e) {
			com.dordefen.shared.util.Debug.debug(e);
		}
	}
}
