/*
 * Static setup for spell checking. At class load it finds which English lexicon pairs exist under
 * the resource folder and picks a default from the locale. It then builds spelling sessions whose
 * lexicon arrays follow the selected languages, and it creates, locates and opens the per-user
 * lexicon for editing. The shared state is the static language list, with a mutable selected flag
 * on each entry, plus the cached properties and a flag that makes init do its work only once.
 */
package com.bridevik.swing.text.spell;

import com.dordefen.shared.util.Debug;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.utils.BridevikUtils;
import com.wintertree.ssce.CompressedLexicon;
import com.wintertree.ssce.FileTextLexicon;
import com.wintertree.ssce.Lexicon;
import com.wintertree.ssce.LicenseKey;
import com.wintertree.ssce.MemTextLexicon;
import com.wintertree.ssce.PropSpellingSession;
import com.wintertree.ssce.SpellingSession;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;

public abstract class SpellUtilis {
	/**
	 * Passed to LicenseKey.setKey during the first successful init.
	 */
	private static final int 		licenseKey = 0;
	/**
	 * Becomes true only after the properties load, the user lexicon setup and key registration all
	 * succeed, so a failed init is retried on the next call.
	 */
	private static boolean 			libRegistered = false;
	private static Properties 		properties = null;
	/**
	 * Filled once by the static initializer. Its order (US, Canada, UK) sets the order of names
	 * and lexicons everywhere else.
	 */
	private static  ArrayList<LanguageSettings> langugeSettings;
	
	static {
		langugeSettings = initLanguages();
		
	}
	
	/**
	 * Adds one entry per language whose text and compressed lexicon files both exist, then selects
	 * at most one of them from the default locale. For example, a default locale of en_AU matches
	 * none of the country checks but has language "en", so the US entry is selected if its files
	 * exist.
	 */
	private static ArrayList<LanguageSettings> initLanguages(){
		ArrayList<LanguageSettings> settings = new ArrayList<LanguageSettings>();
		File lexDir = new File(BridevikUtils.getResourceDir(),"lex");
		LanguageSettings usSettings = null;
		LanguageSettings caSettings = null;
		LanguageSettings ukSettings = null;
		
		File fileLex 		= new File(lexDir,"ssceam.tlx");
		File compresedLex	= new File(lexDir,"ssceam2.clx");
		if (fileLex.exists() && compresedLex.exists()) {
			usSettings = new LanguageSettings("English (USA)","en",fileLex,compresedLex);
			settings.add(usSettings);
		}
		
		fileLex 		= new File(lexDir,"ssceca.tlx");
		compresedLex	= new File(lexDir,"ssceca2.clx");
		if (fileLex.exists() && compresedLex.exists()) {
			caSettings = new LanguageSettings("English (Canada)","en",fileLex,compresedLex);
			settings.add(caSettings);
		}
		
		fileLex 		= new File(lexDir,"sscebr.tlx");
		compresedLex	= new File(lexDir,"sscebr2.clx");
		if (fileLex.exists() && compresedLex.exists()) {
			ukSettings = new LanguageSettings("English (UK)","en",fileLex,compresedLex);
			settings.add(ukSettings);
		}
		
		// A language is only available when both of its lexicon files exist
		if (Locale.getDefault().equals(Locale.UK)) {
			if (ukSettings != null) {
				ukSettings.setSelected(true);
			}
		}else if (Locale.getDefault().equals(Locale.CANADA)) {
			if (caSettings != null) {
				caSettings.setSelected(true);
			}
		}else if (Locale.getDefault().equals(Locale.US) || 
					Locale.getDefault().getLanguage().equalsIgnoreCase("en") || 
					ApplicationEnvironment.getUserPreferences().getUserLang().equalsIgnoreCase("en")) {
			if (usSettings != null) {
				usSettings.setSelected(true);
			}
		}

		return settings;
	}
	
	/**
	 * Clears every selection, then selects each entry whose display name matches one of the given
	 * names, ignoring case. Null or empty input leaves no language selected, and unknown names are
	 * skipped.
	 */
	public static void setSpellinSupportedLanguages(String[] languges) {
		for (LanguageSettings language:langugeSettings) {
			language.setSelected(false);
		}
		
		if (languges != null && languges.length > 0) {
			for (int i=0;i<languges.length; i++) {
				for (LanguageSettings language:langugeSettings) {
					if (language.getLanguageName().equalsIgnoreCase(languges[i])) {
						language.setSelected(true);
					}
				}
			}
		}
	}			
	
	/**
	 * Returns every discovered language name in list order, whether or not it is selected.
	 */
	public static String[] getSupportedLanguages() {
		String []supportedLanguages = new String[langugeSettings.size()];
		int index = 0;
		for (LanguageSettings language:langugeSettings) {
			supportedLanguages[index++]=language.getLanguageName();
		}	
		return supportedLanguages;
	}
	
	/**
	 * The array is sized by the selected count and filled in list order, so it holds exactly the
	 * selected names.
	 */
	public static String[] getSelectedLanguages() {
		String []selectedLanguages = new String[getSupportedLanguagesCount()];
		int index = 0;
		for (LanguageSettings language:langugeSettings) {
			if (language.isSelected()) {
				selectedLanguages[index++]=language.getLanguageName();
			}
		}	
		return selectedLanguages;
	}	
	
	/**
	 * Properties are loaded once and reused, but each call builds a new session with freshly
	 * opened lexicons.
	 */
	public static PropSpellingSession getSpellSession() throws Exception {
		Properties properties = init();
		PropSpellingSession speller = new PropSpellingSession(properties);
		// Runs after init, which creates the user lexicon file if it is missing, so the user
		// lexicon opened here already exists.
		Lexicon[] lexicons = loadLexicons();
		speller.setLexicons(lexicons);	
		return speller;
	}
	
	public static Properties init() throws Exception {
		if (!libRegistered) {
			File propertiesFile = new File(new File(BridevikUtils.getResourceDir(),"lex"),"spell.properties"); 
			properties = new Properties();
			FileInputStream in = new FileInputStream(propertiesFile);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
			addUserLexicon(properties);
			
			LicenseKey.setKey(licenseKey);
		 	libRegistered = true;
		}
		return properties;
	}

	public static int getSupportedLanguagesCount() {
		int count = 0;
		for (LanguageSettings l:langugeSettings) {
			if (l.isSelected()) {
				count++;
			}
		}
		return count;	
	}
	
	public static Lexicon[] loadLexicons() throws Exception {
		// One memory lexicon, two lexicons per selected language and the user lexicon
		Lexicon[] lexicons = new Lexicon[2*getSupportedLanguagesCount() + 2];
		// Slot 0 always holds an in-memory lexicon. For example, two selected languages give an
		// array of 6: slot 0 for memory, slots 1 to 4 for the two text/compressed pairs, and slot
		// 5 for the user lexicon.
		lexicons[0] = new MemTextLexicon(30840);

		int index = 1;
		for (LanguageSettings l:langugeSettings) {
			if (l.isSelected()) {
				lexicons[index++] = new FileTextLexicon(l.getTextLixicon().getPath());
				lexicons[index++] = new CompressedLexicon(l.getCompresetLexicon().getPath());
			}
		}

		lexicons[index++] = new FileTextLexicon(getUserLexicoFile().getPath());
		
		return lexicons;
	}
	
	/**
	 * Builds a new File on every call, always pointing at the same name in the user application
	 * folder.
	 */
	public static File getUserLexicoFile() {
		return new File(BridevikUtils.getUserAppFolder(),"userlex.tlx");
	}
	
	/**
	 * Creates the user lexicon file if it doesn't exist yet and registers it
	 * in the given properties.
	 */
	public static void addUserLexicon(Properties properties) throws Exception {
		File userlex = getUserLexicoFile();
		if (!userlex.exists()) {
			FileTextLexicon lexicon = new FileTextLexicon(userlex.getPath(),1);
			FileOutputStream out = new FileOutputStream(userlex);
			try {
				lexicon.save(out);
			} finally {
				out.close();
			}
		}
		// Registers the path under a fixed key, with ",file" appended to it, whether or not the
		// file was just created.
		properties.put("UserLexicon1",userlex.getPath()+ ",file");	
	}

	/**
	 * @param speller Main spell check component
	 * @return user dictionary lexicon, or null if not found
	 */
	public static FileTextLexicon getUserLexicon(SpellingSession speller) {
		FileTextLexicon userDict = null;
		try{
			File uasLexFile = getUserLexicoFile();

			com.wintertree.ssce.Lexicon[] lexicons =((PropSpellingSession) speller).getUserLexicons();
			for (int i = 0; i < lexicons.length; i++) {
				if(lexicons[i] instanceof FileTextLexicon){
					if (new File(((FileTextLexicon)lexicons[i]).getFileName()).equals(uasLexFile)) {
						userDict =(FileTextLexicon)lexicons[i];
						break;
					}
				}
			}
		}catch (Exception e) {
			Debug.debug(e);
		}
		return userDict;
	}
	
	/**
	 *  Shows dialog for edition user dictionary
	 * @param parent Parent component
	 * @param speller Spell checker engine
	 */
	public static void editUserLexicon(Component parent,SpellingSession speller)
	{
		FileTextLexicon userDict = getUserLexicon(speller);
		if(userDict != null){
			JUserDictionaryDlg dlg;
			if (parent instanceof Dialog){
				dlg = new JUserDictionaryDlg((Dialog)parent,userDict);
			}else{
				dlg = new JUserDictionaryDlg((Frame)parent,userDict);
			}
			dlg.setVisible(true);
		}
	}
	
	/**
	 * One discovered language: its display name, its text and compressed lexicon files, and a
	 * selected flag that the static methods read and change.
	 */
	static class LanguageSettings {
		String languageName;
		String code;
		File textLixicon;
		File compresetLexicon;
		boolean selected = false;
		
		public LanguageSettings(String languageName,String code,File textLixicon,File compresetLexicon) {
			this.languageName = languageName;
			this.code = code;
			this.textLixicon = textLixicon;
			this.compresetLexicon = compresetLexicon;
		}
	
		public String getLanguageName() {
			return this.languageName;
		}
		
		public boolean isSelected() {
			return selected;
		}
		
		public void setSelected(boolean val) {
			this.selected = val;
		}
		
		public File getTextLixicon() {
			return this.textLixicon;
		}
		
		public File getCompresetLexicon() {
			return this.compresetLexicon;
		}	
	}
}
