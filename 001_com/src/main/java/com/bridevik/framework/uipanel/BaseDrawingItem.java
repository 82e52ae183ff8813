/*
 * Abstract Swing component for items placed in a BaseDrawingPanel, each wrapping a DataContainer
 * and an optional DataHandler. factoryMethod asks a provider first and falls back on the container
 * type. paint and print share one order: drop shadow, content clipped to grown or shrunk bounds,
 * then border and children. DLBorder borders are kept on the parent panel and skipped by the
 * item's own border painting. Border and drop-shadow changes are passed to a mirror manager, which
 * clone detaches from the copy. Many members return fixed defaults for subclasses to override.
 */
package com.bridevik.framework.uipanel;

import com.dordefen.shared.swing.safe.SafeJComponent;
import com.dordefen.shared.util.Debug;
import com.bridevik.swing.dlborders.BaseMarqueeBorder;
import com.bridevik.swing.dlborders.DLBorder;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;

/**
 * Implementation of <code>UIDrawingItem</code>
 */
public abstract class BaseDrawingItem extends SafeJComponent implements ActionListener,
  Cloneable,
  SupportsUICommands {
  /**
   * A non-null provider result wins; otherwise text and image containers get their base items, and
   * any other type yields null. Any exception also yields null and is logged.
   */
  public static BaseDrawingItem factoryMethod(DataContainer dataContainer, BaseDrawingItemProvider provider) {
    BaseDrawingItem theItem = null;
    try {
      if(provider != null) {
        theItem = provider.getDrawingItem(dataContainer);
      }
      if(theItem == null) {
        if(dataContainer instanceof TextDataContainer) {
          theItem = new BaseText((TextDataContainer)dataContainer);
        } else if(dataContainer instanceof ImageDataContainer) {
          theItem = new BaseImage((ImageDataContainer)dataContainer, null);
        }
      }
    } catch(Exception e) {
      theItem = null;
      Debug.debug("Error loading class " + e.getMessage());
    }
    return theItem;
  }

  protected boolean isVDPPrinting() {
    return BaseDrawingPanel.isVDPPrinting();
  }

  public boolean canBeTranparent() {
    return false;
  }

  public boolean isDefaultPlaceHolder() {
    return false;
  }

  protected float fTransparency = 1.0f;

  protected DataContainer fDataContainer;
  /**
   * Read through getMyDataHandler; the base getDataHandler returns null regardless of this field.
   */
  DataHandler fDataHandler = null;

  JComponent fOwner = null;   //source panel owning this item. May be null for some items created by other means

  protected void setOwner(JComponent owner) {
    fOwner = owner;
  }

  /**
   * With no owner set, falls back to the containing panel's drawing panel without storing it.
   */
  public JComponent getOwner() {
    if (fOwner == null) {
      BaseDrawingPanel panel = getContaingPanel();
      if (panel != null) {
        return (JComponent) panel.getDrawingPanel();
      }
    }
    return fOwner;
  }

  public BaseDrawingItem() {
    this(null);
  }

  public BaseDrawingItem(DataHandler dataHandler) {
    fDataHandler = dataHandler;
  }

  protected void setDataHandler(DataHandler dataHandler) {
    fDataHandler = dataHandler;
  }

  protected DataHandler getDataHandler() {
    return null;
  }

  protected DataHandler getMyDataHandler() {
    return fDataHandler;
  }

  public abstract boolean dontPrint();

  /**
   * Clipart grows the clip 3 px per side, so a 100x50 item clips to (-3,-3,106,56); other items
   * shrink it 1 px to (1,1,98,48).
   */
  public void print(Graphics g) {
    if (dontPrint()) return;
    Shape svClip = ((Graphics2D) g).getClip();
    try {
      printDropShadow(g);
      Rectangle r = new Rectangle(getSize());
      if (isClipart()) {
        r.grow(3, 3);
      } else {
        r.grow( -1, -1);
      }
      //top of clip to print only that we draw
      ((Graphics2D) g).clip(r);
      printComponent(g);

      r = new Rectangle(getSize());
      ((Graphics2D)g).setClip(r);
      myPrintBorder(g);
      printChildren(g);
    } finally {
      ((Graphics2D) g).setClip(svClip);
    }
  }

  // should be overridden by derived
  protected abstract void printComponent(Graphics g);

  /**
   * Children paint inside the content clip, before the border; exceptions are swallowed and the
   * caller's clip is always restored.
   */
  public void paint(Graphics g) {
    Shape svClip = ((Graphics2D) g).getClip();
    try {
      ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      paintDropShadow(g);
      Rectangle r = new Rectangle(getSize());
      if (isClipart()) {
        r.grow(3, 3);
      } else {
        r.grow( -1, -1);
      }
      //top of clip to print only that we draw
      ((Graphics2D) g).clip(r);

      paintComponent(g);

      paintChildren(g);
      r = new Rectangle(getSize());
      ((Graphics2D)g).setClip(svClip);
      ((Graphics2D)g).clip(r);

      myPaintBorder(g);
      ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    } catch (Exception e) {
    } finally {

      ((Graphics2D) g).setClip(svClip);
    }
  }

  public boolean isHolderBorder() {
    return false;
  }

  protected void myPaintBorder(Graphics g) {
    //dont paint DLBorder we do this from paint componnet
    if (! (getBorder() instanceof DLBorder)) {
      paintBorder(g);
    }
  }

  protected void myPrintBorder(Graphics g) {
    // Printing also skips the border when isHolderBorder is true.
    if (isHolderBorder() || (getBorder() instanceof DLBorder)) return; //dont paint DLBorder we do this from paint componnet
    paintBorder(g);
  }

  protected void paintDropShadow(Graphics g) {
    paintDropShadow(g, false);
  }

  /**
   * isPrinting tells paint callers (false) from print callers (true).
   */
  protected void paintDropShadow(Graphics g, boolean isPrinting) {}

  protected void cleanup() {}

  protected void printDropShadow(Graphics g) {
    paintDropShadow(g, true);
  }

  public BaseDrawingPanel getContaingPanel() {
    Container c;
    c = getParent();
    if (c != null && c instanceof BaseDrawingPanel) {
      return (BaseDrawingPanel) c;
    }
    return null;
  }

  DropShadow dropShadow = null;
  boolean hasDropShadow = false;;

  public void notifyChange() {
    BaseDrawingPanel panel = getDrawingPanel();
    if (panel != null) {
      panel.fireStateChanged();
    }
    // Old and new values differ, so listeners for "needRepaint" are always notified.
    firePropertyChange("needRepaint", true, false);
  }

  /**
   * Tries the parent first, then the owner; the result is that panel's own getDrawingPanel, which
   * may differ from the panel itself.
   */
  protected BaseDrawingPanel getDrawingPanel() {
    BaseDrawingPanel result = null;
    Container c;
    c = getParent();
    if (c != null && c instanceof BaseDrawingPanel) {
      result = ((BaseDrawingPanel) c).getDrawingPanel();
    } else if (getOwner() != null && getOwner() instanceof BaseDrawingPanel) {
      result = ((BaseDrawingPanel) getOwner()).getDrawingPanel();
    }

    return result;
  }

  public void repaintFromTop() {
    BaseDrawingPanel panel = getDrawingPanel();
    if (panel != null) {
      // The argument is the maximum delay in milliseconds before the repaint.
      panel.repaint(500);
    } else {
      repaint(500);
    }

    notifyChange();
  }

  // should be overridden by derived
  protected abstract void paintComponent(Graphics g);

  public void actionPerformed(ActionEvent e) {}

  public BaseDrawingItem getUIDrawingItem() {
    return this;
  }

  protected DataContainer requestNewDataContainer() {
    return (DataContainer) fDataContainer.clone();
  }

  protected DataHandler requestNewDataHandler() {
    return fDataHandler;
  }

  /**
   * After the shallow super.clone, the copy gets a clone of the shared data container. The handler
   * is carried over by default, and the mirror manager is cleared so the copy is not linked to the
   * original's mirrors.
   */
  public Object clone() throws CloneNotSupportedException {
    BaseDrawingItem item = (BaseDrawingItem) super.clone();
    item.fDataContainer = item.requestNewDataContainer();
    item.fDataHandler = item.requestNewDataHandler();
    item.mirrorManager = null;
    return item;
  }

  public boolean handleEdit() {
    return true;
  }

  public boolean handleSingleClick(java.awt.event.MouseEvent e) {
    return true;
  }

  public boolean handleDoubleClick(java.awt.event.MouseEvent e) {
    return true;
  }

  protected javax.swing.JPopupMenu getCommonPopupMenu() {
    return getPopupMenu();
  }

  protected abstract javax.swing.JPopupMenu getPopupMenu();

  protected boolean canSelect() {
    return true;
  }

  public boolean isLocked() {
    return false;
  }

  /**
   * The owner is cast to BaseDrawingPanel, so any other owner type throws. A null menu falls back
   * to handleEdit, and the event is always reported handled.
   */
  public boolean handleRightClick(java.awt.event.MouseEvent e) {
    JPopupMenu menu;
    BaseDrawingPanel owner = (BaseDrawingPanel)getOwner();
    if(owner!=null && owner.isMultopleSelection() && !owner.isUnifedSelection()) {
      menu = getCommonPopupMenu();
    } else {
      menu = getPopupMenu();
    }

    if (menu != null) {
      menu.show(e.getComponent(), e.getX(), e.getY());
    } else {
      handleEdit();
    }
    return true;
  }

  public String getToolTipText() {
    return null;
  }

  public Transferable getAsTransferable() {
    return fDataContainer.getAsTransferable();
  }

  public DataContainer getAsDataContainer() {
    return fDataContainer;
  }

  /**
   * we can draw out of item bounds - we return clip manualy
   * @return Shape
   */
  public Shape getVDPClip() {
    return null;
  }

  public boolean isEmpty() {
    return false;
  }

  public String toString() {
    return "UIDrawingItem";
  }

  /**
   * returns type name of the item
   */
  public String getTypeName() {
    return "UIDrawingItem";
  }

  public boolean canRotate() {
    boolean result = true;
    BaseDrawingPanel parent = getContaingPanel();
    if (parent != null) {
      result = !parent.isLocked();
    }
    return result;
  }

  public boolean canMoveInteranly() {
    return false;
  }

  public boolean canShowControls() {
    return true;
  }

  public boolean canEdit() {
    return false;
  }

  /**
   * Return false if you are sure thet we cant support any
   * UI commands such as move, resize ...
   * @return boolean
   */
  public boolean uiSupported() {
    // A layer of 99 gives true and 100 gives false; a data container with a layer is required.
    return (fDataContainer.getLayer().intValue() < 100);
  }

  /**
   * Creates the shadow lazily when the flag is set and drops it when cleared; with the flag
   * cleared, every call still runs setDropShadow and so updateMirrors.
   */
  public DropShadow getDropShadow() {
    if(hasDropShadow) {
      if(dropShadow == null) {
        setDropShadow(new DropShadow());
      }
    } else {
      setDropShadow(null);
    }
    return dropShadow;
  }

  protected void setDropShadow(DropShadow dropShadow) {
    this.dropShadow = dropShadow;
    updateMirrors();
  }

  protected void invalidateDropShadow() {
    if(dropShadow != null) {
      dropShadow.invalidateDropShadow();
    }
  }

  /**
   * The item's own border comes first, then the parent BaseDrawingPanel's.
   */
  public Border getBorder() {
    Border result = null;
    if (super.getBorder() != null) {
      result = super.getBorder();
    } else if (getParent() != null && getParent() instanceof BaseDrawingPanel) {
      result = ( (BaseDrawingPanel) getParent()).getBorder();
    }

    return result;
  }

  /**
   * A null border clears both the item and the parent and resets the mask. DLBorder and
   * BaseMarqueeBorder go to the parent with the item's own cleared, and only DLBorder sets the
   * mask. Any other border stays on the item and clears the parent's.
   */
  public void setBorder(Border border) {
    if (border == null) {
      super.setBorder(border);
      if (getParent() != null && getParent() instanceof BaseDrawingPanel) {
        ( (BaseDrawingPanel) getParent()).setBorder(border);
      }
      setMask(border);
    } else if (border instanceof DLBorder || border instanceof BaseMarqueeBorder) {
      super.setBorder(null);
      if (getParent() != null && getParent() instanceof BaseDrawingPanel) {
        ( (BaseDrawingPanel) getParent()).setBorder(border);
      }
      if (border instanceof DLBorder) {
        setMask(border);
      }
    } else {
      if (getParent() != null && getParent() instanceof BaseDrawingPanel) {
        ((BaseDrawingPanel)getParent()).setBorder(null);
      }
      super.setBorder(border);
    }
    //match border change in mirrors
    if(mirrorManager!=null) {
      mirrorManager.borderChanged(this);
    }
    // Runs for every border change, after the mirrors are told.
    invalidateDropShadow();
  }

  protected void setMask(Border border) {}

  protected void borderWasSet(Border border) {}

  public boolean isClipart() {
    return false;
  }

  DrawingItemMirrorManager mirrorManager = null;

  public DrawingItemMirrorManager getMirrorManager() {
    return mirrorManager;
  }

  public boolean hasMirror() {
    return getMirrorManager()!=null;
  }

  public void setMirrorManager(DrawingItemMirrorManager mirrorManager) {
    this.mirrorManager = mirrorManager;
  }

  public void updateMirrors() {
    if(mirrorManager!=null) {
      mirrorManager.contentChanged(this);
    }
  }

  public void updateFromMirror(BaseDrawingItem source) {};

  protected Vector<Long> mirrorIDs = null;

  public Vector<Long> getMirrorIDs() {
    return mirrorIDs;
  }

  public void setMirrorIDs(Vector<Long> mirrorIDs) {
    this.mirrorIDs = mirrorIDs;
  }

  /**
   * Skips duplicates: with [5,7], adding 7 changes nothing and adding 9 gives [5,7,9]. Any id is
   * also ignored once the list holds this item's own getID.
   */
  public void addMirrorID(long id) {
    if(mirrorIDs==null) {
      mirrorIDs = new Vector<Long>();
    }
    for(int i = 0; i<mirrorIDs.size(); i++) {
      if(mirrorIDs.get(i).longValue()==id || mirrorIDs.get(i).longValue()==getID()) {
        return;
      }
    }
    mirrorIDs.add(Long.valueOf(id));
  }

  public void removeMirrorID(long id) {
    if(mirrorIDs!=null) {
      // Long.valueOf selects remove(Object), so this removes by value rather than by index.
      mirrorIDs.remove(Long.valueOf(id));
      if(mirrorIDs.isEmpty()) {
        // An emptied list becomes null, matching the state before any id was added.
        mirrorIDs = null;
      }
    }
  }

  public void removeMirrors() {
    mirrorIDs = null;
  }

  public void setID() {}

  public long getID() {
    return 0;
  }

  public boolean isLowResolution() {
    return false;
  }

  public String getFileName() {
    return null;
  }

  public boolean isHasDropShadow() {
    return hasDropShadow;
  }

  public void setHasDropShadow(boolean hasDropShadow) {
    // Only sets the flag; the shadow itself is created or dropped on the next getDropShadow.
    this.hasDropShadow = hasDropShadow;
  }
}
