/*
 * Plain data holder for a product family: a type (-1 until set), name, description, an NLS flag,
 * the names of its book types, and resolved lists of BookType and BookProduct objects. It has no
 * logic beyond its getters and setters.
 */
package com.bridevik.photobook.domain;

import java.util.List;
import java.util.Vector;

public class ProductFamily {
	private int type=-1;
	private String name;
	private String description;
	/**
	 * Both resolved lists are transient, so Java serialization skips them, while bookTypeRefs, a
	 * vector of strings, is kept.
	 */
	private transient Vector<BookType> bookTypes;
	private transient List<BookProduct> products;
	private Vector<String> bookTypeRefs;
	private boolean nlsSupported=false;
	public ProductFamily() {
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Vector<BookType> getBookTypes() {
		return bookTypes;
	}

	public void setBookTypes(Vector<BookType> bookTypes) {
		this.bookTypes = bookTypes;
	}
	public List<BookProduct> getProducts() {
		return products;
	}
	public void setProducts(List<BookProduct> products) {
		this.products = products;
	}

	public Vector<String> getBookTypeRefs() {
		return bookTypeRefs;
	}

	public void setBookTypeRefs(Vector<String> bookTypeRefs) {
		this.bookTypeRefs = bookTypeRefs;
	}

	public boolean isNlsSupported() {
		return nlsSupported;
	}

	public void setNlsSupported(boolean nlsSupported) {
		this.nlsSupported = nlsSupported;
	}

	
}
