/*
 * Lazily picks one shared settings object: the subclass when PrivateLabelManager's UI type matches
 * a specific name ignoring case, else this class, which shows file names and takes its renderer
 * from the porting layer.
 */
package com.bridevik.plugins.webgalleries.ui;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.porting.Porting;

import javax.swing.ListCellRenderer;

public class GalleryWrapsUISettings {
	static GalleryWrapsUISettings instance = null;

	/**
	 * Any construction, including a subclass's, replaces the shared instance.
	 */
	public GalleryWrapsUISettings() {
		instance = this;
	}

	public static GalleryWrapsUISettings getInstance() {
		if (instance == null) {
			String uiType = PrivateLabelManager.getUIType();
			if (uiType != null && uiType.equalsIgnoreCase("KodakUI")) {
				instance = new KodakGalleryWrapsUISettings();
			} else {
				instance = new GalleryWrapsUISettings();
			}
		}
		return instance;
	}

	public boolean bDisplayFileName() {
		return true;
	}

	public ListCellRenderer getListCellRenderer() {
		return Porting.getPorting().getGalleryWrapsListCellRenderer();
	}
}
