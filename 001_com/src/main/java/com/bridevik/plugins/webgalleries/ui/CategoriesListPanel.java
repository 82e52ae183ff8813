/*
 * Shows the gallery's categories as a single-selection list of stacked thumbnail slides and
 * accepts files dropped onto a category. Selection changes reach listeners as property changes.
 * During a drag, those events are muted, the current row is saved, and hovering moves the
 * highlight to the row under the pointer. On drop, the files go into the hovered row and, unless
 * copied, are removed from the saved row; the saved row is then selected again. Edits are
 * announced as "markforsave" property changes, and moves also as "refreshscreen", for the owner to
 * act on.
 */
package com.bridevik.plugins.webgalleries.ui;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.platform.ApplicationHost;
import com.bridevik.plugins.webgalleries.galleryInfo.Gallery;
import com.bridevik.plugins.webgalleries.galleryInfo.GalleryCategory;
import com.bridevik.porting.Porting;
import com.bridevik.swing.imagelist.ImagePanel;
import com.bridevik.swing.imagelist.ListDndFeedback;
import com.bridevik.swing.imagelist.TransferableDataBlock;
import com.bridevik.swing.multifilechooser.JSlidePanel;
import com.bridevik.swing.multifilechooser.JStackedSlidePanel;
import com.bridevik.ui.Defaults;

import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/*This panel displays a list of categories defined for the gallery.
 */

public class CategoriesListPanel extends JPanel {
	/**
	 * Fired with old value -1 and the new row index when a row is selected outside a drag, so the
	 * two values always differ and the event always fires.
	 */
	public static final String kNodeSelection = "nodeSelection";
	public static final String kCategoryDeleted = "categoryDeleted";
	/**
	 * Stays null during the constructor's first refresh() call, which refresh() checks for.
	 */
	JList categoryList = null;
	DefaultListModel listModel;
	Gallery gallery;
	/**
	 * True from dragEnter until the drop, its popup choice or the drag exit finishes; while set,
	 * hover-driven selection changes are not reported.
	 */
	boolean selectionDispabled = false;
	/**
	 * Row selected when the drag entered. It is restored afterwards and is the source category
	 * when files are moved.
	 */
	int oldSelction = 0;

	public CategoriesListPanel(Gallery gal) {
		setOpaque(false);
		gallery = gal;
		listModel = new DefaultListModel();
		refresh();
		categoryList = new JList(listModel);
		categoryList.setSelectedIndex(0);
		categoryList.setOpaque(false);
		ListSelectionModel listSelectionModel = categoryList.getSelectionModel();
		listSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listSelectionModel.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Drag hover calls setSelection, so events are muted then to avoid announcing rows
				// the pointer only passes over; a cleared selection (-1) is not reported either.
				if (selectionDispabled == false) {
					int selection = categoryList.getSelectedIndex();
					if (selection >= 0)
						firePropertyChange(kNodeSelection, -1, selection);
				}
			}
		});
		setDropTarget();
		add(categoryList);
		setRenderer();
	}

	/**
	 * Uses the category's first file as the thumbnail, or no image when there are no files, with
	 * the category name as caption. The slide is drawn as a stack of 3 and wrapped at its natural
	 * size.
	 */
	public static JComponent getCategoryComponent(GalleryCategory cat, boolean isSelected) {
		ImagePanel imageView = new ImagePanel();
		File f = null;
		if (cat != null) {
			List files = cat.getFiles();
			if (files != null && files.size() > 0)
				f = (File) files.get(0);
		}
		imageView.setDoNotResize(true);
		imageView.updateComponent(f, 0, false, false, cat.getName());
		JSlidePanel slide = new JSlidePanel(imageView, isSelected);
		slide.setOpaque(false);
		JStackedSlidePanel stackSlide = JStackedSlidePanel.createSlideStack(slide, 3);
		return SwingTools.wrapAtNaturalSize(stackSlide);
	}

	/**
	 * Every render call builds a fresh component through getCategoryComponent and passes the
	 * selected flag on to the slide.
	 */
	private void setRenderer() {
		categoryList.setCellRenderer(new ListCellRenderer() {
			public Component getListCellRendererComponent(JList l, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				return getCategoryComponent((GalleryCategory) value, isSelected);
			}
		});
	}

	/**
	 * Reloads the model from the gallery's current categories and clamps the old selection to the
	 * new size. For example, row 4 selected with 3 categories left gives row 2, and an empty list
	 * gives -1, which clears the selection.
	 */
	public void refresh() {
		int sel = 0;
		if (categoryList != null)
			sel = categoryList.getSelectedIndex();
		listModel.removeAllElements();
		for (int i = 0; gallery.getCategories() != null && i < gallery.getCategories().size(); i++) {
			listModel.addElement(gallery.getCategories().get(i));
		}
		if (categoryList != null)
			categoryList.setSelectedIndex(Math.min(sel, listModel.size() - 1));
		repaint();
	}

	public int getSelection() {
		return categoryList.getSelectedIndex();
	}

	/**
	 * Selects the row and, if it is not fully shown, scrolls 16 pixels toward it, so repeated
	 * calls from dragOver scroll step by step.
	 */
	public void setSelection(int sel) {
		categoryList.setSelectedIndex(sel);
		// and scroll to it
		Rectangle selected = categoryList.getCellBounds(sel, sel);
		// Narrows the cell by 16 px per side and extends it 16 px above and below, so a row counts
		// as visible only with a margin around it.
		selected.grow(-16, +16);
		Rectangle visibale = categoryList.getVisibleRect();
		if (visibale.contains(selected) == false) {
			// Example: the visible area spans y 0..200 and the grown cell spans y 170..230. Since
			// 230 passes 200, a 16 px strip at y 200..216 is requested, scrolling down 16;
			// otherwise the strip sits just above the top.
			if (visibale.y + visibale.height <= selected.y + selected.height)
				visibale.setBounds(visibale.x, visibale.y + visibale.height, visibale.width, 16);
			else
				visibale.setBounds(visibale.x, visibale.y - 16, visibale.width, 16);
			categoryList.scrollRectToVisible(visibale);
		}
	}

	/**
	 * Resumes selection events first, so putting back the saved row is reported as a
	 * kNodeSelection change.
	 */
	private void enbaleSelection() {
		selectionDispabled = false;
		if (getSelection() != oldSelction)
			setSelection(oldSelction);
	}

	/**
	 * Has to run before hovering moves the selection, so the saved row is the one the user chose.
	 */
	private void disbaleSelection() {
		selectionDispabled = true;
		oldSelction = getSelection();
	}

	protected void setDropTarget() {
		// The panel itself, not the list, is the copy-only drop target, so pointer positions are
		// converted into list coordinates before hit testing.
		new DropTarget(this, DnDConstants.ACTION_COPY, new DropTargetListener() {
			public void dragEnter(DropTargetDragEvent evt) {
				if (selectionDispabled == false)
					disbaleSelection();
			}

			// Each call selects the first row whose cell, widened 48 px per side and 8 px above
			// and below, contains the pointer. Example: a cell at x 0..100, y 0..50 matches x
			// -48..148, y -8..58. Where widened rows overlap, the lower index wins.
			public void dragOver(DropTargetDragEvent evt) {
				evt.acceptDrag(DnDConstants.ACTION_COPY);
				Point pt = SwingUtilities.convertPoint(CategoriesListPanel.this, evt.getLocation(), categoryList);
				Point curentMouse = SwingUtilities.convertPoint(categoryList, pt, ApplicationHost.getInstance().getFirstWindow());
				ListDndFeedback.showFeedbackk(curentMouse);  // show who is the drop target when pressing/hovering the mouse
				for (int i = 0; i < categoryList.getModel().getSize(); i++) {
					Rectangle r = categoryList.getCellBounds(i, i);
					r.grow(48, 8);
					if (r.contains(pt)) {
						setSelection(i);
						break;
					}
				}
			}

			public void dragExit(DropTargetEvent evt) {
				enbaleSelection();
			}

			public void dropActionChanged(DropTargetDragEvent evt) {
			}

			public void drop(DropTargetDropEvent evt) {
				dropAction(evt);
				// Reported as successful even when dropAction failed or handed the choice to a
				// popup.
				evt.dropComplete(true);
			}
		});
	}

	/**
	 * Applies the drop at once or, for a drag started with the middle or right button, asks copy
	 * or move in a popup. Ctrl or Alt at drag time means copy; otherwise the files are moved. Any
	 * failure is logged and the saved selection restored.
	 */
	private void dropAction(DropTargetDropEvent evt) {
		try {
			evt.acceptDrop(DnDConstants.ACTION_COPY);
			Transferable trans = evt.getTransferable();
			trans.getTransferDataFlavors();
			Object object = trans.getTransferData(new DataFlavor(TransferableDataBlock.class, TransferableDataBlock.class.getName()));
			Object obj = object;
			InputEvent event = null;
			// A TransferableDataBlock carries both the files and the input event that started the
			// drag. Other payloads are used as they are, with no event, so they are always moved.
			if (object instanceof TransferableDataBlock) {
				obj = ((TransferableDataBlock) object).getFileList();
				event = ((TransferableDataBlock) object).getEvent();
			}
			List dropList;
			// A single dropped object is wrapped in a one-element list, so addDroped always
			// receives a list.
			if (obj instanceof List)
				dropList = (List) obj;
			else {
				dropList = new ArrayList();
				dropList.add(obj);
			}
			boolean dropDuplicate = false;
			if (event != null) {
				int mod = event.getModifiers();
				dropDuplicate = ((mod & InputEvent.CTRL_MASK) != 0 || (event.getModifiersEx() & InputEvent.ALT_DOWN_MASK) != 0);
				boolean rightClick = ((event.getModifiersEx() & (InputEvent.BUTTON2_DOWN_MASK | InputEvent.BUTTON3_DOWN_MASK)) != 0);
				if (rightClick) {
					JPopupMenu popup = new JPopupMenu();
					JPanel panel = JFactory.newJPanel();
					panel.setOpaque(true);
					panel.setLayout(new GridLayout2(0, 1));
					JLabel title = new JLabel(Messages.getString("HOW_TO_DROP"));
					title.setOpaque(true);
					title.setBorder(new EmptyBorder(0, 5, 2, 0));
					title.setBackground(Defaults.getDefaultElementBorderColor());
					title.setForeground(Porting.getPortingUI().getUISettings().getLightestGrayColor());
					title.setFont(title.getFont().deriveFont(Font.BOLD));
					panel.add(title);
					popup.add(panel);
					// Each choice, Cancel and dismissing the popup re-enable selection themselves,
					// because the method returns before the shared path below.
					final List finalFileList = dropList;
					popup.add(JFactory.newJMenuItem(Messages.getString("GALLERIES_COPYHERE"), new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							addDroped(finalFileList, true);
							enbaleSelection();
						}
					}));

					popup.add(JFactory.newJMenuItem(Messages.getString("GALLERIES_MOVEHERE"), new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							addDroped(finalFileList, false);
							enbaleSelection();
						}
					}));
					popup.addSeparator();
					popup.add(JFactory.newJMenuItem(Messages.getString("CANCEL"), new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							enbaleSelection();
						}
					}));
					popup.addPopupMenuListener(new PopupMenuListener() {
						public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
						}

						public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
						}

						public void popupMenuCanceled(PopupMenuEvent e) {
							enbaleSelection();
						}
					});
					// Shown 8 px up and left of the drop point, so the pointer lands over the
					// menu.
					popup.show(this, evt.getLocation().x - 8, evt.getLocation().y - 8);
					return;
				}
			}
			addDroped(dropList, dropDuplicate);
			enbaleSelection();
		}
		catch (Throwable e) {
			Debug.debug(this.getClass().getName() + " drop", e);
			enbaleSelection();
		}
	}

	/**
	 * Adds to the selected row, which is still the hovered target because the selection has not
	 * been restored yet. A move then removes the files from oldSelction.
	 */
	private void addDroped(List dropList, boolean duplicate) {
		int row = getSelection();
		gallery.addToCategroy(row, dropList);
		if (duplicate == false) {
			gallery.removeFromCategory(oldSelction, dropList);
			firePropertyChange("refreshscreen", false, true);
		}
		markForSave();
	}

	/**
	 * Mouse events on the list go to the caller's listener; the panel does no renaming itself.
	 */
	public void addRenameListener(MouseListener listen) {
		categoryList.addMouseListener(listen);
	}

	protected void markForSave() {
		firePropertyChange("markforsave", false, true);
	}
}
