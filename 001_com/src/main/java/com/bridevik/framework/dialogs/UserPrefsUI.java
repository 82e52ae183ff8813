/*
 * Shows a preferences dialog with a one-row strip of categories at the top, one entry per
 * PrefProvider, and the selected provider's panel below it above OK and Cancel buttons. Selecting
 * an entry calls valueChanged, which swaps that provider's panel into the display area. On OK
 * every provider writes its values into the shared UserPrefs object, which is then saved once.
 * getDefaultUserPrefsDialog builds the standard providers from the application environment.
 */
package com.bridevik.framework.dialogs;

import com.dordefen.shared.swing.safe.JFactory;
import com.bridevik.Messages;
import com.bridevik.framework.utils.UserPrefs;
import com.bridevik.platform.ApplicationEnvironment;
import com.bridevik.porting.Porting;
import com.bridevik.swing.LanguageSelectionPanel;
import com.bridevik.ui.AutoSavePrefProvider;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.imaging.ImageOps.perfectlyclear.EnhancmentPrefrencesPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.JXPanel;

/**
 * 
 * This is a GUI panel to configure the default user preferences from a set of
 * {@link PrefProvider}s
 * 
 */

public class UserPrefsUI extends MyBaseDialog implements
		ListSelectionListener {

	public static final Dimension wSize = new Dimension(480, 320);
	/**
	 * Both cell sizes are also passed to the list cell renderer so the renderer and the list agree
	 * on the tile size; the width is applied to the list only when the UI settings ask for a fixed
	 * width.
	 */
	public static final int cellWidth = 128;
	public static final int cellHeight = 76;
	JButton cancelButton = JFactory.newJButton();
	JButton okButton = JFactory.newJButton();
	JPanel display;// as a viewer
	JList browser;
	/**
	 * Indexes match the list entries one to one, and valueChanged relies on this to map a selected
	 * row back to its provider.
	 */
	PrefProvider[] prefInfoProviders;
	UserPrefs userPrefs;

	public UserPrefsUI(Component parent, String name,
			PrefProvider[] prefProviders, UserPrefs prefs) {

		this.prefInfoProviders = prefProviders;
		userPrefs = prefs;

		JXPanel mainPanel = new JXPanel();
		Porting.getPortingUI().getUISettings();
		mainPanel.setOpaque(true);
		mainPanel.setBackground(BridevikUtils.getUISettings().getPanelBGColor());
		mainPanel.setLayout(new BorderLayout(3, 3));
		getContentPane().add(mainPanel);
		mainPanel.add(makeBrowser(), BorderLayout.NORTH);

		display = JFactory.newJPanel();
		display.setOpaque(false);

		display.setLayout(new BorderLayout());

		display.setSize(wSize);
		display.setPreferredSize(wSize);
		display.setMinimumSize(wSize);

		mainPanel.add(display, BorderLayout.CENTER);

		mainPanel.add(makeButtons(), BorderLayout.SOUTH);

		// The list is filled before the selection is set, and display already exists here, because
		// selecting index 0 fires valueChanged, which adds the first provider's panel; with no
		// providers JList ignores the index and the display stays empty.
		initPrefs(prefInfoProviders);

		browser.setSelectedIndex(0);

		setDialogInfo(name, true, false);

	}

	private JComponent makeBrowser() {

		JScrollPane scroller = new JScrollPane();
		scroller.setBorder(new EmptyBorder(0, 10, 0, 10));
		scroller.setOpaque(false);
		scroller
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scroller
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		DefaultListModel model = new DefaultListModel();
		browser = new JList(model);
		browser.setOpaque(false);

		// Height is cellHeight + 1 = 77, so the row of 76-pixel cells leaves room for the 1-pixel
		// bottom border.
		Dimension size = new Dimension(480, cellHeight + 1);

		browser.setSize(size);
		browser.setLayout(new BoxLayout(browser, BoxLayout.X_AXIS));

		browser.setPreferredSize(size);
		browser.setMinimumSize(size);

		if (BridevikUtils.getUISettings().bUserPrefsBrowserFixedWidth())
			browser.setFixedCellWidth(cellWidth);

		browser.setFixedCellHeight(cellHeight);
		// One visible row with horizontal wrap and no vertical scrollbar lays the entries out as a
		// strip that scrolls sideways when it is wider than the dialog.
		browser.setVisibleRowCount(1);
		browser.setLayoutOrientation(JList.HORIZONTAL_WRAP);
		browser.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// border
		Border out = BorderFactory.createMatteBorder(0, 0, 1, 0, Porting
				.getPortingUI().getUISettings().getMidColor());

		browser.setBorder(out);

		browser.setCellRenderer(Porting.getUIFactory()
				.getUserPrefsListCellRenderer(cellWidth, cellHeight));

		browser.addListSelectionListener(this);
		scroller.setViewportView(browser);
		return scroller;

	}

	private JPanel makeButtons() {
		JPanel result = JFactory.newJPanel();
		result.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 2));

		// border
		Border out = BorderFactory.createMatteBorder(1, 0, 0, 0, Porting
				.getPortingUI().getUISettings().getMidColor());

		// A 1-pixel top line in the mid color separates the buttons from the display area.
		result.setBorder(out);

		JButton cancelButton = JFactory.newJButton(
				com.bridevik.Messages.getString("Cancel"),
				new ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						doCancel();
					}
				});

		JButton okButton = JFactory.newJButton(com.bridevik.Messages
				.getString("OK"), new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				doOk();
			}
		});
		// platform 1 places Cancel before OK
		if (Porting.getPorting().getPlatform() == Porting.kMac) {
			result.add(cancelButton);
			result.add(okButton);

		} else {
			result.add(okButton);
			result.add(cancelButton);

		}
		return result;
	}

	private void initPrefs(PrefProvider[] prefProviders) {
		// Each provider's getPrefUI object becomes the list value at the same index the provider
		// has in the array; the cell renderer decides how that object is drawn.
		for (int i = 0; i < prefProviders.length; i++)
			((DefaultListModel) browser.getModel()).add(i, prefProviders[i]
					.getPrefUI());
	}

	@Override
	public void doCancel() {
		super.doCancel();
	}

	@Override
	public boolean doOk() {

		// Every provider writes into userPrefs before the single save, so the saved state includes
		// every page, not only the visible one.
		for (int i = 0; i < prefInfoProviders.length; i++) {
			prefInfoProviders[i].updatePrefs(userPrefs);
		}
		userPrefs.save();

		return super.doOk();
	}

	public static UserPrefsUI getDefaultUserPrefsDialog(Component parent) {
		// langPrefs: the language prefs panel
		LanguageSelectionPanel langs = new LanguageSelectionPanel();
		langs.init(ApplicationEnvironment.getAvailableLanguages(),
				ApplicationEnvironment.getUserPreferences().getUserLang());

		EnhancmentPrefrencesPanel enhancment = new EnhancmentPrefrencesPanel(
				ApplicationEnvironment.getUserPreferences());
		AutoSavePrefProvider autoSave = new AutoSavePrefProvider(
				ApplicationEnvironment.getUserPreferences());

		// Array order sets the list order, so the language panel is the one shown when the dialog
		// opens.
		PrefProvider[] providers = new PrefProvider[] { langs, enhancment,
				autoSave };

		UserPrefsUI dialog = new UserPrefsUI(parent, Messages
				.getString("DIALOG_PREFS"), providers, ApplicationEnvironment
				.getUserPreferences());
		return dialog;
	}

	public void valueChanged(ListSelectionEvent e) {
		// A cleared selection reports index -1; returning keeps the last panel on screen.
		if (browser.getSelectedIndex() < 0)
			return;
		display.removeAll();
		display.add(prefInfoProviders[browser.getSelectedIndex()].getPrefPanel(),
				BorderLayout.CENTER);
		// revalidate makes the layout pick up the newly added panel, and repaint clears what the
		// removed panel left behind.
		display.repaint();
		display.revalidate();
	}

}
