/*
 * Runs the lab print ordering screen. It shows a strip of the order's images on top, a product
 * selection panel on the left, an optional border palette on the right and a large preview of the
 * selected item in the centre. The PrintsOrder in order is both the data and the strip's list
 * model, so adding, deleting or loading items goes through it, and the strip width is recomputed
 * from its size. Events from the product panel, the strip and the preview are routed by property
 * name to handler methods. The edit handlers end in markForSave, and orders are saved to and
 * loaded from named files under the plug-in's base folder.
 */
package com.bridevik.plugins.labprints.mainpanel;

import com.dordefen.shared.swing.SwingRunnable;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.main.TransparentBackground;
import com.bridevik.laf.TransparencyLevel;
import com.bridevik.plugins.labprints.LabPrintsPlugIn;
import com.bridevik.plugins.labprints.LabPrintsWizardInfo;
import com.bridevik.plugins.labprints.printorder.LabPrintsOrderUploadPrinter;
import com.bridevik.plugins.labprints.printorder.PrintOrderItem;
import com.bridevik.plugins.labprints.printorder.PrintsOrder;
import com.bridevik.plugins.labprints.printview.PrintItemImageView;
import com.bridevik.plugins.labprints.productselection.BaseProductSelectionPanel;
import com.bridevik.plugins.labprints.ui.LabPrintsBorderPanel;
import com.bridevik.porting.Porting;
import com.bridevik.porting.PortingUI;
import com.bridevik.swing.BaseDragFeedbackJPanel;
import com.bridevik.swing.JImageListPanel;
import com.bridevik.swing.imagelist.ImageListPanel;
import com.bridevik.swing.imagelist.ImagePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Subclasses supply the left-hand panel through getPrintOptionComponent and must also store it in
 * productSelectionPanel, because uiUpdate and getDefaultProduct read that field.
 */
public abstract class BaseLabPrintPanel extends BaseDragFeedbackJPanel
{
  protected BaseProductSelectionPanel productSelectionPanel;
  /**
   * Stays null until a save prompt succeeds or a file is loaded; once set, save(false) writes back
   * to the same file without asking.
   */
  String orderName = null;
  protected JImageListPanel userImageListPanel;
  protected ImageListPanel imagePanel;
  protected PrintItemImageView printItemImageView;
  protected LabPrintsBorderPanel labPrintsBorderPanel;
  protected PrintsOrder order;
  
  /**
   * The order must exist before buildPanels, because the image strip is built on it. setOrder must
   * run after buildPanels, because it needs imagePanel to set the model and size the strip.
   */
  public BaseLabPrintPanel(int type)
  {
    order = new PrintsOrder(type);
    setLayout(new BorderLayout(0, 0));
    add(buildPanels(), "Center");
    setOrder(order);
    setOpaque(false);
    installDarAndDrop();
    setOpaque(false);
  }
  
  /**
   * Builds the panel inside a SwingRunnable handed to SwingTools.safeInvokeAndWait and returns the
   * result the runnable set: type 12 gives a LabProofsPanel, and any other value gives a
   * LabPrintsPanel.
   */
  public static BaseLabPrintPanel factorymethod(final int type)
  {

    SwingRunnable runnable = new SwingRunnable() {
      public void run() {
         BaseLabPrintPanel p = 
           type == 12 ? new LabProofsPanel() : new LabPrintsPanel();
         setResult(p);
      }
    };
    SwingTools.safeInvokeAndWait(runnable);
    return (BaseLabPrintPanel)runnable.getResult();
  }
  
  public void init(LabPrintsWizardInfo wizardInfo)
  {
    // Files are added only when the wizard asked for it; the border name is the selected border's
    // file name, or null for no border.
    if (wizardInfo.isAutoAddToOprder())
    {
      String bordername = null;
      if (wizardInfo.getSelectedBorder() != null) {
        bordername = wizardInfo.getSelectedBorder().getFile().getName();
      }
      getOrder().addFiles(
        wizardInfo.getFileList(), 
        wizardInfo.getSelectedProduct().toMap(), bordername);
      
      // Each slide is the screen thumbnail size plus 32 pixels, and the strip is as wide as one
      // slide per item, e.g. a 100 pixel wide thumbnail and 3 items give 132 * 3 = 396.
      Dimension slideSize = 
        new Dimension(ImagePanel.getScreenSize().width + 32, 
        ImagePanel.getScreenSize().height + 32);
      imagePanel.setPreferredSize(
        new Dimension(
        slideSize.width * imagePanel.getList().getModel().getSize(), 
        slideSize.height));
      updateOrderInfo();
      repaint();
    }
  }
  
  public void init(PrintsOrder order)
  {
    setOrder(order);
    updateOrderInfo();
  }
  
  /**
   * A dragged border is applied to the previewed item. Anything else is added as an image file,
   * and the last list entry, which is the one just added, is selected.
   */
  protected void dropAction(File file, Object draggedObject, Point location)
  {
    if ((draggedObject instanceof LabPrintsBorderPanel.LabBorder))
    {
      printItemImageView.applyBordeer(
        (LabPrintsBorderPanel.LabBorder)draggedObject);
    }
    else
    {
      File[] f = { file };
      addImages(f);
      imagePanel.getList().setSelectedIndex(
        imagePanel.getList().getModel().getSize() - 1);
    }
    // Clears the drop highlight in the preview, whatever was dropped.
    this.printItemImageView.dragOverFeedback(null);
    markForSave();
  }
  
  protected void markForSave()
  {
    // Old and new values differ, so the event is always delivered to listeners of markforsave.
    firePropertyChange("markforsave", false, true);
  }
  
  protected void dragOverFeedback(Point location, Object o)
  {
    // Converts the drag point from this panel's coordinates into the preview's, so the preview
    // highlights the spot under the cursor.
    this.printItemImageView.dragOverFeedback(
      SwingUtilities.convertPoint(this, location.x, location.y, 
      printItemImageView));
  }
  
  protected Map getDefaultProduct()
  {
    return productSelectionPanel.getCurrentProduct();
  }
  
  /**
   * New images get the current product from the selection panel and the border now shown in the
   * preview. A null or empty array does nothing and does not mark the order for save.
   */
  private void addImages(File[] files)
  {
    String useBorder = printItemImageView.getBorderName();
    if ((files != null) && (files.length > 0))
    {
      for (int i = 0; i < files.length; i++) {
        order.addFile(files[i], getDefaultProduct(),useBorder);
      }
      Dimension slideSize = 
        new Dimension(ImagePanel.getScreenSize().width + 32, 
        ImagePanel.getScreenSize().height + 32);
      imagePanel.setPreferredSize(
        new Dimension(
        slideSize.width * imagePanel.getList().getModel().getSize(), 
        slideSize.height));
      
      // The layout is redone so the enclosing scroll pane picks up the strip's new preferred
      // width.
      invalidate();
      validate();
      revalidate();
      uiUpdate();
      imagePanel.repaint();
      markForSave();
    }
  }
  
  public void uiUpdate()
  {
    productSelectionPanel.updateOrderInfo();
  }
  
  protected void addChangeListners(JComponent comp) {
    comp.addPropertyChangeListener(new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent evt)
      {
        // Names are compared ignoring case; the two count events carry Integer values, and unknown
        // names are ignored.
        if (evt.getPropertyName().equalsIgnoreCase("productChanged"))
        {
          PrintProduct curentPrderItem = (PrintProduct)evt.getNewValue();
          productChanged(curentPrderItem);
        }
        else if (evt.getPropertyName().equalsIgnoreCase("numberOfSetsChanged"))
        {
          int sets = ((Integer)evt.getNewValue()).intValue();
          numberOfSetsChanged(sets);
        }
        else if (evt.getPropertyName().equalsIgnoreCase("quantityChanged"))
        {
          int qty = ((Integer)evt.getNewValue()).intValue();
          itemQuantityChanged(qty);
        }
        else if (evt.getPropertyName().equalsIgnoreCase("addAllImages"))
        {
          addAllImages();
        }
        else if (evt.getPropertyName().equalsIgnoreCase("addSelectedImage"))
        {
          addSelectedImages();
        }
      }
    });
  }
  
  /**
   * Builds the layout: the image strip in a scroll pane at the north, the product panel at the
   * west, the border palette at the east and the preview in the centre.
   */
  protected JComponent buildPanels()
  {
    PortingUI.UISettings us = Porting.getPortingUI().getUISettings();
    
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());
    panel.setOpaque(false);
    
    JPanel topPanel = JFactory.newJPanel();
    topPanel.setLayout(new BorderLayout(4, 4));
    topPanel.setOpaque(false);
    panel.add(topPanel, "North");
    
    JPanel p = JFactory.newJPanel();
    p.setOpaque(false);
    p.setLayout(new BorderLayout(4, 4));
    JScrollPane scrol = 
      JFactory.newJScrollPane(p, 21, 
      32);
    Dimension slideSize = 
      new Dimension(ImagePanel.getScreenSize().width + 32, 
      ImagePanel.getScreenSize().height + 32);
    scrol.setMinimumSize(slideSize);
    scrol.setPreferredSize(slideSize);
    scrol.setSize(slideSize);
    scrol.setOpaque(false);
    
    topPanel.add(scrol, "Center");
    TransparentBackground tb = new TransparentBackground();
    // imagePanel is created here, before getImageComponent below, because that method attaches
    // listeners to its list.
    imagePanel = new ImageListPanel(order, 2, null, false);
    imagePanel.setPreferredSize(
      new Dimension(
      slideSize.width * imagePanel.getList().getModel().getSize(),
      slideSize.height));
    imagePanel.setOpaque(true);
    
    imagePanel.setBackground(
      us.getColorWithTransparency(
      us.getLightestBgColor(), 
      TransparencyLevel.FULL_TRANSPARENCY));
    
    tb.add(imagePanel);
    p.add(tb);
    
    TransparentBackground ltb = new TransparentBackground();
    JPanel leftPanel = JFactory.newJPanel();
    leftPanel.setLayout(new BorderLayout());
    leftPanel.setOpaque(true);
    
    leftPanel.setBackground(
      us.getColorWithTransparency(
      us.getLightestBgColor(), 
      TransparencyLevel.MEDIUM_TRANSPARENCY));
    
    ltb.add(leftPanel);
    panel.add(ltb, "West");
    
    // Calls into the subclass while the base constructor is still running, so the subclass method
    // may rely only on fields of this class.
    BaseProductSelectionPanel psp = getPrintOptionComponent();
    leftPanel.add(psp, "Center");
    this.labPrintsBorderPanel = new LabPrintsBorderPanel(new PrintProduct(psp.getDefaultProduct()));
    
    TransparentBackground btb = new TransparentBackground();
    btb.add(this.labPrintsBorderPanel);
    // The border palette is added only when it has borders to offer.
    if (this.labPrintsBorderPanel.hasBorders()) {
      panel.add(btb, "East");
    }
    
    JPanel centerPanel = JFactory.newJPanel();
    centerPanel.setOpaque(false);
    centerPanel.setLayout(new BorderLayout(4, 4));
    centerPanel.add(getImageComponent(), "Center");
    panel.add(centerPanel, "Center");
    
    return panel;
  }
  
  public void setMainImageList(JImageListPanel imageListPanel)
  {
    userImageListPanel = imageListPanel;
  }
  
  /**
   * Copies every file from the main image list, in list order, and adds them all in one call.
   */
  protected void addAllImages()
  {
    List fileList = userImageListPanel.getList();
    File[] files = new File[fileList.size()];
    for (int i = 0; i < files.length; i++) {
      files[i] = ((File)fileList.get(i));
    }
    addImages(files);
  }
  
  protected void addSelectedImages()
  {
    // Does nothing when no image is selected; otherwise the new item becomes the selected one in
    // the strip.
    File file = userImageListPanel.getSelected();
    if (file != null)
    {
      File[] fileList = { file };
      addImages(fileList);
      
      imagePanel.getList().setSelectedIndex(imagePanel.getList().getModel().getSize() - 1);
    }
  }
  
  protected abstract BaseProductSelectionPanel getPrintOptionComponent();
  
  /**
   * Switches the preview to the new product and resets the border palette for it.
   */
  protected void productChanged(PrintProduct curentPrderItem)
  {
    this.printItemImageView.switchProduct(curentPrderItem);
    this.labPrintsBorderPanel.reetBorders(curentPrderItem);
    markForSave();
  }
  
  protected void itemQuantityChanged(int qty)
  {
    this.printItemImageView.itemQuantityChanged(qty);
    markForSave();
  }
  
  protected void imageSwitched(PrintOrderItem item)
  {
    productSelectionPanel.imageSwitched(item);
  }
  
  /**
   * Creates the preview and wires it to the strip. Selection switches the preview, a rotation
   * refreshes it and marks the order for save, and an updateList event refreshes the order info.
   */
  protected JComponent getImageComponent()
  {
    printItemImageView = new PrintItemImageView(this);
    printItemImageView.addPropertyChangeListener(new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent evt)
      {
        if (evt.getPropertyName().equalsIgnoreCase("markforsave")) {
          markForSave();
        }
      }
    });
    imagePanel.getList().addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        // A clearing selection reports index -1 and is ignored, so the preview keeps its last
        // item.
        if (((JList)e.getSource()).getSelectedIndex() > -1) {
          imageSelected((PrintOrderItem)((JList)e.getSource())
            .getSelectedValue());
        }
      }
    });
    imagePanel.getList().addPropertyChangeListener(new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent evt)
      {
        if (evt.getPropertyName().equalsIgnoreCase("imageRotated")) {
          imageRotated((PrintOrderItem)((JList)evt.getSource())
            .getSelectedValue());
        } else if (evt.getPropertyName().equalsIgnoreCase("updateList")) {
          imageListChanged();
        }
      }
    });
    return printItemImageView;
  }
  
  private void imageSelected(PrintOrderItem item)
  {
    printItemImageView.switchImage(item);
    imageSwitched(item);
  }
  
  private void imageRotated(PrintOrderItem item)
  {
    printItemImageView.updateImage(item);
    markForSave();
  }
  
  private void imageListChanged()
  {
    updateOrderInfo();
  }
  
  /**
   * Handles the same two events as the strip listener in getImageComponent, but a rotation here
   * refreshes the preview without marking the order for save.
   */
  public void propertyChanged(PropertyChangeEvent evt)
  {
    if (evt.getPropertyName().equalsIgnoreCase("imageRotated"))
    {
      JList list = (JList)evt.getSource();
      PrintOrderItem item = (PrintOrderItem)list.getSelectedValue();
      printItemImageView.updateImage(item);
    }
    else if (evt.getPropertyName().equalsIgnoreCase("updateList"))
    {
      updateOrderInfo();
    }
  }
  
  protected void updateOrderInfo()
  {
    uiUpdate();
  }
  
  public void delete()
  {
    // The order is marked for save even when nothing was selected and nothing was deleted.
    if (imagePanel.getList().getSelectedIndex() > -1) {
      imagePanel.getList().deleteSelected();
    }
    markForSave();
  }
  
  public void deleteBorders(boolean deleteAll)
  {
    // All borders are cleared only if deleteAll is set and the confirm dialog returns 0. The
    // previewed item's border is cleared in every case.
    if ((deleteAll) && 
      (0 == SwingTools.showConfirmDialog(this, 
      Messages.getString(
      "LABPRINTS_DELETE_ALL_BORDERS")))) {
      applyBorderToAll(null);
    }
    printItemImageView.applyBordeer(null);
    printItemImageView.repaint();
    markForSave();
  }
  
  public void applyaBorderToAll()
  {
    applyBorderToAll(printItemImageView.getBorderName());
  }
  
  /**
   * Sets the same border name on every item in the order, and null removes every border. Only the
   * strip is repainted, not the preview.
   */
  private void applyBorderToAll(String borderName)
  {
    List<PrintOrderItem> itenms = order.getOrderItems();
    Iterator<PrintOrderItem> it = itenms.iterator();
    while (it.hasNext()) {
      it.next().setBorderName(borderName);
    }
    imagePanel.getList().repaint();
    markForSave();
  }
  
  /**
   * Creates the base and thumbnail folders if they are missing, then picks the target file. An
   * order that has a name and is not saved as a new name reuses its file; otherwise the user is
   * asked for a name.
   */
  public void save(boolean saveAs)
  {
    File projects = LabPrintsPlugIn.getLabPrintsBase();
    if (!projects.exists()) {
      projects.mkdir();
    }
    File tns = LabPrintsPlugIn.getLabPrintsTumbNailsBase();
    if (!tns.exists()) {
      tns.mkdir();
    }
    File theFile = null;
    // The fired property is save when an existing file is reused and saveas when a name was asked
    // for, so listeners can tell the two cases apart.
    String changeproperty = ((orderName != null) && (!saveAs)) ? "save" : "saveas";
    if ((orderName != null) && (!saveAs))
    {
      theFile = LabPrintsPlugIn.getLabPrintsFile(orderName);
    }
    else
    {
      String inputValue = JOptionPane.showInputDialog(this, 
        Messages.getString("SAVEAS.ProjectName"));
      // A cancelled or empty name aborts without saving. An existing project name is rejected with
      // a message rather than overwritten.
      if ((inputValue == null) || (inputValue.length() <= 0)) {
        return;
      }
      theFile = LabPrintsPlugIn.getLabPrintsFile(inputValue);
      if (theFile.exists())
      {
        JOptionPane.showMessageDialog(this, 
          Messages.getString("SAVEAS.ProjectExist"));
        return;
      }
      // The name is stored before the write, so a failed write still leaves orderName set to the
      // new name.
      orderName = inputValue;
    }
    try
    {
      // Pending edits in the preview are flushed into the order before it and the user's file list
      // are written.
      printItemImageView.saveChanges();
      
      order.setUserFileList(this.userImageListPanel.getList());
      order.save(theFile);
      
      // The thumbnail is written as orderName plus .png in the thumbnail folder, next to the saved
      // order.
      order.createTN(new File(tns, this.orderName + ".png"));
      firePropertyChange(changeproperty, "", orderName);
    }
    catch (Exception e)
    {
      String s = Messages.getString("SAVEAS.ErrorMessage");
      s = MessageFormat.format(s, new Object[] { orderName });
      s = s + "\n\n" + e.getMessage();
      JOptionPane.showMessageDialog(this, s);
    }
  }
  
  /**
   * Returns null when the file is missing or cannot be read, after showing the user a message
   * either way. Otherwise it returns the order read from the file.
   */
  public static PrintsOrder loadOrder(Component c, String name)
  {
    PrintsOrder order = null;
    File theFile = LabPrintsPlugIn.getLabPrintsFile(name);
    if (theFile.exists())
    {
      try
      {
        order = PrintsOrder.factoryMethod(theFile);
      }
      catch (Exception e)
      {
        String s = Messages.getString("SAVEAS.ReadErrorMessage");
        s = MessageFormat.format(s, new Object[] { name });
        s = s + "\n\n" + e.getMessage();
        JOptionPane.showMessageDialog(c, s);
      }
    }
    else
    {
      String s = Messages.getString("SAVEAS.ProjectDoesNotExist");
      s = MessageFormat.format(s, new Object[] { name });
      SwingTools.showMessageDialog(c, s);
    }
    return order;
  }
  
  public void loadFile(String name)
  {
    PrintsOrder loaded = loadOrder(this, name);
    // loadOrder has already reported the problem when it returns null
    if (loaded == null) {
      return;
    }
    setOrder(loaded);
    
    orderName = name;
  }
  
  public PrintsOrder getOrder()
  {
    return order;
  }
  
  /**
   * The order becomes the strip's list model, and the strip width is recomputed for its item
   * count.
   */
  public void setOrder(PrintsOrder order)
  {
    this.order = order;
    
    this.imagePanel.getList().setModel(order);
    Dimension slideSize = 
      new Dimension(ImagePanel.getScreenSize().width + 32, 
      ImagePanel.getScreenSize().height + 32);
    imagePanel.setPreferredSize(new Dimension(slideSize.width * order.getSize(), 
      slideSize.height));
  }
  
  public String getOrderName()
  {
    return orderName;
  }
  
  public void setOrderName(String orderName)
  {
    this.orderName = orderName;
  }
  
  /**
   * Flushes preview edits into the order, then hands it to LabPrintsOrderUploadPrinter and runs
   * process().
   */
  public void order()
  {
    printItemImageView.saveChanges();
    
   final LabPrintsOrderUploadPrinter priner = new LabPrintsOrderUploadPrinter(getOrder());
   priner.process();

  }

  /**
   * Stores the new set count on the order and marks it for save.
   */
  protected void numberOfSetsChanged(int sets) {
     getOrder().setNumberOfSets(sets);
     markForSave();
  }
  
  public LabPrintsBorderPanel getLabPrintsBorderPanel() {
    return labPrintsBorderPanel;
  }
}
