/*
 * Stores a key/value settings map as XML through the NanoXML element model and loads it back. save
 * builds a root element that carries a use_content_not_value flag, turns each entry into a child
 * element through toXMLElement, and writes the tree through a writer that guards newlines. load
 * parses the document, uses the file's flag for the length of the read, and passes each child
 * through readXML into put. Every value element carries a Type attribute: registered translators
 * are tried first, then the static types table, whose entries pair a signature with encode and
 * decode logic and recurse for containers.
 */
package com.dordefen.shared.storage;

import com.dordefen.shared.util.BasicConstants;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyComparator;
import com.dordefen.shared.util.MyMap;
import com.dordefen.shared.util.StringUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;

import net.n3.nanoxml.IXMLElement;
import net.n3.nanoxml.IXMLParser;
import net.n3.nanoxml.IXMLReader;
import net.n3.nanoxml.StdXMLReader;
import net.n3.nanoxml.XMLElement;
import net.n3.nanoxml.XMLParserFactory;
import net.n3.nanoxml.XMLWriter;

import java.util.Base64;

/**
 * Adds XML persistence to MySettings; the entries, the root_element_name, use_content_not_value
 * and ignore flags, and the translators table all come from the parent class.
 */
public class MySettings1 extends MySettings {
	private static final long serialVersionUID = 1L;


	/**
	 * One codec per kind of value. On save, handleClassType picks the codec by instanceof, and
	 * encode builds the element. On load, the element's Type attribute is matched against
	 * getSignature and decode rebuilds the value, so encode and decode must agree on where each
	 * field is stored.
	 */
	private abstract static class Type {
		public abstract String getSignature();
		
		public abstract Object decode(MySettings1 map, boolean fUseContentNotValue, IXMLElement elt)
			throws Exception;
		public abstract IXMLElement encode(
				boolean fUseContentNotValue, MySettings1 map, String name, Object o) throws Exception;

		public abstract boolean handleClassType(Object o);
		
		/**
		 * Nested values go through map.toXMLElement, so they use the same translator-then-table
		 * dispatch as top-level entries. A null value produces no child, so null entries vanish
		 * from the saved element. An encoding failure is logged with a stack dump, and the child
		 * is skipped instead of aborting the save.
		 */
		protected void addChild(MySettings1 map, IXMLElement parent, String key, Object value)
			throws Exception
		{
			if (value == null)
				return;
			IXMLElement child = map.toXMLElement(key, value);
		
			// A null child means that no translator and no table entry accepted the value.
			if (child == null) {
				Debug.debug("couldn't encode(" + key + "): " + Debug.getType(value)
						+ " (" + value + ")");
				Debug.dumpStack();
			} else if (child != null) {
				parent.addChild(child);
			}
		}
	}


	public MySettings1() {
		super();
	}

	public MySettings1(String root_element) {
		super(root_element);
	}


	/**
	 * The flag tells scalar codecs whether to put their text in the element content or in a Value
	 * attribute.
	 */
	public MySettings1(boolean fUseContentNotValue, String root_element) {
		super(fUseContentNotValue, root_element);
	}
	public MySettings1(boolean fUseContentNotValue) {
		super(fUseContentNotValue);
	}



	/**
	 * Keys that isLegalXMLName rejects cannot be element names. Such an element is named with the
	 * result of getUniqueName instead, and the real key is kept in a RawName attribute so that
	 * getName can restore it on load.
	 */
	private static IXMLElement getElement(String name_raw) {
		String name; boolean name_substituted;
		if (isLegalXMLName(name_raw)) {
			name = name_raw; name_substituted = false;
		} else {
			name = getUniqueName(); name_substituted = true;
		}
		IXMLElement result = new XMLElement(name);
		if (name_substituted) {
			result.setAttribute("RawName", name_raw);
		}
		return result;
	}

	/**
	 * RawName takes precedence over the element's own name, which undoes the substitution made in
	 * getElement.
	 */
	private static String getName(IXMLElement element) {
		String name = element.getAttribute("RawName");
		if (name == null)
			name = element.getFullName();
		return name;
	}

	/**
	 * Used by save for top-level entries; it works like Type.addChild but prints the failure to
	 * standard output without a stack dump.
	 */
	private void addChild(IXMLElement parent, String key, Object value)
		throws Exception
	{
		if (value == null)
			return;
		IXMLElement child = toXMLElement(key, value);

		if (child == null) {
			System.out.println("couldn't encode: " + Debug.getType(value)
				+ " (" + value + ")");
		} else if (child != null) {
			parent.addChild(child);
		}
	}
	/**
	 * Passes every write through to the wrapped writer and records whether any text has gone out
	 * since the last newline it emitted itself.
	 */
	protected final static class MyWriter extends Writer {
		private final Writer writer;
		public MyWriter(Writer writer) {
			this.writer = writer;
		}

		public void close() throws IOException {
			writer.close();
		}

		public void flush() throws IOException {
			writer.flush();
		}

		public void write(char cbuf[], int off, int len) throws IOException {
			// Any write, even of zero characters, marks the line as dirty, so the next
			// safe_newline will emit a newline.
			newlined = false;
			writer.write(cbuf, off, len);
		}

		/**
		 * Starts true, so a safe_newline before any output writes nothing and the file does not
		 * begin with a blank line.
		 */
		private boolean newlined = true;
		public void safe_newline() throws IOException {
			if (!newlined) {
				newlined = true;
				writer.write(BasicConstants.newline);
			}
		}
	}


	/**
	 * save the map as XML to the given writer.
	 */
	protected void save(Writer output)
		throws Exception
	{
		// The convenience overloads fill in defaults in a chain: pretty printing from
		// isPrettyPrint, an indent of 4, and collapsed empty elements.
		save(output, isPrettyPrint());
	}
	protected void save(Writer output, boolean prettyPrint)
		throws Exception
	{
		save(output, prettyPrint, 4);
	}
	protected void save(Writer output, boolean prettyPrint, int indent)
		throws Exception
	{
		save(output, prettyPrint, indent, true);
	}

	/**
	 * The whole tree is built in memory before any text is written, so an exception during
	 * encoding leaves the output untouched. Closing the writer at the end also closes the caller's
	 * output.
	 */
	protected void save(Writer output, boolean prettyPrint, int indent,
		boolean collapseEmptyElements)
		throws Exception
	{
		IXMLElement result = new XMLElement(root_element_name);
		// The mode is recorded in the file so that load can decode with the same layout even when
		// the reading instance was built with the other mode.
		result.setAttribute("use_content_not_value", use_content_not_value ? "true" : "false");
		// Entries are written in getTheseKeys order unless isDoSort is set; in that case they are
		// sorted by their toString, ignoring case.
		List keys = getTheseKeys();
		if (isDoSort())
			Collections.sort(keys, MyComparator.kToStringIgnoreCase);
		for (int i = 0; i < keys.size(); i++) {
			Object key = keys.get(i);
			// The key is stored by its toString, so any non-String key comes back as a String
			// after a load.
			addChild(result, key.toString(), get(key));
		}

		// BufferedWriter.close closes the Writer it wraps, so this chain owns and closes the
		// caller's output.
		MyWriter bw = new MyWriter(new BufferedWriter(output));
		// Every overload is wrapped with safe_newline on both sides. Because the flag starts true,
		// the leading call writes nothing at the start of the file. The element's own text clears
		// the flag, so the trailing call always ends the file with a newline.
		XMLWriter writer = new XMLWriter(bw) {
			public void write(IXMLElement xml) throws IOException {
				bw.safe_newline();
				super.write(xml); 
				bw.safe_newline();
			}

			public void write(IXMLElement xml, boolean prettyPrint) throws IOException {
				bw.safe_newline();
				super.write(xml, prettyPrint);
				bw.safe_newline();
			}

			public void write(IXMLElement xml, boolean prettyPrint, int indent)
				throws IOException
			{
				bw.safe_newline();
				super.write(xml, prettyPrint, indent);
				bw.safe_newline();
			}

			public void write(IXMLElement xml, boolean prettyPrint, int indent, boolean collapseEmptyElements)
				throws IOException
			{
				bw.safe_newline();
				super.write(xml, prettyPrint, indent, collapseEmptyElements);
				bw.safe_newline();
			}
		};
		// With pretty printing off, or an indent of 0, the one-argument write is used, and
		// collapseEmptyElements is not passed on.
		if (prettyPrint && indent != 0) {
			writer.write(result, prettyPrint, indent, collapseEmptyElements);
		} else
			writer.write(result);
		bw.close();
	}

	/**
	 * load the map from XML read from the given reader.
	 */
	public void load(Reader input)
		throws Exception
	{
		// The whole document is parsed, and the reader closed, before any entry is decoded. A null
		// parse result returns without changing the map.
		IXMLParser parser = XMLParserFactory.createDefaultXMLParser();
		BufferedReader br = new BufferedReader(input);
		IXMLReader reader = new StdXMLReader(br);
		parser.setReader(reader);
		IXMLElement xml = (IXMLElement)parser.parse();
		br.close();
		if (xml == null)
			return;
		// The file's mode replaces the instance's mode only for this read. The finally block
		// restores it even when decoding throws, so a later save keeps the instance's own mode.
		boolean old_use_content_not_value = use_content_not_value;
		try {
			String s = xml.getAttribute("use_content_not_value");
			if (s != null) {
				// Unlike use_content_not_value, this flag stays set after load returns.
				auto_detected_use_content_not_value = true;
				// Any value other than "true", in any letter case, selects attribute mode.
				use_content_not_value = s.equalsIgnoreCase("true");
			}
			// Unless ignore_root_element_name is set, the root name must match exactly, including
			// case. The check runs before any child is read, so a mismatched file loads no entries
			// at all.
			if (!ignore_root_element_name && xml.getFullName().compareTo(root_element_name) != 0) {
				throw new Exception("Bad File (" + ignore_root_element_name + ")"
					+ " (" + xml.getFullName() + " != " + root_element_name + ").");
			}
			// Children are decoded and put in document order, and nothing here clears the map
			// first. Keys that are missing from the file keep their current values, and a repeated
			// key ends with its last decodable value.
			Vector children = xml.getChildren();
			for (int i = 0; i < children.size(); i++) {
				IXMLElement child = (IXMLElement)children.elementAt(i);
				readXML(child);
			}
		} finally {
			use_content_not_value = old_use_content_not_value;
		}
	}


	/**
	 * Returns null for a missing element, a missing Type attribute, or a value that cannot be
	 * decoded; every caller drops null results. Lookup order is translators keyed by signature,
	 * then the types table, then the optional Map fallback.
	 */
	private final Object XMLElementToObject(IXMLElement elt)
		throws Exception
	{
		if (elt == null) return null;
		String s_type = elt.getAttribute("Type", null);
		if (s_type == null) return null;
		
		// The translator is looked up by the Type attribute, which toXMLElement fills from
		// getSignature. A translator therefore round-trips only if its key in translators equals
		// its signature.
		MySettingsTranslator translator = translators.get(s_type);
		if (translator != null) {
			try {
				// This is the inverse of toXMLElement's translator branch: the child elements are
				// decoded recursively into a MyMap under their restored names, and that map is
				// handed to the translator.
				MyMap value = new MyMap();
				Vector children = elt.getChildren();
				if (children == null) return value;
				for (int j = 0; j < children.size(); j++) {
					IXMLElement child = (IXMLElement)children.get(j);
					String child_name = getName(child);
					Object child_value = XMLElementToObject(child);
					if (child_value != null)
						value.put(child_name, child_value);
				}
				// Translators are shared objects, so the current _params are installed before each
				// decode.
				if (translator instanceof MySettingsTranslatorUsingParams)
					((MySettingsTranslatorUsingParams)translator).setParams(_params);
				return translator.decode(value);
			} catch(Throwable e) {
				Debug.debug("error decoding: line #" + elt.getLineNr());
				Debug.debug(e);
				return null;
			}
		}

		// The first entry whose signature matches is used; a later entry with the same signature
		// is never reached when decoding.
		for (int i = 0; i < types.length; i++) {
			Type type = types[i];
			if (s_type.equals(type.getSignature()))
				return type.decode(this, use_content_not_value, elt);
		}
		try {
			// With convert_unknown_to_map set, an unknown signature is decoded as a Map of its
			// children. converted_types makes the log message appear only once per type name for
			// each instance.
			if (convert_unknown_to_map) {
				if (converted_types.get(s_type) == null)
					Debug.debug("Converting Unknown type: " + s_type);
				converted_types.put(s_type, s_type);
				return kType_Map.decode(this, use_content_not_value, elt);
			}
		} catch(Exception e) {
			Debug.debug(e);
		}
		System.out.println("Couldn't decode: " + s_type);
		return null;
	}
	/**
	 * Used only to keep the unknown-type message from repeating; a Hashtable keyed and valued by
	 * the type name.
	 */
	private final Map converted_types = new Hashtable();

	private final void readXML(IXMLElement elt)
		throws Exception
	{
		String name = getName(elt);
		Object result = XMLElementToObject(elt);
		// A value that failed to decode is not put, so any existing entry under that key keeps its
		// old value.
		if (result != null)
			put(name, result);
	}

	/**
	 * Translators are tried before the types table, so a translator whose canEncode accepts a
	 * built-in type overrides the table. Among translators, the first match in keySet iteration
	 * order wins; among table entries, the first handleClassType match in array order wins.
	 */
	private final IXMLElement toXMLElement(String name, Object input)
		throws Exception
	{
		
		Set<String> tranlatorKeys = translators.keySet();
		for (String tkey : tranlatorKeys)
		{
			MySettingsTranslator translator = translators.get(tkey);
			if (translator.canEncode(input))
			{
				try {
					if (translator instanceof MySettingsTranslatorUsingParams)
						((MySettingsTranslatorUsingParams)translator).setParams(_params);
					Map data = translator.encode(input);
					IXMLElement result = getElement(name);
					result.setAttribute("Type", translator.getSignature());
					// A MyMap keeps its own key order through getTheseKeys; any other Map is
					// written in keySet order unless isDoSort applies.
					Vector keys; 
					if (data instanceof MyMap)
						keys = new Vector(((MyMap)data).getTheseKeys());
					else
						keys = new Vector(data.keySet());
					if (isDoSort())
						Collections.sort(keys, MyComparator.kToStringIgnoreCase);
					for (int j = 0; j < keys.size(); j++) {
						// Keys of the map returned by the translator are cast to String. A key of
						// any other type throws ClassCastException, which reaches the catch below
						// and is rethrown.
						String key = (String)keys.get(j);
						Object val = data.get(key);
		
						IXMLElement child = toXMLElement(key, val);
						if (child == null) {
							System.out.println("couldn't encode: " + Debug.getType(val)
									+ " (" + val + ")");
						} else if (child != null)
							result.addChild(child);
					}
					return result;
				}
				catch(Throwable e) {
					Debug.debug(e);
					if (e instanceof Exception)
						throw (Exception)e;
					else
						throw new Exception(e.getMessage());
				}
			}
		}
		
		for (int i = 0; i < types.length; i++) {
			Type type = types[i];
			if (type.handleClassType(input)) {
				return type.encode(use_content_not_value, this, name, input);
			}
		}

		// Returning null makes the calling addChild log the value and leave it out of the output.
		System.out.println("Couldn't encode: " + input);
		return null;
	}




	/**
	 * Kept in its own field so that XMLElementToObject can use it as the fallback for unknown
	 * signatures; it is also listed in the types table. Any Map encodes as a Map, but decoding
	 * always builds a MyMap, so a HashMap comes back as a MyMap with its keys as Strings.
	 */
	private static final Type kType_Map = new Type() {
		public String getSignature() { return "Map"; }

		public boolean handleClassType(Object o) {
			return o instanceof Map;
		}

		public IXMLElement encode(boolean fUseContentNotValue, MySettings1 map, String name, Object o)
			throws Exception
		{
			Map value = (Map)o;

			IXMLElement result = MySettings1.getElement(name);
			result.setAttribute("Type", getSignature());
			Vector keys; 
			if (value instanceof MyMap)
				keys = new Vector(((MyMap)value).getTheseKeys());
			else
				keys = new Vector(value.keySet());
			// isDoSort is called from a static initializer, so it is a class-level setting shared
			// by every instance.
			if (isDoSort())
				Collections.sort(keys, MyComparator.kToStringIgnoreCase);
			for (int i = 0; i < keys.size(); i++) {
				Object key = keys.get(i);
				Object val = value.get(key);
				addChild(map, result, key.toString(), val);
			}
			return result;
		}

		public Object decode(MySettings1 map, boolean fUseContentNotValue, IXMLElement elt)
			throws Exception
		{
			// Children whose values decode to null are left out, so an element with no children
			// yields an empty MyMap.
			Map value = new MyMap();
			Vector children = elt.getChildren();
			if (children == null) return value;
			for (int i = 0; i < children.size(); i++) {
				IXMLElement child = (IXMLElement)children.get(i);
				String child_name = getName(child);
				Object child_value = map.XMLElementToObject(child);
				if (child_value != null)
					value.put(child_name, child_value);
			}
			return value;
		}
	};

	// this table is used to save and load objects from xml.
	private static final Type types[] = {
		new Type() {
			// In the types table, encoding takes the first entry whose handleClassType accepts the
			// value, so a subclass uses its parent's entry. A Stack, for example, is a Vector,
			// saves as Vector and loads back as a plain Vector. Decoding matches by signature
			// only.
			public String getSignature() { return "Boolean"; }

			public boolean handleClassType(Object o) {
				return o instanceof Boolean;
			}

			public IXMLElement encode(boolean fUseContentNotValue, MySettings1 map, String name, Object o) {
				Boolean value = (Boolean)o;
				IXMLElement result = MySettings1.getElement(name);
				result.setAttribute("Type", getSignature());
				if (fUseContentNotValue)
					result.setContent(value.booleanValue() ? "true" : "false");
				else
					result.setAttribute("Value", value.booleanValue() ? "true" : "false");

				return result;
			}

			public Object decode(MySettings1 map, boolean fUseContentNotValue, IXMLElement elt)
				throws Exception
			{
				String value;
				if (fUseContentNotValue)
					value = elt.getContent();
				else
					value = elt.getAttribute("Value", null);
				// A missing value throws only when getIgnoreMissingValues is false; otherwise null
				// is returned and the entry is dropped.
				if (!map.getIgnoreMissingValues() && value == null)
					throw new Exception("readXMLBoolean: missing value("
						+ elt.getName() + ").");
				if (value == null)
					return null;
				// Only the exact lowercase "true" gives true; "TRUE" or "yes" load as false.
				return new Boolean(value.compareTo("true") == 0);
			}
		},

		new Type() {
			// Always stored as element content, whatever the mode flag.
			public String getSignature() { return "ByteArray"; }

			public boolean handleClassType(Object o) {
				return o instanceof byte[];
			}

			public IXMLElement encode(boolean fUseContentNotValue, MySettings1 map, String name, Object o) {
				byte value[] = (byte[])o;

				IXMLElement result = MySettings1.getElement(name);
				result.setAttribute("Type", getSignature());
				// The basic Base64 encoder writes one unbroken line, e.g. the bytes {1, 2, 3}
				// become "AQID".
				String s = Base64.getEncoder().encodeToString(value);
				result.setContent(s);
				return result;
			}

			public Object decode(MySettings1 map, boolean fUseContentNotValue, IXMLElement elt)
				throws Exception
			{
				String value = elt.getContent();
				if (!map.getIgnoreMissingValues() && value == null)
					throw new Exception("XMLToByteArray: missing value("
						+ elt.getName() + ").");
				if (value == null)
					return null;
				try {
					// The MIME decoder skips characters outside the Base64 alphabet, such as line
					// breaks and indentation added around the content. Input that is still invalid
					// is logged and yields null.
					return Base64.getMimeDecoder().decode(value);
				} catch(IllegalArgumentException e) {
					Debug.debug(this.getClass(), e);
				}
				return null;
			}
		},

		new Type() {
			// Saved as a Size attribute plus one Integer child per element, named e0 to e(n-1).
			// For example, {7, 9} becomes Size="2" with children e0 and e1.
			private static final String k_Size_Key = "Size";
			public String getSignature() { return "IntArray"; }

			public boolean handleClassType(Object o) {
				return o instanceof int[];
			}

			public IXMLElement encode(boolean fUseContentNotValue, MySettings1 map, String name, Object o)
				throws Exception
			{
				int value[] = (int[])o;

				IXMLElement result = MySettings1.getElement(name);
				result.setAttribute("Type", getSignature());
				result.setAttribute(k_Size_Key, "" + value.length);
				for (int i = 0; i < value.length; i++) {
					Object object = new Integer(value[i]);
					addChild(map, result, "e" + i, object);
				}
				return result;
			}

			public Object decode(MySettings1 map, boolean fUseContentNotValue, IXMLElement elt)
				throws Exception
			{
				String sSize = elt.getAttribute(k_Size_Key, null);
				// Without Size the whole array decodes to null. A missing or undecodable child
				// also returns null for the whole array, not a partial array.
				if (sSize == null)
					return null;
				int size = Integer.parseInt(sSize);
				int result[] = new int[size];
				for (int i = 0; i < size; i++) {
					IXMLElement child = elt.getFirstChildNamed("e" + i);
					if (child == null)
							return null;
					Object child_value = map.XMLElementToObject(child);
					if (child_value == null)
						return null;
					result[i] = ((Integer)child_value).intValue();
				}
				return result;
			}
		},

		new Type() {
			// Point, Dimension and Color store their fields as attributes in both modes. A missing
			// attribute reaches Integer.parseInt as null and throws NumberFormatException, which
			// ends the load.
			public String getSignature() { return "Point"; }

			public boolean handleClassType(Object o) {
				return o instanceof Point;
			}

			public IXMLElement encode(boolean fUseContentNotValue, MySettings1 map, String name, Object o) {
				Point value = (Point)o;

				IXMLElement result = MySettings1.getElement(name);
				result.setAttribute("Type", getSignature());
				result.setAttribute("x", "" + value.x);
				result.setAttribute("y", "" + value.y);

				return result;
			}

			public Object decode(MySettings1 map, boolean fUseContentNotValue, IXMLElement elt)
				throws Exception
			{
				int x = Integer.parseInt(elt.getAttribute("x", null));
				int y = Integer.parseInt(elt.getAttribute("y", null));
				return new Point(x, y);
			}
		},

		new Type() {
			public String getSignature() { return "Dimension"; }

			public boolean handleClassType(Object o) {
				return o instanceof Dimension;
			}

			public IXMLElement encode(boolean fUseContentNotValue, MySettings1 map, String name, Object o){
				Dimension value = (Dimension)o;

				IXMLElement result = MySettings1.getElement(name);
				result.setAttribute("Type", getSignature());
				result.setAttribute("width", "" + value.width);
				result.setAttribute("height", "" + value.height);

				return result;
			}

			public Object decode(MySettings1 map, boolean fUseContentNotValue, IXMLElement elt)
				throws Exception
			{
				int width = Integer.parseInt(elt.getAttribute("width", null));
				int height = Integer.parseInt(elt.getAttribute("height", null));
				return new Dimension(width, height);
			}
		},
		
		new Type() {
			public String getSignature() { return "Color"; }

			public boolean handleClassType(Object o) {
				return o instanceof Color;
			}

			public IXMLElement encode(boolean fUseContentNotValue, MySettings1 map, String name, Object o) {
				Color value = (Color)o;

				IXMLElement result = MySettings1.getElement(name);
				result.setAttribute("Type", getSignature());
				result.setAttribute("red", "" + value.getRed());
				result.setAttribute("green", "" + value.getGreen());
				result.setAttribute("blue", "" + value.getBlue());

				return result;
			}

			public Object decode(MySettings1 map, boolean fUseContentNotValue, IXMLElement elt)
				throws Exception
			{
				int red = Integer.parseInt(elt.getAttribute("red", null));
				int green = Integer.parseInt(elt.getAttribute("green", null));
				int blue = Integer.parseInt(elt.getAttribute("blue", null));
				// Alpha is not saved, so a reloaded Color is always opaque.
				return new Color(red,green,blue);
			}
		},

		new Type() {
			// Stored as milliseconds since the epoch in decimal; the epoch itself becomes "0".
			public String getSignature() { return "Date"; }

			public boolean handleClassType(Object o) {
				return o instanceof Date;
			}

			public IXMLElement encode(boolean fUseContentNotValue, MySettings1 map, String name, Object o) {
				Date value = (Date) o;

				IXMLElement result = MySettings1.getElement(name);
				result.setAttribute("Type", getSignature());
				if (fUseContentNotValue)
					result.setContent(value.getTime() + "");
				else
					result.setAttribute("Value", value.getTime() + "");
				return result;
			}

			public Object decode(MySettings1 map, boolean fUseContentNotValue, IXMLElement elt)
				throws Exception
			{
				String value;
				if (fUseContentNotValue)
					value = elt.getContent();
				else
					value = elt.getAttribute("Value", null);
				if (!map.getIgnoreMissingValues() && value == null)
					throw new Exception("XMLToDate: missing value(" + elt.getName() + ").");
				if (value == null)
					return null;
				try {
					// A non-numeric value is logged and rethrown, which ends the load.
					return new Date(Long.parseLong(value));
				} catch(Exception e) {
					Debug.debug("error value", value);
					throw e;
				}
			}
		},
		new Type() {
			// Only the instant in milliseconds is saved. The decoded calendar is created with the
			// default time zone and locale, so the saved calendar's zone is not restored.
			public String getSignature() { return "GregorianCalendar"; }

			public boolean handleClassType(Object o) {
				return o instanceof GregorianCalendar;
			}

			public IXMLElement encode(boolean fUseContentNotValue, MySettings1 map, String name, Object o) {
				GregorianCalendar value = (GregorianCalendar)o;

				IXMLElement result = MySettings1.getElement(name);
				result.setAttribute("Type", getSignature());
				if (fUseContentNotValue)
					result.setContent(value.getTime().getTime() + "");
				else
					result.setAttribute("Value", value.getTime().getTime() + "");
				return result;
			}

			public Object decode(MySettings1 map, boolean fUseContentNotValue, IXMLElement elt)
				throws Exception
			{
				String value;
				if (fUseContentNotValue)
					value = elt.getContent();
				else
					value = elt.getAttribute("Value", null);
				if (!map.getIgnoreMissingValues() && value == null)
					throw new Exception("missing value(" + elt.getName() + ").");
				if (value == null)
					return null;
				try {
					GregorianCalendar result = new GregorianCalendar();
					result.setTimeInMillis(Long.parseLong(value));
					return result;
				} catch(Exception e) {
					Debug.debug("error value", value);
					throw e;
				}
			}
		},
		
		new Type() {
			public String getSignature() { return "Dimension"; }

			public boolean handleClassType(Object o) {
				return o instanceof Dimension;
			}

			public IXMLElement encode(boolean fUseContentNotValue, MySettings1 map, String name, Object o) {
				Dimension value = (Dimension)o;

				IXMLElement result = MySettings1.getElement(name);
				result.setAttribute("Type", getSignature());
				result.setAttribute("width", "" + value.width);
				result.setAttribute("height", "" + value.height);

				return result;
			}

			public Object decode(MySettings1 map, boolean fUseContentNotValue, IXMLElement elt)
				throws Exception
			{
				int width = Integer.parseInt(elt.getAttribute("width", null));
				int height = Integer.parseInt(elt.getAttribute("height", null));
				return new Dimension(width, height);
			}
		},

		new Type() {
			// Paths are rebuilt with new File(value), so any form written here is read back as
			// written.
			public String getSignature() { return "File"; }

			public boolean handleClassType(Object o) {
				return o instanceof File;
			}

			public IXMLElement encode(boolean fUseContentNotValue, MySettings1 map, String name, Object o) {
				File value = (File)o;

				IXMLElement result = MySettings1.getElement(name);
				result.setAttribute("Type", getSignature());
				// In attribute mode, a File with no parent keeps its bare name: new File("a.txt")
				// saves "a.txt". A File with a parent is resolved to an absolute path against the
				// working directory.
				if (fUseContentNotValue)
					result.setContent(value.getAbsolutePath());
				else if (value.getParentFile() == null)
					result.setAttribute("Value", value.getName());
				else
					result.setAttribute("Value", value.getAbsolutePath());
				return result;
			}

			public Object decode(MySettings1 map, boolean fUseContentNotValue, IXMLElement elt)
				throws Exception
			{
				String value;
				if (fUseContentNotValue)
					value = elt.getContent();
				else
					value = elt.getAttribute("Value", null);
				if (!map.getIgnoreMissingValues() && value == null)
					throw new Exception("XMLToFile: missing value(" + elt.getName() + ").");
				if (value == null)
					return null;
				return new File(value);
			}
		},

		new Type() {
			public String getSignature() { return "Font"; }

			public boolean handleClassType(Object o) {
				return o instanceof Font;
			}

			public IXMLElement encode(boolean fUseContentNotValue, MySettings1 map, String name, Object o) {
				Font value = (Font)o;

				IXMLElement result = MySettings1.getElement(name);
				result.setAttribute("Type", getSignature());
				result.setAttribute("name", "" + value.getName());
				result.setAttribute("style", "" + value.getStyle());
				// getSize is the integer point size, so a Font with a fractional size reloads at
				// the rounded-down integer size.
				result.setAttribute("size", "" + value.getSize());
				return result;
			}

			public Object decode(MySettings1 map, boolean fUseContentNotValue, IXMLElement elt)
				throws Exception
			{
				String s_name = elt.getAttribute("name", null);
				String s_style = elt.getAttribute("style", null);
				String s_size = elt.getAttribute("size", null);
				// All three attributes are required; a missing one fails the whole load instead of
				// dropping only this entry.
				if (s_name == null || s_style == null || s_size == null)
					throw new Exception("getXMLFont: missing elements.");
				int i_style = Integer.parseInt(s_style);
				int i_size = Integer.parseInt(s_size);
				Font ret = new Font(s_name, i_style, i_size);
				// Only when the mrj.version system property is set.
				if (System.getProperty("mrj.version") != null)
				{
					// getFontName differing from the requested name is taken as a sign that the
					// name did not resolve.
					if (!s_name.equals(ret.getFontName()))
					{
						// on MRJ, retry fonts whose name did not resolve under an adjusted name
						if (s_name.equals("Enter Sansman"))
							s_name = "EnterSansmanBold";
						else if (!s_name.equals("ALS Script")) {
							// drop the spaces from the font name
							s_name = s_name.replaceAll(" ", "");
						}

						return new Font(s_name, i_style, i_size);
					}
				}
				return ret;
			}
		},


		new Type() {
			// Stored as decimal text in content or in the Value attribute, depending on the mode.
			public String getSignature() { return "Integer"; }

			public boolean handleClassType(Object o) {
				return o instanceof Integer;
			}

			public IXMLElement encode(boolean fUseContentNotValue, MySettings1 map, String name, Object o) {
				Integer value = (Integer)o;

				IXMLElement result = MySettings1.getElement(name);
				result.setAttribute("Type", getSignature());
				if (fUseContentNotValue)
					result.setContent(value.intValue() + "");
				else
					result.setAttribute("Value", value.intValue() + "");
				return result;
			}

			public Object decode(MySettings1 map, boolean fUseContentNotValue, IXMLElement elt)
				throws Exception
			{
				String value;
				if (fUseContentNotValue)
					value = elt.getContent();
				else
					value = elt.getAttribute("Value", null);
				if (!map.getIgnoreMissingValues() && value == null)
					throw new Exception("XMLToInteger: missing value(" + elt.getName() + ").");
				if (value == null)
					return null;
				try {
					// The text is trimmed before parsing, so " 42 " loads as 42. The Double,
					// Float, Byte and Long entries do not trim.
					return new Integer(Integer.parseInt(value.trim()));
				} catch(Exception e) {
					Debug.debug("error value", value);
					throw e;
				}
			}
		},

		new Type() {
			public String getSignature() { return "Double"; }

			public boolean handleClassType(Object o) {
				return o instanceof Double;
			}

			public IXMLElement encode(boolean fUseContentNotValue, MySettings1 map, String name, Object o) {
				Double value = (Double)o;

				IXMLElement result = MySettings1.getElement(name);
				result.setAttribute("Type", getSignature());
				// Double's string form reads back as the same value: 0.1 writes "0.1", and NaN and
				// Infinity write "NaN" and "Infinity", which parseDouble accepts.
				if (fUseContentNotValue)
					result.setContent(value.doubleValue() + "");
				else
					result.setAttribute("Value", value.doubleValue() + "");
				return result;
			}

			public Object decode(MySettings1 map, boolean fUseContentNotValue, IXMLElement elt)
				throws Exception
			{
				String value;
				if (fUseContentNotValue)
					value = elt.getContent();
				else
					value = elt.getAttribute("Value", null);
				if (!map.getIgnoreMissingValues() && value == null)
					throw new Exception("XMLToDouble: missing value(" + elt.getName() + ").");
				if (value == null)
					return null;
				try {
					return new Double(Double.parseDouble(value));
				} catch(Exception e) {
					Debug.debug("error value", value);
					throw e;
				}
			}
		},

		new Type() {
			// Float's string form is written, e.g. 0.1f as "0.1", and parseFloat reads it back as
			// the same float.
			public String getSignature() { return "Float"; }

			public boolean handleClassType(Object o) {
				return o instanceof Float;
			}

			public IXMLElement encode(boolean fUseContentNotValue, MySettings1 map, String name, Object o) {
				Float value = (Float)o;

				IXMLElement result = MySettings1.getElement(name);
				result.setAttribute("Type", getSignature());
				if (fUseContentNotValue)
					result.setContent(value.floatValue() + "");
				else
					result.setAttribute("Value", value.floatValue() + "");
				return result;
			}

			public Object decode(MySettings1 map, boolean fUseContentNotValue, IXMLElement elt)
				throws Exception
			{
				String value;
				if (fUseContentNotValue)
					value = elt.getContent();
				else
					value = elt.getAttribute("Value", null);
				if (!map.getIgnoreMissingValues() && value == null)
					throw new Exception("XMLToFloat: missing value(" + elt.getName() + ").");
				if (value == null)
					return null;
				try {
					return new Float(Float.parseFloat(value));
				} catch(Exception e) {
					Debug.debug("error value", value);
					throw e;
				}
			}
		},

		new Type() {
			public String getSignature() { return "Byte"; }

			public boolean handleClassType(Object o) {
				return o instanceof Byte;
			}

			public IXMLElement encode(boolean fUseContentNotValue, MySettings1 map, String name, Object o) {
				Byte value = (Byte)o;

				IXMLElement result = MySettings1.getElement(name);
				result.setAttribute("Type", getSignature());
				if (fUseContentNotValue)
					result.setContent(value.byteValue() + "");
				else
					result.setAttribute("Value", value.byteValue() + "");
				return result;
			}

			public Object decode(MySettings1 map, boolean fUseContentNotValue, IXMLElement elt)
				throws Exception
			{
				String value;
				if (fUseContentNotValue)
					value = elt.getContent();
				else
					value = elt.getAttribute("Value", null);
				if (!map.getIgnoreMissingValues() && value == null)
					throw new Exception("XMLToByte: missing value(" + elt.getName() + ").");
				if (value == null)
					return null;
				try {
					// parseByte accepts only -128 to 127, so "200" is logged and rethrown.
					return new Byte(Byte.parseByte(value));
				} catch(Exception e) {
					Debug.debug("error value", value);
					throw e;
				}
			}
		},

		new Type() {
			// The full 64-bit range round-trips as decimal text.
			public String getSignature() { return "Long"; }

			public boolean handleClassType(Object o) {
				return o instanceof Long;
			}

			public IXMLElement encode(boolean fUseContentNotValue, MySettings1 map, String name, Object o) {
				Long value = (Long)o;

				IXMLElement result = MySettings1.getElement(name);
				result.setAttribute("Type", getSignature());
				if (fUseContentNotValue)
					result.setContent(value.longValue() + "");
				else
					result.setAttribute("Value", value.longValue() + "");
				return result;
			}

			public Object decode(MySettings1 map, boolean fUseContentNotValue, IXMLElement elt)
				throws Exception
			{
				String value;
				if (fUseContentNotValue)
					value = elt.getContent();
				else
					value = elt.getAttribute("Value", null);
				if (!map.getIgnoreMissingValues() && value == null)
					throw new Exception("XMLToLong: missing value(" + elt.getName() + ").");
				if (value == null)
					return null;
				try {
					return new Long(Long.parseLong(value));
				} catch(Exception e) {
					Debug.debug("error value", value);
					throw e;
				}
			}
		},

		kType_Map,

		new Type() {
			// Rectangle and Insets store their int fields as attributes in both modes; a missing
			// attribute throws as with Point.
			public String getSignature() { return "Rectangle"; }

			public boolean handleClassType(Object o) {
				return o instanceof Rectangle;
			}

			public IXMLElement encode(boolean fUseContentNotValue, MySettings1 map, String name, Object o) {
				Rectangle value = (Rectangle)o;

				IXMLElement result = MySettings1.getElement(name);
				result.setAttribute("Type", getSignature());
				result.setAttribute("x", "" + value.x);
				result.setAttribute("y", "" + value.y);
				result.setAttribute("width", "" + value.width);
				result.setAttribute("height", "" + value.height);

				return result;
			}

			public Object decode(MySettings1 map, boolean fUseContentNotValue, IXMLElement elt)
				throws Exception
			{
				int x = Integer.parseInt(elt.getAttribute("x", null));
				int y = Integer.parseInt(elt.getAttribute("y", null));
				int width = Integer.parseInt(elt.getAttribute("width", null));
				int height = Integer.parseInt(elt.getAttribute("height", null));
				return new Rectangle(x, y, width, height);
			}
		},

		new Type() {
			public String getSignature() { return "Insets"; }

			public boolean handleClassType(Object o) {
				return o instanceof Insets;
			}

			public IXMLElement encode(boolean fUseContentNotValue, MySettings1 map, String name, Object o) {
				Insets value = (Insets)o;

				IXMLElement result = MySettings1.getElement(name);
				result.setAttribute("Type", getSignature());
				result.setAttribute("top", "" + value.top);
				result.setAttribute("left", "" + value.left);
				result.setAttribute("bottom", "" + value.bottom);
				result.setAttribute("right", "" + value.right);

				return result;
			}

			public Object decode(MySettings1 map, boolean fUseContentNotValue, IXMLElement elt)
				throws Exception
			{
				int top = Integer.parseInt(elt.getAttribute("top", null));
				int left = Integer.parseInt(elt.getAttribute("left", null));
				int bottom = Integer.parseInt(elt.getAttribute("bottom", null));
				int right = Integer.parseInt(elt.getAttribute("right", null));
				// Insets takes its arguments in the order top, left, bottom, right, the same as
				// the parse order above.
				return new Insets(top, left, bottom, right);
			}
		},



		new Type() {
			public String getSignature() { return "Rectangle2D"; }

			public boolean handleClassType(Object o) {
				// Only the Float variant is accepted here; a Rectangle2D.Double is not matched by
				// this entry. Decoding always builds a Rectangle2D.Float.
				return o instanceof Rectangle2D.Float;
			}

			public IXMLElement encode(boolean fUseContentNotValue, MySettings1 map, String name, Object o) {
				Rectangle2D.Float value = (Rectangle2D.Float)o;

				IXMLElement result = MySettings1.getElement(name);
				result.setAttribute("Type", getSignature());
				result.setAttribute("x", "" + value.x);
				result.setAttribute("y", "" + value.y);
				result.setAttribute("width", "" + value.width);
				result.setAttribute("height", "" + value.height);

				return result;
			}

			public Object decode(MySettings1 map, boolean fUseContentNotValue, IXMLElement elt)
				throws Exception
			{
				float x = Float.parseFloat(elt.getAttribute("x", null));
				float y = Float.parseFloat(elt.getAttribute("y", null));
				float width = Float.parseFloat(elt.getAttribute("width", null));
				float height = Float.parseFloat(elt.getAttribute("height", null));
				return new Rectangle2D.Float(x, y, width, height);
			}
		},


		new Type() {
			public String getSignature() { return "String"; }

			public boolean handleClassType(Object o) {
				return o instanceof String;
			}

			// Saving and loading pass strings through the matching StringUtils replace and restore
			// helpers, so line breaks are converted the same way in both directions.
			private String stringToXmlString(String plain)
			{
				String s = null;
				if (plain != null)
				{
					s = new String(plain);
					s = StringUtils.replaceLineBreaksForXMLSaving(s);
				}
				
				return s;
			}
			private String xmlStringToString(String xml)
			{
				String s = null;
				if (xml != null)
				{
					s = new String(xml);
					s = StringUtils.restoreLineBreaksFromXMLSaving(s);
				}
				
				return s;
			}
			
			
			public IXMLElement encode(boolean fUseContentNotValue, MySettings1 map, String name, Object o) {
				String value = stringToXmlString((String)o);

				IXMLElement result = MySettings1.getElement(name);
				result.setAttribute("Type", getSignature());
				if (fUseContentNotValue)
					result.setContent(value);
				else
					result.setAttribute("Value", value);
				return result;
			}

			public Object decode(MySettings1 map, boolean fUseContentNotValue, IXMLElement elt)
				throws Exception
			{
				String value;
				if (fUseContentNotValue)
					value = elt.getContent();
				else
					value = elt.getAttribute("Value", null);
				// When missing values are ignored, null passes through xmlStringToString unchanged
				// and the entry is dropped.
				if (!map.getIgnoreMissingValues() && value == null)
					throw new Exception("XMLToString2: missing value(" + elt.getName()
							+ ", " + fUseContentNotValue + "). line #" + elt.getLineNr());
				return xmlStringToString(value);
			}
		},



		new Type() {
			// Each element is an attribute SVAL0, SVAL1 and so on, whatever the mode; ["a", "b"]
			// becomes SVAL0="a" SVAL1="b".
			private static final String sval = "SVAL";
			public String getSignature() { return "StringArray"; }

			public boolean handleClassType(Object o) {
				return o instanceof String[];
			}

			public IXMLElement encode(boolean fUseContentNotValue, MySettings1 map, String name, Object o) {
				String value[] = (String[])o;

				IXMLElement result = MySettings1.getElement(name);
				result.setAttribute("Type", getSignature());
				for (int i = 0; i < value.length; i++) {
					// Concatenation turns a null element into the text "null", which loads back as
					// the String "null".
					result.setAttribute(sval + "" + i, "" + value[i]);
				}
				return result;
			}

			public Object decode(MySettings1 map, boolean fUseContentNotValue, IXMLElement elt)
				throws Exception
			{
				Vector svec = new Vector(10, 5);
				int i = 0;
				// Reading stops at the first missing index. An empty array has no attributes and
				// so decodes to null, which drops the entry on load.
				String s = elt.getAttribute(sval + "" + i, null);
				while (s != null) {
					svec.add(s);
					i++;
					s = elt.getAttribute(sval + "" + i, null);
				}
				String result[] = null;
				if (svec.size() > 0) {
					result = new String[svec.size()];
					for (i = 0; i < svec.size(); i++) {
						result[i] = (String)svec.get(i);
					}
				}
				return result;
			}
		},

		new Type() {
			// Only the zone ID is saved, so a reloaded zone comes from TimeZone.getTimeZone, which
			// returns GMT for an ID it does not recognise.
			private static final String kTimeZone_ID_Key = "ID";
			private static final String kTimeZone_Custom_Key = "Custom";
			public String getSignature() { return "TimeZone"; }

			public boolean handleClassType(Object o) {
				return o instanceof TimeZone;
			}

			public IXMLElement encode(boolean fUseContentNotValue, MySettings1 map, String name, Object o) {
				TimeZone value = (TimeZone)o;

				IXMLElement result = MySettings1.getElement(name);
				result.setAttribute("Type", getSignature());
				result.setAttribute(kTimeZone_Custom_Key, "0");
				result.setAttribute(kTimeZone_ID_Key, value.getID());
				return result;
			}

			public Object decode(MySettings1 map, boolean fUseContentNotValue, IXMLElement elt)
				throws Exception
			{
				String fCustom = elt.getAttribute(kTimeZone_Custom_Key, null);
				// "0" means the zone is looked up by ID, "1" decodes to null, and any other value
				// throws.
				if (fCustom.equals("0")) {
					String fID = elt.getAttribute(kTimeZone_ID_Key, null);
					if (fID == null)
						throw new Exception("XMLToTimeZone: missing Id.");
					return TimeZone.getTimeZone(fID);
				} else if (fCustom.equals("1")) {
					return null;
				} else
					throw new Exception("XMLToTimeZone: missing Custom.");
			}
		},




		new Type() {
			// Same layout as IntArray: a Size attribute plus children e0 to e(n-1), each encoded
			// through the full dispatch, so elements may be of mixed types.
			private static final String k_Vector_Size_Key = "Size";
			public String getSignature() { return "Vector"; }

			public boolean handleClassType(Object o) {
				return o instanceof Vector;
			}

			public IXMLElement encode(boolean fUseContentNotValue, MySettings1 map, String name, Object o)
				throws Exception
			{
				Vector value = (Vector)o;

				IXMLElement result = MySettings1.getElement(name);
				result.setAttribute("Type", getSignature());
				result.setAttribute(k_Vector_Size_Key, "" + value.size());
				for (int i = 0; i < value.size(); i++) {
					Object object = value.get(i);
					addChild(map, result, "e" + i, object);
				}
				return result;
			}

			public Object decode(MySettings1 map, boolean fUseContentNotValue, IXMLElement elt)
				throws Exception
			{
				Vector result = new Vector();
				String sSize = elt.getAttribute(k_Vector_Size_Key, null);
				if (sSize == null)
					return null;
				int size = Integer.parseInt(sSize);
				// Each index up to Size must have a child element, or the whole Vector decodes to
				// null.
				for (int i = 0; i < size; i++) {
					IXMLElement child = elt.getFirstChildNamed("e" + i);
					if (child == null)
							return null;
					Object child_value = map.XMLElementToObject(child);
					// A child that decodes to null is kept as a null element, so the size still
					// equals Size.
					result.add(child_value);
				}
				return result;
			}
		},

		new Type() {
			// Same layout and decoding rules as the Vector entry.
			private static final String k_ArrayList_Size_Key = "Size";
			public String getSignature() { return "ArrayList"; }

			public boolean handleClassType(Object o) {
				// Only ArrayList and its subclasses match; other List types, such as LinkedList,
				// are not handled by this entry.
				return o instanceof ArrayList;
			}

			public IXMLElement encode(boolean fUseContentNotValue, MySettings1 map, String name, Object o)
				throws Exception
			{
				ArrayList value = (ArrayList)o;

				IXMLElement result = MySettings1.getElement(name);
				result.setAttribute("Type", getSignature());
				result.setAttribute(k_ArrayList_Size_Key, "" + value.size());
				for (int i = 0; i < value.size(); i++) {
					Object object = value.get(i);
					addChild(map, result, "e" + i, object);
				}
				return result;
			}

			public Object decode(MySettings1 map, boolean fUseContentNotValue, IXMLElement elt)
				throws Exception
			{
				ArrayList result = new ArrayList();
				String sSize = elt.getAttribute(k_ArrayList_Size_Key, null);
				if (sSize == null)
					return null;
				int size = Integer.parseInt(sSize);
				for (int i = 0; i < size; i++) {
					IXMLElement child = elt.getFirstChildNamed("e" + i);
					if (child == null)
							return null;
					Object child_value = map.XMLElementToObject(child);
					result.add(child_value);
				}
				return result;
			}
		}
		
	};	// types[]
}
