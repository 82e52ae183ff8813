/*
 * A preferences page where the user picks the interface language from a list. init lays out
 * instruction text above a list built from a code-to-name table and preselects the entry for the
 * starting code. After that, valueChanged keeps code in step with the selection. updatePrefs
 * compares code with the starting code, ignoring case, and only when they differ shows a
 * confirmation message and stores the new code in the user preferences. languages stays null until
 * init receives a non-null table.
 */
package com.bridevik.swing;

import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.dialogs.PrefProvider;
import com.bridevik.framework.dialogs.UserPrefsUI;
import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.porting.Porting;
import com.bridevik.utils.BridevikUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Provide user pref GUI for language.
 */

public class LanguageSelectionPanel extends PrefProvider implements ListSelectionListener {
	
	private static final boolean BETA = false;
 	private JList languages = null;
 	protected String lang = null;
 	/**
 	 * Code of the currently selected language; it starts as the code passed to init and is
 	 * replaced by valueChanged.
 	 */
 	protected String code = null;
 	protected String initialCode = "en";
 
 	/**
 	 * The list entry whose code matched initialCode, or null if none matched.
 	 */
 	protected LanguageDef initialDef = null;
 	private JTextArea instructions = new JTextArea();

    private Logger _logger = Logger.getLogger(LanguageSelectionPanel.class);

    public LanguageSelectionPanel() {
 		setLayout(new BorderLayout());
 		setBorder(new EmptyBorder(10,0,10,0));

 	}

 	public void init(Properties langs, String code){

 		setOpaque(false);

 		this.code = code;
 		this.initialCode = code;

 		JPanel top = new JPanel();
 		top.setOpaque(false);
 		top.setLayout(new BorderLayout());
 		top.setBorder(new EmptyBorder(10,10,10,10));

 		instructions.setOpaque(false);
 		instructions.setEditable(false);
 		instructions.setWrapStyleWord(true);
 		instructions.setLineWrap(true);
 		instructions.setText(Messages.getString("LANG_SELECT_INSTR") + "\n" + Messages.getString("LANG_SELECT_INSTR_CONT"));
 		instructions.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
 		top.add(instructions, BorderLayout.CENTER);

 		this.add(top, BorderLayout.NORTH);

 		JPanel contents = new JPanel();
 		contents.setOpaque(false);
 		contents.setLayout(new BorderLayout());
 		contents.setBorder(new EmptyBorder(10,10,0,0));
 		this.add(contents, BorderLayout.CENTER);

 		// With no language table no list is built, so code stays equal to initialCode and no
 		// change is reported. The listener is attached after the preselection, so that first
 		// selection does not run valueChanged.
 		if (langs != null){
 			JPanel langSelector = makeSelectionPanel(langs);
 			contents.add(langSelector, BorderLayout.WEST);
 			languages.addListSelectionListener(this);
		}
 	}

 	private JPanel makeSelectionPanel(Properties panel){

 		languages = new JList();
 		languages.setOpaque(true);
 		// The height allows one row per language: with 5 entries and a row height of 20 from the
 		// porting UI, the list is 100 pixels tall.
 		languages.setSize(new Dimension(UserPrefsUI.wSize.width - 40, panel.size() * Porting.getPortingUI().getLangPrefListSize()));
 		languages.setPreferredSize(new Dimension(UserPrefsUI.wSize.width - 40, panel.size() * Porting.getPortingUI().getLangPrefListSize()));
 		languages.setLayoutOrientation(JList.VERTICAL);
 		setRenderer();
 		TreeMap<String, String> namesAndCodes = new TreeMap<String, String>(); 
 		DefaultListModel model = new DefaultListModel();
 		Enumeration e = panel.keys();
 		while (e.hasMoreElements()){
 			String key = (String)(e.nextElement());
 			String lang = panel.getProperty(key);

 			// Entries with an empty name are skipped. Keying the TreeMap by name sorts the list by
 			// name; if two codes share a name, only the one enumerated last is kept.
 			if ((lang != null) && (lang.length() > 0)){
 				namesAndCodes.put(lang, key);
 			}
 		}
 		Iterator it = namesAndCodes.entrySet().iterator();
 		while (it.hasNext()) {
 		    Map.Entry pairs = (Map.Entry)it.next();
 		    model.addElement(new LanguageDef((String)(pairs.getValue()),(String)(pairs.getKey())));
 		}
 		languages.setModel(model);
 		JScrollPane listScroller = JFactory.newJScrollPane(languages);
 		listScroller.setOpaque(false);
 		listScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
 		listScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

 		listScroller.setBorder(BorderFactory.createLineBorder(Color.lightGray));
 		JPanel listPane = JFactory.newJPanel(false);
 		listPane.setLayout(new BorderLayout(1,1));

 		listPane.add(listScroller, BorderLayout.CENTER);
 		Enumeration e1 = ((DefaultListModel)languages.getModel()).elements();
 		while (e1.hasMoreElements()){
 			LanguageDef def = (LanguageDef)e1.nextElement();
 			// Matching ignores case, so a starting code of "EN" still selects the "en" entry; if
 			// nothing matches, the list starts with no selection.
 			if (def.code.equalsIgnoreCase(initialCode)){
 				initialDef = def;
 				languages.setSelectedValue(def, true);
 				break;
 			}
 		}
 		return listPane;
 	}

 	 private void setRenderer(){
 		 languages.setCellRenderer(Porting.getUIFactory().getLanguageListCellRenderer());
 	 }

 	public void valueChanged(ListSelectionEvent e) {
 		// Events sent in the middle of an adjustment are skipped, and a cleared selection keeps
 		// the previous code instead of clearing it.
 		if (!e.getValueIsAdjusting()) {
 			LanguageDef langdef = (LanguageDef)languages.getSelectedValue();
 			if (langdef == null) {
 				return;
 			}
 			String newcode = langdef.code;

 			code = newcode;
 		}

 	}

 	public boolean hasLanguageChanged() {
 		return !(initialCode.equalsIgnoreCase(code));
 	}
 	
 	@Override
 	public Component getPrefUI() {
		File iconFile = BridevikUtils.getResourceFile("/langPref.png");
		return getPrefUI(iconFile, Messages.getString("Prefs.SelectLanguage"), _logger);
	}

	@Override
	public Component getPrefPanel() {
		return this;
	}
	
	public void setInstructions(String text) {
		instructions.setText(text);
	}

	@Override
	public void updatePrefs(UserPrefs userPref) {
		// Nothing is written when the code is unchanged, so saving preferences without touching
		// the list leaves the stored language as it was.
		if (hasLanguageChanged()) {
			SwingTools.showMessageDialog(this, Messages.getString("LANG_SELECT_CONFIRM"));
			userPref.setUserLang(code);
 		} 
	}

	public class LanguageDef {
 		public String code;
 		public String name;
 		public File flagFile;

 		LanguageDef(String c,String n){
 			code = c;
 			name = n;
 			// The flag image is the code plus ".png" in the NLS folder, for example fr.png for
 			// code fr.
 			flagFile = new File(ApplicationSupport.getNLSFolder(), code + ".png");
 		}
 	}

}
