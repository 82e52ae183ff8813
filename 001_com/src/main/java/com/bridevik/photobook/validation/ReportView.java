/*
 * Shows the results of a book validation as a sortable table inside an internal frame of the main
 * window. constructView turns each PageValidationStruct in the ValidationResults into a
 * five-element row array stored in items, then builds the frame. The inner table model reads those
 * arrays, a TableSorter subclass orders them, and per-column renderers draw a level icon, a page
 * label, a description, a thumbnail and a go-to button. display, hide, reset and the close button
 * show or hide the frame and keep the isVisible flag in step; the frame listener also clears that
 * flag when the frame closes.
 */
package com.bridevik.photobook.validation;

import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.dordefen.shared.util.MyGeometry2;
import com.bridevik.Messages;
import com.bridevik.imaging.Imaging;
import com.bridevik.photobook.Environment;
import com.bridevik.photobook.ui.MainWindow;
import com.bridevik.photobook.util.TableSorter;
import com.bridevik.photobook.validation.validator.Validator;
import com.bridevik.platform.ApplicationSupport;
import com.bridevik.porting.Porting;
import com.bridevik.swing.ImageView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Calls to the two update methods do nothing, so the table shows only the results given to
 * constructView.
 */
public class ReportView extends BookValidatorView implements InternalFrameListener {
	/**
	 * Set by display and cleared by hide, reset, the Close button and the closing and closed frame
	 * events; isVisible() reports this flag, not the frame's own visibility.
	 */
	protected boolean isVisible = false;
	protected int uiWidth = 660;
	/**
	 * Read once from the desktop height in the constructor. It is used both for the frame bounds
	 * and for the table's preferred viewport height, so a later desktop resize does not change it.
	 */
	protected int uiHeight = 0;
	/**
	 * Each row holds, in index order, the level (Integer), the page number (Integer), a
	 * ProblemDescStruct, a File or null, and the page number as a String. The order must match
	 * colNames and ReportTableModel.getColumnClass.
	 */
	protected List<Object[]> items;
	private String[] colNames = { Messages.getString("VALIDATOR_REPORT_LEVEL"),
																Messages.getString("VALIDATOR_REPORT_PAGE_NUM"),
																Messages.getString("VALIDATOR_REPORT_PROBLEM"),
																Messages.getString("VALIDATOR_REPORT_PICTURE"),
																Messages.getString("VALIDATOR_REPORT_GOTO") };
	private JInternalFrame reportFrame;
	protected MainWindow window = null;

	public ReportView(MainWindow window) {
		this.window = window;
		this.uiHeight = window.getUIContext().getDesktop().getHeight();
	}
	
	@Override
	public void constructView(ValidationResults problems) {
		processReportData(problems);
		makeUI();
	}
	
	@Override
	public void update(int pageNum, Vector<PageValidationStruct> updates) {
		// ignore, we don't support live updates in this view
	}

	@Override
	public void update(int numOfPages, ValidationResults problems) {
		// ignore, we don't support live updates in this view
	}

	@Override
	public void reset() {
		// reportFrame is used without a null check, so reset and hide must only be called after
		// the frame has been built by constructView or display.
		if (!this.reportFrame.isClosed()) {
			this.reportFrame.setVisible(false);
		}
		// JInternalFrame.dispose leaves the frame closed, so the next display call builds a new
		// frame through makeUI.
		this.reportFrame.dispose();
		
		this.isVisible = false;
	}

	@Override
	public void hide() {
		if (!this.reportFrame.isClosed()) {
			this.reportFrame.setVisible(false);
		}
		this.isVisible = false;
	}

	@Override
	public void display() {
		// A missing or closed frame is rebuilt from the current items, and the recursive call then
		// takes the else branch because the new frame is not closed. items must already have been
		// filled by constructView.
		if ((this.reportFrame == null) || this.reportFrame.isClosed()) {
			makeUI();
			display();
		} else {
			center(reportFrame);
			// The frame is added on layer 1 at every display. Adding a component that already has
			// a parent removes it from that parent first, so repeated calls do not stack copies.
			this.window.getUIContext().getLayeredPane().add(reportFrame, new Integer(1));
			this.reportFrame.setVisible(true);
			// setSelected can throw PropertyVetoException; it is ignored so the frame is still
			// shown, just without focus.
			try {
				this.reportFrame.setSelected(true);
			} catch (Exception e) {
				// do nothing
			}
		}
		this.isVisible = true;
	}

	@Override
	public boolean isVisible() {
		return this.isVisible;
	}
	
	private void center(JInternalFrame frame) {
		MyGeometry2 geom = new MyGeometry2();
		// The parent rectangle is built only from the window size, with its origin at 0,0, so the
		// resulting location is relative to the window.
		Rectangle parentBounds = new Rectangle(window.getWindow().getSize());
		Rectangle centerBounds = geom.centerOn(frame.getBounds(), parentBounds);
		frame.setLocation(centerBounds.getLocation());
	}
	
	private void processReportData(ValidationResults problems) {
		// A fresh list on every call, so constructView replaces any rows from an earlier run
		// instead of adding to them.
		items = new Vector<Object[]>();
	  for (Iterator<PageValidationStruct> it = problems.getAll().iterator(); it.hasNext();) {
	  	PageValidationStruct problem = it.next();
	  	items.add(processProblem(problem));
	  }
	}

	/**
	 * Example: a problem with code 6 on page 3 gives [level, 3, description ending in its DPI, the
	 * file, "3"]. For codes outside 5 to 8 the picture slot is null.
	 */
	private Object[] processProblem(PageValidationStruct problem) {
		Object[] result = new Object[5];
		result[0] = problem.getLevel();
		result[1] = problem.getPageNumber();
		result[2] = makeProblemDescription(problem);
		// only resolution problems show the picture
		if ((problem.getProblem() == 5)
					|| (problem.getProblem() == 6)
					|| (problem.getProblem() == 7)
					|| (problem.getProblem() == 8)) {
			result[3] = problem.getFile();
		} else {
			result[3] = null;
		}
		// Kept as a String because the go-to button uses it as its action command, and
		// actionPerformed parses it back.
		result[4] = String.valueOf(problem.getPageNumber());
		return result;
	}

	private ProblemDescStruct makeProblemDescription(PageValidationStruct problem) {
		String s = Validator.getProblemDescription(problem.getProblem());
		// resolution problems carry the DPI value as additional info
		if ((problem.getProblem() == 5)
				|| (problem.getProblem() == 6)
				|| (problem.getProblem() == 7)
				|| (problem.getProblem() == 8)) {
			// Assumes getAdditionalInfo holds an Integer for these codes; a value of 150 turns the
			// text into "<description>: 150 DPI".
			s += ": " + ((Integer)problem.getAdditionalInfo()).toString() + " DPI";
		}
		// The second line of the description is the absolute path of the file, or null when the
		// problem has no file.
		String f = null;
		if (problem.getFile() != null) {
			f = problem.getFile().getAbsolutePath();
		}
		return new ProblemDescStruct(s, f);
	}

	protected JTable makeTable() {
		// The JTable's model is the sorter, which wraps the real model, so view rows are reached
		// through the sorter's ordering.
		AbstractTableModel model = new ReportTableModel();
		ReportTableSorter sorter = new ReportTableSorter(model);
		// Installs the header click handler below and starts with the page number column (1) at
		// sorting status 1.
		sorter.init();
		JTable table = new JTable(sorter);
		sorter.setTableHeader(table.getTableHeader());

		table.setRowSelectionAllowed(false);
		table.getTableHeader().setReorderingAllowed(false);
		table.setPreferredScrollableViewportSize(new Dimension(this.uiWidth, this.uiHeight));

		// set custom cell renderers
		table.getColumnModel().getColumn(0).setCellRenderer(new LevelCellRenderer());
		table.getColumnModel().getColumn(1).setCellRenderer(new PageNumberCellRenderer());
		table.getColumnModel().getColumn(2).setCellRenderer(new ProblemDescriptionCellRenderer());
		table.getColumnModel().getColumn(3).setCellRenderer(new ImageViewCellRenderer());
		table.getColumnModel().getColumn(4).setCellRenderer(new GoToPageCellRenderer());		
		// The same class also serves as the editor: the renderer only paints the button, while the
		// editor returns a live button that can receive the click.
		table.getColumnModel().getColumn(4).setCellEditor(new GoToPageCellRenderer());

		// 72 pixels matches the 72x72 thumbnails and the fixed 72-pixel level, image and go-to
		// columns.
		table.setRowHeight(72);
		table.setRowMargin(4);
		table.getColumnModel().setColumnMargin(4);

		// set column widths
		// level
		table.getColumnModel().getColumn(0).setPreferredWidth(72);
		table.getColumnModel().getColumn(0).setMinWidth(72);
		table.getColumnModel().getColumn(0).setMaxWidth(72);
		table.getColumnModel().getColumn(0).setResizable(false);

		// page number
		table.getColumnModel().getColumn(1).setPreferredWidth(64);
		table.getColumnModel().getColumn(1).setMinWidth(64);
		table.getColumnModel().getColumn(1).setMaxWidth(64);
		table.getColumnModel().getColumn(1).setResizable(false);

		// problem description
		table.getColumnModel().getColumn(2).setPreferredWidth(380);
		table.getColumnModel().getColumn(2).setMinWidth(380);
		table.getColumnModel().getColumn(2).setResizable(true);

		// image
		table.getColumnModel().getColumn(3).setPreferredWidth(72);
		table.getColumnModel().getColumn(3).setMinWidth(72);
		table.getColumnModel().getColumn(3).setMaxWidth(72);
		table.getColumnModel().getColumn(3).setResizable(false);

		// goto button
		table.getColumnModel().getColumn(4).setPreferredWidth(72);
		table.getColumnModel().getColumn(4).setMinWidth(72);
		table.getColumnModel().getColumn(4).setMaxWidth(72);
		table.getColumnModel().getColumn(4).setResizable(false);
		return table;
	}
	
	protected void makeUI() {
		this.reportFrame = new JInternalFrame(Messages.getString("VALIDATOR_REPORT_TITLE"));
		this.reportFrame.setBounds(0, 0, this.uiWidth, this.uiHeight);
		this.reportFrame.setClosable(true);
		this.reportFrame.setResizable(true);
		this.reportFrame.addInternalFrameListener(this);
	  this.reportFrame.putClientProperty("JInternalFrame.isPalette", Boolean.FALSE);
		JScrollPane scroller = JFactory.newJScrollPane();
		scroller.setOpaque(false);
		scroller.getViewport().add(makeTable());
		this.reportFrame.getContentPane().add(scroller, BorderLayout.CENTER);
		this.reportFrame.getContentPane().add(makeInstructions(), BorderLayout.NORTH);
		this.reportFrame.getContentPane().add(makeButtons(), BorderLayout.SOUTH);
		try {
			// Platform value 1 gets no frame icon. Any failure while loading the branding image is
			// only logged, so the frame is still built.
			if (Porting.getPorting().getPlatform() != 1) {
				this.reportFrame.setFrameIcon(new ImageIcon(Imaging.getBufferedImage(
						ApplicationSupport.getWindowBrandingFile())));
			}
		} catch (Throwable e) {
			Debug.debug(e);
		}
		// pack resizes the frame to its preferred size, replacing the width and height set by
		// setBounds; the table viewport asks for uiWidth by uiHeight.
		this.reportFrame.pack();
	}
	
	private JPanel makeInstructions() {
		JPanel result = JFactory.newJPanel();
		result.setLayout(new BorderLayout());
		result.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 0));

		StringBuffer sb = new StringBuffer();
		sb.append(Messages.getString("VALIDATOR_REPORT_MSG1"));
		// Puts the two instruction messages on separate lines of the static text area.
		sb.append(Environment.NEWLINE);
		sb.append(Messages.getString("VALIDATOR_REPORT_MSG2"));

		JTextArea message = JFactory.newStaticJTextArea();
		message.setText(sb.toString());
		result.add(message, BorderLayout.WEST);
		
		return result;
	}
	
	private JPanel makeButtons() {
		JPanel result = JFactory.newJPanel();
		result.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
		
		JButton close = JFactory.newJButton(Messages.getString("ACTION_CLOSE"), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only hides the frame and does not dispose it, so the next display call finds an
				// open frame and reuses it.
				ReportView.this.reportFrame.setVisible(false);
				ReportView.this.isVisible = false;
			}
		});
		
		result.add(close);
		return result;
	}
	
	private class ReportTableModel extends AbstractTableModel {
		@Override
		public String getColumnName(int col) {
			return colNames[col];
		}

		public int getRowCount() {
			return items.size();
		}

		public int getColumnCount() {
			return colNames.length;
		}

		/**
		 * Returns the matching element of the stored row array; a column outside 0 to 4 gives
		 * null.
		 */
		public Object getValueAt(int row, int column) {
			switch (column) {
				case 0: return items.get(row)[0];
				case 1: return items.get(row)[1];
				case 2: return items.get(row)[2];
				case 3: return items.get(row)[3];
				case 4: return items.get(row)[4];
				default: return null;
			}
		}
		
		@Override
		public boolean isCellEditable(int row, int col) {
			// Only the go-to column is editable, so a click there installs the button editor. No
			// setValueAt override exists, so AbstractTableModel's empty default drops any edited
			// value.
			if (col == 4)
				return true;
			else
				return false;
		}
		
		@Override
		public Class<?> getColumnClass(int colIndex) {
			// A column index outside 0 to 4 leaves the class null.
			Class result = null;
			switch (colIndex) {
				case 0: result = Integer.class; break;
				case 1: result = Integer.class; break;
				case 2: result = ProblemDescStruct.class; break;
				case 3: result = File.class; break;
				case 4: result = String.class; break;
			}
			return result;
		}
	}
	
	private class ReportTableSorter extends TableSorter {
		public ReportTableSorter() {
			super();
		}
		
		public ReportTableSorter(TableModel tableModel) {
			super(tableModel);
		}
		
		public ReportTableSorter(TableModel tableModel, JTableHeader tableHeader) {
			super(tableModel, tableHeader);
		}
		
		public void init() {
			setMouseListener(new ReportTableSorter.MouseHandler());
			setSortingStatus(1, 1);
		}
		
		protected class MouseHandler extends MouseAdapter {
			@Override
			public void mouseClicked(MouseEvent e) {
				JTableHeader h = (JTableHeader)e.getSource();
				TableColumnModel columnModel = h.getColumnModel();
				int viewColumn = columnModel.getColumnIndexAtX(e.getX());
				int column = columnModel.getColumn(viewColumn).getModelIndex();
				// Clicks on the description, image and go-to columns are ignored, so only the
				// level and page columns sort.
				if (column != -1) {
					// prevent sorting by problem description, image and goto columns
					if ((column != 2) && (column != 3) && (column != 4)) {
						int status = getSortingStatus(column);
						// The status is read before cancelSorting, so it still advances from this
						// column's earlier state. A click without Ctrl clears the sorting on all
						// other columns, while Ctrl-click adds this column to the existing sort.
						if (!e.isControlDown()) {
							cancelSorting();
						}
						// Cycle the sorting status; shift reverses the direction.
						status = status + (e.isShiftDown() ? -1 : 1);
						// Plain clicks cycle 0 → 1 → -1 → 0; for example, from 1 the step gives 2,
						// and (2+4)%3-1 = -1. Shift clicks cycle 0 → -1 → 1 → 0.
						status = (status + 4) % 3 - 1; // signed mod, returning {-1, 0, 1}
						setSortingStatus(column, status);
					}
				}
			}
		}
	}
	
	private class LevelCellRenderer extends DefaultTableCellRenderer {
		public LevelCellRenderer() {
			super();
		}
	
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			// Builds a new label on every paint from the Integer in column 0.
			return makeLevelLabel(((Integer)value).intValue());
		}
		
		private JLabel makeLevelLabel(int level) {
			JLabel result = new JLabel();
			String iconName = null;
			
			// Picks the icon file and colors for levels 1 to 3. Foreground and background are set
			// to the same fill color.
			switch (level) {
		  	case 1:
		  		// information
		  		iconName = "information.png";
		  		result.setBackground(infoFill);
		  		result.setForeground(infoFill);
		  		result.setBorder(BorderFactory.createLineBorder(infoBorder, 1));
		  		break;
		  	case 2:
		  		// warning
		  		iconName = "error.png";
		  		result.setBackground(warningFill);
		  		result.setForeground(warningFill);
		  		result.setBorder(BorderFactory.createLineBorder(warningBorder, 1));
		  		break;
		  	case 3:
		  		// critical
		  		iconName = "exclamation.png";
		  		result.setBackground(errorFill);
		  		result.setForeground(errorFill);
		  		result.setBorder(BorderFactory.createLineBorder(errorBorder, 1));
		  		break;
			}
			
			result.setIcon(makeIcon(iconName));
			// JLabel is not opaque by default, and without this the fill background would not be
			// painted.
			result.setOpaque(true);
			result.setHorizontalAlignment(SwingConstants.CENTER);
			return result;
		}
	}
	
	private class PageNumberCellRenderer extends DefaultTableCellRenderer {
		public PageNumberCellRenderer() {
			super();
		}
		
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
																									 int row, int column) {
			return makePageNumberLabel(((Integer)value).intValue());
		}
		
		private JLabel makePageNumberLabel(int pageNumber) {
			StringBuffer sb = new StringBuffer();
			sb.append("<html><center>");
			String s = String.valueOf(pageNumber);
			// Page 0 is shown as the front cover, page 1000 as the back cover, and any other value
			// as its number. The HTML wrapper centers the text and lets a longer cover label wrap.
			if (pageNumber == 0)
				s = Messages.getString("VALIDATOR_REPORT_FRONT_COVER");
			else if (pageNumber == 1000)
				s = Messages.getString("VALIDATOR_REPORT_BACK_COVER");
			sb.append(s);
			sb.append("</center></html>");
			return new JLabel(sb.toString(), SwingConstants.CENTER);
		}
	}

	private class ProblemDescriptionCellRenderer extends DefaultTableCellRenderer {
		public ProblemDescriptionCellRenderer() {
			super();
		}
	
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			// A new panel is built on each paint: a bold problem title above a gray text area with
			// the file path, which may be null.
			JPanel result = new JPanel();
			result.setLayout(new BorderLayout());
			ProblemDescStruct struct = (ProblemDescStruct) value;
			JLabel label = new JLabel(struct.problem);
			label.setBorder(new EmptyBorder(0, 4, 0, 0));
			Font font = label.getFont();
			font = font.deriveFont(Font.BOLD);
			label.setFont(font);
			JTextArea desc = JFactory.newJTextArea(struct.desc);
			desc.setOpaque(true);
			desc.setBackground(Porting.getPortingUI().getUISettings().getLightestGrayColor());
			result.add(label, BorderLayout.NORTH);
			result.add(desc, BorderLayout.CENTER);
			return result;
		}
	}
	
	private class ImageViewCellRenderer extends DefaultTableCellRenderer {
		public ImageViewCellRenderer() {
			super();
		}
	
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			ImageView result = new ImageView();
			result.setSize(new Dimension(72, 72));
			// Rows with no picture, which includes every problem code outside 5 to 8, get an empty
			// ImageView.
			if (value != null)
				result.setFile((File) value, 0);
			return result;
		}
	}

	private class GoToPageCellRenderer extends AbstractCellEditor 
		implements TableCellRenderer, TableCellEditor, ActionListener {
		/**
		 * One button per instance serves every row, both for painting and for editing.
		 */
		JButton button = null;
		
		public GoToPageCellRenderer() {
			button = makeGoToButton();
			button.addActionListener(this);
		}
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			return button;
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			// Stores the edited row's page number string, from column 4, so the click handler
			// knows which page to open.
			button.setActionCommand((String)value);
			return button;
		}

		public Object getCellEditorValue() {
			return button.getActionCommand();
		}

		public void actionPerformed(ActionEvent e) {
			// Example: an action command of "12" selects page 12 in the book browser and scrolls
			// it into view. fireEditingStopped then ends the edit, so the table stops using the
			// button as a live editor.
			int pageNum = Integer.parseInt(button.getActionCommand());
			window.getTopPanel().getBrowseBookPanel().setSelectedPage(pageNum);
			window.getTopPanel().getBrowseBookPanel().ensurePageIsVisible(pageNum);
			fireEditingStopped();
		}

		private JButton makeGoToButton() {
			JButton button = new JButton();
			button.setIcon(makeIcon("page_go.png"));
			button.setEnabled(true);
			return button;
		}
	}
	
	private ImageIcon makeIcon(String iconName) {
		ImageIcon icon = new ImageIcon();
		// Loads the icon by path from the application resource folder; a missing file gives an
		// ImageIcon with no image.
		File file = new File(ApplicationSupport.getResourceFolder(), iconName);
		if (file != null) {
			icon = new ImageIcon(file.getAbsolutePath());
		}
		return icon;
	}
	
	/**
	 * Carries the column 2 text: problem is the bold title, and desc is the file path or null.
	 */
	private class ProblemDescStruct {
		public String problem;
		public String desc;
		
		public ProblemDescStruct(String problem, String desc) {
			this.problem = problem;
			this.desc = desc;
		}
	}

	public void internalFrameOpened(InternalFrameEvent e) {/*nothing*/}
	/**
	 * Both the closing and the closed events clear the flag, so isVisible becomes false however
	 * the frame is shut.
	 */
	public void internalFrameClosing(InternalFrameEvent e) {this.isVisible = false;}
	public void internalFrameClosed(InternalFrameEvent e) {this.isVisible = false;}
	public void internalFrameIconified(InternalFrameEvent e) {/*nothing*/}
	public void internalFrameDeiconified(InternalFrameEvent e) {/*nothing*/}
	public void internalFrameActivated(InternalFrameEvent e) {/*nothing*/}
	public void internalFrameDeactivated(InternalFrameEvent e) {/*nothing*/}
}
