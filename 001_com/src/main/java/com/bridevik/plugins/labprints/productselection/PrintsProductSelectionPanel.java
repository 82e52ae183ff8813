/*
 * Prints variant of the selection panel: it reads the product list and default product from the
 * Prints section of the lab settings and keeps the base buttons and layout.
 */
package com.bridevik.plugins.labprints.productselection;

import com.dordefen.shared.storage.MySettings;
import com.bridevik.plugins.labprints.PrintsUtils;
import com.bridevik.plugins.labprints.mainpanel.BaseLabPrintPanel;
import com.bridevik.plugins.labprints.mainpanel.PrintProduct;

import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.JComboBox;

public class PrintsProductSelectionPanel extends BaseProductSelectionPanel{
	JComboBox paper;
	JComboBox products;
	ItemListener  paperItemListener;
	ItemListener productsItemListener;
	ItemListener borderItemListener;


	public PrintsProductSelectionPanel(BaseLabPrintPanel labPrintPanel) {
		super(labPrintPanel);
		init();
	}


	@Override
	protected ArrayList<PrintProduct> loadProducts() {
		ArrayList<PrintProduct>result =  loadPPrintroducts();
		setDefaultProduct(tempDefault);
		return result;
	}
	/**
	 * Static hand-off from loadPPrintroducts to loadProducts; it holds the default from the last
	 * load by any caller.
	 */
	static Map tempDefault = null;



	/**
	 * Reads products stored under keys B1, B2, and so on, stopping at the first missing key, so
	 * B1, B2, B4 yields two products. PrintfDefault names the key of the default product.
	 */
	public static ArrayList<PrintProduct> loadPPrintroducts() {
		MySettings labInfo = PrintsUtils.getLabInfo();
		Map printMap = labInfo.getMap("Prints");
		Map PrintOptions = (Map)printMap.get("PrintOptions");
		Map products = (Map)printMap.get("PrintProducts");
		ArrayList<PrintProduct> printProducts = new ArrayList<PrintProduct>(50);
		int index = 1;
		Map product = (Map)products.get("B"+index);
		while(product != null){
			printProducts.add(new PrintProduct(product));
			index++;
			product = (Map)products.get("B"+index);
		}
		String defultPrint = (String)printMap.get("PrintfDefault");
		tempDefault = (Map) products.get(defultPrint);
		return printProducts;
	}

}
