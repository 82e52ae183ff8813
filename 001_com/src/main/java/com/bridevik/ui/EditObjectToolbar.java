/*
 * Panel that shows at most one toolbar at the platform's toolbar height; setToolbar clears the
 * panel before adding the new toolbar.
 */
package com.bridevik.ui;

import com.bridevik.framework.main.TransparentBackground;
import com.bridevik.porting.Porting;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JComponent;

public class EditObjectToolbar extends TransparentBackground
{
  public EditObjectToolbar()
  {
    // FlowLayout alignment 1 is CENTER, with no gaps.
    setLayout(new java.awt.FlowLayout(1, 0, 0));
  }
  
  public Dimension getPreferredSize()
  {
    // Only the height is fixed; the width follows the layout.
    return new Dimension(super.getPreferredSize().width, Porting.getPortingUI().getPreferedToolBarHight() );
  }
  
  public void removeToolbar()
  {
    toolbar = null;
    removeAll();
  }
  
  public void setToolbar(JComponent toolbar)
  {
    removeToolbar();
    this.toolbar = toolbar;
    add(toolbar);
  }
  
  public JComponent getToolbar()
  {
    return toolbar;
  }
  
  private JComponent toolbar;
}
