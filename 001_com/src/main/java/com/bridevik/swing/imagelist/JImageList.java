/*
 * A thumbnail grid that holds image entries in a DefaultListModel and lets the user select,
 * delete, rotate and reorder them by drag and drop. Mouse and key listeners act on the model
 * directly, and every change is reported to other components as property change events, mainly
 * kUpdateList. Sorting by name or date replaces the model contents in place. A manual drop
 * switches the order to kSortManual, which clears the comparator. A drop reads the selection saved
 * in processMouseEvent and the DragGestureEvent saved when the drag began, and passes both on in a
 * DropInfo.
 */
package com.bridevik.swing.imagelist;

import com.dordefen.shared.util.Debug;
import com.bridevik.framework.utils.ComponentProvider;
import com.bridevik.framework.utils.FileProvider;
import com.bridevik.framework.utils.RotatedFile;
import com.bridevik.imaging.ImageMetadata;
import com.bridevik.imaging.Imaging;
import com.bridevik.ui.MyCursor;
import com.bridevik.utils.imaging.ImageUtils;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.apache.commons.lang.StringUtils;

/**
 * Receives kSortOrderChanged, kThumbSizeChanged and kRemoveImages events from other components
 * through propertyChange. It sends kUpdateList, kImageRotated, kSortOrderChanged and kDropHappend
 * events to its own listeners.
 */
public class JImageList extends JList implements PropertyChangeListener {
	public static final int kortByFileName = 0;
	public static final int kDortByDateOld2new = 1;
	public static final int kSortManual = 2;

	public static final String kRemoveImages = "removeImages";
	public static final String kImageRotated = "imageRotated";
	public static final String kThumbSizeChanged = "thumbSizeChanged";
	public static final String kSortOrderChanged = "sortOrderChanged";

	public static final int kDefaultSortOrder = kortByFileName;

	public static final String kUpdateList = "updateList";
	public static final String kDropHappend = "dropHappened";

	private Comparator comparator = null;
	final JList list = this;

	ImageListCellRenderer myCellRenderer;

	/**
	 * Mirrors the comparator choice: kSortManual means no comparator, so sort() does nothing.
	 */
	int sortingOrder = kSortManual;

	/**
	 * Selected indices captured just before each mouse event is processed. They let a drag keep a
	 * multi-selection that the press would otherwise collapse.
	 */
	int[] lastSelection;
	
	private ListDataListener listDataListener = null;

	/**
	 * Index of the cell under the pointer, or -1 when the pointer is over no cell; the hover
	 * repaint compares against it.
	 */
	private int curentMouseOver = -1;

	private boolean showVisualFeedback = true;

	private boolean showDeleteSignOnImages = false;
	
	private String [] cellNameOverlay = null;
	
	/**
	 * Saved when a drag starts and handed to DropInfo when the drop lands in this list.
	 */
	DragGestureEvent lastDragGestureEvent = null;

	public JImageList(DefaultListModel listModel, int sortOrder,
			PropertyChangeListener changeListner) {
		this(listModel, sortOrder, changeListner, true);
	}

	public JImageList(DefaultListModel listModel, int sortOrder,
			PropertyChangeListener changeListner, boolean allowDnD) {
		// A null model is replaced by an empty one. The listeners are attached in init after
		// setModel.
		DefaultListModel model = (listModel != null ? listModel
				: new DefaultListModel());

		setModel(model);

		init(sortOrder, changeListner, allowDnD);
	}

	public JImageList(List<FileProvider> fileList, int sortOrder,
			PropertyChangeListener changeListner) {
		this(fileList, sortOrder, changeListner, true);
	}

	public JImageList(List<FileProvider> fileList, int sortOrder,
			PropertyChangeListener changeListner, boolean allowDnD) {

		// Images are loaded before init runs, so no listener added in init sees this first fill.
		setModel( new DefaultListModel());
		loadImages(fileList);		
		init(sortOrder, changeListner, allowDnD);
	}

	private void init(int sortOrder, PropertyChangeListener changeListner,
			boolean allowDnD) {
		sortingOrder = sortOrder;

		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// With HORIZONTAL_WRAP and a visible row count of -1, JList fits as many cells per row as
		// the width allows and wraps the rest.
		setLayoutOrientation(javax.swing.JList.HORIZONTAL_WRAP);
		setVisibleRowCount(-1);

		myCellRenderer = new ImageListCellRenderer();
		setCellRenderer(myCellRenderer);

		// Each cell is the thumbnail size plus a 20 pixel margin.
		setFixedCellHeight(ImagePanel.getScreenSize().height + 20);
		setFixedCellWidth(ImagePanel.getScreenSize().width + 20);

		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				int mod = e.getModifiers();

				// A middle or right press, or a platform popup trigger, counts as a right click.
				boolean rightClick = (mod & InputEvent.BUTTON2_MASK) != 0
						|| (mod & InputEvent.BUTTON3_MASK) != 0
						|| e.isPopupTrigger();

				if (rightClick) {
					int cell = locationToIndex(e.getPoint());

					int[] seelction = list.getSelectedIndices();
					boolean selected = false;
					for (int i = 0; i < seelction.length; i++) {
						selected |= (seelction[i] == cell);
					}

					// Keeps a multi-selection when the right click lands on one of its cells;
					// otherwise only the clicked cell is selected.
					if (!selected)
						list.setSelectedIndex(cell);
				}
			}

			public void mouseClicked(MouseEvent e) {
				// The overridden locationToIndex returns -1 outside every cell; getCellBounds then
				// yields null and the click is ignored.
				int cell = locationToIndex(e.getPoint());
				Rectangle cellRect = list.getCellBounds(cell, cell);
				if (cellRect != null) {
					// A throwaway ImagePanel is set up for the clicked cell only to map the click
					// point, made relative to the cell, to a delete or rotate action.
					ImagePanel imageView = new ImagePanel(list);
					RotatedFile f = ((FileProvider) getListModel().elementAt(
							cell)).getFile();

					imageView.updateComponent(f, cell, false, false);

					Point mouse = e.getPoint();
					mouse.translate(-cellRect.x, -cellRect.y);

					// 4 = delete, 2 = rotate right, 3 = rotate left
					int op = imageView.intrepertClick(mouse);
					if (op == ImagePanel.kDelete) {
						getListModel().remove(cell);
						list.repaint();
						list.firePropertyChange(kUpdateList, -1, 0);
					} else {
						// Rotations accumulate: two right clicks add 90 twice, for a total of 180.
						int degree = (op == ImagePanel.kRotateRight ? 90
								: (op == ImagePanel.kRotateLeft ? -90 : 0));

						if (0 != degree) {
							if (!(f instanceof RotatedFile)) {
								f = new RotatedFile(f, degree);
								getListModel().setElementAt(f, cell);
							} else {
								f
										.setRotation(degree
												+ f
														.getRotation());
							}

							list.repaint(cellRect);
							list.firePropertyChange(kImageRotated, -1, 0);
						}
					}
				}
			}
		});

		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent e) {
				if (list != null) {
					int cell = locationToIndex(e.getPoint());

					// Both the cell being left and the cell being entered are repainted so the
					// hover mark moves; -1 on either side is skipped by repaintCell.
					if (cell != curentMouseOver) {

						repaintCell(curentMouseOver);

						curentMouseOver = cell;

						repaintCell(curentMouseOver);
					}
				}
			}
		});

		addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				// Acts on key release, so one press deletes once.
				if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE
						|| e.getKeyCode() == KeyEvent.VK_DELETE)
					deleteSelected();
			}
		});

		if (changeListner != null)
			addPropertyChangeListener(changeListner);

		// Only contentsChanged is forwarded, which covers set/setElementAt calls such as rotation.
		// Adds and removes rely on the callers to fire kUpdateList themselves.
		listDataListener = new ListDataListener() {
			public void contentsChanged(ListDataEvent e) {
				firePropertyChanged();
			}

			public void intervalAdded(ListDataEvent e) {
			}

			public void intervalRemoved(ListDataEvent e) {
			}
		};

		getListModel().addListDataListener(listDataListener);

		setAutoscrolls(true);

		if (allowDnD)
			enableDragandDrop();
	}

	
	public DefaultListModel getListModel() {
		return ((DefaultListModel) getModel());
	}

	/**
	 * Moves the data listener from the old model to the new one. The new model must be a
	 * DefaultListModel because getListModel casts it. During the constructors' call
	 * listDataListener is still null, and init registers it afterwards.
	 */
	public void setModel(ListModel model) {
		if(getModel() != null && getModel() instanceof DefaultListModel )
			getListModel().removeListDataListener(listDataListener);
		
		super.setModel(model);
		
		getListModel().addListDataListener(listDataListener);
	}
	
	
	// remembers the selection before the mouse event changes it, used when dragging
	protected void processMouseEvent(MouseEvent e) {
		lastSelection = getSelectedIndices();
		super.processMouseEvent(e);
	}

	public void enableDragandDrop() {
		setDragSource();
		setDropTarget();
	}

	private boolean selectionContains(int[] indices, int val) {
		boolean result = false;

		if (indices != null && indices.length > 0) {
			for (int i = 0; i < indices.length && !result; i++) {
				result = (indices[i] == val);
			}
		}

		return result;
	}

	/**
	 * If any currently selected index was part of the saved selection, that whole selection is
	 * restored before it is read. For example, with 2, 3 and 5 selected, pressing on 3 leaves only
	 * 3 selected; 3 is in the saved set, so 2, 3 and 5 are dragged.
	 */
	private Object[] dragGetSelectedValues() {
		if (lastSelection != null && lastSelection.length > 0) {
			int[] curent = getSelectedIndices();

			boolean found = false;
			for (int i = 0; i < curent.length && !found; i++) {
				found = selectionContains(lastSelection, curent[i]);
			}

			if (found) {
				setSelectedIndices(lastSelection);
			}
		}

		return getSelectedValues();
	}

	/**
	 * For feedback, a ComponentProvider is shown by its display file; any other item is shown as
	 * is.
	 */
	private Object getVisualFeedbackItems(Object item) {
		if (item instanceof ComponentProvider) {
			return ((ComponentProvider) item).getDisplayeFile();
		}
		return item;
	}

	protected void setDragSource() {
		DragSource dragSource = DragSource.getDefaultDragSource();

		DragSourceListener dsListener = new DragSourceListener() {
			public void dragDropEnd(DragSourceDropEvent dsde) {
				ListDndFeedback.endFeedback();
			}

			public void dragEnter(DragSourceDragEvent dsde) {
				dsde.getDragSourceContext().setCursor(
						MyCursor.getCursor(Cursor.HAND_CURSOR).getCursor());
			}

			public void dragExit(DragSourceEvent dse) {
			}

			public void dragOver(DragSourceDragEvent dsde) {
				dsde.getDragSourceContext().setCursor(
						MyCursor.getCursor(Cursor.HAND_CURSOR).getCursor());

				// The pointer comes in screen coordinates and is converted to list coordinates for
				// scrolling.
				Point pt = new Point(dsde.getLocation());
				SwingUtilities.convertPointFromScreen(pt, list);

				Dimension screenSize = ImagePanel.getScreenSize();

				// scroll to view pt item
				Rectangle r = new Rectangle();
				// A zero-size rectangle at the pointer, grown by one thumbnail size on each side,
				// becomes a 2w by 2h area centered on it. Scrolling it into view brings the
				// neighbouring thumbnails in while dragging near an edge.
				r.setLocation(pt);
				r.grow(screenSize.width, screenSize.height);
				scrollRectToVisible(r);

				list.repaint();
			}

			public void dropActionChanged(DragSourceDragEvent dsde) {
				dsde.getDragSourceContext().setCursor(
						MyCursor.getCursor(Cursor.HAND_CURSOR).getCursor());
			}
		};

		DragGestureListener dgListener = new DragGestureListener() {
			public void dragGestureRecognized(final DragGestureEvent dge) {
				Object[] values = dragGetSelectedValues();
				final List<FileProvider> fileList = new Vector<FileProvider>();
				for (int i = 0; i < values.length; i++) {
					fileList.add((FileProvider) values[i]);
				}
				final DragSourceListener localdsListener = dsListener;
				final InputEvent event = dge.getTriggerEvent();
				
				setLastDragGestureEvent(dge);
				
				dragSource.startDrag(dge, DragSource.DefaultCopyDrop,
						new Transferable() {
							// Returns the dragged list for any flavor, except that a flavor whose
							// representation class is TransferableDataBlock gets the list wrapped
							// with the triggering input event.
							public Object getTransferData(DataFlavor flavor) {
								Object result = fileList;

								if (flavor.getRepresentationClass().getName()
										.equalsIgnoreCase(
												TransferableDataBlock.class
														.getName())) {
									result = new TransferableDataBlock(
											fileList, event);
								}

								return result;
							}

							// Only javaFileListFlavor is advertised, and isDataFlavorSupported
							// accepts exactly that flavor.
							public DataFlavor[] getTransferDataFlavors() {
								DataFlavor[] flavors = null;
								try {
									flavors = new DataFlavor[1];
									flavors[0] = DataFlavor.javaFileListFlavor;
								} catch (Exception e) {
								}
								return flavors;
							}

							public boolean isDataFlavorSupported(
									DataFlavor flavor) {
								boolean result = false;
								DataFlavor[] flavours = getTransferDataFlavors();
								if (flavours != null && flavours.length > 0) {
									result = flavor.equals(flavours[0]);
								}
								return result;
							}
						}, localdsListener);

			}
		};

		dragSource.createDefaultDragGestureRecognizer(list,
				DnDConstants.ACTION_COPY, dgListener);
	}

	protected void setDropTarget() {
		DropTarget dt = new DropTarget(this, DnDConstants.ACTION_COPY,
				new DropTargetListener() {

					Window frame;

					public void dragEnter(final DropTargetDragEvent evt) {
					}

					// Turns the transfer into a list of providers: a non-empty List is returned as
					// is, and a single FileProvider or File is wrapped. Failures are logged, and
					// an empty list is returned.
					private List<FileProvider> getDragObject(DropTargetDragEvent event) {
						List<FileProvider> result = new ArrayList<FileProvider>();
						Transferable trans = event.getTransferable();

						try {
							if (trans.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
								Object list = trans
										.getTransferData(DataFlavor.javaFileListFlavor);

								if (list instanceof List
										&& ((List) list).size() > 0) {
									result = (List<FileProvider>) list;
								} else if (list instanceof FileProvider) {
									result.add((FileProvider) list);
								} else if (list instanceof File) {
									result.add(new RotatedFile((File) list));
								}

							}
						} catch (Exception e) {
							Debug.debug(e);
						}

						return result;
					}

					public void dragOver(final DropTargetDragEvent evt) {
						evt.acceptDrag(DnDConstants.ACTION_COPY);

						// The first dragOver with feedback enabled starts the floating feedback
						// from the selected cells, with their positions converted to window
						// coordinates. Later calls, or every call when feedback is off, take the
						// else branch and mark the insertion point.
						if (isShowVisualFeedback()
								&& !ListDndFeedback.hasFeedback()) {
							frame = getFrame();

							int[] curent = getSelectedIndices();
							Point[] locs = new Point[curent.length];
							for (int i = 0; i < locs.length; i++) {
								int index = curent[i];
								locs[i] = list.getCellBounds(index, index)
										.getLocation();
								locs[i] = SwingUtilities.convertPoint(list,
										locs[i], frame);
							}

							if (curent != null && curent.length > 0) {
								Point curentMouse = SwingUtilities
										.convertPoint(list, evt.getLocation(),
												frame);

								Object[] visualObjects = new Object[curent.length];
								for (int i = 0; i < curent.length; i++) {
									visualObjects[i] = getVisualFeedbackItems(getListModel()
											.elementAt(curent[i]));
								}
								ListDndFeedback.startFeedback(frame,
										curentMouse, visualObjects, locs);
							}
						} else {
							// The drop position is computed from the pointer in list coordinates.
							// The feedback image is moved in the coordinates of the window found
							// when the feedback started.
							int insertionPoint = getDropBeforIndex(evt
									.getLocation());

							Point curentMouse = SwingUtilities.convertPoint(
									list, evt.getLocation(), frame);
							ListDndFeedback.showFeedbackk(curentMouse);

							Rectangle r = list.getCellBounds(insertionPoint,
									insertionPoint);

							if (r != null) {
								// The renderer offset shrinks as the pointer nears the cell's left
								// edge. For example, a distance of 40 in a 200-wide cell is under
								// 100, so the offset is 16 - 40/16 = 14; at half the width or more
								// it stays 16.
								int distance = r.x - evt.getLocation().x;

								int offset = Math.abs(distance) < r.width / 2 ? (16 - Math
										.abs(distance)
										/ 16)
										: 16;

								myCellRenderer.setOffset(offset);
							}

							// mark the cells on both sides of the insertion point
							int[] feedback = { insertionPoint - 1,
									insertionPoint };

							myCellRenderer.setFeedbackCells(feedback);

							repaintCell(feedback[0]);
							repaintCell(feedback[1]);
						}
					}

					public void dragExit(final DropTargetEvent evt) {
					}

					public void dropActionChanged(final DropTargetDragEvent evt) {
					}

					public void drop(final DropTargetDropEvent evt) {
						// Clears the insertion marks and the floating feedback before the model
						// changes.
						myCellRenderer.setFeedbackCells(null);
						ListDndFeedback.endFeedback();

						dropAction(evt);
					}
				});
	}

	private void dropAction(final DropTargetDropEvent evt){
		try {
			evt.acceptDrop(DnDConstants.ACTION_COPY);
			// Both lookups return -1 only when no cell contains the point, so a drop on empty
			// space is accepted but ignores the data.
			if (getDropBeforIndex(evt.getLocation()) < 0
					&& getDropedOverIndex(evt.getLocation()) < 0)
				return;

			Transferable trans = evt.getTransferable();

			Object obj = trans
					.getTransferData(DataFlavor.javaFileListFlavor);

			List dropList;
			// A single non-List transfer is wrapped so addDroped always receives a list.
			if (obj instanceof List) {
				dropList = (List) obj;
			} else {
				dropList = new ArrayList();
				dropList.add(obj);
			}

			addDroped(dropList, evt.getLocation(),  getLastDragGestureEvent());

			// Completion is reported only when the insert succeeded; any Throwable is logged
			// instead.
			evt.dropComplete(true);

		} catch (Throwable e) {
			Debug.debug(getClass().getName() + " drop", e);
		}
	}
	
	/**
	 * Inserts dropped items before the cell on whose half the point falls, moving them if they
	 * already belong to this list. It is public, so a point outside every cell gives cell -1, and
	 * the items are appended at the end.
	 */
	public void addDroped(List dropList, Point location, DragGestureEvent dge) {
		int cell = getDropBeforIndex(location);

		int dropOverIndex = getDropedOverIndex(location);
		// Gives -1 when the first item comes from another list.
		int dropFromIndex = getListModel().indexOf(dropList.get(0)); // only works for items of the same list!
		
		final DropInfo dropInfo = new DropInfo(dropFromIndex, dropOverIndex, dropList.size(), dropList, dge);  
		
		Object obj = null;
		if (cell >= 0 && cell < getListModel().size()) {
			obj = getListModel().getElementAt(cell);
		}

		for (int i = 0; i < dropList.size(); i++) {
			// Dropping right before one of the dragged items would leave the order unchanged; the
			// event still fires so listeners learn the drop ended.
			if (dropList.get(i).equals(obj)) { // trying to drop before itself block!
				firePropertyChange(kDropHappend, null, dropInfo);
				return;
			}
		}

		int before = 0;
		// Counts dragged items that sit before the target index and so will shift it once they are
		// removed.
		for (int i = 0; i < dropList.size(); i++) {
			int index = getListModel().indexOf(dropList.get(i));
			if (index >= 0 && index < cell)
				before++;
		}

		// removeElement drops the first element equal to each item; items from another list are
		// not found and are simply inserted below.
		delete(dropList.toArray());
		
		// The insert index is shifted back by the number of dragged items that sat before the
		// target, because deleting them moved the later cells forward. For example, if
		// items 1 and 2 are dropped on the left half of cell 5, the index is 5 - 2 = 3, which
		// lands them just before the old cell 5.
		add(toProviders(dropList.toArray()), cell - before);
		
		int oldSortorder = sortingOrder;
		// A manual reorder ends any automatic sort; with the comparator cleared, this call's
		// sort() does nothing.
		setComparator(kSortManual);
		firePropertyChange(kSortOrderChanged, oldSortorder, sortingOrder);
		
		firePropertyChange(kDropHappend, null, dropInfo);
		
		firePropertyChanged();
		repaint();
	}

	private int getDropedOverIndex(Point pt) {
		for (int i = 0; i < getListModel().size(); i++) {
			if (getCellBounds(i, i).contains(pt))
				return i;
		}
		return -1;
	}

	/**
	 * A point in the left half of cell i means before i, and a point in the right half means
	 * before i+1. For example, for a cell at x 400 with width 120, x 430 gives i and x 500 gives
	 * i+1.
	 */
	private int getDropBeforIndex(Point pt) {
		for (int i = 0; i < getListModel().size(); i++) {
			if (getCellBounds(i, i).contains(pt)) {
				Rectangle r = getCellBounds(i, i);
				int result = ((r.x + r.width / 2) > pt.x ? i : i + 1);

				if (result > getListModel().size())
					result = -1;

				return result;
			}
		}
		return -1;
	}

	private Object[] toProviders(Object[] items) {
		Object[] result = new Object[items.length];
		for (int i = 0; i < items.length; i++) {
			// Plain Files are wrapped as RotatedFile; everything else, providers included, is kept
			// as it is.
			if (!(items[i] instanceof FileProvider) && items[i] instanceof File)
				result[i] = new RotatedFile((File) items[i]);
			else
				result[i] = items[i];
		}
		return result;
	}

	/**
	 * A negative index appends each item; otherwise the items go in order starting at the index.
	 */
	public void add(Object[] items, int at) {
		for (int i = 0; i < items.length; i++) {
			if (at < 0)
				getListModel().addElement(items[i]);
			else
				getListModel().add(at + i, items[i]);
		}
	}

	public void delete(final Object[] items) {
		for (int i = 0; i < items.length; i++) {
			getListModel().removeElement(items[i]);
		}
	}

	/**
	 * After deleting, the selection moves to the entry before the first deleted one, clamped to
	 * the end. For example, deleting index 3 of 10 leaves 9 items and selects 2, and deleting
	 * index 9 selects 8. An index of 0 or -1 selects 0.
	 */
	public void deleteSelected() {
		int seelctedIndex = getSelectedIndex();

		Object[] selected = getSelectedValues();

		delete(selected);

		if (seelctedIndex > 0 && seelctedIndex < getModel().getSize())
			setSelectedIndex(seelctedIndex - 1);
		else if (seelctedIndex > 0)
			setSelectedIndex(getModel().getSize() - 1);
		else
			setSelectedIndex(0);

		repaint();

		firePropertyChanged();
	}

	private void suspendDataListner() {
		getListModel().removeListDataListener(listDataListener);
	}

	private void resumeDataListner() {
		getListModel().addListDataListener(listDataListener);
	}

	/**
	 * The data listener is detached while every slot is overwritten, so set() does not fire
	 * contentsChanged once per element. A single kUpdateList follows instead. The model must hold
	 * only FileProviders, or copyInto throws.
	 */
	private void sort() {

		if (comparator != null) {
			suspendDataListner();

			FileProvider[] objects = new FileProvider[getListModel().size()];

			getListModel().copyInto(objects);

			Arrays.sort(objects, comparator);

			for (int i = 0; i < getListModel().size(); i++) {
				getListModel().set(i, objects[i]);
			}

			resumeDataListner();

			firePropertyChanged();
			
			firePropertyChange(kSortOrderChanged, -1, sortingOrder);
		}
	}

	public void propertyChange(final PropertyChangeEvent evt) {
		// The new value must be an Integer sort index.
		if (evt.getPropertyName().equalsIgnoreCase(kSortOrderChanged))
			setComparator(((Integer) evt.getNewValue()).intValue());
		else if (evt.getPropertyName().equalsIgnoreCase(kThumbSizeChanged)) {
			// The new value must be a Double thumbnail size.
			ImagePanel.setScreenSize(((Double) evt.getNewValue())
					.doubleValue());
			
			// Setting 32 and then -1 makes each setter see a real change even when the fixed sizes
			// were already -1. With -1, JList sizes the cells from the renderer again at the new
			// thumbnail size.
			setFixedCellWidth(32);
			setFixedCellHeight(32);
			
			setFixedCellWidth(-1);
			setFixedCellHeight(-1);
		} else if (evt.getPropertyName().equalsIgnoreCase(kRemoveImages)) {
			List list = ((List) evt.getNewValue());
			delete(list.toArray());

			repaint();
			firePropertyChanged();
		}
	}

	public void firePropertyChanged() {
		firePropertyChange(kUpdateList, false, true);
	}

	/**
	 * The repaint is deferred to the event thread, and an index without bounds, such as -1, is
	 * skipped.
	 */
	public void repaintCell(final int index) {
		if (list != null) {
			final Rectangle bounds = list.getCellBounds(index, index);
			if (bounds != null) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						list.repaint(bounds);
					}
				});
			}
		}
	}

	public int getCurrentMouseOverCell() {
		return curentMouseOver;
	}

	public void reLoadImages(List<FileProvider> fileList) {
		getListModel().clear();

		loadImages(fileList);
	}

	/**
	 * Accepts FileProviders and Files. Other objects, missing files and unsupported image types
	 * are skipped.
	 */
	public void loadImages(List fileList) {
		for (int i = 0; i < fileList.size(); i++) {
			FileProvider provider = null;
			Object obj = fileList.get(i);
			
			if (obj instanceof FileProvider)
				provider = ((FileProvider) fileList.get(i));
			else if (obj instanceof File)
				provider = new RotatedFile((File) obj);
			
			if (provider != null && provider.getFile().exists()
					&& Imaging.isSupportedImageType(provider.getFile()))
				getListModel().addElement(provider);
		}
	}

	/**
	 * A snapshot: changing the returned Vector does not change the model.
	 */
	public Vector getList() {
		Vector result = new Vector();
		for (int i = 0; i < getListModel().size(); i++) {
			result.add(getListModel().get(i));
		}
		return result;
	}

	/**
	 * Unlike JList's own lookup, which falls back to the nearest cell, this returns -1 unless the
	 * point lies inside a cell shrunk by offset pixels on every side.
	 */
	public int locationToIndex(Point pt, int offset) {
		for (int i = 0; i < getListModel().size(); i++) {
			Rectangle r = getCellBounds(i, i);
			r.grow(-offset, -offset);
			if (r.contains(pt)) {
				return i;
			}
		}
		return -1;
	}

	public int locationToIndex(Point pt) {
		return locationToIndex(pt, 0);
	}

	private static Comparator nameComparator = new Comparator() {
		// Only all-digit names are zero padded, so they compare by length first and then by digit.
		private String fudgeName(String name, int length) {
			// right justify and left pad names with 0s
			return StringUtils.isNumeric(name) ? StringUtils.leftPad(name,
					length, "0") : name;
		}

		public int compare(Object o1, Object o2) {
			String name1 = ImageUtils.getFileName(((FileProvider) o1).getFile()
					.getName());
			String name2 = ImageUtils.getFileName(((FileProvider) o2).getFile()
					.getName());
			// With names img9 and img10, the first difference is at 3. The prefix img is all
			// letters and is cut from both names, leaving 9 and 10. 9 is padded to 09, and 09
			// sorts before 10.
			int diff = StringUtils.indexOfDifference(name1, name2);

			if (diff > 0) {
				// strip alpha prefix from names, then pad numbers
				String alfa = name1.substring(0, diff);
				// Trailing non-letters are trimmed from the shared prefix, so only a leading run
				// of letters is removed.
				while (alfa.length() > 0 && !StringUtils.isAlpha(alfa))
					alfa = alfa.substring(0, alfa.length() - 1);

				if (alfa.length() > 0) {
					name1 = name1.substring(alfa.length());
					name2 = name2.substring(alfa.length());
				}
			}
			int length = Math.max(name1.length(), name2.length());
			// Only the shorter name is padded; equal lengths compare unchanged, ignoring case.
			if (name1.length() < length) {
				name1 = fudgeName(name1, length);
			} else if (name2.length() < length) {
				name2 = fudgeName(name2, length);
			}
			return name1.toLowerCase().compareTo(name2.toLowerCase());
		}
	};

	private static Comparator dateComparator = new Comparator() {
		public int compare(Object o1, Object o2) {
				// Two regular files compare by their best metadata date. Two non-files are equal,
				// and a regular file sorts before a non-file.
				if (((FileProvider) o1).getFile().isFile()
						&& ((FileProvider) o2).getFile().isFile()) {
					Date d1 = ImageMetadata.getBestDate(((FileProvider) o1)
							.getFile());
					Date d2 = ImageMetadata.getBestDate(((FileProvider) o2)
							.getFile());
					return d1.compareTo(d2);
				} else if (((FileProvider) o1).getFile().isFile() == ((FileProvider) o2)
						.getFile().isFile())
					return 0;
				else
					return (((FileProvider) o1).getFile().isFile()) ? -1 : 1;
		}
	};

	public Comparator getComparator() {
		return comparator;
	}

	/**
	 * Returns null for kSortManual and for any unknown index.
	 */
	public static Comparator getComparator(int comparatorIndex) {

		if (comparatorIndex == kortByFileName)
			return nameComparator;
		else if (comparatorIndex == kDortByDateOld2new)
			return dateComparator;

		return null;
	}

	/**
	 * Any index other than the two sort orders clears the comparator, and the list then keeps its
	 * order.
	 */
	public void setComparator(int comparatorIndex) {
		sortingOrder = comparatorIndex;
		if (comparatorIndex == kortByFileName) {
			setComparator(nameComparator);
		} else if (comparatorIndex == kDortByDateOld2new) {
			setComparator(dateComparator);
		} else {
			setComparator(null);
		}

		sort();
	}

	public void setComparator(Comparator comparator) {
		this.comparator = comparator;
	}

	/**
	 * Climbs the parents to the nearest Window; gives null when the list is not in one.
	 */
	private Window getFrame() {
		Container c = this.getParent();
		while (c != null) {
			if (c instanceof Window)
				return (Window) c;
			c = c.getParent();
		}
		return null;
	}

	public boolean isShowVisualFeedback() {
		return showVisualFeedback;
	}

	public void setShowVisualFeedback(boolean showVisualFeedback) {
		this.showVisualFeedback = showVisualFeedback;
	}

	public String[] getCellNameOverlay() {
		return cellNameOverlay;
	}

	public void setCellNameOverlay(String[] cellNameOverlay) {
		this.cellNameOverlay = cellNameOverlay;
	}

	private DragGestureEvent getLastDragGestureEvent() {
		return lastDragGestureEvent;
	}

	private void setLastDragGestureEvent(DragGestureEvent lastDragGestureEvent) {
		this.lastDragGestureEvent = lastDragGestureEvent;
	}

	public boolean isShowDeleteSignOnImages() {
		return showDeleteSignOnImages;
	}

	public void setShowDeleteSignOnImages(boolean showDeleteSignOnImages) {
		this.showDeleteSignOnImages = showDeleteSignOnImages;
	}

	
}
