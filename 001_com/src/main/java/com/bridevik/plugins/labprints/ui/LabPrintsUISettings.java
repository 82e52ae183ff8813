/*
 * Default lab prints display settings plus a product list renderer, shared through a lazily
 * created instance. getInstance picks the Kodak subclass when the private-label UI type is
 * KodakUI, ignoring case. Otherwise these defaults apply.
 */
package com.bridevik.plugins.labprints.ui;

import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.platformui.BaseUI;
import com.bridevik.plugins.labprints.PrintsUtils;
import com.bridevik.plugins.labprints.mainpanel.PrintProduct;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class LabPrintsUISettings {
	/**
	 * Any construction, including of a subclass, replaces this shared instance through the
	 * constructor.
	 */
	static LabPrintsUISettings instance = null;
	
	public LabPrintsUISettings() {
		instance = this;
	}
	
	public static LabPrintsUISettings getInstance() {
		if(instance == null) {
			String uiType = PrivateLabelManager.getUIType();
			if(uiType != null && uiType.equalsIgnoreCase("KodakUI")) {
				instance = new KodakLabPrintsUISettings();
			} else {
				instance = new LabPrintsUISettings();
			}
		}
		return instance;
	}
	
	public boolean bCenterOpaque() {
		return false;
	}

	public boolean bToolBarOpaque() {
		return true;
	}
	
	public boolean bDisplayIIDropDown() {
		return false;
	}
	
	public boolean bNavToolbarOpaque() {
		return true;
	}
	
	public boolean bDisplayAddAllText() {
		return true;
	}
	
	public boolean bDisplayFileResolution() {
		return true;
	}
	
	public boolean bDisplayPictureTaken() {
		return true;
	}
	
	public ListCellRenderer getProductListCellRenderer() {

		return new DefaultListCellRenderer() {		
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				JLabel name;
				if (value != null && value instanceof PrintProduct) {
					String pname = ((PrintProduct) value).getName();
					pname = PrintsUtils.getLoclaizedname(pname);
					
					// Label text is three spaces and the localized name; when pricing is shown,
					// two spaces and the formatted price in parentheses follow.
					name = new JLabel("   "
							+ pname
							+ ((BaseUI.getInstance().isShowPricingWhenPossible()) ? "  ("
									+ PrintsUtils.formatPrintPrice(((PrintProduct) value).getPrice()) + ")" : ""));

					if (isSelected) {
						name.setBackground(list.getSelectionBackground());
					}
				} else {
					name = new JLabel(value != null ? (String) value : "               ");
				}
				// Only the text reaches the default renderer, which applies its own selection
				// colours, so the background set above is not used.
				return super.getListCellRendererComponent(list, name.getText(), index, isSelected, cellHasFocus);
			}
		};
	}
}
