/*
 * Pairs a name with a value of any type, compares both for equality, and round-trips through
 * TRANSLATOR as a map with the keys "name" and "value".
 */
package com.bridevik.photobook.domain;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;

import java.util.Map;

/**
 * A named value attached to a book product (e.g. "theme" or "contentPolicy").
 */
public class ProductAttribute {

	private String name;
	private Object value;

	public ProductAttribute(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() { return name; }
	public Object getValue() { return value; }

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ProductAttribute)) {
			return false;
		}
		ProductAttribute other = (ProductAttribute) o;
		// Either field may be null; two nulls count as equal, so ProductAttribute(null, null)
		// equals another built the same way.
		return (name == null ? other.name == null : name.equals(other.name))
				&& (value == null ? other.value == null : value.equals(other.value));
	}

	@Override
	public int hashCode() {
		// Hashes on the name only, which stays consistent with equals; attributes sharing a name
		// but differing in value land in the same hash bucket.
		return name == null ? 0 : name.hashCode();
	}

	@Override
	public String toString() {
		// Example: name "theme" with a null value prints theme=null.
		return name + "=" + value;
	}

	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {
		public String getSignature() { return "ProductAttribute"; }
		public boolean canEncode(Object o) { return o instanceof ProductAttribute; }
		public Map encode(Object o) {
			MyMap map = new MyMap();
			ProductAttribute attribute = (ProductAttribute) o;
			map.put("name", attribute.getName());
			map.put("value", attribute.getValue());
			return map;
		}
		public Object decode(MyMap map) {
			return new ProductAttribute(map.getString("name"), map.get("value"));
		}
	};
}
