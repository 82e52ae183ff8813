/*
 * Loads localized message bundles from properties files and answers string lookups for the chosen
 * language. init picks a language code, narrows it to the supported list, chooses a default font,
 * pushes the uidefaults bundle into UIManager and then loads the common bundles. Bundles land in
 * three static maps that every instance shares: localized messages, English messages and an
 * English base fallback. Lookups try messages, then fallback, then return a "!key!" marker, and a
 * list of loaded paths keeps a file from being merged twice. Static helpers also write
 * per-language delta files of untranslated keys for translators.
 */
package com.bridevik.platform;

import com.dordefen.shared.util.Debug;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.utils.UnicodeProperties;

import java.awt.Font;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;

import javax.swing.UIManager;

/**
 * Returns a localized message based on the current locale. There is one bundle
 * per language under the "nls" folder.
 * <p>
 * English messages are stored in the bundle as well so that we can create "fill the gap" files.
 */
public class LocalizationSupport {
	/**
	 * English text from each bundle, filled by addBundle and read only through getEnglishString.
	 */
	private static SharedProperties en_messages = new SharedProperties();
	/**
	 * Messages in the chosen language; the first map getString searches.
	 */
	private static SharedProperties messages = new SharedProperties();
	/**
	 * Paths of bundle files already merged into messages or fallback, so repeated addBundle or
	 * addFallbackBundle calls for the same file do nothing.
	 */
	private static ArrayList<String> loadedBundles = new ArrayList<String>();
	/**
	 * Base bundle entries, searched only when messages has no value for a key.
	 */
	private static SharedProperties fallback = new SharedProperties();
	private static String languageCode = "en";
	/**
	 * Stays null until init runs, so getLocale(String) and the language-list helpers need init to
	 * have been called first.
	 */
	private static SupportedLanguages langs = null;
	private Locale locale = null;
	/**
	 * Replaced in init only when a font for Chinese text is installed.
	 */
	private static String defaultFontName = "SanSerif";
	
	public void init() {
		String lang = null;
		// A language saved in the user preferences wins over the system locale.
		if(ApplicationEnvironment.getUserPreferences()!=null) {
			lang = ApplicationEnvironment.getUserPreferences().getUserLang();
		}
		langs = new SupportedLanguages(loadBundle(ApplicationSupport.getSupportedLanguagesFile().toString()));
		if ( lang == null ) {
			// With no saved choice, the code comes from the default locale and is written back to
			// the preferences so later runs reuse it.
			lang = langs.getLanguageCode(Locale.getDefault());
			if ( ApplicationEnvironment.getUserPreferences() != null )
				ApplicationEnvironment.getUserPreferences().setUserLang( lang );
		}
		
		if (lang.equalsIgnoreCase("cht")) {
			String fontName = "MingLiU";
			// AWT gives an unknown family name the Dialog family, so comparing against Font.DIALOG
			// tells whether the named font is installed.
			Font fontTester = new Font(fontName , Font.PLAIN, 12);
			if (!fontTester.getFamily().equals(Font.DIALOG))
				defaultFontName = fontName;
		}
		else if (lang.equalsIgnoreCase("chs")) {
			String fontName = "CFangSong-Light-HKSCS-U";
			Font fontTester = new Font(fontName , Font.PLAIN, 12);
			if (!fontTester.getFamily().equals(Font.DIALOG))
				defaultFontName = fontName;
		}
		
		// An unsupported code drops to "en" here, after the font choice above used the unreduced
		// value.
		languageCode = langs.getSupportedLangugeCode(lang);
		locale = langs.getLocaleByLanguageCode(languageCode);
		// The uidefaults bundle goes first, then messages; both depend on languageCode being set
		// above.
		addUIDefaultsBundle();
		addCommonBundle();
	}
	
	public static boolean hasString(String key) {
		// A stored value equal to the marker, ignoring case, counts as missing too.
		return !getString(key).equalsIgnoreCase('!' + key + '!');
	}
	
	public static String getEnglishString(String key) {
		return getString(key, en_messages);
	}
	
	public static String getString(String key) {
		return getString(key, messages);
	}
	
	private static String getString(String key, SharedProperties msgs) {
		String result = null;
		// Marker for a missing key: key "Save", found in neither map, returns "!Save!".
		String nullResult = '!' + key + '!';
		try {
			//we have to explicitly get properties for the custom message bundle
			result = msgs.getProperty(key);
			if(result == null)
			{
				//there's no result from current properties so use fall back..
				result = fallback.getProperty(key);
				//we always want a result even if it indicates that we couldn't find the key.
				if(result == null)
				{
					result = nullResult;
				}
			}
		} catch (MissingResourceException e) {
		}
		return result;
	}
	
	public static String getDefaultFontName() {
		return defaultFontName;
	}
	
	/**
	 * Every entry of uidefaults, or uidefaults_<code> when that file exists, is put into UIManager
	 * as is, without passing through messages.
	 */
	private void addUIDefaultsBundle() {
		String name = getMessageBundleFileName("uidefaults");
		Properties props = loadBundle(name);
		Enumeration en = props.keys();
		while(en.hasMoreElements()) {
			Object key = en.nextElement();
			UIManager.put(key, props.get(key));
		}
	}

	private void addCommonBundle() {
		// custom_messages is merged after messages, so its keys replace those of messages in the
		// shared map.
		addBundle("messages");
		addBundle("custom_messages");
		// Usually a no-op, since addBundle("messages") above has already recorded the base
		// messages file path.
		addFallbackBundle("messages");
	}

	// this is the base case that adds it into the static useful messages for all of shared code
	void addBundle(String baseBundleName) {
		addBundle(ApplicationSupport.getNLSFolder(), baseBundleName);
	}

	void addBundle(File base, String baseBundleName) {
		// Resolves to the localized file, or to the base file when the localized one is absent or
		// the language is English.
		String s = getMessageBundleFileName(base, baseBundleName);
		if(!loadedBundles.contains(s)) {
			// Tries a "_en" file first; getMessageBundleFileName falls back to the base file if
			// none exists.
			String ens = getMessageBundleFileName(base, baseBundleName, "en");
			Properties enp = loadBundle(ens);
			en_messages.addProperties(enp);
			Properties p = loadBundle(s);
			if(ApplicationHost.getInstance().getLogger()!=null) {
				ApplicationHost.getInstance().getLogger().info("Adding messages in bundle: " + s);
			} else {
				Debug.debug("Adding messages in bundle: " + s);
			}
			messages.addProperties(p);
			// The path is recorded only after merging, so a second call with the same name returns
			// at the check above.
			loadedBundles.add(s);
			// When s is already the base file path (English, or a missing localized file), this
			// call finds it recorded and skips the fallback load.
			addFallbackBundle(base, baseBundleName);
		}
	}

	void addFallbackBundle(String baseBundleName) {
		addFallbackBundle(ApplicationSupport.getNLSFolder(), baseBundleName);
	}

	/**
	 * Loads the base file into fallback unless that path is already recorded in loadedBundles.
	 */
	private void addFallbackBundle(File base, String baseBundleName) {
		String s = getBaseBundleFileName(base, baseBundleName);
		if(!loadedBundles.contains(s)) {
			Properties p = loadBundle(s);
			if(ApplicationHost.getInstance().getLogger()!=null) {
				ApplicationHost.getInstance().getLogger().info("Adding fallback messages in bundle: " + s);
			} else {
				Debug.debug("Adding fallback messages in bundle: " + s);
			}
			fallback.addProperties(p);
			loadedBundles.add(s);
		}
	}
	
	/**
	 * Merges straight into messages with no check against loadedBundles, so calling it again
	 * merges the file again.
	 */
	public static void addBundle(File folder, String bundleFileName, String langugeCode) {
		Properties props = loadBundle(folder, bundleFileName, langugeCode);
		messages.addProperties(props);
	}

	public static Properties loadBundle(String bundleFileName, String langugeCode) {
		return loadBundle(ApplicationSupport.getNLSFolder(), bundleFileName, langugeCode);
	}
	
	public static Properties loadBundle(File folder, String bundleFileName, String langugeCode) {
		// "en" maps to name.properties; any other code adds "_code", so "messages" with "fra"
		// gives messages_fra.properties.
		return loadBundle(new File(folder, bundleFileName + (( langugeCode.equalsIgnoreCase("en"))?"":("_" + langugeCode)) + ".properties").getPath());
	}

	/**
	 * Reads a properties file as UTF-8. A missing file gives an empty set; an IOException is
	 * swallowed and leaves whatever had loaded by then.
	 */
	public static Properties loadBundle(String bundleFileName) {
		UnicodeProperties props = new UnicodeProperties();
		FileInputStream inStream = null;
		InputStreamReader in = null;
		if ((new File(bundleFileName)).exists()) try {
			inStream = new FileInputStream(bundleFileName);
			in = new InputStreamReader(inStream,"UTF8");
			props.load(in);
		} catch (IOException e) {
		} finally { if (inStream!=null) try { inStream.close(); in.close(); } catch (IOException ee) {} }
		return props;
	}

	private String getMessageBundleFileName(String baseBundleName) {
		// Uses the current static languageCode, so the result depends on init having set it.
		String suffix = languageCode.equalsIgnoreCase("en") ? "" : languageCode;	// English is simply 'baseBundleName.properties'.  Other langs have it too, as a fall back if the given key is not found in their properties file.
		return getMessageBundleFileName(ApplicationSupport.getNLSFolder(), baseBundleName, suffix);
	}

	private String getMessageBundleFileName(File base, String baseBundleName) {
		String suffix = languageCode.equalsIgnoreCase("en") ? "" : languageCode;	// English is simply 'baseBundleName.properties'.  Other langs have it too, as a fall back if the given key is not found in their properties file.
		return getMessageBundleFileName(base, baseBundleName, suffix);
	}

	/**
	 * A non-empty suffix gets a leading underscore: "chs" gives uidefaults_chs.properties, and if
	 * that file is absent the base uidefaults.properties path is returned.
	 */
	private String getMessageBundleFileName(File base, String baseBundleName, String suffix) {
		if (suffix.length() != 0) suffix = "_" + suffix;
		File bundle = (new File(base.getAbsolutePath(), baseBundleName + suffix + ".properties"));
		if(!bundle.exists()) {
			// backup to the default attributes if for some reason they do not exist
			bundle =  new File(base.getAbsolutePath(), baseBundleName + ".properties");
		}
		return bundle.getPath();
	}

	private String getBaseBundleFileName(String baseBundleName) {
		return getBaseBundleFileName(ApplicationSupport.getNLSFolder(), baseBundleName);
	}

	private String getBaseBundleFileName(File base, String baseBundleName) {
		// Always the unsuffixed name under the folder's absolute path.
		File bundle = (new File(base.getAbsolutePath(), baseBundleName + ".properties"));
		if(!bundle.exists()) {
			// backup to the default attributes if for some reason they do not exist
			bundle =  new File(base.getAbsolutePath(), baseBundleName + ".properties");
		}
		return bundle.getPath();
	}

	public static String getLanguageCode()
	{
		return LocalizationSupport.languageCode;
	}

	Locale getLocale() {
		return locale;
	}
	
	public static Locale getLocale(String languageCode) {
		return langs.getLocaleByLanguageCode(languageCode);
	}
	
	Properties getLanguages() {
		return langs.getLanguages();
	}
	
	List<String> getLanguageNames() {
		return langs.getLanguageNames();
	}
	
	String getLanguageCodeForLanguage(String language) {
		return langs.getLanguageCodeForLanguage(language);
	}

	/**
	 * Wraps the supported-languages file, whose keys are language codes and whose values are
	 * display names.
	 */
	class SupportedLanguages {
		private String defaultLanguage = "en";
		private Properties languages = null;

		public SupportedLanguages(Properties langFile) {
			this.languages = langFile;
			// Each value in the drop map is removed from languages as a key, so those codes count
			// as unsupported.
			Map filterlangugaes = PrivateLabelManager.getDropLangugeList();
			if(filterlangugaes!=null)
			{
				Collection c = filterlangugaes.values();
				Iterator it = c.iterator();
				while(it.hasNext())
				{
					languages.remove(it.next());
				}
			}
		}

		public String getSupportedLangugeCode(String lang) {
			// Example: "xyz", absent from the file, becomes "en"; a null languages map returns
			// lang unchanged.
			return (languages!=null && !languages.containsKey(lang))?defaultLanguage:lang;
		}
	
		/**
		 * Chinese, French and Portuguese locales map to fixed three-letter codes; other locales
		 * use their language only if the file lists it. Example: Locale("de","DE") gives "de" when
		 * listed, otherwise "en".
		 */
		public String getLanguageCode(Locale locale) {
			String result = defaultLanguage;
			if(locale.equals(Locale.SIMPLIFIED_CHINESE) || locale.equals(Locale.CHINESE) || locale.equals(Locale.PRC)) {
				result = "chs";
			} else if(locale.equals(Locale.TRADITIONAL_CHINESE) || locale.equals(Locale.TAIWAN)) {
				result = "cht";
			} else if (locale.equals(Locale.CANADA_FRENCH)) {
				result = "frc";
			} else if (locale.equals(Locale.FRANCE)) {
				result = "fra";
			} else if (locale.getCountry().equalsIgnoreCase("BR") || locale.getCountry().equalsIgnoreCase("PT")) {
				result = "ptb";
			} else if(languages.containsKey(locale.getLanguage())) {
				result = locale.getLanguage();
			}
			return result;
		}
		
		/**
		 * Starts from the default locale and replaces it only on a matched code: "chs" gives
		 * SIMPLIFIED_CHINESE, and a listed "de" with an en_US default gives new Locale("de").
		 */
		public Locale getLocaleByLanguageCode(String languageCode) {
			Locale result = Locale.getDefault();
			if(languageCode.equalsIgnoreCase("chs")) {
				result = Locale.SIMPLIFIED_CHINESE;
			} else if(languageCode.equalsIgnoreCase("cht")) {
				result = Locale.TRADITIONAL_CHINESE;
			} else if (languageCode.equals("frc")) {
				result = Locale.CANADA_FRENCH;
			} else if (languageCode.equals("fra")) {
				result = Locale.FRENCH;
			} else if (languageCode.equals("en") && result.equals(Locale.UK)) {
				result = Locale.UK;
			} else if (languageCode.equals("ptb")) {
				// "ptb" maps to a language-only Portuguese locale with no country.
				result = new Locale("pt");
			} else if(result.getLanguage().equalsIgnoreCase(languageCode)) {
				// we are already set to the language we want
			} else if(languageCode.equalsIgnoreCase("en") && !languageCode.equalsIgnoreCase(result.getLanguage())) {
				// we need the 'normal' english locale set
				// no changes needed
			} else if(languages.containsKey(languageCode)){
				result = new Locale(languageCode);
			} // else we use the default as set at the start
			return result;
		}
		
		Properties getLanguages() {
			return this.languages;
		}
		
		/**
		 * Returns display names in the Properties table's iteration order, which is not sorted;
		 * empty when languages is null.
		 */
		List<String> getLanguageNames() {
			ArrayList<String> result = new ArrayList<String>();
			if(this.languages!=null) {
				for(Enumeration values = languages.elements();values.hasMoreElements();) {
					result.add((String)values.nextElement());
				}
			}
			return result;
		}
	
		/**
		 * Case-insensitive reverse lookup from display name to code; null when no name matches.
		 */
		String getLanguageCodeForLanguage(String language) {
			String result = null;
			for(Map.Entry<Object, Object> entry : this.languages.entrySet()) {
				if(((String)entry.getValue()).equalsIgnoreCase(language)) {
					result = (String)entry.getKey();
					break;
				}
			}
			return result;
		}
	}

	/**
	 * For every language except English, writes nls/delta/delta_<code>.properties listing English
	 * keys that have no translation yet. Any exception is logged and ends the run, so no later
	 * language files are written.
	 */
	public static void createFilesToLocalize() {
		Properties languages = loadBundle(ApplicationSupport.getSupportedLanguagesFile().toString());
		languages.remove("en");
		String[] FileNamesBase = new String[]{"messages","messages_book","messages_cal","messages_mpc","messages_instore"};
		File outFolder = new File(ApplicationSupport.getNLSFolder(),"delta");
		// mkdirs creates the delta folder and any missing parents; an existing folder is left as
		// is.
		outFolder.mkdirs();
		try	{
			Enumeration e = languages.keys();
			while(e.hasMoreElements()) {
				String lang = (String)e.nextElement();
				File deltaFile = new File(outFolder,"delta_" + lang + ".properties");
				// Opening with FileOutputStream replaces any earlier delta file for the language.
				Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(deltaFile),"UTF8"));
				Debug.debug("Creating file: " + deltaFile.getName());
				writeComment(out,"**********************************************************************************");
				writeComment(out,"Notes for the translators:");
				writeComment(out," ");
				writeComment(out," - Only the text to the right of the = sign should be translated.");
				writeComment(out," ");
				writeComment(out," - Please be careful not to modify the entries to the left of the = sign.");
				writeComment(out," ");
				writeComment(out," Please preserve capitalization where applicable for the target language.");
				writeComment(out," ");
				writeComment(out," - Some sentences have numbers in curly braces inside, sometimes surrounded by quotation marks, e.g., \"The file \"{0}\" already exists\".");
				writeComment(out,"  These entries will be replaced with some data during the program operation, e.g., the sentence above will become \"The file \"myBooks.txt\" already exists\".");
				writeComment(out,"  These entries SHOULD NOT be changed, but their place in the sentence might be changed so that the sentence makes sense in the target language.");
				writeComment(out,"  Usage of quotation marks around them should be governed by the rules of the target language.");
				writeComment(out,"  Usage of quotation marks in translated sentences that have parameters in curly braces must ALWAYS be escaped, as seen in the example above");
				writeComment(out," ");
				writeComment(out," - Some sentences might have formatting code in angle brackets, e.g., <b><font color=#0099FF>");
				writeComment(out,"   Please be careful to preserve these codes in the translated text.");
				writeComment(out," ");
				writeComment(out,"Thank you!");
				writeComment(out,"**********************************************************************************");

				Debug.debug("--------");
				Debug.debug(lang);
				int total = 0;
				int expectedTotal = 0;
				// First read all messages in current language, so that if some are missing here, not to include them in the delta
				Properties masterOther = new Properties();
				for (int i=0;i<FileNamesBase.length;i++) {
					Properties p = loadBundle(new File(ApplicationSupport.getNLSFolder(),FileNamesBase[i]+"_"+lang+".properties").toString());
					masterOther.putAll(p);
				}
				// Now create the delta
				for (int i=0;i<FileNamesBase.length;i++) {
					Properties english = loadBundle(new File(ApplicationSupport.getNLSFolder(),FileNamesBase[i]+".properties").toString());
					Properties other = loadBundle(new File(ApplicationSupport.getNLSFolder(),FileNamesBase[i]+"_"+lang+".properties").toString());
					Properties delta = getDelta(english, other, masterOther);
					Debug.debug(FileNamesBase[i]+"_"+lang+".properties"+": "+delta.size()+"  (en: "+english.size()+"  "+lang+": "+other.size()+"   diff: "+(english.size()-other.size())+"  actual: "+(delta.size()));
					total += delta.size();
					// The expected figure is only the size difference of the two files; the logged
					// actual count can differ when keys moved between files or are excluded.
					expectedTotal += english.size()-other.size();
					writeProperties(out, delta, FileNamesBase[i]+"_"+lang+".properties");
				}
				Debug.debug("Totsl: "+total+"     expected diff: "+expectedTotal);
				// Resetting here keeps the totals per language.
				total = 0;
				expectedTotal = 0;
		        out.flush();
		        out.close();
			}
		} catch (Exception e) { Debug.debug(e); }

	}
	
	/**
	 * Returns keys in 'english' that are not in 'other'
	 */
	public static Properties getDelta(Properties oldP, Properties newP, Properties masterOther)
	{
		// Keeps each key of oldP missing from both newP and masterOther, skipping keys that start
		// with the listed prefixes. Example: "Title" in oldP only is copied with its English
		// value.
		Properties result = new Properties();
		Enumeration e = oldP.keys();
		while(e.hasMoreElements())
		{
			String key = (String)e.nextElement();
			if(newP.containsKey(key))
				continue;
			if(masterOther.containsKey(key))
				continue;
			boolean dontTranlate = key.startsWith("ProductName.") || key.startsWith("ProductDescriptione") || key.startsWith("TEMPLATE_DESC_");
			if (!dontTranlate)
				result.put(key, oldP.get(key));
		}
		return result;
	}
	
	/**
	 * Dumps the given property set with a header.
	 * <p>
	 * It also pads the keys with spaces so they all start at the same character<br>
	 * e.g.<br>
	 * key         = value<br>
	 * longkey     = value<br>
	 * datekey     = value<br>
	 */
	public static void writeProperties(Writer out, Properties prop, String header) throws Exception
	{
		// A null comment writes a blank line, so the header is three blank lines, the name framed
		// by "# " lines, then three more blank lines.
		writeComment(out,null);
		writeComment(out,null);
		writeComment(out,null);
		writeComment(out," ");
		writeComment(out," ");
		writeComment(out," ");
		writeComment(out,header);
		writeComment(out," ");
		writeComment(out," ");
		writeComment(out," ");
		writeComment(out,null);
		writeComment(out,null);
		writeComment(out,null);
		
		// 48 spaces: a 10-character key gets 38 spaces so its "=" lines up with the others; keys
		// of 48 characters or more get no padding.
		String pad = "                                                ";
		Enumeration e = prop.keys();
		while(e.hasMoreElements())
		{
			String key = (String)e.nextElement();
			Object value = prop.get(key);
			out.write(key);
			out.write(pad.substring(0, Math.max(pad.length() - key.length(), 0)));
			out.write(" = ");
			// Values are cast to String, so the properties must hold only String values.
			String ss = (String)value;
			// Turns each newline into the two characters backslash and n, so a value stays on one
			// line in the file.
			ss = ss.replaceAll("\n", "\\\\n");
			out.write(ss);
			out.write("\n");
		}
	}

	private static void writeComment(Writer out, String comment) throws Exception
	{
		String msg = (comment==null) ? "" : ("# " + comment);
		out.write(msg + "\n" );
	}

	static class SharedProperties extends Properties {
		/**
		 * A null argument is ignored. Each entry goes into this map and also into UIManager under
		 * the same key; later calls overwrite earlier values for a key.
		 */
		void addProperties(Properties p) {
			if(p!=null) {
				for(Map.Entry<Object, Object> entry : p.entrySet()) {
					String key = (String)entry.getKey();
					put(key, entry.getValue());
					UIManager.put(key, entry.getValue());
				}
			}
		}
	}

}
