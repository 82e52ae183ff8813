/*
 * Represents a printable product described by a key/value map: the constructor reads a localized
 * name, price, size, categories, borders, print category and code from that map. The two equals
 * overloads and iSsameSize match a product against another product or a raw map. getDP2Code
 * combines the product's size, code and print category with an order item's filter and border into
 * a settings map for the lab order. toMap and toParamString export the same fields as a map or as
 * readable text.
 */
package com.bridevik.plugins.labprints.mainpanel;

import com.dordefen.shared.storage.MySettings;
import com.bridevik.platform.LocalizationSupport;
import com.bridevik.plugins.labprints.PrintsUtils;
import com.bridevik.plugins.labprints.printorder.PrintOrderItem;
import com.bridevik.plugins.labprints.ui.LabPrintsBorderPanel;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class PrintProduct {
	String name;
	int price;
	float width, height;
	String category1, category2;
	String borders ="";
	int printCategory;
	String code="";
	public PrintProduct(Map info) {
		String languageCode = LocalizationSupport.getLanguageCode();
		
		// For a language code such as "fr" this looks up "name_fr"; English uses the plain "name"
		// key, which is also the fallback on the next line.
		Object obj = info.get("name" + (languageCode.equalsIgnoreCase("en") ? "" : "_" + languageCode));
		if (obj == null) obj = info.get("name");
		// A name must be found under one of the two keys, since new String on a null reference
		// throws NullPointerException.
		name = new String((String)obj);		
		// The price must be stored as an Integer and the sizes as Float; any other boxed type
		// fails with ClassCastException.
		price = ((Integer)info.get("price")).intValue();
		width = ((Float)info.get("width")).floatValue();
		height = ((Float)info.get("height")).floatValue();
		category1 =  new String((String)info.get("category1"));
		category2 =  new String((String)info.get("category2"));
		// Borders and code default to an empty string when absent, while category1 and category2
		// must be present.
		borders = new String(info.get("borders")==null?"":(String)info.get("borders"));
		printCategory = safeGetPrintCategory(info);
		code = new String(info.get("code")==null?"":(String)info.get("code"));
	}

	/**
	 * A missing printCategory entry counts as 0, so old maps without the key still load.
	 */
	private int safeGetPrintCategory(Map info) {
		return info.get("printCategory")!=null ? ((Integer)info.get("printCategory")).intValue() : 0;
	}
	
	/**
	 * Only the dimensions matter here, compared with exact float equality; a null map is never the
	 * same size.
	 */
	public boolean iSsameSize(Map info) {
		if (info == null)
			return false;
		return (width == ((Float)info.get("width")).floatValue()) &&
			   (height == ((Float)info.get("height")).floatValue() );
	}
	/**
	 * This matches only the map's plain "name" key, not a localized one, and the code field takes
	 * no part in the match.
	 */
	public boolean equals(Map info) {
		return (name.equalsIgnoreCase((String)info.get("name")) &&
				(price == ((Integer)info.get("price")).intValue()) &&
			    (width == ((Float)info.get("width")).floatValue()) &&
			    (height== ((Float)info.get("height")).floatValue()) &&
			    category1.equalsIgnoreCase((String)info.get("category1")) &&
 			    category2.equalsIgnoreCase((String)info.get("category2")) &&
 			    borders.equalsIgnoreCase((String)info.get("borders")) &&
 			    (printCategory == safeGetPrintCategory(info)));
	}
	
	/**
	 * This overloads rather than overrides Object.equals; strings match case-insensitively, and
	 * code is ignored as in the map version.
	 */
	public boolean equals(PrintProduct product) {
		return (product!=null) && name.equalsIgnoreCase(product.name) &&
				(price == product.price) &&
			    (width == product.width) &&
			    (height== product.height) &&
			    category1.equalsIgnoreCase(product.category1) &&
 			    category2.equalsIgnoreCase(product.category2) &&
 			   borders.equalsIgnoreCase(product.borders) &&
 			   printCategory == product.printCategory;
	}

	/**
	 * Sorts by price ascending; products with equal prices compare as 0 whatever their other
	 * fields.
	 */
	public static Comparator<PrintProduct> getComparator() {
		return new Comparator<PrintProduct>(){
			public int compare(PrintProduct o1, PrintProduct o2) {
				int result = 0;
				if (o1.getPrice() < o2.getPrice())
					result = -1;
				else if (o1.getPrice() > o2.getPrice())
					result = 1;
				return result;
			}
			public boolean equals(Object arg0) {
				return true;
			}
		};
	}
	public String getCategory1() {
		return category1;
	}
	public String getCategory2() {
		return category2;
	}
	
	public Map getDP2Code(PrintOrderItem orderItem) {
		MySettings info = MySettings.factoryMethod();
		
		info.put("printCategory", printCategory);
		Map labFiltersMap = PrintsUtils.getLabFiltersMap();
		int filterType = 1;	
		// filter type 2 is black & white, 3 is sepia, anything else is color
		if (orderItem.getFilterType() == 2)
			filterType = ((Integer)labFiltersMap.get("bw")).intValue();
		else if (orderItem.getFilterType() == 3)
			filterType = ((Integer)labFiltersMap.get("sepia")).intValue();
		else 
			filterType =  ((Integer)labFiltersMap.get("color")).intValue();
		
		info.put("filter", filterType);
		// The border comes from the order item's chosen border name, not from this product's
		// borders string.
		info.put("borderID", LabPrintsBorderPanel.getLabPrintsBorderID(orderItem.getBorderName()));
		info.put("borderName", orderItem.getBorderName());
		info.put("width", new Float(width));
		info.put("height", new Float(height));
		info.put("code", code);
		info.put("productid", code2ProductID(code));
		return info;
	}

	/**
	 * Returns the mapped product ID when one exists, otherwise the code itself; for example, a
	 * code missing from the map, or a null map, yields the code unchanged.
	 */
	private String code2ProductID(String code2) {
		String result = code2;
		Map printIDsMap = PrintsUtils.getProductIDsMap();

		if (printIDsMap != null) {
			Object productID = printIDsMap.get(code2);
			if (productID != null)
				result = (String) productID;
		}
		return result;
	}
	public float getHeight() {
		return height;
	}
	public String getName() {
		return name;
	}
	public int getPrice() {
		return price;
	}
	public float getWidth() {
		return width;
	}
	/**
	 * These keys mirror those the constructor reads, so a product rebuilt from this map passes
	 * equals(PrintProduct) with the original, since the name falls back to the plain "name" key.
	 */
	public Map toMap() {
		Map productMap = new HashMap();
		
		productMap.put("name", getName());
		productMap.put("price", getPrice());
		productMap.put("width", getWidth());
		productMap.put("height",getHeight());
		productMap.put("category1", getCategory1());
		productMap.put("category2", getCategory2());	
		productMap.put("borders", getBorders());	
		productMap.put("printCategory",getPrintCategory());
		productMap.put("code",getCode());
 
		return productMap;
	}
	public String getBorders() {
		return borders;
	}
	public int getPrintCategory() {
		return printCategory;
	}
	public void setPrintCategory(int printCategory) {
		this.printCategory = printCategory;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Writes one "label: value" line per field with no trailing newline; category1 and category2
	 * appear as proof type and paper.
	 */
	public String toParamString() {
		StringBuffer sb = new StringBuffer();
		sb.append("name: " + getName());	
		sb.append("\n");
		sb.append("price: " + getPrice());	
		sb.append("\n");
		sb.append("width: " + getWidth());	
		sb.append("\n");
		sb.append("height: " + getHeight());	
		sb.append("\n");
		sb.append("proof type: " + getCategory1());	
		sb.append("\n");
		sb.append("paper: " + getCategory2());	
		sb.append("\n");
		sb.append("borders: " + getBorders());	
		sb.append("\n");
		sb.append("printCategory: " + getPrintCategory());	
		sb.append("\n");
		sb.append("code: " + getCode());	
		return sb.toString();
	}
}
