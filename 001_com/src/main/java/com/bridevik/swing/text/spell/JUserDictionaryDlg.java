/*
 * Builds a dialog for viewing and editing the entries of one editable lexicon, where each word
 * carries an action code and an optional second word. lexiconChanged rebuilds the left-hand list
 * from the lexicon, sorts it and restores a selection. Selecting a row runs
 * wordListSelectionChanged, which copies that entry's word, other word and action into the text
 * fields and radio buttons. Add and Delete write the fields back into the lexicon and then refresh
 * the list, so the lexicon holds the data and the list model is only a sorted copy of it. Done
 * hides and disposes the dialog.
 */
package com.bridevik.swing.text.spell;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.framework.dialogs.MyBaseDialog;
import com.bridevik.utils.BridevikUtils;
import com.wintertree.ssce.EditableLexicon;
import com.wintertree.ssce.FileTextLexicon;
import com.wintertree.ssce.SpellingSession;
import com.wintertree.util.MessageBox;
import com.wintertree.util.Sort;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class JUserDictionaryDlg extends MyBaseDialog
{
	/**
	 * Both constructors hand the parent to the base dialog and then run the same init, so the
	 * dialog looks and behaves the same under a Dialog or a Frame owner.
	 */
	public JUserDictionaryDlg(Dialog parent,FileTextLexicon lexicon) {
		super(parent);
		init(lexicon);
	}
	
	public JUserDictionaryDlg(Frame parent,FileTextLexicon lexicon) {
		super(parent);
		init(lexicon);
	}
	
	/**
	 * Lays out the components and wires the listeners first, then binds the list model and the
	 * lexicon. The first lexiconChanged call must come after both are set, because it reads both
	 * of them.
	 */
	private void init(FileTextLexicon lexicon) {
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout(4,4));
		p.setOpaque(true);
		p.setBackground(BridevikUtils.getUISettings().getPanelBGColor());
		getContentPane().add(p,BorderLayout.CENTER);
		
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout(4,4));
		mainPanel.setOpaque(false);
		p.add(SwingTools.wrapWithInset(mainPanel, 16),BorderLayout.CENTER);

		JPanel left = new JPanel();
		left.setLayout(new BorderLayout(2,2));
		left.setOpaque(false);
		left.setPreferredSize(new Dimension(300,300));
		mainPanel.add(SwingTools.wrapAtNaturalSize(left), BorderLayout.WEST);

			JPanel words = new JPanel();
			words.setLayout(new GridLayout2(3,2,6,6));
			words.setOpaque(false);
			left.add(words,BorderLayout.NORTH);
	
				JLabel1.setText(Messages.getString("SPELLING_USER_DICT_WORDS"));
				JLabel1.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
				words.add(JLabel1);
				words.add(wordTextFld);
			
				JLabel2.setText(Messages.getString("SPELLING_USER_DICT_OTHER_WORDS"));
				JLabel2.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
				words.add(JLabel2);
				words.add(otherWordTextFld);
				otherWordTextFld.setColumns(20);
				
				// Empty placeholder in the label column, so that the scrollable word list added
				// next lines up under the two text fields.
				words.add(new JLabel(""));
					JScrollPane1.setOpaque(false);
				words.add(JScrollPane1,BorderLayout.CENTER);
				JScrollPane1.setPreferredSize(new Dimension(200,200));
				JScrollPane1.setBorder(BorderFactory.createLineBorder(Color.BLACK));
					// The list becomes the viewport's view, so long word lists scroll inside the
					// bordered pane instead of growing the dialog.
					JScrollPane1.getViewport().add(wordList);
			
		JPanel actionsNndButtond = new JPanel();
		actionsNndButtond.setLayout(new BorderLayout(2,2));
		actionsNndButtond.setOpaque(false);
		mainPanel.add(actionsNndButtond,BorderLayout.EAST);
		
			JPanel buttond = new JPanel();
			buttond.setLayout(new FlowLayout(FlowLayout.LEFT, 12, 12));
			buttond.setOpaque(false);
			actionsNndButtond.add(buttond,BorderLayout.NORTH);
				
				addWordBtn.setText(Messages.getString("SPELLING_USER_ADD"));
				addWordBtn.setActionCommand(Messages.getString("SPELLING_USER_ADD"));
				buttond.add(addWordBtn);
				deleteWordBtn.setText(Messages.getString("SPELLING_USER_DELETE"));
				deleteWordBtn.setActionCommand(Messages.getString("SPELLING_USER_DELETE"));
				buttond.add(deleteWordBtn);
	
			JPanel actions = new JPanel();
			actions.setLayout(new BoxLayout(actions,BoxLayout.Y_AXIS));
			actions.setOpaque(false);
			actionsNndButtond.add(actions,BorderLayout.CENTER);
					JLabel3.setText(Messages.getString("SPELLING_USER_DICT_ACTION"));
					JLabel3.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
					actions.add(JLabel3);
					JLabel3.setAlignmentX((float)0.0);
					
					ignoreRb.setText(Messages.getString("SPELLING_USER_DICT_IGNORE"));
					ignoreRb.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
					ignoreRb.setActionCommand(Messages.getString("SPELLING_USER_DICT_IGNORE"));
					ignoreRb.setOpaque(false);
					actions.add(ignoreRb);
					ignoreRb.setAlignmentX((float)0.0);
					
					autoChangeCheckWordRb.setText(Messages.getString("SPELLING_USER_AUTO_CHMAGE_CASE_CHECKED"));
					autoChangeCheckWordRb.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
					autoChangeCheckWordRb.setActionCommand(Messages.getString("SPELLING_USER_AUTO_CHMAGE_CASE_CHECKED"));
					autoChangeCheckWordRb.setOpaque(false);
					actions.add(autoChangeCheckWordRb);
					autoChangeCheckWordRb.setAlignmentX((float)0.0);
					
					autoChangeOtherWordRb.setText(Messages.getString("SPELLING_USER_AUTO_CHMAGE_CASE_OTHER"));
					autoChangeOtherWordRb.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
					autoChangeOtherWordRb.setActionCommand(Messages.getString("SPELLING_USER_AUTO_CHMAGE_CASE_OTHER"));
					autoChangeOtherWordRb.setOpaque(false);
					actions.add(autoChangeOtherWordRb);
					autoChangeOtherWordRb.setAlignmentX((float)0.0);
					
					condChangeCheckWordRb.setText(Messages.getString("SPELLING_USER_CONDITINALY_CHMAGE_CASE_CHECKED"));
					condChangeCheckWordRb.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
					condChangeCheckWordRb.setActionCommand(Messages.getString("SPELLING_USER_CONDITINALY_CHMAGE_CASE_CHECKED"));
					condChangeCheckWordRb.setOpaque(false);
					actions.add(condChangeCheckWordRb);
					condChangeCheckWordRb.setAlignmentX((float)0.0);
					
					condChangeOtherWordRb.setText(Messages.getString("SPELLING_USER_CONDITINALY_CHMAGE_CASE_OTHER"));
					condChangeOtherWordRb.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
					condChangeOtherWordRb.setActionCommand(Messages.getString("SPELLING_USER_CONDITINALY_CHMAGE_CASE_OTHER"));
					condChangeOtherWordRb.setOpaque(false);
					actions.add(condChangeOtherWordRb);
					condChangeOtherWordRb.setAlignmentX((float)0.0);
					
					excludeRb.setText(Messages.getString("SPELLING_USER_EXCLUDE"));
					excludeRb.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
					excludeRb.setActionCommand(Messages.getString("SPELLING_USER_EXCLUDE"));
					excludeRb.setOpaque(false);
					actions.add(excludeRb);
					excludeRb.setAlignmentX((float)0.0);
					
			doneBtn.setText(Messages.getString("SPELLING_USER_DONE"));
			doneBtn.setActionCommand(Messages.getString("SPELLING_USER_DONE"));
			mainPanel.add(SwingTools.wrapWithInset(SwingTools.wrapAtNaturalSize(doneBtn),12),BorderLayout.SOUTH);
			
		// A single listener serves all three buttons and tells them apart by the event source.
		SymAction lSymAction = new SymAction();
		addWordBtn.addActionListener(lSymAction);
		deleteWordBtn.addActionListener(lSymAction);
		doneBtn.addActionListener(lSymAction);
		
		SymListSelection lSymListSelection = new SymListSelection();
		wordList.addListSelectionListener(lSymListSelection);
		
		// The model has to exist before lexiconChanged runs, because that method clears it and
		// refills it.
		wordListModel = new DefaultListModel();
		wordList.setModel(wordListModel);
		
		this.lexicon = lexicon;
		lexiconChanged();
		
		// Grouping the six radio buttons makes them mutually exclusive, so at most one action is
		// shown or chosen at a time.
		ButtonGroup bg = new ButtonGroup();
		bg.add(ignoreRb);
		bg.add(autoChangeCheckWordRb);
		bg.add(autoChangeOtherWordRb);
		bg.add(condChangeCheckWordRb);
		bg.add(condChangeOtherWordRb);
		bg.add(excludeRb);
		
		setDialogInfo(Messages.getString("SPELLING_USER_DICT_TITLE"),true,false);
	}
	
	/**
	 * Takes the size from before the native peer exists and, once the peer has supplied real
	 * insets, grows the window by those insets so the content keeps its intended size. For
	 * example, a 400x300 size with top inset 30 and the other insets at 8 becomes 416x338.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();
		super.addNotify();
		// addNotify can run again when the window is re-shown, and this guard stops the insets
		// from being added a second time.
		if (frameSizeAdjusted)
		return;
		frameSizeAdjusted = true;
		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top
				+ insets.bottom + size.height);
	}
	
	/**
	 * Set to true by the first addNotify. It keeps the inset adjustment to a single pass.
	 */
	boolean frameSizeAdjusted = false;
	JLabel JLabel1 = new JLabel();
	JLabel JLabel2 = new JLabel();
	JTextField otherWordTextFld = new JTextField();
	JPanel JPanel1 = new JPanel();
	JLabel JLabel3 = new JLabel();
	JRadioButton ignoreRb = new JRadioButton();
	JRadioButton autoChangeCheckWordRb = new JRadioButton();
	JRadioButton autoChangeOtherWordRb = new JRadioButton();
	JRadioButton condChangeCheckWordRb = new JRadioButton();
	JRadioButton condChangeOtherWordRb = new JRadioButton();
	JRadioButton excludeRb = new JRadioButton();
	JButton addWordBtn = new JButton();
	JButton deleteWordBtn = new JButton();
	JButton doneBtn = new JButton();
	JTextField wordTextFld = new JTextField();
	JScrollPane JScrollPane1 = new JScrollPane();
	JList wordList = new JList();
	/**
	 * Sorted copy of the lexicon's words, created in init and refilled in full by every
	 * lexiconChanged call.
	 */
	DefaultListModel wordListModel;
	/**
	 * The lexicon being edited. Add and Delete change it directly, and the list is always read
	 * back from it.
	 */
	protected EditableLexicon lexicon;
	
	/**
	 * When true, a caught add or delete exception is also printed to standard output before the
	 * message box appears.
	 */
	public boolean debug = false;
	
	/**
	 * Routes each action event by comparing its source with each button by identity. Events from
	 * any other source are ignored.
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == addWordBtn)
				addWordBtn_actionPerformed(event);
			else if (object == deleteWordBtn)
				deleteWordBtn_actionPerformed(event);
			else if (object == doneBtn)
				doneBtn_actionPerformed(event);
		}
	}
	
	/**
	 * Turns the checked radio button into an action code and stores the word, the code and the
	 * other word in the lexicon. When no listed button is selected, the final else stores the
	 * ignore code.
	 */
	void addWordBtn_actionPerformed(java.awt.event.ActionEvent event) 
	{
		int action;
		
		// Map the selected radio button to the lexicon action code
		if (autoChangeCheckWordRb.isSelected())
			action = 65;
		else if (autoChangeOtherWordRb.isSelected())
			action = 97;
		else if (condChangeCheckWordRb.isSelected())
			action = 67;
		else if (condChangeOtherWordRb.isSelected())
			action = 99;
		else if (excludeRb.isSelected())
			action = 101;
		else
			action = 105;
			
		try
		{
			// Both text fields pass through stripPossessives before they are stored, so the stored
			// entry can differ from what was typed.
			lexicon.addWord(SpellingSession.stripPossessives(wordTextFld.getText()), action, SpellingSession.stripPossessives(otherWordTextFld.getText()));
		}
		catch (Exception e)
		{
			// On failure the method shows the error and returns before refreshing, so the list
			// stays as it was.
			if (debug)
				System.out.println(e);
				
			MessageBox.createMessageBox(Messages.getString("SPELLING_USER_DICT_TITLE"), Messages.getString("SPELLING_USER_ERROR_ADD",e.getLocalizedMessage()));
			return;
		}		
		lexiconChanged();
	}
	
	/**
	 * Deletes the entry whose text exactly matches the word field, without the possessive
	 * stripping that add applies.
	 */
	void deleteWordBtn_actionPerformed(java.awt.event.ActionEvent event) 
	{
		try
		{
			lexicon.deleteWord(wordTextFld.getText());
		}
		catch (Exception e)
		{
			if (debug)
				System.out.println(e);
				
			MessageBox.createMessageBox(Messages.getString("SPELLING_USER_DICT_TITLE"), Messages.getString("SPELLING_USER_ERROR_DELETE",e.getLocalizedMessage()));
			return;
		}
		finally
		{
		    	// A finally block also runs after the return in the catch, so the list is
		    	// refreshed whether or not the delete succeeded.
		    	lexiconChanged();
		}
	}
	
	/**
	 * Hides the dialog and then disposes it, which releases its native window. This is the only
	 * way the dialog closes itself.
	 */
	void doneBtn_actionPerformed(java.awt.event.ActionEvent event) {
		setVisible(false);
		dispose();
	}
	
	/**
	 * Forwards selection events only when they come from the word list.
	 */
	class SymListSelection implements javax.swing.event.ListSelectionListener {
		public void valueChanged(javax.swing.event.ListSelectionEvent event) {
			Object object = event.getSource();
			if (object == wordList)
				wordList_valueChanged(event);
		}
	}
	
	void wordList_valueChanged(javax.swing.event.ListSelectionEvent event) {
		wordListSelectionChanged();
	}
	
	/**
	 * Rebuilds the list from the lexicon and tries to keep the same row position. For example, if
	 * row 5 was selected and the lexicon now holds 3 words, row 2 is selected. If nothing was
	 * selected, row 0 is chosen.
	 */
	protected void lexiconChanged() {
		// Read before the model is cleared, because clearing the list drops the selection.
		int curSel = wordList.getSelectedIndex();
		wordListModel.clear();

		// Get the lexicon words
		String[] words = new String[lexicon.size()];
		int i = 0;
		Enumeration e = lexicon.words();
		while (e.hasMoreElements()) words[i++] = (String)e.nextElement();
		
		// Sort the words
		Sort.ascending(words);
		
		// Add the words to the list control
		for (i=0; i< words.length; i++)
			wordListModel.addElement(words[i]);

		if (curSel < 0)
			curSel = 0;
		if (curSel >= wordListModel.size())
			curSel = wordListModel.size() - 1;
		// This is negative only when the list is empty. In that case no row is selected and the
		// method does not call wordListSelectionChanged.
		if (curSel >= 0)
		{
			wordList.setSelectedIndex(curSel);
			wordListSelectionChanged();
		}
	}
	
	/**
	 * Shows the selected entry in the editing controls, or blanks both text fields when nothing is
	 * selected.
	 */
	protected void wordListSelectionChanged()
	{
		String word = (String)wordList.getSelectedValue();
		if (word != null)
		{
			wordTextFld.setText(word);
			
			// Get the action and other word for the selected item.
			StringBuffer otherWord = new StringBuffer();
			// findWord returns the entry's action code and also writes the entry's other word into
			// the buffer passed in.
			int action = lexicon.findWord(word, true, otherWord);
			switch (action)
			{
			// These cases use the same codes as addWordBtn_actionPerformed, so a stored entry
			// returns to the radio button it was added with. The ignore code and any unknown code
			// both fall to this default.
			default:
				ignoreRb.setSelected(true);
				break;
			case 65:
				autoChangeCheckWordRb.setSelected(true);
				break;
			case 97:
				autoChangeOtherWordRb.setSelected(true);
				break;
			case 67:
				condChangeCheckWordRb.setSelected(true);
				break;
			case 99:
				condChangeOtherWordRb.setSelected(true);
				break;
			case 101:
				excludeRb.setSelected(true);
				break;				
			}
			otherWordTextFld.setText(otherWord.toString());
		}
		else
		{
			wordTextFld.setText("");
			otherWordTextFld.setText("");
		}
	}
}
