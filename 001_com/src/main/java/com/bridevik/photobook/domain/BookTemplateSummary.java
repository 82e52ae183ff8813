/*
 * Describes one book template by name, description, thumbnail, type, orientation and a
 * product-compatibility list, and lets it act as a thumbnail source and as a holder of remote
 * content. The content checks load the full template through BookTemplateDAO and ask each of its
 * pages in turn. The static TRANSLATOR turns a summary into a MyMap of seven keys and back.
 * Decoding also splits the compatibility string into compatibleProducts, which isCompatible then
 * reads. Equality and ordering both rest on the name alone.
 */
package com.bridevik.photobook.domain;

import com.dordefen.shared.image.MemoryManager;
import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyMap;
import com.bridevik.content.SupportsRemoteContent;
import com.bridevik.imaging.Imaging;
import com.bridevik.photobook.builder.BookFormattingSource;
import com.bridevik.photobook.dao.BookTemplateDAO;
import com.bridevik.ui.Thumbnailable;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

public class BookTemplateSummary implements BookFormattingSource,
		SupportsRemoteContent, Thumbnailable, Comparable {
	/**
	 * Values for type; nothing in this class checks which one is set.
	 */
	public final static int SYSTEM = 0;
	public final static int USER = 1;
	public final static String ALL_TYPES = "all";
	private String name;
	private String description;
	private File thumbnail;
	private String thumbnailName;
	private int type;
	private int orientation;
	private boolean hasChanged = false;

	/**
	 * Holds comma- or space-separated product IDs, or ALL_TYPES. compatibleProducts is its
	 * tokenized form and is transient, so it is rebuilt from this string on decode rather than
	 * stored.
	 */
	private String compatibility = ALL_TYPES;
	private transient List<String> compatibleProducts;
	private boolean canScale = true;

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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public BufferedImage getThumbnail() {
		return MemoryManager.getImageLoader().loadImage(thumbnail);
	}

	public BufferedImage getThumbnail(java.awt.Dimension d) {
		return MemoryManager.getImageLoader().loadImage(thumbnail, d, true);
	}

	/**
	 * Scales the thumbnail's own pixel size, falling back to 256x256 when the size lookup throws.
	 * Dimension.setSize(double,double) rounds up, so a 301x200 image at scale 0.5 asks for
	 * 151x100.
	 */
	public BufferedImage getThumbnail(float scale) {
		Dimension d;
		try {
			d = Imaging.getImageSize(thumbnail);
		} catch (Exception e) {
			d = new Dimension(256, 256);
			Debug.debug(e);
		}
		d.setSize(d.width * scale, d.height * scale);
		return getThumbnail(d);
	}

	public void setThumbnail(File thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getThumbnailName() {
		return thumbnailName;
	}

	public void setThumbnailName(String thumbnailName) {
		this.thumbnailName = thumbnailName;
	}

	public String getText() {
		return description;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public boolean hasChanged() {
		return hasChanged;
	}

	public void setHasChanged(boolean hasChanged) {
		this.hasChanged = hasChanged;
	}

	public String getCompatibility() {
		return compatibility;
	}

	public void setCompatibility(String compatibility) {
		this.compatibility = compatibility;
	}

	public List<String> getCompatibleProducts() {
		return compatibleProducts;
	}

	public void setCompatibleProducts(List<String> compatibleProducts) {
		this.compatibleProducts = compatibleProducts;
	}

	public boolean canScale() {
		return canScale;
	}

	public void setCanScale(boolean canScale) {
		this.canScale = canScale;
	}

	/**
	 * Loads the whole template anew on each call and ANDs the pages' answers. Once one page
	 * returns false, && skips the checks on the remaining pages.
	 */
	public boolean isLocalContentAvailable() {
		boolean result = true;
		BookTemplateDAO templatesDAO = new BookTemplateDAO();
		BookTemplate template = templatesDAO.retrieveTemplate(this);
		Book book = template.getBook();
		for (Page p : book.getPages()) {
			result = result && p.isLocalContentAvailable();
		}
		return result;
	}

	/**
	 * Returns an empty set when every page has its content locally. Otherwise the template is
	 * loaded a second time and each page's non-null set is merged, so a name listed by two pages
	 * appears once.
	 */
	public Set<String> listRemoteContent() {
		Set<String> result = new HashSet<String>();
		if (!isLocalContentAvailable()) {
			BookTemplateDAO templatesDAO = new BookTemplateDAO();
			BookTemplate template = templatesDAO.retrieveTemplate(this);
			Book book = template.getBook();
			Set<String> updates = null;
			for (Page p : book.getPages()) {
				updates = p.listRemoteContent();
				if (updates != null) {
					result.addAll(updates);
				}
			}
		}
		return result;
	}

	public String toString() {
		return description;
	}

	public void configForLeftStart() {
	}

	/**
	 * Reads compatibleProducts, which only decode or setCompatibleProducts fill. With
	 * compatibility "12, 15", a product whose ID is 15 matches because String.valueOf(15) is "15".
	 * The token "all" matches every product.
	 */
	public boolean isCompatible(BookProduct product) {
		boolean result = false;
		if (compatibleProducts.contains(ALL_TYPES)
				|| compatibleProducts.contains(String.valueOf(product
						.getProductID()))) {
			result = true;
		}
		return result;
	}

	/**
	 * Compares names only and casts its argument, so an argument that is not a BookTemplateSummary
	 * throws ClassCastException instead of returning false.
	 */
	public boolean equals(Object obj) {
		return ((BookTemplateSummary) obj).getName().equals(getName());
	}

	/**
	 * Calls compareTo on the other summary's name against this one, so sorting yields descending
	 * names: "B" sorts before "A".
	 */
	public int compareTo(Object other) {
		return ((BookTemplateSummary) other).getName().compareTo(getName());
	}

	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator() {

		public String getSignature() {
			return "BookTemplateSummary";
		}

		public boolean canEncode(Object ob) {
			return ob instanceof BookTemplateSummary;
		}

		// The thumbnail File and compatibleProducts are not written, so only thumbnailName and the
		// compatibility string survive a round trip.
		public Map encode(Object ob) {
			MyMap map = new MyMap();
			BookTemplateSummary summary = (BookTemplateSummary) ob;

			map.put("name", summary.getName());
			map.put("description", summary.getDescription());
			map.put("thumbnailName", summary.getThumbnailName());
			map.put("type", summary.getType());
			map.put("orientation", summary.getOrientation());
			map.put("compatibility", summary.getCompatibility());
			map.put("canScale", summary.canScale());

			return map;
		}

		public Object decode(MyMap map) {
			BookTemplateSummary summary = new BookTemplateSummary();
			summary.setName((String) map.get("name"));
			summary.setDescription((String) map.get("description"));
			summary.setThumbnailName((String) map.get("thumbnailName"));
			summary.setType(map.getInteger("type"));
			summary.setOrientation(map.getInteger("orientation"));
			// Missing canScale or compatibility keys fall back to true and ALL_TYPES, so a map
			// without them decodes as scalable and compatible with every product.
			summary.setCanScale(map.getBoolean("canScale", Boolean.TRUE));
			summary.setCompatibility(map
					.getString("compatibility", ALL_TYPES));
			processCompatibility(summary);
			return summary;
		}

		// Must run after setCompatibility. StringTokenizer treats each space and comma as a
		// delimiter and skips empty tokens, so "12, 15" yields ["12", "15"], and an empty string
		// yields an empty list that matches no product.
		private void processCompatibility(BookTemplateSummary summary) {
			List<String> ids = new ArrayList<String>();
			StringTokenizer st = new StringTokenizer(
					summary.getCompatibility(), " ,");
			while (st.hasMoreTokens()) {
				ids.add(st.nextToken());
			}
			summary.setCompatibleProducts(ids);
		}
	};
}
