/*
 * Ordered Hashtable with typed, defaulting getters. put and remove keep the order Vector in step
 * with the table, so getTheseKeys and keySet list keys by first insertion, and a null value turns
 * into a remove. Each typed getter reads the raw value with get and passes it to a private to*
 * converter. A converter accepts the typed object or its trimmed String form and yields null when
 * neither fits, and a null makes the getter return its default.
 */
package com.dordefen.shared.util;

import java.io.File;
import java.util.Collection;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Key/value store under all settings (MySettings extends it). Keeps the order in which keys
 * were first put (getTheseKeys), and has typed getters with defaults. A value may be held as the
 * typed object or as its String form; the getters convert either. Putting a null value removes
 * the key.
 */
public class MyMap extends Hashtable {
	private static final long serialVersionUID = 1L;

	/**
	 * Keys in first-put order, kept in step with the table by put, remove and clear.
	 */
	private Vector order = new Vector();

	public MyMap() {
		super();
	}

	public synchronized Object put(final Object key, final Object value) {
		if (value == null) {
			return remove(key);
		}
		final Object old = super.put(key, value);
		// Only a new key is appended; replacing the value of an existing key keeps its first
		// position, so putting a, b, then a again leaves the order a, b.
		if (old == null) {
			order.add(key);
		}
		return old;
	}

	public synchronized Object remove(final Object key) {
		final Object old = super.remove(key);
		// A null old value means the key was absent, so the order list is left alone.
		if (old != null) {
			order.remove(key);
		}
		return old;
	}

	public synchronized void clear() {
		super.clear();
		order.clear();
	}

	/** A copy of the keys in order, so callers may change the map while walking it. */
	public synchronized Set keySet() {
		return new LinkedHashSet(order);
	}

	/** The keys in the order they were first put. */
	public synchronized List getTheseKeys() {
		return new Vector(order);
	}

	public synchronized Object clone() {
		final MyMap result = (MyMap) super.clone();
		// super.clone copies the table but would share this field, so the clone gets its own order
		// list; without it a put on the clone would also append to this map's order.
		result.order = new Vector(order);
		return result;
	}

	/*
	 * conversions
	 */

	private static Integer toInteger(final Object value) {
		// A Number of another type is truncated, so a Double 3.9 gives 3. A String must hold a
		// whole number, so "3.5" is logged and yields null, which makes the getters fall back to
		// their default.
		if (value instanceof Integer) {
			return (Integer) value;
		}
		if (value instanceof Number) {
			return Integer.valueOf(((Number) value).intValue());
		}
		if (value instanceof String) {
			try {
				return Integer.valueOf(((String) value).trim());
			}
			catch (NumberFormatException e) {
				Debug.debug("not an integer", value);
			}
		}
		return null;
	}

	private static Float toFloat(final Object value) {
		if (value instanceof Float) {
			return (Float) value;
		}
		if (value instanceof Number) {
			return Float.valueOf(((Number) value).floatValue());
		}
		if (value instanceof String) {
			try {
				return Float.valueOf(((String) value).trim());
			}
			catch (NumberFormatException e) {
				Debug.debug("not a float", value);
			}
		}
		return null;
	}

	private static Number toNumber(final Object value) {
		if (value instanceof Number) {
			return (Number) value;
		}
		if (value instanceof String) {
			final String s = ((String) value).trim();
			// Long is tried first so whole numbers keep full precision: "12" gives Long 12, while
			// "1.5" fails there and becomes Double 1.5, so get(key, 0L) returns 1.
			try {
				return Long.valueOf(s);
			}
			catch (NumberFormatException e) {
				try {
					return Double.valueOf(s);
				}
				catch (NumberFormatException e2) {
					Debug.debug("not a number", value);
				}
			}
		}
		return null;
	}

	/**
	 * Boolean.valueOf is true only for "true" in any case, so a String such as "yes" or "1" yields
	 * false rather than null and the default is not used; only values that are neither Boolean nor
	 * String fall back.
	 */
	private static Boolean toBoolean(final Object value) {
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value instanceof String) {
			return Boolean.valueOf(((String) value).trim());
		}
		return null;
	}

	/*
	 * typed getters
	 */

	public Object get(final String key, final Object defaultValue) {
		final Object value = get(key);
		return value == null ? defaultValue : value;
	}

	/**
	 * The int, long and float overloads differ only in the converter: long goes through toNumber
	 * and float through toFloat, so both accept "1.5", while int needs a whole-number String.
	 */
	public int get(final String key, final int defaultValue) {
		final Integer value = toInteger(get(key));
		return value == null ? defaultValue : value.intValue();
	}

	public long get(final String key, final long defaultValue) {
		final Number value = toNumber(get(key));
		return value == null ? defaultValue : value.longValue();
	}

	public float get(final String key, final float defaultValue) {
		final Float value = toFloat(get(key));
		return value == null ? defaultValue : value.floatValue();
	}

	public Float get(final String key, final Float defaultValue) {
		final Float value = toFloat(get(key));
		return value == null ? defaultValue : value;
	}

	public boolean get(final String key, final boolean defaultValue) {
		final Boolean value = toBoolean(get(key));
		return value == null ? defaultValue : value.booleanValue();
	}

	public Boolean get(final String key, final Boolean defaultValue) {
		final Boolean value = toBoolean(get(key));
		return value == null ? defaultValue : value;
	}

	public Integer get(final String key, final Integer defaultValue) {
		final Integer value = toInteger(get(key));
		return value == null ? defaultValue : value;
	}

	public String get(final String key, final String defaultValue) {
		final String value = getString(key);
		return value == null ? defaultValue : value;
	}

	/**
	 * Any stored object is turned into its toString, so an Integer 5 gives "5"; no conversion
	 * fails here.
	 */
	public String getString(final String key) {
		final Object value = get(key);
		return value == null ? null : value.toString();
	}

	public String getString(final String key, final String defaultValue) {
		return get(key, defaultValue);
	}

	public Integer getInteger(final String key) {
		return toInteger(get(key));
	}

	/**
	 * Boxes the default and uses get(String, Integer), so a present but unparsable value returns
	 * the default, not null.
	 */
	public Integer getInteger(final String key, final int defaultValue) {
		return get(key, Integer.valueOf(defaultValue));
	}

	public Integer getInteger(final String key, final Integer defaultValue) {
		return get(key, defaultValue);
	}

	public Boolean getBoolean(final String key) {
		return toBoolean(get(key));
	}

	public boolean getBoolean(final String key, final boolean defaultValue) {
		return get(key, defaultValue);
	}

	public Boolean getBoolean(final String key, final Boolean defaultValue) {
		return get(key, defaultValue);
	}

	public Float getFloat(final String key) {
		return toFloat(get(key));
	}

	public float getFloat(final String key, final float defaultValue) {
		return get(key, defaultValue);
	}

	public Float getFloat(final String key, final Float defaultValue) {
		return get(key, defaultValue);
	}

	public Number getNumber(final String key) {
		return toNumber(get(key));
	}

	public Number getNumber(final String key, final Number defaultValue) {
		final Number value = toNumber(get(key));
		return value == null ? defaultValue : value;
	}

	/** The map stored under key, or null when there is none or the value is no map. */
	public Map getMap(final Object key) {
		final Object value = get(key);
		return value instanceof Map ? (Map) value : null;
	}

	public Vector getVector(final String key) {
		return getVector(key, null);
	}

	public Vector getVector(final String key, final Vector defaultValue) {
		final Object value = get(key);
		// A stored Vector is returned itself, so changes to it show in the map; any other
		// Collection is copied into a new Vector that is detached from it.
		if (value instanceof Vector) {
			return (Vector) value;
		}
		if (value instanceof Collection) {
			return new Vector((Collection) value);
		}
		return defaultValue;
	}

	public void putList(final String key, final Vector list) {
		put(key, list);
	}

	public Collection getList(final String key) {
		final Object value = get(key);
		return value instanceof Collection ? (Collection) value : null;
	}

	public File getFile(final String key) {
		return getFile(key, null);
	}

	public File getFile(final String key, final File defaultValue) {
		final Object value = get(key);
		if (value instanceof File) {
			return (File) value;
		}
		// A String is taken as a path; any other non-File value yields the default.
		if (value instanceof String) {
			return new File((String) value);
		}
		return defaultValue;
	}

	public byte[] getByteArray(final String key) {
		final Object value = get(key);
		return value instanceof byte[] ? (byte[]) value : null;
	}
}
