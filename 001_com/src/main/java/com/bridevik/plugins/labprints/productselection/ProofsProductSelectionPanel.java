/*
 * Proofs variant of the selection panel: it loads proof products and their default from the Proofs
 * section of the lab settings and adds a header and message above the order info.
 */
package com.bridevik.plugins.labprints.productselection;

import com.dordefen.shared.storage.MySettings;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.plugins.labprints.PrintsUtils;
import com.bridevik.plugins.labprints.mainpanel.BaseLabPrintPanel;
import com.bridevik.plugins.labprints.mainpanel.PrintProduct;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class ProofsProductSelectionPanel extends BaseProductSelectionPanel {
	

	public ProofsProductSelectionPanel(BaseLabPrintPanel labPrintPanel) {
		super(labPrintPanel);
		init();
	}

	@Override
	protected ArrayList<PrintProduct> loadProducts() {
		ArrayList<PrintProduct> result = loadProofProducts();
		setDefaultProduct(tempDefault);
		return result;
	}

	/**
	 * Filled by loadProofProducts and copied into the default product by loadProducts.
	 */
	static Map tempDefault = null;

	/**
	 * Collects the maps stored under P1, P2, and so on until the first missing key, then looks up
	 * the key named by proofDefault. If that key holds nothing, the default stays null and init
	 * skips preselection.
	 */
	public static ArrayList<PrintProduct> loadProofProducts() {
		MySettings labInfo = PrintsUtils.getLabInfo();
		Map proofMap = labInfo.getMap(("Proofs"));
		Map proofOptions = (Map) proofMap.get("ProofOptions");
		Map proofProducts = (Map) proofMap.get("proofProducts");
		ArrayList<PrintProduct> printProducts = new ArrayList<PrintProduct>(50);
		int index = 1;
		Map product = (Map) proofProducts.get("P" + index);
		while (product != null) {
			printProducts.add(new PrintProduct(product));
			index++;
			product = (Map) proofProducts.get("P" + index);
		}
		String defultProof = (String) proofMap.get("proofDefault");
		tempDefault = (Map) proofProducts.get(defultProof);
		return printProducts;
	}

	
	/**
	 * Bold HTML header above the proof message text, which is framed by a white line border inside
	 * a 4-pixel inset; init places this component above the order info label.
	 */
	@Override
	protected JComponent getSpecialMessage() {
		JPanel panel = JFactory.newJPanel();
		panel.setLayout(new BorderLayout(4,4));
		String header = "<html><b>"+Messages.getString("LABPRINTS_PROOF_HEADER")+"</b></html>";
		JLabel label = JFactory.newJLabel(header, SwingConstants.CENTER);
		panel.add(label, BorderLayout.NORTH);
		JTextArea text = JFactory.newJTextArea();
		text.setColumns(20);
		
		text.setText(Messages.getString("LABPRINTS_PROOF_MESSAGE"));
		panel.add(SwingTools.wrapWithInset(SwingTools.wrapWithBorder(text,BorderFactory.createLineBorder(Color.WHITE)), 4), BorderLayout.CENTER);
		
		return SwingTools.wrapAtNaturalSize(panel)
;	}


}
