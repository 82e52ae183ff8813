package com.bridevik.calendar.calendar;

import com.dordefen.shared.swing.GridLayout2;
import com.dordefen.shared.swing.SwingTools;
import com.dordefen.shared.swing.safe.JFactory;
import com.dordefen.shared.util.Debug;
import com.bridevik.Messages;
import com.bridevik.calendar.template.CalTemplate;
import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.TabFile;
import com.bridevik.framework.utils.PrivateLabelManager;
import com.bridevik.imaging.Imaging;
import com.bridevik.porting.Porting;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

/**
 *      This dialog allows users to select a calendar template.
 *
 */
public class CalendarTemplateDialog extends BaseDialog {

	private final JTextArea Description = JFactory.newStaticJTextArea();
	private final JTabbedPane fTabbedPane = JFactory.newJTabbedPane();
	JList [] fLists;
	String [] fCategories;
	String [] fCategoriesCodes;
	String [] fDescriptionss;
	JComboBox templatemenu;

	/**
	 * Create this dialog.
	 * @param parent parent frame
	 */
	public CalendarTemplateDialog(JFrame parent) {
		this(parent, null);
	}


	/**
	 * Create this dialog.
	 * @param parent parent frame
	 * @param current_template filename of current template
	 */
	public CalendarTemplateDialog(JFrame parent, String current_template) {
		this(parent, current_template, false,null);
	}



	/**
	 * Create this dialog.
	 * @param parent parent frame
	 * @param current_template filename of current template
	 * @param locked_at_current_category if set, then the current_template's template category will be the
	 * 		  only template switching allowed.
	 * @param templateNames list of template file names that should be removed from the dialog
	 */
	public CalendarTemplateDialog(JFrame parent, String current_template, boolean locked_at_current_category, final String templateNames[]) {
		super(parent);
		// Setup the UI
		final JPanel root_panel = JFactory.newJPanel();
		Container container = getContentPane();
		container.setLayout(new BorderLayout(3,3));
		root_panel.setLayout(new BorderLayout(2,2));
		container.add("Center", root_panel);
		root_panel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

		// Setup the bottom panel (OK and Cancel buttons)
		JPanel panel = JFactory.newJPanel();
		panel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
		root_panel.add("South", panel);

		// Only names ending in ".cal" go into the combo box, in the order listFiles returns them.
		File calTemplates= Environment.getCalTtemplatesFolder();
		Vector items=new Vector();       
		File fullTemplates[]=calTemplates.listFiles();
		for(int i=0;i<fullTemplates.length;i++) {
			if(!fullTemplates[i].getName().endsWith(".cal")) continue; //$NON-NLS-1$
			items.add(fullTemplates[i].getName());
		}
		templatemenu =new JComboBox(items);

		panel.add(templatemenu);

		JButton OkButton = JFactory.newJButton(Messages.getString("CAL_OKAY")); //$NON-NLS-1$
		JButton CancelButton = JFactory.newJButton(Messages.getString("CAL_CANCEL")); //$NON-NLS-1$
		if(Porting.getPorting().getPlatform() == 1) {
			panel.add(CancelButton);
			panel.add(OkButton);
		}
		else {
			panel.add(OkButton);
			panel.add(CancelButton);
		}

		OkButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				OkButtonActionPerformed(e);
			}
		} );

		CancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CancelButtonActionPerformed(e);
			}
		} );


		final JPanel mainPanel = JFactory.newJPanel();
		mainPanel.setLayout(new GridLayout2(0, 1, 5, 5));
		root_panel.add(BorderLayout.CENTER, mainPanel);

		final JPanel TemplatePanel = JFactory.newJPanel();
		TemplatePanel.setLayout(new GridLayout(1,1));
		mainPanel.add(TemplatePanel);
		TemplatePanel.add(fTabbedPane);

		Description.setRows(3);
		Description.setWrapStyleWord(true);
		Description.setLineWrap(true);
		mainPanel.add(JFactory.newJScrollPane(Description));

		// Read in template def tab files
		fLists = new JList[16];
		fCategories = new String[16];
		fCategoriesCodes = new String[16];
		fDescriptionss = new String[16];
		try {
			String s = ""; //$NON-NLS-1$

			// Get the templates, then the template categories and descriptions
			TabFile tab_file = new TabFile(new File(Environment.getCalTtemplatesFolder(), "Settings.txt")); //$NON-NLS-1$
			Vector def_items = new Vector(16,8);
			try {
			// Settings.txt is read as tokens. Everything up to "TEMPLATES" (case ignored) is
			// skipped, then five-token template records follow up to "END", then two-token
			// category records (name, description key) up to "END".
			do {
				s = tab_file.GetString();
			} while (!s.equalsIgnoreCase("TEMPLATES")); //$NON-NLS-1$

			fTabbedPane.setFont(new java.awt.Font("SansSerif", 0, 11)); //$NON-NLS-1$
			do {
				s = tab_file.GetString();
				if (s.equalsIgnoreCase("END")) { //$NON-NLS-1$
					break;
				}
				// Java evaluates arguments left to right, so the next four tokens are read in the
				// order name, file, thumbnail, description.
				CalendarTemplate template = new CalendarTemplate(s, tab_file.GetString(), tab_file.GetString(), tab_file.GetString(), tab_file.GetString());
				// Templates named in templateNames (case ignored) are left out, as are invalid
				// ones.
				if (template.isValid() && !filterTemplate(templateNames, template.getDefFile())) {
					def_items.add(template);
				}
			} while (true);

			for (int i=0; ; i++) {
				s = tab_file.GetString();
				if (s.equalsIgnoreCase("END")) { //$NON-NLS-1$
					break;
				}
				fCategories[i] = s;
				// The message key is "CalType." plus the name with spaces and double quotes
				// removed; for example "Wall Calendars" becomes "CalType.WallCalendars".
				fCategoriesCodes[i]="CalType."+s; //$NON-NLS-1$
				fCategoriesCodes[i]=fCategoriesCodes[i].replaceAll(" ",""); //$NON-NLS-1$ //$NON-NLS-2$
				fCategoriesCodes[i]=fCategoriesCodes[i].replaceAll("\"",""); //$NON-NLS-1$ //$NON-NLS-2$
				
				fDescriptionss[i] = Messages.getString(tab_file.GetString());
				// Hide the printing text when printing is not available
				if (PrivateLabelManager.canPrint() == false){
					// replaceAll treats the message as a regular expression and puts a single
					// space in its place.
					fDescriptionss[i]=fDescriptionss[i].replaceAll(Messages.getString("CalendarTemplateDialog.PRINT_MESSAGE")," "); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			} finally {
			tab_file.close();
			}

			Vector subGroup = null;

			// Iterate over the list of template groups, one tab per shown group
			for(int g = 0, c = 0; (subGroup = getTemplateList(def_items, g)) != null; g++) {
				String groupName = ((CalendarTemplate)subGroup.elementAt(0)).getGroup();

				// Show the group only if its product is available
				int productID = CalTemplate.getProductIDFromName(groupName);
				boolean homePrintingOnly = CalTemplate.isHomePrintingOnlyFromName(groupName);
				// A group gets a tab either when it is home-printing-only and printing is allowed
				// outside the store system, or when its product should be shown.
				if ((homePrintingOnly && PrivateLabelManager.canPrint() && !PrivateLabelManager.inStoreSystem()) || PrivateLabelManager.shouldShowProduct(productID)) {
					JComponent panel1 = makeTemplatePanel(subGroup, c++);
					// The tab title is the localized category text; codeInternalName maps it back
					// to the raw category name.
					fTabbedPane.addTab(Messages.getString(getCodeName(groupName)), panel1);
				}
			}
			fTabbedPane.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					UpdateTemplateDescription();
				}
			});

			// Set the correct tab and selection as the current calendar definition
			boolean found = false;
			int  selectedIndex  = -1;
			// Tabs and fLists share indices, and the scan stops at the first unused slot. The def
			// file is matched ignoring case. The break leaves only the inner loop, so a match in a
			// later tab overrides an earlier one.
			for (int i=0; i<fLists.length && fLists[i] != null; i++) {
				for (int j = 0; j < fLists[i].getModel().getSize(); j++) {
					if (((CalendarTemplate)fLists[i].getModel().getElementAt(j)).getDefFile().equalsIgnoreCase(current_template)) {
						fTabbedPane.setSelectedIndex(i);
						fLists[i].setSelectedIndex(j);
						selectedIndex = i;
						break;
					}
				}
			}
			// Locking applies only when the current template was found; every other tab is then
			// disabled.
			if (locked_at_current_category && selectedIndex >= 0){
				for (int i=0; i<fTabbedPane.getComponentCount(); i++){
					fTabbedPane.setEnabledAt(i, i==selectedIndex);
				}
			}
		}
		catch (Exception e) {
			Debug.debug(e);
			SwingTools.showMessageDialog(null, e.getMessage());
		}
		UpdateTemplateDescription();
		
		SetDialogInfo(Messages.getString("CalendarTemplateDialog.SELECT_TEMPLATE"), true);//$NON-NLS-1$

		pack();
		SwingTools.centerOnScreen(this, 10);
	}

	/**
	 * Maps a localized category title back to its raw name; a title with no match is returned
	 * unchanged.
	 */
	private String codeInternalName(String dispaly) {

		for (int i=0; i<fCategoriesCodes.length; i++) {
			if (fCategoriesCodes[i] != null && Messages.getString(fCategoriesCodes[i]).equalsIgnoreCase(dispaly)) {
				return fCategories[i];
			}
		}
		return dispaly;
	}

	/**
	 * Maps a raw group name to its "CalType." key; an unmatched name is returned as is and used as
	 * the key.
	 */
	private String getCodeName(String dispaly) {

		for (int i=0; i<fCategories.length; i++) {
			if (fCategories[i] != null && fCategories[i].equalsIgnoreCase(dispaly)) {
				return fCategoriesCodes[i];
			}
		}
		return dispaly;
	}



	/**
	 * Returns true when fileName appears in templateNames ignoring case; a null array filters
	 * nothing.
	 */
	private boolean filterTemplate(String[] templateNames, String fileName) {
		boolean result = false;

		if (templateNames != null) {
			for (int i=0; i<templateNames.length; i++) {
				if (templateNames[i].equalsIgnoreCase(fileName)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}



	/**
	 * Create and return one subgroup of template lists,
	 * whose position is specified by subgroup_count.
	 * 
	 * @return a vector of calendar templates, or null if there are no more groups (based on the subgroup count)
	 */
	protected Vector getTemplateList(Vector def_files, int subgroup_count) {
		// def_files must not be empty. Groups are numbered by changes of group name between
		// neighbours (case ignored), so entries of one group are expected to be contiguous. For
		// example, with A,A,B,C, count 0 gives A, 1 gives B, 2 gives C and 3 gives null.
		Vector result = null;
		int i = 0;
		int j = 0;
		String s = ((CalendarTemplate)def_files.elementAt(0)).getGroup();

		// Find subgroup_count number of unique groups
		for (; i < def_files.size() && subgroup_count > j; i++) {
			String n = ((CalendarTemplate)def_files.elementAt(i)).getGroup();
			if (!s.equalsIgnoreCase(n)) {
				s = n;
				j++;
			}
		}

		// Collect all templates of the group that matches this subgroup count
		if (subgroup_count == j) {
			result = new Vector(5,5);

			for (int k=0; k<def_files.size(); k++) {
				CalendarTemplate ct = (CalendarTemplate)def_files.elementAt(k);
				if (s.equalsIgnoreCase(ct.getGroup())) {
					result.add(ct);
				}
			}
		}
		return result;
	}

	private final ListCellRenderer cellRenderer = new ListCellRenderer() {
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// Only valid templates reach the lists, so the view is non-null. The same panel is
			// reused on every call, and only its background changes.
			JPanel item = ((CalendarTemplate)value).getTemplateView();
			// fix the component to reflect the current selection state
			item.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
			return item;
		}
	};

	/**
	 * Create and return a JComponent containing all templates within one group.
	 * 
	 * @param def_files templates of the group
	 * @param subgroup_count 0-based index of the group's list.
	 * @return JComponent (specifically, a JScrollPane) that contains all the calendar templates in this groups
	 */
	protected JComponent makeTemplatePanel(Vector def_files, int subgroup_count) {
		CalendarTemplate[] listData = new CalendarTemplate[def_files.size()];
		for (int i = 0; i < listData.length; i++) {
			listData[i] = (CalendarTemplate)def_files.elementAt(i);
		}

		JList list = JFactory.newJList(listData);
		if (listData.length > 0) list.setSelectedIndex(0);
		fLists[subgroup_count] = list;
		list.setCellRenderer(cellRenderer);
		list.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		// With HORIZONTAL_WRAP, -1 lets cells wrap to fill the available width.
		list.setVisibleRowCount(-1);
		try {
			// Every cell takes the size of the first thumbnail; on any failure the size falls back
			// to 125 wide by 129 high.
			Dimension defSize = Imaging.getImageSize(listData[0].getIimageFile());
			list.setFixedCellHeight(defSize.height);
			list.setFixedCellWidth(defSize.width);
		}
		catch (Exception e) {
			list.setFixedCellHeight(129);
			list.setFixedCellWidth(125);
		}
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A double-click acts as OK.
				if (e.getClickCount() == 2) {
					OkButtonActionPerformed(null);
				}
			}
		});

		JScrollPane listScroller = JFactory.newJScrollPane(list);
		listScroller.setPreferredSize(new Dimension(540, 410));
		return listScroller;
	}
	/**
	 * Update the calendar template description with the appropriate text from the Settings.txt file.
	 */
	protected void UpdateTemplateDescription() {
		int  i = fTabbedPane.getSelectedIndex();
		// With no tab selected, the first one is chosen.
		if (i < 0) {
			if (fTabbedPane.getTabCount() == 0) return;
			fTabbedPane.setSelectedIndex(0);
			i = 0;
		}
		String s = fTabbedPane.getTitleAt(i);
		s=codeInternalName(s);
		for (i=0; i<fCategories.length; i++) {
			if (fCategories[i] != null && fCategories[i].equalsIgnoreCase(s)) {
				Description.setText(fDescriptionss[i]);
				break;
			}
		}
	}

	void thisWindowClosing(WindowEvent e) {
		CancelButtonActionPerformed(null);
	}

	/**
	 * Returns the def file of the item selected in the current tab, or null if none is selected.
	 */
	public String getSelectedTemplate() {
		int index = fTabbedPane.getSelectedIndex();
		CalendarTemplate item = (CalendarTemplate)fLists[index].getSelectedValue();
		if (item == null) return null;
		return item.getDefFile();
	}

	boolean repack = false;
	public void paintComponent(Graphics g) {
		if (repack) pack();
		super.paintComponents(g);
	}
	public void paint(Graphics g) {
		if (repack) pack();
		super.paintComponents(g);
	}
}
