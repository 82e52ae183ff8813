/*
 * Opens three spelling dialogs for a text pane: the full spell check, spelling options and the
 * user dictionary editor. All of them share one spelling session fetched at construction. Each
 * public method returns early when that session is missing. Otherwise it builds the dialog with
 * its Dialog or Frame constructor, depending on the parent's type, and shows it. With the
 * one-argument constructor, parent stays null, so the Frame branch runs with a null owner.
 */
package com.bridevik.swing.text.spell;

import com.dordefen.shared.util.Debug;
import com.bridevik.utils.BridevikUtils;
import com.wintertree.ssce.FileTextLexicon;
import com.wintertree.ssce.PropSpellingSession;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JTextPane;

public class InteractiveSpellChecker {
	private JTextPane theTextPane;
    private PropSpellingSession speller;
    Window parent;

    public InteractiveSpellChecker(JTextPane textPane) {
		theTextPane = textPane;
        // A failure is only logged; speller then stays null, and every later method then does nothing.
        try {
            speller = SpellUtilis.getSpellSession();
        } catch (Exception e) {
            Debug.debug(e);
        }
    }

	public InteractiveSpellChecker(Window parent, JTextPane textPane) {
		this(textPane);
		this.parent = parent;
	}

	private Object getParent()
	{
		return parent;
	}

	/**
	 * Determine if the parent is a dialog.
	 * @return true if the parent is a dialog.
	 */
	private boolean isParentDialog()
	{
		return (parent instanceof Dialog);
	}

    public void editUserDictionary() {
        if (speller == null)
            return;
        FileTextLexicon userDicts[] = speller.getUserLexicons();
        if (userDicts == null)
            return;

		FileTextLexicon userLex = null;
		// Looks for the user lexicon whose file name equals the path of the user lexicon file from
		// SpellUtilis; if none matches, userLex stays null and is still passed to the dialog.
		for (int i = 0; i < userDicts.length; i++) {
			if (userDicts[i].getFileName().equals(SpellUtilis.getUserLexicoFile().getPath())) {
				userLex = userDicts[i];
				break;
			}
		}

		JUserDictionaryDlg dlg;

		if (isParentDialog())
			dlg = new JUserDictionaryDlg((Dialog)getParent(), userLex);
		else
        	dlg = new JUserDictionaryDlg((Frame)getParent(), userLex);

		dlg.setVisible(true);
    }

    public void spellCheck() {
        if (speller == null)
            return;
        // speller option 4096 is passed to the parser as its flag
        JTextComponentWordParser parser = new JTextComponentWordParser(
                theTextPane, speller.getOption(4096), false);

		JSpellCheckDlg spellDialog;

        // The dialog comes from the UI settings object, not a direct constructor call; it gets the
        // session, the parser over the text pane, the session's comparator and its user lexicons.
        if (isParentDialog())
        	spellDialog = BridevikUtils.getUISettings().getJSpellCheckDlg((Dialog)getParent(), speller, parser, speller.getComparator(), speller.getUserLexicons());
        else
        	spellDialog = BridevikUtils.getUISettings().getJSpellCheckDlg((Frame)getParent(), speller, parser, speller.getComparator(), speller.getUserLexicons());

		// The minimum suggestion depth is copied from the session before the dialog is shown.
		spellDialog.minSuggestDepth = speller.getMinSuggestDepth();
		spellDialog.setVisible(true);
    }

    public void spellingOptions() {
        if (speller == null)
            return;

		JSpellOptionsDlg dlg;

        if (isParentDialog())
			dlg = new JSpellOptionsDlg((Dialog)getParent(), speller);
		else
            dlg = new JSpellOptionsDlg((Frame)getParent(), speller);

		dlg.setVisible(true);
	}
}
