/*
 * Presents another TableModel's rows reordered by a list of sorted columns, without changing the
 * wrapped model. Value reads and edits go through modelIndex, which maps a view row to a model row
 * through the lazily built viewToModel array. Setting a sort status, cancelling sorting, swapping
 * the model or any change event from the model drops that array, so the next read rebuilds it.
 * Change events from the wrapped model are passed on as whole-table changes, because under a
 * sorted order the original row ranges no longer match the view rows.
 */
package com.bridevik.photobook.util;

import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * A table model that shows the rows of another model sorted on one or more columns. Each column
 * has a sorting status: 1 ascending, -1 descending, 0 not sorted; columns set earlier take
 * precedence. A mouse listener given with setMouseListener is put on the table header.
 */
public class TableSorter extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	public static final int DESCENDING = -1;
	public static final int NOT_SORTED = 0;
	public static final int ASCENDING = 1;

	protected TableModel tableModel;
	private JTableHeader tableHeader;
	private MouseListener mouseListener;
	/** Sorted columns in order of precedence: {column, status}. */
	private List<int[]> sortingColumns = new ArrayList<int[]>();
	/** view row -> model row, null when it has to be rebuilt. */
	private Integer[] viewToModel = null;

	private TableModelListener modelListener = new TableModelListener() {
		public void tableChanged(TableModelEvent e) {
			viewToModel = null;
			// A header-row event keeps its meaning as a structure change; any other event is
			// reported as covering rows 0 to the end.
			fireTableChanged(new TableModelEvent(TableSorter.this, e.getFirstRow() == TableModelEvent.HEADER_ROW
					? TableModelEvent.HEADER_ROW : 0, Integer.MAX_VALUE));
		}
	};

	public TableSorter() {
	}

	public TableSorter(TableModel tableModel) {
		setTableModel(tableModel);
	}

	public TableSorter(TableModel tableModel, JTableHeader tableHeader) {
		setTableModel(tableModel);
		setTableHeader(tableHeader);
	}

	public void setTableModel(TableModel model) {
		if (tableModel != null) {
			tableModel.removeTableModelListener(modelListener);
		}
		tableModel = model;
		if (tableModel != null) {
			tableModel.addTableModelListener(modelListener);
		}
		viewToModel = null;
		// The new model may have other columns, so listeners are told that the structure changed.
		fireTableStructureChanged();
	}

	public void setMouseListener(MouseListener listener) {
		// Removing the previous listener before adding the new one keeps at most this one listener
		// on the header.
		if (tableHeader != null && mouseListener != null) {
			tableHeader.removeMouseListener(mouseListener);
		}
		mouseListener = listener;
		if (tableHeader != null && mouseListener != null) {
			tableHeader.addMouseListener(mouseListener);
		}
	}

	public void setTableHeader(JTableHeader header) {
		if (tableHeader != null && mouseListener != null) {
			tableHeader.removeMouseListener(mouseListener);
		}
		tableHeader = header;
		if (tableHeader != null && mouseListener != null) {
			tableHeader.addMouseListener(mouseListener);
		}
	}

	public int getSortingStatus(int column) {
		for (int[] c : sortingColumns) {
			if (c[0] == column) {
				return c[1];
			}
		}
		return NOT_SORTED;
	}

	/**
	 * Any earlier entry for the column is removed and the new entry goes to the end, so the column
	 * then has the lowest precedence. For example, with [2 ascending, 0 descending],
	 * setSortingStatus(2, DESCENDING) gives [0 descending, 2 descending]. NOT_SORTED only removes
	 * the column.
	 */
	public void setSortingStatus(int column, int status) {
		for (Iterator<int[]> i = sortingColumns.iterator(); i.hasNext();) {
			if (i.next()[0] == column) {
				i.remove();
			}
		}
		if (status != NOT_SORTED) {
			sortingColumns.add(new int[] { column, status });
		}
		sortingChanged();
	}

	public void cancelSorting() {
		sortingColumns.clear();
		sortingChanged();
	}

	private void sortingChanged() {
		viewToModel = null;
		fireTableDataChanged();
		if (tableHeader != null) {
			tableHeader.repaint();
		}
	}

	public int modelIndex(int viewIndex) {
		return getViewToModel()[viewIndex];
	}

	private Integer[] getViewToModel() {
		if (viewToModel == null) {
			int rows = tableModel == null ? 0 : tableModel.getRowCount();
			Integer[] order = new Integer[rows];
			for (int i = 0; i < rows; i++) {
				order[i] = i;
			}
			// The identity order built above stays unchanged when no column is sorted.
			if (!sortingColumns.isEmpty()) {
				Arrays.sort(order, new Comparator<Integer>() {
					public int compare(Integer r1, Integer r2) {
						for (int[] c : sortingColumns) {
							int cmp = compareValues(tableModel.getValueAt(r1, c[0]), tableModel.getValueAt(r2, c[0]));
							if (cmp != 0) {
								return c[1] == DESCENDING ? -cmp : cmp;
							}
						}
						// Rows that are equal on every sorted column keep their model order, also
						// under DESCENDING, because only the value comparisons are reversed.
						return r1 - r2;
					}
				});
			}
			viewToModel = order;
		}
		return viewToModel;
	}

	@SuppressWarnings("unchecked")
	private static int compareValues(Object o1, Object o2) {
		// null sorts before any value. Values of unlike or non-Comparable classes compare by their
		// toString text, so Integer 10 and String "9" order as "10" < "9".
		if (o1 == null) {
			return o2 == null ? 0 : -1;
		}
		if (o2 == null) {
			return 1;
		}
		if (o1 instanceof Comparable && o1.getClass().isInstance(o2)) {
			return ((Comparable<Object>) o1).compareTo(o2);
		}
		return o1.toString().compareTo(o2.toString());
	}

	public int getRowCount() {
		return tableModel == null ? 0 : tableModel.getRowCount();
	}

	public int getColumnCount() {
		return tableModel == null ? 0 : tableModel.getColumnCount();
	}

	public String getColumnName(int column) {
		return tableModel.getColumnName(column);
	}

	public Class<?> getColumnClass(int column) {
		return tableModel.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column) {
		// row is a view row, so it is mapped to the model row before delegating, as in getValueAt
		// and setValueAt.
		return tableModel.isCellEditable(modelIndex(row), column);
	}

	public Object getValueAt(int row, int column) {
		return tableModel.getValueAt(modelIndex(row), column);
	}

	public void setValueAt(Object value, int row, int column) {
		tableModel.setValueAt(value, modelIndex(row), column);
	}
}
