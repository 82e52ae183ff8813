/*
 * Browse panel listing lab print borders as thumbnails. Border definitions come from the lab
 * borders map. Each construction rebuilds one static list of them, keeping only entries whose
 * image file exists in the lab folder. reetBorders then fills the visible list with the borders a
 * product allows. Static lookups map a border file name to its border ID, falling back to the
 * no-border ID.
 */
package com.bridevik.plugins.labprints.ui;

import com.bridevik.platformui.BaseUI;
import com.bridevik.plugins.labprints.PrintsUtils;
import com.bridevik.plugins.labprints.mainpanel.PrintProduct;
import com.bridevik.swing.imagebrowse.BrowsePanel;
import com.bridevik.swing.imagebrowse.ImageListCellRenderer;
import com.bridevik.swing.imagebrowse.ListCellValueProvider;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class LabPrintsBorderPanel extends BrowsePanel {
	/**
	 * Shared by every panel and by the static lookups; each initLabBorderList call replaces it.
	 */
	static ArrayList<LabBorder> labBorders;	
	
	public LabPrintsBorderPanel() {
		this(null);
	}
	
	public LabPrintsBorderPanel(PrintProduct item) {
		this(item, new Dimension(120, 120));
	}
	
	public LabPrintsBorderPanel(PrintProduct item, Dimension dim) {
		super(true, BaseUI.getInstance().combineImageAndAssetsTabs() ? 2 : 1);
		initLabBorderList();
		if(item != null) {
			reetBorders(item);
		}
		screenSize = new Dimension(new Dimension(90, 90));
		setupDnD();    					// enable drag n drop
	}

	public void initLabBorderList() {
		// Each entry maps a border key to a description map holding name, an optional noBorder (1
		// marks the blank border) and borderID.
		Map cmdata = PrintsUtils.getLabBordersMap();
		labBorders = new ArrayList<LabBorder>();

		if (cmdata != null) {

			Set keys = cmdata.keySet();
			Iterator it = keys.iterator();
			LabBorder blankBorder = null;
			
			while (it.hasNext()) {
				String key = (String) it.next();

				Map cmdesc = (Map) cmdata.get(key);

				String name = (String) cmdesc.get("name");
				
				boolean noBorders = (cmdesc.get("noBorder") == null ? false : (((Integer) cmdesc.get("noBorder")).intValue() == 1));

				int borderID = (Integer) cmdesc.get("borderID");
				LabBorder border = new LabBorder(key, name, noBorders, borderID);
				if (noBorders) {
					blankBorder = border;
				}
				// Drops entries whose image is missing from the lab folder.
				if (border.getFile().exists()) {
					labBorders.add(border);
				}
				
			}
		}
	}
	
	public boolean hasBorders() {
		return (labBorders != null && labBorders.size() > 0);
	}
	
	public static LabBorder getLabPrintsBorder(String name) {
		if(name != null) {
			for (LabBorder border : labBorders) {
				// Matches on the image file name, ignoring case, not on the map key.
				if(border.getFile().getName().equalsIgnoreCase(name)) {
					return border;
				}
			}
		}
		return null;
	}
	
	public static int getNoBorderLabPrintsBorderID() {
		if(labBorders != null) {
			for (LabBorder border : labBorders) {
				if(!border.isBorder()) {
					return border.getBorderID();
				}
			}
		}
		// Used when no loaded entry is marked noBorder.
		return 1;
	}
	
	public static int getLabPrintsBorderID(String name) {
		if(name != null) {
			for (LabBorder border : labBorders) {
				if(border.getFile().getName().equalsIgnoreCase(name)) {
					return border.getBorderID();
				}
			}
		}
		// Unknown or null names resolve to the no-border ID.
		return getNoBorderLabPrintsBorderID();
	}
	

	protected void setRenderer() {
		ImageListCellRenderer renderer = new ImageListCellRenderer(new ListCellValueProvider() {
			public File getDisplayFile(Object obj) {
				if(obj != null && obj instanceof LabBorder) {
					return ((LabBorder)obj).getTnFile();
				}
				return null;
			}
		});
		renderer.setScreenSize(screenSize);
        dataList.setCellRenderer(renderer);
        Dimension size = renderer.getScreenSize();
        // Fixed cell sizes are set only when the renderer reports a positive width, taken here
        // from the 90 by 90 screen size.
        if (size.width > 0) {
            dataList.setFixedCellHeight(size.height);
            dataList.setFixedCellWidth(size.width);
        }
	}

	public void reetBorders(PrintProduct item) {
		if (item != null) {
			boolean bIsSquare = (item == null ? false : item.getWidth() == item.getHeight());

			// Clears the list first, so only this product's borders remain.
			resetList();
			for (LabBorder clipMask : labBorders) {
				if (clipMask.borderValidFor(item)) {
					listModel.addElement(clipMask);
				}
			}
		}
	}

	public class LabBorder implements ListCellValueProvider {
		String key;
		File file;
		File tn_file;
		boolean noBorder;
		int borderID;

		public LabBorder(String key, String name, boolean isNoBorder, int borderID) {
			this.key = key;
			this.file = new File(PrintsUtils.getLabFolder(), name);
			// The thumbnail uses the same name with a tn_ prefix; when absent, the full image
			// stands in.
			this.tn_file = new File(PrintsUtils.getLabFolder(), "tn_"+ name);
			if (!tn_file.exists()) {
				tn_file = file;
			}
			
			noBorder = isNoBorder;
			this.borderID = borderID;
		}
		
		public File getDisplayFile(Object obj) {
			return getFile();
		}
		
		public boolean isBorder() {
			return !noBorder;
		}
		
		public File getFile() {
			return file;
		}
		
		public File getTnFile() {
			return tn_file;
		}
		
		public String getKey() {
			return this.key;
		}
		
		public int getBorderID() {
			return (borderID);
		}
		
		public boolean borderValidFor(PrintProduct item) {
			// The product's borders string must contain the key wrapped in underscores: key 3
			// matches "_1_3_" but not "_13_".
			return (item != null && item.getBorders() != null && item.getBorders().contains("_" + getKey() + "_"));
		}
		
	}
}
