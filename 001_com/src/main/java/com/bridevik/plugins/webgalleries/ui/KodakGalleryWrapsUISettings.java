/*
 * Settings used for one UI type: file names are hidden.
 */
package com.bridevik.plugins.webgalleries.ui;

import com.bridevik.laf.kodak.api.renderers.KodakListCellRenderer;
import com.bridevik.plugins.galleryWrap.GalleryWrapPanel;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class KodakGalleryWrapsUISettings extends GalleryWrapsUISettings {
	public KodakGalleryWrapsUISettings() {
		super();
	}

	@Override
	public boolean bDisplayFileName() {
		return false;
	}

	@Override
	public ListCellRenderer getListCellRenderer() {
		// Each cell is first built by GalleryWrapPanel, then passed as the value to the parent
		// renderer, which draws around it; the result is cast to JComponent.
		return new KodakListCellRenderer(true) {
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				return (JComponent) super.getListCellRendererComponent(
						list, GalleryWrapPanel.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus), index, isSelected, cellHasFocus);
			}
		};
	}
}
