/*
 * Lab prints settings for the Kodak UI type. Toolbars and the navigation bar are transparent and
 * the centre is opaque, while the add-all text, file resolution and picture-taken details are
 * hidden. Its product list renderer shows localized product names, with the price in parentheses
 * when pricing display is on.
 */
package com.bridevik.plugins.labprints.ui;

import com.bridevik.laf.kodak.api.renderers.KodakListCellRenderer;
import com.bridevik.platformui.BaseUI;
import com.bridevik.plugins.labprints.PrintsUtils;
import com.bridevik.plugins.labprints.mainpanel.PrintProduct;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class KodakLabPrintsUISettings extends LabPrintsUISettings {
	
	public boolean bCenterOpaque() {
		return true;
	}

	public boolean bToolBarOpaque() {
		return false;
	}
	
	public boolean bDisplayIIDropDown() {
		return false;
	}

	public boolean bNavToolbarOpaque() {
		return false;
	}
	
	public boolean bDisplayAddAllText() {
		return false;
	}
	
	public boolean bDisplayFileResolution() {
		return false;
	}
	
	public boolean bDisplayPictureTaken() {
		return false;
	}
	
	public ListCellRenderer getProductListCellRenderer() {

		// Unlike the base settings, this hands the whole JLabel to the Kodak renderer as the cell
		// value, not just its text.
		return new KodakListCellRenderer(true) {
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				JLabel name;
				if (value != null && value instanceof PrintProduct) {
					String pname = ((PrintProduct) value).getName();
					pname = PrintsUtils.getLoclaizedname(pname);
					
					name = new JLabel("   "
							+ pname
							+ ((BaseUI.getInstance().isShowPricingWhenPossible()) ? "  ("
									+ PrintsUtils.formatPrintPrice(((PrintProduct) value).getPrice()) + ")" : ""));

					if (isSelected) {
						name.setBackground(list.getSelectionBackground());
					}
				} else {
					// Values that are not products must be Strings; null shows a blank run of
					// spaces.
					name = new JLabel(value != null ? (String) value : "               ");
				}
				return super.getListCellRendererComponent(list, name, index, isSelected, cellHasFocus);
			}
		};
	}
	
}
