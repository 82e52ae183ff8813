/*
 * Print variant of the lab panel: it builds the base with order type 11 and supplies a
 * PrintsProductSelectionPanel whose events are routed through addChangeListners.
 */
package com.bridevik.plugins.labprints.mainpanel;

import com.bridevik.plugins.labprints.productselection.BaseProductSelectionPanel;
import com.bridevik.plugins.labprints.productselection.PrintsProductSelectionPanel;

public class LabPrintsPanel extends BaseLabPrintPanel {
  public LabPrintsPanel() {
     super(11);
  }

  protected BaseProductSelectionPanel getPrintOptionComponent() {
    productSelectionPanel = new PrintsProductSelectionPanel(this);
    addChangeListners(productSelectionPanel);
    return productSelectionPanel;
  }

  protected void productChanged(PrintProduct curentPrderItem) {
    super.productChanged(curentPrderItem);
  }


}
