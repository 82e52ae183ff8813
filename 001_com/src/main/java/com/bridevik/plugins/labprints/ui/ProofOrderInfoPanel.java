/*
 * Builds the information panel for a proof order on top of OrderInfoPanel. It reuses that class's
 * header, its sets, photos and price section and its decorated panel, and adds three linked combos
 * for proof type, paper and print size. All three combos come from a single ProductControls.
 * getOrderType reports type 12, the type for which PrintsToolbar leaves out its own product
 * controls.
 */
package com.bridevik.plugins.labprints.ui;

import com.bridevik.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

import org.jdesktop.swingx.JXPanel;

/**
 * Panel showing information about a proof order.
 * 
 */
public class ProofOrderInfoPanel extends OrderInfoPanel {
	  /**
	   * The panel keeps its own reference to the proof type combo. The paper and print size combos
	   * are assigned to fields inherited from OrderInfoPanel.
	   */
	  JComboBox proofType = null; 

	@Override
  protected String getHeaderString() {
    return Messages.getString("LABPRINTS_PROOF_ORDER_HEADER");
  }
	
	/**
	 * Layout of the display.
	 */
	@Override
  protected void layoutComponents() {

	  // One ProductControls supplies all three combos, so once its init has attached listeners,
	  // picking a proof type repopulates the paper combo and picking a paper repopulates the size
	  // combo.
	  productControls = new ProductControls();
		JLabel proofTypeLabel =  new JLabel(Messages.getString("LABPRINTS_PROOF_TYPE"));
		proofType = productControls.getProofTypeControl();
		// Keeps the preferred width, which comes from the prototype display value set in
		// ProductControls, but fixes the height at 30 pixels.
		Dimension comboDim = new Dimension(proofType.getPreferredSize().width, 30);
		proofType.setPreferredSize(comboDim);
		
		JLabel paperLabel =  new JLabel(Messages.getString("LABPRINTS_PROOF_PAPER"));
		paper = productControls.getPaperControl();
		comboDim = new Dimension(paper.getPreferredSize().width, 30);
		paper.setPreferredSize(comboDim);
		
		JLabel printSizeLabel =  new JLabel(Messages.getString("LABPRINTS_PROOF_SIZE"));
		printSize = productControls.getProductControl();
		printSize.setForeground(Color.decode("#5086AE"));
		comboDim = new Dimension(printSize.getPreferredSize().width, 30);
		printSize.setPreferredSize(comboDim);
		
		
		
		JComponent mainTop= getHeader();

		JXPanel main = new JXPanel(new BorderLayout());
    main.setOpaque(false);
    main.add(mainTop, BorderLayout.NORTH);		
		
		GridLayout eastSideWestGrid = new GridLayout(2,1);
		eastSideWestGrid.setVgap(5);
		JXPanel eastSideWest = new JXPanel(eastSideWestGrid);
		eastSideWest.setOpaque(false);
		
		//proof type
		JXPanel typeParams = new JXPanel(new BorderLayout());
		typeParams.setOpaque(false);
		
		typeParams.add(proofTypeLabel, BorderLayout.WEST);
		typeParams.add(proofType, BorderLayout.CENTER); 
		
		// A GridLayout ignores the NORTH constraint, so this panel simply fills the first of the
		// two grid rows.
		eastSideWest.add(typeParams, BorderLayout.NORTH);
		
		// paper combo
		JXPanel paperParams = new JXPanel(new BorderLayout());
		paperParams.setOpaque(false);
		paperParams.add(paperLabel,BorderLayout.WEST);
		paperParams.add(paper,BorderLayout.CENTER);
		
		// print size
		JXPanel printSizeParams = new JXPanel(new BorderLayout());
		printSizeParams.setOpaque(false);
		printSizeParams.add(printSizeLabel,BorderLayout.WEST);
		printSizeParams.add(printSize,BorderLayout.CENTER);
		
		GridLayout eastSideEastGrid = new GridLayout(2,1);
		eastSideEastGrid.setVgap(5);
		JXPanel eastSideEast = new JXPanel(eastSideEastGrid);
		eastSideEast.setOpaque(false);
		
		eastSideEast.add(paperParams);
		eastSideEast.add(printSizeParams);
		
		//eastSide
		GridLayout eastSideGrid = new GridLayout(1,2);
		eastSideGrid.setHgap(10);
		JXPanel eastSide = new JXPanel(eastSideGrid);
		eastSide.setOpaque(false);
		eastSide.add(eastSideWest);
		eastSide.add(eastSideEast);
		
		
		// summery panel
		GridLayout mainBottomGrid = new GridLayout(1,2);
		JXPanel mainBottom = getDecoratedJXPanel();
		mainBottom.setLayout(mainBottomGrid);
		// The gap between the two bottom columns scales with the screen. For example, a screen
		// 1920 pixels wide gives a gap of 384 pixels.
		mainBottomGrid.setHgap(screenSize.width/5);
		mainBottom.setBorder(new EmptyBorder(3,5,3,5));
		mainBottom.setOpaque(false);
		
		
		// sets and photos 
		JComponent westSide = getSetsAndPhotosAndPrice();
		
		mainBottom.add(westSide);
		mainBottom.add(eastSide);
		
		// A Swing component has only one parent, so this add moves mainTop out of main and into
		// this panel.
		this.add(mainTop, BorderLayout.NORTH);
		this.add(mainBottom,BorderLayout.CENTER);
	}
	
	/* 
	 * (non-Javadoc)
	 * 
	 * @see com.bridevik.plugins.labprints.ui.OrderInfoPanel#getOrderType()
	 */
	@Override
	protected int getOrderType() {
		return 12;
	}
	
	
	/**
	 * Handles a change to all products of an order.
	 * 
	 * @param applyProductAction  the action
	 */
	@Override	
	public void setApplyOrderProductAction(Action applyProductAction) {
		// productControls is created only in layoutComponents, so layout must run before this is
		// called.
		productControls.setApplyProductAction(applyProductAction);
	}
}
