/*
 * Models an orderable book product: a BookType with its own product id, name and a set of named
 * attributes, one of which can name a content policy. Attributes live in a map keyed by attribute
 * name, so setting one with an existing name replaces it. TRANSLATOR stores the BookType part
 * through BookTypesDAO and decodes either a full record or a short one holding only id, name and
 * attributes.
 */
package com.bridevik.photobook.domain;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.photobook.content.ContentPolicyAssociation;
import com.bridevik.photobook.dao.BookTypesDAO;
import com.bridevik.utils.Product;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class BookProduct extends BookType implements Product, ContentPolicyAssociation {

  private int productID;
  private String name;

  /**
   * Keyed by attribute name, with HashMap iteration order, so getAttributes returns attributes in
   * no fixed order.
   */
  private HashMap<String,ProductAttribute> attributes = new HashMap<String,ProductAttribute>();


  public BookProduct(int productID, String name) {
    this.productID = productID;
    this.name = name;
  }

  public void setAttribute(ProductAttribute attribute) {
    attributes.put(attribute.getName(), attribute);
  }
  
  public ProductAttribute getAttribute(String name) {
    return attributes.get(name);
  }
  
  public Vector<ProductAttribute> getAttributes() {
    Vector<ProductAttribute> attributeV = new Vector<ProductAttribute>();
    for (ProductAttribute attribute: attributes.values()) {
      attributeV.add(attribute);
    }
    return attributeV;
  }
  
  /**
   * Merges into the existing map rather than replacing it. A null vector is ignored.
   */
  public void setAttributes(Vector<ProductAttribute> attributes) {
    if (attributes != null) {
      for (ProductAttribute attribute: attributes) {
        this.attributes.put(attribute.getName(), attribute);
      }
    }
  }
  
  public boolean contains(ProductAttribute attribute) {
    return attributes.containsKey(attribute.getName());
  }
  
  public boolean contains(String attribute) {
    return attributes.containsKey(attribute);
  }
  
  public String getContentPolicyRef() {
    // Returns the attribute value cast to String, or null when no contentPolicy attribute is set.
    return contains("contentPolicy") ? (String)getAttribute("contentPolicy").getValue() : null;
  }

  public int getProductID() {
    return productID;
  }

  public void setProductID(int productID) {
    this.productID = productID;
  }

  public String getName() {
    return name;
  }
  
	@Override
	public String getShortDescription() {
		return name;
	}

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public BookProduct getDefaultBookProduct() {
    return this;
  }

  public String toInfoString() {
    return getName() + " ("+getProductID()+")";
  }
  
  public String toString() {
    return getName();
  }

  public static MySettingsTranslator TRANSLATOR =
    new MySettingsTranslator() {
      public String getSignature() {
        return "BookProduct";
      }
      public boolean canEncode(Object obj) {
        return obj instanceof BookProduct;
      }
      public Map encode(Object obj) {
        MyMap map = new MyMap();
        BookProduct product = (BookProduct) obj;
        map.putAll(BookTypesDAO.TRANSLATOR.encode(product));
        // encode this object last so the keys will overwrite superclass keys
        map.put("pid", product.getProductID());
        map.put("name", product.getName());
        map.put("attributes", product.getAttributes());
        return map;
      }
      public Object decode(MyMap map) {
        BookProduct product;
        // The numOfPages key decides the format. If present, the full BookType fields were stored;
        // if absent, only id, name and attributes. Page counts and display order default to -1.
        if ( map.containsKey("numOfPages") ) {
          product = new BookProduct(map.getNumber("pid").intValue(), map.getString("name"));
          // BookTypesDAO.decode fills inherited fields on the product built above, and its result
          // is cast back to BookProduct.
          product = (BookProduct)BookTypesDAO.decode(map, product);
          product.setNumOfPages(map.getInteger("numOfPages",-1));
          product.setMinPages(map.getInteger("minPages",-1));
          product.setMaxPages(map.getInteger("maxPages",-1));
          product.setDisplayOrder(map.getInteger("displayOrder",-1));
          product.setAttributes(map.getVector("attributes"));
          product.setTags(map.getVector("tags"));
          product.setThumbnailName(map.getString("thumbnailName", STRING_VALUE_NOT_SET));
        } else {
          product = new BookProduct(map.getNumber("pid").intValue(), map.getString("name"));
          product.setAttributes(map.getVector("attributes"));  
        }
        return product;
      }
    };
  
	
}
