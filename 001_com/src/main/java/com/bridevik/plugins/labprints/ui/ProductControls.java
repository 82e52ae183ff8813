package com.bridevik.plugins.labprints.ui;

import com.dordefen.shared.storage.MySettings;
import com.bridevik.plugins.labprints.PrintsUtils;
import com.bridevik.plugins.labprints.main.PrintOrderEditor;
import com.bridevik.plugins.labprints.mainpanel.PrintProduct;
import com.bridevik.utils.BridevikUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * This class controls the print product panels.
 * 
 */
public class ProductControls {
	/** Product controls will be used for the order. */
	public static final int CONTROL_TYPE_ORDER = 0;
	/** Product controls will be used for the prints. */
	public static final int CONTROL_TYPE_PRINTS = 1;
	
	/**
	 * Custom renderer for list. 
	 */
	class ListRedered extends DefaultListCellRenderer {
	  /* (non-Javadoc)
	   * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
	   */
	  @Override
	  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
	    // Items are rendered by their localized name, so every item in these combos must be a
	    // String.
	    ListCellRenderer rendere = BridevikUtils.getUISettings().getTextListCellRenderer();
	    if(rendere != null)
	      return rendere.getListCellRendererComponent(list, PrintsUtils.getLoclaizedname((String)value), index, isSelected, cellHasFocus);
	    return super.getListCellRendererComponent(list, PrintsUtils.getLoclaizedname((String)value), index, isSelected, cellHasFocus);
	  }
	}
	
	private int controlType = CONTROL_TYPE_ORDER;
	
	private PrintOrderEditor editor = null;
	
	private JComboBox proofTypeCombo;
	private JComboBox paperCombo;
	private JComboBox productCombo;
	
	private PrintProduct selectedProduct = null;
	/**
	 * Stays true until the first setSelectedProduct finishes, so nothing reacts before init.
	 */
	private boolean isValueAdjusting = true;
	
	private Action applyProductAction = null;
	
	/**
	 * Constructor.
	 * 
	 */
	public ProductControls() {
		super();
		this.makeControls();
	}
	
	/**
	 * Initialize the controls.
	 * 
	 * @param anEditor the currently active editor
	 * @param aType what type of control  
	 */
	public void init(PrintOrderEditor anEditor, int aType) {
		this.editor = anEditor;
		this.controlType = aType;
		// This local shadows the field; setSelectedProduct assigns the field.
		PrintProduct selectedProduct = anEditor.getDefaultProduct();
		
		this.setSelectedProduct(selectedProduct);
		// Each call adds another listener to every combo, so init must run only once per instance.
		this.setListeners();
	}
	
	
	/**
	 * Update the controls.
	 * 
	 * @param theProduct the product to display
	 */
	public void update(PrintProduct theProduct) {
		this.setSelectedProduct(theProduct);
	}
	
	/**
	 * Update the controls.
	 * 
	 * @param theProducts the products to choose from
	 */
	public void update(List<PrintProduct> theProducts) {
		// The list must not be null. With several products the first is shown in grey. With none,
		// the editor's default product is shown, which needs init to have set the editor.
		if (theProducts.size() > 1) {
			this.paperCombo.setForeground(Color.LIGHT_GRAY);
			this.paperCombo.repaint();
			this.productCombo.setForeground(Color.LIGHT_GRAY);
			this.productCombo.repaint();
			this.update(theProducts.get(0));
		} else if (theProducts.size() == 1) {
			this.paperCombo.setForeground(Color.BLACK);
			this.paperCombo.repaint();
			this.productCombo.setForeground(Color.BLACK);
			this.productCombo.repaint();			
			this.update(theProducts.get(0));
		} else {
			this.paperCombo.setForeground(Color.BLACK);
			this.paperCombo.repaint();
			this.productCombo.setForeground(Color.BLACK);
			this.productCombo.repaint();			
			this.update(this.editor.getDefaultProduct());
		}
	}
	
	/**
	 * Sets up the control to show a particular product.
	 * 
	 * @param theProduct the product
	 */
	private void setSelectedProduct(PrintProduct theProduct) {
		this.selectedProduct = theProduct;
		
		// While this flag is set, the combo listeners ignore the selection events fired by
		// repopulating. Without it, repopulating would run the cascade and the apply action.
		this.isValueAdjusting = true;
		this.populateCombos(theProduct);
		this.isValueAdjusting = false;
	}

	/**
	 * Sets up the controls.
	 */
	private void makeControls() {
		this.proofTypeCombo = this.makeProofTypeCombo();
		
		this.paperCombo = this.makePaperCombo();
		
		this.productCombo = this.makeProductCombo();
	}
	
	/**
	 * Makes the proof type combo.
	 * 
	 * @return the proof type combo
	 */
	private JComboBox makeProofTypeCombo() {
		JComboBox result = new JComboBox();
		result.setRenderer(new ListRedered());
    BridevikUtils.getUISettings().fixComboBox(result, null, BridevikUtils.getUISettings().getTextListCellRenderer());
    result.setPrototypeDisplayValue(PrintsUtils.getPrototypeValue("category1"));
		return result;
	}
	
	/**
	 * Makes the paper type combo.
	 * 
	 * @return the paper type combo
	 */
	private JComboBox makePaperCombo() {
		JComboBox result = new JComboBox();
		result.setRenderer(new ListRedered());
    BridevikUtils.getUISettings().fixComboBox(result, null, BridevikUtils.getUISettings().getTextListCellRenderer());
		result.setPrototypeDisplayValue(PrintsUtils.getPrototypeValue("category2"));
		return result;
	}
	
	/**
	 * Makes the product combo.
	 * 
	 * @return the product combo
	 */
	private JComboBox makeProductCombo() {
		JComboBox result = new JComboBox();
		BridevikUtils.getUISettings().fixComboBox(result, null, LabPrintsUISettings.getInstance().getProductListCellRenderer());
		result.setRenderer(LabPrintsUISettings.getInstance().getProductListCellRenderer());
		result.setPrototypeDisplayValue(PrintsUtils.getPrototypeValue("name"));
		return result;
	}
	
	/**
	 * Populates the combo boxes.
	 * 
	 * @param theSelected the currently selected product
	 */
	private void populateCombos(PrintProduct theSelected) {
		// The order matters: papers depend on the proof type, and products depend on both.
		this.populateProofTypeCombo(theSelected.getCategory1());
		this.populatePaperCombo(theSelected.getCategory1(), theSelected.getCategory2());
		this.populateProductCombo(theSelected.getCategory1(), theSelected.getCategory2(), theSelected);
			
	}
	
	/**
	 * Populates the proof type combo.
	 * 
	 * @param proofSelection the selected proof type
	 */
	private void populateProofTypeCombo(String proofSelection) {
		// Listeners are detached while items are removed and added, so intermediate selections are
		// not seen. They are reattached before the final selection so it reaches them; outside
		// setSelectedProduct this drives the next combo.
		ActionListener[] als = this.removeListeners(this.proofTypeCombo);
		
		this.proofTypeCombo.removeAllItems();
	
		for (String type : this.editor.getDAO().getProofTypes()) {
			this.proofTypeCombo.addItem(type);
		}
		this.restoreListeners(this.proofTypeCombo, als);
		this.proofTypeCombo.setSelectedItem(proofSelection);
	}
	
	/**
	 * Populates the paper type combo.
	 * 
	 * @param proofType the selected proof type
	 * @param paperSelection the selected paper type
	 */
	private void populatePaperCombo(String proofType, String paperSelection) {
		String prefSelection = null;
		ActionListener[] als = this.removeListeners(this.paperCombo);
		
		this.paperCombo.removeAllItems();
		
		for (String paper : this.editor.getDAO().getPapers(proofType)) {
			this.paperCombo.addItem(paper);
			
			// paperSelection must not be null. The match ignores case.
			if (paperSelection.equalsIgnoreCase(paper)) {
				prefSelection = paper;
			}
		}
		
		this.restoreListeners(this.paperCombo, als);
		if (prefSelection == null) {
			// With no match the first paper is chosen. getPapers must return at least one paper,
			// or setSelectedIndex(0) throws.
			this.paperCombo.setSelectedIndex(0);
		} else {
			this.paperCombo.setSelectedItem(prefSelection);
		}
	}
	
	/**
	 * Populates the product combo.
	 * 
	 * @param proofType the selected proof type
	 * @param paper the selected paper type
	 * @param selectedProduct the product to make for
	 */
	@SuppressWarnings("unchecked")
  private void populateProductCombo(String proofType, String paper, PrintProduct selectedProduct) {
		PrintProduct prefSelection = null;
		ActionListener[] als = this.removeListeners(this.productCombo);
		
		this.productCombo.removeAllItems();
				
		ArrayList<PrintProduct> prints = editor.getDAO().getProducts(proofType, paper);
		// When the DAO has no list for these categories, the product's categories are taken from
		// the lab settings entry whose "code" matches the product code. If none matches, the
		// categories of the last entry visited are used.
		if (prints == null) {
			// look up the categories of the product by its code in the lab settings
			MySettings info = PrintsUtils.getLabInfo();
			Map printsMap = info.getMap("Prints");
			printsMap = (Map) printsMap.get("PrintProducts");

			Set printProductsEntry = printsMap.keySet();
			Iterator it = printProductsEntry.iterator();

			String key = null;
			Map tmpProductMap = null;

			while (it.hasNext()) {
				key = (String)it.next();
				tmpProductMap = (Map)printsMap.get(key);
			
				String code = (String) tmpProductMap.get("code");

				if (selectedProduct.getCode().equalsIgnoreCase(code)) {
					break;
				} 
			}
			
			prints = editor.getDAO().getProducts((String)tmpProductMap.get("category1"),
				(String)tmpProductMap.get("category2"));
		}
		
		// Collections.sort orders the list returned by the DAO in place.
		Collections.sort(prints, PrintProduct.getComparator());
		for (PrintProduct p : prints) {
			this.productCombo.addItem(p);
			
			// The match is by name, ignoring case; the last match wins.
			if (selectedProduct.getName().equalsIgnoreCase(p.getName())) {
				prefSelection = p;
			}
		}
		this.restoreListeners(this.productCombo, als);
		if (prefSelection == null) {
			// An empty product list makes this throw.
			this.productCombo.setSelectedIndex(0);
		} else {
			this.productCombo.setSelectedItem(prefSelection);
		}
	}
	
	/**
	 * Removes the action listeners from a combo.
	 * 
	 * @param combo the combo
	 * @return the action listeners
	 */
	private ActionListener[] removeListeners(JComboBox combo) {
		ActionListener[] result = combo.getActionListeners();
		if (result != null) {
			for (int i = 0; i < result.length; ++i) {
				combo.removeActionListener(result[i]);
			}
		}
		
		return result;
	}
	
	/**
	 * Restores the action listeners on a combo box.
	 * 
	 * @param combo the combo box
	 * @param listeners the listeners to restore
	 */
	private void restoreListeners(JComboBox combo, ActionListener[] listeners) {
		if (listeners != null) {
			for (int i = 0; i < listeners.length; ++i) {
				combo.addActionListener(listeners[i]);
			}
		}
	}
	
	/**
	 * Sets up the listeners for the components.
	 */
	private void setListeners() {
		this.proofTypeCombo.addActionListener(new ActionListener() {	
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Events fired while the model is empty or being repopulated are ignored. The cast
				// needs the default model that new JComboBox() creates.
				if ((((DefaultComboBoxModel) ProductControls.this.proofTypeCombo.getModel()).getSize() != 0) && !ProductControls.this.isValueAdjusting) {
					ProductControls.this.populatePaperCombo((String) ProductControls.this.proofTypeCombo.getSelectedItem(), (String) ProductControls.this.paperCombo.getSelectedItem());
				}
			}
		});
		
		this.paperCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				if ((((DefaultComboBoxModel) ProductControls.this.paperCombo.getModel()).getSize() != 0) && !ProductControls.this.isValueAdjusting) {		
					// The last chosen product is passed, so its name stays selected if the new
					// paper offers it.
					ProductControls.this.populateProductCombo((String) ProductControls.this.proofTypeCombo.getSelectedItem(), (String) ProductControls.this.paperCombo.getSelectedItem(), ProductControls.this.selectedProduct);
				}
			}	
		});
		
		this.productCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				if ((((DefaultComboBoxModel) ProductControls.this.productCombo.getModel()).getSize() != 0) && !ProductControls.this.isValueAdjusting) {		
					// Only selections made outside repopulation update selectedProduct and run the
					// apply action, which receives this combo's event.
					ProductControls.this.selectedProduct = (PrintProduct) ProductControls.this.productCombo.getSelectedItem();
					
					if (ProductControls.this.applyProductAction != null) {
						ProductControls.this.applyProductAction.actionPerformed(evt);
					}
				}
			}
		});
	}
	
	
	/**
	 * Gets the proof type control.
	 * 
	 * @return the proof type combo
	 */
	public JComboBox getProofTypeControl() {
		return this.proofTypeCombo;
	}
	
	/**
	 * Gets the paper type control.
	 * 
	 * @return the paper type combo
	 */
	public JComboBox getPaperControl() {
		return this.paperCombo;
	}
	
	/**
	 * Gets the product control.
	 * 
	 * @return the product combo
	 */
	public JComboBox getProductControl() {
		return this.productCombo;
	}
	
	/**
	 * Gets the control type.
	 * 
	 * @return the control type
	 */
	public int getControlType() {
		return this.controlType;
	}
	
	/**
	 * Gets the currently selected product.
	 * 
	 * @return the selected product.
	 */
	public PrintProduct getSelectedProduct() {
		return this.selectedProduct;
	}
	
	public void setApplyProductAction(Action applyProductAction) {
		this.applyProductAction = applyProductAction;
	}
}
