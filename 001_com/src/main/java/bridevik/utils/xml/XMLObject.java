package bridevik.utils.xml;

import net.n3.nanoxml.IXMLElement;

/**
 * NanoXML helpers for reading values kept as attributes of an element.
 */
public class XMLObject {

	/** The first child of parent with the given name, or null. */
	public static IXMLElement findChild(final IXMLElement parent, final String name) {
		return parent.getFirstChildNamed(name);
	}

	private static String readValue(final IXMLElement elt, final String name) throws Exception {
		final String value = elt.getAttribute(name, null);
		if (value == null) {
			throw new Exception("missing attribute " + name + " in " + elt.getName());
		}
		return value.trim();
	}

	public static int readXMLInt(final IXMLElement elt, final String name) throws Exception {
		return Integer.parseInt(readValue(elt, name));
	}

	public static double readXMLDouble(final IXMLElement elt, final String name) throws Exception {
		return Double.parseDouble(readValue(elt, name));
	}

	/** The attribute as an int, or defaultValue when it is missing or no number. */
	public static int readXMLIntDefault(final IXMLElement elt, final String name, final int defaultValue) {
		try {
			return readXMLInt(elt, name);
		}
		catch (Exception e) {
			return defaultValue;
		}
	}

	public static float readXMLFloatDefault(final IXMLElement elt, final String name, final float defaultValue) {
		try {
			return Float.parseFloat(readValue(elt, name));
		}
		catch (Exception e) {
			return defaultValue;
		}
	}

	/** "true" (any case) gives true, "false" false; anything else, or no attribute, the default. */
	public static boolean readXMLBooleanDefault(final IXMLElement elt, final String name, final boolean defaultValue) {
		final String value = elt.getAttribute(name, null);
		if (value == null) {
			return defaultValue;
		}
		if (value.trim().equalsIgnoreCase("true")) {
			return true;
		}
		if (value.trim().equalsIgnoreCase("false")) {
			return false;
		}
		return defaultValue;
	}
}
