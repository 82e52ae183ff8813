/*
 * Proof variant of the lab panel, built with order type 12 and a ProofsProductSelectionPanel. It
 * refuses to order below the proof minimum, and it applies a product change to every item in the
 * order.
 */
package com.bridevik.plugins.labprints.mainpanel;

import com.dordefen.shared.swing.SwingTools;
import com.bridevik.Messages;
import com.bridevik.plugins.labprints.PrintsUtils;
import com.bridevik.plugins.labprints.printorder.PrintOrderItem;
import com.bridevik.plugins.labprints.productselection.BaseProductSelectionPanel;
import com.bridevik.plugins.labprints.productselection.ProofsProductSelectionPanel;

import java.text.MessageFormat;

public class LabProofsPanel extends BaseLabPrintPanel
{
  public void order()
  {
    int numOfPrins = getOrder().getNumberOfprintsInorder();
    int minProofs = PrintsUtils.getProofMinimum();
    // Example: with a minimum of 20 and 15 prints in the order, a warning shows both counts and
    // nothing is uploaded. At 20 or more prints, the base order() flushes the edits and uploads
    // the order.
    if (minProofs > numOfPrins)
    {
      Object[] params = { minProofs + "", numOfPrins + "" };
      String s = MessageFormat.format(Messages.getString("LABPRINTS_PROOFS_MIN_WARNING"), params);
      SwingTools.showMessageDialog(this, s);
    }
    else
    {
      super.order();
    }
  }
  

  public LabProofsPanel() {
    super(12);
  }

  protected BaseProductSelectionPanel getPrintOptionComponent()
  {
    productSelectionPanel = new ProofsProductSelectionPanel(this);
    addChangeListners(productSelectionPanel);
    return productSelectionPanel;
  }
  
  protected void productChanged(PrintProduct curentPrderItem)
  {
    // Every item gets the new product before the base handler runs, so when the preview and
    // borders are updated all items already carry that product.
    for (int i = 0; i < this.order.getItemCount(); i++)
    {
      PrintOrderItem item = this.order.getItem(i);
      item.setPrintProduct(curentPrderItem);
    }
    super.productChanged(curentPrderItem);
  }
}
