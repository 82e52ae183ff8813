/*
 * Fixed product value: toString gives only the name, toInfoString adds the id, so "Poster" with id
 * 12 gives "Poster (12)".
 */
package com.bridevik.utils;

/**
 * Plain Product: an id and a name.
 */
public class DefaultProduct implements Product {
	private final int productID;
	private final String name;

	public DefaultProduct(int productID, String name) {
		this.productID = productID;
		this.name = name;
	}

	public int getProductID() {
		return productID;
	}

	public String getName() {
		return name;
	}

	public String toInfoString() {
		return name + " (" + productID + ")";
	}

	public String toString() {
		return name;
	}
}
