/*
 * Adapts one uTocItem entry to the AbstractProjectItem contract by delegating name, date,
 * description and thumbnail reads to that entry, and saves the owning Toc after each rename or
 * thumbnail change. An item may start with no entry, and its first setName then creates the entry
 * in the Toc. tnBase is the folder where a renamed thumbnail is looked up.
 */
package com.bridevik.plugins;

import com.dordefen.shared.image.LoaderNotifier;
import com.dordefen.shared.util.Debug;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.spi.AbstractProjectItem;
import com.bridevik.utils.imaging.BaseImageTransforms;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;

public class BaseProductProjectItem extends AbstractProjectItem {
	File tnBase = null;
	Toc toc = null;
	int thumbSize = 200;
	uTocItem tocItem;
	BaseProductApplicationUI ui;

	public BaseProductProjectItem(uTocItem tocItem, File tnBase, Toc toc) {
		this(tocItem, null, tnBase, toc);
	}

	public BaseProductProjectItem(uTocItem tocItem, BaseProductApplicationUI ui, File tnBase, Toc toc) {
		this.tocItem = tocItem;
		setUI(ui);
		this.tnBase = tnBase;
		this.toc = toc;
		
	}
	public void setupItem(AbstractProjectItem fromItem) {
		// Throws ClassCastException unless fromItem is a BaseProductProjectItem.
		setUI(((BaseProductProjectItem)fromItem).getUI());
	}
	public BaseProductApplicationUI getUI() {
		return ui;
	}

	public void setUI(BaseProductApplicationUI ui) {
		this.ui = ui;
		if(ui != null){
			// Each non-null UI registers this item as a change listener.
			ui.installChangeListener(this);
		}
	}

	public String getName() {
		return tocItem.getName();
	}

	public BufferedImage getThumbnailImage(LoaderNotifier notifier) {
		BufferedImage result = null;
		try {
			if (tnBase.getAbsolutePath().endsWith("wraps")){
				return result;
			}
			// The requested size is (2 * 200) / 3 = 133 with integer division.
			result = BaseImageTransforms.getShadowedImage((2 * thumbSize)/3, getThumbnail(), -1, -1, 7, -1, notifier);
		} catch (Throwable e) {
			// Any failure, including a null tnBase or a missing thumbnail, is logged and replaced
			// by an empty 72x72 transparent image instead of propagating.
			ApplicationHost.getInstance().getLogger().error(e.getMessage());
			result = new BufferedImage(72, 72, BufferedImage.TYPE_INT_ARGB);
		}
		return result;
	}

	public File getThumbnail() {
		return tocItem.getTnFile();
	}
	public String getDate() {
		return tocItem.getDate();
	}
	public long getLongDate() {
		return tocItem.getLongDate();
	}

	public String getDescription() {
		return tocItem.getDescription();
	}
	public void setDescription(String description){
		tocItem.setDescription(description);
	}

	public void setName(String newName) {
		if (tocItem == null) {
			// addTocItem already saves once, and the saveToc call below writes again.
			tocItem = toc.addTocItem(newName, new Date(), new RotatedFile(tnBase, newName + ".png"), "");
		} else {
			tocItem.setName(newName);
			File tn = new File(tnBase, newName + ".png");
			// Only an existing newName.png replaces the thumbnail; otherwise the entry keeps its
			// previous thumbnail file.
			if (tn.exists())
				tocItem.setTnFile(new RotatedFile(tn.getPath(), 0));
		}
		saveToc();
	}
	private void saveToc() {
		try {
			toc.save();
		} catch (Exception e) {
			Debug.debug(e);
		}
	}

	public void setThumbnail(File tnFile) {
		tocItem.setTnFile(new RotatedFile(tnFile.getPath(), 0));
		saveToc();
	}
}
