/*
 * Keeps settings as a map (it extends MyMap) and converts them to and from XML. Every public save
 * and load entry point feeds into the abstract save(Writer, …) and load(Reader) methods, which
 * MySettings1 implements. The factory methods return that class. Pretty printing, indent, sorting
 * and the translator registry are static, so they are shared by all instances. Saving to a File
 * first writes a "bak_" sibling and then replaces the target from it. load(File) falls back to
 * that sibling when the target is missing or fails to parse. The Keyed* helpers give typed access
 * to one key.
 */
package com.dordefen.shared.storage;

import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.FTPLoginToken;
import com.dordefen.shared.util.MyFileSystem;
import com.dordefen.shared.util.MyMap;
import com.dordefen.shared.util.io.EncryptedFileInputStream;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import net.n3.nanoxml.XMLException;

/*
 * MySettings.java
 * 
 * Abstract parent class to define the interface to settings via XML .
 */

public abstract class MySettings extends MyMap implements MySettingsConstants {

    /**
     * Static, so it affects every instance; only save(File, String) also passes the indent, and
     * the other public saves pass just this flag.
     */
    private static boolean prettyPrint = false;
    private static int    indent = 4;
    /**
     * Not read in this class; setSortEnabled changes it for all instances at once.
     */
    protected static boolean doSort = true;

    public static void setSortEnabled(final boolean doNow) {
    	doSort = doNow;
    }
    public static boolean isDoSort() {
    	return doSort;
    }

    /**
     * Each overload returns a new MySettings1 built with the matching constructor arguments.
     */
    public static final MySettings factoryMethod() {
    	return new MySettings1();
    }
    public static final MySettings factoryMethod(final String root_element_name) {
    	return new MySettings1(root_element_name);
    }
    public static final MySettings factoryMethod(final boolean default_use_content_not_value, final String root_element_name) {
    	return new MySettings1(default_use_content_not_value, root_element_name);
    }
    public static final MySettings factoryMethod(final boolean default_use_content_not_value) {
    	return new MySettings1(default_use_content_not_value);
    }

    protected boolean ignore_missing_values = false;
    /**
     * No method here clears this flag once it is set; subclasses read it through
     * getIgnoreMissingValues.
     */
    public final void setIgnoreMissingValues() {
    	ignore_missing_values = true;
    }
    protected final boolean getIgnoreMissingValues() {
    	return ignore_missing_values;
    }
    protected boolean convert_unknown_to_map = false;
    public final void setConvertUnknownToMap(final boolean b) {
    	convert_unknown_to_map = b;
    }
    public final void setConvertUnknownToMap() {
    	setConvertUnknownToMap(true);
    }
    protected boolean ignore_root_element_name = true;
    public final void setIgnoreRootElementName(final boolean b) {
    	ignore_root_element_name = b;
    }
    public final void setIgnoreRootElementName() {
    	setIgnoreRootElementName(true);
    }
    
    /**
     * Moves each String key to its lowercase form and keeps its value; keys of other types are
     * left as they are. Two keys that differ only in case end up under one key, so one of the two
     * values is lost.
     */
    public void toLowerCaseKeys() {
    	final Set keys = keySet();
    	final Iterator it = keys.iterator();
    	while (it.hasNext()) {
    		final Object key = it.next();
    		if (key instanceof String) {
    			final Object value = get(key);
    			remove(key);
    			final String new_key = (new String((String)key)).toLowerCase();
    			put(new_key, value);
    		}
    	}
    }
    
    
    /**
     * Binds one key to one settings map. Each subclass casts the stored object to its own type. On
     * a ClassCastException it logs the key and returns null, or for KeyedString the default.
     */
    public static abstract class KeyedValue {
    	public final String key;
    	public final MySettings props;
    	public KeyedValue(final MySettings props, final String key) {
    		this.key = key;
    		this.props = props;
    	}
    	public abstract Object getRawValue();
    }
    
    public static class KeyedFile extends KeyedValue {
    	public KeyedFile(final MySettings props, final String key) {
    		super(props, key);
    	}
    	
    	public Object getRawValue() {
    		return getValue();
    	}
    	
    	public File getValue() {
    		try {
    			return (File) props.get(key);
    		}
    		catch (ClassCastException e) {
    			Debug.debug("key", key);
    			Debug.debug(e);
    			return null;
    		}
    	}
    	public void setValue(final File value) {
    		props.put(key, value);
    	}
    }
    
    public static class KeyedString extends KeyedValue {
    	
    	private final String kDefault;
    	
    	public KeyedString(final MySettings props, final String key) {
    		super(props, key);
    		kDefault = null;
    	}
    	
    	public KeyedString(final MySettings props, final String key, final String kDefault) {
    		super(props, key);
    		this.kDefault = kDefault;
    	}
    	
    	public Object getRawValue() {
    		return getValue();
    	}
    	
    	/**
    	 * The default covers both an absent key and a value of the wrong type; for example, a
    	 * stored Integer yields kDefault after logging.
    	 */
    	public String getValue() {
    		try {
    			String result = (String) props.get(key);
    			if (result == null) {
    				result = kDefault;
    			}
    			return result;
    		}
    		catch (ClassCastException e) {
    			Debug.debug("key", key);
    			Debug.debug(e);
    			return kDefault;
    		}
    	}
    	public void setValue(final String value) {
    		props.put(key, value);
    	}
    }
    
    public static class KeyedNumber extends KeyedValue {
    	public KeyedNumber(final MySettings props, final String key) {
    		super(props, key);
    	}
    	
    	public Object getRawValue() {
    		return getValue();
    	}

    	public Number getValue() {
    		try {
    			return (Number) props.get(key);
    		}
    		catch (ClassCastException e) {
    			Debug.debug("key", key);
    			Debug.debug(e);
    			return null;
    		}
    	}
    	public void setValue(final Number value) {
    		props.put(key, value);
    	}
    }
    
    public static class KeyedVector extends KeyedValue {
    	public KeyedVector(final MySettings props, final String key) {
    		super(props, key);
    	}
    	
    	public Object getRawValue() {
    		return getValue();
    	}
    	
    	/** Do not modify this Vector or setValue it again. If you need to then copy its contents first. */
    	public Vector getValue() {
    		// This should never be modified!!!!!
    		try {
    			return (Vector) props.get(key);
    		}
    		catch (ClassCastException e) {
    			Debug.debug("key", key);
    			Debug.debug(e);
    			return null;
    		}
    	}
    	public void setValue(final Vector value) {
    		props.put(key, value);
    	}
    }

    
    protected String root_element_name = "Preferences";
    protected static final boolean kDebugRead = false;
    protected static final boolean kdefault_use_content_not_value = false;
    protected boolean use_content_not_value = kdefault_use_content_not_value;
    private static final boolean kUseTempFileWhenSaving = true;
    
    public MySettings() {
    	super();
    }
    public MySettings(final String root_element_name) {
    	super();
    	this.root_element_name = root_element_name;
    }
    public MySettings(final boolean default_use_content_not_value, final String root_element_name) {
    	super();
    	this.use_content_not_value = default_use_content_not_value;
    	this.root_element_name = root_element_name;
    }
    public MySettings(final boolean default_use_content_not_value) {
    	super();
    	this.use_content_not_value = default_use_content_not_value;
    }
    
    /**
     * Public APIs
     */
    public final StringWriter save() throws Exception {
    	final StringWriter sw = new StringWriter();
		save(sw, prettyPrint);
		return sw;
	}
    public final void save(final StorageAdapter fStorageAdapter, final StorageFile fStorageFile) throws Exception {
    	// A read-only adapter makes this a silent no-op: nothing is written and no exception is
    	// raised.
    	if ( !fStorageAdapter.canWrite() ) {
    		return;
    	}
		try {
			final StringWriter sw = new StringWriter();
			save(sw, prettyPrint);
			
			fStorageAdapter.writeToFile(fStorageFile, sw.toString());
		}
		catch (final Exception e) {
			System.out.println("Preferences.Write exception: '" + e.getMessage());
			throw e;
		}
    }
    /**
     * Writes the whole serialized form in one call and leaves the caller's stream open.
     */
    public final void save(final OutputStream stream) throws Exception {
		try {
			stream.write(getBytes());
		}
		catch (final Exception e) {
			System.out.println("save (OutputStream stream) exception: '" + e.getMessage());
			throw e;
		}
	}
  public final void save(final File file) throws Exception {
    save(file, null);
  }
    public final void save(final File file, final String encoding) throws Exception {
    	
    	Writer fw = null;
    	try {
    		final File fileToUse;
    		if (kUseTempFileWhenSaving) {
    			// For example, a target of prefs.xml gets bak_prefs.xml in the same folder; mkdirs
    			// ensures that folder exists before the writer opens.
    			fileToUse = new File(file.getAbsoluteFile().getParentFile(), "bak_" + file.getName());
        fileToUse.getParentFile().mkdirs();
    		}
    		else {
    			fileToUse = file;
    		}
        if (encoding != null) {
          fw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileToUse), encoding));
        }
        else {
          fw = new FileWriter(fileToUse);
        }
    	save(fw, prettyPrint, indent);
    	fw.close();
    	fw = null; // already closed, so the error path must not close it again
    	// Runs only after a complete write. The target is deleted, and then the bak_ file is
    	// copied into its own folder with the filter renaming the copy to the target name, e.g.
    	// bak_prefs.xml → prefs.xml. A crash between the delete and the copy leaves only bak_,
    	// which load(File) detects.
    	if (kUseTempFileWhenSaving && (!file.equals(fileToUse))) {
    		final MyFileSystem filesystem = MyFileSystem.getInstance();
    		MyFileSystem.deleetFile(file);
    		filesystem.copy_to_folder(fileToUse, fileToUse.getParentFile(), new MyFileSystem.RenamingFilter() {
					public String filter(final String name) {
						return file.getName();
					}
    		});
    	}
    	}
		catch (final Exception e) {
			System.out.println("Preferences.Write exception: '" + e.getMessage());
	    	// fw is non-null here only when the failure came after the writer opened and before
	    	// the normal close.
	    	if (fw != null) {
	    		fw.close();
	    	}
			throw e;
		}
	}

    /**
     * Logs and swallows any failure, so callers cannot tell whether the file was written.
     */
    public final void saveSafe(final File file) {
    	try {
    		save(file);
    	}
    	catch (Exception e) {
    		Debug.debug(e);
    	}
    }
    
	/**
	 * OutputStreamWriter without a charset uses the platform default encoding, so the bytes can
	 * differ between machines.
	 */
	public final byte[] getBytes() throws Exception {
		final ByteArrayOutputStream os = new ByteArrayOutputStream();
		final Writer writer = new OutputStreamWriter(os);
		save(writer, prettyPrint);
		final byte result [] = os.toByteArray();
		return result;
	}
	public final String toXML() throws Exception {
		final StringWriter sw = new StringWriter();
		save(sw, prettyPrint);
		return sw.toString();
	}
	
    
	/**
	 * Abstract internal interfaces to be implemented by other classes
	 */
    protected abstract void save(final Writer writer) throws Exception;
    /**
     * Concrete subclasses implement these four overloads; the public save methods above choose
     * among the two- and three-argument forms.
     */
    protected abstract void save(final Writer writer, final boolean prettyFormating) throws Exception;
    protected abstract void save(final Writer writer, final boolean prettyFormating, final int indent) throws Exception;
    protected abstract void save(final Writer writer, final boolean prettyFormating, final int indent, final boolean tagsSorted) throws Exception;
	
    public final void load(final StorageAdapter fStorageAdapter, final StorageFile fStorageFile) throws Exception {
		try {
			final String s = fStorageAdapter.readFile(fStorageFile);
			// A null read leaves the current contents unchanged instead of clearing them or
			// throwing.
			if (s == null) {
				System.out.println("PropertiesMyXML.load: (s == null)");
				return;
			}

			final StringReader sr = new StringReader(s);
			load(sr);
		}
		catch (Exception e) {
			Debug.debug(getClass(), e);
			throw e;
		}
    }
    
    /**
     * Recover from a crash in saving by looking for the backup file that MySettings creates
     */
    public final void load(final File file) throws Exception {
    	// Handles a save interrupted after the delete: the main file is gone but the bak_ copy
    	// remains, so the copy is loaded instead.
    	final File backupOnly = new File(file.getParentFile(), "bak_" + file.getName());
    	if (!file.exists() && backupOnly.exists()) {
    		load(backupOnly);
    		return;
    	}
    	try {
    		// Throws only when reading or parsing fails; a missing file returns quietly, so with
    		// no backup either the settings stay as they were.
    		tryhardLoad(file);
    	}
    	catch (Exception eFileLoad) {
    		// Fallback when reading throws; a missing main file is handled before tryhardLoad.
    		final File bakupFile = new File(file.getParentFile(), "bak_" + file.getName());
    		// If no backup exists the original failure is rethrown; otherwise an exception from
    		// loading the backup replaces it.
    		if (!bakupFile.exists()) {
    			throw eFileLoad;
    		}
    		else {
    			load(bakupFile);
    		}
    	}
    }
	public final void tryhardLoad(final File file) throws Exception {
		if (!file.exists()) {
			// We don't need to give an error or return an error code here ...
			return;
		}

    	// This check picks the decrypting stream; otherwise the file is read as plain text with
    	// FileReader's default encoding.
    	if (EncryptedFileInputStream.shouldDecrypt(file)) {
    		final EncryptedFileInputStream stream = new EncryptedFileInputStream(file);
    		try {
    			load(stream);
    			stream.close();
    		}
    		catch (Exception e) {
    			System.out.println("File path: " + file.getPath());
    			Debug.debug(getClass(), e);
    			if (stream != null) {
    				stream.close();
    			}
    			throw e;
    		}
    	}
    	else {
    		FileReader fr = null;
    		try {
    			fr = new FileReader(file);
    			load(new BufferedReader(fr));
    			fr.close();
    			fr = null;
    		}
    		catch (Exception e) {
    			System.out.println("File path: " + file.getPath());
    			// For parser errors, also prints any nested cause and the line number before
    			// rethrowing.
    			if (e instanceof XMLException) {
    				System.out.println("e: " + e.getMessage());
    				if (((XMLException)e).getException() != null) {
    				  System.out.println("nested: " + ((XMLException)e).getException().getMessage());
    				}
    				System.out.println("Line: " + ((XMLException)e).getLineNr());
    			}
    			else {
    				System.out.println("e: " + e.getMessage());
    			}
    			Debug.debug(getClass(), e);
    			if (fr != null) {
    				fr.close();
    			}
    			throw e;
    		}
    	}    	
    }
	
	/**
	 * Swallows every failure after logging it, leaving whatever had loaded before the error.
	 */
	public final void loadSafe(final File file) {
        try {
            load(file);
        }
        catch (Exception e) {
            Debug.debug(e);
        }
    }
    
    protected boolean auto_detected_use_content_not_value = false;

    public final void load(final InputStream is) throws Exception {
    	// Decodes with the platform default charset, the same one getBytes uses when writing.
    	load(new InputStreamReader(is));
    }
    public final void load(final byte[] bytes) throws Exception {
		load(new ByteArrayInputStream(bytes));
    }

    /**
     * Every load path ends in this method.
     */
    public abstract void load(Reader reader) throws Exception;
    
    /** Do not open the settings file one item at a time using this method. Every time the file is opened it is parsed and this can slow down your app. */
    public static final Object getXMLValue(final String key) {
    	return getXMLValue(new File("settings.xml"), key);
    }
    /**
     * Builds a fresh, lenient instance: missing values ignored, root name ignored, unknown
     * elements turned into maps. It then parses the whole file. A null result can mean either an
     * absent key or any Throwable during loading.
     */
    public static final Object getXMLValue(final File file, final String key) {
    	try {
    		final MySettings settings = MySettings.factoryMethod();
    		settings.setIgnoreMissingValues();
    		settings.setIgnoreRootElementName();
    		settings.setConvertUnknownToMap();
    		settings.load(file);
    		return settings.get(key);
    	}
    	catch (final Throwable e) {
    		Debug.debug(e);
    		return null;
    	}
    }
    public static final void setXMLValue(final String key, final Object value) {
    	setXMLValue(new File("settings.xml"), key, value);
    }
    public static final void setXMLValue(final File file, final String key, final Object value) {
    	try {
    		final MySettings settings = MySettings.factoryMethod();
    		settings.setIgnoreMissingValues();
    		settings.setIgnoreRootElementName();
    		settings.setConvertUnknownToMap();
    		// A load failure returns without saving, so an unreadable file is not overwritten. A
    		// missing file does not throw, so a new file holding just this key is written.
    		try {
    			settings.load(file);
    		}
    		catch (final Throwable ignored) {
    			Debug.debug(ignored);
    			return;
    		}
    		settings.put(key, value);
    		settings.save(file);
    	}
    	catch (final Throwable e) {
    		Debug.debug(e);
    	}
    }
    
    /**
     * Rules applied: the first character must be a letter, '_' or ':'; each later character must
     * be a letter, digit, '_', ':', '-' or '.'. Examples: "_a-1.b" passes, "1abc" fails, and null
     * or "" fails.
     */
    protected static boolean isLegalXMLName(final String anyName) {
      if (anyName == null) {
        return false;
      }
      final char [] cars = anyName.toCharArray();
      if (cars.length < 1) {
        return false;
      }
      char car = cars[0];
      if ((!Character.isLetter(car)) && (car != '_')) {
        // ':' is always a namespace identifier and I don't handle XML namespaces here
        if (car != ':') {
          return false;
        }
      }

      for (int i = 1; i < cars.length; i++) {
        car = cars[i];
        if (((Character.isLetter(car)) || (Character.isDigit(car))) || 
            ((car == '_') || (car == ':') || (car == '-') || (car == '.'))) {
          continue;
        }
        return false;
      }

      return true;
    }
    
    // Names are unique only within one run of the application.
    private static long counter = 0;
    
    /**
     * Post-increment, so the first call returns "_uniq_0" and the next "_uniq_1".
     */
    protected static String getUniqueName() {
    	return "_uniq_" + counter++;
    }
    
    /**
     * 
     * Translations
     * 
     */

    protected static final Map<String, MySettingsTranslator> translators = new HashMap<String, MySettingsTranslator>();
    
    static {
    	// Runs at class load, so the FTPLoginToken translator is registered before any instance
    	// loads or saves.
    	addTranslator(FTPLoginToken.kTranslator);
    }
    
    public static void addTranslator(final MySettingsTranslator translator) {
    	synchronized(translators) {
    		// Keyed by signature, so a translator with an existing signature replaces the earlier
    		// one.
    		translators.put(translator.getSignature(), translator);
    	}
    }
    
    public static boolean isPrettyPrint() {
    	return prettyPrint;
    }
    
    public static void setPrettyPrint(final boolean p) {
    	prettyPrint = p;
    }
    
    public static int getIndent() {
    	return indent;
    }
    public static void setIndent(final int i) {
    	indent = i;
    }
    
    /**
     * Set of methods to allow options stored in the top level preferences be passed to the
     * actual saver.
     */
    protected Hashtable<String, Object> _params = new Hashtable<String, Object>();

    public Object putParam(final String key, final Object val) {
        // Returns the previous value for the key, or null; Hashtable throws NullPointerException
        // for a null key or value.
        return _params.put(key, val);
    }

    public Object getParam(final String key) {
        return _params.get(key);
    }
    
    public Object removeParam(final String key) {
        return _params.remove(key);
    }

    /**
     * Replaces the params; a null table is ignored.
     * 
     * @param params
     */
    public void setParams(final Hashtable<String, Object> params) {
      // Keeps the caller's table itself rather than a copy, so later changes to that table are
      // seen here.
      if (params != null) {
        _params = params;
      }
    }
}
