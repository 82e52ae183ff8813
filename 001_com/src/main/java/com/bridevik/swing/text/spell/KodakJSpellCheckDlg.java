/*
 * Spell-check dialog variant that inherits all checking behaviour from JSpellCheckDlg and replaces
 * only the command-button panel returned by getRightPanel. That panel holds five buttons in a
 * grid, pinned to the top of a border layout.
 */
package com.bridevik.swing.text.spell;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.wintertree.ssce.FileTextLexicon;
import com.wintertree.ssce.SpellingSession;
import com.wintertree.ssce.WordComparator;
import com.wintertree.ssce.WordParser;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JPanel;

public class KodakJSpellCheckDlg extends JSpellCheckDlg
{
	/**
	 * Both constructors pass every argument through to JSpellCheckDlg unchanged.
	 */
	public KodakJSpellCheckDlg(Dialog parent, SpellingSession speller, WordParser parser, WordComparator comparator, FileTextLexicon[] userLexicons) {
		super(parent, speller, parser, comparator, userLexicons);
	}

	public KodakJSpellCheckDlg(Frame parent, SpellingSession speller, WordParser parser, WordComparator comparator, FileTextLexicon[] userLexicons) {
		super(parent, speller, parser, comparator, userLexicons);
	}
	
	/**
	 * Builds the button grid, wraps it in an inset, and returns the outer panel rather than the
	 * grid itself.
	 */
	protected JPanel getRightPanel() {
		JPanel rightPanel = new JPanel();
		rightPanel.setOpaque(false);
		rightPanel.setLayout(new GridLayout2(0,3,8,8));

			JPanel p = new JPanel();
			p.setOpaque(false);
			p.setLayout(new BorderLayout());
				// Placed NORTH, the grid gets only its preferred height, so the buttons stay at
				// the top instead of stretching down the panel.
				p.add(SwingTools.wrapWithInset(SwingTools.wrapAtNaturalSize(rightPanel),8), BorderLayout.NORTH);

				// The order of these calls sets the order of the buttons in the grid.
				rightPanel.add(SwingTools.wrapAtNaturalSize(ignoreButton));
				rightPanel.add(SwingTools.wrapAtNaturalSize(addButton));
				rightPanel.add(SwingTools.wrapAtNaturalSize(suggestButton));
				rightPanel.add(SwingTools.wrapAtNaturalSize(changeButton));
				rightPanel.add(SwingTools.wrapAtNaturalSize(undoButton));
	
		return p;
	}

}
