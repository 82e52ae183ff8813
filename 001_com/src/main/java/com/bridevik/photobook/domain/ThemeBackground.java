package com.bridevik.photobook.domain;

import com.dordefen.shared.storage.MySettingsTranslator;
import com.dordefen.shared.util.MyMap;
import com.bridevik.content.SupportsRemoteContent;
import com.bridevik.photobook.dao.PageBackgroundDAO;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * ThemeBackground represents a background/wallpaper component in a theme.
 */
public class ThemeBackground implements SupportsRemoteContent, Comparable {

	private File file = null;
	private boolean isSpread = false;
	private int order = 1;
	private PageBackground overlay = null;

	public ThemeBackground() { 
		
	}
	
	public ThemeBackground(int order) {
		this(null, false, order);
	}
	
	public ThemeBackground(File file, boolean isSpread, int order) {
		this.file = file;
		this.isSpread = isSpread;
		this.order = order;
	}

	/**
	 * Gets the file, preferring the encrypted variant (name + "x") when it exists locally
	 * @return the file
	 */
	public File getFile() {
		// Each call checks local storage, so the result can change once the "x" variant is
		// downloaded.
		File result = file;
		if (file != null) {
			PageBackgroundDAO dao = PageBackgroundDAO.getInstance();
			boolean encryptedExists = dao.isLocalBackground(new File(file.getParentFile(), file.getName() + "x"));
			if (encryptedExists) {
				result = new File(file.getParentFile(), file.getName() + "x");		
			}
		}
		return result;
	}

	/**
	 * Sets the file
	 * @param file the file to set
	 */
	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * Returns whether the file spreads across both pages to form a page spread
	 * @return the isSpread
	 */
	public boolean isSpread() {
		return isSpread;
	}

	/**
	 * Sets this file to span across both pages to form a spread
	 * @param isSpread the isSpread to set
	 */
	public void setSpread(boolean isSpread) {
		this.isSpread = isSpread;
	}

	/**
	 * Gets the layer order of this background
	 * @return the order
	 */
	public int getOrder() {
		return order;
	}

	/**
	 * Sets the layer order of this background
	 * @param order the order to set
	 */
	public void setOrder(int order) {
		this.order = order;
	}
	
	/**
	 * Gets the overlay associated with this background
	 * @return the overlay
	 */
	public PageBackground getOverlay() {
		return overlay;
	}

	/**
	 * Sets the overlay associated with this background
	 * @param overlay the overlay to set
	 */
	public void setOverlay(PageBackground overlay) {
		this.overlay = overlay;
	}

	public boolean isEmptyBackground() {
		return this.file == null;
	}
	
	@Override
	public boolean isLocalContentAvailable() {
		boolean result = true;
		// A background with no file needs no content, so it always counts as available.
		if (file != null) {
			PageBackgroundDAO dao = new PageBackgroundDAO();
			boolean unencryptedExists = dao.isLocalBackground(file);
			// The plain file is checked first; the "x" variant only decides the result when the
			// plain file is absent.
			if (!unencryptedExists) {
				File encrypted = new File(file.getParentFile(), file.getName() + "x");
				result = dao.isLocalBackground(encrypted);
			}
		}
		return result;
	}
	
	@Override
	public Set<String> listRemoteContent() {
		Set<String> result = new HashSet<String>();
		// Returns an empty set whenever either variant is local; otherwise the path is built from
		// the plain file.
		if (!isLocalContentAvailable()) {
			PageBackgroundDAO dao = new PageBackgroundDAO();
			result.add(dao.getBackgroundFilePath(file));
		}
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ThemeBackground)) {
			return false;
		}
		// Compares resolved files, so two backgrounds differing only in having a local "x" variant
		// count as equal.
		return Objects.equals(((ThemeBackground)obj).getFile(), getFile());
	}
	
	@Override
	public int hashCode() {
		return Objects.hashCode(getFile());
	}
	
	@Override
	public int compareTo(Object ref) {
		Integer thisOrder = new Integer(order);
		Integer otherOrder = new Integer(((ThemeBackground)ref).getOrder());
		return thisOrder.compareTo(otherOrder);
	}
	
	
	public static MySettingsTranslator TRANSLATOR = new MySettingsTranslator()
	{
		@Override
		public String getSignature() { return "ThemeBackground"; }
		
		@Override
		public boolean canEncode(Object o) {
			return o instanceof com.bridevik.photobook.domain.ThemeBackground;
		}
		
		@Override
		public Map encode(Object o)
		{				
			MyMap out = new MyMap();
			
			ThemeBackground bkg = (ThemeBackground)o;
			// Encode stores the resolved file, so when the "x" variant exists locally, the decoded
			// background keeps that "x" name as its base file.
			if (bkg.getFile() != null) {
				out.put("file", bkg.getFile());
			}
			out.put("isSpread",  bkg.isSpread());
			out.put("order",bkg.getOrder());
			out.put("overlay",bkg.getOverlay());
			return out;
		}
		
		@Override
		public Object decode(MyMap map)
		{
			ThemeBackground bkg = new ThemeBackground();
			bkg.setFile((File)map.get("file"));
			// Defaults match the field defaults used by the no-argument constructor.
			bkg.setSpread(map.getBoolean("isSpread", Boolean.FALSE));
			bkg.setOrder(map.getInteger("order", Integer.valueOf(1)));
			bkg.setOverlay((PageBackground)map.get("overlay"));
			return bkg;
		}
	};
}
