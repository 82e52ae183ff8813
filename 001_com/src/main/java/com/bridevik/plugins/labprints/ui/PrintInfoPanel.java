/*
 * Shows a one-line info strip for the current print selection: file name, date and resolution for
 * a single print, or a fixed message for several prints or none. The label texts are message
 * patterns filled by MessageFormat from a PrintInfoStruct built from the selected PrintControl.
 * Whether the date and resolution labels are visible is read from LabPrintsUISettings once, in the
 * constructor.
 */
package com.bridevik.plugins.labprints.ui;

import com.bridevik.Messages;
import com.bridevik.utils.BridevikUtils;

import java.awt.FlowLayout;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PrintInfoPanel extends JPanel {
  private JLabel      fileName;
  private JLabel      date;
  private JLabel      resolution;
  private String      fileNameFormat;
  private String      fileDateFormat;
  private String      resolutionFormat;

  public PrintInfoPanel() {
    super();
    setLayout(new FlowLayout(FlowLayout.LEFT)); 
    setOpaque(false);

    fileNameFormat   = Messages.getString("LABRINTS_PRINT_INFO_1"); 
    fileDateFormat   = Messages.getString("LABRINTS_PRINT_INFO_2");
    resolutionFormat = Messages.getString("LABRINTS_PRINT_INFO_3");
    fileName         = new JLabel();
    fileName.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
    date             = new JLabel();
    date.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
    date.setVisible(LabPrintsUISettings.getInstance().bDisplayPictureTaken());
    resolution       = new JLabel();
    resolution.setForeground(BridevikUtils.getUISettings().getPanelFGColor());
    resolution.setVisible(LabPrintsUISettings.getInstance().bDisplayFileResolution());
  }

  /**
   * Rebuilds the children on every call, so revalidate and repaint are needed afterwards; prints
   * must be non-null.
   */
  public void setPrintInfo(List<PrintControl> prints) {
    removeAll();
    if(!prints.isEmpty()) {
      if(prints.size() > 1) {
        add(getMultiSelectionLabel());
      }
      else {
    	PrintControl print = prints.get(0);
        // The same three label objects are re-added each time; the removeAll above detaches them
        // first.
        layoutComponents();
        setPrintInfo(new PrintInfoStruct(print));
      }
    }
    else
      add(getEmptyOrderLabel());
    revalidate();
    repaint();
  }

  private void setPrintInfo(PrintInfoStruct info) {
    // Each value is passed to its pattern as the single format argument.
    fileName.setText( MessageFormat.format(fileNameFormat, info.getFileName()) );
    date.setText( MessageFormat.format(fileDateFormat, info.getDate()) );
    resolution.setText( MessageFormat.format(resolutionFormat, info.getResolution()) );
  }
  
  private void layoutComponents() {
    add(fileName);
    // Fixed 32-pixel gaps separate the three labels.
    add(Box.createHorizontalStrut(32));
    add(date);
    add(Box.createHorizontalStrut(32));
    add(resolution);
  }
  
  private JLabel getMultiSelectionLabel() {
	return new JLabel(Messages.getString("LABRINTS_PRINT_INFO_4"));
  }

  private JLabel getEmptyOrderLabel() {
    return new JLabel(Messages.getString("LABRINTS_PRINT_INFO_5"));
  }
}
